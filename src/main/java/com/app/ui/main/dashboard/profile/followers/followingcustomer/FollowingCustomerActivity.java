/*
 * Shows another customer's profile, loaded by the id passed in the "DATA" intent extra, and lets
 * the viewer follow or unfollow that customer. initializeComponent binds the views, wires the
 * click listeners, hides the optional rows and sends the profile request. Responses come back
 * through onWebRequestResponse, which routes them by request id to one handler per request. Both
 * handlers store the returned CustomerProfileModel in profileModel, which gates the click actions
 * and feeds updateDetail and updatePlayingHistory. A follow or unfollow reply carries the
 * refreshed profile, so the button label and stats update from the server's answer rather than
 * locally.
 */
package com.app.ui.main.dashboard.profile.followers.followingcustomer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.PlayingHistoryModel;
import com.app.model.SeriesLeaderbordModel;
import com.app.model.webrequestmodel.FollowingCustomerRequestModel;
import com.app.model.webrequestmodel.FollowingfRequestModel;
import com.app.model.webresponsemodel.CustomerProfileModel;
import com.app.model.webresponsemodel.CustomerProfileResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

import java.util.ArrayList;
import java.util.List;

public class FollowingCustomerActivity extends AppBaseActivity {
    private ImageView iv_user_image;
    private TextView tv_full_name;
    private TextView tv_user_name;
    private TextView tv_phone;
    private TextView tv_state_name;


    private LinearLayout ll_following, ll_post, ll_state, ll_followers;
    private LinearLayout ll_phone;
    private TextView tv_following;

    private TextView tv_playing_contest, tv_playing_matches, tv_playing_series, tv_playing_wins, tv_playing_winamount, tv_playing_leage_private;

    ToolbarFragment toolbarFragment;
    LinearLayout ll_leader_bord1, ll_leader_bord2, ll_leader_bord3, ll_leader_bord4;
    TextView tv_player_points1, tv_player_points2, tv_player_points3, tv_player_points4;
    TextView tv_match_name2, tv_match_name3, tv_match_name4;

    /**
     * Null until the first successful profile or follow response; the click actions that need it
     * return early while it is null, so taps before the data arrives do nothing.
     */
    CustomerProfileModel profileModel;

    /**
     * Holds the series leaderboard entries from the latest profile response; follow responses
     * leave it unchanged.
     */
    List<SeriesLeaderbordModel> seriesLeaderbordModels = new ArrayList<>();

