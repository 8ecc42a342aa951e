/*
 * Shows a header for the match held by the application singleton (team names and logos, toss
 * message, game type and countdown) above three tabbed pages in a ViewPager: contests, my matches
 * and my teams. While the screen is resumed it is registered as a match timer listener, so each
 * tick refreshes the countdown and may show the expiry dialog. Child pages report their counts
 * through setMy_contest_size and setMy_team_size, which rewrite only the matching tab's label.
 * Those setters change no label until initializeComponent has built the tabs, because updateTabs
 * returns early while the tab layout is null.
 */
package com.app.ui.main.cricket.contest;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.GameTypeModel;
import com.app.model.MatchModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.cricket.contest.fragments.ContestsFragment;
import com.app.ui.main.cricket.contest.fragments.MyContestsFragment;
import com.app.ui.main.cricket.contest.fragments.MyTeamsFragment;
import com.google.android.material.tabs.TabLayout;

public class ContestActivity1 extends AppBaseActivity implements MatchTimerListener {

    public static final int REQUEST_CREATE_TEAM = 103;
    public static final int REQUEST_JOIN_CONTEST = 104;
    public static final int REQUEST_SWITCH_TEAM = 105;
    public static final int REQUEST_LOW_BALANCE = 106;
    public static final int REQUEST_CHOOSE_PLAYER = 107;
    public static final int REQUEST_UPDATE_TEAM = 108;
    public static final int REQUEST_CREATE_PRIVATE_CONTEST = 109;

    ToolbarFragment toolbarFragment;
    TabLayout mymatches_tabs;
    ViewPager viewpager_match;
    /**
     * Counts shown in brackets on tabs 1 and 2; both start at 0, so the labels read "(0)" until a
     * page reports a count.
     */
    long my_contest_size=0;
    long my_team_size=0;


    ViewPagerAdapter adapter1;
    TextView tv_team1_name_short, tv_team2_name_short, tv_team1_name, tv_team2_name, tv_win, tv_timer_time, tv_match_name_sec;
    ImageView iv_team1, iv_team2;
    LinearLayout ll_match_toss;

    /**
     * Reads the selected match from the application singleton on every call rather than keeping a
     * field, and it may return null, which initializeComponent checks before touching any view.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_constest1;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The listener is added only while resumed, and onPause removes it, so timer ticks never
        // reach a paused screen.
        MyApplication.getInstance().addMatchTimerListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // With no selected match there is nothing to show, so the screen closes through
        // onBackPressed (with its fade transition), and none of the setup below runs.
        if (getMatchModel() == null) {
            onBackPressed();
        } else {
            Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
            if (fragment instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) fragment;
                toolbarFragment.initializeComponent();
                toolbarFragment.setToolbarView(this);
            }

            tv_team1_name = findViewById(R.id.tv_team1_name);
            tv_team1_name_short = findViewById(R.id.tv_team1_name_short);

            tv_team2_name_short = findViewById(R.id.tv_team2_name_short);
            tv_team2_name = findViewById(R.id.tv_team2_name);

            iv_team1 = findViewById(R.id.iv_team1);
            iv_team2 = findViewById(R.id.iv_team2);
            tv_win = findViewById(R.id.tv_win);
            ll_match_toss = findViewById(R.id.ll_match_toss);
            tv_match_name_sec = findViewById(R.id.tv_match_name_sec);
            tv_timer_time = findViewById(R.id.tv_timer_time);

            tv_team1_name_short.setText(getMatchModel().getTeam1().getSort_name());
            tv_team2_name_short.setText(getMatchModel().getTeam2().getSort_name());
            tv_team1_name.setText(getMatchModel().getTeam1().getName());
            tv_team2_name.setText(getMatchModel().getTeam2().getName());
            // An empty toss message only hides the toss row; the text is still written to tv_win
            // below.
            if (getMatchModel().getToss_message().equals("")){
                updateViewVisibitity(ll_match_toss,View.GONE);
            }

            tv_win.setText(getMatchModel().getToss_message());
            GameTypeModel gametype = getMatchModel().getGametype();
            tv_match_name_sec.setText(gametype.getName());
            loadImage(this, iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
            loadImage(this, iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);
            // tv_timer_time must already be found here, because setMatchData writes the first
            // countdown at once instead of waiting for the first timer tick.
            setMatchData();
            viewpager_match = findViewById(R.id.viewpager_match);
            mymatches_tabs = findViewById(R.id.mymatches_tabs);
            setupViewPager();
        }
    }

    private void setupViewPager() {

        // Page order is fixed: 0 contests, 1 my matches, 2 my teams. The indices passed by
        // setMy_contest_size (1) and setMy_team_size (2) depend on this order.
        adapter1 = new ViewPagerAdapter(getFm());
        adapter1.addFragment(new ContestsFragment(), "Contests");
        adapter1.addFragment(new MyContestsFragment(), "My Matches");
        adapter1.addFragment(new MyTeamsFragment(), "My Teams");

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // Forwards the selection to the newly shown page's fragment so it can react to
                // becoming visible.
                adapter1.getItem(pos).onPageSelected();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        viewpager_match.setAdapter(adapter1);


        // setupWithViewPager creates one tab per adapter page from its titles, and updateTabs(-1)
        // then gives every tab the custom count layout.
        mymatches_tabs.setupWithViewPager(viewpager_match);

        updateTabs(-1);

    }

    /**
     * itemId -1 refreshes every tab; any other value refreshes only that index. For example,
     * updateTabs(2) skips tabs 0 and 1 and relabels only the my teams tab.
     */
    private void updateTabs(int itemId) {
        if (mymatches_tabs == null)
            return;
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (itemId != -1 && itemId != i)
                continue;
            AppBaseFragment frg = adapter1.getItem(i);
            CharSequence title = adapter1.getPageTitle(i);
            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
            if (tab == null)
                continue;
            View view = tab.getCustomView();
            // An existing custom view is reused, so the tab layout is inflated only on a tab's
            // first refresh.
            if (view == null)
                view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
            // The selected position is used only when it lies in 0..2; otherwise, such as -1
            // before any tab is selected, tab 0 is marked activated. With tab 1 selected, only tab
            // 1's view is activated.
            if (i == ((mymatches_tabs.getSelectedTabPosition() < 3 && mymatches_tabs.getSelectedTabPosition() > -1) ? mymatches_tabs.getSelectedTabPosition() : 0))
                view.setActivated(true);
            else
                view.setActivated(false);

            LinearLayout ll_tab_data_lay = view.findViewById(R.id.ll_tab_data_lay);
            TextView tv_player_type = view.findViewById(R.id.tv_player_type);
            TextView tv_player_type_count = view.findViewById(R.id.tv_player_type_count);
            tv_player_type.setText(title);
            // The count is chosen by page type: with my_team_size 4 the my teams tab reads "(4)",
            // and the contests tab shows no count.
            if (frg instanceof MyContestsFragment) {
                tv_player_type_count.setText("(" + my_contest_size + ")");
            } else if (frg instanceof MyTeamsFragment) {
                tv_player_type_count.setText("(" + my_team_size + ")");
            } else {
                tv_player_type_count.setText("");

            }
            tab.setCustomView(view);
        }

    }

    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        updateTabs(1);
    }

    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        updateTabs(2);
    }

    public long getMy_team_size() {
        return my_team_size;
    }

    /**
     * The null check is kept because this also runs on every timer tick. Once the match has
     * expired, showMatchExpireDialog is called again on each later tick.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            tv_timer_time.setText(getMatchModel().getRemainTimeText());

            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }
}
