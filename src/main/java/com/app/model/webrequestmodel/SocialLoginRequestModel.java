/*
 * Carries a social sign-in's type, id, token and profile fields; isFinalCall starts as "N" until a
 * caller changes it.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class SocialLoginRequestModel extends AppBaseRequestModel {
    public String social_type;
    public String social_id;
    public String social_token;
    public String firstname;
    public String lastname;
    public String email;
    public String referral_code;
    public String isFinalCall = "N";
}
