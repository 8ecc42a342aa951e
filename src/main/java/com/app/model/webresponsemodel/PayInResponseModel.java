/*
 * Response holding the payment options in data and, under the key setting, the settings block that
 * goes with them.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PaymentOptionModel;
import com.app.model.SettingsModel;

import java.util.List;

public class PayInResponseModel extends AppBaseResponseModel {
    List<PaymentOptionModel> data;
    SettingsModel setting;

    public List<PaymentOptionModel> getData() {
        return data;
    }

    public SettingsModel getSetting() {
        return setting;
    }
}
