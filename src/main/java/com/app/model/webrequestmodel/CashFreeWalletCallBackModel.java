/*
 * Request carrying the order id of a wallet payment for its callback.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class CashFreeWalletCallBackModel extends AppBaseRequestModel {
    public String orderId;
}
