/*
 * Response whose data is a single string, returned as stored.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

public class PayuPaymentHashResponseModel extends AppBaseResponseModel {
    String data;

    public String getData() {
        return data;
    }
}
