/*
 * Checks sign-in from the launcher screen against the stub service. A trader and a staff member
 * each reach the main menu with the right user status. The password goes in the form body, not in
 * the URL, which is checked by recording the login request on the shared Volley queue. A wrong
 * password or an empty user shows a dialog and starts nothing, and a newer client version offered
 * by the service leads through the update notice to the package installer.
 */
package com.alvavo.tapmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alvavo.tapmc.common.User;
import com.alvavo.tapmc.common.WebService;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class LoginTest extends AppTestBase {

    @Test
    public void signInAsTraderOrStaffReachesTheMenu() {
        // Typed in lower case, the user number is stored as "L001", and its "L" status marks a
        // trader.
        MainActivity trader = signIn("l001");
        assertNotNull(trader);
        assertEquals("L001", User.getUserNo());
        assertTrue(User.isL());
        // The menu holds 3 headers and 14 entries, so 17 rows.
        assertTrue(((ListView) trader.findViewById(R.id.lvMenu)).getCount() > 14);

        // A second sign-in overwrites the static User fields with the staff account.
        MainActivity staff = signIn("M001");
        assertNotNull(staff);
        assertEquals("M", User.getStatus());
    }

    @Test
    public void thePasswordTravelsInTheBodyNotTheUrl() throws Exception {
        List<Request<?>> queued = new ArrayList<>();
        ((WebService) RuntimeEnvironment.getApplication()).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().contains("/Usr/Login"))
                queued.add(request);
        });
        assertNotNull(signIn("L001"));
        assertEquals(1, queued.size());
        assertFalse(queued.get(0).getUrl(), queued.get(0).getUrl().contains("password"));
        // GsonRequest.getBody joins the form map, so the map held only the password entry.
        assertEquals("password=1234", new String(queued.get(0).getBody(), "UTF-8"));
    }

    @Test
    public void wrongPasswordOrEmptyUserShowsTheServiceMessage() {
        Activity login = launch();
        // signIn returns null because a dialog appeared and no activity started.
        assertNull(signIn(login, "L001", "wrong"));
        assertNotNull(dialogMessage());
        assertTrue(dialogMessage().length() > 0);
        assertNull(shadowOf(login).getNextStartedActivity());

        // The reset clears the first dialog, so the next dialogMessage can only come from the
        // second attempt.
        ShadowDialog.reset();
        assertNull(signIn(login, "", "1234"));
        assertNotNull(dialogMessage());
    }

    @Test
    public void newerClientStartsTheUpdate() {
        // The stub offers client version 2, and sign-in then shows the update notice instead of
        // opening the menu.
        server.setClientVersion(2);
        Activity login = launch();
        signIn(login, "L001", "1234");
        assertEquals(login.getString(R.string.update_notice), dialogMessage());
        // Confirming starts AutoUpdater's download, and its install step then starts the installer
        // intent that the wait below catches.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        Intent[] installer = new Intent[1];
        waitFor(() -> (installer[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertNotNull(installer[0]);
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
    }
}
