/*
 * Shows a private contest's code from argument DATA. When share is tapped, it opens the system
 * share chooser with an invite text holding that code, then closes.
 */
package com.app.ui.main.cricket.dialogs.shareprivatecontest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

/**
 * Shows the invite code of the contest (its id, DATA as String) and shares it.
 */
public class SharePrivateContestDialog extends AppBaseDialogFragment {

    public static SharePrivateContestDialog getInstance(Bundle bundle) {
        SharePrivateContestDialog dialog = new SharePrivateContestDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_share_private_contest;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ((TextView) getView().findViewById(R.id.tv_code)).setText(getArguments().getString("DATA"));
        // Only tv_share is wired, so onClick always means share.
        getView().findViewById(R.id.tv_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Join my contest with the contest code " + getArguments().getString("DATA"));
        // createChooser shows the app picker each time instead of using a remembered default.
        startActivity(Intent.createChooser(intent, "Share contest code"));
        // The dialog closes right after the chooser starts.
        dismiss();
    }
}
