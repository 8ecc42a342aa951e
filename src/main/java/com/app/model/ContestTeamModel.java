/*
 * Display helpers for one contest team. Points and amounts drop a trailing ".00", and the rank
 * shows as "#n" or "-". Rank movement compares new_rank against a non-zero old_rank.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One of the user's teams in a contest. old_rank 0 = no earlier rank.
 */
public class ContestTeamModel extends AppBaseModel {
    String customer_team_name;
    int team_number;
    boolean for_duo;
    String name_player;
    float total_points;
    int new_rank;
    int old_rank;
    float win_amount;
    float refund_amount;

    public void setCustomer_team_name(String customer_team_name) {
        this.customer_team_name = customer_team_name;
    }

    public boolean isForDuo() {
        return for_duo;
    }

    public String getName_player() {
        return getValidString(name_player);
    }

    /**
     * "MyTeam (T2)".
     */
    public String getFullTeamName() {
        // A missing name gives " (T2)".
        return getValidString(customer_team_name) + " (T" + team_number + ")";
    }

    public String getTotalPointstext() {
        return getValidDecimalFormat(total_points).replaceAll("\\.00", "");
    }

    public String getNewRankText() {
        // A rank of zero or below shows as "-".
        return new_rank > 0 ? "#" + new_rank : "-";
    }

    public int getNew_rank() {
        return new_rank;
    }

    public boolean isNewRankUp() {
        // A lower number is a better rank: old 10 and new 4 counts as up.
        return old_rank > 0 && new_rank > 0 && new_rank < old_rank;
    }

    public boolean isNewRankDown() {
        // old 4 and new 10 counts as down. An unranked new_rank of 0 is never down, since 0 > old
        // fails.
        return old_rank > 0 && new_rank > old_rank;
    }

    public float getWin_amount() {
        return win_amount;
    }

    public String getWinAmountText() {
        return getValidDecimalFormat(win_amount).replaceAll("\\.00", "");
    }

    public float getRefund_amount() {
        return refund_amount;
    }

    public String getRefundAmountText() {
        return getValidDecimalFormat(refund_amount).replaceAll("\\.00", "");
    }
}
