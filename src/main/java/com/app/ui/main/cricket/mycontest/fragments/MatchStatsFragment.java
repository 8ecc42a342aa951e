/*
 * The player stats tab of the selected match. initializeComponent builds the list and calls
 * onPageSelected, which requests the players' stats. Each response sets a new PlayerAdapter with
 * no selection and toggles the no-data text.
 */
package com.app.ui.main.cricket.mycontest.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.PlayersResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.myteam.createteam.adapter.PlayerAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

/**
 * "Player Stats" tab: the selected match's players with the points they scored, best first.
 */
public class MatchStatsFragment extends AppBaseFragment {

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
        tv_nodata.setText("No player stats yet");
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        // Loads as soon as the views exist, without waiting for a page selection.
        onPageSelected();
    }

    @Override
    public void onPageSelected() {
        // Returns when the views are not built yet or no match is selected, so an early call sends
        // nothing.
        if (getView() == null || MyApplication.getInstance().getSelectedMatch() == null) return;
        getWebRequestHelper().getMatchPlayerStats(MyApplication.getInstance().getSelectedMatch().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Unlike the other screens, isFinishing is checked here before the request id.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412 || isFinishing()) return;
        // Responses to any other request are ignored here.
        if (webRequest.getWebRequestId() != WebRequestHelper.ID_MATCH_PLAYER_STATS) return;
        PlayersResponseModel responseModel = webRequest.getResponsePojo(PlayersResponseModel.class);
        if (responseModel == null) return;
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        // A null selection set means no row is shown activated.
        recycler_view.setAdapter(new PlayerAdapter(responseModel.getData(), null));
        // The no-data text shows when data is null or empty, e.g. 0 players.
        updateViewVisibitity(tv_nodata, responseModel.getData() == null || responseModel.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
