/*
 * Shows one contest of the currently selected match: a match header (teams, toss, countdown or
 * live/completed status), a short live scorecard, the contest card (prize pool, entry fee, spots,
 * badges) and a tabbed pager with prize breakup, leaderboard and, for non-fixture matches, player
 * stats. initializeComponent binds the views, draws the match-derived parts and requests the
 * contest detail. The detail response stores detailBean and contestCategoryModel, redraws the
 * contest card, builds the pager once and then requests the score, whose response stores
 * scoreModel and redraws the scoreboard. Joining runs through the create-team or choose-team
 * screens started for result, then a confirmation dialog and the join request. Timer ticks are
 * received only between onResume and onPause and redraw the status section.
 */
package com.app.ui.main.cricket.contest.contestdetail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestStaggerBonusModel;
import com.app.model.CustomerTeamModel;
import com.app.model.GameTypeModel;
import com.app.model.MatchModel;
import com.app.model.ScoreModel;
import com.app.model.ScoreboardBatsmenModal;
import com.app.model.ScoreboardBowlerModal;
import com.app.model.ScoreboardRunningBallModal;
import com.app.model.ShortScorecardModal;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.model.webresponsemodel.ScoreResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.cricket.contest.ContestActivity1;
import com.app.ui.main.cricket.contest.contestdetail.fragments.LeaderboardFragment;
import com.app.ui.main.cricket.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.cricket.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.cricket.dialogs.shareprivatecontest.SharePrivateContestDialog;
import com.app.ui.main.cricket.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.cricket.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.cricket.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.cricket.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.cricket.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.cricket.scoreboard.FullScoreboardActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.tooltip.Tooltip;
import com.utilities.DeviceScreenUtil;

import java.util.List;

/**
 * Receives timer ticks through MatchTimerListener and web responses through onWebRequestResponse.
 * The view fields below are bound once in initializeComponent, and the model fields are replaced
 * by the response handlers.
 */
