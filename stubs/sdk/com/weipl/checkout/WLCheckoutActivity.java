// Stand-in for the Worldline (weipl) checkout SDK (not available here): only the members the app calls.
package com.weipl.checkout;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not an Activity here: no checkout is shown. open() answers the registered listener on the main thread:
 * wlCheckoutPaymentError unless a test says paid. The order id is the options' "txnId" (top level or in
 * "consumerData"), the merchant code their "merchantId".
 */
public class WLCheckoutActivity {
    /** Set only by tests: true makes open() answer wlCheckoutPaymentResponse {msg: "success|txnId", merchant_code}. */
    public static boolean stubAnswerPaid = false;
    private static PaymentResponseListener listener;

    public interface PaymentResponseListener {
        void wlCheckoutPaymentError(JSONObject response);

        void wlCheckoutPaymentResponse(JSONObject response);
    }

    public static void setPaymentResponseListener(PaymentResponseListener l) {
        listener = l;
    }

    public static void preloadData(Context context) {
    }

    private static String option(JSONObject options, String key) {
        JSONObject consumer = options.optJSONObject("consumerData");
        return options.has(key) || consumer == null ? options.optString(key) : consumer.optString(key);
    }

    public static void open(Activity activity, JSONObject options) {
        final PaymentResponseListener l = listener;
        final boolean paid = stubAnswerPaid;
        final String txnId = option(options, "txnId"), merchantCode = option(options, "merchantId");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            JSONObject response = new JSONObject();
            try {
                if (paid) {
                    l.wlCheckoutPaymentResponse(response.put("msg", "success|" + txnId).put("merchant_code", merchantCode));
                } else {
                    l.wlCheckoutPaymentError(response.put("error_code", "cancelled").put("txnId", txnId));
                }
            } catch (JSONException ignored) {
            }
        });
    }
}
