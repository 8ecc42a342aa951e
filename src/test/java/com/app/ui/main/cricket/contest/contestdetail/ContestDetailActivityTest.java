/*
 * Robolectric tests of ContestDetailActivity, the screen for one contest. For an upcoming match
 * they cover the card, prize breakup, leaderboard paging and pull to refresh. They cover the
 * score, short scorecard and status for live, in-review, completed and abandoned matches, and the
 * join flows. Join starts Create Team, Choose Team or Add Cash for a result. The test builds that
 * screen from the recorded Intent, drives it and returns its result with receiveResult. A
 * confirmation dialog, toast, alert and new spots-left count then follow. Edits to the stub
 * server's teams, joins, contests and wallets decide which path Join takes.
 */
package com.app.ui.main.cricket.contest.contestdetail;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.model.MatchModel;
import com.app.stubserver.ApiServer;
import com.app.stubserver.MatchApi;
import com.app.ui.MyApplication;
import com.app.ui.main.addcash.AddCashActivity;
import com.app.ui.main.cricket.MatchTestBase;
import com.app.ui.main.cricket.contest.ContestActivity1;
import com.app.ui.main.cricket.contest.contestdetail.fragments.LeaderboardFragment;
import com.app.ui.main.cricket.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.cricket.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.cricket.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.cricket.myteam.chooseteam.ChooseTeamActivity;
import com.app.ui.main.cricket.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.cricket.scoreboard.FullScoreboardActivity;
import com.app.ui.main.dashboard.DashboardActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

public class ContestDetailActivityTest extends MatchTestBase {
    private static final String CONGRATULATION = "You have joined the contest. All the best!";

    /** Home → India vs Australia → the contest at row `index` of category `category`, as `email`. */
    private ContestDetailActivity openContest(int category, int index, String email) {
        // home() signs in as the seed user and loads the dashboard; signIn(email) then switches
        // the user before the match screen is built, so the contest screen loads as that user.
        DashboardActivity home = home();
        signIn(email);
        ContestActivity1 match = openMatch(home, "Australia", ContestActivity1.class);
        LinearLayout categories = match.findViewById(R.id.ll_data_lay);
        waitFor(() -> categories.getChildCount() == 3);
        // Tapping the row queues the detail screen's Intent, which started() checks and builds;
        // loaded() then holds the test until the pages exist.
        row(categories.getChildAt(category).findViewById(R.id.recycler_view), index).performClick();
        return loaded(started(match, ContestDetailActivity.class));
    }

    private ContestDetailActivity openContest(int category, int index) {
        return openContest(category, index, "asha@example.com");
    }

    /** A match Home does not list (live / completed), selected as Home selects one; its contest opened as the list does. */
    private ContestDetailActivity openSelected(String matchId, long contestId) {
        signIn();
        MyApplication.getInstance().setSelectedMatch(ApiServer.GSON.fromJson(MatchApi.of(server).match(matchId), MatchModel.class));
        // The contest id is passed as a long in the 'DATA1' extra.
        return loaded(Robolectric.buildActivity(ContestDetailActivity.class, new Intent().putExtra("DATA1", contestId)).setup().get());
    }

    private ContestDetailActivity loaded(ContestDetailActivity activity) {
        // A non-null pager adapter is taken as the sign that loading finished and the page
        // fragments can be looked up.
        waitFor(() -> ((ViewPager) activity.findViewById(R.id.viewpager_match)).getAdapter() != null);
        return activity;
    }

    /** Message of the latest alert (error or congratulation). */
    private String message() {
        // The second check skips a latest dialog that has no android message view, which would
        // otherwise make the cast below fail on null.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static RecyclerView list(ContestDetailActivity activity, Class<? extends Fragment> page) {
        // Returns the recycler_view inside the first attached fragment of that page class.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (page.isInstance(f)) return f.getView().findViewById(R.id.recycler_view);
        throw new AssertionError(page.getSimpleName());
    }

    private static String tab(ContestDetailActivity activity, int i) {
        return text(((TabLayout) activity.findViewById(R.id.mymatches_tabs)).getTabAt(i).getCustomView(), R.id.tv_player_type);
    }

