/*
 * Runs in two requests joined by shared state. initializeComponent prepares the WebView and its
 * bridge, then sends the recharge request built from the DATA extra. handleWalletRechargeResponse
 * keeps callback_url in callBackUrl and loads payment_url. When the page calls handleResponse with
 * an order id, the callback request goes to that stored URL, and its reply becomes the activity's
 * result.
 */
package com.app.ui.dialogs.paymentActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.CashFreeWalletCallBackModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.WalletRechargeEasebuzzResponseModel;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

/**
 * Gateway without an SDK: the recharge response names the gateway's payment page ("payment_url"),
 * shown in the WebView; the page reports the paid order through the RESPONSE_HANDLER bridge, which
 * is sent to the callback URL. The server's reply goes back as "DATA" with RESULT_OK.
 */
public class EasebuzzPaymentActivity extends AppBaseActivity {
    WebView web_view;
    /**
     * Set from the recharge response; the callback request is posted to this URL.
     */
    String callBackUrl = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_payment;
    }

    /**
     * Returns null when there are no extras or when isValidString rejects DATA; otherwise DATA is
     * parsed from JSON.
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
    public void initializeComponent() {
        super.initializeComponent();
        web_view = findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setDomStorageEnabled(true);
        // Registered before any page is loaded, so the payment page can reach the bridge from its
        // first load.
        web_view.addJavascriptInterface(new ResponseHandleInterface(), ResponseHandleInterface.NAME);
        displayProgressBar(false);
        // Its reply arrives in onWebRequestResponse under ID_WALLET_RECHARGE_SDK.
        getWebRequestHelper().walletRechargeSDK(getDepositAmountRequestModel(), this);
    }

    private void callBackWalletRechargeSdk(CashFreeWalletCallBackModel model) {
        displayProgressBar(false);
        getWebRequestHelper().walletCallBackRechargeSDKCashfree(model, this, callBackUrl);
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // Dismissed first so the progress bar also goes away on the early return for 401 and 412.
        dismissProgressBar();
        super.onWebRequestResponse(request);
        // For these codes nothing beyond the base handling in super runs.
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

    private void handleWalletRechargeResponse(WebRequest request) {
        WalletRechargeEasebuzzResponseModel model = request.getResponsePojo(WalletRechargeEasebuzzResponseModel.class);
        if (model == null)
            return;
        // An error flag or a null or empty data map shows the server message and closes without
        // calling setResult, so the caller gets Android's default RESULT_CANCELED.
        if (model.isError() || model.getData() == null || model.getData().isEmpty()) {
            showCustomToast(model.getMessage());
            finish();
            return;
        }
        // String.valueOf turns a missing key into the text "null" rather than throwing.
        callBackUrl = String.valueOf(model.getData().get("callback_url"));
        updateViewVisibitity(web_view, View.VISIBLE);
        // payment_url must be a String for this cast to succeed.
        web_view.loadUrl((String) model.getData().get("payment_url"));
    }

    private void handleWalletCallBackRechargeResponse(WebRequest request) {
        // The reply is passed on whatever its error flag; the caller must inspect the serialized
        // model.
        DepositWalletResponseModel model = request.getResponsePojo(DepositWalletResponseModel.class);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("DATA", new Gson().toJson(model));
        intent.putExtras(bundle);
        // RESULT_OK means only that the callback request got a reply; success is read from DATA.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    class ResponseHandleInterface {
        public static final String NAME = "RESPONSE_HANDLER";

        /** Called by the payment page off the UI thread. */
        @JavascriptInterface
        public void handleResponse(final String orderId) {
            // Once the activity is finishing, a late call from the page starts no callback
            // request.
            if (isFinishing())
                return;
            // JavaScript bridge methods run on a WebView background thread, so the progress bar
            // and request are started on the UI thread.
            runOnUiThread(() -> {
                CashFreeWalletCallBackModel model = new CashFreeWalletCallBackModel();
                model.orderId = orderId;
                callBackWalletRechargeSdk(model);
            });
        }
    }
}
