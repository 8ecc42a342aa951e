/*
 * Response carrying a list of InvestLBDataModel rows in data plus one separate row in data_self.
 * Both are plain references that read null until their setters run.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.InvestLBDataModel;

import java.util.List;

public class InvestLBDataResponseModel extends AppBaseResponseModel {
    private List<InvestLBDataModel> data;
    private InvestLBDataModel data_self;

    public InvestLBDataModel getData_self() {
        return data_self;
    }

    public void setData_self(InvestLBDataModel data_self) {
        this.data_self = data_self;
    }

    public List<InvestLBDataModel> getData() {
        return data;
    }

    public void setData(List<InvestLBDataModel> data) {
        this.data = data;
    }
}
