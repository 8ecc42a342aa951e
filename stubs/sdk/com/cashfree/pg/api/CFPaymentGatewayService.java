// Stand-in for the Cashfree PG SDK (not available here): only the members the app calls.
package com.cashfree.pg.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

/** No checkout is shown: doPayment answers the callback on the main thread, unpaid unless a test says paid. */
public class CFPaymentGatewayService {
    /** Set only by tests: true makes doPayment answer onPaymentVerify(orderId) instead of onPaymentFailure. */
    public static boolean stubAnswerPaid = false;
    private static final CFPaymentGatewayService INSTANCE = new CFPaymentGatewayService();
    private CFCheckoutResponseCallback callback;

    public static CFPaymentGatewayService getInstance() {
        return INSTANCE;
    }

    public void setCheckoutCallback(CFCheckoutResponseCallback callback) throws CFException {
        if (callback == null) throw new CFException("callback is null");
        this.callback = callback;
    }

    public void doPayment(Activity activity, CFDropCheckoutPayment payment) {
        final CFCheckoutResponseCallback cb = callback;
        final CFSession session = payment.getSession();
        final boolean paid = stubAnswerPaid;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cb == null) return;
            if (paid) cb.onPaymentVerify(session.getOrderId());
            else cb.onPaymentFailure(new CFErrorResponse("payment_cancelled",
                    "Payment not completed (" + session.getEnvironment() + ")"), session.getOrderId());
        });
    }
}
