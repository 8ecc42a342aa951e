/*
 * Compact live scorecard: batsman and bowler rows, the balls of the running over, and the ids of
 * the running-over batsman and bowler, which can be matched against the row ids. The list getters
 * return the stored lists, which are null when absent.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

public class ShortScorecardModal extends AppBaseModel {
    List<ScoreboardBatsmenModal> batsmen;
    List<ScoreboardRunningBallModal> running_over_balls;
    String running_over_batsman_id;
    List<ScoreboardBowlerModal> bowlers;
    String running_over_bowler_id;

    public List<ScoreboardBatsmenModal> getBatsmen() {
        return batsmen;
    }

    public List<ScoreboardRunningBallModal> getRunning_over_balls() {
        return running_over_balls;
    }

    public String getRunning_over_batsman_id() {
        return getValidString(running_over_batsman_id);
    }

    public List<ScoreboardBowlerModal> getBowlers() {
        return bowlers;
    }

    public String getRunning_over_bowler_id() {
        return getValidString(running_over_bowler_id);
    }
}
