/*
 * Tests the payment screens end to end against the local ApiServer. Each screen is opened with an
 * Intent carrying a DepositAmountRequestModel as JSON under DATA. Each test then checks what the
 * screen returns and what the server's deposit wallet holds afterwards. Payment success is
 * switched on per test through PaymentApi's gatewaysPay and the static stubAnswerPaid flags on the
 * gateway SDK classes. Paid paths must end with a 100 credit and a deposit of 600. Unpaid paths
 * must end with RESULT_CANCELED or an error reply, with the deposit still 500.
 */
package com.app.ui.dialogs.paymentActivity;

import static android.app.Activity.RESULT_CANCELED;
import static android.os.Looper.getMainLooper;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppTestBase;
import com.app.model.DeviceLastLocation;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.stubserver.PaymentApi;
import com.app.stubserver.WalletApi;
import com.app.ui.MyApplication;
import com.app.ui.main.addcash.AddCashActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.cashfree.pg.api.CFPaymentGatewayService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.paytm.pgsdk.TransactionManager;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.weipl.checkout.WLCheckoutActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Each gateway's screen started with the Intent AddCashFragment builds (DATA, paymentmethod); Asha's deposit wallet is 500. */
public class PaymentActivitiesTest extends AppTestBase {

    @After
    public void resetStandIns() {
        // The flags are static and outlive a test in the same JVM, so each is reset; otherwise a
        // paid test would let a later unpaid test pay.
        CFPaymentGatewayService.stubAnswerPaid = false;
        TransactionManager.stubAnswerPaid = false;
        PayUCheckoutPro.stubAnswerPaid = false;
        PayUCheckoutPro.stubMerchantResponse = null;
        WLCheckoutActivity.stubAnswerPaid = false;
    }

    private <A extends Activity> A open(Class<A> screen, String payKey, float amount) {
        // Sign-in comes before the activity is built, so the screen has a user from its first
        // lifecycle call.
        signIn();
        DepositAmountRequestModel model = new DepositAmountRequestModel();
        model.amount = amount;
        model.paymentmethod = payKey;
        Bundle bundle = new Bundle();
        // The model goes in as a JSON string, not a Parcelable: amount 100 with "CASHFREE" gives
        // "amount":100.0 and "paymentmethod":"CASHFREE" alongside the model's other non-null
        // fields.
        bundle.putString("DATA", new Gson().toJson(model));
        // setup() runs the screen through create, start and resume, so whatever it requests on
        // start is already queued when this returns.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle)).setup().get();
    }

    /** The gateway stand-ins take this test's payment, so the server's callback confirms it. */
    private void gatewaysPay() {
        PaymentApi.of(server).gatewaysPay = true;
    }

    private float serverDeposit() {
        // Reads the server's own record for its first user, not the app's copy, so it shows what
        // was really credited.
        return server.users.get(0).json.getAsJsonObject("wallet").get("deposit_wallet").getAsFloat();
    }

    /** The screen's answer to AddCash (request 205): RESULT_OK with the server's callback reply. */
    private JsonObject result(Activity screen) {
        // The result is read only after the screen finishes, so a screen that never finishes fails
        // here with a timeout.
        waitFor(screen::isFinishing);
        assertEquals(RESULT_OK, shadowOf(screen).getResultCode());
        return JsonParser.parseString(shadowOf(screen).getResultIntent().getStringExtra("DATA")).getAsJsonObject();
    }

    private void assertCredited(Activity screen) {
        JsonObject reply = result(screen);
        assertFalse(reply.get("error").getAsBoolean());
        assertEquals("\u20B9100.00 added to your wallet", reply.get("message").getAsString());
        // Checks both sides: the balance in the reply and the server's stored balance must be 500
        // + 100 = 600.
        assertEquals(600, reply.getAsJsonObject("data").get("deposit_wallet").getAsFloat(), 0);
        assertEquals(600, serverDeposit(), 0);
    }

    private void assertClosedUnpaid(Activity screen, String toast) {
        waitFor(screen::isFinishing);
        // Reads the latest toast, so the expected message must be the last toast shown before the
        // screen finishes.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(500, serverDeposit(), 0);
    }

