/*
 * Response for an applied promo code, whose data holds the code text.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.google.gson.annotations.SerializedName;

public class PromoCodeResponseModel extends AppBaseResponseModel {
    DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The applied promo code, JSON key "code".
     */
    public static class DataBean extends AppBaseModel {
        @SerializedName("code")
        String codeX;

        public String getCodeX() {
            // Returned as stored, so it is null when data has no code key.
            return codeX;
        }
    }
}
