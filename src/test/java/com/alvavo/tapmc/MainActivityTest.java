/*
 * Robolectric tests of the main activity's side menu and restart paths. Each ListItem entry must
 * open its fragment and title the action bar, and a screen left before its web reply finishes must
 * leave no pending request and no loading state. A "fragment" extra must reopen the named screen,
 * and a stored sign-in day that no longer matches must send the activity back to Login. Every test
 * signs in through the base class before driving the activity.
 */
package com.alvavo.tapmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavo.tapmc.common.WebService;
import com.alvavo.tapmc.menu.ListItem;
import com.android.volley.RequestQueue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.atomic.AtomicInteger;

public class MainActivityTest extends AppTestBase {

    @Test
    public void everyMenuEntryOpensItsScreenWithItsTitle() {
        MainActivity main = signIn("L001");
        ListView menu = main.findViewById(R.id.lvMenu);
        int entries = 0;
        for (int i = 0; i < menu.getCount(); i++) {
            // Positions holding anything other than a ListItem are skipped and not counted.
            if (!(menu.getItemAtPosition(i) instanceof ListItem))
                continue;
            ListItem item = (ListItem) menu.getItemAtPosition(i);
            // The screen is opened by the simple name of the class the entry declares, so the next
            // check ties each entry to that class.
            Fragment screen = open(main, item.getFragment().getSimpleName());
            assertEquals(item.getFragment(), screen.getClass());
            // A fresh row view is built from the adapter only to read the entry's label, which
            // must match the action bar title.
            TextView entry = menu.getAdapter().getView(i, null, menu).findViewById(R.id.itemText);
            assertEquals(entry.getText().toString(), main.getActionBar().getTitle().toString());
            // While a screen shows, the menu list is hidden; home brings it back, so each pass
            // starts from the visible menu.
            assertEquals(View.GONE, menu.getVisibility());
            main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertEquals(View.VISIBLE, menu.getVisibility());
            entries++;
        }
        // Adding or removing a ListItem entry changes this count.
        assertEquals(14, entries);
    }

    /** Chooses the entry and starts its screen at once, before any reply can be handled. */
    static void startAtOnce(MainActivity main, String screen) {
        tapMenuEntry(main, screen);
        // Committing the transaction synchronously lets the next call replace this screen while
        // its request can still be in flight.
        main.getFragmentManager().executePendingTransactions();
    }

    @Test
    public void aScreenLeftBeforeItsReplyArrivesIsLeftQuietly() {
        // Rises on each queued request and falls on each finished one, so zero means every queued
        // request has reported finished.
        AtomicInteger pending = new AtomicInteger();
        ((WebService) RuntimeEnvironment.getApplication()).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED)
                pending.incrementAndGet();
            else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED)
                pending.decrementAndGet();
        });
        MainActivity main = signIn("L001");
        for (String screen : new String[]{"MaintainSuppy", "PriceSuppy", "PriceCitation", "ProductName_price", "PriceSummonsMenu", "Change", "SaleBaseic"}) {
            startAtOnce(main, screen);
            startAtOnce(main, "HistoryFind");
            // The screen name is the assertion message, so a failure names the screen that left
            // work behind.
            assertTrue(screen, waitFor(() -> pending.get() == 0));
            assertFalse(screen, isLoading());
        }
        // a row's mark, too
        Fragment sales = open(main, "MaintainSuppy");
        // Marking sends a request of its own, which leaving at once must also settle.
        MaintainTest.row(sales, "A1-000101").findViewById(R.id.mark).performClick();
        startAtOnce(main, "HistoryFind");
        assertTrue(waitFor(() -> pending.get() == 0));
    }

    @Test
    public void theFragmentExtraReopensThatScreen() {
        signIn("L001");
        // The extra carries the fully qualified fragment class name.
        Intent intent = new Intent().putExtra("fragment", "com.alvavo.tapmc.price.PriceSuppy");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs posted main-thread work so any fragment change the activity queued has applied
        // before the container is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("PriceSuppy", main.getFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName());
    }

    @Test
    public void aSignInFromAnotherDayGoesBackToLogin() {
        MainActivity main = signIn("L001");
        // Overwrites the stored day with 0 so it no longer matches; the next activity must then
        // finish and start Login.
        main.getSharedPreferences("Systemdate", 0).edit().putInt("day", 0).commit();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
