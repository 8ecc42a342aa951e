// Stand-in for the PayU CheckoutPro SDK (not available here): only the members the app calls.
package com.payu.base.models;

public enum PaymentType { UPI, WALLET }
