/*
 * Response carrying the pre-join amounts as the PreJoinedModel nested in
 * CustomerJoinContestResponseModel.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

public class PreJoinedResponseModel extends AppBaseResponseModel {
    CustomerJoinContestResponseModel.PreJoinedModel data;

    public CustomerJoinContestResponseModel.PreJoinedModel getData() {
        return data;
    }
}
