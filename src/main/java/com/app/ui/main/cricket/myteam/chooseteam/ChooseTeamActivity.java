package com.app.ui.main.cricket.myteam.chooseteam;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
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
    TextView tv_info;
    final List<Long> selected = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_team;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        if (MyApplication.getInstance().getSelectedMatch() == null) {
            finish();
            return;
        }
        ToolbarFragment toolbarFragment = (ToolbarFragment) getFm().findFragmentById(R.id.fragment_toolbar);
        toolbarFragment.setToolbarView(this);
        toolbarFragment.setLeftTitle("Choose Team");
        ll_teams = findViewById(R.id.ll_teams);
        tv_info = findViewById(R.id.tv_info);
        tv_info.setText(isMulti() ? "Select one or more teams" : "Select a team");
        findViewById(R.id.tv_action).setOnClickListener(this);
        getWebRequestHelper().getCustomerTeams(MyApplication.getInstance().getSelectedMatch().getMatch_id(), this);
    }

    private boolean isMulti() {
        return getIntent().getBooleanExtra("DATA9", false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_action) {
            if (selected.isEmpty()) {
                showErrorMsg("Please select a team");
                return;
            }
            CustomerJoinContestRequestModel model = new CustomerJoinContestRequestModel();
            model.customer_team_id = TextUtils.join(",", selected);
            model.match_unique_id = MyApplication.getInstance().getSelectedMatch().getMatch_id();
            model.match_contest_id = getIntent().getLongExtra("DATA1", -1);
            displayProgressBar(false);
            getWebRequestHelper().customerJoinContest(model, this);
            return;
        }
        long id = (long) v.getTag();
        if (!selected.remove(id)) {
            if (!isMulti()) {
                selected.clear();
                for (int i = 0; i < ll_teams.getChildCount(); i++) ll_teams.getChildAt(i).setActivated(false);
            }
            selected.add(id);
        }
        v.setActivated(selected.contains(id));
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412 || isFinishing()) return;
        if (webRequest.getWebRequestId() == WebRequestHelper.ID_CUSTOMER_TEAMS) {
            CustomerTeamsResponseModel responseModel = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
            if (responseModel == null) return;
            if (responseModel.isError()) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            List<String> joined = Arrays.asList(getIntent().getStringExtra("DATA2") == null ? new String[0]
                    : getIntent().getStringExtra("DATA2").split(","));
            for (CustomerTeamModel team : responseModel.getData()) {
                if (joined.contains(String.valueOf(team.getId()))) continue;
                View row = LayoutInflater.from(this).inflate(R.layout.item_player, ll_teams, false);
                ((TextView) row.findViewById(R.id.tv_name)).setText(team.getName());
                row.setTag(team.getId());
                row.setOnClickListener(this);
                ll_teams.addView(row);
            }
        } else if (webRequest.getWebRequestId() == WebRequestHelper.ID_CUSTOMER_JOIN_CONTEST) {
            CustomerJoinContestResponseModel responseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
            if (responseModel == null) return;
            if (responseModel.isError()) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            if (getUserModel() != null && responseModel.getData() != null && responseModel.getData().getWallet() != null) {
                getUserModel().setWallet(responseModel.getData().getWallet());
                updateUserInPrefs();
            }
            showCustomToast(responseModel.getMessage());
            setResult(RESULT_OK);
            finish();
        }
    }
}
