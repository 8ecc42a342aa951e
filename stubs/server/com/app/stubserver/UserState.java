// Part of the API server stand-in (see ApiServer): one user account kept in memory.
package com.app.stubserver;

import com.google.gson.JsonObject;

public class UserState {
    /** The user as the app receives it (UserModel fields: id, firstname, ..., wallet, settings, pancard). */
    public final JsonObject json;
    /** The private referral code others enter when they sign up. */
    public final String referralCode;
    public String token;

    public UserState(JsonObject json, String referralCode) {
        this.json = json;
        this.referralCode = referralCode;
    }

    public long id() {
        return json.get("id").getAsLong();
    }
}
