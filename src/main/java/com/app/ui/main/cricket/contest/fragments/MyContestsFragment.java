/*
 * Lists the contests the user has joined in the selected match. Each onResume asks the server for
 * them. onWebRequestResponse then copies the result into the list the adapter was built on,
 * refreshes the adapter, toggles the no-data text and passes the count to a ContestActivity1 host.
 * The adapter reads the match state from the selected match whenever it asks, so rows follow that
 * state without being rebuilt.
 */
package com.app.ui.main.cricket.contest.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.ContestsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.contest.ContestActivity1;
import com.app.ui.main.cricket.mycontest.adapter.MyContestAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

import java.util.ArrayList;
import java.util.List;

/** The user's joined contests of the match, each with the user's teams in it. */
public class MyContestsFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    TextView tv_nodata;
    /**
     * The adapter holds this same list object, so it is refilled in place rather than replaced.
     */
    final List<ContestModel> list = new ArrayList<>();
    MyContestAdapter adapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_list;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_nodata = getView().findViewById(R.id.tv_nodata);
        tv_nodata.setText("You haven't joined a contest yet.");
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        // the team rows follow the state of the selected match (fixture, live, in review, completed)
        adapter = new MyContestAdapter(getActivity(), list) {
            @Override
            public String getMatchProgress() {
                MatchModel match = MyApplication.getInstance().getSelectedMatch();
                // Falls back to the adapter's own value when no match is selected.
                return match == null ? super.getMatchProgress() : match.getMatch_progress();
            }
        };
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MatchModel match = MyApplication.getInstance().getSelectedMatch();
        // Refetches on every resume so the list is current when the screen comes back; without a
        // selected match nothing is requested.
        if (match != null) getWebRequestHelper().getCustomerMatchContests(match.getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 stop here after the base class has handled them.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;
        if (webRequest.getWebRequestId() == WebRequestHelper.ID_CUSTOMER_MATCH_CONTESTS) {
            ContestsResponseModel responseModel = webRequest.getResponsePojo(ContestsResponseModel.class);
            // isFinishing keeps a late response from touching views while the screen closes.
            if (responseModel == null || isFinishing()) return;
            if (responseModel.isError()) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            list.clear();
            // A null data field leaves the list empty, which shows the no-data text below.
            if (responseModel.getData() != null) list.addAll(responseModel.getData());
            adapter.notifyDataSetChanged();
            updateViewVisibitity(tv_nodata, list.isEmpty() ? View.VISIBLE : View.GONE);
            // Only a ContestActivity1 host gets the count, e.g. 3 joined contests set its count to
            // 3.
            if (getActivity() instanceof ContestActivity1) ((ContestActivity1) getActivity()).setMy_contest_size(list.size());
        }
    }
}
