/*
 * One bowler row of the short scorecard. Wickets, runs conceded and overs are all kept as text, so
 * no arithmetic is done on them here. bowler_id can be matched against getRunning_over_bowler_id
 * of ShortScorecardModal.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class ScoreboardBowlerModal extends AppBaseModel {
    String bowler_id;
    String name;
    String wickets;
    String runs_conceded;
    String overs;

    public String getBowler_id() {
        return getValidString(bowler_id);
    }

    public String getName() {
        return getValidString(name);
    }

    public String getWickets() {
        return getValidString(wickets);
    }

    public String getRuns_conceded() {
        return getValidString(runs_conceded);
    }

    public String getOvers() {
        return getValidString(overs);
    }
}
