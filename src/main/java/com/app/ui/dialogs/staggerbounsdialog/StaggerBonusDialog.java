/*
 * Built with getInstance, given its model through setContestStaggerBonusModel, then shown.
 * initializeComponent fills the shared dialog_list layout once: it sets this dialog's title, wires
 * the close label and hands the model to StaggerBonnusAdapter. A model set after the view is built
 * is not shown.
 */
package com.app.ui.dialogs.staggerbounsdialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.ContestStaggerBonusModel;
import com.app.ui.dialogs.staggerbounsdialog.adapter.StaggerBonnusAdapter;
import com.base.BaseFragment;

/**
 * The contest's bonus tiers by joining-team number.
 */
public class StaggerBonusDialog extends AppBaseDialogFragment {

    ContestStaggerBonusModel contestStaggerBonusModel;

    public static StaggerBonusDialog getInstance(Bundle bundle) {
        StaggerBonusDialog dialog = new StaggerBonusDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setContestStaggerBonusModel(ContestStaggerBonusModel contestStaggerBonusModel) {
        this.contestStaggerBonusModel = contestStaggerBonusModel;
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
        ((TextView) getView().findViewById(R.id.tv_title)).setText("Bonus by joining order");
        // The close label is the only view wired to this dialog here; its click reaches onClick.
        getView().findViewById(R.id.tv_close).setOnClickListener(this);
        RecyclerView recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        // The model is passed as set; it must be in place before the view is initialized.
        recycler_view.setAdapter(new StaggerBonnusAdapter(getActivity(), contestStaggerBonusModel));
    }

    @Override
    public void onClick(View v) {
        // Every click this dialog receives dismisses it, whatever the view.
        dismiss();
    }
}
