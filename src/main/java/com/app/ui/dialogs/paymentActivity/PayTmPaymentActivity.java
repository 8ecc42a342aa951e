/*
 * Runs one wallet deposit through the Paytm transaction SDK and hands the server's deposit result
 * back to the caller. As in the other flows, the "DATA" deposit request goes to the server first.
 * Fields from its response build a PaytmOrder, and a TransactionManager is started under
 * requestCode. The result comes back either through onTransactionResponse or through
 * onActivityResult as a "response" JSON string. Both paths reach handlePaymentSuccess, which posts
 * "ORDERID" to the saved callback URL using the Cashfree callback model. The callback reply is
 * returned as a "DATA" extra with RESULT_OK.
 */
package com.app.ui.dialogs.paymentActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.CashFreeWalletCallBackModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.WalletRechargeCashfreeResponseModel;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.TransactionManager;
import com.rest.WebRequestHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTmPaymentActivity extends AppBaseActivity {
    JSONObject data;
    /**
     * Passed to startTransaction and checked in onActivityResult, where this.requestCode is needed
     * because the parameter has the same name.
     */
    public final int requestCode = 102;
    /**
     * Filled from the recharge response before the transaction starts.
     */
    String callBackUrl = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_payment;
    }

    /**
     * Returns null when there are no extras or "DATA" fails isValidString, and that null is passed
     * straight into walletRechargeSDK.
     */
    public DepositAmountRequestModel getDepositAmountRequestModel() {
        DepositAmountRequestModel mModel = null;
        if (getIntent().getExtras() != null) {
            String mData = getIntent().getExtras().getString("DATA");
            if (isValidString(mData)) {
                mModel = new Gson().fromJson(mData, DepositAmountRequestModel.class);
            }
        }
        return mModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The first server request is triggered only here, after the base class has set up the
        // layout.
        callWalletRechargeSdk();
    }

    private void callWalletRechargeSdk() {
        displayProgressBar(false);
        getWebRequestHelper().walletRechargeSDK(getDepositAmountRequestModel(), this);
    }

    private void callBackWalletRechargeSdk(CashFreeWalletCallBackModel cashFreeWalletCallBackModel) {
        displayProgressBar(false);
        // Reuses the Cashfree callback model and request, so the Paytm order id travels in its
        // orderId field.
        getWebRequestHelper().walletCallBackRechargeSDKCashfree(cashFreeWalletCallBackModel, this, callBackUrl);
    }

    @Override
    public void onWebRequestResponse(WebRequest mRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(mRequest);
        // For 401 and 412 the base class has already handled the response, so neither handler
        // runs.
        if (mRequest.getResponseCode() == 401 || mRequest.getResponseCode() == 412) {
            return;
        }
        switch (mRequest.getWebRequestId()) {

            case WebRequestHelper.ID_WALLET_RECHARGE_SDK:
                handleWalletRechargeResponse(mRequest);
                break;
            case WebRequestHelper.ID_WALLET_CALLBACK_RECHARGE_SDK:
                handleWalletCallBackRechargeResponse(mRequest);
                break;

        }
    }

    private void handleWalletRechargeResponse(WebRequest mRequest) {
        try {
            // The recharge response is parsed with the Cashfree response model, and its data map
            // carries the Paytm fields.
            WalletRechargeCashfreeResponseModel responseModel = mRequest.getResponsePojo(WalletRechargeCashfreeResponseModel.class);
            // A null body returns without finishing, which leaves the activity open.
            if (responseModel == null) return;
            if (!responseModel.isError() && responseModel.getData() != null && !responseModel.getData().isEmpty()){
                // Convert the response map (one level of nested maps) into a JSONObject
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, Object> entry : responseModel.getData().entrySet()) {

                    // Only TreeMap values are expanded, one level deep, into nested JSONObjects.
                    if (entry.getValue() instanceof TreeMap<?,?>) {
                        JSONObject jsonObject1 = new JSONObject();
                        for (Map.Entry<String, Object> entry1 : ((TreeMap<String, Object>) entry.getValue()).entrySet()) {
                            jsonObject1.put(entry1.getKey(), entry1.getValue());
                        }

                        jsonObject.put(entry.getKey(), jsonObject1);
                    } else
                        jsonObject.put(entry.getKey(), entry.getValue());
                }
            this.data = jsonObject;
                // A missing callback_url throws, and the catch finishes the activity. The key
                // stays in data, but startPayment reads only named fields.
                callBackUrl = data.getString("callback_url");
                startPayment(this.data);
            } else {
                // A set error flag, null data or empty data each show the server message and close
                // the activity with no result.
                showCustomToast(responseModel.getMessage());
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void handleWalletCallBackRechargeResponse(WebRequest mRequest) {
        try {
            DepositWalletResponseModel responseModel = mRequest.getResponsePojo(DepositWalletResponseModel.class);
            Intent mIntent = new Intent();
            Bundle bundle = new Bundle();
            // Serializes the callback reply under the same "DATA" key, and setResult runs before
            // finish so the caller receives it.
            bundle.putString("DATA", new Gson().toJson(responseModel));
            mIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, mIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPayment(final JSONObject response) {
        try {
            // Any missing field among orderid, mid, txnToken, amount, paytm_callback_url or
            // paytm_payment_page_url throws, and the catch toasts the message and finishes.
            PaytmOrder order = new PaytmOrder(response.getString("orderid"),
                    response.getString("mid"),
                    response.getString("txnToken"),
                    response.getString("amount"),
                    response.getString("paytm_callback_url"));

            String paytm_payment_page_url = response.getString("paytm_payment_page_url");

            TransactionManager transactionManager = new TransactionManager(order, new PaytmPaymentTransactionCallback() {
                @Override
                public void onTransactionResponse(Bundle inResponse) {
                    // Any transaction response goes straight to handlePaymentSuccess without
                    // reading its status; the server callback decides the outcome.
                    PayTmPaymentActivity.this.handlePaymentSuccess(inResponse);
                }

                @Override
                public void networkNotAvailable() {
                    try {
                        // This and the error callbacks below only toast, and each swallows its own
                        // exception. They do not finish, so the activity stays open.
                        showCustomToast("Please check your internet connection.");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onErrorProceed(String inMsg) {
                    try {
                        showCustomToast(inMsg);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void clientAuthenticationFailed(String inMsg) {
                    try {
                        showCustomToast(inMsg);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void someUIErrorOccurred(String inErrorMessage) {
                    try {
                        showCustomToast(inErrorMessage);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                    try {
                        showCustomToast(inErrorMessage + " | " + inFailingUrl + " | " + iniErrorCode);
                    } catch (Exception e) {
                    }
                }

                // A back-press cancel does nothing here, so no toast is shown and nothing
                // finishes.
                @Override
                public void onBackPressedCancelTransaction() {

                }

                @Override
                public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                    try {
                        showCustomToast(inErrorMessage);
                    } catch (Exception e) {
                    }
                }
            });
            transactionManager.setShowPaymentUrl(paytm_payment_page_url);
            // The result may also come back through onActivityResult under the same requestCode.
            transactionManager.startTransaction(this, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            showCustomToast(e.getMessage());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold: an intent, this request code and a valid "response"
        // string. Any other case falls through to finish with no result, so the caller sees
        // RESULT_CANCELED.
        if (data != null && requestCode == this.requestCode && isValidString(data.getStringExtra("response"))) {
            try {
                // Copy the JSON response fields into a bundle for handlePaymentSuccess
                JSONObject jsonObject = new JSONObject(data.getStringExtra("response"));
                Iterator<String> iterator = jsonObject.keys();
                Bundle inResponse = new Bundle();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    // Every value is stored through toString, so the number 100 becomes "100" and
                    // getString in handlePaymentSuccess can read it.
                    inResponse.putString(key, jsonObject.get(key).toString());
                }
                handlePaymentSuccess(inResponse);
                // Returns so the activity stays open until the callback reply arrives; a
                // JSONException instead falls through to finish.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    private void handlePaymentSuccess(Bundle inResponse){
        CashFreeWalletCallBackModel cashFreeWalletCallBackModel = new CashFreeWalletCallBackModel();
        for (String key : inResponse.keySet()) {
            // Matches the uppercase key "ORDERID" only when its value is a String. If it is
            // absent, orderId stays unset and the callback request is still sent.
            if (inResponse.getString(key) != null && key.equals("ORDERID")) {
                cashFreeWalletCallBackModel.orderId = inResponse.getString(key);
            }
        }
        callBackWalletRechargeSdk(cashFreeWalletCallBackModel);
    }
}
