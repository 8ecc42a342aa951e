/*
 * Contest data with display helpers. Amounts are formatted by getValidDecimalFormat and then lose
 * a trailing ".00", so 50 shows as "50" but 49.5 shows as "49.50". Join rules count the non-blank
 * ids in joined_teams against per_user_team_allowed. The stagger helper works out the next joining
 * team's number from total_team and total_team_left, finds the tier that holds it, and packs that
 * tier into a JSONObject.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * joined_teams: comma-separated ids of the user's teams already in this contest.
 * cash_bonus_type "P" = cash_bonus is a percentage.
 */
public class ContestModel extends AppBaseModel {
    long match_contest_id;
    float total_price;
    float entry_fees;
    float more_entry_fees;
    int total_winners;
    int total_team;
    int total_team_left;
    int per_user_team_allowed;
    String joined_teams;
    String first_winning_breakup;
    float cash_bonus;
    String cash_bonus_type;
    boolean confirm_win;
    boolean compression_allow;
    ContestStaggerBonusModel stagger_bonus;
    List<ContestTeamModel> myteams;

    public long getMatch_contest_id() {
        return match_contest_id;
    }

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public void setEntry_fees(float entry_fees) {
        this.entry_fees = entry_fees;
    }

    public int getTotal_winners() {
        return total_winners;
    }

    public int getTotal_team() {
        return total_team;
    }

    public int getTotal_team_left() {
        return total_team_left;
    }

    public int getPer_user_team_allowed() {
        return per_user_team_allowed;
    }

    public String getJoined_teams() {
        return getValidString(joined_teams);
    }

    public String getFirst_winning_breakup() {
        return getValidString(first_winning_breakup);
    }

    /**
     * "0" when there is no bonus.
     */
    public String getCashBonus() {
        return formatAmount(cash_bonus);
    }

    public boolean isBonusPercent() {
        return "P".equalsIgnoreCase(cash_bonus_type);
    }

    public ContestStaggerBonusModel getStagger_bonus() {
        return stagger_bonus;
    }

    public List<ContestTeamModel> getMyteams() {
        return myteams;
    }

    public boolean isConfirmWin() {
        return confirm_win;
    }

    public boolean isCompressionAllow() {
        return compression_allow;
    }

    private String formatAmount(float value) {
        // Only ".00" is stripped: "0.00" becomes "0", while "12.50" keeps its decimals.
        return getValidDecimalFormat(value).replaceAll("\\.00", "");
    }

    public String getTotalPriceText() {
        return formatAmount(total_price);
    }

    public String getEntryFeesText() {
        return formatAmount(entry_fees);
    }

    /**
     * The pre-discount fee, empty when there is no discount.
     */
    public String getMoreEntryFeesText() {
        // Example: entry fee 45 and more_entry_fees 50 gives "50"; an equal or lower value gives
        // "".
        return more_entry_fees > entry_fees ? formatAmount(more_entry_fees) : "";
    }

    /**
     * Share of the spots that win, without "%"; empty when none.
     */
    public String getTeamWinningPercent() {
        if (total_team <= 0 || total_winners <= 0) return "";
        // Example: 3 winners in 10 spots is 300/10 = 30.0, giving "30"; 1 in 3 is 33.333…, giving
        // "33.33".
        return formatAmount(total_winners * 100f / total_team);
    }

    private int getJoinedTeamCount() {
        int count = 0;
        // Blank pieces are skipped. "12,,15" counts 2, and an empty joined_teams splits into a
        // single "" and counts 0.
        for (String id : getJoined_teams().split(",")) {
            if (isValidString(id)) count++;
        }
        return count;
    }

    public boolean isContestFull() {
        // Zero or negative spots left counts as full.
        return total_team_left <= 0;
    }

    public boolean isMoreJoinAvailable() {
        // Example: per_user_team_allowed 3 with joined_teams "5,9" gives 2 < 3, so true.
        return getJoinedTeamCount() < per_user_team_allowed;
    }

    public boolean isMultiJoinContest() {
        return per_user_team_allowed > 1;
    }

    public boolean isMultiTeamAllowed() {
        // Gives the same answer as isMultiJoinContest.
        return isMultiJoinContest();
    }

    /**
     * The user has at least one team in this contest.
     */
    public boolean isAtleastOneTeamJoin() {
        return getJoinedTeamCount() > 0;
    }

    public boolean isPracticeContest() {
        // An exact comparison with 0, so any prize above zero, however small, is not a practice
        // contest.
        return total_price == 0;
    }

    /**
     * The stagger tier whose team range holds the next joining team (keys bonus, bonusType,
     * freeEntry); null when no tier applies.
     */
    public JSONObject getNextJoinedTeamStaggerData() throws JSONException {
        if (stagger_bonus == null) return null;
        // The next team's number is the teams joined so far plus one: total 100 with 40 left gives
        // 61.
        int next = total_team - total_team_left + 1;
        for (int i = 0; i < stagger_bonus.size(); i++) {
            // Ranges are inclusive and checked in list order, so on overlap the first matching
            // tier wins. Every other list is read at the same index i, so each must be at least
            // size() long.
            int from = Integer.parseInt(stagger_bonus.getPer_from_p().get(i).trim());
            int to = Integer.parseInt(stagger_bonus.getPer_to_p().get(i).trim());
            if (next >= from && next <= to) {
                JSONObject object = new JSONObject();
                String bonus = stagger_bonus.getBonus().get(i);
                // A blank bonus is stored as 0.
                object.put("bonus", isValidString(bonus) ? Double.parseDouble(bonus.trim()) : 0);
                object.put("bonusType", stagger_bonus.getType().get(i));
                object.put("freeEntry", stagger_bonus.getFree_entry().get(i));
                return object;
            }
        }
        return null;
    }

    /**
     * Type "P": "10%"; otherwise the amount after the currency symbol (same symbol as the screens).
     */
    public String getCashBonusValueString2(double bonus, String bonusType) {
        String value = formatAmount((float) bonus);
        // Example: 10 with "P" gives "10%", and 25.5 with any other type gives "₹25.50"; "p" also
        // counts as a percentage.
        return "P".equalsIgnoreCase(bonusType) ? value + "%" : "₹" + value;
    }
}