    /**
     * Returns the "DATA" extra, or "" when the intent has no extras at all; if extras exist but
     * lack that key, Bundle.getString gives null. Either value is sent as customer_id and
     * forwarded to the post screen.
     */
    private String getCustomerId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getString("DATA");
        }
        return "";
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // toolbarFragment stays null unless the fragment is found here. updateDetail calls it with
        // no null check, so this lookup has to succeed before any profile response arrives.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);

        }
        iv_user_image = findViewById(R.id.iv_user_image);
        tv_full_name = findViewById(R.id.tv_full_name);
        tv_user_name = findViewById(R.id.tv_user_name);
        ll_phone = findViewById(R.id.ll_phone);
        ll_state = findViewById(R.id.ll_state);
        tv_phone = findViewById(R.id.tv_phone);
        tv_state_name = findViewById(R.id.tv_state_name);
        ll_following = findViewById(R.id.ll_following);
        tv_following = findViewById(R.id.tv_following);

        tv_playing_contest = findViewById(R.id.tv_playing_contest);
        tv_playing_matches = findViewById(R.id.tv_playing_matches);
        tv_playing_series = findViewById(R.id.tv_playing_series);
        tv_playing_wins = findViewById(R.id.tv_playing_wins);
        tv_playing_winamount = findViewById(R.id.tv_playing_winamount);
        tv_playing_leage_private = findViewById(R.id.tv_playing_leage_private);

        ll_followers = findViewById(R.id.ll_followers);
        ll_followers.setOnClickListener(this);

        ll_post = findViewById(R.id.ll_post);
        tv_following.setOnClickListener(this);
        ll_post.setOnClickListener(this);

        // Phone and state rows start hidden. updateDetail shows each one only when the response
        // has a value for it.
        updateViewVisibitity(ll_phone, View.GONE);
        updateViewVisibitity(ll_state, View.GONE);
        // The request goes out last, after every view is bound, because the response handlers
        // write straight into these views.
        getCustomerProfile();

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_following_user;
    }


    @Override
    public void onClick(View view) {
        // For the follow button, an is_follow of "Y" (any case) means the viewer already follows,
        // so the request type is UNFOLLOW; any other value sends FOLLOW.
        switch (view.getId()) {
            case R.id.tv_following: {
                if (profileModel == null) {
                    return;
                }
                String value = "FOLLOW";
                if (profileModel.getIs_follow().equalsIgnoreCase("Y")) {
                    value = "UNFOLLOW";
                }
                callFollowUnfollowCustomer(String.valueOf(profileModel.getId()), value);
                break;
            }
            case R.id.ll_followers: {

                // Passes "0" through gotoFollowing as the DATA4 extra of the followers screen.
                gotoFollowing("0");
                break;
            }

            case R.id.ll_post: {
                if (profileModel == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The post screen gets the id from the intent rather than profileModel.getId(),
                // with the display name as DATA1.
                bundle.putString("DATA", String.valueOf(getCustomerId()));
                bundle.putString("DATA1", profileModel.getFullName());
                goToPostActivity(bundle);
                break;

            }
            default: {
                break;
            }
        }

    }

    /**
     * Packs the loaded profile into DATA to DATA4; DATA1 joins first and last name with one space,
     * so "A" and "B" give "A B". Nothing happens before a profile has loaded.
     */
    private void gotoFollowing(String value) {

        if (profileModel == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("DATA", String.valueOf(profileModel.getId()));
        bundle.putString("DATA1", profileModel.getFirstname() + " " + profileModel.getLastname());
        bundle.putString("DATA2", profileModel.getTeam_name());
        bundle.putString("DATA3", profileModel.getImage());
        bundle.putString("DATA4", value);
        goToFollowersActivity(bundle);
    }

    private void getCustomerProfile() {
        FollowingCustomerRequestModel followingRequestModel = new FollowingCustomerRequestModel();
        followingRequestModel.customer_id = getCustomerId();
        // Each request shows the progress bar here; onWebRequestResponse dismisses it for every
        // reply, whatever its id or status.
        displayProgressBar(false);
        getWebRequestHelper().getCustomerProfile(followingRequestModel, this);
    }

    private void callFollowUnfollowCustomer(String customerId, String type) {
        FollowingfRequestModel followingRequestModel = new FollowingfRequestModel();
        followingRequestModel.following_id = customerId;
        followingRequestModel.type = type;
        displayProgressBar(false);
        // The reply arrives in onWebRequestResponse under ID_FOLLOW_UNFOLLOW_CUSTOMER and is
        // parsed as a full profile.
        getWebRequestHelper().followUnfollowCustomer(followingRequestModel, this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissing comes before the status check so the bar also closes on the 401 and 412
        // replies that return early below.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        // The base class sees these replies first; neither handler runs for them.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        // Replies with any other request id are ignored here.
        switch (webRequest.getWebRequestId()) {

            case WebRequestHelper.ID_CUSTOMER_PROFILE: {
                handleCustomerProfileResponse(webRequest);
                break;
            }
            case WebRequestHelper.ID_FOLLOW_UNFOLLOW_CUSTOMER: {
                handleCustomerFollowResponse(webRequest);
                break;
            }

        }
    }

    /**
     * Checks run in order: no parsed body, error flag (message shown unless finishing), no data,
     * activity finishing. Only a non-error reply with data, while the activity is alive, replaces
     * profileModel and refreshes the screen.
     */
    private void handleCustomerProfileResponse(WebRequest webRequest) {
        CustomerProfileResponseModel response = webRequest.getResponsePojo(CustomerProfileResponseModel.class);

        if (response == null) {
            return;
        }
        if (response.isError()) {

            if (isFinishing()) {
                return;
            }
            showErrorMsg(response.getMessage());
            return;
        }
        if (response.getData() == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        profileModel = response.getData();
        updateDetail(profileModel);
        updatePlayingHistory(profileModel.getPlaying_history());

        // The list is cleared on every profile response, so old entries never survive a reply with
        // no leaderboard. updateLeaderboard runs only when the new list is non-empty.
        seriesLeaderbordModels.clear();
        List<SeriesLeaderbordModel> list = response.getData().getSeries_leaderboard();
        if (list != null && list.size() > 0) {
            seriesLeaderbordModels.addAll(list);
            updateLeaderboard();
        }


    }

    /**
     * A toast shows for every non-error reply, even one without data, before the finishing check.
     * When data is present it replaces profileModel and refreshes header and stats, but the
     * leaderboard list is left untouched.
     */
    private void handleCustomerFollowResponse(WebRequest webRequest) {
        CustomerProfileResponseModel response = webRequest.getResponsePojo(CustomerProfileResponseModel.class);

        if (response == null) {
            return;
        }
        if (response.isError()) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(response.getMessage());
            return;
        }
        showCustomToast(response.getMessage());

        if (isFinishing()) {
            return;
        }
        if (response.getData() == null) {
            return;
        }
        profileModel = response.getData();
        updateDetail(profileModel);
        updatePlayingHistory(profileModel.getPlaying_history());
    }

    /**
     * Each optional row is set in both directions, so a later reply without a phone or state hides
     * a row that an earlier reply had shown. The button label here comes from getisFollowing,
     * while onClick picks the request type from getIs_follow.
     */
    private void updateDetail(CustomerProfileModel responseCustomerProfileModel) {
        loadImage(this, iv_user_image, null, responseCustomerProfileModel.getImage(), R.drawable.no_image);
        toolbarFragment.setLeftTitle(responseCustomerProfileModel.getFullName());
        tv_full_name.setText(responseCustomerProfileModel.getFullName());
        tv_user_name.setText(responseCustomerProfileModel.getTeam_name());

        // The masked number is shown only when isValidString accepts it; otherwise the text is
        // cleared before hiding.
        if (isValidString(responseCustomerProfileModel.getFullMobileMockup())) {
            tv_phone.setText(responseCustomerProfileModel.getFullMobileMockup());
            updateViewVisibitity(ll_phone, View.VISIBLE);
        } else {
            tv_phone.setText("");
            updateViewVisibitity(ll_phone, View.GONE);
        }

        if (responseCustomerProfileModel.getState() != null) {
            tv_state_name.setText(responseCustomerProfileModel.getState().getName());
            updateViewVisibitity(ll_state, View.VISIBLE);
        } else {
            tv_state_name.setText("");
            updateViewVisibitity(ll_state, View.GONE);
        }
        if (responseCustomerProfileModel.getisFollowing()) {
            tv_following.setText("UNFOLLOW");
            tv_following.setSelected(true);
        } else {
            tv_following.setText("FOLLOW");
            tv_following.setSelected(false);
        }
    }

    /**
     * With no history every stat shows "0", so numbers from an earlier reply never remain on
     * screen.
     */
    private void updatePlayingHistory(PlayingHistoryModel history) {
        if (history != null) {
            tv_playing_contest.setText(String.valueOf(history.getContests()));
            tv_playing_matches.setText(String.valueOf(history.getMatches()));
            tv_playing_series.setText(String.valueOf(history.getSeries()));
            tv_playing_wins.setText(String.valueOf(history.getWins()));
            tv_playing_winamount.setText(String.valueOf(history.getWinAmountText()));
            tv_playing_leage_private.setText(String.valueOf(history.getLeague_created()));
        } else {
            tv_playing_contest.setText("0");
            tv_playing_matches.setText("0");
            tv_playing_series.setText("0");
            tv_playing_wins.setText("0");
            tv_playing_winamount.setText("0");
            tv_playing_leage_private.setText("0");
        }
    }

    /**
     * Called only after seriesLeaderbordModels has been refilled with at least one entry.
     */
    private void updateLeaderboard() {

        if (seriesLeaderbordModels == null) {
            return;
        }
        for (int i = 0; i < seriesLeaderbordModels.size(); i++) {

        }
    }
}
