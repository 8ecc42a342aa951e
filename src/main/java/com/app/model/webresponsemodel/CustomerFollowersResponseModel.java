/*
 * Response listing customer profiles in data, each a CustomerProfileModel with its follow state.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.List;

public class CustomerFollowersResponseModel extends AppBaseResponseModel {
    List<CustomerProfileModel> data;

    public List<CustomerProfileModel> getData() {
        return data;
    }
}
