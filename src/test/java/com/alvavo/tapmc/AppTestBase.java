package com.alvavo.tapmc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavo.tapmc.menu.ListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stub.MarketServer;

/**
 * Runs the app against the stub service: signs in as a user and opens screens from the side menu,
 * waiting for Volley's replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MarketServer server;

    @Before
    public void startServer() throws Exception {
        server = MarketServer.start(18765);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds; false after ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    public static Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.alvavo.tapmc");
        try {
            return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types the user and password on Login and taps sign-in; the activity it starts, or null. */
    public static Activity signIn(Activity login, String user, String password) {
        while (shadowOf(login).getNextStartedActivity() != null)
            ; // what earlier screens started is not this sign-in's
        ((EditText) login.findViewById(R.id.edUserName)).setText(user);
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null || dialogMessage() != null);
        if (started[0] == null)
            return null;
        try {
            return Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    protected MainActivity signIn(String user) {
        return (MainActivity) signIn(launch(), user, "1234");
    }

    /** Chooses the side-menu entry that opens the screen; the screen once its reply is handled. */
    public static Fragment open(Activity main, String screen) {
        tapMenuEntry(main, screen);
        waitFor(() -> !isLoading());
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the side-menu entry that opens the screen. */
    static void tapMenuEntry(Activity main, String screen) {
        ListView menu = main.findViewById(R.id.lvMenu);
        for (int i = 0; i < menu.getCount(); i++) {
            Object item = menu.getItemAtPosition(i);
            if (item instanceof ListItem && ((ListItem) item).getFragment().getSimpleName().equals(screen)) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                return;
            }
        }
        throw new IllegalArgumentException("no menu entry opens " + screen);
    }

    /** The message of the newest dialog still showing, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing())
            return null;
        TextView message = dialog.findViewById(R.id.tvMsg);
        return message == null ? null : message.getText().toString();
    }

    static boolean isLoading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof android.app.ProgressDialog && dialog.isShowing();
    }
}
