/*
 * One leaderboard row holding the customer id, rank text, image, team name and points, with the
 * points turned into display text.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class InvestLBDataModel extends AppBaseModel {
    long customerId;
    String newRank;
    String image;
    String customerTeamName;
    float totalPoints;

    public long getCustomerId() {
        return customerId;
    }

    public String getNewRank() {
        return getValidString(newRank);
    }

    public String getImage() {
        return image;
    }

    public String getCustomerTeamName() {
        return getValidString(customerTeamName);
    }

    /**
     * The bare number; callers add " points".
     */
    public String getTotalPointstext() {
        // Strips each ".00" from the formatted points, so "40.00" shows as "40" while "40.50" is
        // kept.
        return getValidDecimalFormat(totalPoints).replaceAll("\\.00", "");
    }
}
