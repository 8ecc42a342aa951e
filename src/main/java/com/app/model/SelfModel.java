/*
 * A leaderboard row holding the team's user, its rank and points, and checks that compare the new
 * and old rank.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;
import com.app.model.webresponsemodel.CustomerProfileModel;

/**
 * One team row of a contest leaderboard. old_rank 0 = no earlier rank.
 */
public class SelfModel extends AppBaseModel {
    CustomerProfileModel user_detail;
    int new_rank;
    int old_rank;
    float total_points;

    public CustomerProfileModel getUser_detail() {
        return user_detail;
    }

    public int getNew_rank() {
        return new_rank;
    }

    public String getTotalPointstext() {
        return getValidDecimalFormat(total_points).replaceAll("\\.00", "");
    }

    public boolean isNewRankUp() {
        // Old 5 and new 3 counts as up; a new rank of 0 is never up.
        return old_rank > 0 && new_rank > 0 && new_rank < old_rank;
    }

    public boolean isNewRankDown() {
        // Old 3 and new 5 counts as down; when the ranks are equal, both checks are false.
        return old_rank > 0 && new_rank > old_rank;
    }
}