    private IntentForResult startedForResult(Activity screen) {
        // peek first, so waiting does not consume the started intent; the get call then takes it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private static String http(String url, String postJson) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A null postJson makes a plain GET; with a body, setDoOutput makes HttpURLConnection send
        // a POST.
        if (postJson != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(postJson.getBytes(StandardCharsets.UTF_8));
        }
        // Status codes of 400 and above make getInputStream throw, which fails the test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The shown payment page; returns the order its Pay button reports (null when it offers no payment). */
    private String shownPage(WebView webView) throws Exception {
        // Waits until the screen makes its WebView visible, after it has loaded its page.
        waitFor(() -> webView.getVisibility() == View.VISIBLE);
        // Fetches the page again by the URL the WebView last loaded and scans the HTML for the Pay
        // button's call; a page containing handleResponse('ORDER1001') yields ORDER1001.
        Matcher m = Pattern.compile("RESPONSE_HANDLER\\.handleResponse\\('(\\w+)'\\)").matcher(http(shadowOf(webView).getLastLoadedUrl(), null));
        return m.find() ? m.group(1) : null;
    }

    /** Robolectric runs no JavaScript: the bridge is called as the page's button would. */
    private static void pageReports(WebView webView, String orderId) throws Exception {
        // Looks up the object the screen registered under RESPONSE_HANDLER and calls its
        // handleResponse(String) by reflection, so the screen's own bridge code runs.
        Object bridge = shadowOf(webView).getJavascriptInterface("RESPONSE_HANDLER");
        bridge.getClass().getMethod("handleResponse", String.class).invoke(bridge, orderId);
    }

    @Test
    public void easebuzzFromAddCashCreditsTheWallet() throws Exception {
        signIn();
        DeviceLastLocation here = new DeviceLastLocation();
        here.setState("Maharashtra");
        MyApplication.getInstance().saveDeviceLastLocationInPrefs(here);
        // Leaves only the EASEBUZZ gateway enabled in the server's wallet data.
        for (JsonElement g : WalletApi.data(server).getAsJsonArray("gateways"))
            g.getAsJsonObject().addProperty("enabled", g.getAsJsonObject().get("pay_key").getAsString().equals("EASEBUZZ"));
        gatewaysPay();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.tv_add_cash).performClick();
        // The intent the dashboard started is replayed into a real AddCashActivity, since
        // Robolectric records started activities but does not launch them.
        AddCashActivity addCash = Robolectric.buildActivity(AddCashActivity.class, startedForResult(dashboard).intent).setup().get();
        TextView amount = addCash.findViewById(R.id.et_amount);
        // Waits until tv_gst_txt shows a "%" before typing, so the amount is entered only after
        // that text has been filled in.
        waitFor(() -> ((TextView) addCash.findViewById(R.id.tv_gst_txt)).getText().toString().contains("%"));
        amount.setText("100");
        addCash.findViewById(R.id.tv_proceed).performClick();
        IntentForResult started = startedForResult(addCash);
        EasebuzzPaymentActivity screen = Robolectric.buildActivity(EasebuzzPaymentActivity.class, started.intent).setup().get();
        pageReports(screen.web_view, shownPage(screen.web_view));
        assertCredited(screen);
        // Hands the payment screen's result back to Add Cash through its activity result, as the
        // system would.
        shadowOf(addCash).receiveResult(started.intent, RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("\u20B9100.00 added to your wallet", ShadowToast.getTextOfLatestToast());
        // Reads the app's cached user through Gson to check that the local wallet also shows 600,
        // not just the server.
        JsonObject user = new Gson().toJsonTree(MyApplication.getInstance().getUserModel()).getAsJsonObject();
        assertEquals(600, user.getAsJsonObject("wallet").get("deposit_wallet").getAsFloat(), 0);
        assertTrue(addCash.isFinishing());
    }

    @Test
    public void cashfreePaid() {
        gatewaysPay();
        CFPaymentGatewayService.stubAnswerPaid = true;
        assertCredited(open(CashfreePaymentActivity.class, "CASHFREE", 100));
    }

    @Test
    public void cashfreeUnpaidInSandboxShowsFailure() {
        // No success flag is set, so the screen must close with the failure toast and credit
        // nothing.
        assertClosedUnpaid(open(CashfreePaymentActivity.class, "CASHFREE", 100), "ORDER1001:Payment not completed (SANDBOX)");
    }

    @Test
    public void paytmPaid() {
        gatewaysPay();
        TransactionManager.stubAnswerPaid = true;
        assertCredited(open(PayTmPaymentActivity.class, "PAYTM", 100));
    }

    @Test
    public void paytmCancelShowsMessageAndStays() {
        PayTmPaymentActivity screen = open(PayTmPaymentActivity.class, "PAYTM", 100);
        // A cancel keeps the screen open, so the test waits for the toast instead of for finish.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Transaction cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(500, serverDeposit(), 0);
    }

    @Test
    public void paytmAppAnswersThroughActivityResult() throws Exception {
        gatewaysPay();
        PayTmPaymentActivity screen = open(PayTmPaymentActivity.class, "PAYTM", 100);
        waitFor(() -> screen.data != null);
        // Builds the app's answer around the order id the screen received, with STATUS
        // TXN_SUCCESS.
        String response = "{\"ORDERID\":\"" + screen.data.getString("orderid") + "\",\"STATUS\":\"TXN_SUCCESS\"}";
        // Calls onActivityResult directly with the screen's own requestCode, in place of a reply
        // from another app.
        screen.onActivityResult(screen.requestCode, RESULT_OK, new Intent().putExtra("response", response));
        assertCredited(screen);
    }

    @Test
    public void payuPaidAfterHashRoundTrip() throws Exception {
        gatewaysPay();
        PayuPaymentActivity screen = open(PayuPaymentActivity.class, "PAYU", 100);
        // Polls without idling the looper, so the queued answer is not run until the merchant
        // response and the paid flag below are set.
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(5); // the order's answer is queued
        // PayU's server confirms to the merchant's success URL (payu_surl); the SDK hands the merchant's reply to the app.
        PayUCheckoutPro.stubMerchantResponse = http(server.baseUrl() + "api/wallet_callback", "{\"orderId\":\"ORDER1001\"}");
        // Both fields are set before assertCredited idles the looper, so the queued answer sees
        // them.
        PayUCheckoutPro.stubAnswerPaid = true;
        assertCredited(screen);
        // The success URL the screen received must be the server's wallet_callback, the same URL
        // posted to above.
        assertEquals(server.baseUrl() + "api/wallet_callback", screen.data.getString("payu_surl"));
    }

    @Test
    public void payuCancelled() {
        assertClosedUnpaid(open(PayuPaymentActivity.class, "PAYU", 100), "Cancelled By User.");
    }

    @Test
    public void worldlinePaid() {
        gatewaysPay();
        WLCheckoutActivity.stubAnswerPaid = true;
        assertCredited(open(PayNImoPaymentActivity.class, "PAYNIMO", 100));
    }

    @Test
    public void worldlineError() {
        assertClosedUnpaid(open(PayNImoPaymentActivity.class, "PAYNIMO", 100),
                "Payment failed: {\"error_code\":\"cancelled\",\"txnId\":\"ORDER1001\"}");
    }

    @Test
    public void phonePeSdkIntentPaid() {
        gatewaysPay();
        PhonePayPaymentActivity screen = open(PhonePayPaymentActivity.class, "PHONEPE", 100);
        IntentForResult started = startedForResult(screen);
        assertEquals("com.phonepe.app", started.intent.getPackage());
        assertEquals(778, started.requestCode);
        // The result comes back with the intent the screen started, so it reaches the screen's own
        // result handling.
        shadowOf(screen).receiveResult(started.intent, RESULT_OK, new Intent());
        assertCredited(screen);
    }

    @Test
    public void phonePeSdkIntentCancelled() {
        PhonePayPaymentActivity screen = open(PhonePayPaymentActivity.class, "PHONEPE", 100);
        shadowOf(screen).receiveResult(startedForResult(screen).intent, RESULT_CANCELED, new Intent());
        waitFor(screen::isFinishing);
        assertEquals(RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(500, serverDeposit(), 0);
    }

    @Test
    public void phonePeWebPagePaid() throws Exception {
        // With phonePeType "1" the screen shows a web page instead of starting an app, and the
        // test drives that page through its bridge.
        PaymentApi.of(server).gateways.getAsJsonObject("PHONEPE").addProperty("phonePeType", "1");
        gatewaysPay();
        PhonePayPaymentActivity screen = open(PhonePayPaymentActivity.class, "PHONEPE", 100);
        pageReports(screen.web_view, shownPage(screen.web_view));
        assertCredited(screen);
    }

    private void installUpiApp() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.upi";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // This label is the text payWithListedUpiApp expects to see in the list.
        app.applicationInfo.nonLocalizedLabel = "Test UPI";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(app);
        ComponentName pay = new ComponentName(app.packageName, "com.example.upi.Pay");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("upi");
        packages.addActivityIfNotPresent(pay);
        packages.addIntentFilterForActivity(pay, filter);
    }

    private IntentForResult payWithListedUpiApp(PlanetCPaymentActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Exactly one row means the registered app is the only one found.
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(visibleTexts(screen).contains("Test UPI"));
        list.getChildAt(0).performClick();
        IntentForResult started = startedForResult(screen);
        assertEquals("com.example.upi", started.intent.getPackage());
        // The tr parameter of the UPI link must carry the order id, ORDER1001 here.
        assertEquals("ORDER1001", started.intent.getData().getQueryParameter("tr"));
        return started;
    }

    @Test
    public void planetCPaidSendsMerchantTransactionId() {
        gatewaysPay();
        installUpiApp();
        PlanetCPaymentActivity screen = open(PlanetCPaymentActivity.class, "PLANETC", 100);
        IntentForResult started = payWithListedUpiApp(screen);
        // RESULT_OK with a txnRef extra, the shape of a successful UPI app answer in this test.
        shadowOf(screen).receiveResult(started.intent, RESULT_OK, new Intent().putExtra("txnRef", "UPI-REF-77"));
        assertCredited(screen);
    }

    @Test
    public void planetCFailedUpiAnswerCreditsNothing() {
        installUpiApp();
        PlanetCPaymentActivity screen = open(PlanetCPaymentActivity.class, "PLANETC", 170);
        IntentForResult started = payWithListedUpiApp(screen);
        // Status FAILURE comes with RESULT_OK, yet the screen must finish with an error reply and
        // credit nothing.
        shadowOf(screen).receiveResult(started.intent, RESULT_OK, new Intent().putExtra("Status", "FAILURE"));
        JsonObject reply = result(screen);
        assertTrue(reply.get("error").getAsBoolean());
        assertEquals("Payment not received for this order", reply.get("message").getAsString());
        assertEquals(500, serverDeposit(), 0);
    }

    @Test
    public void planetCUpiAppCancelledKeepsScreen() {
        installUpiApp();
        PlanetCPaymentActivity screen = open(PlanetCPaymentActivity.class, "PLANETC", 100);
        // RESULT_CANCELED from the UPI app must leave the screen open and the wallet unchanged.
        shadowOf(screen).receiveResult(payWithListedUpiApp(screen).intent, RESULT_CANCELED, new Intent());
        assertFalse(screen.isFinishing());
        assertEquals(500, serverDeposit(), 0);
    }

    @Test
    public void planetCWithoutUpiAppsSaysSo() {
        PlanetCPaymentActivity screen = open(PlanetCPaymentActivity.class, "PLANETC", 100);
        // With no UPI app registered the list stays empty and the message is shown instead.
        assertTrue(visibleTexts(screen).contains("No UPI app found on this device"));
    }

    @Test
    public void easebuzzPaidOnItsPage() throws Exception {
        gatewaysPay();
        EasebuzzPaymentActivity screen = open(EasebuzzPaymentActivity.class, "EASEBUZZ", 100);
        pageReports(screen.web_view, shownPage(screen.web_view));
        assertCredited(screen);
    }

    @Test
    public void easebuzzPageOffersNoPaymentByDefault() throws Exception {
        EasebuzzPaymentActivity screen = open(EasebuzzPaymentActivity.class, "EASEBUZZ", 100);
        // Without gatewaysPay the page carries no handleResponse call, so shownPage returns null.
        assertEquals(null, shownPage(screen.web_view));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(500, serverDeposit(), 0);
    }

    @Test
    public void razorpayPaidOnItsPage() throws Exception {
        gatewaysPay();
        RazorPayPaymentActivity screen = open(RazorPayPaymentActivity.class, "RAZORPAY", 100);
        pageReports(screen.web_view, shownPage(screen.web_view));
        assertCredited(screen);
    }

    @Test
    public void amountBelowGatewayMinimumShowsMessageAndCloses() {
        // 5 is below the 10 minimum in the expected message, so the screen closes with that toast
        // and nothing is paid.
        assertClosedUnpaid(open(CashfreePaymentActivity.class, "CASHFREE", 5), "Amount must be between \u20B910 and \u20B9100000");
    }

    @Test
    public void orderIsCreditedOnlyOnce() throws Exception {
        gatewaysPay();
        EasebuzzPaymentActivity first = open(EasebuzzPaymentActivity.class, "EASEBUZZ", 100);
        String paidOrder = shownPage(first.web_view);
        pageReports(first.web_view, paidOrder);
        assertCredited(first);
        EasebuzzPaymentActivity second = open(EasebuzzPaymentActivity.class, "EASEBUZZ", 100);
        shownPage(second.web_view);
        // Reports the already credited order from a second screen; the server must refuse it, and
        // the deposit must stay 600.
        pageReports(second.web_view, paidOrder);
        JsonObject reply = result(second);
        assertTrue(reply.get("error").getAsBoolean());
        assertEquals("This order was already credited", reply.get("message").getAsString());
        assertEquals(600, serverDeposit(), 0);
    }

    @Test
    public void unknownOrderIsRefused() throws Exception {
        EasebuzzPaymentActivity screen = open(EasebuzzPaymentActivity.class, "EASEBUZZ", 100);
        shownPage(screen.web_view);
        // An order id the server never issued must be refused, with nothing credited.
        pageReports(screen.web_view, "ORDER9999");
        assertEquals("Unknown order", result(screen).get("message").getAsString());
        assertEquals(500, serverDeposit(), 0);
    }
}
