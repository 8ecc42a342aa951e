/*
 * Response whose payload is a list of InvestLBModel entries; getData returns the stored reference,
 * which is null until setData runs.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.InvestLBModel;

import java.util.List;

public class AvailableInvestLBResponseModel extends AppBaseResponseModel {
    private List<InvestLBModel> data;

    public List<InvestLBModel> getData() {
        return data;
    }

    public void setData(List<InvestLBModel> data) {
        this.data = data;
    }
}
