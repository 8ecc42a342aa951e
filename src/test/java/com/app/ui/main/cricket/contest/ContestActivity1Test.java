/*
 * Robolectric tests of the match screen ContestActivity1. They cover the header with teams, format
 * and countdown, and the three tabs with their counts. They also cover contests grouped by
 * category with view-more, and the My Matches and My Teams pages for upcoming, live and completed
 * matches. Upcoming matches are reached through the Home list via openIndia. Live and completed
 * ones are set as the selected match on MyApplication, from the stub server's JSON, before the
 * screen is built. Some tests change the stub server's data before opening the screen, so the
 * screen reads the changed values.
 */
package com.app.ui.main.cricket.contest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.model.ContestModel;
import com.app.model.MatchModel;
import com.app.stubserver.ApiServer;
import com.app.stubserver.MatchApi;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.MatchTestBase;
import com.app.ui.main.cricket.contest.adapter.ContestAdapter;
import com.app.ui.main.cricket.contest.fragments.ContestsFragment;
import com.app.ui.main.cricket.contest.fragments.MyContestsFragment;
import com.app.ui.main.cricket.contest.fragments.MyTeamsFragment;
import com.base.BaseRecycleAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

public class ContestActivity1Test extends MatchTestBase {

    /**
     * Opens the Australia row; the tab counts appear only after loading, so waiting for both 'My
     * Matches(2)' and 'My Teams(2)' means the pages hold data before any assertion runs.
     */
    private ContestActivity1 openIndia() {
        ContestActivity1 activity = openMatch(home(), "Australia", ContestActivity1.class);
        waitFor(() -> tab(activity, 1).equals("My Matches(2)") && tab(activity, 2).equals("My Teams(2)"));
        return activity;
    }

    /** A match the Home list does not show (live / completed), selected the way Home selects one. */
    private ContestActivity1 openSelected(String matchId) {
        // The match is set on MyApplication before the activity is built, since the Intent handed
        // to it carries no extras.
        signIn();
        MyApplication.getInstance().setSelectedMatch(ApiServer.GSON.fromJson(MatchApi.of(server).match(matchId), MatchModel.class));
        return Robolectric.buildActivity(ContestActivity1.class, new Intent()).setup().get();
    }

    private static String tab(ContestActivity1 activity, int i) {
        View v = ((TabLayout) activity.findViewById(R.id.mymatches_tabs)).getTabAt(i).getCustomView();
        // Joins the label and count texts of the tab's custom view, e.g. 'My Matches' and '(2)'
        // give 'My Matches(2)'; a tab with no custom view yet gives an empty string, so the wait
        // in openIndia keeps polling instead of throwing.
        return v == null ? "" : text(v, R.id.tv_player_type) + text(v, R.id.tv_player_type_count);
    }

