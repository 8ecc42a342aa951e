/*
 * Sets up the main dashboard: a toolbar titled with the app name, an add-cash button, and a
 * ViewPager of two pages, fixtures and investment leaderboard. The TabLayout is linked to the
 * pager for titles and switching.
 */
package com.app.ui.main.dashboard;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.cricket.dashboard.homenew.fixture.FixtureFragment;
import com.app.ui.main.dashboard.profile.leaderboard.investmentleaderboard.fragment.InvestmentLeaderboardFragment;
import com.google.android.material.tabs.TabLayout;

public class DashboardActivity extends AppBaseActivity {
    private TextView tv_add_cash;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    private ViewPagerAdapter adapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_dashboard;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        // The cast is guarded, so a layout without the toolbar fragment just skips the title.
        if (fragment instanceof ToolbarFragment) {
            ToolbarFragment toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle(getString(R.string.app_name));
        }
        tv_add_cash = findViewById(R.id.tv_add_cash);
        tv_add_cash.setOnClickListener(this);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        setupViewPager();
    }

    @Override
    public void onClick(View v) {
        // Only the add-cash view is handled; other clicks routed here do nothing.
        if (v.getId() == R.id.tv_add_cash) goToAddCashActivity(null, 0);
    }

    /** The tabs: the home and leaderboard pages are added here with adapter.addFragment(fragment, title). */
    private void setupViewPager() {
        // Pages use the activity's fragment manager, and tab order follows the addFragment order.
        adapter = new ViewPagerAdapter(getFm());
        adapter.addFragment(new FixtureFragment(), "Home");
        adapter.addFragment(new InvestmentLeaderboardFragment(), "Leaderboard");
        view_pager.setAdapter(adapter);
        // Must follow setAdapter, because the tabs are created from the adapter's page titles.
        tab_layout.setupWithViewPager(view_pager);
    }
}
