/*
 * Hosts a duo match screen and sets up the toolbar fragment from the layout, with the selected
 * match's name as its title.
 */
package com.app.ui.main.cricket.contestduo;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.MatchModel;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;

/** A duo match: toolbar with the match name and ContestsFragmentDuoComb (one page per combo). */
public class ContestDuoActivity extends AppBaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_duo;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        MatchModel match = MyApplication.getInstance().getSelectedMatch();
        if (fragment instanceof ToolbarFragment) {
            ToolbarFragment toolbarFragment = (ToolbarFragment) fragment;
            // The toolbar fragment is initialized here before it is bound to this activity and
            // titled.
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            // With no selected match the title is left unset.
            if (match != null) toolbarFragment.setLeftTitle(match.getName());
        }
    }
}
