/*
 * Builds a team from the selected match's players. initializeComponent binds a PlayerAdapter to
 * the players list and selected set, then requests the players. Row taps toggle ids in selected
 * and update the count. The action button sends the selected ids to create the team. On success it
 * returns RESULT_OK with the new team id and the DATA2 extra passed back.
 */
package com.app.ui.main.cricket.myteam.createteam;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.PlayerModel;
import com.app.model.webresponsemodel.CustomerTeamResponseModel;
import com.app.model.webresponsemodel.PlayersResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.cricket.myteam.createteam.adapter.PlayerAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Pick 11 players of the selected match and save the team. RESULT_OK carries the new team id in
 * DATA1 and the contest id it was opened with (DATA2, -1 when none) in DATA2.
 */
public class CreateTeamActivity extends AppBaseActivity {

    TextView tv_info;
    RecyclerView recycler_view;
    final List<PlayerModel> players = new ArrayList<>();
    /**
     * Keeps insertion order, so ids go to the server in tap order; the adapter reads the same set
     * for highlights.
     */
    final Set<Long> selected = new LinkedHashSet<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_create_team;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ToolbarFragment toolbarFragment = (ToolbarFragment) getFm().findFragmentById(R.id.fragment_toolbar);
        toolbarFragment.setToolbarView(this);
        toolbarFragment.setLeftTitle("Create Team");
        tv_info = findViewById(R.id.tv_info);
        findViewById(R.id.tv_action).setOnClickListener(this);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(new PlayerAdapter(players, selected));
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener((recyclerView, position, v) -> {
            long id = players.get(position).getId();
            // remove returns false when the id was not picked, so the same tap adds it; a second
            // tap removes it.
            if (!selected.remove(id)) selected.add(id);
            // Rebinds just this row so its activated state matches the set.
            recyclerView.getAdapter().notifyItemChanged(position);
            updateCount();
        });
        // Shows 0/11 before any player is loaded.
        updateCount();
        getWebRequestHelper().getMatchPlayers(getMatchId(), this);
    }

    private String getMatchId() {
        // Requires a selected match.
        return MyApplication.getInstance().getSelectedMatch().getMatch_id();
    }

    private void updateCount() {
        // E.g. three picks show "Players selected: 3/11"; the count is not capped here.
        tv_info.setText("Players selected: " + selected.size() + "/11");
    }

    @Override
    public void onClick(View v) {
        displayProgressBar(false);
        // Sends a copy of the current ids in pick order; the action button is the only click wired
        // to this listener.
        getWebRequestHelper().createCustomerTeam(getMatchId(), new ArrayList<>(selected), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412 || isFinishing()) return;
        // Any response other than the player list is parsed as the team creation response.
        Class<? extends AppBaseResponseModel> type = webRequest.getWebRequestId() == WebRequestHelper.ID_MATCH_PLAYERS
                ? PlayersResponseModel.class : CustomerTeamResponseModel.class;
        AppBaseResponseModel responseModel = webRequest.getResponsePojo(type);
        if (responseModel == null) return;
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
        } else if (responseModel instanceof PlayersResponseModel) {
            // Appended to the list the adapter already holds, then the whole list is redrawn.
            players.addAll(((PlayersResponseModel) responseModel).getData());
            recycler_view.getAdapter().notifyDataSetChanged();
        } else {
            Intent intent = new Intent();
            intent.putExtra("DATA1", ((CustomerTeamResponseModel) responseModel).getData().getId());
            // Passes DATA2 back unchanged, or -1 when it was absent.
            intent.putExtra("DATA2", getIntent().getLongExtra("DATA2", -1));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
