/*
 * Holds a deposit request's method, amount and promo code as public fields, some with preset
 * values that callers may overwrite.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class DepositAmountRequestModel extends AppBaseRequestModel {
    public String paymentmethod;
    public float amount;
    public int new_cashfree = 2;
    public String promocode;
    public int phonePeType = 2;
    public String INSTRUMENT_TYPE = "UPI_INTENT";
    public String INSTRUMENT_TARGETAPP;
    public String DEVICE_OS = "ANDROID";
}
