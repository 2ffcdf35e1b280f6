/*
 * Drives the Change, CheckList, CloseList and DealList screens against the stub server, as saler
 * L001 or L002 and as market staff M001. Each test first edits seed rows in server.store(), then
 * signs in, opens the screen and reads the list's attached row views. The helpers lay a ListView
 * out at a fixed size so its children exist, and tap options-menu items directly. They also run a
 * search form by building the activity the screen started for a result and handing that result
 * back through receiveResult. The @After step clears User's static close flag after every test.
 */
package com.alvavo.tapmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alvavo.tapmc.common.User;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The modified-sales, check, close and price-difference screens, each from its menu entry. */
public class QueriesTest extends AppTestBase {
    /**
     * Fully opaque red (alpha 0xFF, red 0xFF, no green or blue), the text colour expected on a
     * changed field.
     */
    static final int RED = 0xFFFF0000;

    /**
     * JUnit runs this even when a test's assertion throws, so a failed close test still leaves
     * accounts open for the next test.
     */
    @After
    public void openAccountsAgain() {
        // the close flag is process-wide: leave it as a fresh start has it
        User.setCloseAccount(false);
    }

    /** Marks seed sales as modified at 07:00:0n of today, only their price changed. */
    private void modified(String... systemNos) {
        // Seed sale rows are looked up by ("1", systemNo, "1") and edited through the map that is
        // returned.
        for (String no : systemNos) {
            Map<String, String> r = server.store().sale("1", no, "1");
            r.put("ISMODIFIED", "Y");
            r.put("SALEPRICE", "19");
            // Keeps the first 11 characters of SALE_DATE as the day and appends 07:00:0 plus the
            // 7th character of the number. For example, "2000003" becomes 07:00:03, so each marked
            // sale gets a distinct time in number order.
            r.put("UPDATE_DATE", r.get("SALE_DATE").substring(0, 11) + "07:00:0" + no.charAt(6));
        }
    }

