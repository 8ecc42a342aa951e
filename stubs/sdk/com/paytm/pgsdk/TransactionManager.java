// Stand-in for the Paytm All-in-One SDK (not available here): only the members the app calls.
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** No Paytm app or page is opened: startTransaction answers the callback on the main thread, unpaid unless a test says paid. */
public class TransactionManager {
    /** Set only by tests: true makes startTransaction answer onTransactionResponse with STATUS TXN_SUCCESS. */
    public static boolean stubAnswerPaid = false;
    private final PaytmOrder order;
    private final PaytmPaymentTransactionCallback callback;

    public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    public void setShowPaymentUrl(String url) {
    }

    public void startTransaction(Activity activity, int requestCode) {
        final boolean paid = stubAnswerPaid;
        new Handler(Looper.getMainLooper()).post(() -> {
            Bundle bundle = new Bundle();
            bundle.putString("ORDERID", order.orderId);
            bundle.putString("TXNAMOUNT", order.amount);
            bundle.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
            bundle.putString("RESPMSG", paid ? "Txn Success" : "Transaction cancelled");
            if (paid) callback.onTransactionResponse(bundle);
            else callback.onTransactionCancel("Transaction cancelled", bundle);
        });
    }
}
