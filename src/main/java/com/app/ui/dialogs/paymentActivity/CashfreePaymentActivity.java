/*
 * Runs one wallet deposit through the Cashfree drop-in checkout and hands the server's deposit
 * result back to the caller. The deposit request arrives as JSON under the "DATA" extra, and
 * initializeComponent sends it to the server. The recharge response is converted to a JSONObject,
 * and its callback URL is saved in a field before checkout starts. The SDK reports back to
 * onPaymentVerify or onPaymentFailure, registered in onCreate, and onActivityResult also reads an
 * order id from a returned intent. Either path sends the order id to the saved callback URL, and
 * that reply is returned as a "DATA" extra with RESULT_OK before the activity finishes.
 */
package com.app.ui.dialogs.paymentActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.CashFreeWalletCallBackModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.WalletRechargeCashfreeResponseModel;
import com.cashfree.pg.api.CFPaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class CashfreePaymentActivity extends AppBaseActivity implements CFCheckoutResponseCallback {
    /**
     * Holds the converted recharge response after callback_url is removed; startPayment also
     * strips cftToken and paymentStage from this same object.
     */
    JSONObject data;
    /**
     * Set from the recharge response before checkout starts, so it is filled by the time any
     * callback request uses it.
     */
    String callBackUrl = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_payment;
    }

    /**
     * Returns null when the intent has no extras or "DATA" fails isValidString, and that null is
     * passed straight into walletRechargeSDK.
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
        try {
            // If registration throws CFException, the trace is only printed and the flow
            // continues, so SDK results would not reach onPaymentVerify or onPaymentFailure.
            CFPaymentGatewayService.getInstance().setCheckoutCallback(this);
        } catch (CFException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The first server request is triggered only here, once the base class has set up the
        // layout.
        callWalletRechargeSdk();
    }

    private void callWalletRechargeSdk() {
        displayProgressBar(false);
        getWebRequestHelper().walletRechargeSDK(getDepositAmountRequestModel(), this);
    }

    private void callBackWalletRechargeSdk(CashFreeWalletCallBackModel cashFreeWalletCallBackModel) {
        displayProgressBar(false);
        getWebRequestHelper().walletCallBackRechargeSDKCashfree(cashFreeWalletCallBackModel, this, callBackUrl);
    }

    @Override
    public void onWebRequestResponse(WebRequest mRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(mRequest);
        // For 401 and 412 the base class has already handled the response, so neither handler runs
        // and the activity stays open.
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
            WalletRechargeCashfreeResponseModel responseModel = mRequest.getResponsePojo(WalletRechargeCashfreeResponseModel.class);
            // A null body returns without finishing, which leaves the activity open with no
            // result.
            if (responseModel == null) return;
            if (!responseModel.isError() && responseModel.getData() != null && !responseModel.getData().isEmpty()){
                // Convert the response map (one level of nested maps) into a JSONObject
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, Object> entry : responseModel.getData().entrySet()) {
                    // Only TreeMap values are expanded, one level deep, into a nested JSONObject.
                    // For example, {"a": {"b": 1}, "c": "x"} becomes {"a":{"b":1},"c":"x"}, while
                    // anything deeper is put as-is.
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
                // getString throws if callback_url is missing, and the catch then finishes the
                // activity. The key is removed after being saved, so data keeps only the checkout
                // fields.
                callBackUrl = jsonObject.getString("callback_url");
                this.data.remove("callback_url");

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
            // The callback reply is serialized back under the same "DATA" key the request came in
            // with, and setResult runs before finish so the caller receives it.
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
            // A missing cftToken, orderId, paymentStage or newCashFree throws JSONException, and
            // the catch only prints, so the activity stays open without checkout.
            String cashfreeToken = response.getString("cftToken"),
                    cashfreeOrderID = response.getString("orderId");
            String type = response.getString("paymentStage");
                String newCashFree = response.getString("newCashFree");
                response.remove("cftToken");
                response.remove("paymentStage");

                // Only "1" or "2" start checkout; any other value does nothing and leaves the
                // activity open.
                if (newCashFree.equals("1") || newCashFree.equals("2")) {
                    // Only the exact string "TEST" selects the sandbox; every other stage value,
                    // including "test", selects production.
                    CFSession.Environment environment = type.equals("TEST") ? CFSession.Environment.SANDBOX : CFSession.Environment.PRODUCTION;
                    CFSession.CFSessionBuilder builder = new CFSession.CFSessionBuilder().setEnvironment(environment).setOrderId(cashfreeOrderID);
                    // Version "2" passes the token as the payment session id
                    if (newCashFree.equals("2"))
                        builder.setPaymentSessionID(cashfreeToken);
                    CFSession session = builder.build();

                    CFTheme cfTheme = new CFTheme.CFThemeBuilder().setNavigationBarBackgroundColor(getResources().getString(R.string.cashfreeNavigationBarColor)).setNavigationBarTextColor(getResources().getString(R.string.cashfreeNavigationBarTextColor)).setButtonBackgroundColor(getResources().getString(R.string.cashfreeButtonBgColor)).setButtonTextColor(getResources().getString(R.string.cashfreeButtonTextColor)).setPrimaryTextColor(getResources().getString(R.string.cashfreePrimaryTextColor)).setSecondaryTextColor(getResources().getString(R.string.cashfreeSecondaryTextColor)).build();

                    CFDropCheckoutPayment cfDropCheckoutPayment = new CFDropCheckoutPayment.CFDropCheckoutPaymentBuilder().setSession(session).setCFNativeCheckoutUITheme(cfTheme).build();
                    // The outcome arrives asynchronously at onPaymentVerify or onPaymentFailure
                    // through the callback registered in onCreate.
                    CFPaymentGatewayService.getInstance().doPayment(CashfreePaymentActivity.this, cfDropCheckoutPayment);
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent or one without extras finishes with no result set, so the caller sees
        // RESULT_CANCELED.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                CashFreeWalletCallBackModel cashFreeWalletCallBackModel = new CashFreeWalletCallBackModel();
                // Takes the "orderId" entry only when its value is a String. Without one, orderId
                // stays unset but the callback request is still sent.
                for (String key : bundle.keySet()) {
                    if (bundle.getString(key) != null && key.equals("orderId")) {
                        cashFreeWalletCallBackModel.orderId = bundle.getString(key);
                    }
                }
                callBackWalletRechargeSdk(cashFreeWalletCallBackModel);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onPaymentVerify(String s) {
        CashFreeWalletCallBackModel cashFreeWalletCallBackModel = new CashFreeWalletCallBackModel();
        // The verified order id is forwarded as-is, and the server callback decides whether the
        // deposit succeeded.
        cashFreeWalletCallBackModel.orderId = s;
        callBackWalletRechargeSdk(cashFreeWalletCallBackModel);

    }

    @Override
    public void onPaymentFailure(CFErrorResponse cfErrorResponse, String s) {
        try {
            // Logs and toasts the SDK message, then finishes with no result; an exception in this
            // block is swallowed and skips finish.
            Log.e(getClass().getSimpleName(), "onPaymentFailure " + s + " " + cfErrorResponse.toJSON().toString());
            showCustomToast(s + ":" + cfErrorResponse.getMessage());
            finish();
        } catch (Exception exception) {
        }

    }
}
