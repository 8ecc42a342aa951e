package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A player of a match. role: "WK", "BAT", "AR" or "BOWL"; team: the short name of his side.
 */
public class PlayerModel extends AppBaseModel {
    long id;
    String name;
    String role;
    String team;
    float points;

    public long getId() {
        return id;
    }

    public String getName() {
        return getValidString(name);
    }

    public String getRole() {
        return getValidString(role);
    }

    public String getTeam() {
        return getValidString(team);
    }

    public String getPointsText() {
        return getValidDecimalFormat(points).replaceAll("\\.00", "");
    }
}