    @SuppressWarnings("unchecked")
    private static <T> T dialog(ContestDetailActivity activity, String tag) {
        // Idling the main looper commits pending fragment transactions, so a dialog just shown by
        // a click can be found by its tag; the cast to T is unchecked, so a wrong type fails only
        // at the caller.
        shadowOf(getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static JsonObject wallet(ApiServer server, String email) {
        // Reads the wallet from the stub server's user record, not from the app's saved user;
        // findFirst().get() throws if no user has that email.
        return server.users.stream().filter(u -> u.json.get("email").getAsString().equals(email)).findFirst().get().json.getAsJsonObject("wallet");
    }

    /** The user's teams of India vs Australia and their joins are gone: Join leads to Create Team. */
    private void withoutTeams(long userId) {
        // Only teams of M101 and joins of contests below 2000 are dropped; this covers contests
        // 1001 to 1003 used here and keeps the user's joins in contests 2001 and 3001 of the live
        // and completed matches.
        MatchApi.of(server).teams.removeIf(t -> t.get("user_id").getAsLong() == userId && t.get("match_id").getAsString().equals("M101"));
        MatchApi.of(server).joins.removeIf(j -> j.get("user_id").getAsLong() == userId && j.get("match_contest_id").getAsLong() < 2000);
    }

    /** Join → Create Team: picks the first `count` players and saves; returns the team screen (finished when saved). */
    private CreateTeamActivity createTeam(ContestDetailActivity activity, IntentForResult started, int count) {
        // 103 is the request code the detail screen uses when it starts Create Team.
        assertEquals(103, started.requestCode);
        CreateTeamActivity create = Robolectric.buildActivity(CreateTeamActivity.class, started.intent).setup().get();
        RecyclerView players = create.findViewById(R.id.recycler_view);
        // The player list holds 22 rows once loaded, and no row is tapped before that.
        waitFor(() -> players.getAdapter().getItemCount() == 22);
        // Taps the first count rows; with 10 the save fails with an alert, as
        // joinWithoutTeamCreatesTeamThenConfirms checks.
        for (int i = 0; i < count; i++) row(players, i).performClick();
        create.findViewById(R.id.tv_action).performClick();
        return create;
    }

    private ConfirmationJoinContestDialog confirmation(ContestDetailActivity activity) {
        // The dialog is added under its tag after the join request, and its fee line fills after
        // its own load, so both waits are needed before any text is read.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ConfirmationJoinContestDialog") != null);
        ConfirmationJoinContestDialog dialog = dialog(activity, "ConfirmationJoinContestDialog");
        waitFor(() -> text(dialog.getView(), R.id.tv_entry_fee).length() > 0);
        return dialog;
    }

    private void joined(ContestDetailActivity activity, String spotsLeft) {
        // The order follows a join: a toast, then the congratulation alert, then the card
        // refreshed with the new spots-left count.
        waitFor(() -> "Contest joined successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CONGRATULATION, message());
        waitFor(() -> text(activity, R.id.tv_teams_left).equals(spotsLeft));
    }

    private static void joinDoesNothing(ContestDetailActivity activity) {
        // Clearing earlier started activities means the null below proves this tap started
        // nothing, not that an older Intent was used up.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.ll_join).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void fixtureContestCardTabsAndPullToRefresh() {
        ContestDetailActivity activity = openContest(0, 0);
        // The countdown keeps running, so only its shape is checked.
        assertTrue(text(activity, R.id.tv_timer_time).matches("0[12]h \\d\\dm \\d\\ds"));
        assertEquals("₹1000000", text(activity, R.id.tv_price_pool));
        assertEquals("₹49", text(activity, R.id.tv_entry));
        assertEquals("29997", text(activity, R.id.tv_teams_left));
        assertEquals(20003, ((ProgressBar) activity.findViewById(R.id.pb_teams)).getProgress());
        assertEquals("20000", text(activity, R.id.tv_winners));
        assertEquals("10% Bonus", text(activity, R.id.tv_bonus_percent));
        assertEquals("Guaranteed", text(activity, R.id.tv_confirm_win_text));
        assertEquals("Upto 6", text(activity, R.id.tv_single_multi_text));
        assertEquals("40% Win", text(activity, R.id.tv_teams_win));
        // One second of main-looper time passes before the info view is expected to be visible.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, visibility(activity, R.id.tv_info));
        assertEquals("Prize Breakup", tab(activity, 0));

        RecyclerView breakup = list(activity, WinnerBreakupFragment.class);
        waitFor(() -> breakup.getAdapter() != null);
        // Row 1 of the breakup covers ranks 2 to 10.
        assertEquals("# 2 - 10", text(row(breakup, 1), R.id.tv_rank));
        RecyclerView board = list(activity, LeaderboardFragment.class);
        // The leaderboard loads 20 entries; laying out row 19, the last one, makes it load 20
        // more, so the count reaches 40 and the last row shows rank #40.
        waitFor(() -> board.getAdapter().getItemCount() == 20);
        assertEquals("Asha Rao", text(row(board, 0), R.id.user_name));
        row(board, 19);
        waitFor(() -> board.getAdapter().getItemCount() == 40);
        assertEquals("#40", text(row(board, 39), R.id.tv_player_rank));

        // The stub raises contest 1001's filled count before the refresh; the refreshed card must
        // show 29897 spots left, 100 fewer than the 29997 above, and the spinner must stop.
        MatchApi.of(server).contest(1001).addProperty("filled", 20100);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_layout);
        // SwipeRefreshLayout keeps its listener in the private field mListener, so it is read by
        // reflection and called directly in place of a swipe.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitFor(() -> text(activity, R.id.tv_teams_left).equals("29897") && !swipe.isRefreshing());
    }

    @Test
    public void liveMatchScoreShortScorecardAndPlayerStats() {
        ContestDetailActivity activity = openSelected("M201", 2001);
        // A live match shows the live block and hides the status text; the short scorecard appears
        // after its own load, hence the wait.
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_live_lay));
        assertEquals(View.GONE, visibility(activity, R.id.completeStatus));
        waitFor(() -> visibility(activity, R.id.rl_small_scorecard) == View.VISIBLE);
        assertEquals("182/6 (20)", text(activity, R.id.tv_team1_score));
        assertTrue(activity.findViewById(R.id.tv_team1_score).isShown());
        assertEquals("India need 27 runs in 16 balls", text(activity, R.id.tv_win));
        assertEquals("R Sharma", text(activity, R.id.iv_player1_name));
        // Only the second batter's bat icon shows; the first is INVISIBLE, so it keeps its layout
        // space.
        assertEquals(View.INVISIBLE, visibility(activity, R.id.iv_player1_bat));
        assertEquals(View.VISIBLE, visibility(activity, R.id.iv_player2_bat));
        assertEquals("2/30 (3.2)", text(activity, R.id.iv_player3_run_ball));
        RecyclerView balls = activity.findViewById(R.id.recycler_view_running_over);
        assertEquals("4", ((TextView) row(balls, 0)).getText().toString());

        ViewPager pager = activity.findViewById(R.id.viewpager_match);
        shadowOf(getMainLooper()).idle();
        // Pager and tabs must both have non-zero height after layout, so the scorecard neither
        // pushes them off nor squeezes them to nothing.
        assertTrue("the pages sit below the scorecard", pager.getHeight() > 0 && activity.findViewById(R.id.mymatches_tabs).getHeight() > 0);
        assertEquals("Player Stats", tab(activity, 2));
        // This live match opens on page 1, the leaderboard, instead of the prize breakup.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView board = list(activity, LeaderboardFragment.class);
        waitFor(() -> board.getAdapter().getItemCount() == 20);
        assertEquals("412.50", text(row(board, 0), R.id.tv_player_points));
        // Moving to page 2 and idling creates the stats fragment before its list is read.
        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        RecyclerView stats = list(activity, MatchStatsFragment.class);
        waitFor(() -> stats.getAdapter() != null);
        assertEquals("T Head", text(row(stats, 0), R.id.tv_name));
        assertEquals("88 pts", text(row(stats, 0), R.id.tv_points));
    }

