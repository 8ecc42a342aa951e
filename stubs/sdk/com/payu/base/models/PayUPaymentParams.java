// Stand-in for the PayU CheckoutPro SDK (not available here): only the members the app calls.
package com.payu.base.models;

import java.util.HashMap;

public class PayUPaymentParams {
    public String amount, key, productInfo, phone, transactionId, firstName, email, surl, furl, userCredential, userToken;
    public boolean isProduction;
    public HashMap<String, Object> additionalParams;

    public static class Builder {
        private final PayUPaymentParams p = new PayUPaymentParams();

        public Builder setAmount(String v) { p.amount = v; return this; }

        public Builder setIsProduction(boolean v) { p.isProduction = v; return this; }

        public Builder setKey(String v) { p.key = v; return this; }

        public Builder setProductInfo(String v) { p.productInfo = v; return this; }

        public Builder setPhone(String v) { p.phone = v; return this; }

        public Builder setTransactionId(String v) { p.transactionId = v; return this; }

        public Builder setFirstName(String v) { p.firstName = v; return this; }

        public Builder setEmail(String v) { p.email = v; return this; }

        public Builder setSurl(String v) { p.surl = v; return this; }

        public Builder setFurl(String v) { p.furl = v; return this; }

        public Builder setUserCredential(String v) { p.userCredential = v; return this; }

        public Builder setUserToken(String v) { p.userToken = v; return this; }

        public Builder setAdditionalParams(HashMap<String, Object> v) { p.additionalParams = v; return this; }

        public PayUPaymentParams build() { return p; }
    }
}
