/*
 * initializeComponent first sets up the ToolbarFragment declared in the layout as the action bar
 * titled "Add Cash". It then makes sure one AddCashFragment sits in fl_container, built with this
 * screen's extras as its arguments. Permission results are handed on to that fragment.
 */
package com.app.ui.main.addcash;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.main.ToolbarFragment;

/** Hosts AddCashFragment with this screen's extras as its arguments. */
public class AddCashActivity extends AppBaseActivity {
    AddCashFragment addCashFragment;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_cash;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof ToolbarFragment) {
            ToolbarFragment toolbarFragment = (ToolbarFragment) fragment;
            // Called here so the toolbar fragment has looked up its views before setToolbarView
            // and setLeftTitle use them.
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("Add Cash");
        }
        addCashFragment = (AddCashFragment) getFm().findFragmentById(R.id.fl_container);
        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so it is reused instead of adding a second one.
        if (addCashFragment == null) {
            addCashFragment = new AddCashFragment();
            addCashFragment.setArguments(getIntent().getExtras());
            // commitNow attaches the fragment at once, so it exists before any permission result
            // is forwarded.
            getFm().beginTransaction().add(R.id.fl_container, addCashFragment).commitNow();
        }
    }

    /** The location permission is asked with this activity; its answer belongs to the fragment. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Relies on addCashFragment having been set in initializeComponent.
        addCashFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