public class ContestDetailActivity extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;

    TextView tv_full_scoreboard;
    RecyclerView recycler_view_running_over;

    TextView tv_info, tv_more_entry;
    TextView tv_price_pool_title, tv_price_pool,
            tv_teams_left, tv_total_teams, tv_first_prize,
            tv_teams_win, tv_confirm_win_text,
            tv_single_multi_text, tv_bonus_percent,
            tv_match_name_sec, tv_entry, tv_winners, tv_win, tv_timer_time,
            tv_team1_score, tv_team2_score, tv_team1_overs, tv_team2_overs,
            tv_team1_name_short, tv_team2_name_short,
            tv_team1_name, tv_team2_name, completeStatus;

    LinearLayout cv_data, ll_score_card, ll_match_toss, ll_timer,
            ll_bonus, ll_live_lay, ll_completed_lay,
            ll_live, ll_teams_wing, ll_teams_win, ll_score_data,
            ll_player1_bat_lay, ll_player2_bat_lay, ll_player3_bat_lay,
            ll_dream_team, ll_wining, ll_winners_count, ll_join, ll_g_flex,
            ll_running_over_data;
    RelativeLayout rl_small_scorecard;

    CardView cv_team_score;

    ImageView tv_single_multi, tv_confirm_win, iv_winners,
            iv_player1_bat, iv_player2_bat, iv_player3_bat;
    TextView iv_player1_name, iv_player2_name, iv_player3_name,
            iv_player1_run_ball, iv_player2_run_ball, iv_player3_run_ball;

    ProgressBar pb_teams;
    /**
     * Set from each successful contest-detail response. The join button does nothing until this is
     * non-null, and its team count decides between the create-team and choose-team screens.
     */
    MatchContestResponseModel.DetailBean detailBean;
    /**
     * Kept as a field so the join response can dismiss the dialog and the low-balance callback can
     * close it before opening add-cash.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    /**
     * Assigned only when the response's first category has at least one contest, so any code that
     * reads getContests().get(0) after a null check sees a non-empty list. A response with no
     * contests leaves the previous value in place.
     */
    ContestCategoryModel contestCategoryModel;
    /**
     * Latest score data. It stays null for fixture matches because getMatchScore returns before
     * requesting a score for them.
     */
    ScoreModel scoreModel;

    /**
     * Copied from the first contest in setContestData and passed to LeaderboardFragment as DATA2
     * when the pager is built. The pager is built only once, so later values do not reach that
     * fragment.
     */
    long total_winners;

    SwipeRefreshLayout swipe_layout;

    // UI Components
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ViewPagerAdapter pagerAdapter;
    ImageView imd_clock, img_clock;
    ImageView iv_team1, iv_team2, iv_discount_image, iv_contest_share, iv_scorecard_small_bg;

    ImageView completedIv;

    /**
     * Reads the match from the application singleton on every call instead of caching it. The
     * result can be null, which most methods below check before use.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public ContestCategoryModel getContestCategoryModel() {
        return contestCategoryModel;
    }

    /**
     * The contest id comes from the DATA1 extra. It is -1 when there are no extras or no such key,
     * and initializeComponent treats any value of zero or less as invalid.
     */
    public long getMatchContestId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            return extras.getLong("DATA1", -1);
        return -1;
    }

    @Override
    public void onResume() {
        // Registers for timer ticks only while in the foreground. The matching removal in onPause
        // keeps the singleton from calling setMatchData on a paused screen.
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(ContestDetailActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(ContestDetailActivity.this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_detail;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Without a selected match or a positive contest id nothing below can render. The screen
        // closes and returns before any view is bound.
        if (getMatchModel() == null || getMatchContestId() <= 0) {
            onBackPressed();
            return;
        }
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        // The swipe layout is bound first, so showRefreshing, called from getContestDetail at the
        // end of this method, finds a non-null swipe_layout.
        setupSwipeLayout();
        iv_contest_share = findViewById(R.id.iv_contest_share);
        tv_info = findViewById(R.id.tv_info);

        // Starts hidden. setMatchData shows it only for fixture matches whose category reports a
        // description through isCancelAdjutDescriptionAvl.
        updateViewVisibitity(tv_info, View.GONE);

        cv_data = findViewById(R.id.cv_data);

        tv_price_pool_title = findViewById(R.id.tv_price_pool_title);
        tv_price_pool = findViewById(R.id.tv_price_pool);
        iv_discount_image = findViewById(R.id.iv_discount_image);
        tv_more_entry = findViewById(R.id.tv_more_entry);

        pb_teams = findViewById(R.id.pb_teams);
        tv_teams_left = findViewById(R.id.tv_teams_left);
        tv_total_teams = findViewById(R.id.tv_total_teams);
        tv_teams_win = findViewById(R.id.tv_teams_win);
        ll_teams_wing = findViewById(R.id.ll_teams_wing);

        tv_single_multi = findViewById(R.id.tv_single_multi);
        tv_single_multi_text = findViewById(R.id.tv_single_multi_text);

        ll_join = findViewById(R.id.ll_join);
        tv_match_name_sec = findViewById(R.id.tv_match_name_sec);

        ll_wining = findViewById(R.id.ll_wining);
        tv_bonus_percent = findViewById(R.id.tv_bonus_percent);
        tv_first_prize = findViewById(R.id.tv_first_prize);
        tv_entry = findViewById(R.id.tv_entry);
        tv_winners = findViewById(R.id.tv_winners);
        iv_winners = findViewById(R.id.iv_winners);

        ll_g_flex = findViewById(R.id.ll_g_flex);
        tv_confirm_win = findViewById(R.id.tv_confirm_win);
        tv_confirm_win_text = findViewById(R.id.tv_confirm_win_text);

        ll_winners_count = findViewById(R.id.ll_winners_count);
        ll_dream_team = findViewById(R.id.ll_dream_team);

        tv_team1_overs = findViewById(R.id.tv_team1_overs);
        tv_team2_overs = findViewById(R.id.tv_team2_overs);

        // INVISIBLE rather than GONE, so the winners block keeps its space in the row while
        // hidden.
        updateViewVisibitity(ll_winners_count, View.INVISIBLE);

        ll_score_card = findViewById(R.id.ll_score_card);
        updateViewVisibitity(ll_score_card, View.GONE);

        cv_team_score = findViewById(R.id.cv_team_score);
        updateViewVisibitity(cv_team_score, View.GONE);
        ll_score_data = findViewById(R.id.ll_score_data);

        tv_team1_score = findViewById(R.id.tv_team1_score);
        tv_team2_score = findViewById(R.id.tv_team2_score);

        tv_win = findViewById(R.id.tv_win);
        ll_teams_win = findViewById(R.id.ll_teams_win);

        imd_clock = findViewById(R.id.imd_clock);

        ll_bonus = findViewById(R.id.ll_bonus);
        ll_live_lay = findViewById(R.id.ll_live_lay);

        rl_small_scorecard = findViewById(R.id.rl_small_scorecard);
        iv_scorecard_small_bg = findViewById(R.id.iv_scorecard_small_bg);

        ll_player1_bat_lay = findViewById(R.id.ll_player1_bat_lay);
        iv_player1_bat = findViewById(R.id.iv_player1_bat);
        iv_player1_name = findViewById(R.id.iv_player1_name);
        iv_player1_run_ball = findViewById(R.id.iv_player1_run_ball);

        ll_player2_bat_lay = findViewById(R.id.ll_player2_bat_lay);
        iv_player2_bat = findViewById(R.id.iv_player2_bat);
        iv_player2_name = findViewById(R.id.iv_player2_name);
        iv_player2_run_ball = findViewById(R.id.iv_player2_run_ball);

        ll_player3_bat_lay = findViewById(R.id.ll_player3_bat_lay);
        iv_player3_bat = findViewById(R.id.iv_player3_bat);
        iv_player3_name = findViewById(R.id.iv_player3_name);
        iv_player3_run_ball = findViewById(R.id.iv_player3_run_ball);

        ll_running_over_data = findViewById(R.id.ll_running_over_data);
        recycler_view_running_over = findViewById(R.id.recycler_view_running_over);

        tv_full_scoreboard = findViewById(R.id.tv_full_scoreboard);
        tv_full_scoreboard.setOnClickListener(this);

        // Horizontal with reverseLayout set to true, so item 0 of the running-over list sits at
        // the end of the row and later items extend back toward the start.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));
        updateViewVisibitity(rl_small_scorecard, View.GONE);

        ll_live = findViewById(R.id.ll_live);
        ll_timer = findViewById(R.id.ll_timer);

        ll_completed_lay = findViewById(R.id.ll_completed_lay);

        completedIv = findViewById(R.id.completedIv);
        completeStatus = findViewById(R.id.completeStatus);

        tv_team1_name = findViewById(R.id.tv_team1_name);
        tv_team2_name = findViewById(R.id.tv_team2_name);
        ll_match_toss = findViewById(R.id.ll_match_toss);

        iv_team1 = findViewById(R.id.iv_team1);
        iv_team2 = findViewById(R.id.iv_team2);

        // The score views start out holding the short team names. setupScoreBoard overwrites them
        // with real scores once a score response arrives.
        tv_team1_score.setText(getMatchModel().getTeam1().getSort_name());
        tv_team1_name.setText(getMatchModel().getTeam1().getSort_name());
        tv_team2_score.setText(getMatchModel().getTeam2().getSort_name());
        tv_team2_name.setText(getMatchModel().getTeam2().getSort_name());
        // The toss row is hidden when the toss message is empty. equals is called on the message,
        // so getToss_message must not return null.
        if (getMatchModel().getToss_message().equals("")) {
            updateViewVisibitity(ll_match_toss, View.GONE);
        }

        tv_win.setText(getMatchModel().getToss_message());

        tv_timer_time = findViewById(R.id.tv_timer_time);

        GameTypeModel gametype = getMatchModel().getGametype();
        tv_match_name_sec.setText(gametype.getName());
        loadImage(ContestDetailActivity.this, iv_team1, null,
                getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
        loadImage(ContestDetailActivity.this, iv_team2, null,
                getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);

        // Order matters. These first draws run with contestCategoryModel and scoreModel still
        // null, so setContestData takes its empty branch and setupScoreBoard hides the score card.
        // The pager views are bound before getContestDetail because its response calls
        // setupViewPager.
        setMatchData();
        setupScoreBoard();
        setupContestDetailView();
        setContestData();
        setDreamTeam();
        viewpager_match = findViewById(R.id.viewpager_match);
        mymatches_tabs = findViewById(R.id.mymatches_tabs);
        getContestDetail();
    }

    /**
     * Builds the tabs once. The early return stops later detail responses (pull to refresh, after
     * a join or team switch) from creating a second set of fragments. Fixture matches get Prize
     * Breakup and Leaderboard; other matches also get Player Stats.
     */
    private void setupViewPager() {
        if (pagerAdapter != null) {
            return;
        }
        pagerAdapter = new ViewPagerAdapter(getFm());

        if (getMatchModel().isFixtureMatch()) {

            Bundle args0 = new Bundle();
            args0.putLong("DATA1", getMatchContestId());

            WinnerBreakupFragment fragment0 = new WinnerBreakupFragment();
            fragment0.setArguments(args0);
            pagerAdapter.addFragment(fragment0, "Prize Breakup");

            Bundle args1 = new Bundle();
            args1.putLong("DATA1", getMatchContestId());
            // total_winners is read here, so setContestData must have run on the same response
            // before this method. handleContestDetailResponse keeps that order.
            args1.putLong("DATA2", total_winners);

            LeaderboardFragment fragment1 = new LeaderboardFragment();
            fragment1.setArguments(args1);
            pagerAdapter.addFragment(fragment1, "Leaderboard");
        } else {

            Bundle args0 = new Bundle();
            args0.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment fragment0 = new WinnerBreakupFragment();
            fragment0.setArguments(args0);
            pagerAdapter.addFragment(fragment0, "Prize Breakup");

            Bundle args1 = new Bundle();
            args1.putLong("DATA1", getMatchContestId());
            args1.putLong("DATA2", total_winners);
            LeaderboardFragment fragment1 = new LeaderboardFragment();
            fragment1.setArguments(args1);
            pagerAdapter.addFragment(fragment1, "Leaderboard");

            MatchStatsFragment fragment2 = new MatchStatsFragment();
            pagerAdapter.addFragment(fragment2, "Player Stats");
        }

        // The adapter is attached before setupWithViewPager, so the TabLayout creates one tab per
        // fragment for updateTabs to decorate.
        viewpager_match.setAdapter(pagerAdapter);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs();

        // Non-fixture matches open on index 1, which is the Leaderboard in both layouts.
        if (!getMatchModel().isFixtureMatch()) {
            viewpager_match.setCurrentItem(1);
        }

        // The listener is added after a 200 ms delay, so the setCurrentItem call above is not
        // reported to it. After that, each page the user moves to has onPageSelected called on its
        // fragment, which tells it to load.
        viewpager_match.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        pagerAdapter.getItem(position).onPageSelected();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }, 200);
    }

    /**
     * Gives each tab a custom view whose label is the adapter's page title. A tab that already has
     * a custom view keeps it, so only the text is rewritten. Only newly inflated views get an
     * activated state, and only the first tab is activated.
     */
    private void updateTabs() {
        // To update TabLayout values
        if (mymatches_tabs == null)
            return;

        // pagerAdapter is assumed non-null here. The only caller is setupViewPager, which creates
        // it first.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            pagerAdapter.getItem(i);
            CharSequence title = pagerAdapter.getPageTitle(i);
            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view == null) {
                    view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);

                    LinearLayout ll_tab_data_lay = view.findViewById(R.id.ll_tab_data_lay);

                    if (i == 0) {
                        view.setActivated(true);
                    } else {
                        view.setActivated(false);
                    }
                }

                TextView tv_player_type = view.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = view.findViewById(R.id.tv_player_type_count);

                tv_player_type.setText(title);
                // The count label is blanked because these tabs show only a title.
                tv_player_type_count.setText("");

                tab.setCustomView(view);
            }
        }
    }

    /**
     * Returns null until the first successful contest-detail response builds the pager.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (pagerAdapter == null)
            return null;

        return pagerAdapter.getItem(viewpager_match.getCurrentItem());
    }

    /**
     * Tells the fragment at pos to reload. Callers pass 1, which is the Leaderboard in both tab
     * layouts. Nothing happens before the pager exists.
     */
    private void callTabDataRefresh(int pos) {

        if (pagerAdapter == null)
            return;
        pagerAdapter.getItem(pos).onPageSelected();
    }

    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        // A pull reloads the contest detail and, for non-fixture matches, the score, and also
        // tells the visible tab to reload. The spinner stops in hideRefreshing when the
        // contest-detail response reaches the switch in onWebRequestResponse.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                swipe_layout.setRefreshing(true);
                getContestDetail();
                getMatchScore();

                if (pagerAdapter != null)
                    pagerAdapter.getItem(viewpager_match.getCurrentItem()).onPageSelected();
            }
        });
    }


    /**
     * Lets other code turn pull-to-refresh on or off. Calls made before setupSwipeLayout has run
     * are ignored.
     */
    public void updateSwipeLayoutState(boolean enabled) {
        if (swipe_layout == null)
            return;

        swipe_layout.setEnabled(enabled);
    }

    public void showRefreshing() {
        if (swipe_layout == null)
            return;

        swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout == null)
            return;

        swipe_layout.setRefreshing(false);
    }

    /**
     * Chooses the status section from the match state. A fixture shows the countdown. A live match
     * shows the live layout, or the status text if it is also in review. Any other match shows the
     * completed layout, in green, or in red when abandoned. This runs again on every timer tick,
     * so each branch sets the views it relies on.
     */
    private void setMatchData() {
        if (getMatchModel() == null)
            return;

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_timer, View.VISIBLE);
            updateViewVisibitity(ll_live, View.GONE);
            updateViewVisibitity(ll_live_lay, View.GONE);
            updateViewVisibitity(ll_score_card, View.GONE);
            updateViewVisibitity(ll_completed_lay, View.GONE);

            // The remaining-time text comes from the match model and is refreshed on each tick.
            tv_timer_time.setText(getMatchModel().getRemainTimeText());

            // Before the first detail response contestCategoryModel is null, so the info text
            // stays hidden.
            if (contestCategoryModel != null && contestCategoryModel.isCancelAdjutDescriptionAvl()) {
                updateViewVisibitity(tv_info, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_info, View.GONE);
            }
        } else {
            updateViewVisibitity(tv_timer_time, View.GONE);
            updateViewVisibitity(ll_live, View.VISIBLE);

            if (getMatchModel().isLiveMatch()) {
                updateViewVisibitity(ll_live, View.GONE);
                updateViewVisibitity(completeStatus, View.GONE);
                updateViewVisibitity(ll_live_lay, View.VISIBLE);
                updateViewVisibitity(imd_clock, View.INVISIBLE);
                completeStatus.setText(getMatchModel().getRemainTimeText());

                completeStatus.setTextColor(getResources().getColor(R.color.bottom_txt_color));

                // In-review matches also pass isLiveMatch. This block swaps the live layout for
                // the plain status text.
                if (getMatchModel().isInReviewMatch()) {
                    updateViewVisibitity(ll_live, View.GONE);
                    updateViewVisibitity(ll_live_lay, View.GONE);
                    updateViewVisibitity(completeStatus, View.VISIBLE);
                    completeStatus.setText(getMatchModel().getRemainTimeText());
                    completeStatus.setTextColor(getResources().getColor(R.color.bottom_txt_color));
                }

            } else {
                updateViewVisibitity(ll_completed_lay, View.VISIBLE);
                updateViewVisibitity(imd_clock, View.INVISIBLE);
                updateViewVisibitity(ll_timer, View.GONE);
                updateViewVisibitity(ll_live, View.GONE);
                updateViewVisibitity(ll_live_lay, View.GONE);
                completeStatus.setText(getMatchModel().getRemainTimeText());
                completeStatus.setTextColor(getResources().getColor(R.color.color_green));
                // Abandoned matches show the status in red. Every other finished match shows it in
                // green.
                if (getMatchModel().isAbondentMatch()) {
                    completeStatus.setTextColor(getResources().getColor(R.color.color_red));
                    completeStatus.setText(getMatchModel().getRemainTimeText());
                } else {
                    completeStatus.setTextColor(getResources().getColor(R.color.color_green));
                    completeStatus.setText(getMatchModel().getRemainTimeText());
                }
            }


            // Any non-fixture match hides the contest card and the info text.
            // setupContestDetailView applies the same rule to cv_data.
            updateViewVisibitity(ll_score_card, View.GONE);
            updateViewVisibitity(cv_data, View.GONE);
            updateViewVisibitity(tv_info, View.GONE);
        }
    }

    /**
     * Writes the team scores from scoreModel. It stops early for fixtures and until the first
     * score response. ll_score_card ends up GONE on every path here; what the user sees is the
     * team score text and the short scorecard.
     */
    private void setupScoreBoard() {
        if (getMatchModel() == null)
            return;

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
            return;
        }

        if (scoreModel == null) {
            updateViewVisibitity(ll_score_card, View.GONE);
            return;
        }

        tv_team1_score.setText(scoreModel.getTeam1().getScore());
        tv_team2_score.setText(scoreModel.getTeam2().getScore());

        updateViewVisibitity(ll_score_card, View.GONE);
        // Non-empty scoreboard notes replace the toss message in tv_win. Otherwise the whole toss
        // row is hidden, even if initializeComponent had filled it from the match model.
        if (scoreModel.isValidString(scoreModel.getScore_board_notes())) {
            tv_win.setText(scoreModel.getScore_board_notes().trim());
            updateViewVisibitity(ll_match_toss, View.VISIBLE);
            updateViewVisibitity(tv_win, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_win, View.GONE);
            updateViewVisibitity(ll_match_toss, View.GONE);
        }
        setupShortScorecard(scoreModel.getShort_score());
    }

    /**
     * The small scorecard appears only for in-progress matches with at least one batsman. Rows 1
     * and 2 are the first two batsmen in the list. Row 3 is the bowler whose id matches the
     * running-over bowler id. Each early return hides the card, so stale data from an earlier call
     * is not left on screen.
     */
    private void setupShortScorecard(ShortScorecardModal shortScorecardModal) {
        if (shortScorecardModal == null || getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        List<ScoreboardBatsmenModal> batsmens = shortScorecardModal.getBatsmen();
        if (batsmens == null || batsmens.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardRunningBallModal> listRunningOvers = shortScorecardModal.getRunning_over_balls();
        // When there are no running-over balls the row becomes INVISIBLE rather than GONE, keeping
        // its space in the card.
        if (listRunningOvers != null && listRunningOvers.size() != 0) {
            RunningOverBallAdapter adapter = new RunningOverBallAdapter(ContestDetailActivity.this, listRunningOvers);
            recycler_view_running_over.setAdapter(adapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        }

        if (batsmens.size() > 0) {
            ScoreboardBatsmenModal model = batsmens.get(0);
            iv_player1_name.setText(model.getName());
            // Shows runs with balls faced in brackets. For example, 45 runs off 30 balls reads "45
            // (30)".
            iv_player1_run_ball.setText(model.getRuns() + " (" + model.getBalls_faced() + ")");
            // The bat icon marks the batsman whose id equals the running-over batsman id. equals
            // is called on that id, so it must not be null.
            if (shortScorecardModal.getRunning_over_batsman_id().equals(model.getBatsman_id()))
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            else
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }

        if (batsmens.size() > 1) {
            ScoreboardBatsmenModal model = batsmens.get(1);
            iv_player2_name.setText(model.getName());
            iv_player2_run_ball.setText(model.getRuns() + " (" + model.getBalls_faced() + ")");
            // Same rule as row 1, applied to the second batsman. With only one batsman the second
            // row is GONE.
            if (shortScorecardModal.getRunning_over_batsman_id().equals(model.getBatsman_id()))
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            else
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }

        // Looks for the first bowler whose id equals the running-over bowler id. The line shows
        // wickets, then runs conceded, then overs: 2 wickets for 31 runs in 4 overs reads "2/31
        // (4)".
        List<ScoreboardBowlerModal> bowlerModals = shortScorecardModal.getBowlers();
        if (bowlerModals != null) {
            boolean isVisible = false;
            for (ScoreboardBowlerModal model : bowlerModals) {
                if (shortScorecardModal.getRunning_over_bowler_id().equals(model.getBowler_id())) {
                    isVisible = true;
                    iv_player3_name.setText(model.getName());
                    iv_player3_run_ball.setText(model.getWickets() + "/" + model.getRuns_conceded() + " (" + model.getOvers() + ")");
                    break;
                }
            }
            // The bowler row is hidden when no bowler matches, and also when the list is null.
            updateViewVisibitity(ll_player3_bat_lay, isVisible ? View.VISIBLE : View.GONE);
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }

        // Reached only after both batsman rows and the bowler row are set, so the card never shows
        // half-filled rows from this call.
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);
    }

    /**
     * The contest card shows only before the match starts. setMatchData also hides it for every
     * non-fixture state.
     */
    private void setupContestDetailView() {
        if (getMatchModel() == null)
            return;

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(cv_data, View.VISIBLE);
        } else {
            updateViewVisibitity(cv_data, View.GONE);
        }
    }

    /**
     * The top-team button is shown and clickable only for matches that are not fixture, live or
     * abandoned. The listener is removed together with the view, so a hidden button cannot open
     * the preview.
     */
    private void setDreamTeam() {
        if (getMatchModel() == null)
            return;

        if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch()
                || getMatchModel().isAbondentMatch()) {
            updateViewVisibitity(ll_dream_team, View.GONE);
            ll_dream_team.setOnClickListener(null);
        } else {
            updateViewVisibitity(ll_dream_team, View.VISIBLE);
            ll_dream_team.setOnClickListener(this);
        }
    }

    /**
     * Draws the first contest of contestCategoryModel into the card and attaches its click
     * listeners. With no category it empties the card and detaches the main listeners. It runs
     * once before any data arrives, always taking the empty branch then, and again after each
     * successful detail response.
     */
    private void setContestData() {

        if (contestCategoryModel != null) {
            // The list is non-empty here because handleContestDetailResponse assigns
            // contestCategoryModel only when its contests list has entries.
            ContestModel model = contestCategoryModel.getContests().get(0);

            if (model != null) {
                // Stored before setupViewPager runs, which passes it to the leaderboard tab.
                total_winners = model.getTotal_winners();

                ll_join.setOnClickListener(this);
                ll_winners_count.setOnClickListener(this);
                ll_wining.setOnClickListener(this);

                tv_single_multi_text.setOnClickListener(this);
                tv_single_multi.setOnClickListener(this);
                ll_teams_win.setOnClickListener(this);
                tv_first_prize.setOnClickListener(this);
                tv_confirm_win.setOnClickListener(this);

                tv_bonus_percent.setText(model.getCashBonus() + "% Bonus");
                // The bonus is compared as text. A bonus of "10" shows "10% Bonus", and exactly
                // "0" hides both the label and its row.
                if (model.getCashBonus().equalsIgnoreCase("0")) {
                    updateViewVisibitity(tv_bonus_percent, View.GONE);
                    updateViewVisibitity(ll_bonus, View.GONE);
                } else {
                    updateViewVisibitity(tv_bonus_percent, View.VISIBLE);
                    updateViewVisibitity(ll_bonus, View.VISIBLE);
                }


                // currency_symbol is inherited from the base activity and placed in front of each
                // amount.
                tv_first_prize.setText(currency_symbol + model.getFirst_winning_breakup());
                tv_price_pool.setText(currency_symbol + model.getTotalPriceText());
                tv_entry.setText(currency_symbol + model.getEntryFeesText());
                tv_winners.setText(String.valueOf(model.getTotal_winners()));

                if (model.getTotal_winners() > 0) {
                    updateViewVisibitity(iv_winners, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_winners, View.GONE);
                }
                // The bar counts filled spots. With 100 total teams and 40 left, max is 100 and
                // progress is 60.
                pb_teams.setMax(model.getTotal_team());
                pb_teams.setProgress(model.getTotal_team() - model.getTotal_team_left());
                tv_teams_left.setText(model.getTotal_team_left() + "");
                tv_total_teams.setText(model.getTotal_team() + "");

                // SETUP SHARE ICON
                if (model.isContestFull() == false) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1f);
                } else {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);
                }

                // Independent of the dimming above, the share icon is visible only when at least
                // one team has joined and the match is still a fixture.
                if (model.isAtleastOneTeamJoin() == false || getMatchModel().isFixtureMatch() == false) {
                    updateViewVisibitity(iv_contest_share, View.GONE);
                } else {
                    updateViewVisibitity(iv_contest_share, View.VISIBLE);
                }

                // Compression is checked first, so a contest that allows compression and is also
                // confirmed shows the Flexible badge.
                if (model.isCompressionAllow()) {
                    updateViewVisibitity(ll_g_flex, View.VISIBLE);
                    tv_confirm_win.setImageResource(R.drawable.icon_new_flexi);
                    tv_confirm_win_text.setText("Flexible");
                } else if (model.isConfirmWin()) {
                    updateViewVisibitity(ll_g_flex, View.VISIBLE);
                    tv_confirm_win.setImageResource(R.drawable.icon_new_guaranteed);
                    tv_confirm_win_text.setText("Guaranteed");
                } else {
                    updateViewVisibitity(ll_g_flex, View.GONE);
                }


                // With per_user_team_allowed of 6 a multi-join contest shows "Upto 6". A
                // single-join contest keeps the icon and hides the text.
                if (model.isMultiJoinContest()) {
                    tv_single_multi_text.setText("Upto " + model.getPer_user_team_allowed());
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                    updateViewVisibitity(tv_single_multi_text, View.VISIBLE);
                } else {
                    tv_single_multi_text.setText("");
                    updateViewVisibitity(tv_single_multi, View.VISIBLE);
                    updateViewVisibitity(tv_single_multi_text, View.GONE);
                }

                // With a win percent of "55" the row reads "55% Win". Practice contests and an
                // empty percent hide it with INVISIBLE, which keeps its space.
                if (model.isPracticeContest() == true || isValidString(model.getTeamWinningPercent()) == false) {
                    updateViewVisibitity(ll_teams_win, View.INVISIBLE);
                } else {
                    updateViewVisibitity(ll_teams_win, View.VISIBLE);
                    tv_teams_win.setText(model.getTeamWinningPercent() + "% Win");
                }

                // When a higher pre-discount fee is supplied it is shown with a strikethrough next
                // to the real entry fee.
                String more_entry_fees = model.getMoreEntryFeesText();
                if (isValidString(more_entry_fees)) {
                    tv_more_entry.setText(currency_symbol + more_entry_fees);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(iv_discount_image, View.GONE);
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }

                // A zero prize pool replaces the amount set above with "Practice" and hides the
                // pool title and the winners block.
                if (model.getTotal_price() == 0) {
                    updateViewVisibitity(tv_price_pool_title, View.GONE);
                    updateViewVisibitity(ll_winners_count, View.INVISIBLE);
                    tv_price_pool.setText("Practice");
                } else {
                    updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                }

            }
        } else {
            updateViewVisibitity(iv_contest_share, View.GONE);
            updateViewVisibitity(ll_g_flex, View.GONE);
            updateViewVisibitity(tv_single_multi, View.GONE);
            updateViewVisibitity(tv_single_multi_text, View.GONE);
            updateViewVisibitity(ll_teams_win, View.INVISIBLE);

            ll_join.setOnClickListener(null);
            ll_winners_count.setOnClickListener(null);
            ll_wining.setOnClickListener(null);
            iv_contest_share.setOnClickListener(null);
            tv_single_multi_text.setOnClickListener(null);

            tv_price_pool.setText("");
            tv_winners.setText("");
            tv_entry.setText("");
            pb_teams.setProgress(0);
            tv_teams_left.setText("");
            tv_total_teams.setText("");
        }
    }

    /**
     * The bundle is optional. Nothing starts if the activity is already finishing.
     */
    public void goToFullScoreboardActivity(Bundle bundle) {
        Intent intent = new Intent(ContestDetailActivity.this, FullScoreboardActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (ContestDetailActivity.this.isFinishing())
            return;
        startActivity(intent);
    }

    /**
     * A single handler serves every view registered with this activity as its listener. Most
     * branches read the first contest again and wrap the work in try/catch, so a failure does
     * nothing beyond skipping that action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the top-team preview with DATA1 of 0, DATA2 of -1 and the title in DATA3. No
            // team model is passed.
            case R.id.ll_dream_team:
                Bundle args = new Bundle();
                args.putLong("DATA1", 0);
                args.putLong("DATA2", -1);
                args.putString("DATA3", "TOP TEAM");
                openTeamPreviewDialog(args);
                break;
            // Joining stops silently when the contest is full, when no further join is allowed,
            // before detailBean has loaded, or when the inherited checkContestJoinAvailable
            // rejects the contest.
            case R.id.ll_join:
                if (contestCategoryModel == null)
                    return;
                ContestModel model = contestCategoryModel.getContests().get(0);
                if (model.isContestFull()) {
                    // contest full.. all spot are filled
                    return;
                }

                if (!model.isMoreJoinAvailable()) {
                    return;
                }

                if (detailBean == null) return;

                if (!checkContestJoinAvailable(model)) {
                    return;
                }


                // A user with no teams goes to team creation with the contest id in DATA2, and
                // that result leads to the confirmation dialog. Otherwise the choose-team screen
                // gets the contest id in DATA1, the joined team ids in DATA2 and the multi-team
                // flag in DATA9.
                if (detailBean.getTotal_teams() == 0) {
                    args = new Bundle();
                    args.putLong("DATA2", model.getMatch_contest_id());
                    goToCreateTeamActivity(args);
                } else {
                    args = new Bundle();
                    args.putLong("DATA1", model.getMatch_contest_id());
                    args.putString("DATA2", model.getJoined_teams());
                    args.putBoolean("DATA9", model.isMultiTeamAllowed());
                    goToChooseTeamActivity(args);
                }
                break;
            // Both the winners count and the winnings row open the breakup dialog. It opens only
            // when the contest has at least one winner, with the contest id in DATA and the total
            // prize in DATA1.
            case R.id.ll_winners_count:
            case R.id.ll_wining:
                try {
                    if (contestCategoryModel == null)
                        return;
                    ContestModel model1 = contestCategoryModel.getContests().get(0);
                    if (model1.getTotal_winners() <= 0) return;
                    args = new Bundle();
                    args.putLong("DATA", model1.getMatch_contest_id());
                    args.putDouble("DATA1", model1.getTotal_price());
                    goToContestWinnerBreakup(args);
                } catch (Exception e) {
                }
                break;
            case R.id.tv_full_scoreboard:
                if (getMatchModel() == null)
                    return;
                goToFullScoreboardActivity(null);
                break;
            case R.id.iv_contest_share:
                if (contestCategoryModel == null)
                    return;
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    Bundle bundle = new Bundle();
                    // The contest id is passed as text, unlike the long ids the other screens
                    // receive.
                    bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                    goToSharePrivateContestDialog(bundle);
                } catch (Exception e) {
                }
                break;
            case R.id.tv_single_multi_text:
                if (contestCategoryModel == null)
                    return;
                try {
                    ContestModel ml = contestCategoryModel.getContests().get(0);
                    // With per_user_team_allowed of 6 the tooltip reads "Max 6 entries allowed"
                    // with "in this contest" on a second line.
                    showTobeEarnTooltip(v, "Max " + ml.getPer_user_team_allowed() + " entries allowed\n" + "in this contest");
                } catch (Exception e) {
                }
                break;
            case R.id.tv_single_multi:
                if (contestCategoryModel == null)
                    return;
                try {
                    ContestModel item = contestCategoryModel.getContests().get(0);
                    // Only the wording changes between the two branches: "entries" for multi-team
                    // contests and "entry" otherwise. Both use the same count.
                    if (item.isMultiTeamAllowed()) {
                        showTobeEarnTooltip(v, "Max " + item.getPer_user_team_allowed() + " entries allowed\n" + "in this contest");
                    } else {
                        showTobeEarnTooltip(v, "Max " + item.getPer_user_team_allowed() + " entry allowed\n" + "in this contest");
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.ll_teams_win:
                try {
                    if (contestCategoryModel == null)
                        return;
                    ContestModel ml = contestCategoryModel.getContests().get(0);
                    // Uses the total number of winners. For example, 25 reads "25 teams wins in
                    // this contest".
                    showTobeEarnTooltip(v, ml.getTotal_winners() + " teams wins in this contest");
                } catch (Exception e) {
                }
                break;
            case R.id.tv_first_prize:
                try {
                    if (contestCategoryModel == null)
                        return;
                    ContestModel ml = contestCategoryModel.getContests().get(0);
                    showTobeEarnTooltip(v, "First Prize = " + currency_symbol + ml.getFirst_winning_breakup());
                } catch (Exception e) {
                }
                break;
            case R.id.tv_confirm_win:
                try {
                    if (contestCategoryModel == null)
                        return;
                    ContestModel ml = contestCategoryModel.getContests().get(0);
                    // Confirmed is tested first here. When neither flag is set no tooltip appears.
                    if (ml.isConfirmWin()) {
                        showTobeEarnTooltip(v, "Confirmed Contest");
                    } else if (ml.isCompressionAllow()) {
                        showTobeEarnTooltip(v, "Prize Pool will depend on how many spots are filled");
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Shows the stagger bonus dialog for the given model, using an empty argument bundle.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    /**
     * Started for result. onActivityResult reads the new team and fee from the result under
     * REQUEST_CREATE_TEAM. Nothing starts if the activity is finishing.
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        Intent intent = new Intent(ContestDetailActivity.this, CreateTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (ContestDetailActivity.this.isFinishing())
            return;
        startActivityForResult(intent, ContestActivity1.REQUEST_CREATE_TEAM);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The dialog is created first but shown only when the activity is not finishing.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        SharePrivateContestDialog dialog = SharePrivateContestDialog.getInstance(bundle);
        if (ContestDetailActivity.this.isFinishing())
            return;
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * The tooltip sits below the anchor view, is at most 90% of the screen width, and is dismissed
     * by a tap.
     */
    private void showTobeEarnTooltip(View v, String msg) {
        new Tooltip.Builder(v)
                .setMaxWidth(DeviceScreenUtil.getInstance().getWidth(0.9f))
                .setGravity(Gravity.BOTTOM)
                .setArrowEnabled(true)
                .setText(msg)
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setCancelable(true)
                .setPadding(getResources().getDimensionPixelSize(R.dimen.dp3))
                .setCornerRadius(getResources().getDimension(R.dimen.dp3))
                .show();
    }

    /**
     * Started for result under REQUEST_JOIN_CONTEST. A successful result reloads the detail and
     * the leaderboard in onActivityResult.
     */
    public void goToChooseTeamActivity(Bundle bundle) {
        Intent intent = new Intent(ContestDetailActivity.this, ChooseTeamActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivityForResult(intent, ContestActivity1.REQUEST_JOIN_CONTEST);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Uses getSupportFragmentManager, while the other dialogs here are shown with getFm.
     */
    private void goToContestWinnerBreakup(Bundle args) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(args);
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    /**
     * No team model is set, and the edit, share and profile callbacks are left empty, so the
     * preview is read-only from this screen.
     */
    private void openTeamPreviewDialog(Bundle args) {
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(args);
        dialog.setCustomerTeamModel(null);
        dialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needGoToProfile(String username) {

            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * A value of -1 is the default from onActivityResult's getLong calls and means the result had
     * no id, so no dialog opens. Proceed sends the join request. Low balance closes the dialog and
     * opens add-cash with the pre-join data as JSON plus team, contest and fee. Its
     * REQUEST_LOW_BALANCE result reopens this dialog.
     */
    private void openConfirmJoinContest(final String entry_fees, final long match_contest_id, final long teamId) {
        if (match_contest_id == -1 || teamId == -1)
            return;

        Bundle args = new Bundle();
        args.putLong("DATA", match_contest_id);
        args.putString("DATA4", entry_fees);
        args.putString("DATA3", String.valueOf(teamId));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(args);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entry_fees, match_contest_id, teamId);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();
                Bundle args = new Bundle();
                String json = new Gson().toJson(preJoinedModel);
                args.putString("DATA", json);
                args.putLong("DATA1", teamId);
                args.putLong("DATA2", match_contest_id);
                args.putString("DATA3", entry_fees);
                goToAddCashActivity(args, ContestActivity1.REQUEST_LOW_BALANCE);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Fixture matches have no score, so no request is made for them. The response arrives in
     * onWebRequestResponse under ID_MATCH_SCORE.
     */
    private void getMatchScore() {
        if (getMatchModel() == null || getMatchModel().isFixtureMatch()) {
            return;
        }
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    /**
     * The spinner shown here is hidden only in the ID_MATCH_CONTEST_DETAIL branch of
     * onWebRequestResponse. That branch sits after the 401 and 412 returns, so those responses
     * leave it running.
     */
    private void getContestDetail() {
        if (getMatchModel() == null)
            return;
        showRefreshing();
        getWebRequestHelper().getMatchContestDetail(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

    /**
     * Builds the join request from the team id, match id and contest id. The entry fee is included
     * only when non-empty. The progress bar shown here is dismissed at the top of
     * onWebRequestResponse.
     */
    private void callJoinContest(final String entry_fees, final long match_contest_id, final long teamId) {
        if (getMatchModel() == null)
            return;
        displayProgressBar(false);

        CustomerJoinContestRequestModel model = new CustomerJoinContestRequestModel();
        model.customer_team_id = String.valueOf(teamId);
        model.match_unique_id = getMatchModel().getMatch_id();
        model.match_contest_id = match_contest_id;

        if (isValidString(entry_fees)) {
            model.entry_fees = entry_fees;
        }

        getWebRequestHelper().customerJoinContest(model, this);
    }

    /**
     * Routes every response from this screen's requests. The join progress bar is dismissed before
     * the base handling and the status checks, so it closes for any join response, including 401
     * and 412, which stop here after the base class has seen them.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (webRequest.getWebRequestId() == WebRequestHelper.ID_CUSTOMER_JOIN_CONTEST) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.getResponseCode() == 412) {
            return;
        }


        switch (webRequest.getWebRequestId()) {
            case WebRequestHelper.ID_MATCH_CONTEST_DETAIL:
                hideRefreshing();
                handleContestDetailResponse(webRequest);
                break;

            case WebRequestHelper.ID_CUSTOMER_JOIN_CONTEST:
                handleCustomerJoinContestResponse(webRequest);
                break;
            case WebRequestHelper.ID_MATCH_SCORE:
                handleMatchScoreResponse(webRequest);
                break;

        }
    }

    /**
     * Error responses and unparsable bodies are ignored without a message. The score is stored
     * before the finishing check, but the board is redrawn only on a live screen.
     */
    private void handleMatchScoreResponse(WebRequest webRequest) {
        if (getMatchModel().isFixtureMatch()) {
            return;
        }

        ScoreResponseModel responseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
        if (responseModel == null)
            return;

        if (responseModel.isError() == false) {
            scoreModel = responseModel.getData();

            if (isFinishing())
                return;

            setupScoreBoard();
        }
    }

    /**
     * On success the order is fixed: setContestData sets total_winners, setupViewPager reads it,
     * and only then is the score requested. An error response shows its message unless the screen
     * is finishing.
     */
    private void handleContestDetailResponse(WebRequest webRequest) {
        MatchContestResponseModel responseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (responseModel == null)
            return;

        if (responseModel.isError() == false) {
            detailBean = responseModel.getDetail();
            List<ContestCategoryModel> data = responseModel.getData();
            if (data != null && data.size() > 0 && data.get(0).getContests() != null
                    && data.get(0).getContests().size() > 0)
                contestCategoryModel = data.get(0);

            if (isFinishing())
                return;

            setContestData();
            setupViewPager();
            getMatchScore();
        } else {
            if (isFinishing())
                return;

            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * A successful join shows the server message, closes the confirmation dialog if it is still
     * showing, and stores the returned wallet on the saved user. It then reloads the detail,
     * refreshes the Leaderboard tab and shows the congratulation dialog.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel responseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responseModel == null)
            return;

        if (responseModel.isError() == false) {
            if (isFinishing())
                return;

            showCustomToast(responseModel.getMessage());

            try {
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null &&
                        confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {
            }
            // The wallet is updated only when the response carries one and a user is stored.
            // updateUserInPrefs then persists the change.
            UserModel userModel = getUserModel();
            if (responseModel.getData() != null && responseModel.getData().getWallet() != null && userModel != null) {
                userModel.setWallet(responseModel.getData().getWallet());
                updateUserInPrefs();
            }
            getContestDetail();
            callTabDataRefresh(1);
            showCongratulationDialog(true);
        } else {
            if (isFinishing())
                return;

            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * Only the status section changes per tick. The contest card and scoreboard are redrawn only
     * by their own responses.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Handles the three screens started for result. Each of the three acts only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ContestActivity1.REQUEST_CREATE_TEAM) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    // The create-team result uses DATA2 for the contest id, DATA1 for the team id
                    // and DATA4 for the fee. A missing contest or team id becomes -1, and
                    // openConfirmJoinContest then does nothing.
                    long match_contest_id = extras.getLong("DATA2", -1);
                    long teamId = extras.getLong("DATA1", -1);
                    String entry_fees = extras.getString("DATA4", "");
                    String customer_team_id = extras.getString("DATA5", "");
                    String other_customer_team_ids = extras.getString("DATA6", "");
                    String multi_join = extras.getString("DATA7", "");
                    String invited = extras.getString("DATA8", "");
                    // The confirmation dialog opens when either DATA5 or DATA6 is missing or
                    // empty. It is skipped only when both carry text.
                    if (!isValidString(customer_team_id) || !isValidString(other_customer_team_ids)) {
                        openConfirmJoinContest(entry_fees, match_contest_id, teamId);
                    }
                }
            }
        } else if (requestCode == ContestActivity1.REQUEST_JOIN_CONTEST) {
            // A successful choose-team result triggers the same refresh as a successful join
            // response.
            if (resultCode == RESULT_OK) {
                getContestDetail();
                callTabDataRefresh(1);
                showCongratulationDialog(true);
            }
        } else if (requestCode == ContestActivity1.REQUEST_LOW_BALANCE) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    // The add-cash result uses its own keys: DATA for the contest id, DATA1 for
                    // the team id and DATA2 for the fee. It then reopens the confirmation dialog.
                    long match_contest_id = extras.getLong("DATA", -1);
                    long teamId = extras.getLong("DATA1", -1);
                    String entry_fees = extras.getString("DATA2", "");
                    openConfirmJoinContest(entry_fees, match_contest_id, teamId);
                }
            }
        }
    }

    /**
     * Public hook for code outside this class after a team swap. It reloads the contest detail and
     * tells the Leaderboard tab at index 1 to reload.
     */
    public void teamSwitchSuccessfully() {

        getContestDetail();
        callTabDataRefresh(1);

    }
}