    @Test
    public void inReviewShowsStatusTextOnly() {
        // Progress 'IR', set before the screen opens, shows In Review: the scores still load but
        // the short scorecard stays hidden.
        MatchApi.of(server).match("M201").addProperty("match_progress", "IR");
        ContestDetailActivity activity = openSelected("M201", 2001);
        assertEquals("In Review", text(activity, R.id.completeStatus));
        assertEquals(View.VISIBLE, visibility(activity, R.id.completeStatus));
        waitFor(() -> text(activity, R.id.tv_team1_score).equals("182/6 (20)"));
        assertEquals(View.GONE, visibility(activity, R.id.rl_small_scorecard));
    }

    @Test
    public void completedGreenWithTopTeamAbandonedRed() {
        ContestDetailActivity activity = openSelected("M202", 3001);
        TextView status = activity.findViewById(R.id.completeStatus);
        assertEquals("Completed", status.getText().toString());
        waitFor(() -> text(activity, R.id.tv_team2_score).equals("246/6 (48.3)"));
        assertTrue(activity.findViewById(R.id.tv_team2_score).isShown());
        // The completed status is drawn in color_green; the abandoned case below expects
        // color_red.
        assertEquals(activity.getResources().getColor(R.color.color_green), status.getCurrentTextColor());
        // The top team button opens TeamPreviewDialog, whose title joins the label and the team's
        // points with two spaces between.
        activity.findViewById(R.id.ll_dream_team).performClick();
        View preview = ((Fragment) dialog(activity, "TeamPreviewDialog")).getView();
        waitFor(() -> text(preview, R.id.tv_title).equals("TOP TEAM  606 pts"));
        RecyclerView players = preview.findViewById(R.id.recycler_view);
        assertEquals(11, players.getAdapter().getItemCount());
        View close = preview.findViewById(R.id.tv_close);
        // Close must end within the preview's height, so the eleven player rows do not push it off
        // screen.
        assertTrue("Close stays on screen below the scrolling list", close.getBottom() <= preview.getHeight());
        assertEquals("ENG · WK", text(row(players, 0), R.id.tv_info));
        assertEquals("K Williamson", text(row(players, 1), R.id.tv_name));
        assertEquals("45 pts", text(row(players, 0), R.id.tv_points));

        // Reopening the same match as 'AB' builds a fresh screen that shows Abandoned in red and
        // hides the top team button.
        MatchApi.of(server).match("M202").addProperty("match_progress", "AB");
        ContestDetailActivity abandoned = openSelected("M202", 3001);
        assertEquals("Abandoned", text(abandoned, R.id.completeStatus));
        assertEquals(activity.getResources().getColor(R.color.color_red), ((TextView) abandoned.findViewById(R.id.completeStatus)).getCurrentTextColor());
        assertEquals(View.GONE, visibility(abandoned, R.id.ll_dream_team));
    }

