/*
 * Response whose data is a list of CustomerTeamModel entries, returned as stored.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CustomerTeamModel;

import java.util.List;

public class CustomerTeamsResponseModel extends AppBaseResponseModel {
    List<CustomerTeamModel> data;

    public List<CustomerTeamModel> getData() {
        return data;
    }
}
