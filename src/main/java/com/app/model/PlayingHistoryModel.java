/*
 * A customer's play counts (contests, matches, series, wins and leagues created), plus total
 * winnings as display text.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class PlayingHistoryModel extends AppBaseModel {
    int contests;
    int matches;
    int series;
    int wins;
    int league_created;
    float win_amount;

    public int getContests() {
        return contests;
    }

    public int getMatches() {
        return matches;
    }

    public int getSeries() {
        return series;
    }

    public int getWins() {
        return wins;
    }

    public int getLeague_created() {
        return league_created;
    }

    public String getWinAmountText() {
        // Strips each ".00", so "150.00" becomes "150" while "150.50" is kept.
        return getValidDecimalFormat(win_amount).replaceAll("\\.00", "");
    }
}
