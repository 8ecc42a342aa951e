/*
 * Request payload of two public strings, msg and merchant_code.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class PayNImoWalletCallBackModel extends AppBaseRequestModel {
    public String msg;
    public String merchant_code;
}
