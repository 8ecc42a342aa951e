/*
 * Server settings: the GST rate on deposits, the wallet deposit discount, the minimum amount
 * without a PAN, and the restricted states. The rates are also given as display text.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

public class SettingsModel extends AppBaseModel {
    float GST_ON_DEPOSIT;
    float DISCOUNT_WALLET_DEPOSIT;
    float MIN_AMOUNT_WITHOUT_PAN;
    List<String> RESTRICTED_STATES;

    public float getGST_ON_DEPOSIT() {
        return GST_ON_DEPOSIT;
    }

    /**
     * The rate as plain text, e.g. "28" or "18.50".
     */
    public String getGST_ON_DEPOSIT_Text() {
        return getValidDecimalFormat(GST_ON_DEPOSIT).replaceAll("\\.00", "");
    }

    public float getDISCOUNT_WALLET_DEPOSIT() {
        return DISCOUNT_WALLET_DEPOSIT;
    }

    public String getDISCOUNT_WALLET_DEPOSIT_Text() {
        return getValidDecimalFormat(DISCOUNT_WALLET_DEPOSIT).replaceAll("\\.00", "");
    }

    public float getMIN_AMOUNT_WITHOUT_PAN() {
        return MIN_AMOUNT_WITHOUT_PAN;
    }

    /**
     * Case-insensitive match against the server's list; a null state is never restricted.
     */
    public boolean isRestricatedState(String state) {
        // An absent list gives false here, and an empty list gives false after the loop.
        if (state == null || RESTRICTED_STATES == null) return false;
        for (String name : RESTRICTED_STATES) {
            // Both sides are trimmed, so " Assam " matches a list entry "assam"; each list entry
            // goes through getValidString first.
            if (state.trim().equalsIgnoreCase(getValidString(name).trim())) return true;
        }
        return false;
    }
}
