/*
 * Runs one wallet deposit through the WLCheckoutActivity checkout and hands the server's deposit
 * result back to the caller. initializeComponent registers this activity as the SDK's static
 * payment listener, preloads the SDK, and sends the "DATA" deposit request; onDestroy clears the
 * listener again. From the recharge response, the callback URL is saved and the "reqJson" string
 * is parsed and opened as the checkout request. A checkout response with a non-empty "msg" is
 * forwarded with "merchant_code" to the saved callback URL. That reply is returned as a "DATA"
 * extra with RESULT_OK before the activity finishes.
 */
package com.app.ui.dialogs.paymentActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webrequestmodel.PayNImoWalletCallBackModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.WalletRechargePayNImoResponseModel;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.weipl.checkout.WLCheckoutActivity;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class PayNImoPaymentActivity extends AppBaseActivity implements WLCheckoutActivity.PaymentResponseListener {
    JSONObject data;
    /**
     * Set from the recharge response before checkout opens, and used later by the callback
     * request.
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
    public void initializeComponent() {
        super.initializeComponent();
        // The listener is static, so it is set before checkout can open and cleared in onDestroy
        // so it stops pointing at this activity.
        WLCheckoutActivity.setPaymentResponseListener(this);
        WLCheckoutActivity.preloadData(getApplicationContext());
        callWalletRechargeSdk();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WLCheckoutActivity.setPaymentResponseListener(null);
    }

    private void callWalletRechargeSdk() {
        displayProgressBar(false);
        getWebRequestHelper().walletRechargeSDK(getDepositAmountRequestModel(), this);
    }

    private void callBackWalletRechargeSdk(PayNImoWalletCallBackModel payNImoWalletCallBackModel) {
        displayProgressBar(false);
        try {
            // A failure here is only printed, so no result is set and the activity stays open.
            getWebRequestHelper().walletCallBackRechargeSDKPayNImo(payNImoWalletCallBackModel, this, callBackUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
            WalletRechargePayNImoResponseModel responseModel = mRequest.getResponsePojo(WalletRechargePayNImoResponseModel.class);
            // A null body returns without finishing, which leaves the activity open.
            if (responseModel == null) return;
            if (!responseModel.isError() && responseModel.getData() != null && !responseModel.getData().isEmpty()){
                // Convert the response map (one level of nested maps) into a JSONObject
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, Object> entry : responseModel.getData().entrySet()) {
                    // Only TreeMap values are expanded, one level deep, into nested JSONObjects;
                    // other values are copied as they are.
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
                // A missing callback_url throws, and the catch finishes the activity; the key is
                // removed after it is saved.
                callBackUrl = jsonObject.getString("callback_url");
                this.data.remove("callback_url");

                startPayment(this.data);
            } else {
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
            // "reqJson" must hold JSON text that parses on its own; a missing key or bad JSON is
            // only printed, leaving the activity open without checkout.
            WLCheckoutActivity.open(this, new JSONObject(response.getString("reqJson")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void wlCheckoutPaymentError(JSONObject jsonObject) {
        // Shows the error payload, or an empty string when it is null, and finishes with no
        // result.
        Toast.makeText(this, "Payment failed: " + ((jsonObject != null) ? jsonObject.toString() : ""), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void wlCheckoutPaymentResponse(JSONObject jsonObject) {
        try {
            // Success requires a non-empty "msg". A missing "merchant_code" throws below and ends
            // in the catch, which toasts and finishes.
            if (jsonObject != null && jsonObject.has("msg") && !TextUtils.isEmpty(jsonObject.getString("msg"))) {

                PayNImoWalletCallBackModel payNImoWalletCallBackModel = new PayNImoWalletCallBackModel();
                payNImoWalletCallBackModel.msg = jsonObject.getString("msg");
                payNImoWalletCallBackModel.merchant_code = jsonObject.getString("merchant_code");
                callBackWalletRechargeSdk(payNImoWalletCallBackModel);
            } else {
                Toast.makeText(this, "Payment failed: " + ((jsonObject != null) ? jsonObject.toString() : ""), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            printLog(getClass().getName(), "Exception in onPaymentSuccess " + e.getMessage());
            Toast.makeText(this, "Payment failed: " + ((e.getMessage() != null) ? e.getMessage() : ""), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
