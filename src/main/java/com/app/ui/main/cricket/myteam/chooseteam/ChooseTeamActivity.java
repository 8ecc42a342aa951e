/*
 * Lets the user pick teams for a contest. initializeComponent requests the selected match's teams,
 * and their response adds one row per team not listed in DATA2, tagged with its team id. Row taps
 * toggle ids in selected, allowing one team unless DATA9 is true. The action button sends them as
 * a join request for contest DATA1. A successful join stores the new wallet, sets RESULT_OK and
 * finishes.
 */
package com.app.ui.main.cricket.myteam.chooseteam;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.CustomerTeamModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.CustomerTeamsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's teams of the selected match that are not in the contest yet (DATA2: joined ids).
 * Pick one (several when DATA9) and join the contest DATA1; RESULT_OK once joined.
 */
public class ChooseTeamActivity extends AppBaseActivity {

    LinearLayout ll_teams;
    /**
     * Ids in tap order; they are joined with commas for the request.
     */
    final List<Long> selected = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_team;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ToolbarFragment toolbarFragment = (ToolbarFragment) getFm().findFragmentById(R.id.fragment_toolbar);
        toolbarFragment.setToolbarView(this);
        toolbarFragment.setLeftTitle("Choose Team");
        ll_teams = findViewById(R.id.ll_teams);
        ((TextView) findViewById(R.id.tv_info)).setText(getIntent().getBooleanExtra("DATA9", false) ? "Select one or more teams" : "Select a team");
        findViewById(R.id.tv_action).setOnClickListener(this);
        // Requires a selected match.
        getWebRequestHelper().getCustomerTeams(MyApplication.getInstance().getSelectedMatch().getMatch_id(), this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_action) {
            CustomerJoinContestRequestModel model = new CustomerJoinContestRequestModel();
            // E.g. picks 12 then 15 give "12,15", and no picks give an empty string.
            model.customer_team_id = TextUtils.join(",", selected);
            model.match_unique_id = MyApplication.getInstance().getSelectedMatch().getMatch_id();
            // -1 when DATA1 is missing.
            model.match_contest_id = getIntent().getLongExtra("DATA1", -1);
            displayProgressBar(false);
            getWebRequestHelper().customerJoinContest(model, this);
            return;
        }
        // Any other click comes from a team row, whose tag is the team id set when the row was
        // added.
        long id = (long) v.getTag();
        // remove returns true when the id was already picked, which deselects it.
        if (!selected.remove(id)) {
            // In single mode a new pick first clears every pick and row highlight, so only one
            // stays.
            if (!getIntent().getBooleanExtra("DATA9", false)) {
                selected.clear();
                for (int i = 0; i < ll_teams.getChildCount(); i++) ll_teams.getChildAt(i).setActivated(false);
            }
            selected.add(id);
        }
        // The tapped row's highlight follows whether its id is now in selected.
        v.setActivated(selected.contains(id));
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed for every response, though only the join request shows the bar.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412 || isFinishing()) return;
        // Any response other than the team list is parsed as the join response.
        Class<? extends AppBaseResponseModel> type = webRequest.getWebRequestId() == WebRequestHelper.ID_CUSTOMER_TEAMS
                ? CustomerTeamsResponseModel.class : CustomerJoinContestResponseModel.class;
        AppBaseResponseModel responseModel = webRequest.getResponsePojo(type);
        if (responseModel == null) return;
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
        } else if (responseModel instanceof CustomerTeamsResponseModel) {
            // String.valueOf turns a missing DATA2 into "null", which matches no id, so all teams
            // show.
            List<String> joined = Arrays.asList(String.valueOf(getIntent().getStringExtra("DATA2")).split(","));
            for (CustomerTeamModel team : ((CustomerTeamsResponseModel) responseModel).getData()) {
                if (joined.contains(String.valueOf(team.getId()))) continue;
                View row = LayoutInflater.from(this).inflate(R.layout.item_player, ll_teams, false);
                ((TextView) row.findViewById(R.id.tv_name)).setText(team.getName());
                row.setTag(team.getId());
                row.setOnClickListener(this);
                ll_teams.addView(row);
            }
        } else {
            CustomerJoinContestResponseModel.DataBean data = ((CustomerJoinContestResponseModel) responseModel).getData();
            // The wallet from the response is copied into the stored user and saved to prefs
            // before finishing.
            if (getUserModel() != null && data != null && data.getWallet() != null) {
                getUserModel().setWallet(data.getWallet());
                updateUserInPrefs();
            }
            showCustomToast(responseModel.getMessage());
            setResult(RESULT_OK);
            finish();
        }
    }
}
