package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.UserModel;

/** The signed-in user with the PAN card just sent (status pending). */
public class UpdatePanCardResponseModel extends AppBaseResponseModel {
    UserModel data;

    public UserModel getData() {
        return data;
    }
}
