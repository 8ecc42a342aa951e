/*
 * The data field is kept as a map of keys to untyped values, so each entry is read by key and
 * cast.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.Map;

public class WalletRechargeEasebuzzResponseModel extends AppBaseResponseModel {
    Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }
}
