/*
 * Robolectric tests of today's sales screens (MaintainSuppy, MaintainGoods, MaintainCitation),
 * driven through the main activity against a stub MarketServer whose store the tests both read and
 * seed. rows() flattens the adapter into a short string, and row() scrolls a citation into view
 * and returns its view. Menu items are reached through the window's panel state. follow() records
 * the intent it matched in started, and back() replays the child's result against it, so back()
 * must come after its follow(). restarted() follows the host's relaunch after a list save or
 * cancel.
 */
package com.alvavo.tapmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavo.tapmc.common.CurrentData;
import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.dataClass.CGetSalesToday;
import com.alvavo.tapmc.maintain.MaintainDetail;
import com.alvavo.tapmc.maintain.MaintainFind;
import com.alvavo.tapmc.maintain.MaintainInsert;

import androidx.core.content.FileProvider;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.MarketServer;

/**
 * Today's sales by supplier, citation and goods, used from the side menu as a trader (L) or market
 * staff (M) would: the list, header sort, search, add, row edit, list edit and save (also offline),
 * mark, delete, the reports and a closed account.
 */
public class MaintainTest extends AppTestBase {
    /**
     * The last intent follow() matched; back() delivers the child's result against it.
     */
    ShadowActivity.IntentForResult started;

    static void idle() {
        // Runs every task queued on the main looper so posted UI work has run before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The options menu the action bar shows. */
    static Menu menu(Activity a) {
        // Idling first lets a pending menu invalidation rebuild the menu before it is read.
        idle();
        // getPanelState is a non-public window method, so it is called by reflection; the panel's
        // menu field is the menu the action bar renders, with the visibility the screen gave each
        // item.
        Object panel = ReflectionHelpers.callInstanceMethod(a.getWindow(), "getPanelState",
                ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
        return ReflectionHelpers.getField(panel, "menu");
    }

    static boolean shown(Activity a, int id) {
        return menu(a).findItem(id).isVisible();
    }

    static void choose(Activity a, int id) {
        // Refuses to act on a hidden item, so a test cannot reach an action a user could not see.
        assertTrue(shown(a, id));
        // Dispatches the item as a tap would; flag 0 asks for no special handling.
        menu(a).performIdentifierAction(id, 0);
        idle();
    }

    /** The activity of this class that the screen started, built and shown. */
    <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Skips started intents until one names this class; intents without a component, such as
        // permission requests, are passed over. If the queue runs out, started is null and the
        // loop throws.
        do started = shadowOf(from).getNextStartedActivityForResult();
        while (started.intent.getComponent() == null || !started.intent.getComponent().getClassName().equals(cls.getName()));
        // The child is built with the very intent the screen sent, so it sees the extras the
        // screen set.
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    /** Hands the finished activity's result back to the screen. */
    void back(Activity main, Activity done) {
        // The child must have called finish before its result is handed back.
        assertTrue(done.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // The result may trigger a reload, which must settle before the list is checked.
        waitFor(() -> !isLoading());
    }

    static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.lvMaintain_details);
    }

    static void layOut(ListView lv, int height) {
        // A fixed 720 px width and a chosen height; a small height keeps most rows out of the
        // layout.
        lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 720, height);
    }

