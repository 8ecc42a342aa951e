/*
 * Response whose data lists a customer's posts as PostModel entries.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PostModel;

import java.util.List;

public class CustomerPostsResponseModel extends AppBaseResponseModel {
    List<PostModel> data;

    public List<PostModel> getData() {
        return data;
    }
}
