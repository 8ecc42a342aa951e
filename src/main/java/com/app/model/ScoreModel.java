/*
 * Score data for a match: each side's score text, the scoreboard notes and a short scorecard. The
 * nested TeamScoreModel holds one side's score string.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class ScoreModel extends AppBaseModel {
    TeamScoreModel team1;
    TeamScoreModel team2;
    String score_board_notes;
    ShortScorecardModal short_score;

    public TeamScoreModel getTeam1() {
        return team1;
    }

    public TeamScoreModel getTeam2() {
        return team2;
    }

    public String getScore_board_notes() {
        return getValidString(score_board_notes);
    }

    public ShortScorecardModal getShort_score() {
        // Returned as stored, so it is null when the response has no short scorecard.
        return short_score;
    }

    public static class TeamScoreModel extends AppBaseModel {
        String score;

        public String getScore() {
            return getValidString(score);
        }
    }
}
