/*
 * Renders a team's players in a list dialog. A caller can preset the team with
 * setCustomerTeamModel before the view is built, so initializeComponent shows it at once.
 * Otherwise a preview request for the selected match goes out, and the response stores the team
 * and renders it through the same showTeam path.
 */
package com.app.ui.main.cricket.myteam.playerpreview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.CustomerTeamModel;
import com.app.model.webresponsemodel.CustomerTeamResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.myteam.createteam.adapter.PlayerAdapter;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

/**
 * A team's players (by role, as the server lists them) with points, titled DATA3. Without a team
 * set, the selected match's team DATA1 is loaded (0 = the match's top team).
 */
public class TeamPreviewDialog extends AppBaseDialogFragment implements WebServiceResponseListener {

    public interface TeamPreviewDialogListener {
        void needTeamEdit(CustomerTeamModel customerTeamModel);

        void needTeamShare(CustomerTeamModel customerTeamModel);

        void needGoToProfile(String username);
    }

    CustomerTeamModel customerTeamModel;
    TeamPreviewDialogListener teamPreviewDialogListener;

    /**
     * The bundle must not be null, since initializeComponent and showTeam read DATA1 and DATA3
     * from the arguments.
     */
    public static TeamPreviewDialog getInstance(Bundle bundle) {
        TeamPreviewDialog dialog = new TeamPreviewDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Only takes effect if called before initializeComponent; after that it replaces the field
     * without redrawing.
     */
    public void setCustomerTeamModel(CustomerTeamModel customerTeamModel) {
        this.customerTeamModel = customerTeamModel;
    }

    public void setTeamPreviewDialogListener(TeamPreviewDialogListener teamPreviewDialogListener) {
        this.teamPreviewDialogListener = teamPreviewDialogListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_list;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // onClick dismisses for any view, so the close view needs no id check.
        getView().findViewById(R.id.tv_close).setOnClickListener(this);
        ((RecyclerView) getView().findViewById(R.id.recycler_view)).setLayoutManager(getVerticalLinearLayoutManager());
        // With neither a preset team nor a selected match, nothing is loaded and the list stays
        // empty.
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

    /**
     * Needs customerTeamModel to be set. Example title: DATA3 'My XI' with points text '320' gives
     * 'My XI  320 pts'.
     */
    private void showTeam() {
        ((TextView) getView().findViewById(R.id.tv_title)).setText(getArguments().getString("DATA3", "") + "  "
                + customerTeamModel.getTotalPointsText() + " pts");
        ((RecyclerView) getView().findViewById(R.id.recycler_view)).setAdapter(new PlayerAdapter(customerTeamModel.getPlayer_list(), null));
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The answer can arrive after the dialog has lost its activity or view, and updating views
        // then would fail.
        if (getActivity() == null || getView() == null) return;
        ((AppBaseActivity) getActivity()).onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;
        CustomerTeamResponseModel responseModel = webRequest.getResponsePojo(CustomerTeamResponseModel.class);
        if (responseModel == null) return;
        // On a server error the message is shown and the dialog closes, since there is no team to
        // show.
        if (responseModel.isError()) {
            displayErrorDialog(responseModel.getMessage());
            dismiss();
            return;
        }
        customerTeamModel = responseModel.getData();
        showTeam();
    }
}
