/*
 * Base for Robolectric tests. Before each test it starts a fresh ApiServer and sets the
 * api.base.url system property that WebRequestHelper reads; after the test it clears the property
 * and stops the server. Helpers let tests run the main looper until a condition holds, sign a seed
 * user in without the UI by getting it a token from the server, and list the texts currently shown
 * on an activity.
 */
package com.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.model.UserModel;
import com.app.stubserver.ApiServer;
import com.app.stubserver.UserState;
import com.app.ui.MyApplication;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Robolectric test with a fresh API server stand-in per test; the app's base URL points at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        // Cleared before stopping, so no later request in the same JVM goes to the stopped
        // server's address.
        System.clearProperty("api.base.url");
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass runs the looper's pending tasks and then sleeps 10 ms, so work posted from
            // background threads can arrive.
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition that turns true right at the deadline
        // still passes.
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Signs a seed user in (data/account.json) as the app would after the sign-in request. */
    protected UserModel signIn(String email) {
        // findFirst().get() throws NoSuchElementException when no server user has that email.
        UserState user = server.users.stream()
                .filter(u -> u.json.get("email").getAsString().equals(email)).findFirst().get();
        // Works on a copy, so adding the token leaves the server's stored user unchanged.
        JsonObject json = user.json.deepCopy();
        json.addProperty("token", server.newToken(user));
        UserModel model = ApiServer.GSON.fromJson(json, UserModel.class);
        MyApplication.getInstance().setUserModel(model);
        return model;
    }

    protected UserModel signIn() {
        return signIn("asha@example.com");
    }

    /** Texts of the TextViews (also buttons and fields) shown on the activity's screen. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is hidden, so hidden subtrees are
        // skipped; texts are collected depth-first in child order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
