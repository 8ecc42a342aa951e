/*
 * Request for a payment hash, carrying the data to hash, the hash name, the hash type and the
 * salt.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class PayuPaymentHashRequestModel extends AppBaseRequestModel {
    public String hashData;
    public String hashName;
    public String hashType;
    public String CP_POST_SALT;
}
