/*
 * Response whose data lists the available promo codes as PromoCodesModel entries.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PromoCodesModel;

import java.util.List;

public class PromoCodesListResponseModel extends AppBaseResponseModel {
    List<PromoCodesModel> data;

    public List<PromoCodesModel> getData() {
        return data;
    }
}
