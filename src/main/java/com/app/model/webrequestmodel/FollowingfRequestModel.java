/*
 * Request to follow or unfollow the customer named by following_id.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class FollowingfRequestModel extends AppBaseRequestModel {
    public String following_id;
    /**
     * "FOLLOW" or "UNFOLLOW".
     */
    public String type;
}
