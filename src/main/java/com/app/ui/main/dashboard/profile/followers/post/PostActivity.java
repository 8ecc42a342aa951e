/*
 * Shows a customer's posts with the same flow as the followers list. initializeComponent sets the
 * toolbar, heading and empty text, binds a PostAdapter to this activity's list and requests the
 * posts for the id in DATA. The response refills the list in place and toggles the empty text.
 * Rows have no click handling.
 */
package com.app.ui.main.dashboard.profile.followers.post;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.PostModel;
import com.app.model.webrequestmodel.FollowingCustomerRequestModel;
import com.app.model.webresponsemodel.CustomerPostsResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.dashboard.profile.followers.post.adapter.PostAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of the customer whose id comes in "DATA", titled with "DATA1" (that customer's name).
 */
public class PostActivity extends AppBaseActivity {
    TextView tv_nodata;
    RecyclerView recycler_view;
    PostAdapter adapter;
    /**
     * The adapter holds this same object, so it must be cleared and refilled, not replaced.
     */
    List<PostModel> list = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_customer_list;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ToolbarFragment toolbarFragment = (ToolbarFragment) getFm().findFragmentById(R.id.fragment_toolbar);
        toolbarFragment.initializeComponent();
        toolbarFragment.setToolbarView(this);
        toolbarFragment.setLeftTitle(getIntent().getStringExtra("DATA1"));
        ((TextView) findViewById(R.id.tv_heading)).setText("Posts");
        tv_nodata = findViewById(R.id.tv_nodata);
        tv_nodata.setText("No posts yet.");
        recycler_view = findViewById(R.id.recycler_view);
        adapter = new PostAdapter(list);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter);
        FollowingCustomerRequestModel requestModel = new FollowingCustomerRequestModel();
        requestModel.customer_id = getIntent().getStringExtra("DATA");
        // The bar stays until a response of any outcome arrives.
        displayProgressBar(false);
        getWebRequestHelper().getCustomerPosts(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;
        // Answers to other request ids are ignored.
        if (webRequest.getWebRequestId() != WebRequestHelper.ID_CUSTOMER_POSTS) return;
        CustomerPostsResponseModel response = webRequest.getResponsePojo(CustomerPostsResponseModel.class);
        // No body or a closing screen ends handling without view updates.
        if (response == null || isFinishing()) return;
        // An error keeps the current rows and only shows the message.
        if (response.isError()) {
            showErrorMsg(response.getMessage());
            return;
        }
        list.clear();
        // Null data leaves the list empty, which shows 'No posts yet.'.
        if (response.getData() != null) list.addAll(response.getData());
        adapter.notifyDataSetChanged();
        updateViewVisibitity(tv_nodata, list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
