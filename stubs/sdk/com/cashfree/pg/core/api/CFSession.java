// Stand-in for the Cashfree PG SDK (not available here): only the members the app calls.
package com.cashfree.pg.core.api;

public class CFSession {
    public enum Environment { SANDBOX, PRODUCTION }

    private final Environment environment;
    private final String orderId;
    private final String paymentSessionID;

    private CFSession(Environment environment, String orderId, String paymentSessionID) {
        this.environment = environment;
        this.orderId = orderId;
        this.paymentSessionID = paymentSessionID;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public String getOrderId() {
        return orderId;
    }

    public static class CFSessionBuilder {
        private Environment environment = Environment.PRODUCTION;
        private String orderId, paymentSessionID;

        public CFSessionBuilder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public CFSessionBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public CFSessionBuilder setPaymentSessionID(String paymentSessionID) {
            this.paymentSessionID = paymentSessionID;
            return this;
        }

        public CFSession build() {
            // This stub rejects only a missing or empty orderId, with IllegalStateException; the
            // Cashfree SDK's build() throws CFException and also rejects a missing payment session
            // ID.
            if (orderId == null || orderId.isEmpty()) throw new IllegalStateException("orderId is missing");
            return new CFSession(environment, orderId, paymentSessionID);
        }
    }
}
