// Stand-in for the PayU CheckoutPro SDK (not available here): only the members the app calls.
package com.payu.checkoutpro.models;

import com.payu.base.models.PaymentMode;

import java.util.ArrayList;

/** The stand-in shows no payment-mode list, so the order is accepted and not kept. */
public class PayUCheckoutProConfig {
    public void setPaymentModesOrder(ArrayList<PaymentMode> paymentModesOrder) {
    }
}
