/*
 * initializeComponent prepares the list and calls onPageSelected, which requests the prize breakup
 * for the contest id in DATA1. Every valid reply builds a new WinnerBreakupAdapter that replaces
 * the previous one, and the no-data text shows when that adapter has zero rows.
 */
package com.app.ui.main.cricket.contest.contestdetail.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.ContestWinnerBreakupResponseModel;
import com.app.ui.main.cricket.dialogs.winnerbreakupdialog.adapter.WinnerBreakupAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

/**
 * "Prize Breakup" tab: the rank ranges and prizes of the contest in DATA1.
 */
public class WinnerBreakupFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    TextView tv_nodata;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_list;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_nodata = getView().findViewById(R.id.tv_nodata);
        // Shown when the breakup comes back with zero rows.
        tv_nodata.setText("Practice contest: no prizes");
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        onPageSelected();
    }

    @Override
    public void onPageSelected() {
        // Before the view exists this does nothing; initializeComponent calls it again afterwards.
        if (getView() == null) return;
        // The contest id is -1 when DATA1 is absent.
        getWebRequestHelper().getContestWinnerBreakup(getArguments().getLong("DATA1", -1), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // These checks come before the request id, so they end handling for any request.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412 || isFinishing()) return;
        if (webRequest.getWebRequestId() != WebRequestHelper.ID_CONTEST_WINNER_BREAKUP) return;
        ContestWinnerBreakupResponseModel responseModel = webRequest.getResponsePojo(ContestWinnerBreakupResponseModel.class);
        if (responseModel == null) return;
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        // The data is passed as received; the adapter's count decides the empty state.
        WinnerBreakupAdapter adapter = new WinnerBreakupAdapter(getActivity(), responseModel.getData());
        recycler_view.setAdapter(adapter);
        updateViewVisibitity(tv_nodata, adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
