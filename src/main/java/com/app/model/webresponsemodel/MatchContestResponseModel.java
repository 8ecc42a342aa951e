/*
 * Contests of a match grouped by category in data, plus a detail block holding the user's team
 * count for that match.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestCategoryModel;

import java.util.List;

public class MatchContestResponseModel extends AppBaseResponseModel {
    List<ContestCategoryModel> data;
    DetailBean detail;

    public List<ContestCategoryModel> getData() {
        return data;
    }

    public DetailBean getDetail() {
        // Returned as stored, so it is null when the response has no detail block.
        return detail;
    }

    /**
     * total_teams: the user's teams for this match (0 = create one first).
     */
    public static class DetailBean extends AppBaseModel {
        int total_teams;

        public int getTotal_teams() {
            return total_teams;
        }
    }
}