    /** The list as shown: [title] citation… sN (subtotal) tN (supply total) =N (grand total). */
    static String rows(Fragment f) {
        ListAdapter a = list(f).getAdapter();
        StringBuilder b = new StringBuilder();
        // A null adapter yields an empty string, as before a staff search.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            CGetSalesToday.getSalesTodayResult r = (CGetSalesToday.getSalesTodayResult) a.getItem(i);
            String t = r.getSubtotalType();
            // Subtotal type 1 is a title row, 2 a citation row, 3 a subtotal, 4 a supply total and
            // any other the grand total. For example "[100001] A1-000101 A1-000104 s30 t30" is one
            // group of two rows.
            b.append(t.equals("1") ? "[" + r.getSupplyTitleCode() + "]" : t.equals("2") ? r.getCitation()
                    : t.equals("3") ? "s" + r.getSubtotalSaleNum() : t.equals("4") ? "t" + r.getSupplyTotalSaleNum() : "=" + r.getSaleNum()).append(' ');
        }
        // Drops the trailing space the last append leaves.
        return b.toString().trim();
    }

    /** The on-screen row of this citation, scrolled into view. */
    static View row(Fragment f, String citation) {
        ListView lv = list(f);
        for (int p = 0; p < lv.getCount(); p++)
            if (citation.equals(((CGetSalesToday.getSalesTodayResult) lv.getItemAtPosition(p)).getCitation())) {
                lv.setSelection(p);
                idle();
                // After setSelection and a layout pass, the child index is the position minus the
                // first visible position. Returns null when the citation is absent.
                return lv.getChildAt(p - lv.getFirstVisiblePosition());
            }
        return null;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(Activity a, String idName, String text) {
        ((TextView) a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()))).setText(text);
    }

    static void sure() {
        // Presses the confirm button of the most recent dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        idle();
    }

    Map<String, String> sale(String systemNo) {
        // Returns the stub's record map for this system number; tests read it and also write into
        // it with put to seed data.
        return server.store.sale("1", systemNo, "1");
    }

    /** The header of the first title row (or of the citation screen) whose text starts so. */
    static TextView header(Fragment f, String label) {
        LinearLayout columns = f.getView().findViewById(R.id.MaintainCiationColumns);
        // The citation screen shows its column headers above the list; the grouped screens carry
        // them inside the first list child, the first title row.
        if (columns.getVisibility() != View.VISIBLE)
            columns = list(f).getChildAt(0).findViewById(R.id.MaintainCiationColumns);
        for (int i = 0; i < columns.getChildCount(); i++)
            if (((TextView) columns.getChildAt(i)).getText().toString().startsWith(label))
                return (TextView) columns.getChildAt(i);
        // Null when no header starts with the label.
        return null;
    }

    /** Chooses find, types the value into the form's field and hands the search back. */
    void search(MainActivity main, int field, String value) {
        choose(main, R.id.action_find);
        MaintainFind find = follow(main, MaintainFind.class);
        ((TextView) find.findViewById(field)).setText(value);
        find.findViewById(R.id.btnSearch).performClick();
        // back() also waits for the reload the search starts.
        back(main, find);
    }

    @Test
    public void aTraderSeesTodaysOwnRowsGroupedWithSubtotalsAndColours() {
        MainActivity main = signIn("L001");
        Fragment f = open(main, "MaintainSuppy");
        // the marked row leads (ISMARK first), then supplier order; 2000005 is deleted, L002's rows are not shown
        assertEquals("[100002] A1-000102 s15 t15 [100001] A1-000101 A1-000104 s30 t30 [100002] A1-0107 s4 t4 "
                + "[200001] A1-000103 A1-000106 s35 t35 =84", rows(f));
        assertEquals("6", text(f.getView(), R.id.tvRecordCount));
        assertEquals("L001", text(f.getView(), R.id.tvSalerCode));
        View marked = row(f, "A1-000102");
        assertTrue(((CheckBox) marked.findViewById(R.id.mark)).isChecked());
        // The marked row's background and the two sale-number colours are checked as exact ARGB
        // values.
        assertEquals(0xFFFFFF99, ((ColorDrawable) marked.getBackground()).getColor());
        assertEquals(0xFF0000FF, ((TextView) row(f, "A1-000104").findViewById(R.id.edSaleNum)).getCurrentTextColor());
        assertEquals(0xFF000000, ((TextView) row(f, "A1-000101").findViewById(R.id.edSaleNum)).getCurrentTextColor());
        assertTrue(shown(main, R.id.action_add) && shown(main, R.id.action_modify));

        Fragment goods = open(main, "MaintainGoods");
        // The goods screen lists the same groups and subtotals but no t supply-total rows.
        assertEquals("[100002] A1-000102 s15 [100001] A1-000101 A1-000104 s30 [100002] A1-0107 s4 [200001] A1-000103 A1-000106 s35 =84", rows(goods));
        Fragment citation = open(main, "MaintainCitation");
        assertEquals("A1-000102 A1-000101 A1-000103 A1-000104 A1-000106 A1-0107", rows(citation));
    }

    @Test
    public void staffSearchFirstThenSeeTheMatchingRowsOfAllSalers() {
        MainActivity main = signIn("M001");
        Fragment f = open(main, "MaintainSuppy");
        // Staff see an empty list until they search, and no add or report item.
        assertEquals("", rows(f));
        assertFalse(shown(main, R.id.action_add) || shown(main, R.id.action_report));
        search(main, R.id.edGOODS_CODE, "la1");
        assertEquals("[100001] A1-000101 s20 t20 [300001] B2-000201 s25 t25 =45", rows(f));
        assertEquals("2", text(f.getView(), R.id.tvRecordCount));
        View other = row(f, "B2-000201");
        // Staff rows show each row's saler code, and a row of another saler has no modify button
        // and a disabled mark.
        assertEquals("L002", text(other, R.id.tvSaleCode));
        assertEquals(View.VISIBLE, other.findViewById(R.id.tvSaleCode).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.ibtnModify).getVisibility());
        assertFalse(other.findViewById(R.id.mark).isEnabled());
        assertTrue(shown(main, R.id.action_report));
    }

    @Test
    public void aSearchByMachineCodeListsJustThatScalesRows() {
        MainActivity main = signIn("L001");
        Fragment f = open(main, "MaintainSuppy");
        // The machine code is typed with surrounding spaces and still finds that scale's rows.
        search(main, R.id.edMachineCode, " m2 ");
        assertEquals("[100002] A1-000102 A1-0107 s19 t19 =19", rows(f));
    }

    @Test
    public void tappingAHeaderSortsByThatColumnInsideEachGroup() {
        MainActivity main = signIn("L001");
        Fragment f = open(main, "MaintainSuppy");
        // A 30 px height lays out only the first rows, so the scrolls below must bring new rows
        // in.
        layOut(list(f), 30);
        header(f, "件數").performClick();
        // scrolled before the reply, the emptied list brings in no rows
        for (int i = 0; i < 10; i++)
            list(f).scrollListBy(20);
        waitFor(() -> !isLoading());
        // The clicked column is appended after ISMARK and SUPPLY_CODE, so grouping holds; only its
        // own flag changes.
        assertEquals("ISMARK,SUPPLY_CODE,SALE_NUM", CurrentData.getCurrentQueryToday().getSortColumn());
        assertEquals("Y,N,Y", CurrentData.getCurrentQueryToday().getIsDesc());
        assertEquals("[100002] A1-000102 s15 t15 [100001] A1-000101 A1-000104 s30 t30 [100002] A1-0107 s4 t4 "
                + "[200001] A1-000103 A1-000106 s35 t35 =84", rows(f));
        assertEquals("件數▼", header(f, "件數").getText().toString());
        header(f, "件數").performClick();
        waitFor(() -> !isLoading());
        // A second click flips only the last flag from Y to N, reversing rows inside groups:
        // A1-000104 now precedes A1-000101 and A1-000106 precedes A1-000103.
        assertEquals("Y,N,N", CurrentData.getCurrentQueryToday().getIsDesc());
        assertEquals("[100002] A1-000102 s15 t15 [100001] A1-000104 A1-000101 s30 t30 [100002] A1-0107 s4 t4 "
                + "[200001] A1-000106 A1-000103 s35 t35 =84", rows(f));
        assertEquals("件數▲", header(f, "件數").getText().toString());
    }

    @Test
    public void markingARowAndDeletingOneOnceConfirmedAfterCancellingAnother() {
        MainActivity main = signIn("L001");
        Fragment f = open(main, "MaintainSuppy");
        View row = row(f, "A1-000101");
        row.findViewById(R.id.mark).performClick();
        // Waits on the row's data item rather than its view; getPositionForView maps the clicked
        // view back to that item.
        waitFor(() -> "Y".equals(((CGetSalesToday.getSalesTodayResult) list(f).getItemAtPosition(list(f).getPositionForView(row))).getIsMark()));
        assertEquals("Y", sale("2000001").get("ISMARK"));
        assertEquals(0xFFFFFF99, ((ColorDrawable) row.getBackground()).getColor());
        // a row scrolled off before its reply keeps the mark for its next bind
        View off = row(f, "A1-000104");
        // The data item is captured now, because the view may be rebound to another row once
        // scrolled away.
        CGetSalesToday.getSalesTodayResult offRow = (CGetSalesToday.getSalesTodayResult) list(f).getItemAtPosition(list(f).getPositionForView(off));
        off.findViewById(R.id.mark).performClick();
        // Scrolling to the end takes the row off screen before its reply can arrive.
        list(f).setSelection(list(f).getCount() - 1);
        waitFor(() -> "Y".equals(offRow.getIsMark()));
        assertEquals("Y", sale("2000004").get("ISMARK"));
        assertEquals(0xFFFFFF99, ((ColorDrawable) row(f, "A1-000104").getBackground()).getColor());

        row(f, "A1-000106").findViewById(R.id.ibtnDel).performClick();
        // The cancelled deletion must leave 2000006 untouched, as the flags below show.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        row(f, "A1-000104").findViewById(R.id.ibtnDel).performClick();
        assertEquals("確定要刪除傳票號碼A1-000104嗎？", dialogMessage());
        sure();
        waitFor(() -> !isLoading() && !rows(f).contains("A1-000104"));
        // 2000004 (A1-000104) is flagged deleted and 2000006 is not; the count drops from 6 to 5.
        assertEquals("Y N", sale("2000004").get("DELETE_FLAG") + " " + sale("2000006").get("DELETE_FLAG"));
        assertEquals("5", text(f.getView(), R.id.tvRecordCount));
    }

    /** Drags a thumb leftward across the screen at this height, holding it still before lifting it. */
    static void swipeLeft(View screen, float y) {
        // Presses at x = 300, moves 24 px every 20 ms for ten steps to x = 60 by t+200, holds
        // there until t+400, then lifts at t+420.
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int step = 1; step <= 10; step++)
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE, 300 - 24 * step, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 60, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 60, y, 0));
        idle();
    }

    /** Whether the whole view shows inside the window's width. */
    static boolean inWindow(View v, View screen) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        Rect shown = new Rect();
        // A button wholly on screen has its left edge at or after 0, its right edge within the
        // screen width, and a visible rect as wide as itself, so a clipped button fails.
        return v.isShown() && at[0] >= 0 && at[0] + v.getWidth() <= screen.getWidth()
                && v.getGlobalVisibleRect(shown) && shown.width() == v.getWidth();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneARowIsSwipedSidewaysToReachModifyAndDelete() {
        MainActivity main = signIn("L001");
        Fragment f = open(main, "MaintainSuppy");
        View row = row(f, "A1-000101"), modify = row.findViewById(R.id.ibtnModify), delete = row.findViewById(R.id.ibtnDel);
        View screen = main.getWindow().getDecorView();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Up to five swipes at the row's vertical middle, stopping as soon as the delete button is
        // fully shown.
        for (int i = 0; i < 5 && !inWindow(delete, screen); i++)
            swipeLeft(screen, at[1] + row.getHeight() / 2f);
        assertTrue(inWindow(modify, screen) && inWindow(delete, screen));
        // a tap where the delete button shows
        delete.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        float x = at[0] + delete.getWidth() / 2f, y = at[1] + delete.getHeight() / 2f;
        // A real down and up through the decor view, 80 ms apart, so the tap goes through the same
        // touch routing as a finger rather than performClick.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals("確定要刪除傳票號碼A1-000101嗎？", dialogMessage());
    }

    @Test
    public void afterAHeaderSortOnCitationDeleteSendsTheConfirmedRow() {
        MainActivity main = signIn("L001");
        Fragment f = open(main, "MaintainCitation");
        header(f, "件數").performClick();
        header(f, "件數").performClick();
        // Two clicks leave the citation screen sorted by 件數 ascending.
        assertEquals("A1-000102 A1-0107 A1-000106 A1-000104 A1-000101 A1-000103", rows(f));
        row(f, "A1-000103").findViewById(R.id.ibtnDel).performClick();
        assertEquals("確定要刪除傳票號碼A1-000103嗎？", dialogMessage());
        sure();
        waitFor(() -> !isLoading() && !rows(f).contains("A1-000103"));
        assertEquals("Y", sale("2000003").get("DELETE_FLAG"));
        // Only the confirmed row's record is flagged; 2000007 stays N.
        assertEquals("N", sale("2000007").get("DELETE_FLAG"));
    }

    @Test
    public void deniedStorageAccessShowsTheNotice() {
        MainActivity main = signIn("L001");
        open(main, "MaintainSuppy");
        ShadowActivity.IntentForResult ask;
        // The runtime permission prompt arrives as a started intent with this action; others are
        // skipped.
        do ask = shadowOf(main).getNextStartedActivityForResult();
        while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(ask.intent.getAction()));
        String[] asked = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Answers with every asked permission denied, in the shape the system returns.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
        assertEquals(main.getString(R.string.permissions), dialogMessage());
    }

    @Test
    public void aDecimalSaleNumCountsItsWholePart() {
        // The seeded 20.7 changes none of the sums, which stay as with 20.
        sale("2000001").put("SALE_NUM", "20.7");
        MainActivity main = signIn("L001");
        Fragment f = open(main, "MaintainSuppy");
        assertEquals("[100002] A1-000102 s15 t15 [100001] A1-000101 A1-000104 s30 t30 [100002] A1-0107 s4 t4 "
                + "[200001] A1-000103 A1-000106 s35 t35 =84", rows(f));
        // The subtotal value keeps only the whole part, 20.
        assertEquals("20", ((CGetSalesToday.getSalesTodayResult) list(f).getItemAtPosition(7)).getSubtotalClass1());
        Fragment goods = open(main, "MaintainGoods");
        assertTrue(rows(goods).startsWith("[100002] A1-000102 s15 [100001] A1-000101 A1-000104 s30"));
        assertEquals("20", ((CGetSalesToday.getSalesTodayResult) list(goods).getItemAtPosition(6)).getSubtotalClass1());
    }

    @Test
    public void aClosedAccountHidesAddEditAndDelete() {
        // The account is closed on the server before sign-in.
        server.store.user("1", "L002").put("CLOSED", "Y");
        MainActivity main = signIn("L002");
        for (String screen : new String[]{"MaintainSuppy", "MaintainCitation", "MaintainGoods"}) {
            Fragment f = open(main, screen);
            assertTrue(rows(f).contains("B2-000201"));
            assertFalse(shown(main, R.id.action_add) || shown(main, R.id.action_modify));
            View row = row(f, "B2-000201");
            assertEquals(View.GONE, row.findViewById(R.id.ibtnModify).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.ibtnDel).getVisibility());
        }
    }

    @Test
    public void addingASaleChecksRequiredFieldsThenListsIt() {
        MainActivity main = signIn("L001");
        Fragment f = open(main, "MaintainSuppy");
        choose(main, R.id.action_add);
        MaintainInsert insert = follow(main, MaintainInsert.class);
        // Pairs of field id name and value; edSeries is left out, so the first add is refused with
        // a message and filled in afterwards.
        String[] form = {"edCitation", "A1-000109", "edGoodsNo", "sd1", "edSupplyCode", "300001", "edSaleNum", "7", "edSaleWeight", "56",
                "edClassKind", "2", "edSalePrice", "41", "edBuyerCode", "1002", "edSpec", "D", "edSpecKind", "1", "edSaleKind", "1", "edNetWeight", "8"};
        for (int i = 0; i < form.length; i += 2)
            type(insert, form[i], form[i + 1]);
        insert.findViewById(R.id.btnAdd).performClick();
        assertEquals("請輸入序號", dialogMessage());
        sure();
        type(insert, "edSeries", "009");
        insert.findViewById(R.id.btnAdd).performClick();
        waitFor(() -> "新增成功".equals(dialogMessage()));
        sure();
        // Home finishes the insert screen so its result can be handed back.
        insert.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        back(main, insert);
        // The new row forms its own 300001 group at the end, and the grand total grows from 84 to
        // 91 with 7 records.
        assertTrue(rows(f).endsWith("[300001] A1-000109 s7 t7 =91"));
        assertEquals("7", text(f.getView(), R.id.tvRecordCount));
        Map<String, String> added = server.store.sales.get(server.store.sales.size() - 1);
        // The stored record takes the signed-in saler code, an upper-cased goods code, a spec kind
        // joined from edSpec and edSpecKind ("D-1"), and the weight as a decimal.
        assertEquals("L001 SD1 D-1 56.0", added.get("SALER_CODE") + " " + added.get("GOODS_CODE") + " " + added.get("SPECKIND") + " " + added.get("SALE_WEIGHT"));
    }

    @Test
    public void editingOneRowShowsItsOldValuesAndSavesIt() {
        MainActivity main = signIn("L001");
        Fragment f = open(main, "MaintainSuppy");
        row(f, "A1-000104").findViewById(R.id.ibtnModify).performClick();
        MaintainDetail detail = follow(main, MaintainDetail.class);
        waitFor(() -> !isLoading());
        View d = detail.getWindow().getDecorView();
        assertEquals("A1 000104 100001 01 10 100.0 60 1003", text(d, R.id.edCitationStart) + " " + text(d, R.id.edCitationEnd) + " "
                + text(d, R.id.edSupplyNoStart) + " " + text(d, R.id.edSupplyNoEnd) + " " + text(d, R.id.edSaleNum) + " "
                + text(d, R.id.edSaleWeight) + " " + text(d, R.id.edSalePrice) + " " + text(d, R.id.edBuyerCode));
        assertEquals("12 120.0 58 1002", text(d, R.id.tvOldSaleNum) + " " + text(d, R.id.tvOldSaleWeight) + " "
                + text(d, R.id.tvOldSalePrice) + " " + text(d, R.id.tvOldBuyerCode));
        // 6000.0 is the weight 100.0 times the price 60.
        assertEquals("6000.0", text(d, R.id.tvOldTotalPrice));
        detail.findViewById(R.id.edSaleWeight).requestFocus();
        type(detail, "edSaleWeight", "110");
        // Moving focus off the weight recomputes the total: 110 × 60 gives 6600.0.
        detail.findViewById(R.id.edSalePrice).requestFocus();
        assertEquals("6600.0", text(d, R.id.tvOldTotalPrice));
        // A blank buyer code is refused before anything is sent, so the server weight stays 100.0.
        type(detail, "edBuyerCode", " ");
        detail.findViewById(R.id.btnModify).performClick();
        assertEquals("請輸入買方代號", dialogMessage());
        assertEquals("100.0", sale("2000004").get("SALE_WEIGHT"));
        sure();
        type(detail, "edBuyerCode", "1001");
        detail.findViewById(R.id.btnModify).performClick();
        waitFor(() -> dialogMessage() != null && dialogMessage().startsWith("修改成功"));
        // SOURCE_SALE_WEIGHT holds the old weight, 120.0, shown earlier as the old value.
        assertEquals("110.0 1001 120.0", sale("2000004").get("SALE_WEIGHT") + " " + sale("2000004").get("BUYER_CODE") + " " + sale("2000004").get("SOURCE_SALE_WEIGHT"));
        sure();
        back(main, detail);
        assertEquals("110.0", text(row(f, "A1-000104"), R.id.edSaleWeight));
    }

    /** Chooses modify and types into the list: the rows' sale num and weight. */
    static void editInList(MainActivity main, Fragment f, String num, String weight) {
        choose(main, R.id.action_modify);
        // In list-edit mode find and modify are hidden.
        assertFalse(shown(main, R.id.action_find) || shown(main, R.id.action_modify));
        ((TextView) row(f, "A1-000101").findViewById(R.id.edSaleNum)).setText(num);
        ((TextView) row(f, "A1-000103").findViewById(R.id.edSaleWeight)).setText(weight);
    }

    /** The restarted host after a save or cancel; it reopens the same screen. */
    static MainActivity restarted(MainActivity main) {
        // Saving or cancelling a list edit finishes the host; the loop skips intents without a
        // component to reach its relaunch, which names the screen in its fragment extra.
        assertTrue(main.isFinishing());
        Intent next;
        do next = shadowOf(main).getNextStartedActivity();
        while (next.getComponent() == null);
        assertEquals("com.alvavo.tapmc.maintain.MaintainSuppy", next.getStringExtra("fragment"));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> !isLoading());
        return again;
    }

    @Test
    public void editingInTheListSavesTheBatchAfterARefusalRefusesAnEmptyFieldOrCancels() {
        MainActivity main = signIn("L001");
        editInList(main, open(main, "MaintainSuppy"), "26", "520");
        // Cancel restarts the host with nothing sent, so the list and the server keep 20 and
        // 540.0.
        choose(main, R.id.action_cancel);
        main = restarted(main);
        Fragment f = main.getFragmentManager().findFragmentById(R.id.container);
        assertEquals("20", text(row(f, "A1-000101"), R.id.edSaleNum));
        assertEquals("20 540.0", sale("2000001").get("SALE_NUM") + " " + sale("2000003").get("SALE_WEIGHT"));

        editInList(main, f, "", "530");
        // An empty sale num is refused locally; the other row's weight is not saved either.
        choose(main, R.id.action_save);
        assertEquals("請輸入件數", dialogMessage());
        sure();
        assertEquals("540.0", sale("2000003").get("SALE_WEIGHT"));
        ((TextView) row(f, "A1-000101").findViewById(R.id.edSaleNum)).setText("12.5");
        choose(main, R.id.action_save);
        // A fractional sale num is refused with a message naming the citation, waited on as it
        // comes after a round trip.
        waitFor(() -> "傳票 A1-000101：件數須為整數".equals(dialogMessage()));
        sure();
        ((TextView) row(f, "A1-000101").findViewById(R.id.edSaleNum)).setText("25");
        choose(main, R.id.action_save);
        waitFor(() -> "資料儲存成功".equals(dialogMessage()));
        assertEquals("25 530.0 Y", sale("2000001").get("SALE_NUM") + " " + sale("2000003").get("SALE_WEIGHT") + " " + sale("2000003").get("ISMODIFIED"));
        // rows nobody edited are not sent
        assertEquals("N N", sale("2000002").get("ISMODIFIED") + " " + sale("2000006").get("ISMODIFIED"));
        sure();
        // A successful save also relaunches the host, which then shows the saved value.
        f = restarted(main).getFragmentManager().findFragmentById(R.id.container);
        assertEquals("25", text(row(f, "A1-000101"), R.id.edSaleNum));
    }

    @Test
    public void anUnreachableServiceKeepsTheBatchForTheNextSignIn() throws Exception {
        MainActivity main = signIn("L001");
        editInList(main, open(main, "MaintainSuppy"), "25", "530");
        // Stopping the stub makes the save fail; confirming the offer moves to Login.
        server.stop();
        choose(main, R.id.action_save);
        waitFor(() -> "網路斷線，是否暫存修改並重新登入？".equals(dialogMessage()));
        sure();
        Intent login;
        do login = shadowOf(main).getNextStartedActivity();
        while (login.getComponent() == null);
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // Drains the remaining started intents so later reads start fresh.
        while (shadowOf(main).getNextStartedActivity() != null)
            ;
        server = MarketServer.start(18765);
        // Signing in again through that Login restores the MaintainSuppy draft with editable
        // fields, while the server still holds 20.
        MainActivity again = (MainActivity) signIn(Robolectric.buildActivity(Login.class, login).setup().get(), "L001", "1234");
        waitFor(() -> !isLoading());
        Fragment f = again.getFragmentManager().findFragmentById(R.id.container);
        assertEquals("MaintainSuppy", f.getClass().getSimpleName());
        assertEquals("25", text(row(f, "A1-000101"), R.id.edSaleNum));
        assertTrue(row(f, "A1-000101").findViewById(R.id.edSaleNum).isEnabled());
        assertEquals("20", sale("2000001").get("SALE_NUM"));
        // turning the phone restores the draft again, and the save still sends each change once
        RuntimeEnvironment.setQualifiers("+land");
        // Rotation rebuilds the screen from the draft once more.
        again.onConfigurationChanged(new Configuration(again.getResources().getConfiguration()));
        idle();
        List<Request<?>> saved = new ArrayList<>();
        ((WebService) again.getApplication()).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("/SaleToday"))
                saved.add(request);
        });
        choose(again, R.id.action_save);
        waitFor(() -> "資料儲存成功".equals(dialogMessage()));
        // The batch carries just the two edited rows, each once despite the draft being restored
        // twice.
        assertEquals(2, new JSONObject(new String(saved.get(0).getBody(), "UTF-8")).getJSONArray("dataList").length());
        assertEquals("25 530.0", sale("2000001").get("SALE_NUM") + " " + sale("2000003").get("SALE_WEIGHT"));
        // A successful save empties the stored draft.
        assertTrue(again.getSharedPreferences("updateDatas", 0).getAll().isEmpty());
    }

    @Test
    public void eachReportDownloadsAPdfOfTheCurrentQueryAndOpensItOnce() throws Exception {
        // as on a device, the public Download folder lies in external storage, where the FileProvider looks
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // the provider keeps the roots it first read, in this process perhaps from another test's folders
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        MainActivity main = signIn("L001");
        Fragment f = open(main, "MaintainSuppy");
        // Sorting first makes the report URLs carry the current sort columns.
        header(f, "件數").performClick();
        waitFor(() -> !isLoading());
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        Object[][] reports = {{R.id.itReportProduct, "品名代號報表", "/Report/GoodsReport"},
                {R.id.itReportSupply, "供應代號報表", "/Report/ProductReport"}, {R.id.itReportStatistics, "拍賣員交易金額統計表", "/Report/SalerAmountReport"}};
        for (int i = 0; i < reports.length; i++) {
            assertTrue(shown(main, R.id.action_report));
            choose(main, (int) reports[i][0]);
            Dialog ask = ShadowDialog.getLatestDialog();
            // The dialog's first field holds the suggested file name, which ends with the report's
            // title and is replaced with "report" plus the index.
            TextView name = (TextView) ((LinearLayout) ask.findViewById(R.id.Context_ll)).getChildAt(0);
            assertTrue(name.getText().toString().endsWith((String) reports[i][1]));
            name.setText("report" + i);
            ask.findViewById(R.id.btnSure).performClick();
            // Loading stays on until the download-complete broadcast arrives.
            assertTrue(isLoading());
            // The download ids run 0, 1, 2 in request order, so index i is both this request and
            // the id the broadcast reports.
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(i));
            Uri uri = request.getUri();
            assertEquals(reports[i][2], uri.getPath());
            assertEquals("ISMARK,SUPPLY_CODE,SALE_NUM L001", uri.getQueryParameter("SortColumn") + " " + uri.getQueryParameter("SALER_CODE"));
            // Fetches the PDF straight from the stub and writes it to the request's destination,
            // as the download manager would.
            byte[] pdf = new URL(uri.toString()).openStream().readAllBytes();
            assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
            File file = new File(request.getDestination().getPath());
            assertEquals("report" + i + ".pdf", file.getName());
            Files.write(file.toPath(), pdf);
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // Drains earlier started intents so the next one read is the viewer.
            while (shadowOf(main).getNextStartedActivity() != null)
                ;
            main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) i));
            idle();
            assertFalse(isLoading());
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + " application/pdf", view.getAction() + " " + view.getType());
            // The file is shared through the app's FileProvider authority under its download path.
            assertEquals("content://com.alvavo.tapmc.fileProvider/download/report" + i + ".pdf", view.getData().toString());
            assertNull("the viewer opens once", shadowOf(main).getNextStartedActivity());
        }
    }
}
