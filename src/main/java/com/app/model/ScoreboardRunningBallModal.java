package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One ball of the running over: run "0".."6", "W", "wd", "nb"...
 */
public class ScoreboardRunningBallModal extends AppBaseModel {
    String run;

    public String getRun() {
        return getValidString(run);
    }
}