    @Test
    public void joinWithoutTeamCreatesTeamThenConfirms() {
        // User 1 loses teams and joins for this match, so Join on the mega contest must start
        // Create Team.
        withoutTeams(1);
        ContestDetailActivity activity = openContest(0, 0);
        activity.findViewById(R.id.ll_join).performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        CreateTeamActivity create = createTeam(activity, started, 10);
        // Saving with 10 players fails with an alert and the count line reads 10/11; tapping row
        // 10 makes 11, and the next save goes through.
        assertEquals("Please select exactly 11 players", message());
        assertEquals("Players selected: 10/11", text(create, R.id.tv_info));
        row(create.findViewById(R.id.recycler_view), 10).performClick();
        create.findViewById(R.id.tv_action).performClick();
        waitFor(create::isFinishing);
        // The Create Team result carries contest id 1001 under 'DATA2'.
        assertEquals(1001, shadowOf(create).getResultIntent().getLongExtra("DATA2", 0));
        // Hands the result back to the detail screen as onActivityResult would get it; the
        // confirmation dialog then opens.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(create).getResultIntent());

        ConfirmationJoinContestDialog dialog = confirmation(activity);
        assertEquals("Entry fee: ₹49", text(dialog.getView(), R.id.tv_entry_fee));
        // The usable bonus is the card's 10% of the ₹49 fee: 49 × 0.10 = 4.90.
        assertEquals("Usable bonus: ₹4.90", text(dialog.getView(), R.id.tv_used_bonus));
        assertEquals("Your balance: ₹620", text(dialog.getView(), R.id.tv_balance));
        // The need-to-pay line is hidden because the ₹620 balance covers the fee.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.tv_need_pay).getVisibility());
        dialog.getView().findViewById(R.id.tv_join).performClick();
        // After the join, spots left reaches 29998, the dialog is dismissed so getDialog is null,
        // and the user saved on MyApplication holds the deducted deposit.
        joined(activity, "29998");
        assertNull(dialog.getDialog());
        JsonObject saved = ApiServer.GSON.toJsonTree(MyApplication.getInstance().getUserModel()).getAsJsonObject().getAsJsonObject("wallet");
        assertEquals(455.9f, saved.get("deposit_wallet").getAsFloat(), 0.01);
    }

