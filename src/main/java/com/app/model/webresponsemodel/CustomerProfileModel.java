/*
 * Public profile of a customer: names, team, image, masked phone, follow flag, state, play history
 * and series leaderboard entries. The text getters pass their fields through getValidString, while
 * the image and the nested objects are returned as stored.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.model.PlayingHistoryModel;
import com.app.model.SeriesLeaderbordModel;

import java.util.List;

/**
 * is_follow "Y" = the signed-in user follows this customer.
 */
public class CustomerProfileModel extends AppBaseModel {
    long id;
    String firstname;
    String lastname;
    String team_name;
    String image;
    String phone;
    String is_follow;
    StateModel state;
    PlayingHistoryModel playing_history;
    List<SeriesLeaderbordModel> series_leaderboard;

    public long getId() {
        return id;
    }

    public String getFirstname() {
        return getValidString(firstname);
    }

    public String getLastname() {
        return getValidString(lastname);
    }

    public String getFullName() {
        // trim drops the joining space when one name part is empty.
        return (getFirstname() + " " + getLastname()).trim();
    }

    public String getTeam_name() {
        return getValidString(team_name);
    }

    public String getImage() {
        return image;
    }

    /**
     * All but the last four digits masked, e.g. "XXXXXX1234"; empty when there is no phone.
     */
    public String getFullMobileMockup() {
        String p = getValidString(phone).trim();
        // A number of four characters or fewer is returned unmasked, for example "1234".
        if (p.length() <= 4) return p;
        // replaceAll with the regex "." turns each leading character into X, so "0123456789" gives
        // "XXXXXX6789".
        return p.substring(0, p.length() - 4).replaceAll(".", "X") + p.substring(p.length() - 4);
    }

    public String getIs_follow() {
        return getValidString(is_follow);
    }

    public boolean getisFollowing() {
        // The check is case-insensitive, so "y" also counts; null or any other value gives false.
        return "Y".equalsIgnoreCase(is_follow);
    }

    public StateModel getState() {
        return state;
    }

    public PlayingHistoryModel getPlaying_history() {
        return playing_history;
    }

    public List<SeriesLeaderbordModel> getSeries_leaderboard() {
        return series_leaderboard;
    }

    public static class StateModel extends AppBaseModel {
        String name;

        public String getName() {
            return getValidString(name);
        }
    }
}
