/*
 * Request to join a contest with one team, carrying the team, match and contest ids and the entry
 * fee as text.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class CustomerJoinContestRequestModel extends AppBaseRequestModel {
    public String customer_team_id;
    public String match_unique_id;
    public long match_contest_id;
    public String entry_fees;
}
