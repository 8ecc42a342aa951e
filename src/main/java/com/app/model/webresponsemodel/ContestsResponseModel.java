/*
 * Response whose data is a list of ContestModel entries, returned as stored.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestModel;

import java.util.List;

public class ContestsResponseModel extends AppBaseResponseModel {
    List<ContestModel> data;

    public List<ContestModel> getData() {
        return data;
    }
}
