/*
 * Request for one page of a leaderboard, given by start count and page size.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class InvestLeaderBoardRequestModel extends AppBaseRequestModel {
    public int start_count;
    public String leaderboard_id;
    public int page_size;
}
