/*
 * One match from the server: teams, series, game type, contest data, and a match_progress code
 * that the status predicates test. The time methods compare match_date, in seconds, with the
 * system clock on each call, so their results change as time passes without new data.
 * getRemainTimeText combines the two into a countdown for a fixture or a status label otherwise. A
 * row with matchType 3 nests its matches in matchesList.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;
import java.util.Locale;

/**
 * match_progress: "F" fixture, "L" live, "IR" in review, "AB" abandoned, anything else completed.
 * match_date is in epoch seconds.
 */
public class MatchModel extends AppBaseModel {
    long id;
    String match_id;
    String name;
    TeamModel team1;
    TeamModel team2;
    String toss_message;
    GameTypeModel gametype;
    SeriesModel series;
    int matchType;
    List<MatchModel> matchesList;
    int contest_count;
    String mega_price;
    boolean playing_squad_updated;
    boolean is_alarm_active;
    String match_progress;
    long match_date;
    boolean duo;

    public long getId() {
        return id;
    }

    public String getMatch_id() {
        return getValidString(match_id);
    }

    public String getName() {
        return getValidString(name);
    }

    public TeamModel getTeam1() {
        return team1;
    }

    public TeamModel getTeam2() {
        return team2;
    }

    public String getToss_message() {
        return getValidString(toss_message);
    }

    public GameTypeModel getGametype() {
        return gametype;
    }

    public SeriesModel getSeries() {
        return series;
    }

    /**
     * 3 = slider row whose matches are in getMatchesList().
     */
    public int getMatchType() {
        return matchType;
    }

    public List<MatchModel> getMatchesList() {
        return matchesList;
    }

    public int getContest_count() {
        return contest_count;
    }

    public String getMega_price() {
        return getValidString(mega_price);
    }

    public boolean isInPlayingSquadUpdated() {
        return playing_squad_updated;
    }

    public boolean isIs_alarm_active() {
        return is_alarm_active;
    }

    public void setIs_alarm_active(boolean is_alarm_active) {
        this.is_alarm_active = is_alarm_active;
    }

    /**
     * Played in duo combos: opens the duo contest screen.
     */
    public boolean isDuoMatch() {
        return duo;
    }

    public String getMatch_progress() {
        return getValidString(match_progress);
    }

    public boolean isFixtureMatch() {
        // Calling equals on the literal gives false, not an exception, when match_progress is
        // null; every status check here relies on this.
        return "F".equals(match_progress);
    }

    /**
     * In review counts as live too.
     */
    public boolean isLiveMatch() {
        return "L".equals(match_progress) || isInReviewMatch();
    }

    public boolean isInReviewMatch() {
        return "IR".equals(match_progress);
    }

    public boolean isAbondentMatch() {
        return "AB".equals(match_progress);
    }

    /**
     * Started and still being played.
     */
    public boolean isInProgressMatch() {
        // Unlike isLiveMatch, this is false for an in-review match.
        return "L".equals(match_progress);
    }

    public boolean isMatchTimeExpire() {
        // Dividing millis by 1000 puts both sides in seconds, and a fixture whose start time
        // equals now already counts as expired.
        return isFixtureMatch() && match_date <= System.currentTimeMillis() / 1000L;
    }

    /**
     * Fixture: countdown to the start, "1d 02h 03m" or "02h 03m 04s". Otherwise the status text.
     */
    public String getRemainTimeText() {
        if (isFixtureMatch()) {
            // Clamped at zero, so a fixture past its start shows 00h 00m 00s rather than negative
            // parts.
            long s = Math.max(0, match_date - System.currentTimeMillis() / 1000L);
            // For 93784 seconds: d = 1, h = 7384 / 3600 = 2, m = 184 / 60 = 3, giving "1d 02h
            // 03m"; at 7384 seconds the result is "02h 03m 04s".
            long d = s / 86400, h = s % 86400 / 3600, m = s % 3600 / 60;
            // Locale.US keeps the digits ASCII whatever the device locale is.
            if (d > 0) return String.format(Locale.US, "%dd %02dh %02dm", d, h, m);
            return String.format(Locale.US, "%02dh %02dm %02ds", h, m, s % 60);
        }
        // Checked before isLiveMatch, which is also true for in-review matches and would otherwise
        // return "Live".
        if (isInReviewMatch()) return "In Review";
        if (isLiveMatch()) return "Live";
        if (isAbondentMatch()) return "Abandoned";
        return "Completed";
    }

    public String getMatchDateText2() {
        return getFormatedDateString("dd MMM, hh:mm a", match_date);
    }
}
