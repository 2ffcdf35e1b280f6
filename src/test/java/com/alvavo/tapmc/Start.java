/*
 * Runs as a JUnit test but works as a launcher: system properties choose each step, and every
 * screen reached is saved as a PNG before the next step. A missing or empty user stops after the
 * login screen. A sign-in that returns no main activity saves the login screen again as
 * login-after. When a screen property is given, that menu entry is opened and saved under its own
 * name.
 */
package com.alvavo.tapmc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: launches it under Robolectric against the stub service, signs in when given
 * -Duser and -Dpassword, opens the menu entry named by -Dscreen, and saves a PNG of each screen it
 * reaches under target/screens, drawn at the display's size. -DclientVersion makes the service offer
 * a newer client; -Dqualifiers (for example w360dp-h640dp) sets the device configuration.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Both settings apply before launch, so the first screen is built with them; a non-numeric
        // clientVersion throws NumberFormatException.
        if (System.getProperty("clientVersion") != null)
            server.setClientVersion(Integer.parseInt(System.getProperty("clientVersion")));
        if (System.getProperty("qualifiers") != null)
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        Activity activity = launch();
        save(activity, "login");
        String user = System.getProperty("user");
        if (user == null || user.isEmpty())
            return;
        Activity main = signIn(activity, user, System.getProperty("password", ""));
        // A null result is treated as a failed sign-in.
        if (main == null) {
            save(activity, "login-after");
            return;
        }
        save(main, "main");
        String screen = System.getProperty("screen");
        if (screen != null && !screen.isEmpty()) {
            open(main, screen);
            save(main, screen);
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        // Runs pending main-looper work first so posted UI updates appear in the picture.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        draw(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is drawn to its own file only while it is still showing, and its
        // message is printed.
        if (dialog != null && dialog.isShowing()) {
            draw(dialog.getWindow().getDecorView(), name + "-dialog");
            System.out.println("dialog: " + dialogMessage());
        }
    }

    private static void draw(View view, String name) throws Exception {
        DisplayMetrics display = view.getResources().getDisplayMetrics();
        // Width matches the display exactly and height is capped at the display, so content
        // shorter than the screen gives a shorter image.
        view.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Math.max(1, …) keeps the bitmap at least 1×1, because createBitmap rejects a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled white first so areas the views leave transparent are not saved as transparent.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens, relative to the working directory, if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
