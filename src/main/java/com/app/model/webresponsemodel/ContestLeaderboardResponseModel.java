/*
 * Response whose data is a list of leaderboard rows, each a SelfModel with its user, rank and
 * points.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.SelfModel;

import java.util.List;

public class ContestLeaderboardResponseModel extends AppBaseResponseModel {
    List<SelfModel> data;

    public List<SelfModel> getData() {
        return data;
    }
}
