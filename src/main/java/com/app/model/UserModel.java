package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The signed-in user, kept in prefs by MyApplication; token goes in the "token" request header.
 */
public class UserModel extends AppBaseModel {
    long id;
    String token;
    String firstname;
    String lastname;
    String email;
    String team_name;
    String image;
    String phone;
    WalletModel wallet;
    SettingsModel settings;
    PanCardModel pancard;

    public long getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getTeam_name() {
        return getValidString(team_name);
    }

    public String getImage() {
        return image;
    }

    public String getFullName() {
        return (getValidString(firstname) + " " + getValidString(lastname)).trim();
    }

    public void setWallet(WalletModel wallet) {
        this.wallet = wallet;
    }

    public SettingsModel getSettings() {
        return settings;
    }

    /**
     * Null when no PAN card was submitted.
     */
    public PanCardModel getPancard() {
        return pancard;
    }
}
