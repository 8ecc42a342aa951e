/*
 * Stagger bonus tiers held as parallel string lists. ContestModel.getNextJoinedTeamStaggerData
 * walks them by index, parsing from and to as integers and bonus as a number.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * Parallel lists, one entry per tier of joining-team numbers (per_from_p..per_to_p).
 */
public class ContestStaggerBonusModel extends AppBaseModel {
    String entryFee;
    List<String> per_from_p;
    List<String> per_to_p;
    List<String> bonus;
    List<String> type;
    List<String> free_entry;

    public int size() {
        // The count follows per_from_p alone, so a missing per_from_p means zero tiers and no
        // stagger data is found.
        return per_from_p == null ? 0 : per_from_p.size();
    }

    public String getEntryFee() {
        return getValidString(entryFee);
    }

    public List<String> getPer_from_p() {
        return per_from_p;
    }

    public List<String> getPer_to_p() {
        return per_to_p;
    }

    public List<String> getBonus() {
        return bonus;
    }

    public List<String> getType() {
        return type;
    }

    public List<String> getFree_entry() {
        return free_entry;
    }
}
