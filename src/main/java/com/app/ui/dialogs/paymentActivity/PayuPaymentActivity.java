/*
 * Runs a wallet top-up through the PayU Checkout Pro SDK and returns the outcome to the calling
 * activity. On setup it sends the deposit request taken from the launching intent to the server.
 * The reply is turned into a JSONObject, mapped to PayU payment params, and used to open the
 * checkout. While the checkout is open, the SDK asks for hashes through generateHash; each hash
 * string goes to the server, and the server's hash is handed back to the SDK listener when the
 * reply arrives. Success and failure results are parsed from the merchant response and returned
 * with RESULT_OK, while a cancel or an error just finishes.
 */
package com.app.ui.dialogs.paymentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webrequestmodel.PayuPaymentHashRequestModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.PayuPaymentHashResponseModel;
import com.app.model.webresponsemodel.WalletRechargeCashfreeResponseModel;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PayUPaymentParams;
import com.payu.base.models.PaymentMode;
import com.payu.base.models.PaymentType;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.payu.ui.model.listeners.PayUCheckoutProListener;
import com.payu.ui.model.listeners.PayUHashGenerationListener;
import com.rest.WebRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayuPaymentActivity extends AppBaseActivity {
    public final int requestCode = 102;
    JSONObject data;

    /**
     * Rebuilds the deposit request from the JSON string in the intent's "DATA" extra. It returns
     * null when there are no extras or the string fails isValidString.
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
        callWalletRechargeSdk();
    }

    private void callWalletRechargeSdk() {
        displayProgressBar(false);
        getWebRequestHelper().walletRechargeSDK(getDepositAmountRequestModel(), this);
    }

    /**
     * The SDK listener and the request model travel with the call, so that handlePayuHashResponse
     * can read them back from the finished request and answer the matching hash.
     */
    private void callPayuPaymentHash(PayuPaymentHashRequestModel requestModel, PayUHashGenerationListener payUHashGenerationListener) {
        getWebRequestHelper().callPayuPaymentHash(requestModel,payUHashGenerationListener ,this);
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
            case WebRequestHelper.ID_PAYU_PAYMENT_HASH:
                handlePayuHashResponse(request);
                break;
        }
    }

    /**
     * Answers one generateHash call by returning the server's hash to the SDK under the hash name
     * the SDK asked for. For example, name "payment" with data "ab12" gives {"payment" -> "ab12"}.
     */
    private void handlePayuHashResponse(WebRequest request) {
        PayuPaymentHashResponseModel responseModel = request.getResponsePojoSimple(PayuPaymentHashResponseModel.class);

        // On an error flag or an empty hash the listener is not called, so the SDK receives no
        // hash for that request.
        if (responseModel == null || responseModel.isError() || responseModel.getData() == null || responseModel.getData().isEmpty())
            return;

        // Both objects are read back from the request under these keys; if either is absent, the
        // reply is dropped without answering the SDK.
        PayUHashGenerationListener payUHashGenerationListener = (PayUHashGenerationListener) request.getExtraData("payUHashGenerationListener");

        PayuPaymentHashRequestModel requestModel = (PayuPaymentHashRequestModel) request.getExtraData("requestModel");

        if(payUHashGenerationListener == null || requestModel==null)
            return;

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(requestModel.hashName , responseModel.getData());
        payUHashGenerationListener.onHashGenerated(hashMap);
    }

    /**
     * Converts the server's recharge data map into a JSONObject and opens the checkout with it. A
     * null response returns without finishing. An error flag or empty data shows the server
     * message and closes the screen. Any exception is only printed.
     */
    private void handleWalletRechargeResponse(WebRequest request) {

        try {
            WalletRechargeCashfreeResponseModel responseModel = request.getResponsePojo(WalletRechargeCashfreeResponseModel.class);

            if (responseModel == null)
                return;

            if (responseModel.isError() || responseModel.getData() == null || responseModel.getData().isEmpty()) {
                showCustomToast(responseModel.getMessage());
                finish();
                return;
            }

            JSONObject jsonObject = new JSONObject();

            // Values that are TreeMap instances are copied one level deep into a nested
            // JSONObject, and every other value is put as it is. For example,
            // {"amount":"100","extra":TreeMap{"a":1}} becomes {"amount":"100","extra":{"a":1}}.
            for (Map.Entry<String, Object> entry : responseModel.getData().entrySet()) {

               if(entry.getValue() instanceof TreeMap) {
                   JSONObject jsonObjectInner = new JSONObject();

                   for (Map.Entry<String, Object> entry1 : ((TreeMap<String, Object>) entry.getValue()).entrySet()) {
                       jsonObjectInner.put(entry1.getKey(), entry1.getValue());
                   }
                   jsonObject.put(entry.getKey(), jsonObjectInner);
               }else{
                   jsonObject.put(entry.getKey(), entry.getValue());
               }
            }

            data = jsonObject;
            startPayment(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception while building the params or opening the checkout, such as a missing JSON key,
     * is shown as a toast and the screen closes.
     */
    private void startPayment(JSONObject jsonObject) {

        try {
            PayUCheckoutPro.open(PayuPaymentActivity.this, preparePayUBizParams(jsonObject), getCheckoutProConfig(), payUPaymentListener);
        } catch (Exception e) {
            e.printStackTrace();
            showCustomToast(e.getMessage());
            finish();
        }
    }

    /**
     * Success and failure are handled the same way: the "merchantResponse" entry is parsed as a
     * deposit response and passed back as JSON in "DATA" with RESULT_OK. The caller must therefore
     * read the outcome from that model. If parsing throws, the message is toasted and the activity
     * finishes without setting a result.
     */
    private void processPayUResponse(HashMap<String, Object> response) {

        String apiResponse = (String) response.get("merchantResponse");

        try {

            DepositWalletResponseModel responseModel = new Gson().fromJson(apiResponse, DepositWalletResponseModel.class);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("DATA", new Gson().toJson(responseModel));
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();

        } catch (Exception e) {
            e.printStackTrace();
            showCustomToast(e.getMessage());
            finish();
        }

    }

    /**
     * Maps fields of the recharge data onto the SDK params. Every key read here must be present,
     * because get and getString throw JSONException on a missing key; startPayment catches that
     * exception.
     */
    private PayUPaymentParams preparePayUBizParams(JSONObject jsonObject) throws JSONException {

        // Server keys are renamed to the names the SDK expects. For example, "payu_udf1" goes in
        // as "udf1" and "paymentHash" as "payment".
        HashMap<String, Object> additionalParams = new HashMap<>();
        additionalParams.put("udf1", jsonObject.get("payu_udf1"));
        additionalParams.put("udf2", jsonObject.get("payu_udf2"));
        additionalParams.put("udf3", jsonObject.get("payu_udf3"));
        additionalParams.put("udf4", jsonObject.get("payu_udf4"));
        additionalParams.put("udf5", jsonObject.get("payu_udf5"));
        additionalParams.put("vas_for_mobile_sdk", jsonObject.get("vasForMobileSdkHash"));
        additionalParams.put("payment_related_details_for_mobile_sdk", jsonObject.get("paymentRelatedDetailsHash"));
        additionalParams.put("payment", jsonObject.get("paymentHash"));
        additionalParams.put("eligibleBinsForEMI", jsonObject.get("eligibleBinsForEMI"));
        additionalParams.put("getEmiAmountAccordingToInterest", jsonObject.get("getEmiAmountAccordingToInterest"));
        additionalParams.put("delete_payment_instrument", jsonObject.get("deletePaymentInstrument"));
        additionalParams.put("get_payment_instrument", jsonObject.get("getPaymentInstrument"));
        additionalParams.put("get_payment_details", jsonObject.get("getPaymentDetails"));

        // getBoolean also accepts the strings "true" and "false"; any other value throws.
        boolean isProd = jsonObject.getBoolean("is_prod");
        String key = jsonObject.getString("payu_key");
        String amount = jsonObject.getString("amount");
        String product_info = jsonObject.getString("product_info");
        String cus_phone = jsonObject.getString("cus_phone");
        String cus_name = jsonObject.getString("cus_name");
        String cus_email = jsonObject.getString("cus_email");
        String payu_surl = jsonObject.getString("payu_surl");
        String payu_furl = jsonObject.getString("payu_furl");

        String cus_credential = jsonObject.getString("cus_credential");
        String cus_token = jsonObject.getString("cus_token");
        String payu_txn_id = jsonObject.getString("trans_id");

        PayUPaymentParams.Builder builder = new PayUPaymentParams.Builder();
        builder.setAmount(amount)
                .setIsProduction(isProd)
                .setKey(key)
                .setProductInfo(product_info)
                .setPhone(cus_phone)
                .setTransactionId(payu_txn_id)
                .setFirstName(cus_name)
                .setEmail(cus_email)
                .setSurl(payu_surl)
                .setFurl(payu_furl)
                .setUserCredential(cus_credential)
                .setUserToken(cus_token)
                .setAdditionalParams(additionalParams);

        return builder.build();
    }

    private PayUCheckoutProConfig getCheckoutProConfig() {
        PayUCheckoutProConfig checkoutProConfig = new PayUCheckoutProConfig();
        checkoutProConfig.setPaymentModesOrder(getCheckoutOrderList());

        return checkoutProConfig;
    }

    /**
     * Three UPI entries come first, followed by two wallet entries. This list order is the order
     * handed to setPaymentModesOrder.
     */
    private ArrayList<PaymentMode> getCheckoutOrderList() {
        ArrayList<PaymentMode> checkoutOrderList = new ArrayList<PaymentMode>();
        checkoutOrderList.add(new PaymentMode(PaymentType.UPI, "Google Pay"));
        checkoutOrderList.add(new PaymentMode(PaymentType.UPI, "PhonePe"));
        checkoutOrderList.add(new PaymentMode(PaymentType.UPI, "PAYTM"));

        checkoutOrderList.add(new PaymentMode(PaymentType.WALLET, "PhonePe"));
        checkoutOrderList.add(new PaymentMode(PaymentType.WALLET, "PAYTM"));

        return checkoutOrderList;
    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_payment;
    }


    /**
     * Callbacks from the open checkout drive processPayUResponse, the hash requests, and the
     * closing of the screen. The success and failure payloads are cast to HashMap<String, Object>.
     */
    public PayUCheckoutProListener payUPaymentListener = new PayUCheckoutProListener() {
        @Override
        public void onPaymentSuccess(Object response) {
            processPayUResponse((HashMap<String, Object>) response);
        }

        @Override
        public void onPaymentFailure(Object response) {
            processPayUResponse((HashMap<String, Object>) response);
        }

        // A cancel shows a toast and closes the screen without setting a result, whether or not
        // the transaction had started.
        @Override
        public void onPaymentCancel(boolean isTxnInitiated) {
            showCustomToast("Cancelled By User.");
            finish();
        }

        @Override
        public void onError(ErrorResponse errorResponse) {

            String errorMessage;

            // The text is "message : code" only when the SDK gave a non-null message that passes
            // isValidString; otherwise a fixed text is shown.
            if(errorResponse!=null && errorResponse.getErrorMessage()!=null && isValidString(errorResponse.getErrorMessage()))
                errorMessage = errorResponse.getErrorMessage() + " : " + errorResponse.getErrorCode();
            else
                errorMessage = "Some error occured.";

            printLog(PayuPaymentActivity.class.getSimpleName(), errorMessage);
            showCustomToast(errorMessage);
            finish();
        }

        @Override
        public void setWebViewProperties(WebView webView, Object o) {

        }

        // The SDK calls this for each hash it needs; the answer arrives later, through
        // handlePayuHashResponse.
        @Override
        public void generateHash(HashMap<String, String> valueMap, PayUHashGenerationListener hashGenerationListener) {
            // Requests lacking a non-null hashString or hashName are ignored, so the listener is
            // never called for them.
            if(valueMap.containsKey("hashString") && valueMap.get("hashString")!=null && valueMap.containsKey("hashName") && valueMap.get("hashName")!=null ){

                String hashData = valueMap.get("hashString");
                String hashName = valueMap.get("hashName");
                String hashType = valueMap.get("hashType");
                // hashType defaults to an empty string. postSalt becomes empty only when its key
                // is absent and is otherwise taken as stored. For example,
                // {"hashString":"s","hashName":"payment"} yields hashType "" and CP_POST_SALT "".
                if(hashType==null) hashType = "";

                String CP_POST_SALT = "";
                if(valueMap.containsKey("postSalt"))
                     CP_POST_SALT = valueMap.get("postSalt");

                PayuPaymentHashRequestModel requestModel = new PayuPaymentHashRequestModel();
                requestModel.hashData = hashData;
                requestModel.hashName = hashName;
                requestModel.hashType = hashType;
                requestModel.CP_POST_SALT = CP_POST_SALT;

                callPayuPaymentHash(requestModel,hashGenerationListener);
            }
        }
    };

}
