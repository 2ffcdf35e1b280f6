/*
 * Exercises the side menu's price screens (PriceSuppy, PriceCitation, ProductName_price and
 * PriceSummonsMenu) as saler L001 and staff M001 against the stub MarketServer. Each test signs
 * in, opens a screen and drives it through menu clicks, typed row fields, the PriceDetail or
 * PriceFind activity built from the intent the screen starts, and the dialogs it shows. It then
 * checks the stored price rows in server.store. Waiting is keyed on a showing ProgressDialog, so
 * each step that starts a request is followed by idle. The @Before step resets two static values,
 * User's close flag and CurrentData's price query, so one test does not see another's.
 */
package com.alvavo.tapmc.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavo.tapmc.AppTestBase;
import com.alvavo.tapmc.Login;
import com.alvavo.tapmc.MainActivity;
import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.common.User;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.dataClass.CGetPriceToday;
import com.alvavo.tapmc.dataClass.CSetGetPriceToday;
import com.alvavo.tapmc.price.PriceDetail;
import com.alvavo.tapmc.price.PriceFind;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.MarketServer;

/** The price screens of the side menu, used as an L and an M user would, against the stub. */
public class PriceScreensTest extends AppTestBase {

    @Before
    public void freshProcess() {
        User.setCloseAccount(false);
        // Replaces the stored price query with a new one before each test.
        CurrentData.setCurrentQueryPriceToday(new CSetGetPriceToday());
    }

