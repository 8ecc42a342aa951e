package com.app.ui.main.dashboard;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.ToolbarFragment;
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

    /** The tabs: the home and leaderboard pages are added here with adapter.addFragment(fragment, title). */
    private void setupViewPager() {
        adapter = new ViewPagerAdapter(getFm());
        view_pager.setAdapter(adapter);
        tab_layout.setupWithViewPager(view_pager);
    }
}
