/*
 * Request naming one customer by id, sent as text.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class FollowingCustomerRequestModel extends AppBaseRequestModel {
    public String customer_id;
}
