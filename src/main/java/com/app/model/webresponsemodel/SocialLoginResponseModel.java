package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.UserModel;

/** Sign-in answer: the signed-in user, or new_account true when the e-mail has no account yet. */
public class SocialLoginResponseModel extends AppBaseResponseModel {
    UserModel data;
    boolean new_account;

    public UserModel getData() {
        return data;
    }

    public boolean isNew_account() {
        return new_account;
    }
}
