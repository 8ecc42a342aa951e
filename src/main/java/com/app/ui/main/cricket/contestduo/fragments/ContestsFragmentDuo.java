/*
 * Lists the contests of one duo combo of the selected match. onResume requests them with the combo
 * id from argument DATA. The response refills the list the adapter shares and toggles the no-data
 * text. Tapping a row opens ContestDetailActivity for that contest.
 */
package com.app.ui.main.cricket.contestduo.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.ContestsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.cricket.contest.contestfilter.adapter.ContestFilterAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/** The contests of one duo combo (its id in argument "DATA"). */
public class ContestsFragmentDuo extends AppBaseFragment {

    RecyclerView recycler_view;
    TextView tv_nodata;
    /**
     * The adapter and the click handler read this same list, so a tapped position maps to the
     * contest shown there.
     */
    final List<ContestModel> list = new ArrayList<>();
    ContestFilterAdapter adapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_list;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_nodata = getView().findViewById(R.id.tv_nodata);
        tv_nodata.setText("No contest available.");
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        adapter = new ContestFilterAdapter(getActivity(), list);
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener((rv, position, v) -> {
            Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
            // The detail screen gets the contest's match_contest_id under DATA1.
            intent.putExtra("DATA1", list.get(position).getMatch_contest_id());
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MatchModel match = MyApplication.getInstance().getSelectedMatch();
        // Needs both a selected match and arguments; without either, nothing is requested.
        if (match != null && getArguments() != null) {
            // Bundle.getInt gives 0 when DATA is missing, so 0 would be sent as the combo id.
            getWebRequestHelper().getDuoCombContests(match.getMatch_id(), getArguments().getInt("DATA"), this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // 401 and 412 responses end here after the base class has handled them.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;
        if (webRequest.getWebRequestId() == WebRequestHelper.ID_DUO_COMB_CONTESTS) {
            ContestsResponseModel responseModel = webRequest.getResponsePojo(ContestsResponseModel.class);
            if (responseModel == null || isFinishing()) return;
            if (responseModel.isError()) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            list.clear();
            // Null data leaves the list empty and shows "No contest available."
            if (responseModel.getData() != null) list.addAll(responseModel.getData());
            // A full refresh is needed because the list was changed in place.
            adapter.notifyDataSetChanged();
            updateViewVisibitity(tv_nodata, list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
