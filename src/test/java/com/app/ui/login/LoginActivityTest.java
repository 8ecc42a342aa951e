/*
 * Drives the login screen through Robolectric against the stub server from the shared test base.
 * It covers sign-in for new and existing accounts, the referral-code step, a saved session, an
 * expired token and an unreadable reply. Each test fills the form or seeds a user, then follows
 * control to the screen that is started next. assertOpened waits for the source screen to finish
 * before reading its next started intent, and the user stored in MyApplication shows whether
 * sign-in completed.
 */
package com.app.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.AppTestBase;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.ReferralCodeDialog;
import com.app.ui.main.dashboard.DashboardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends AppTestBase {

    /**
     * Builds a fresh, fully set-up LoginActivity, fills the name and email fields and taps sign
     * in; the reply arrives later, so callers wait for its effects instead of asserting at once.
     */
    private LoginActivity signInWithForm(String first, String last, String email) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_first_name)).setText(first);
        ((EditText) activity.findViewById(R.id.et_last_name)).setText(last);
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        activity.findViewById(R.id.tv_sign_in).performClick();
        return activity;
    }

    /**
     * The dialog is added under the tag "ReferralCodeDialog" only after the server reply, and its
     * view exists only later still, so both waits are needed before callers look up et_refer_code
     * or tv_submit.
     */
    private ReferralCodeDialog referralDialog(LoginActivity activity) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ReferralCodeDialog") != null);
        ReferralCodeDialog dialog = (ReferralCodeDialog) activity.getSupportFragmentManager().findFragmentByTag("ReferralCodeDialog");
        waitFor(() -> dialog.getView() != null);
        return dialog;
    }

    /**
     * Waiting for isFinishing first means the next screen has already been started; the comparison
     * is by the class name of that intent's component.
     */
    private void assertOpened(Activity from, Class<?> screen) {
        waitFor(from::isFinishing);
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newAccountWithValidReferralCode() {
        LoginActivity activity = signInWithForm("Neha", "Kapoor", "neha@example.com");
        ReferralCodeDialog dialog = referralDialog(activity);
        ((EditText) dialog.getView().findViewById(R.id.et_refer_code)).setText("ASHA100");
        dialog.getView().findViewById(R.id.tv_submit).performClick();
        assertOpened(activity, DashboardActivity.class);
        // The saved full name is the first and last name joined by one space, here "Neha" and
        // "Kapoor".
        assertEquals("Neha Kapoor", MyApplication.getInstance().getUserModel().getFullName());
    }

    @Test
    public void wrongReferralCodeThenSkip() {
        LoginActivity activity = signInWithForm("Ravi", "Das", "ravi@example.com");
        ReferralCodeDialog dialog = referralDialog(activity);
        ((EditText) dialog.getView().findViewById(R.id.et_refer_code)).setText("NOPE1");
        dialog.getView().findViewById(R.id.tv_submit).performClick();
        // The refusal is shown as a separate alert whose text sits in android.R.id.message, not
        // inside the referral dialog.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Invalid referral code", message.getText().toString());
        // After a refused code the referral dialog stays open and no user is stored yet, so
        // sign-in completes only after a valid code or a skip.
        assertTrue(dialog.getDialog().isShowing());
        assertNull(MyApplication.getInstance().getUserModel());

        dialog.getView().findViewById(R.id.tv_skip).performClick();
        assertOpened(activity, DashboardActivity.class);
        assertEquals("Ravi Das", MyApplication.getInstance().getUserModel().getFullName());
    }

    @Test
    public void existingAccountSignsInWithoutReferralDialog() {
        LoginActivity activity = signInWithForm("Asha", "Rao", "asha@example.com");
        assertOpened(activity, DashboardActivity.class);
        // A known email goes straight to the dashboard with no referral dialog ever added, and the
        // stored user carries the team name of the stub account.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ReferralCodeDialog"));
        assertEquals("AshaStrikers", MyApplication.getInstance().getUserModel().getTeam_name());
    }

    @Test
    public void relaunchWithSavedUserOpensDashboard() {
        // The user stored by signIn makes a newly created login screen forward to the dashboard
        // without any input.
        signIn();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertOpened(activity, DashboardActivity.class);
    }

    @Test
    public void expiredSessionSignsOutToLogin() {
        UserModel user = signIn();
        // Once the stub server rejects this token, an authorised request, here the leaderboard
        // call, sends the app back to login and clears the stored user.
        server.expireToken(user.getToken());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.getWebRequestHelper().availableInvestmentLeaderboard(dashboard);
        assertOpened(dashboard, LoginActivity.class);
        assertNull(MyApplication.getInstance().getUserModel());
    }

    @Test
    public void unparsableBodyShowsInvalidResponseDialog() {
        server.garble("social_login");
        LoginActivity activity = signInWithForm("Asha", "Rao", "asha@example.com");
        // The dialog for an unreadable body comes from the network wrapper library, so its views
        // are found through that library's R class, not the app's.
        int tvMessage = com.obvavo.retrofitwrapper.R.id.tv_message;
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(tvMessage) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The server sent a response the app cannot read.", ((TextView) dialog.findViewById(tvMessage)).getText().toString());
        // The dialog must be wider than half of the activity's window.
        assertTrue(dialog.getWindow().getDecorView().getWidth() > activity.getWindow().getDecorView().getWidth() / 2);
        dialog.findViewById(com.obvavo.retrofitwrapper.R.id.tv_dismiss_btn).performClick();
        assertFalse(dialog.isShowing());
        // Dismissing closes only the dialog; the login screen stays open for another attempt.
        assertFalse(activity.isFinishing());
    }
}