    /**
     * Measures and lays out at 720 pixels wide by the given height, both EXACTLY, so the list
     * attaches child views only for the rows that fit. With 1280 every row in these tests is
     * attached; with 30 only the first rows are, so scrolling has to recycle views.
     */
    private static ListView list(Activity main, int id, int height) {
        ListView lv = main.findViewById(id);
        lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 720, height);
        return lv;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Calls the menu handler directly with a RoboMenuItem that carries only the id, so no options
     * menu needs inflating; ids such as 1111 reach the screen as they stand.
     */
    private static void tapMenu(Activity main, int id) {
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(id));
    }

    /**
     * setup() creates, starts and resumes the activity with the given intent; the wait then holds
     * until the base class's loading check is false.
     */
    private static <T extends Activity> T build(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        waitFor(() -> !isLoading());
        return activity;
    }

    /** Taps the screen's find item, fills the search form and hands its result back. */
    private static void find(Activity main, Class<? extends Activity> form, String... fieldsAndValues) {
        tapMenu(main, R.id.action_find);
        // The find item starts the form with startActivityForResult; the shadow records that
        // request, whose intent also keys the result handed back below.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity find = build(form, started.intent);
        // Arguments come as name/value pairs, so the count must be even. Each name gets an "ed"
        // prefix and is looked up as a view id at run time, so "CITATION" fills edCITATION.
        for (int i = 0; i < fieldsAndValues.length; i += 2)
            ((EditText) find.findViewById(find.getResources().getIdentifier("ed" + fieldsAndValues[i], "id",
                    find.getPackageName()))).setText(fieldsAndValues[i + 1]);
        find.findViewById(R.id.btnSearch).performClick();
        // Feeds the form's result code and intent back to the screen as if the form had finished.
        // The wait then covers the query the screen starts.
        shadowOf(main).receiveResult(started.intent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        waitFor(() -> !isLoading());
    }

    private static String[] rules() {
        // Remarks are compared with entries of this array by index, so the tests follow whatever
        // the resources hold.
        return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.check_error_msg);
    }

    // ------------------------------------------------------------ change.Change

    @Test
    public void changeShowsModifiedSalesOldAgainstNewAndFinds() {
        modified("2000001", "2000003");
        MainActivity main = signIn("L001");
        open(main, "Change");
        ListView lv = list(main, R.id.lvMaintainChange, 1280);
        // Three sales plus one more row after them; that last row is read below at index 3 for its
        // saler code.
        assertEquals(3 + 1, lv.getCount());
        View row = lv.getChildAt(0);
        assertEquals("A1-000104", text(row, R.id.tvCitation));
        TextView num = row.findViewById(R.id.tvSaleNum);
        // Only the changed field turns red: the sale number is red and the goods number beside it
        // is not.
        assertEquals(RED, num.getCurrentTextColor());
        assertNotEquals(RED, ((TextView) row.findViewById(R.id.tvGoodsNo)).getCurrentTextColor());
        // Tapping the red number opens a dialog with the change_data label, a colon and the old
        // value (12, which ChangeDetail also shows as the old sale number).
        num.performClick();
        assertEquals(main.getString(R.string.change_data) + ":12", dialogMessage());
        assertEquals("L001", text(lv.getChildAt(3), R.id.tvSalerCode));

        row.findViewById(R.id.btnModify).performClick();
        // The modify button starts ChangeDetail with a plain startActivity, so its intent is taken
        // from the shadow and built here.
        Activity detail = build(com.alvavo.tapmc.change.ChangeDetail.class, shadowOf(main).getNextStartedActivity());
        assertEquals("10", text(detail.getWindow().getDecorView(), R.id.tvSaleNum));
        assertEquals("12", text(detail.getWindow().getDecorView(), R.id.tvOldSaleNum));
        assertEquals("58", text(detail.getWindow().getDecorView(), R.id.tvOldSalePrice));
        // The previous citation is shown as empty.
        assertEquals("", text(detail.getWindow().getDecorView(), R.id.tvOldCitation));

        // The lower-case input still finds A1-000103; the bad-search test below shows the input
        // reaching the service upper-cased.
        find(main, com.alvavo.tapmc.change.ChangeFind.class, "CITATION", "a1-000103");
        // Laid out again so the attached children reflect the new result.
        lv = list(main, R.id.lvMaintainChange, 1280);
        assertEquals(1 + 1, lv.getCount());
        assertEquals("A1-000103", text(lv.getChildAt(0), R.id.tvCitation));
    }

    @Test
    public void aRecycledChangeRowShowsItsOwnFieldsAndSource() {
        // Three marked sales, more rows than a 30-pixel list can attach at once.
        modified("2000001", "2000002", "2000003");
        MainActivity main = signIn("L001");
        open(main, "Change");
        ListView lv = list(main, R.id.lvMaintainChange, 30);
        // Kept so the assertion below can prove the same view object is reused for a later row.
        View first = lv.getChildAt(0);
        // Scrolls 20 pixels at a time until position 2 is first visible; the cap of 20 steps ends
        // the loop if the list cannot scroll that far.
        for (int i = 0; i < 20 && lv.getFirstVisiblePosition() < 2; i++)
            lv.scrollListBy(20);
        // Child index is the position minus the first visible position, so this is the view bound
        // to row 2.
        View row = lv.getChildAt(2 - lv.getFirstVisiblePosition());
        // The recycled view must be rebound fully; any field set only for some rows would
        // otherwise keep row 0's red colour or click dialog.
        assertTrue("row view reused", row == first);
        assertEquals("A1-000102", text(row, R.id.tvCitation));
        TextView num = row.findViewById(R.id.tvSaleNum);
        assertNotEquals(RED, num.getCurrentTextColor());
        num.performClick();
        // No dialog opens, so the click action row 0 had does not linger on this reused view.
        assertNull(dialogMessage());
    }

    @Test
    public void marketStaffSeeEverySalersChangesAndABadSearchEmptiesTheList() {
        // 2000008 is L002's sale, as the recovery tests' listing "2000008 L002" shows, so only
        // staff see it here.
        modified("2000008");
        MainActivity main = signIn("M001");
        open(main, "Change");
        ListView lv = list(main, R.id.lvMaintainChange, 1280);
        assertEquals(2 + 1, lv.getCount());
        find(main, com.alvavo.tapmc.change.ChangeFind.class, "SALER_CODE", "l002");
        lv = list(main, R.id.lvMaintainChange, 1280);
        assertEquals(1 + 1, lv.getCount());
        // After searching by lower-case l002, both the sale row's saler column and the extra row
        // show L002.
        assertEquals("L002", text(lv.getChildAt(0), R.id.tvSaleCode));
        assertEquals("L002", text(lv.getChildAt(1), R.id.tvSalerCode));

        // A non-numeric minimum gives an error dialog quoting the input upper-cased, and the list
        // is emptied rather than left on the previous result.
        find(main, com.alvavo.tapmc.change.ChangeFind.class, "SALE_NUM_MIN", "ten");
        assertTrue(dialogMessage().contains("TEN"));
        assertEquals(0, list(main, R.id.lvMaintainChange, 1280).getCount());
    }

    // ------------------------------------------------------------ check.CheckList

    @Test
    public void checkListsBrokenSalesAndDropsOneOnceMended() {
        MainActivity main = signIn("L001");
        open(main, "CheckList");
        ListView lv = list(main, R.id.lvCheckList, 1280);
        // L001 has two sales that break a rule; each remark is one entry of check_error_msg
        // (indices 4 and 10).
        assertEquals(2, lv.getCount());
        assertEquals(rules()[4], text(lv.getChildAt(0), R.id.tvRemark));
        assertEquals(rules()[10], text(lv.getChildAt(1), R.id.tvRemark));

        lv.getChildAt(0).findViewById(R.id.ibtnModify).performClick();
        // The request intent is kept so CheckDetail's result can be handed back once the mend is
        // saved.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity detail = build(com.alvavo.tapmc.check.CheckDetail.class, started.intent);
        assertEquals(main.getString(R.string.title_check_detail), detail.getTitle().toString());
        EditText weight = detail.findViewById(R.id.edSaleWeight);
        assertEquals("0.0", weight.getText().toString());
        // A lone space is refused like an empty field, with the weight prompt.
        weight.setText(" ");
        detail.findViewById(R.id.btnModify).performClick();
        assertEquals(main.getString(R.string.please_input_edSaleWeight), dialogMessage());
        // Dismissed so the next dialogMessage reads the save's outcome, not this prompt.
        ShadowDialog.getLatestDialog().dismiss();
        weight.setText("50");
        detail.findViewById(R.id.btnModify).performClick();
        // The save completes asynchronously, so the test waits for its dialog, whose text starts
        // with update_success.
        waitFor(() -> dialogMessage() != null);
        assertTrue(dialogMessage().startsWith(main.getString(R.string.update_success)));
        Map<String, String> row = server.store().sale("1", "2000006", "1");
        // The weight is stored as 50.0, and the sale is flagged modified.
        assertEquals("50.0", row.get("SALE_WEIGHT"));
        assertEquals("Y", row.get("ISMODIFIED"));

        // Handing the result back makes the list reload; only the other broken sale, A1-0107,
        // remains.
        shadowOf(main).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitFor(() -> !isLoading());
        lv = list(main, R.id.lvCheckList, 1280);
        assertEquals(1, lv.getCount());
        assertEquals("A1-0107", text(lv.getChildAt(0), R.id.tvCitation));
    }

    @Test
    public void marketStaffSeeEachBrokenRuleAndTheSalerButCannotMend() {
        // Adds breaks: 2000008 gets another supplier code and sale kind, and 2000003 takes
        // citation A1-000101, which 2000001 already holds.
        Map<String, String> s = server.store().sale("1", "2000008", "1");
        s.put("SUPPLY_CODE", "30001-01");
        s.put("SALEKIND", "5");
        server.store().sale("1", "2000003", "1").put("CITATION", "A1-000101");
        MainActivity main = signIn("M001");
        open(main, "CheckList");
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvColumnSaleCode).getVisibility());
        ListView lv = list(main, R.id.lvCheckList, 1280);
        assertEquals(4, lv.getCount());
        View dup = lv.getChildAt(0), other = lv.getChildAt(3);
        assertEquals("A1-000101", text(dup, R.id.tvCitation));
        assertEquals(rules()[12], text(dup, R.id.tvRemark));
        assertEquals("L002", text(other, R.id.tvSaleCode));
        // A sale breaking several rules gets one remark line per rule, joined by newlines: entries
        // 2, 3 and 9.
        assertEquals(rules()[2] + "\n" + rules()[3] + "\n" + rules()[9], text(other, R.id.tvRemark));
        // Staff cannot mend: the modify button is gone on L002's row.
        assertEquals(View.GONE, other.findViewById(R.id.ibtnModify).getVisibility());
    }

    // ------------------------------------------------------------ close.CloseList

    @Test
    public void closingSalersDropsThemAndClosesTheirSalesScreens() {
        MainActivity main = signIn("M001");
        open(main, "CloseList");
        ListView lv = list(main, R.id.lvDeal, 1280);
        assertEquals(3, lv.getCount());
        // With no box ticked, the close action (menu id 1111) starts no load and shows no dialog.
        tapMenu(main, 1111);
        assertFalse(isLoading());
        assertNull(dialogMessage());
        // Ticks rows 1 and 2, which the stored flags below show are L002 and L003.
        lv.getChildAt(1).findViewById(R.id.cbClose).performClick();
        lv.getChildAt(2).findViewById(R.id.cbClose).performClick();
        tapMenu(main, 1111);
        waitFor(() -> dialogMessage() != null);
        assertEquals(main.getString(R.string.close_account_ok), dialogMessage());
        // Only the ticked salers are marked closed; L001 stays N.
        assertEquals("Y", server.store().user("1", "L002").get("CLOSED"));
        assertEquals("Y", server.store().user("1", "L003").get("CLOSED"));
        assertEquals("N", server.store().user("1", "L001").get("CLOSED"));

        // Confirming finishes this activity and starts a new MainActivity, whose list holds only
        // the still-open L001.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        assertTrue(main.isFinishing());
        MainActivity again = build(MainActivity.class, shadowOf(main).getNextStartedActivity());
        lv = list(again, R.id.lvDeal, 1280);
        assertEquals(1, lv.getCount());
        assertEquals("L001", text(lv.getChildAt(0), R.id.tvSaleCode));

        MainActivity saler = signIn("L002");
        open(saler, "MaintainSuppy");
        // A PopupMenu's Menu gives a real menu to fill, so the visibility of each item can be read
        // after the screen builds it.
        Menu menu = new PopupMenu(saler, saler.getWindow().getDecorView()).getMenu();
        saler.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // A closed saler loses add and modify but keeps find.
        assertFalse(menu.findItem(R.id.action_add).isVisible());
        assertFalse(menu.findItem(R.id.action_modify).isVisible());
        assertTrue(menu.findItem(R.id.action_find).isVisible());
    }

    // ------------------------------------------------------------ deal.DealList

    @Test
    public void dealListsSalesOffTheDayPriceAndFinds() {
        // Sets the day price of price row 3000001 to 17 before L001 signs in.
        server.store().price("1", "3000001").put("DPRICE", "17");
        MainActivity main = signIn("L001");
        open(main, "DealList");
        ListView lv = list(main, R.id.lvDeal, 1280);
        // Two sales are off the day price: A1-000101 first, and a second one sold at 30.
        assertEquals(2, lv.getCount());
        assertEquals("A1-000101", text(lv.getChildAt(0), R.id.tvCitation));
        assertEquals("30", text(lv.getChildAt(1), R.id.tvSalePrice));

        // A minimum sale price of 20 leaves only A1-000103.
        find(main, com.alvavo.tapmc.deal.DealFind.class, "SALEPRICE_MIN", "20");
        lv = list(main, R.id.lvDeal, 1280);
        assertEquals(1, lv.getCount());
        assertEquals("A1-000103", text(lv.getChildAt(0), R.id.tvCitation));
    }

    @Test
    public void marketStaffFindPriceDifferencesBySaler() {
        // The day price of 3000008 is set to 18, so L002's sale at 19 shows once staff search by
        // that saler.
        server.store().price("1", "3000008").put("DPRICE", "18");
        MainActivity main = signIn("M001");
        open(main, "DealList");
        assertEquals(2, list(main, R.id.lvDeal, 1280).getCount());
        find(main, com.alvavo.tapmc.deal.DealFind.class, "SALER_CODE", "L002");
        ListView lv = list(main, R.id.lvDeal, 1280);
        assertEquals(1, lv.getCount());
        assertEquals("L002", text(lv.getChildAt(0), R.id.tvSaleCode));
        assertEquals("19", text(lv.getChildAt(0), R.id.tvSalePrice));
    }
}
