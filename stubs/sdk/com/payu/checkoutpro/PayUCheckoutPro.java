// Stand-in for the PayU CheckoutPro SDK (not available here): only the members the app calls.
package com.payu.checkoutpro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.payu.ui.model.listeners.PayUCheckoutProListener;

import java.util.HashMap;

/**
 * No checkout is shown: open asks the app for the payment hash through generateHash, and once a hash
 * comes back answers on the main thread: onPaymentCancel(false) unless a test says paid.
 */
public class PayUCheckoutPro {
    /** Set only by tests: true makes the checkout answer onPaymentSuccess. */
    public static boolean stubAnswerPaid = false;
    /** Set only by tests: the merchant's reply (JSON text) handed back as "merchantResponse" when paid. */
    public static String stubMerchantResponse = null;
    static final String HASH_NAME = "payment_hash";

    public static void open(Activity activity, PayUPaymentParams params, PayUCheckoutProConfig config, PayUCheckoutProListener listener) {
        if (params.key == null || params.transactionId == null || params.amount == null)
            throw new IllegalArgumentException("key, transaction id and amount are required");
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            HashMap<String, String> valueMap = new HashMap<>();
            valueMap.put("hashString", params.key + "|" + params.transactionId + "|" + params.amount + "|"
                    + params.productInfo + "|" + params.firstName + "|" + params.email);
            valueMap.put("hashName", HASH_NAME);
            valueMap.put("hashType", "");
            valueMap.put("postSalt", "");
            listener.generateHash(valueMap, map -> main.post(() -> {
                String hash = map == null ? null : map.get(HASH_NAME);
                if (hash == null || hash.isEmpty()) {
                    listener.onError(new ErrorResponse("Hash not generated", 1));
                } else if (stubAnswerPaid) {
                    HashMap<String, Object> response = new HashMap<>();
                    response.put("payuResponse", "{\"txnid\":\"" + params.transactionId + "\",\"status\":\"success\"}");
                    response.put("merchantResponse", stubMerchantResponse);
                    listener.onPaymentSuccess(response);
                } else {
                    listener.onPaymentCancel(false);
                }
            }));
        });
    }
}
