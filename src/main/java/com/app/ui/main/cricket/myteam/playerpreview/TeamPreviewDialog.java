package com.app.ui.main.cricket.myteam.playerpreview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.CustomerTeamModel;
import com.app.model.PlayerModel;
import com.app.model.webresponsemodel.CustomerTeamResponseModel;
import com.app.ui.MyApplication;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

/**
 * A team's players by role with its points; the title comes from DATA3. Without a team set, the
 * team with id DATA1 of the selected match is loaded (0 = the match's top team).
 */
public class TeamPreviewDialog extends AppBaseDialogFragment implements WebServiceResponseListener {

    public interface TeamPreviewDialogListener {
        void needTeamEdit(CustomerTeamModel customerTeamModel);

        void needTeamShare(CustomerTeamModel customerTeamModel);

        void needGoToProfile(String username);
    }

    CustomerTeamModel customerTeamModel;
    TeamPreviewDialogListener teamPreviewDialogListener;

    public static TeamPreviewDialog getInstance(Bundle bundle) {
        TeamPreviewDialog dialog = new TeamPreviewDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setCustomerTeamModel(CustomerTeamModel customerTeamModel) {
        this.customerTeamModel = customerTeamModel;
    }

    public void setTeamPreviewDialogListener(TeamPreviewDialogListener teamPreviewDialogListener) {
        this.teamPreviewDialogListener = teamPreviewDialogListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_team_preview;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ((TextView) getView().findViewById(R.id.tv_title)).setText(getArguments().getString("DATA3", ""));
        getView().findViewById(R.id.tv_close).setOnClickListener(this);
        if (customerTeamModel != null) {
            showTeam();
        } else if (MyApplication.getInstance().getSelectedMatch() != null) {
            new WebRequestHelper(getActivity()).getTeamPreview(MyApplication.getInstance().getSelectedMatch().getMatch_id(),
                    getArguments().getLong("DATA1", 0), this);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private void showTeam() {
        ((TextView) getView().findViewById(R.id.tv_points)).setText("Total points: " + customerTeamModel.getTotalPointsText());
        StringBuilder text = new StringBuilder();
        String[][] roles = {{"WK", "Wicket-Keepers"}, {"BAT", "Batsmen"}, {"AR", "All-Rounders"}, {"BOWL", "Bowlers"}};
        for (String[] role : roles) {
            text.append(role[1]).append(":");
            for (PlayerModel player : customerTeamModel.getPlayer_list()) {
                if (role[0].equals(player.getRole())) text.append("\n  ").append(player.getName()).append(" (").append(player.getPointsText()).append(")");
            }
            text.append("\n");
        }
        ((TextView) getView().findViewById(R.id.tv_players)).setText(text.toString().trim());
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null || getView() == null) return;
        ((AppBaseActivity) getActivity()).onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;
        CustomerTeamResponseModel responseModel = webRequest.getResponsePojo(CustomerTeamResponseModel.class);
        if (responseModel == null) return;
        if (responseModel.isError()) {
            displayErrorDialog(responseModel.getMessage());
            dismiss();
            return;
        }
        customerTeamModel = responseModel.getData();
        showTeam();
    }
}
