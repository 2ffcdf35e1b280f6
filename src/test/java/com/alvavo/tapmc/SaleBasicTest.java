/*
 * Checks the SaleBaseic summary: today's totals in header views and one adapter row per goods
 * code. The first test runs as L001 after one of its sales is deleted, the second as staff M001
 * across the market. The second test then switches the resource qualifiers to landscape and passes
 * the new configuration to MainActivity, which shows total columns that portrait hides. Native
 * graphics mode gives real text measurement, which the single-line date check depends on.
 */
package com.alvavo.tapmc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavo.tapmc.dataClass.CGetSalesBaseic;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaleBasicTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** One "GoodsCode SaleNum SaleWeight MinPrice CitationPagerNumber SurplusNum" per row. */
    private static List<String> rows(Activity main) {
        ListView list = main.findViewById(R.id.lvDatas_details);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CGetSalesBaseic.getSalesBaseicResult r = (CGetSalesBaseic.getSalesBaseicResult) list.getAdapter().getItem(i);
            // Joins the fields in the javadoc's order so each expected row is compared as one
            // string.
            rows.add(String.join(" ", r.GoodsCode, r.SaleNum, r.SaleWeight, r.MinPrice, r.CitationPagerNumber, r.SurplusNum));
        }
        return rows;
    }

    @Test
    public void traderSeesTodaysTotalsAndOneRowPerGoods() {
        // The figures below are those left once 2000006 is deleted.
        server.store.sale("1", "2000006", "1").put("DELETE_FLAG", "Y");
        MainActivity main = signIn("L001");
        open(main, "SaleBaseic");
        assertEquals(main.getString(R.string.title_salebaseic), main.getActionBar().getTitle());
        assertEquals(LocalDate.now().toString(), text(main, R.id.tvSaleDate));
        assertEquals("79", text(main, R.id.tvSaleNum));
        assertEquals("1222", text(main, R.id.tvSaleWeight));
        // The total number 117 is the sale number 79 plus the surplus 38.
        assertEquals("117", text(main, R.id.tvTotalNum));
        assertEquals("38", text(main, R.id.tvSurplusNum));
        assertEquals("5", text(main, R.id.tvValidPagerNumber));
        assertEquals("2", text(main, R.id.tvInvalidPagerNumber));
        assertEquals("27.94", text(main, R.id.tvAvgPrice));
        // The last column is surplus, and SD1's is negative (-4), so the value is not held at
        // zero.
        assertEquals(List.of("A1 30 540 30 1 0", "LA1 20 400 18 1 40", "LB2 15 150 22 1 0",
                "R1 10 100 60 1 2", "SD1 4 32 45 1 -4"), rows(main));

        View screen = main.getWindow().getDecorView();
        // Width fixed at 720 and height capped at 1280, then laid out, so the date view's line
        // count comes from real wrapping.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
        assertEquals(1, ((TextView) main.findViewById(R.id.tvSaleDate)).getLineCount());
    }

    @Test
    public void staffSeeTheMarketAndLandscapeShowsTheTotalColumns() {
        MainActivity main = signIn("M001");
        open(main, "SaleBaseic");
        assertEquals("127", text(main, R.id.tvSaleNum));
        assertEquals("9", text(main, R.id.tvValidPagerNumber));
        // Staff rows sum across salers: LA1 has 45 pieces on 2 citation pages.
        assertEquals("LA1 45 900 18 2 40", rows(main).get(1));
        assertEquals(View.GONE, main.findViewById(R.id.tvTotalPrice).getVisibility());

        // The qualifier change makes resources resolve to landscape; a copy of the new
        // configuration is then handed to the activity as a rotation would.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        main.onConfigurationChanged(landscape);
        waitFor(() -> !isLoading());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvTotalPrice).getVisibility());
        assertEquals("47480", text(main, R.id.tvTotalPrice));
        ListView list = main.findViewById(R.id.lvDatas_details);
        // A freshly built row shows the TotalWeight column as well.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.TotalWeight).getVisibility());
    }
}
