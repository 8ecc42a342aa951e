/*
 * Runs a wallet top-up through PhonePe and returns the server's confirmation to the caller. On
 * setup it immediately asks the server for a NETBANKING recharge. The reply, converted to a
 * JSONObject, picks one of three launches by phonePeType and targetType: a UPI app intent, a page
 * loaded in the in-screen WebView, or the PhonePe SDK's implicit intent. Each path ends in
 * callBackWalletRechargeSdk, which is fed a txnRef from the UPI app, the stored
 * merchantTransactionId, or an order id posted by the page through the JavaScript bridge. The
 * callback reply is returned in "DATA" with RESULT_OK, and a declined launch finishes with
 * RESULT_CANCELED.
 */
package com.app.ui.dialogs.paymentActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.UpiAppModel;
import com.app.model.webrequestmodel.CashFreeWalletCallBackModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.WalletRechargeEasebuzzResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.paymentActivity.adapter.UpiAppsAdapter;
import com.app.ui.main.ToolbarFragment;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.phonepe.intent.sdk.api.B2BPGRequest;
import com.phonepe.intent.sdk.api.B2BPGRequestBuilder;
import com.phonepe.intent.sdk.api.PhonePe;
import com.phonepe.intent.sdk.api.PhonePeInitException;
import com.phonepe.intent.sdk.api.models.PhonePeEnvironment;
import com.rest.WebRequestHelper;
import com.utilities.ItemClickSupport;
import com.utilities.UpiAppUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class PhonePayPaymentActivity extends AppBaseActivity {

    RecyclerView recycler_view;
    TextView tv_no_upi_apps;
    WebView web_view;
    ToolbarFragment toolbarFragment;
    /**
     * Both values stay empty until a recharge reply sets them. The callback request is sent with
     * callBackUrl, and the SDK path uses merchantTransactionId as its order id.
     */
    String callBackUrl = "";
    String merchantTransactionId = "";
    /**
     * These request codes tell onActivityResult which launch returned: 777 for the UPI app intent
     * and 778 for the PhonePe SDK intent.
     */
    private static int B2B_PG_REQUEST_CODE = 777;
    private static int B2B_PG_REQUEST_CODE1 = 778;
    JSONObject data;
    TextView tv_online_pay_card;
    TextView tv_online_pay_nb;

    /**
     * Each call decodes a fresh model from the "DATA" extra. Changes made by openAppForPayment
     * therefore never carry over to the next payment attempt.
     */
    public DepositAmountRequestModel getDepositAmountRequestModel() {

        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("DATA");
            if (isValidString(data))
                return new Gson().fromJson(data, DepositAmountRequestModel.class);
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK is initialised ahead of super.onCreate, in the RELEASE environment, with the
        // merchant id read from a string resource.
        PhonePe.init(this, PhonePeEnvironment.RELEASE, getResources().getString(com.R.string.phonepe_mearchentId), null);
        super.onCreate(savedInstanceState);
        try {
            // The package signature is only logged. An init failure here is rethrown unchecked, so
            // creating the activity fails.
            String signature = PhonePe.getPackageSignature();
            Log.e("PhonePe.getPackageSignature", signature);

        } catch (PhonePeInitException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The toolbar is set up only when the fragment is an AppBaseFragment, in which case it is
        // cast to ToolbarFragment.
        Fragment fragment = getFm().findFragmentById(com.R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = ((ToolbarFragment) fragment);
            toolbarFragment.initializeComponent();
        }

        web_view = findViewById(com.R.id.web_view);
        setupWebViewsettings();

        tv_online_pay_card = findViewById(com.R.id.tv_online_pay_card);

        // The card option stays hidden, while both buttons route their clicks to onClick.
        updateViewVisibitity(tv_online_pay_card, View.GONE);

        tv_online_pay_nb = findViewById(com.R.id.tv_online_pay_nb);
        tv_online_pay_card.setOnClickListener(this);
         tv_online_pay_nb.setOnClickListener(this);

        tv_no_upi_apps = findViewById(com.R.id.tv_no_upi_apps);
        updateViewVisibitity(tv_no_upi_apps, View.GONE);

        recycler_view = findViewById(com.R.id.recycler_view);
        try {
            // The SDK flow id is the current user's id.
            PhonePe.setFlowId(String.valueOf(getUserModel().getId()));
            PhonePe.getUpiApps();
        } catch (PhonePeInitException e) {
            e.printStackTrace();
        }

        // Without waiting for a tap, a net-banking recharge starts right away, so its server reply
        // decides the first launch.
        UpiAppModel upiAppModel = new UpiAppModel();
        upiAppModel.setPackageName("NETBANKING");
        openAppForPayment(upiAppModel);
    }

    /**
     * Shows installed UPI apps three per row, or shows the no-apps label when none are found.
     * Tapping an app starts a recharge targeted at that app's package name.
     */
    private void initializeRecyclerView() {
        try {
            List<UpiAppModel> upiAppModelList = UpiAppUtils.getInstalledUPIApps(getPackageManager());
            if (upiAppModelList.size() == 0) {
                updateViewVisibitity(tv_no_upi_apps, View.VISIBLE);
                return;
            }

            recycler_view.setLayoutManager(getGridLayoutManager(3));
            UpiAppsAdapter upiAppsAdapter = new UpiAppsAdapter(this, upiAppModelList);
            recycler_view.setAdapter(upiAppsAdapter);

            ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    openAppForPayment(upiAppModelList.get(position));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.R.id.tv_online_pay_card: {
                UpiAppModel upiAppModel = new UpiAppModel();
                upiAppModel.setPackageName("CARD");
                openAppForPayment(upiAppModel);
                break;
            }
            case com.R.id.tv_online_pay_nb: {
                UpiAppModel upiAppModel = new UpiAppModel();
                upiAppModel.setPackageName("NETBANKING");
                openAppForPayment(upiAppModel);
                break;
            }
        }
    }

    /**
     * Copies the chosen target into the deposit request. "CARD" or "NETBANKING" set
     * INSTRUMENT_TARGETAPP to that value and INSTRUMENT_TYPE to "PAY_PAGE". A UPI package name
     * sets only INSTRUMENT_TARGETAPP and leaves INSTRUMENT_TYPE as decoded from the intent.
     */
    private void openAppForPayment(UpiAppModel upiAppModel) {
        DepositAmountRequestModel depositAmountRequestModel = getDepositAmountRequestModel();
        depositAmountRequestModel.INSTRUMENT_TARGETAPP = upiAppModel.getPackageName();

        if (upiAppModel.getPackageName().equals("CARD") || upiAppModel.getPackageName().equals("NETBANKING"))
            depositAmountRequestModel.INSTRUMENT_TYPE = "PAY_PAGE";

        callWalletRechargeSdk(depositAmountRequestModel);
    }

    private void callWalletRechargeSdk(DepositAmountRequestModel requestModel) {
        displayProgressBar(false);
        getWebRequestHelper().walletRechargeSDK(requestModel, this);
    }

    /**
     * This call must follow a recharge reply, because the URL passed along is the callBackUrl
     * taken from that reply.
     */
    private void callBackWalletRechargeSdk(CashFreeWalletCallBackModel cashFreeWalletCallBackModel) {
        displayProgressBar(false);
        getWebRequestHelper().walletCallBackRechargeSDKCashfree(cashFreeWalletCallBackModel, this, callBackUrl);
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        dismissProgressBar();
        super.onWebRequestResponse(request);
        // Replies with code 401 or 412 stop here after the base class has seen them, so neither
        // handler below runs for them.
        if (request.getResponseCode() == 401 || request.getResponseCode() == 412) {
            return;
        }
        switch (request.getWebRequestId()) {

            case WebRequestHelper.ID_WALLET_RECHARGE_SDK:
                handleWalletRechargeResponse(request);
                break;
            case WebRequestHelper.ID_WALLET_CALLBACK_RECHARGE_SDK:
                handleWalletCallBackRechargeResponse(request);
                break;
        }
    }

    /**
     * Converts the server's recharge data into a JSONObject, stores the callback URL and
     * transaction id, and launches the payment. A null response returns without finishing. An
     * error flag or empty data shows the server message and closes the screen, as does any
     * exception.
     */
    private void handleWalletRechargeResponse(WebRequest request) {
        try {
            WalletRechargeEasebuzzResponseModel responseModel = request.getResponsePojo(WalletRechargeEasebuzzResponseModel.class);

            if (responseModel == null)
                return;

            if (responseModel.isError() || responseModel.getData() == null || responseModel.getData().isEmpty()) {
                showCustomToast(responseModel.getMessage());
                finish();
                return;
            }

            JSONObject jsonObject = new JSONObject();

            for (Map.Entry<String, Object> entry : responseModel.getData().entrySet()) {

                // A TreeMap value is copied one level deep into a nested JSONObject, and any other
                // value is put as it is.
                if (entry.getValue() instanceof TreeMap<?, ?>) {
                    JSONObject jsonObjectInner = new JSONObject();

                    for (Map.Entry<String, Object> entry1 : ((TreeMap<String, Object>) entry.getValue()).entrySet()) {
                        jsonObjectInner.put(entry1.getKey(), entry1.getValue());
                    }
                    jsonObject.put(entry.getKey(), jsonObjectInner);
                } else {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            data = jsonObject;
            // A missing "callback_url" makes getString throw, which lands in the catch and closes
            // the screen. merchantTransactionId falls back to "" through optString.
            callBackUrl = jsonObject.getString("callback_url");
            merchantTransactionId = data.optString("merchantTransactionId");
            startPayment(data);

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    /**
     * Ends the flow by serialising the server's callback reply as JSON into "DATA" with RESULT_OK.
     * A parsing exception is only printed, and the screen stays open.
     */
    private void handleWalletCallBackRechargeResponse(WebRequest request) {

        try {
            DepositWalletResponseModel responseModel = request.getResponsePojo(DepositWalletResponseModel.class);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("DATA", new Gson().toJson(responseModel));
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * All seven keys are read up front with getString, so any missing key throws before a launch.
     * The catch below only prints the error, leaving the screen open. phonePeType "1" uses the
     * server-built intent URL, "2" uses the SDK, and any other value launches nothing.
     */
    private void startPayment(JSONObject jsonObject) {

        try {
            String base64Body = jsonObject.getString("base64Body");
            String checksum = jsonObject.getString("X_VERIFY");
            String apiEndPoint = jsonObject.getString("apiEndPoint");
            String targetType = jsonObject.getString("targetType");
            String targetApp = jsonObject.getString("targetApp");
            String intentUrlResponse = jsonObject.getString("intentUrlResponse");
            String phonePeType = jsonObject.getString("phonePeType");
            if (phonePeType.equals("1")) {
                // With UPI_INTENT, intentUrlResponse opens as ACTION_VIEW restricted to the
                // targetApp package. Any other target type shows the WebView and loads the same
                // URL, and that page then reports back through RESPONSE_HANDLER.
                if (targetType.equals("UPI_INTENT")) {
                    try {
                        Intent upIntent = new Intent();
                        upIntent.setAction(Intent.ACTION_VIEW);
                        upIntent.setData(Uri.parse(intentUrlResponse));
                        upIntent.setPackage(targetApp);
                        startActivityForResult(upIntent, B2B_PG_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    updateViewVisibitity(web_view, View.VISIBLE);
                    web_view.loadUrl(intentUrlResponse);
                }
            } else if (phonePeType.equals("2")) {
                // The encoded body, its X_VERIFY checksum, and the endpoint from the reply are
                // handed to the SDK. The implicit intent is requested with an empty package
                // string.
                B2BPGRequest b2BPGRequest = new B2BPGRequestBuilder()
                        .setData(base64Body)
                        .setChecksum(checksum)
                        .setUrl(apiEndPoint)
                        .build();

                try {
                    Intent intent = PhonePe.getImplicitIntent(this, b2BPGRequest, "");
                    startActivityForResult(intent, B2B_PG_REQUEST_CODE1);

                } catch (PhonePeInitException e) {
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Resolves launches started by startPayment. An OK result leads to the server callback, and
     * anything else returns RESULT_CANCELED and closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == B2B_PG_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    CashFreeWalletCallBackModel cashFreeWalletCallBackModel = new CashFreeWalletCallBackModel();
                    for (String key : bundle.keySet()) {
                        if (bundle.getString(key) != null) {

                            // Only a non-null "txnRef" string becomes the order id. If none is
                            // found, the callback still runs with the model's default orderId.
                            if (key.equals("txnRef")) {
                                cashFreeWalletCallBackModel.orderId = bundle.getString(key);
                                break;
                            }
                        }
                    }
                    callBackWalletRechargeSdk(cashFreeWalletCallBackModel);
                    return;
                }
            }
            // This is reached for a non-OK result or an OK result without extras.
            setResult(RESULT_CANCELED, null);
            finish();
        } else if (requestCode == B2B_PG_REQUEST_CODE1) {
            if (resultCode == RESULT_OK) {
                CashFreeWalletCallBackModel cashFreeWalletCallBackModel = new CashFreeWalletCallBackModel();
                // On the SDK path the order id is the merchantTransactionId stored from the
                // recharge reply.
                cashFreeWalletCallBackModel.orderId = merchantTransactionId;
                callBackWalletRechargeSdk(cashFreeWalletCallBackModel);
            } else {
                setResult(RESULT_CANCELED, null);
                finish();
            }

        }
    }

    private void setupWebViewsettings() {
        // JavaScript must stay enabled for the payment page and for the RESPONSE_HANDLER bridge it
        // calls.
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setSupportMultipleWindows(false);
        web_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_view.getSettings().setDomStorageEnabled(true);
        web_view.addJavascriptInterface(new ResponseHandleInterface(), ResponseHandleInterface.NAME);
        web_view.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                request.getUrl().toString();

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only host-lookup failures show the network error message; every other error gets
                // the default handling alone.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    showNetWorkErrorMessage();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the WebView is shown, back first walks its history and then hides the view instead
        // of leaving. Only when the view is hidden does back close the activity.
        if (web_view.getVisibility() == View.VISIBLE) {
            if (web_view.canGoBack()) {
                web_view.goBack();
            } else {
                updateViewVisibitity(web_view, View.GONE);
            }
            return;
        }

        super.onBackPressed();
    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_payment_phonepay;
    }

    /**
     * This is the bridge object the payment page calls as RESPONSE_HANDLER.handleResponse(orderId)
     * to report the finished order.
     */
    class ResponseHandleInterface {
        public static final String NAME = "RESPONSE_HANDLER";

        @JavascriptInterface
        public void handleResponse(final String orderId) {
            MyApplication.getInstance().printLog(ResponseHandleInterface.class.getSimpleName(), "handleResponse : " + orderId);

            // JavascriptInterface methods run on a WebView background thread, so the callback
            // request is posted to the UI thread. It is skipped once the activity is finishing.
            if (!PhonePayPaymentActivity.this.isFinishing())
                PhonePayPaymentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CashFreeWalletCallBackModel cashFreeWalletCallBackModel = new CashFreeWalletCallBackModel();
                        cashFreeWalletCallBackModel.orderId = orderId;
                        callBackWalletRechargeSdk(cashFreeWalletCallBackModel);
                    }
                });
        }
    }
}
