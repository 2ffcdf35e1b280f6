/*
 * Drives the sales-history search screen through its UI against the stub service. The helpers pick
 * dates in the date dialog a touch opens, press search and wait for the loading dialog to close,
 * and reduce each list row to a short string so that whole result lists can be compared. The tests
 * cover a trader's week-long search with sorting, a detail view and a reset from the menu; a staff
 * search filtered by saler and fruit with a report download; and the decimal-only price fields
 * together with the check run at search time.
 */
package com.alvavo.tapmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavo.tapmc.dataClass.CGetSalesToday;
import com.alvavo.tapmc.history.Detail;
import com.alvavo.tapmc.history.HistoryFind;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class HistoryTest extends AppTestBase {

    private static EditText field(Activity main, int id) {
        return main.findViewById(id);
    }

    /** Picks a day in the date dialog that a touch on the field opens. */
    private static void pickDate(Activity main, int id, LocalDate day) {
        // A touch, not a click, opens the date dialog; (1, 1) lies inside the field.
        field(main, id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Confirming writes the chosen day into the touched field.
        dialog.findViewById(R.id.setDateOK).performClick();
    }

    private static void search(Activity main) {
        main.findViewById(R.id.btnSearch).performClick();
        // Idling first runs the work the click posted, so the loading dialog is already up when
        // waitFor starts waiting for it to close.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitFor(() -> !isLoading());
    }

    /** The list's rows: "type systemNo series" for sales, the type alone for the others. */
    private static List<String> rows(Activity main) {
        ListView list = main.findViewById(R.id.lvMaintain_details);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Every adapter item is a getSalesTodayResult. Subtotal type "2" marks a sale row, and
            // the other types mark the header and summary rows around it.
            CGetSalesToday.getSalesTodayResult row = (CGetSalesToday.getSalesTodayResult) list.getAdapter().getItem(i);
            // Example: type "2" with systemNo 1990001 and series 001 gives "2 1990001 001", while
            // type "3" gives just "3".
            rows.add("2".equals(row.getSubtotalType()) ? "2 " + row.getSystemNo() + " " + row.getSeries() : row.getSubtotalType());
        }
        return rows;
    }

    /** The bound row view at the first position whose row passes. */
    private static View row(Activity main, String text) {
        ListView list = main.findViewById(R.id.lvMaintain_details);
        List<String> rows = rows(main);
        // A prefix match, so "1" finds the first group header and "2 1990003" finds that sale
        // without its series.
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).startsWith(text))
                return list.getAdapter().getView(i, null, list);
        throw new AssertionError(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void traderSearchesTheLastWeekSortsOpensADetailAndFindsAgain() {
        MainActivity main = signIn("L001");
        open(main, "HistoryFind");
        // Both ends of the range start at yesterday's date in ISO form, for example "2024-05-09".
        String yesterday = LocalDate.now().minusDays(1).toString();
        assertEquals(yesterday, field(main, R.id.edSaleDateStart).getText().toString());
        assertEquals(yesterday, field(main, R.id.edSaleDateEnd).getText().toString());
        pickDate(main, R.id.edSaleDateStart, LocalDate.now().minusDays(7));
        assertEquals(LocalDate.now().minusDays(7).toString(), field(main, R.id.edSaleDateStart).getText().toString());
        search(main);

        assertEquals(main.getString(R.string.title_activity_overtheyears), main.getActionBar().getTitle());
        // Five sales: 1990001, 1980001, 1990002, 1930001 and 1990003, one "2" row each.
        assertEquals("5", text(main, R.id.tvRecordCount));
        // grouped by supplier as on the sales screen; no deleted or today's rows
        assertEquals(List.of("1", "2 1990001 001", "3", "4", "1", "2 1980001 001", "3", "4",
                "1", "2 1990002 002", "2 1930001 101", "3", "4", "1", "2 1990003 101", "3", "4", "5"), rows(main));

        // The series header of the first group re-sorts the rows. The group that listed 1990002
        // 002 before 1930001 101 now lists them the other way round.
        row(main, "1").findViewById(R.id.tvHeaderSeries).performClick();
        waitFor(() -> !isLoading());
        assertTrue(String.join(",", rows(main)).contains("2 1930001 101,2 1990002 002"));

        View sale = row(main, "2 1990003");
        // History rows show no delete button, even though this row is a sale.
        assertEquals(View.GONE, sale.findViewById(R.id.ibtnDel).getVisibility());
        sale.findViewById(R.id.ibtnDetail).performClick();
        // The detail button starts Detail; building it from that intent runs it with the row's
        // data.
        Detail detail = Robolectric.buildActivity(Detail.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("B2-000191", text(detail, R.id.tvCitation));
        assertEquals("L002", text(detail, R.id.tvSalerCode));
        assertEquals("芒果", text(detail, R.id.tvGoodsName));
        // The sale time shows as the date plus hours and minutes, with no seconds.
        assertEquals(LocalDate.now().minusDays(1) + " 06:22", text(detail, R.id.tvSaleDate));
        assertEquals("5580.0", text(detail, R.id.tvTotalPrice));

        // Menu.FIRST reopens a fresh HistoryFind, so the start date goes back to yesterday after
        // the week-long search.
        shadowOf(main).clickMenuItem(Menu.FIRST);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof HistoryFind);
        assertEquals(yesterday, field(main, R.id.edSaleDateStart).getText().toString());
    }

    @Test
    public void staffSearchOneSalersFruitAndDownloadItsReport() throws Exception {
        MainActivity main = signIn("M001");
        open(main, "HistoryFind");
        pickDate(main, R.id.edSaleDateStart, LocalDate.now().minusDays(30));
        // Typed in lower case; after the search the saler label shows "L002".
        field(main, R.id.edSalerCode).setText("l002");
        main.findViewById(R.id.rbGoodsCodeFruit).performClick();
        search(main);
        assertEquals("L002", text(main, R.id.tvSalerCode));
        // Only L002's two fruit sales remain, each in its own group, with the closing "5" row.
        assertEquals(List.of("1", "2 1930001 101", "3", "4", "1", "2 1990003 101", "3", "4", "5"), rows(main));

        shadowOf(main).clickMenuItem(R.id.itReportSupply);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        String uri = shadowOf(downloads.getRequest(0)).getUri().toString();
        // The report URI carries the same filters: the saler in upper case, "F" for fruit, and
        // IsToday=N for history.
        assertTrue(uri, uri.contains("/Report/ProductReport?") && uri.contains("SALER_CODE=L002&")
                && uri.contains("GOODS_Species=F&") && uri.contains("IsToday=N"));
        try (InputStream in = new URL(uri).openStream()) {
            // A PDF file begins with the bytes "%PDF".
            assertEquals("%PDF", new String(in.readNBytes(4), "US-ASCII"));
        }
    }

    @Test
    public void rangesTakeOnlyANumberAndALoneDotIsRefused() {
        MainActivity main = signIn("L001");
        open(main, "HistoryFind");
        EditText from = field(main, R.id.edSalePriceStart);
        // InputVtype's decimal filter checks the text each key would produce. "2", "0", "." and
        // "5" build "20.5", "x" is refused, and the second "." is refused because the text may
        // hold only one point.
        for (String key : new String[]{"2", "x", "0", ".", "5", "."})
            from.getText().append(key);
        assertEquals("20.5", from.getText().toString());
        // A lone "." still matches the filter's pattern, since its digits are optional, so it is
        // accepted here and no dialog shows.
        field(main, R.id.edSalePriceEnd).setText(".");
        assertNull(dialogMessage());
        search(main);
        // The check at search time refuses the lone dot and shows a message instead of searching.
        assertTrue(dialogMessage(), dialogMessage().contains("須為數字"));
        // Because no search ran, the count stays "0".
        assertEquals("0", text(main, R.id.tvRecordCount));
    }
}
