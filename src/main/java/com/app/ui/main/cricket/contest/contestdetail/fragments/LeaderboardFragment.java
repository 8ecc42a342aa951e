/*
 * loadPage records the page asked for and marks a load in progress before sending the request. The
 * reply replaces the list for page 1, or appends for later pages, and then sets currentPage and
 * lastPage. The scroll listener asks for currentPage + 1 only when no load is running, paging has
 * not ended and a first page has arrived. list is shared with the adapter.
 */
package com.app.ui.main.cricket.contest.contestdetail.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.SelfModel;
import com.app.model.webresponsemodel.ContestLeaderboardResponseModel;
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.dashboard.profile.leaderboard.adapter.LeaderBoardAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * "Leaderboard" tab: the teams joined in the contest of DATA1, loaded page by page while the list
 * is scrolled; an empty page ends the paging.
 */
public class LeaderboardFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    TextView tv_nodata;
    LeaderBoardAdapter adapter;
    /**
     * The same instance given to the adapter, changed in place and never replaced, so
     * notifyDataSetChanged sees every change.
     */
    final List<SelfModel> list = new ArrayList<>();
    /**
     * currentPage stays 0 until a first reply arrives, which keeps the scroll listener from paging
     * before that.
     */
    int currentPage = 0, requestedPage;
    boolean lastPage, loadingNextData;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_list;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_nodata = getView().findViewById(R.id.tv_nodata);
        tv_nodata.setText("No team has joined yet");
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new LeaderBoardAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast relies on getVerticalLinearLayoutManager returning a
                // LinearLayoutManager.
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Example: with 20 rows and row 17 the last visible, 17 + 3 = 20 >= 20, so page
                // currentPage + 1 is requested. The flags stop duplicate requests during a load
                // and after an empty page.
                if (!loadingNextData && !lastPage && currentPage > 0 && last + 3 >= list.size()) loadPage(currentPage + 1);
            }
        });
        onPageSelected();
    }

    /** Reloads from page 1. */
    @Override
    public void onPageSelected() {
        // Before the view exists there is nothing to fill; initializeComponent calls this again
        // once it does.
        if (getView() == null) return;
        ((ContestDetailActivity) getActivity()).showRefreshing();
        loadPage(1);
    }

    private void loadPage(int page) {
        // Set before sending so scrolling during the request cannot start a second one.
        loadingNextData = true;
        requestedPage = page;
        // Only later pages get the loader row; page 1 uses the activity's refresh indicator.
        if (page > 1) adapter.setLoadMore(true);
        // The contest id is -1 when DATA1 is absent.
        getWebRequestHelper().getContestLeaderboard(getArguments().getLong("DATA1", -1), page, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Replies to other requests return here, before loadingNextData is cleared.
        if (webRequest.getWebRequestId() != WebRequestHelper.ID_CONTEST_LEADERBOARD) return;
        // Cleared before the finishing and error checks, so after a failed reply scrolling can
        // request the same page again.
        loadingNextData = false;
        if (isFinishing()) return;
        ((ContestDetailActivity) getActivity()).hideRefreshing();
        // More adapter rows than list items means the loader row is showing; it is removed before
        // new data is applied.
        if (adapter.getDataCount() > list.size()) adapter.setLoadMore(false);
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;
        ContestLeaderboardResponseModel responseModel = webRequest.getResponsePojo(ContestLeaderboardResponseModel.class);
        if (responseModel == null) return;
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        List<SelfModel> data = responseModel.getData() == null ? new ArrayList<>() : responseModel.getData();
        // Page 1 replaces the list; later pages append to it.
        if (requestedPage == 1) list.clear();
        list.addAll(data);
        adapter.notifyDataSetChanged();
        currentPage = requestedPage;
        // Only an empty page ends paging; a reload of page 1 that returns rows turns paging back
        // on.
        lastPage = data.isEmpty();
        updateViewVisibitity(tv_nodata, list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
