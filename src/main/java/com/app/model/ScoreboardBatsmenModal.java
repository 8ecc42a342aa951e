/*
 * One batsman row of the short scorecard, with every value kept as text. batsman_id is what
 * getRunning_over_batsman_id of ShortScorecardModal can be matched against.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class ScoreboardBatsmenModal extends AppBaseModel {
    String batsman_id;
    String name;
    String runs;
    String balls_faced;

    public String getBatsman_id() {
        return getValidString(batsman_id);
    }

    public String getName() {
        return getValidString(name);
    }

    public String getRuns() {
        return getValidString(runs);
    }

    public String getBalls_faced() {
        return getValidString(balls_faced);
    }
}
