/*
 * Response whose data is a list of InningModel entries.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.List;

public class InningsResponseModel extends AppBaseResponseModel {
    List<InningModel> data;

    public List<InningModel> getData() {
        return data;
    }
}
