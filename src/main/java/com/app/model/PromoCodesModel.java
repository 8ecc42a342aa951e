/*
 * One available promo code, exposing only its code text.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class PromoCodesModel extends AppBaseModel {
    String code;

    public String getCode() {
        return getValidString(code);
    }
}
