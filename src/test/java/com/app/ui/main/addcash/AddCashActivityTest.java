/*
 * Exercises the Add Cash screen in both its modes, a plain top-up opened from the dashboard and a
 * contest join with a shortfall, through Robolectric and the stub server. device sets the
 * permission, the location mode, a fixed GPS fix and the state that the StateGeocoder shadow
 * reports. With these the location gate before payment can be steered to ask for permission, ask
 * to switch location on, refuse a restricted state or continue. open waits for the pay-in settings
 * before any assertion, and dialogs are found in the child fragment manager of the fragment in
 * fl_container. Payment screens are followed through the intents the activity starts for a result,
 * and tests that change the stub server's settings or gateways do so before the screen reads them.
 */
package com.app.ui.main.addcash;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppTestBase;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.stubserver.WalletApi;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.paymentActivity.CashfreePaymentActivity;
import com.app.ui.dialogs.paymentActivity.PhonePayPaymentActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.verification.VerificationActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Installing the Geocoder shadow for the whole class means every reverse lookup in these tests
 * answers with the state that device last set.
 */
@Config(shadows = AddCashActivityTest.StateGeocoder.class)
public class AddCashActivityTest extends AppTestBase {

    @Implements(Geocoder.class)
    public static class StateGeocoder {
        /**
         * Shared by all tests in the class and written by device; the screen reads it back as the
         * state of the last location.
         */
        static String state;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAdminArea(state);
            return Collections.singletonList(address);
        }
    }

    /**
     * Sets up the emulated device before a screen opens: permission is only ever granted here,
     * never revoked, the location mode is high accuracy or off, and the GPS fix is always the same
     * point, so only state decides where the geocoder places the user.
     */
    private void device(boolean permission, boolean locationOn, String state) {
        if (permission) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE,
                locationOn ? Settings.Secure.LOCATION_MODE_HIGH_ACCURACY : Settings.Secure.LOCATION_MODE_OFF);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(19.07);
        location.setLongitude(72.87);
        // Seeds the last known GPS fix that the screen hands to the geocoder.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        StateGeocoder.state = state;
    }

    /** Dashboard → "Add Cash", as the user opens it; waits until the pay-in settings arrived. */
    private AddCashActivity openFromDashboard() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.tv_add_cash).performClick();
        // The dashboard starts Add Cash for a result, so the intent is taken from the
        // started-for-result queue and then used to build the screen under test.
        return open(shadowOf(dashboard).getNextStartedActivityForResult().intent);
    }

    private AddCashActivity open(Intent intent) {
        // Makes sure the intent being followed really targets Add Cash before an activity is built
        // from it.
        assertEquals(AddCashActivity.class.getName(), intent.getComponent().getClassName());
        AddCashActivity activity = Robolectric.buildActivity(AddCashActivity.class, intent).setup().get();
        // tv_gst_txt holds a "%" only once the settings are shown, so it serves as the readiness
        // signal for every test that opens the screen.
        waitFor(() -> text(activity, R.id.tv_gst_txt).contains("%"));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Polls until the newest dialog's text equals message exactly, so an older alert with other
     * text cannot satisfy it, then dismisses that dialog before the test goes on.
     */
    private void assertError(String message) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /**
     * Dialogs on this screen are added to the child fragment manager of the fragment hosted in
     * fl_container, not to the activity's; the lookup waits first for the tag and then for the
     * dialog to be showing.
     */
    private DialogFragment dialog(AddCashActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(tag);
        waitFor(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        return dialog;
    }

    private static void clickInDialog(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
    }

    /**
     * Peeking does not consume the started intent, so the wait can poll it; the later get removes
     * it from the queue and returns it.
     */
    private Intent proceedToPaymentScreen(AddCashActivity activity) {
        activity.findViewById(R.id.tv_proceed).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /**
     * Builds the payment screen's result body; message is inserted without escaping, so it must
     * not contain quotes or backslashes, and the wallet values are fixed at 653.6 deposit and 50
     * bonus.
     */
    private static String depositJson(boolean error, String message) {
        return "{\"error\":" + error + ",\"message\":\"" + message + "\",\"data\":{\"deposit_wallet\":653.6,\"bonus_wallet\":50}}";
    }

    /**
     * Extras for contest-join mode: DATA holds the contest costs, where need_pay 120 equals entry
     * 150 minus bonus 10 minus balance 20, plus suggested amounts, while DATA1, DATA2 and DATA3
     * are handed back when a deposit succeeds.
     */
    private static Bundle contestExtras() {
        Bundle args = new Bundle();
        args.putString("DATA", "{\"entry_fees\":150,\"used_bonus\":10,\"remain_balance\":20,\"need_pay\":120,\"amount_suggest\":[120.4,200,500]}");
        args.putLong("DATA1", 7);
        args.putLong("DATA2", 33);
        args.putString("DATA3", "150");
        return args;
    }

    private AddCashActivity openForContest() {
        // The selected match is dated two hours ahead of now, counted in seconds, and its teams
        // give the short names checked in contest mode.
        MyApplication.getInstance().setSelectedMatch(new Gson().fromJson("{\"match_id\":\"M101\",\"match_progress\":\"F\",\"match_date\":"
                + (System.currentTimeMillis() / 1000 + 7200) + ",\"gametype\":{\"name\":\"T20\"},\"team1\":{\"name\":\"India\",\"sort_name\":\"IND\"},"
                + "\"team2\":{\"name\":\"Australia\",\"sort_name\":\"AUS\"}}", MatchModel.class));
        // Opened directly with the contest extras instead of through the dashboard.
        return open(new Intent(RuntimeEnvironment.getApplication(), AddCashActivity.class).putExtras(contestExtras()));
    }

    @Test
    public void plainModeQuickAmountsAndGstBreakdown() {
        signIn();
        // The deposit discount is set on the first stub user's settings before the screen opens,
        // so it is part of the settings the screen receives.
        server.users.get(0).json.getAsJsonObject("settings").addProperty("DISCOUNT_WALLET_DEPOSIT", 10);
        AddCashActivity activity = openFromDashboard();
        assertTrue(visibleTexts(activity).contains("ADD CASH TO YOUR ACCOUNT"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_contest_detail_lay).getVisibility());
        assertFalse(activity.findViewById(R.id.iv_team1).isShown()); // the match header belongs to contest-join mode
        // Plain mode offers fixed quick amounts: the third shows ₹1000, and tapping the second
        // writes ₹500 into the amount field.
        assertEquals("₹1000", text(activity, R.id.tv_amount3));
        activity.findViewById(R.id.tv_amount2).performClick();
        assertEquals("₹500", text(activity, R.id.et_amount));

        type(activity, R.id.et_amount, "128");
        // The field keeps a ₹ prefix on whatever is typed.
        assertEquals("₹128", text(activity, R.id.et_amount));
        // Worked example: ₹128 payable at 28% GST splits into ₹100 transferred and ₹28 tax, since
        // 100 × 1.28 = 128.
        assertEquals("Govt. Tax (28% GST)", text(activity, R.id.tv_gst_txt));
        assertEquals("₹100", text(activity, R.id.tv_amount_transferred));
        assertEquals("₹28", text(activity, R.id.tv_gst_amount));
        assertEquals("₹128", text(activity, R.id.tv_amount_payable));
        assertEquals("₹11.64", text(activity, R.id.tv_discount_points_worth));
        // The amount added to the balance is the transferred ₹100 plus the ₹11.64 discount worth.
        assertEquals("₹111.64", text(activity, R.id.tv_add_to_current_balance));

        View detail = activity.findViewById(R.id.ll_add_current_balance_detail);
        ImageView arrow = activity.findViewById(R.id.iv_current_balance);
        // Each tap on the row toggles the breakdown and swaps the arrow between up and down.
        activity.findViewById(R.id.ll_add_current_balance).performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals(R.drawable.ic_arrow_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.ll_add_current_balance).performClick();
        assertEquals(View.GONE, detail.getVisibility());
        assertEquals(R.drawable.ic_down_arrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void contestJoinModeShowsShortfallAndSuggestions() {
        signIn();
        AddCashActivity activity = openForContest();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_contest_detail_lay).getVisibility());
        // The shortfall lines come from contestExtras: remaining ₹20, entry ₹150 and the bonus
        // shown as a deduction of ₹10.
        assertEquals("Add cash to your account to join this contest", text(activity, R.id.tv_heading));
        assertEquals("IND", text(activity, R.id.tv_team1_name_short));
        assertTrue(activity.findViewById(R.id.tv_team1_name_short).isShown());
        assertEquals("₹20", text(activity, R.id.tv_remain_balance));
        assertEquals("₹150", text(activity, R.id.tv_entry));
        assertEquals("- ₹10", text(activity, R.id.tv_cash_bonus));
        // Suggestions are shown with one decimal, and 120.4 appears as ₹121.0, so they are rounded
        // up to whole rupees.
        assertEquals("₹121.0", text(activity, R.id.tv_amount1));
        assertEquals("₹500.0", text(activity, R.id.tv_amount3));
        // The amount field is filled after opening, hence the wait: need_pay 120 grossed up by 28%
        // GST gives 120 × 1.28 = 153.6, of which ₹120 is transferred.
        waitFor(() -> text(activity, R.id.et_amount).equals("₹153.6"));
        assertEquals("₹120", text(activity, R.id.tv_amount_transferred));
    }

    @Test
    public void promoCodesListApplyRemoveAndRefusals() {
        signIn();
        AddCashActivity activity = openFromDashboard();
        RecyclerView list = activity.findViewById(R.id.rv_promo_code);
        // The promo list fills after the screen opens, so the test waits until rows are laid out.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("WELCOME50", ((TextView) list.getChildAt(0).findViewById(R.id.tv_promo_code)).getText().toString());
        // The next arrow on the first row scrolls until row 1 is fully visible; tapping that row
        // copies its code into the promo field.
        list.getChildAt(0).findViewById(R.id.iv_next).performClick();
        waitFor(() -> ((LinearLayoutManager) list.getLayoutManager()).findLastCompletelyVisibleItemPosition() == 1);
        list.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals("FEST100", text(activity, R.id.et_promo_code));

        activity.findViewById(R.id.tv_apply_code).performClick();
        // Success turns the button into "Remove", shows a toast and locks the promo field.
        waitFor(() -> text(activity, R.id.tv_apply_code).equals("Remove"));
        assertEquals("Promo code applied", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.et_promo_code).isEnabled());
        activity.findViewById(R.id.tv_apply_code).performClick();
        // Removing does not unlock the field at once: only after 100 ms of main-looper time does
        // it re-enable, with the button back on "Apply" and the field cleared.
        assertFalse(activity.findViewById(R.id.et_promo_code).isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.findViewById(R.id.et_promo_code).isEnabled());
        assertEquals("Apply", text(activity, R.id.tv_apply_code));
        assertEquals("", text(activity, R.id.et_promo_code));

        // Refusals in turn: an empty code, an unknown code, an amount of "." that is not empty but
        // does not parse, and an empty amount, each shown as an alert that assertError dismisses.
        activity.findViewById(R.id.tv_apply_code).performClick();
        assertError("Please enter promo code");
        type(activity, R.id.et_promo_code, "NOPE");
        activity.findViewById(R.id.tv_apply_code).performClick();
        assertError("Invalid promo code");
        assertEquals("Apply", text(activity, R.id.tv_apply_code));
        // A refused code leaves the field editable and the button on "Apply".
        assertTrue(activity.findViewById(R.id.et_promo_code).isEnabled());
        type(activity, R.id.et_amount, ".");
        activity.findViewById(R.id.tv_apply_code).performClick();
        assertError("Please enter valid amount");
        type(activity, R.id.et_amount, "");
        activity.findViewById(R.id.tv_apply_code).performClick();
        assertError("Please enter amount");
    }

    @Test
    public void expiredCodeAndAmountBelowMinimumAreRefused() {
        signIn();
        AddCashActivity activity = openFromDashboard();
        // Codes that exist on the stub server can still be refused, for expiry or for a minimum
        // deposit, here ₹500.
        type(activity, R.id.et_promo_code, "DIWALI19");
        activity.findViewById(R.id.tv_apply_code).performClick();
        assertError("This promo code has expired");
        type(activity, R.id.et_promo_code, "BIG500");
        activity.findViewById(R.id.tv_apply_code).performClick();
        assertError("Minimum deposit for this promo code is ₹500");
        assertEquals("Apply", text(activity, R.id.tv_apply_code));
    }

    @Test
    public void depositAsksPermissionTakesFixAndContinues() {
        signIn();
        device(false, true, "Maharashtra");
        AddCashActivity activity = openFromDashboard();
        // Proceed refuses an empty amount and a zero amount, each with its own message.
        type(activity, R.id.et_amount, "");
        activity.findViewById(R.id.tv_proceed).performClick();
        assertError("Please enter amount");
        type(activity, R.id.et_amount, "0");
        activity.findViewById(R.id.tv_proceed).performClick();
        assertError("Please enter valid amount");

        type(activity, R.id.et_amount, "100");
        activity.findViewById(R.id.tv_proceed).performClick();
        // Without the permission the screen shows LocationPermissionDialog, and its proceed button
        // requests the permission with request code 101.
        clickInDialog(dialog(activity, "LocationPermissionDialog"), R.id.tv_proceed);
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        device(true, true, "Maharashtra");
        // The grant is made on the device first, then the result is delivered by hand with 0,
        // PackageManager.PERMISSION_GRANTED, for both permissions, after which the flow continues
        // to PayInDialog.
        activity.onRequestPermissionsResult(101, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, new int[]{0, 0});

        dialog(activity, "PayInDialog");
        // The stored last location carries the state reported by the geocoder shadow.
        assertEquals("Maharashtra", MyApplication.getInstance().getDeviceLastLocation().getState());
    }

    @Test
    public void leavingBeforeTheFreshFixArrivesDropsTheDeposit() {
        signIn();
        device(true, true, "Maharashtra");
        // Built without extras and outside the dashboard, keeping the controller so the lifecycle
        // can be driven to destroy.
        ActivityController<AddCashActivity> screen = Robolectric.buildActivity(AddCashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCashActivity.class)).setup();
        waitFor(() -> text(screen.get(), R.id.tv_gst_txt).contains("%"));
        // Clearing the saved location makes proceed ask for a fresh fix.
        MyApplication.getInstance().saveDeviceLastLocationInPrefs(null);
        screen.get().findViewById(R.id.tv_proceed).performClick(); // asks for a fresh fix
        screen.pause().stop().destroy();
        shadowOf(getMainLooper()).idle(); // the fix arrives with no screen to continue the deposit on
        // The test passes if idling after destroy throws nothing and the screen stays destroyed.
        assertTrue(screen.get().isDestroyed());
    }

    @Test
    public void locationOffAsksToSwitchItOn() {
        signIn();
        // Permission granted but location mode off leads to LocationOnDialog, whose proceed opens
        // the system location settings for a result.
        device(true, false, "Maharashtra");
        AddCashActivity activity = openFromDashboard();
        activity.findViewById(R.id.tv_proceed).performClick();
        clickInDialog(dialog(activity, "LocationOnDialog"), R.id.tv_proceed);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void restrictedStateClosesTheScreen() {
        signIn();
        device(true, true, "Assam");
        AddCashActivity activity = openFromDashboard();
        // The geocoded location is stored after opening, so the test waits for it; for this state
        // proceed shows RestricatedStateDialog and its button finishes the screen.
        waitFor(() -> MyApplication.getInstance().getDeviceLastLocation() != null);
        activity.findViewById(R.id.tv_proceed).performClick();
        clickInDialog(dialog(activity, "RestricatedStateDialog"), R.id.tv_proceed);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneOptionStartsItsScreenSeveralAskWithPayInDialog() {
        signIn();
        device(true, true, "Maharashtra");
        AddCashActivity activity = openFromDashboard();
        activity.findViewById(R.id.tv_proceed).performClick();
        Dialog payIn = dialog(activity, "PayInDialog").getDialog();
        ViewGroup rows = payIn.findViewById(R.id.ll_pay_options);
        // With several gateways enabled PayInDialog lists one row each: three here, Cashfree first
        // and marked default, the third not.
        assertEquals(3, rows.getChildCount());
        assertEquals("Cashfree", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_pay_value)).getText().toString());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_default).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.tv_default).getVisibility());
        // Picking a row closes the dialog and starts that gateway's screen for a result, with the
        // chosen method as "paymentmethod" in the DATA JSON.
        rows.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhonePayPaymentActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("DATA").contains("\"paymentmethod\":\"PHONEPE\""));
        assertFalse(payIn.isShowing());

        // Leaves only CASHFREE enabled in the stub server's gateway list; the next proceed then
        // skips PayInDialog and starts the Cashfree screen directly.
        for (JsonElement g : WalletApi.data(server).getAsJsonArray("gateways")) {
            g.getAsJsonObject().addProperty("enabled", g.getAsJsonObject().get("pay_key").getAsString().equals("CASHFREE"));
        }
        started = proceedToPaymentScreen(activity);
        assertEquals(CashfreePaymentActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("DATA").contains("\"paymentmethod\":\"CASHFREE\""));
        // The payload carries the amount as a double, here 100.0.
        assertTrue(started.getStringExtra("DATA").contains("\"amount\":100.0"));
    }

    @Test
    public void paidResultUpdatesWalletAndClosesWithContestIds() {
        signIn();
        device(true, true, "Maharashtra");
        // Only Cashfree is enabled, so proceed goes straight to its payment screen without a
        // dialog.
        for (JsonElement g : WalletApi.data(server).getAsJsonArray("gateways")) {
            g.getAsJsonObject().addProperty("enabled", g.getAsJsonObject().get("pay_key").getAsString().equals("CASHFREE"));
        }
        AddCashActivity activity = openForContest();
        Intent paymentScreen = proceedToPaymentScreen(activity);
        // The payment screen's result is delivered by hand; error false leads to a toast with the
        // message and a wallet update from data.
        shadowOf(activity).receiveResult(paymentScreen, Activity.RESULT_OK,
                new Intent().putExtra("DATA", depositJson(false, "Deposit successful")));
        assertEquals("Deposit successful", ShadowToast.getTextOfLatestToast());
        UserModel user = MyApplication.getInstance().getUserModel();
        // Reads deposit_wallet from the stored user's Gson tree; it must match the 653.6 sent in
        // depositJson.
        assertEquals(653.6f, new Gson().toJsonTree(user).getAsJsonObject().getAsJsonObject("wallet").get("deposit_wallet").getAsFloat(), 0.001);
        assertTrue(activity.isFinishing());
        // On success the screen finishes with RESULT_OK and returns the contest values under
        // shifted keys: DATA2 (33) comes back as DATA, DATA1 (7) stays DATA1 and DATA3 ("150")
        // comes back as DATA2.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bundle result = shadowOf(activity).getResultIntent().getExtras();
        assertEquals(33, result.getLong("DATA"));
        assertEquals(7, result.getLong("DATA1"));
        assertEquals("150", result.getString("DATA2"));
    }

    @Test
    public void failedPaymentResultShowsMessageAndStays() {
        signIn();
        device(true, true, "Maharashtra");
        AddCashActivity activity = openFromDashboard();
        activity.findViewById(R.id.tv_proceed).performClick();
        dialog(activity, "PayInDialog").getDialog().<ViewGroup>findViewById(R.id.ll_pay_options).getChildAt(0).performClick();
        Intent paymentScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The same result code with error true counts as a failure: an alert shows the message and
        // the screen stays open.
        shadowOf(activity).receiveResult(paymentScreen, Activity.RESULT_OK, new Intent().putExtra("DATA", depositJson(true, "Payment failed")));
        assertError("Payment failed");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void largeDepositWithoutPanOpensVerificationThenGoesOn() {
        signIn("vikram@example.com");
        device(true, true, "Maharashtra");
        AddCashActivity activity = openFromDashboard();
        type(activity, R.id.et_amount, "20000");
        // For this stub user a ₹20000 deposit is held: a toast asks for PAN and
        // VerificationActivity is started, not for a result, with DATA true and DATA2 "WINNING".
        activity.findViewById(R.id.tv_proceed).performClick();
        waitFor(() -> "Please update your PAN Card".equals(ShadowToast.getTextOfLatestToast()));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("DATA", false));
        assertEquals("WINNING", intent.getStringExtra("DATA2"));

        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
        verification.findViewById(R.id.tv_submit).performClick();
        // PAN form checks in order: missing number, missing name, then format; "ABCDE1234" has
        // nine characters and is refused, while the lower-case "abcde1234f" is accepted.
        assertError("Please enter PAN number");
        type(verification, R.id.et_pan_number, "ABCDE1234");
        verification.findViewById(R.id.tv_submit).performClick();
        assertError("Please enter name as on PAN card");
        type(verification, R.id.et_pan_name, "Vikram Singh");
        verification.findViewById(R.id.tv_submit).performClick();
        assertError("Please enter a valid PAN number");
        type(verification, R.id.et_pan_number, "abcde1234f");
        verification.findViewById(R.id.tv_submit).performClick();
        // A valid PAN finishes the verification screen and stores a card that is not rejected;
        // back on Add Cash, proceed then reaches PayInDialog.
        waitFor(verification::isFinishing);
        assertNotNull(MyApplication.getInstance().getUserModel().getPancard());
        assertFalse(MyApplication.getInstance().getUserModel().getPancard().isRejected());

        activity.findViewById(R.id.tv_proceed).performClick();
        dialog(activity, "PayInDialog");
    }
}
