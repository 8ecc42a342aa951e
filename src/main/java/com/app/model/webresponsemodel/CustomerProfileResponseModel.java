/*
 * Response carrying one customer profile in data, returned as stored.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

public class CustomerProfileResponseModel extends AppBaseResponseModel {
    CustomerProfileModel data;

    public CustomerProfileModel getData() {
        return data;
    }
}
