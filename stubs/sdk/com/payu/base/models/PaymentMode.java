// Stand-in for the PayU CheckoutPro SDK (not available here): only the members the app calls.
package com.payu.base.models;

public class PaymentMode {
    public final PaymentType type;
    public final String name;

    public PaymentMode(PaymentType type, String name) {
        this.type = type;
        this.name = name;
    }
}
