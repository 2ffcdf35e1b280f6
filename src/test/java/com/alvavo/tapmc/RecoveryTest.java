/*
 * Tests RecoveryList and RecoveryDetail. Seed sales are flagged DELETE_FLAG=Y in the stub store, a
 * user signs in and opens RecoveryList, and a row's modify button starts RecoveryDetail for a
 * result. The tests then check the recover button's outcome dialog and the stored flag. shown
 * reads rows straight from the adapter as "systemno saler" strings, and onSalesScreen opens
 * MaintainSuppy to look for the sale there. Whether the recover button shows depends on the close
 * state read by the most recent MaintainSuppy load, so the closed-account test opens MaintainSuppy
 * both before and after setting CLOSED.
 */
package com.alvavo.tapmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavo.tapmc.dataClass.CGetSalesHistory;
import com.alvavo.tapmc.dataClass.CGetSalesToday;
import com.alvavo.tapmc.recovery.RecoveryDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class RecoveryTest extends AppTestBase {

    private void delete(String systemNo) {
        // Only the flag changes; the sale keeps every other field.
        server.store.sale("1", systemNo, "1").put("DELETE_FLAG", "Y");
    }

    private static List<String> shown(MainActivity main) {
        ListView list = main.findViewById(R.id.lvHistory);
        List<String> rows = new ArrayList<>();
        // A list with no adapter yields an empty result instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            CGetSalesHistory.getSalesHistoryResult row = (CGetSalesHistory.getSalesHistoryResult) list.getAdapter().getItem(i);
            rows.add(row.getSystemno() + " " + row.getSaler_code());
        }
        return rows;
    }

    /** Taps the row's button on RecoveryList; the RecoveryDetail it starts, and its request. */
    private static RecoveryDetail openDetail(MainActivity main, String systemNo, Intent[] request) {
        ListView list = main.findViewById(R.id.lvHistory);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (!((CGetSalesHistory.getSalesHistoryResult) list.getAdapter().getItem(i)).getSystemno().equals(systemNo))
                continue;
            // getView with no convertView builds a fresh row for position i, so its button can be
            // clicked even when that row is off screen.
            list.getAdapter().getView(i, null, list).findViewById(R.id.ibtnModify).performClick();
            // Returned through the one-element array so the caller can later hand a result back
            // keyed by this same request.
            request[0] = shadowOf(main).getNextStartedActivityForResult().intent;
            return Robolectric.buildActivity(RecoveryDetail.class, request[0]).setup().get();
        }
        // Reached only when no row has that system number.
        throw new AssertionError("no row " + systemNo);
    }

    /** Taps recover and waits for the outcome; its message. */
    private static String recover(RecoveryDetail detail) {
        // Clears earlier dialogs so the wait below sees only the dialog this click opens.
        ShadowDialog.reset();
        detail.findViewById(R.id.btnRecovery).performClick();
        waitFor(() -> !isLoading() && dialogMessage() != null);
        return dialogMessage();
    }

    private static boolean onSalesScreen(MainActivity main, String systemNo) {
        open(main, "MaintainSuppy");
        ListView list = main.findViewById(R.id.lvMaintain_details);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CGetSalesToday.getSalesTodayResult row = (CGetSalesToday.getSalesTodayResult) list.getAdapter().getItem(i);
            // Only rows whose subtotal type is "2" are compared with the system number.
            if ("2".equals(row.getSubtotalType()) && systemNo.equals(row.getSystemNo()))
                return true;
        }
        return false;
    }

    @Test
    public void traderRecoversADeletedSaleThatThenShowsOnTheSalesScreen() {
        delete("2000001");
        MainActivity main = signIn("L001");
        assertTrue(!onSalesScreen(main, "2000001"));
        open(main, "RecoveryList");
        // L001 has two deleted sales: seed 2000005 and the one just deleted.
        assertEquals(List.of("2000005 L001", "2000001 L001"), shown(main));

        Intent[] request = new Intent[1];
        RecoveryDetail detail = openDetail(main, "2000001", request);
        assertEquals("A1-000101", ((TextView) detail.findViewById(R.id.tvCitation)).getText().toString());
        assertEquals("西螺果菜生產合作社", ((TextView) detail.findViewById(R.id.tvSupplyName)).getText().toString());
        assertEquals("7200.0", ((TextView) detail.findViewById(R.id.tvTotalPrice)).getText().toString());
        assertEquals(main.getString(R.string.recover_success), recover(detail));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        assertTrue(detail.isFinishing());
        // Answers the request as cancelled with no data; the list still reloads, and 2000001
        // leaves it and reappears on the sales screen.
        shadowOf(main).receiveResult(request[0], Activity.RESULT_CANCELED, null);
        waitFor(() -> !isLoading());

        assertEquals(List.of("2000005 L001"), shown(main));
        assertEquals("N", server.store.sale("1", "2000001", "1").get("DELETE_FLAG"));
        assertTrue(onSalesScreen(main, "2000001"));
    }

    @Test
    public void staffSeeEverySalersDeletedSalesAndRecoverOne() {
        delete("2000008");
        MainActivity main = signIn("M001");
        open(main, "RecoveryList");
        // Staff see the deleted sales of both salers.
        assertEquals(List.of("2000005 L001", "2000008 L002"), shown(main));
        RecoveryDetail detail = openDetail(main, "2000008", new Intent[1]);
        assertEquals(main.getString(R.string.recover_success), recover(detail));
        assertEquals("N", server.store.sale("1", "2000008", "1").get("DELETE_FLAG"));
    }

    @Test
    public void aClosedAccountCannotRecover() {
        MainActivity main = signIn("L001");
        open(main, "MaintainSuppy");
        // the account is closed after the sales screen read it as open: the service refuses
        server.store.user("1", "L001").put("CLOSED", "Y");
        open(main, "RecoveryList");
        RecoveryDetail detail = openDetail(main, "2000005", new Intent[1]);
        // The button still shows because the close state was read while the account was open; the
        // refusal then comes from the service.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnRecovery).getVisibility());
        assertTrue(recover(detail).contains("關帳"));
        // The refused recovery leaves the sale deleted.
        assertEquals("Y", server.store.sale("1", "2000005", "1").get("DELETE_FLAG"));

        // once a sales screen has read the closed state, the recover button is hidden
        open(main, "MaintainSuppy");
        open(main, "RecoveryList");
        detail = openDetail(main, "2000005", new Intent[1]);
        assertEquals(View.GONE, detail.findViewById(R.id.btnRecovery).getVisibility());
    }
}