    @Test
    public void joinWithTeamsChoosesTeamAfterARefusal() {
        ContestDetailActivity activity = openContest(1, 1);
        activity.findViewById(R.id.ll_join).performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 104: this user already has teams, so Join starts Choose Team.
        assertEquals(104, started.requestCode);
        ChooseTeamActivity choose = Robolectric.buildActivity(ChooseTeamActivity.class, started.intent).setup().get();
        LinearLayout teams = choose.findViewById(R.id.ll_teams);
        waitFor(() -> teams.getChildCount() == 2);
        assertEquals("AshaStrikers (T2)", text(teams.getChildAt(1), R.id.tv_name));
        // Selecting the second team deselects the first, so only one team is chosen at a time.
        teams.getChildAt(0).performClick();
        teams.getChildAt(1).performClick();
        assertFalse(teams.getChildAt(0).isActivated());
        // With contest 1003 set to 2 filled before confirming, the server refuses with 'Contest
        // full' and the chooser stays open for another try.
        MatchApi.of(server).contest(1003).addProperty("filled", 2);
        choose.findViewById(R.id.tv_action).performClick();
        assertEquals("Contest full.. all spots are filled", message());
        assertFalse(choose.isFinishing());

        // With 1 filled, one spot is left; the join goes through with team 502, the second team,
        // and the server wallet shows the deducted deposit.
        MatchApi.of(server).contest(1003).addProperty("filled", 1);
        choose.findViewById(R.id.tv_action).performClick();
        waitFor(choose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals(502, MatchApi.of(server).joins(1003).get(0).get("team_id").getAsLong());
        assertEquals(400, wallet(server, "asha@example.com").get("deposit_wallet").getAsFloat(), 0.01);
        // Once the result returns, spots left reads 0, and joinDoesNothing confirms that Join then
        // starts nothing.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(CONGRATULATION, message());
        waitFor(() -> text(activity, R.id.tv_teams_left).equals("0"));
        joinDoesNothing(activity);
    }

    @Test
    public void lowBalanceAddsCashThenJoins() {
        withoutTeams(2);
        ContestDetailActivity activity = openContest(1, 0, "vikram@example.com");
        activity.findViewById(R.id.ll_join).performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        CreateTeamActivity create = createTeam(activity, started, 11);
        waitFor(create::isFinishing);
        // The new team's id comes back under 'DATA1' and is replayed in the Add Cash result below.
        long teamId = shadowOf(create).getResultIntent().getLongExtra("DATA1", -1);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(create).getResultIntent());

        ConfirmationJoinContestDialog dialog = confirmation(activity);
        // The balance is ₹25 short, so the line asks for ₹25 and suggests ₹25, ₹75 and ₹125, which
        // step up by ₹50 from the shortfall.
        assertEquals("Add ₹25 to join (suggested: ₹25 ₹75 ₹125)", text(dialog.getView(), R.id.tv_need_pay));
        dialog.getView().findViewById(R.id.tv_join).performClick();
        // Join now starts Add Cash with request code 106, contest 1002 under 'DATA2' and a JSON
        // payload under 'DATA' holding need_pay 25.
        IntentForResult addCash = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(106, addCash.requestCode);
        assertEquals(AddCashActivity.class.getName(), addCash.intent.getComponent().getClassName());
        assertEquals(1002, addCash.intent.getLongExtra("DATA2", -1));
        assertTrue(addCash.intent.getStringExtra("DATA").contains("\"need_pay\":25"));

        // A paid deposit of 100 (the server's wallet) and the result AddCashFragment returns for it.
        wallet(server, "vikram@example.com").addProperty("deposit_wallet", 120);
        // The result gives the contest under 'DATA', the team under 'DATA1' and an empty 'DATA2';
        // the screen then opens the confirmation again.
        shadowOf(activity).receiveResult(addCash.intent, Activity.RESULT_OK,
                new Intent().putExtra("DATA", 1002L).putExtra("DATA1", teamId).putExtra("DATA2", ""));
        ConfirmationJoinContestDialog again = confirmation(activity);
        assertEquals(View.GONE, again.getView().findViewById(R.id.tv_need_pay).getVisibility());
        again.getView().findViewById(R.id.tv_join).performClick();
        // The join takes the last spot, leaving 0, and the server deposit drops from 120 to 75.
        joined(activity, "0");
        assertEquals(75, wallet(server, "vikram@example.com").get("deposit_wallet").getAsFloat(), 0.01);
        joinDoesNothing(activity);
    }

