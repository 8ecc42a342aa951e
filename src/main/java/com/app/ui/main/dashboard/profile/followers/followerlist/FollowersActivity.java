/*
 * Lists a customer's followers. initializeComponent sets the toolbar, heading and empty text,
 * attaches a FollowersAdapter that shares this activity's list, wires row clicks, and sends one
 * followers request for the id in DATA. onWebRequestResponse then refills the list in place and
 * toggles the empty text.
 */
package com.app.ui.main.dashboard.profile.followers.followerlist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.FollowingCustomerRequestModel;
import com.app.model.webresponsemodel.CustomerFollowersResponseModel;
import com.app.model.webresponsemodel.CustomerProfileModel;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.dashboard.profile.followers.followerlist.adapter.FollowersAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The followers of the customer whose id comes in "DATA" ("DATA1" = that customer's name, the title).
 * A row opens that follower's profile.
 */
public class FollowersActivity extends AppBaseActivity {
    TextView tv_nodata;
    RecyclerView recycler_view;
    FollowersAdapter adapter;
    /**
     * This is the same object the adapter reads, so it is cleared and refilled rather than
     * reassigned.
     */
    List<CustomerProfileModel> list = new ArrayList<>();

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
        ((TextView) findViewById(R.id.tv_heading)).setText("Followers");
        tv_nodata = findViewById(R.id.tv_nodata);
        tv_nodata.setText("No followers yet.");
        recycler_view = findViewById(R.id.recycler_view);
        adapter = new FollowersAdapter(this, list);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter);
        // The clicked position indexes this list; the follower's id is converted to a string and
        // passed as DATA.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener((rv, position, v) -> {
            Bundle bundle = new Bundle();
            bundle.putString("DATA", String.valueOf(list.get(position).getId()));
            goToFollowingUserActivity(bundle);
        });
        FollowingCustomerRequestModel requestModel = new FollowingCustomerRequestModel();
        requestModel.customer_id = getIntent().getStringExtra("DATA");
        // The bar stays until a response of any outcome arrives.
        displayProgressBar(false);
        getWebRequestHelper().getCustomerFollowers(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;
        // Only the answer to the followers request may touch the list.
        if (webRequest.getWebRequestId() != WebRequestHelper.ID_CUSTOMER_FOLLOWERS) return;
        CustomerFollowersResponseModel response = webRequest.getResponsePojo(CustomerFollowersResponseModel.class);
        // Stops before touching views if the body was absent or the screen is closing.
        if (response == null || isFinishing()) return;
        // An error leaves the current rows unchanged and only shows the message.
        if (response.isError()) {
            showErrorMsg(response.getMessage());
            return;
        }
        list.clear();
        // Null data counts as no followers, so the empty text appears.
        if (response.getData() != null) list.addAll(response.getData());
        adapter.notifyDataSetChanged();
        updateViewVisibitity(tv_nodata, list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