    private static <F extends Fragment> View page(ContestActivity1 activity, Class<F> cls) {
        // Returns the view of the first attached fragment of that class, which is null if its view
        // is not created yet; the AssertionError names the class when no such fragment is
        // attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls.getSimpleName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measuring for the tab's width
    public void matchHeaderTabsAndCounts() {
        ContestActivity1 activity = openIndia();
        // M101 being selected proves the Home tap stored the match before the screen started.
        assertEquals("M101", MyApplication.getInstance().getSelectedMatch().getMatch_id());
        assertEquals("India", text(activity.getWindow().getDecorView(), R.id.tv_team1_name));
        assertEquals("AUS", text(activity.getWindow().getDecorView(), R.id.tv_team2_name_short));
        assertEquals("T20", text(activity.getWindow().getDecorView(), R.id.tv_match_name_sec));
        // The toss row stays hidden for this upcoming match.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_match_toss).getVisibility());
        // The countdown changes every second, so the pattern fixes only the hour digit and the
        // tens of minutes and accepts any seconds.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_timer_time).matches("0[12]h [05]\\dm \\d\\ds"));
        assertEquals("Contests", tab(activity, 0));
        TextView count = ((TabLayout) activity.findViewById(R.id.mymatches_tabs)).getTabAt(1).getCustomView().findViewById(R.id.tv_player_type_count);
        // The count view's width, less its left padding, must hold the measured width of '(2)', so
        // the count is neither cut nor wrapped.
        assertTrue("the tab's count shows whole on its line", count.getWidth() - count.getTotalPaddingLeft() >= count.getPaint().measureText("(2)"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startedMatchShowsExpiryDialogOnceAndCloses() {
        // The start time, in seconds since the epoch, is set five seconds in the past before the
        // screen opens, so the screen sees the match as already started.
        MatchApi.of(server).match("M101").addProperty("match_date", System.currentTimeMillis() / 1000 - 5);
        ContestActivity1 activity = openMatch(home(), "Australia", ContestActivity1.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("deadline"));
        // After three seconds of main-looper time only one dialog has been shown, so the countdown
        // does not raise the alert again on each tick.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(activity.isFinishing());
        // The positive button closes the alert, and once the looper runs its posted work the
        // screen is finishing.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contestsByCategoryWithViewMore() {
        ContestActivity1 activity = openIndia();
        LinearLayout categories = page(activity, ContestsFragment.class).findViewById(R.id.ll_data_lay);
        // Three categories are expected, in order: mega, head-to-head and practice, at children 0,
        // 1 and 2.
        assertEquals(3, categories.getChildCount());
        View mega = categories.getChildAt(0);
        assertEquals("Mega Contest", text(mega, R.id.tv_category_title));
        assertEquals(View.GONE, mega.findViewById(R.id.tv_view_more).getVisibility());
        View c = row(mega.findViewById(R.id.recycler_view), 0);
        assertEquals("₹1000000", text(c, R.id.tv_price_pool));
        assertEquals("₹49", text(c, R.id.tv_entry));
        // The 29997 spots left and the bar's progress of 20003 add up to 50000.
        assertEquals("29997", text(c, R.id.tv_teams_left));
        assertEquals(20003, ((ProgressBar) c.findViewById(R.id.pb_teams)).getProgress());
        assertEquals("20000", text(c, R.id.tv_winners));
        assertEquals("10% Bonus", text(c, R.id.tv_bonus_percent));
        assertEquals("Guaranteed", text(c, R.id.tv_confirm_win_text));
        assertEquals("Upto 6", text(c, R.id.tv_single_multi_text));
        assertEquals("40% Win", text(c, R.id.tv_teams_win));
        assertEquals(View.VISIBLE, c.findViewById(R.id.iv_contest_share).getVisibility());

        View h2h = categories.getChildAt(1);
        RecyclerView h2hList = h2h.findViewById(R.id.recycler_view);
        assertEquals(3, h2hList.getAdapter().getItemCount());
        // The first head-to-head row shows an old fee of ₹60 struck through via
        // STRIKE_THRU_TEXT_FLAG, and a flat bonus written as '5₹ Bonus' rather than a percent.
        TextView oldFee = row(h2hList, 0).findViewById(R.id.tv_more_entry);
        assertEquals("₹60", oldFee.getText().toString());
        assertTrue((oldFee.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("5₹ Bonus", text(row(h2hList, 0), R.id.tv_bonus_percent));
        // The third row is a free entry: '₹250' still shows as the other fee, the bonus label is
        // hidden and the contest reads Flexible instead of Guaranteed.
        View stagger = row(h2hList, 2);
        assertEquals("FREE", text(stagger, R.id.tv_entry));
        assertEquals("₹250", text(stagger, R.id.tv_more_entry));
        assertEquals(View.GONE, stagger.findViewById(R.id.tv_bonus_percent).getVisibility());
        assertEquals("Flexible", text(stagger, R.id.tv_confirm_win_text));
        // View more grows the same adapter from three rows to four and is then hidden.
        h2h.findViewById(R.id.tv_view_more).performClick();
        assertEquals(4, h2hList.getAdapter().getItemCount());
        assertEquals(View.GONE, h2h.findViewById(R.id.tv_view_more).getVisibility());

        View practice = row(categories.getChildAt(2).findViewById(R.id.recycler_view), 0);
        // A practice contest shows 'Practice' in the prize pool cell and hides the pool's title.
        assertEquals("Practice", text(practice, R.id.tv_price_pool));
        assertEquals(View.GONE, practice.findViewById(R.id.tv_price_pool_title).getVisibility());

        // A row first bound to an empty entry and reused for a contest shows its entry type again.
        ContestAdapter adapter = new ContestAdapter(activity, Arrays.asList(null,
                ApiServer.GSON.fromJson("{\"per_user_team_allowed\":6,\"total_team\":10}", ContestModel.class)), false);
        // The holder is inflated once with the mega list as parent, then bound to position 0 and
        // position 1 in turn, as RecyclerView does when it recycles a row.
        BaseRecycleAdapter.BaseViewHolder reused = adapter.onCreateViewHolder(mega.findViewById(R.id.recycler_view), 0);
        adapter.onBindViewHolder(reused, 0);
        adapter.onBindViewHolder(reused, 1);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.tv_single_multi).getVisibility());
        assertEquals("Upto 6", text(reused.itemView, R.id.tv_single_multi_text));
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.tv_single_multi_text).getVisibility());
    }

    @Test
    public void myMatchesOfUpcomingMatch() {
        ContestActivity1 activity = openIndia();
        RecyclerView list = page(activity, MyContestsFragment.class).findViewById(R.id.recycler_view);
        // The user has two contests in this match; the first is the mega contest, and both of the
        // user's teams are joined under it.
        assertEquals(2, list.getAdapter().getItemCount());
        View contest = row(list, 0);
        assertEquals("₹1000000", text(contest, R.id.tv_price_pool));
        RecyclerView teams = contest.findViewById(R.id.recycler_view_my_team);
        assertEquals("AshaStrikers (T1)", text(row(teams, 0), R.id.tv_player_name));
        assertEquals("AshaStrikers (T2)", text(row(teams, 1), R.id.tv_player_name));
        // Before the match starts, each joined team hides its points and rank.
        assertEquals(View.GONE, row(teams, 0).findViewById(R.id.tv_player_points).getVisibility());
        assertEquals(View.GONE, row(teams, 0).findViewById(R.id.ll_team_rank_data).getVisibility());
    }

    @Test
    public void myMatchesOfLiveMatchShowPointsRankAndWinningZone() {
        // M201 is live: the timer reads Live and the toss line comes from the match data.
        ContestActivity1 activity = openSelected("M201");
        assertEquals("Live", text(activity.getWindow().getDecorView(), R.id.tv_timer_time));
        assertEquals("India won the toss and chose to bowl", text(activity.getWindow().getDecorView(), R.id.tv_win));
        RecyclerView list = page(activity, MyContestsFragment.class).findViewById(R.id.recycler_view);
        // The My Matches list loads after the screen opens, so the wait pins the single joined
        // contest before any row is read.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        RecyclerView teams = row(list, 0).findViewById(R.id.recycler_view_my_team);
        View first = row(teams, 0);
        assertEquals("412.50", text(first, R.id.tv_player_points));
        assertEquals("#3", text(first, R.id.tv_player_rank));
        // The drawable's source resource is compared through its Robolectric shadow: rank #3 is in
        // the winning zone with the green icon, while #4100 gets the red icon and no trophy.
        assertEquals(R.drawable.green_3x, shadowOf(((android.widget.ImageView) first.findViewById(R.id.iv_rank)).getDrawable()).getCreatedFromResId());
        assertEquals("IN WINNING ZONE", text(first, R.id.tv_all_hail_champion));
        View second = row(teams, 1);
        assertEquals("#4100", text(second, R.id.tv_player_rank));
        assertEquals(R.drawable.red_icon_3x, shadowOf(((android.widget.ImageView) second.findViewById(R.id.iv_rank)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, second.findViewById(R.id.ll_winner_trophy).getVisibility());
    }

    @Test
    public void myMatchesOfCompletedMatchShowWinningsAndRefund() {
        // In completed M202, a winning team shows its prize with the trophy and no rank icon, and
        // the second contest shows a refund on its team row.
        ContestActivity1 activity = openSelected("M202");
        assertEquals("Completed", text(activity.getWindow().getDecorView(), R.id.tv_timer_time));
        RecyclerView list = page(activity, MyContestsFragment.class).findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View won = row(row(list, 0).findViewById(R.id.recycler_view_my_team), 0);
        assertEquals("You Won ₹5000", text(won, R.id.tv_all_hail_champion));
        assertEquals(View.VISIBLE, won.findViewById(R.id.ll_winner_trophy).getVisibility());
        assertEquals(View.GONE, won.findViewById(R.id.iv_rank).getVisibility());
        View refunded = row(row(list, 1).findViewById(R.id.recycler_view_my_team), 0);
        assertEquals("Refunded ₹100", text(refunded, R.id.tv_player_win));
    }

    @Test
    public void myTeamsListsTheUsersTeams() {
        ContestActivity1 activity = openIndia();
        ((ViewPager) activity.findViewById(R.id.viewpager_match)).setCurrentItem(2);
        // Switching the pager to My Teams and idling the main looper lets that page's fragment be
        // created and start loading before it is looked up.
        shadowOf(getMainLooper()).idle();
        LinearLayout rows = page(activity, MyTeamsFragment.class).findViewById(R.id.ll_data_lay);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("AshaStrikers (T1)", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("AshaStrikers (T2)", ((TextView) rows.getChildAt(1)).getText().toString());
        // assertNotEquals accepts the empty-state view being either GONE or INVISIBLE once the
        // teams have loaded.
        assertNotEquals(View.VISIBLE, page(activity, MyTeamsFragment.class).findViewById(R.id.tv_nodata).getVisibility());
    }
}
