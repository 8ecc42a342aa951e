package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * One of the user's teams for a match; player_list (team preview) holds its players with their points.
 */
public class CustomerTeamModel extends AppBaseModel {
    long id;
    String name;
    List<PlayerModel> player_list;
    float total_points;

    public long getId() {
        return id;
    }

    /**
     * "&lt;team name&gt; (T&lt;n&gt;)" as the server lists the user's teams.
     */
    public String getName() {
        return getValidString(name);
    }

    public List<PlayerModel> getPlayer_list() {
        return player_list;
    }

    public String getTotalPointsText() {
        return getValidDecimalFormat(total_points).replaceAll("\\.00", "");
    }
}