    /**
     * Busy only while the latest dialog is a ProgressDialog that is still showing; any other
     * dialog, or none, counts as idle.
     */
    private static boolean busy() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ProgressDialog && d.isShowing();
    }

    private static void idle() {
        waitFor(() -> !busy());
    }

    /** The row of that series in the list on screen, scrolled to as a user would. */
    private static View row(Activity main, String series) {
        // Typed as ViewGroup because some screens put another container under this id; only a
        // ListView is scrolled.
        ViewGroup list = main.findViewById(R.id.lvPriceToday);
        ListView lv = list instanceof ListView ? (ListView) list : null;
        // Scrolls to the top a page at a time, then moves down half a page per step so no row is
        // skipped between checks.
        while (lv != null && lv.canScrollList(-1))
            lv.scrollListBy(-lv.getHeight());
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView s = list.getChildAt(i).findViewById(R.id.edSeries);
                // Rows without an edSeries view are passed over.
                if (s != null && s.getText().toString().equals(series))
                    return list.getChildAt(i);
            }
            // Returns null at the bottom when no row matches, and at once for a container that is
            // not a ListView.
            if (lv == null || !lv.canScrollList(1))
                return null;
            lv.scrollListBy(lv.getHeight() / 2);
        }
    }

    private static void type(Activity main, String series, int field, String text) {
        ((EditText) row(main, series).findViewById(field)).setText(text);
    }

    private static void menu(Activity main, int item) {
        // The wait then covers any request the item starts.
        shadowOf(main).clickMenuItem(item);
        idle();
    }

    private static void tapSure() {
        // Confirms the latest dialog through its btnSure button, then waits for any request that
        // starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        idle();
    }

    private static Map<String, String> price(MarketServer server, String systemNo) {
        // Price rows are keyed by ("1", systemNo); null once deleted.
        return server.store.price("1", systemNo);
    }

    /** Follows the refresh the screen asked for: the MainActivity it restarted. */
    private static MainActivity restarted(Activity main) {
        // The screen refreshes by starting a new MainActivity, so that activity is built and its
        // load waited out.
        Intent next = shadowOf(main).getNextStartedActivity();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return again;
    }

    /** Fills PriceFind (name, value, ...) from the menu's find item and hands its result back. */
    private static void search(Activity main, String... fields) {
        shadowOf(main).clickMenuItem(R.id.action_find);
        // PriceFind is started with plain startActivity here, yet its result is still fed back
        // through receiveResult with the same intent.
        Intent request = shadowOf(main).getNextStartedActivity();
        Activity find = Robolectric.buildActivity(PriceFind.class, request).setup().get();
        // Pairs of id suffix and text, so ("GOODS_CODE", "la1") fills edGOODS_CODE; the count must
        // be even.
        for (int i = 0; i < fields.length; i += 2)
            ((EditText) find.findViewById(find.getResources().getIdentifier("ed" + fields[i], "id", find.getPackageName()))).setText(fields[i + 1]);
        find.findViewById(R.id.btnSearch).performClick();
        shadowOf(main).receiveResult(request, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        idle();
    }

    /** The texts of one column down a ListView, as bound by its adapter. */
    private static List<String> column(Activity main, int id) {
        ListView list = main.findViewById(R.id.lvPriceToday);
        List<String> out = new ArrayList<>();
        // Every position is built through the adapter, so off-screen rows are included.
        for (int i = 0; i < list.getCount(); i++)
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        return out;
    }

    private static View lastRow(Activity main) {
        ListView list = main.findViewById(R.id.lvPriceToday);
        // The last position; on PriceSuppy that is the grand total row.
        return list.getAdapter().getView(list.getCount() - 1, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Turns the phone on its side; MainActivity takes the change itself and hands it to the screen. */
    private static void turn(Activity main) {
        // Only the orientation changes; the resource qualifiers stay as they were.
        Configuration land = new Configuration(main.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        main.onConfigurationChanged(land);
    }

    @Test
    public void bySupplierEditInTheListRefusesAnEmptyFieldThenSaves() {
        MainActivity main = signIn("L001");
        open(main, "PriceSuppy");
        assertEquals("5", text(main.getWindow().getDecorView(), R.id.tvRecordCount));
        // 5 rows, 3 supplier headers, 3 subtotals, 3 supplier totals and the grand total
        assertEquals(15, ((ListView) main.findViewById(R.id.lvPriceToday)).getCount());
        // The grand total row sums 117 pieces and weight 2010.
        assertEquals("117", text(lastRow(main), R.id.tvTotalSalenum));
        assertEquals("2010", text(lastRow(main), R.id.tvTotalSaleWeight));
        // Row fields stay read-only until the modify item is clicked.
        assertFalse(row(main, "001").findViewById(R.id.edDPrice).isEnabled());

        menu(main, R.id.action_modify);
        type(main, "001", R.id.edDPrice, "17.5");
        // The empty quantity makes the whole save fail, so even the valid price on 001 is not
        // stored (DPRICE stays 18).
        type(main, "002", R.id.edNum, "");
        menu(main, R.id.action_save);
        assertEquals(main.getString(R.string.please_input_edNum), dialogMessage());
        assertEquals("18", price(server, "3000001").get("DPRICE"));

        tapSure();
        // With the quantity filled in, the same batch saves both rows, and the ok_password message
        // reports success.
        type(main, "002", R.id.edNum, "16");
        menu(main, R.id.action_save);
        assertEquals(main.getString(R.string.ok_password), dialogMessage());
        assertEquals("17.5", price(server, "3000001").get("DPRICE"));
        assertEquals("Y", price(server, "3000001").get("ISMODIFIED"));
        assertEquals("16", price(server, "3000002").get("NUM"));

        tapSure();
        // Confirming restarts MainActivity, and the new list shows the saved 17.5.
        MainActivity again = restarted(main);
        assertEquals("17.5", text(row(again, "001"), R.id.edDPrice));
    }

    /** Edits a row's price, saves with the service down, keeps the batch and signs in again. */
    private MainActivity keepOfflineAndSignInAgain(String screen, String series, String price) {
        MainActivity main = signIn("L001");
        open(main, screen);
        menu(main, R.id.action_modify);
        type(main, series, R.id.edDPrice, price);
        // Stopping the stub makes the save fail with the disconnection message; confirming it
        // sends the user to Login.
        server.stop();
        shadowOf(main).clickMenuItem(R.id.action_save);
        waitFor(() -> dialogMessage() != null);
        assertEquals(main.getString(R.string.disconnection), dialogMessage());
        tapSure();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The server is restarted on port 18765 and assigned to the inherited field, so later
        // store reads use the new instance.
        server = MarketServer.start(18765);
        MainActivity again = signIn("L001");
        idle();
        return again;
    }

    @Test
    public void aBatchSavedOfflineIsKeptAndReplayedAfterSignIn() {
        MainActivity again = keepOfflineAndSignInAgain("PriceSuppy", "002", "23");
        // After sign-in the container holds the same price screen the edit was made on.
        Price screen = (Price) again.getFragmentManager().findFragmentById(R.id.container);
        assertEquals("PriceSuppy", screen.getClass().getSimpleName());
        // The kept change survives rotation as one ChangeList entry, with its row still editable
        // and showing 23.
        turn(again);
        idle();
        assertEquals(1, screen.ChangeList.size());
        assertTrue(row(again, "002").findViewById(R.id.edDPrice).isEnabled());
        assertEquals("23", text(row(again, "002"), R.id.edDPrice));
        menu(again, R.id.action_save);
        assertEquals(again.getString(R.string.ok_password), dialogMessage());
        assertEquals("23", price(server, "3000002").get("DPRICE"));
        // After the save, the updateDatas preferences are empty.
        assertTrue(again.getSharedPreferences("updateDatas", 0).getAll().isEmpty());
    }

    @Test
    public void deleteAsksFirstAndDetailShowsTheSourceAndSavesOneRow() {
        MainActivity main = signIn("L001");
        open(main, "PriceSuppy");
        // Delete asks first (del_price_notice plus question); confirming removes 3000002 and the
        // count drops from 5 to 4.
        row(main, "002").findViewById(R.id.ibtnDel).performClick();
        assertEquals(main.getString(R.string.del_price_notice) + main.getString(R.string.question), dialogMessage());
        tapSure();
        assertNull(price(server, "3000002"));
        assertEquals("4", text(main.getWindow().getDecorView(), R.id.tvRecordCount));

        List<String> posted = new ArrayList<>();
        ((WebService) RuntimeEnvironment.getApplication()).getRequestQueue().addRequestFinishedListener(r -> {
            try {
                if (r.getUrl().endsWith("/PriceToday")) posted.add(new String(r.getBody(), "UTF-8"));
            } catch (Exception e) {
                // Rethrown unchecked because the listener cannot throw checked exceptions.
                throw new IllegalStateException(e);
            }
        });
        row(main, "004").findViewById(R.id.ibtnModify).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(PriceDetail.class, request).setup().get();
        idle();
        // The detail shows the row's stored values as old ones: quantity 10, price 55, spec C-2.
        assertEquals("10", text(detail.getWindow().getDecorView(), R.id.tvOldNum));
        assertEquals("55", text(detail.getWindow().getDecorView(), R.id.tvOldDPrice));
        assertEquals("C-2", text(detail.getWindow().getDecorView(), R.id.tvOldSpecKind));
        EditText goods = detail.findViewById(R.id.edGoodsNo);
        // An empty goods number is refused before any save.
        goods.setText("");
        detail.findViewById(R.id.btnModify).performClick();
        assertEquals(detail.getString(R.string.please_input_edGoodsNo), dialogMessage());
        tapSure();
        goods.setText("R1");
        EditText num = detail.findViewById(R.id.edNum);
        // Total weight is recomputed when focus leaves the quantity: 1.5 gives 0 and 15 gives 150.
        num.requestFocus();
        num.setText("1.5");
        detail.findViewById(R.id.edDPrice).requestFocus();
        assertEquals("0", text(detail.getWindow().getDecorView(), R.id.edTotalWeight));
        num.requestFocus();
        num.setText("15");
        detail.findViewById(R.id.edDPrice).requestFocus();
        assertEquals("150", text(detail.getWindow().getDecorView(), R.id.edTotalWeight));
        detail.findViewById(R.id.btnModify).performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals(detail.getString(R.string.update_success), dialogMessage());
        assertEquals("150", price(server, "3000004").get("TOTALWEIGHT"));
        // The first posted body names series 004, the row being edited; the assertion message
        // prints the body if it does not.
        assertTrue(posted.get(0), posted.get(0).contains("\"SERIES\":\"004\""));
        tapSure();
        assertTrue(detail.isFinishing());
        // The detail's result goes back to the list, which reloads showing quantity 15.
        shadowOf(main).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idle();
        assertEquals("15", text(row(main, "004"), R.id.edNum));
    }

    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void aListTurnedSidewaysCanBeScrolledWhileItReloads() {
        MainActivity main = signIn("L001");
        // For each of the four screens: note the count, rotate, scroll a page before the reload
        // finishes, and require the same count afterwards.
        for (String name : new String[]{"PriceSuppy", "PriceCitation", "ProductName_price", "PriceSummonsMenu"}) {
            open(main, name);
            String count = text(main.getWindow().getDecorView(), R.id.tvRecordCount);
            turn(main);
            ViewGroup list = main.findViewById(R.id.lvPriceToday);
            if (list instanceof ListView) ((ListView) list).scrollListBy(list.getHeight());
            else list.scrollBy(0, list.getHeight());
            idle();
            // The screen name is the failure message, so a failure shows which screen lost its
            // count.
            assertEquals(name, count, text(main.getWindow().getDecorView(), R.id.tvRecordCount));
        }
    }

    @Test
    public void theOlderListAdaptersShowWhyADeleteFailed() {
        MainActivity main = signIn("L001");
        Price screen = (Price) open(main, "PriceSuppy");
        // open returns the fragment; its first list row is copied into a one-row list for the
        // adapters below.
        List<CGetPriceToday.getPriceTodayResult> rows = new ArrayList<>(screen.list.subList(0, 1));
        server.store.user("1", "L001").put("CLOSED", "Y");
        // Both adapter classes are built directly over that row; each delete, once confirmed, must
        // show the service's refusal text for the closed account.
        for (BaseAdapter old : new BaseAdapter[]{new com.alvavo.tapmc.BaseAdapter.priceTodayAdapter(main, rows),
                new com.alvavo.tapmc.price.priceTodayAdapter(main, rows)}) {
            old.getView(0, null, screen.lvPriceToday).findViewById(R.id.ibtnDel).performClick();
            tapSure();
            assertEquals("已關帳，無法刪除", dialogMessage());
        }
    }

    @Test
    public void staffSeeAllSalersOnlyAfterASearchAndCannotEdit() {
        MainActivity main = signIn("M001");
        Price screen = (Price) open(main, "PriceSuppy");
        // Staff start with an empty list until they search.
        assertEquals(0, ((ListView) main.findViewById(R.id.lvPriceToday)).getCount());
        // The lower-case la1 search finds three rows, L002's series 101 among them; its saler
        // column is visible, while modify and edit stay hidden.
        search(main, "GOODS_CODE", "la1");
        assertEquals("3", text(main.getWindow().getDecorView(), R.id.tvRecordCount));
        assertEquals("L002", text(row(main, "101"), R.id.tvSaleCode));
        assertEquals(View.VISIBLE, row(main, "101").findViewById(R.id.tvSaleCode).getVisibility());
        assertEquals(View.GONE, row(main, "001").findViewById(R.id.ibtnModify).getVisibility());
        assertFalse(screen.editItem.isVisible());
    }

    @Test
    public void aQuantityWithDecimalsIsCountedByItsWholePart() {
        // A quantity of 15.5 in place of 15 leaves the total at 117, so only the whole part is
        // summed.
        price(server, "3000002").put("NUM", "15.5");
        MainActivity main = signIn("L001");
        open(main, "PriceSuppy");
        assertEquals("117", text(lastRow(main), R.id.tvTotalSalenum));
        assertEquals("55", text(lastRow(main), R.id.tvClassKind2));
    }

    @Test
    public void aClosedAccountHidesEditAndDelete() {
        server.store.user("1", "L001").put("CLOSED", "Y");
        MainActivity main = signIn("L001");
        for (String name : new String[]{"PriceSuppy", "PriceCitation"}) {
            // Clears the process-wide flag before each open so every screen reads the closed state
            // from its own load.
            User.setCloseAccount(false);
            Price screen = (Price) open(main, name);
            assertFalse(name, screen.editItem.isVisible());
            assertEquals(name, View.GONE, row(main, "001").findViewById(R.id.ibtnDel).getVisibility());
            assertEquals(name, View.GONE, row(main, "001").findViewById(R.id.ibtnModify).getVisibility());
        }
    }

    @Test
    public void bySeriesEditSavesAndDeleteAndDetailWork() {
        MainActivity main = signIn("L001");
        open(main, "PriceCitation");
        ViewGroup list = main.findViewById(R.id.lvPriceToday);
        List<String> series = new ArrayList<>();
        // Every attached child is read for edSeries, so each one must have that view.
        for (int i = 0; i < list.getChildCount(); i++)
            series.add(text(list.getChildAt(i), R.id.edSeries));
        assertEquals(List.of("001", "002", "003", "004", "007"), series);

        menu(main, R.id.action_modify);
        // An empty price is refused with please_input_edDPrice; 29 then saves.
        type(main, "003", R.id.edDPrice, "");
        menu(main, R.id.action_save);
        assertEquals(main.getString(R.string.please_input_edDPrice), dialogMessage());
        tapSure();
        type(main, "003", R.id.edDPrice, "29");
        menu(main, R.id.action_save);
        assertEquals(main.getString(R.string.ok_password), dialogMessage());
        assertEquals("29", price(server, "3000003").get("DPRICE"));
        tapSure();

        MainActivity again = restarted(main);
        // After the restart, deleting 002 removes it from the store and from the list, so row
        // returns null.
        row(again, "002").findViewById(R.id.ibtnDel).performClick();
        tapSure();
        assertNull(price(server, "3000002"));
        assertNull(row(again, "002"));

        // Series 007 is stored as price row 3000005; its detail shows old quantity 40.
        row(again, "007").findViewById(R.id.ibtnModify).performClick();
        Intent request = shadowOf(again).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(PriceDetail.class, request).setup().get();
        idle();
        assertEquals("40", text(detail.getWindow().getDecorView(), R.id.tvOldNum));
        ((EditText) detail.findViewById(R.id.edCahoot)).setText("c");
        detail.findViewById(R.id.btnModify).performClick();
        waitFor(() -> dialogMessage() != null);
        tapSure();
        shadowOf(again).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idle();
        assertEquals("C", price(server, "3000005").get("CAHOOT"));
        assertEquals("C", text(row(again, "007"), R.id.edCahoot));
    }

    @Test
    public void bySeriesAFailedSearchShowsTheServiceMessage() {
        MainActivity main = signIn("M001");
        open(main, "PriceCitation");
        // An invalid minimum price "." brings back the service's message, which quotes the input
        // in 「」 brackets.
        search(main, "DPRICE_MIN", ".");
        assertTrue(dialogMessage(), dialogMessage().contains("「.」"));
    }

    @Test
    public void bySeriesADraftKeptOfflineCanBeCancelledAfterSignIn() {
        MainActivity again = keepOfflineAndSignInAgain("PriceCitation", "003", "31");
        Price screen = (Price) again.getFragmentManager().findFragmentById(R.id.container);
        assertEquals("PriceCitation", screen.getClass().getSimpleName());
        // The draft 31 kept offline is shown after sign-in, with save and cancel offered and edit
        // hidden.
        assertEquals("31", text(row(again, "003"), R.id.edDPrice));
        assertTrue(screen.saveItem.isVisible());
        assertTrue(screen.cancelItem.isVisible());
        assertFalse(screen.editItem.isVisible());
        // Cancel clears the kept batch; both the restarted screen and the store still have 28.
        menu(again, R.id.action_cancel);
        assertTrue(again.getSharedPreferences("updateDatas", 0).getAll().isEmpty());
        MainActivity fresh = restarted(again);
        assertEquals("28", text(row(fresh, "003"), R.id.edDPrice));
        assertEquals("28", price(server, "3000003").get("DPRICE"));
    }

    @Test
    public void byGoodsSortsByTheClickedColumnAndUsesTheSearch() {
        // R1's weight becomes 1200.5, and LA1's 900 below is 400 plus 3000005's 500.
        price(server, "3000004").put("TOTALWEIGHT", "1200.5");
        price(server, "3000005").put("TOTALWEIGHT", "500");
        MainActivity main = signIn("L001");
        open(main, "ProductName_price");
        // One row per goods code, in code order, with the number of price rows and the summed
        // quantity and weight.
        assertEquals(List.of("A1", "LA1", "LB2", "R1"), column(main, R.id.tvGoods_code));
        assertEquals(List.of("1", "2", "1", "1"), column(main, R.id.tvTcount));
        assertEquals(List.of("30", "60", "15", "12"), column(main, R.id.tvNum));
        assertEquals(List.of("540", "900", "150", "1200.5"), column(main, R.id.tvTotalweight));
        TextView num = main.findViewById(R.id.tvNum);
        num.performClick();
        num.performClick();
        // After two clicks the order is ascending by quantity: R1 12, LB2 15, A1 30, LA1 60.
        assertEquals(List.of("R1", "LB2", "A1", "LA1"), column(main, R.id.tvGoods_code));
        TextView weight = main.findViewById(R.id.tvTotalweight);
        // A new column's first click sorts descending (1200.5, 900, 540, 150) and its second click
        // ascending.
        weight.performClick();
        assertEquals(List.of("R1", "LA1", "A1", "LB2"), column(main, R.id.tvGoods_code));
        weight.performClick();
        assertEquals(List.of("LB2", "A1", "LA1", "R1"), column(main, R.id.tvGoods_code));
        search(main, "GOODS_CODE", "LA1");
        assertEquals(List.of("LA1"), column(main, R.id.tvGoods_code));

        main = signIn("M001");
        open(main, "ProductName_price");
        assertEquals(0, ((ListView) main.findViewById(R.id.lvPriceToday)).getCount());
        search(main, "GOODS_CODE", "LA1");
        // Across salers, LA1 has 3 price rows and quantity 85.
        assertEquals(List.of("3"), column(main, R.id.tvTcount));
        assertEquals(List.of("85"), column(main, R.id.tvNum));
    }

    @Test
    public void handwrittenSlipSortsByTheClickedColumnAndUsesTheSearch() {
        MainActivity main = signIn("L001");
        open(main, "PriceSummonsMenu");
        assertEquals(List.of("001", "002", "003", "004", "006", "008"), column(main, R.id.tvSeries));
        // One click on the series header reverses the initial ascending order.
        main.findViewById(R.id.tvSeries).performClick();
        assertEquals(List.of("008", "006", "004", "003", "002", "001"), column(main, R.id.tvSeries));
        main.findViewById(R.id.tvSaleNum).performClick();
        assertEquals(List.of("003", "001", "002", "004", "006", "008"), column(main, R.id.tvSeries));

        main = signIn("M001");
        open(main, "PriceSummonsMenu");
        assertEquals(0, ((ListView) main.findViewById(R.id.lvPriceToday)).getCount());
        // A staff search with minimum quantity 12 returns series across salers, including 101 and
        // 102.
        search(main, "NUM_MIN", "12");
        assertEquals(List.of("001", "002", "003", "101", "102"), column(main, R.id.tvSeries));
    }
}
