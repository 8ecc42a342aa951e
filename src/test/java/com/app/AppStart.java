/*
 * Launches the login screen under Robolectric, fills in the sign-in form and clicks sign in, then
 * waits until the login activity starts another screen or finishes. It then builds the dashboard
 * directly and waits until more than three texts are shown. For each of the two screens it prints
 * the visible texts and writes a PNG of the decor view under target.
 */
package com.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.R;
import com.app.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The README's start command: launches the app against the API stand-in, prints what it shows, saves screenshots. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        show("Login", login, "screenshot-start.png");
        ((EditText) login.findViewById(R.id.et_first_name)).setText("Asha");
        ((EditText) login.findViewById(R.id.et_last_name)).setText("Rao");
        ((EditText) login.findViewById(R.id.et_email)).setText("asha@example.com");
        login.findViewById(R.id.tv_sign_in).performClick();
        // Either outcome is accepted, so the test works whether sign-in starts a new screen or
        // only closes the login screen.
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
        // Robolectric does not launch started activities itself, so the dashboard is built here
        // explicitly.
        Activity dashboard = Robolectric.buildActivity(
                com.app.ui.main.dashboard.DashboardActivity.class).setup().get();
        waitFor(() -> visibleTexts(dashboard).size() > 3);
        show("Dashboard", dashboard, "screenshot-dashboard.png");
    }

    private void show(String title, Activity activity, String file) throws Exception {
        System.out.println("== " + title + ": " + visibleTexts(activity));
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out; NATIVE graphics mode lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the stream fails to open if target
        // does not exist.
        File out = new File("target", file);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
