// Stand-in for the PayU CheckoutPro SDK (not available here): only the members the app calls.
package com.payu.base.models;

public class ErrorResponse {
    private final String errorMessage;
    private final int errorCode;

    public ErrorResponse(String errorMessage, int errorCode) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
