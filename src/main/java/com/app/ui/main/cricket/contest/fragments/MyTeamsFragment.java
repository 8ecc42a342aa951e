/*
 * Shows the user's teams for the selected match as plain text rows added by hand to a
 * LinearLayout. onResume requests the teams. onWebRequestResponse rebuilds the rows, shows the
 * no-data text when none came back and passes the row count to a ContestActivity1 host.
 */
package com.app.ui.main.cricket.contest.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.CustomerTeamsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.contest.ContestActivity1;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

/** The user's teams for the match, one row each. */
public class MyTeamsFragment extends AppBaseFragment {

    LinearLayout ll_data_lay;
    TextView tv_nodata;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_scroll_list;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_data_lay = getView().findViewById(R.id.ll_data_lay);
        tv_nodata = getView().findViewById(R.id.tv_nodata);
        tv_nodata.setText("You haven't created a team yet.");
    }

    @Override
    public void onResume() {
        super.onResume();
        MatchModel match = MyApplication.getInstance().getSelectedMatch();
        // Runs on every resume; without a selected match nothing is requested and the old rows
        // stay.
        if (match != null) getWebRequestHelper().getCustomerTeams(match.getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;
        if (webRequest.getWebRequestId() == WebRequestHelper.ID_CUSTOMER_TEAMS) {
            CustomerTeamsResponseModel responseModel = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
            if (responseModel == null || isFinishing()) return;
            if (responseModel.isError()) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            // Clearing first keeps rows from piling up, since each resume brings a fresh full
            // list.
            ll_data_lay.removeAllViews();
            if (responseModel.getData() != null) {
                for (CustomerTeamModel team : responseModel.getData()) {
                    // Inflated against the container with attachToRoot false, so its layout params
                    // apply and addView attaches it.
                    TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_my_team, ll_data_lay, false);
                    row.setText(team.getName());
                    ll_data_lay.addView(row);
                }
            }
            // The child count is the number of rows just added, e.g. 2 teams give 2 and hide the
            // no-data text, while 0 shows it.
            updateViewVisibitity(tv_nodata, ll_data_lay.getChildCount() == 0 ? View.VISIBLE : View.GONE);
            if (getActivity() instanceof ContestActivity1) ((ContestActivity1) getActivity()).setMy_team_size(ll_data_lay.getChildCount());
        }
    }
}
