/*
 * Response carrying one CustomerTeamModel in data, returned as stored.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CustomerTeamModel;

public class CustomerTeamResponseModel extends AppBaseResponseModel {
    CustomerTeamModel data;

    public CustomerTeamModel getData() {
        return data;
    }
}
