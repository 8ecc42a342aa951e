/*
 * Request sending a promo code together with an amount.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class PromoCodeRequestModel extends AppBaseRequestModel {
    public float amount;
    public String promocode;
}