    @Test
    public void noJoinsLeftJoinDoesNothing() {
        ContestDetailActivity activity = openContest(1, 0);
        // As the default user, contest 1002 shows 1 spot left and an old fee of ₹60, yet Join
        // starts nothing.
        assertEquals("1", text(activity, R.id.tv_teams_left));
        assertEquals("₹60", text(activity, R.id.tv_more_entry));
        joinDoesNothing(activity);
    }

    private static String tooltip(ContestDetailActivity activity, int id) {
        // The tap shows a PopupWindow; it must be showing, it is dismissed so the next tooltip
        // becomes the latest popup, and its content is read as a TextView.
        activity.findViewById(id).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.dismiss();
        return ((TextView) popup.getContentView()).getText().toString();
    }

    @Test
    public void prizeBreakupTooltipsShareAndFullScoreboard() {
        ContestDetailActivity activity = openContest(0, 0);
        activity.findViewById(R.id.ll_wining).performClick();
        View breakup = ((Fragment) dialog(activity, "WinnerBreakupDialog")).getView();
        // The breakup dialog's root is as wide as the activity window.
        assertEquals(activity.getWindow().getDecorView().getWidth(), breakup.getRootView().getWidth());
        assertEquals("Prize Pool ₹1000000", text(breakup, R.id.tv_title));
        RecyclerView ranks = breakup.findViewById(R.id.recycler_view);
        waitFor(() -> ranks.getAdapter() != null);
        // Row 3 covers ranks 101 to 20000 at ₹40 each; 20000 matches the winner count on the card.
        assertEquals("# 101 - 20000", text(row(ranks, 3), R.id.tv_rank));
        assertEquals("₹40", text(row(ranks, 3), R.id.tv_rank_price));

        assertEquals("Max 6 entries allowed\nin this contest", tooltip(activity, R.id.tv_single_multi));
        assertEquals("First Prize = ₹100000", tooltip(activity, R.id.tv_first_prize));
        assertEquals("20000 teams wins in this contest", tooltip(activity, R.id.ll_teams_win));

        activity.findViewById(R.id.iv_contest_share).performClick();
        View share = ((Fragment) dialog(activity, "SharePrivateContestDialog")).getView();
        // The share code shown is the contest id 1001.
        assertEquals("1001", text(share, R.id.tv_code));
        share.findViewById(R.id.tv_share).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT wraps the text Intent, and that text ends
        // with the code.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("1001"));

        // A second screen, for the live match, opens the full scoreboard, built from the Intent
        // the tap queued; the innings rows fill after loading.
        ContestDetailActivity live = openSelected("M201", 2001);
        waitFor(() -> visibility(live, R.id.rl_small_scorecard) == View.VISIBLE);
        live.findViewById(R.id.tv_full_scoreboard).performClick();
        FullScoreboardActivity scoreboard = started(live, FullScoreboardActivity.class);
        waitFor(() -> ((LinearLayout) scoreboard.findViewById(R.id.ll_innings)).getChildCount() > 0);
        List<String> texts = visibleTexts(scoreboard);
        // Texts are compared whole, column spacing included, so a change to the scoreboard's
        // alignment breaks these asserts; fall of wickets must be the last text collected.
        assertTrue(texts.contains("Australia Innings   182/6 (20 ov)"));
        assertTrue(texts.contains("R Sharma         62    40     5     3 155.00\n  not out"));
        assertTrue(texts.contains("P Cummins       3.2     0    30     2  9.00"));
        assertTrue(texts.get(texts.size() - 1).startsWith("Fall of wickets:\n1-30 (S Gill, 3.4 ov)"));
    }
}
