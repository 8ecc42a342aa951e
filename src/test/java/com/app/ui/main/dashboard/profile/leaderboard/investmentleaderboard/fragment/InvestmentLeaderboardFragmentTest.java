/*
 * Robolectric tests for the investment leaderboard fragment, reached through the dashboard's
 * "Leaderboard" tab. openLeaderboard stores the dashboard and the fragment's root view in fields
 * that the text, list and assertProfileOpened helpers read, so each test calls it first. The tests
 * cover the series spinner, the three-place podium and the user's own rank, page-by-page loading
 * of the rank list, the terms sheet and prize breakup dialog, switching boards while a page is
 * still loading, and the empty cases. Pages load asynchronously and a loading page shows a
 * trailing row of view type 404, so the waits poll either that row or the bound texts.
 */
package com.app.ui.main.dashboard.profile.leaderboard.investmentleaderboard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppTestBase;
import com.app.stubserver.ApiServer;
import com.app.ui.main.dashboard.DashboardActivity;
import com.app.ui.main.dashboard.profile.followers.followingcustomer.FollowingCustomerActivity;
import com.app.ui.main.dashboard.profile.leaderboard.dailog.TermsAndConditionsBottomSheetDialogFragment;
import com.app.ui.main.dashboard.profile.leaderboard.investmentleaderboard.serieswinnerbreakupdialog.InvestWinnerBreakupDialog;
import com.app.ui.main.dashboard.profile.leaderboard.investmentleaderboard.serieswinnerbreakupdialog.adapter.InvestWinnerBreakupAdapter;
import com.base.BaseRecycleAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class InvestmentLeaderboardFragmentTest extends AppTestBase {
    private DashboardActivity dashboard;
    private View root;

    /** Signs in, opens the dashboard and its Leaderboard tab. */
    private InvestmentLeaderboardFragment openLeaderboard() {
        signIn();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TabLayout tabs = dashboard.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Leaderboard".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        InvestmentLeaderboardFragment fragment = null;
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof InvestmentLeaderboardFragment) fragment = (InvestmentLeaderboardFragment) f;
        }
        root = fragment.getView();
        return fragment;
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private RecyclerView list() {
        return root.findViewById(R.id.recycler_view);
    }

    /** Waits until no page is loading (no load-more row, view type 404, at the end) for 300 ms in a row. */
    private void settle() {
        RecyclerView.Adapter<?> adapter = list().getAdapter();
        // A one-element array lets the lambda update the time. Every poll that sees a trailing 404
        // row resets the clock, so a row seen last at 250 ms keeps the wait going until after 550
        // ms.
        long[] quietSince = {System.currentTimeMillis()};
        waitFor(() -> {
            int n = adapter.getItemCount();
            if (n > 0 && adapter.getItemViewType(n - 1) == 404) quietSince[0] = System.currentTimeMillis();
            return System.currentTimeMillis() - quietSince[0] > 300;
        });
    }

    private void waitForFirstPage(String first) {
        waitFor(() -> text(R.id.txt_first_username).equals(first));
    }

    @Test
    public void leaderboardPodiumOwnRankAndPaging() {
        openLeaderboard();
        Spinner spinner = root.findViewById(R.id.sp_series);
        waitFor(() -> spinner.getAdapter() != null);
        // Each series is listed as a date range.
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("Jun 01, 2024 - Jun 30, 2024", spinner.getAdapter().getItem(0));
        assertEquals("Jul 01, 2024 - Jul 31, 2024", spinner.getAdapter().getItem(1));
        waitForFirstPage("MeeraMavericks");
        assertEquals("1000", text(R.id.txt_first_username_points));
        assertEquals("AshaStrikers", text(R.id.txt_second_username));
        assertEquals("980", text(R.id.txt_second_username_points));
        assertEquals("KabirKnights", text(R.id.txt_third_username));
        // The signed-in user holds second place, so the own-rank row repeats the second podium
        // slot's points.
        assertEquals("#2", text(R.id.tv_player_rank));
        assertEquals("980", text(R.id.tv_player_points));
        assertEquals("Asha Rao", text(R.id.user_name));
        // The first list row has rank 4, so the top three appear only on the podium and the first
        // page adds 28 rows to the list.
        assertEquals(28, list().getAdapter().getItemCount());
        waitFor(() -> list().findViewHolderForAdapterPosition(0) != null);
        View row = list().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("4", ((TextView) row.findViewById(R.id.tv_player_rank)).getText().toString());
        assertEquals("FanXI1", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("900 points", ((TextView) row.findViewById(R.id.tv_player_points)).getText().toString());

        // Each scroll to the last row asks for the next page: 28 then 58, then 60. The third pass
        // asks for page 4, and its size check passes at once because that page adds nothing, so
        // settle is needed after the loop.
        for (int size : new int[]{58, 60, 60}) {
            list().scrollToPosition(list().getAdapter().getItemCount() - 1);
            waitFor(() -> list().getAdapter().getItemCount() == size);
        }
        settle(); // the empty page 4 answers and ends paging
        // Position 59 holds the 60th entry, which shows that no row was lost or repeated across
        // pages.
        list().scrollToPosition(59);
        waitFor(() -> list().findViewHolderForAdapterPosition(59) != null);
        assertEquals(60, list().getAdapter().getItemCount());
        assertEquals("FanXI60", ((TextView) list().findViewHolderForAdapterPosition(59).itemView.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void termsSheetAndPrizePoolBreakup() {
        InvestmentLeaderboardFragment fragment = openLeaderboard();
        waitForFirstPage("MeeraMavericks");
        root.findViewById(R.id.btn_tnc).performClick();
        // The sheet is added to the fragment's child manager under its class name as tag.
        waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("TermsAndConditionsBottomSheetDialogFragment") != null);
        TermsAndConditionsBottomSheetDialogFragment terms = (TermsAndConditionsBottomSheetDialogFragment)
                fragment.getChildFragmentManager().findFragmentByTag("TermsAndConditionsBottomSheetDialogFragment");
        waitFor(() -> terms.getView() != null);
        assertTrue(((TextView) terms.getView().findViewById(R.id.tv_info)).getText().toString().startsWith("Points from every contest"));
        // The sheet is dismissed before the breakup opens, so the views read next belong to the
        // breakup.
        terms.dismiss();

        root.findViewById(R.id.btn_prize_pool).performClick();
        waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("InvestWinnerBreakupDialog") != null);
        InvestWinnerBreakupDialog dialog = (InvestWinnerBreakupDialog) fragment.getChildFragmentManager().findFragmentByTag("InvestWinnerBreakupDialog");
        RecyclerView rows = dialog.getView().findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(2) != null);
        assertEquals("\u20B910000", ((TextView) dialog.getView().findViewById(R.id.tv_price_pool)).getText().toString());
        // Each row shows a rank or rank range and its prize. Only the first row, whose prize is
        // not cash, shows an image.
        String[][] expected = {{"# 1", "Smartphone"}, {"# 2 - 5", "\u20B91000"}, {"# 6 - 10", "\u20B9100"}, {"# 11 - 20", "\u20B950"}};
        View sheet = dialog.getView().findViewById(R.id.bottom_sheet);
        waitFor(() -> rows.findViewHolderForAdapterPosition(3) != null && sheet.getHeight() > 0);
        waitFor(() -> BottomSheetBehavior.from(sheet).getPeekHeight() >= sheet.getHeight()); // the sheet opens with every row
        for (int i = 0; i < 4; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.tv_rank)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.tv_rank_price)).getText().toString());
            assertEquals(i == 0, row.findViewById(R.id.iv_garget_image).getVisibility() == View.VISIBLE);
        }
        // the image row's view reused for the last row, which has no image
        RecyclerView.ViewHolder imageRow = rows.findViewHolderForAdapterPosition(0);
        ((InvestWinnerBreakupAdapter) rows.getAdapter()).onBindViewHolder((BaseRecycleAdapter.BaseViewHolder) imageRow, 3);
        assertEquals(View.GONE, imageRow.itemView.findViewById(R.id.iv_garget_image).getVisibility());
    }

    @Test
    public void pageOfTheLeftBoardIsDropped() {
        InvestmentLeaderboardFragment fragment = openLeaderboard();
        waitForFirstPage("MeeraMavericks");
        // Settling first means no later page of board 1 is still in flight when the board changes.
        settle();
        // Calls the fragment's selection callback directly, with position 1 and null views.
        fragment.onItemSelected(null, null, 1, 1);
        waitForFirstPage("KabirKnights");
        // board 2 fits on its first page; its empty second page is asked for right after, and the user goes back
        RecyclerView.Adapter<?> adapter = list().getAdapter();
        // The trailing 404 row shows that board 2's second-page request is in flight. Switching
        // back now makes that page answer while board 1 is displayed.
        waitFor(() -> adapter.getItemCount() > 0 && adapter.getItemViewType(adapter.getItemCount() - 1) == 404);
        fragment.onItemSelected(null, null, 0, 0);
        waitForFirstPage("MeeraMavericks");
        settle();
        // If board 2's late empty page had been applied to board 1, board 1's paging would have
        // ended and the scroll below would not reach 58 rows.
        assertEquals(28, adapter.getItemCount());
        list().scrollToPosition(27);
        waitFor(() -> adapter.getItemCount() == 58); // board 1 still pages
    }

    @Test
    public void invalidBreakupShowsErrorAndCloses() {
        InvestmentLeaderboardFragment fragment = openLeaderboard();
        // The dialog gets an empty Bundle, so it has no data. It shows "Invalid data." and removes
        // itself, which the test waits for.
        InvestWinnerBreakupDialog dialog = InvestWinnerBreakupDialog.getInstance(new Bundle());
        dialog.show(fragment.getChildFragmentManager(), "breakup");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals("Invalid data.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        waitFor(() -> !dialog.isAdded());
    }

    @Test
    public void avatarsOpenOwnOrOtherProfile() {
        openLeaderboard();
        waitForFirstPage("MeeraMavericks");
        // The own avatar and the second-place avatar both open profile "1", the signed-in user's
        // id. First place opens "101", and a list row opens its own entry's id.
        root.findViewById(R.id.iv_player_image).performClick();
        assertProfileOpened("1");
        root.findViewById(R.id.iv_player_first_image).performClick();
        assertProfileOpened("101");
        root.findViewById(R.id.iv_player_second_image).performClick();
        assertProfileOpened("1");
        waitFor(() -> list().findViewHolderForAdapterPosition(0) != null);
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_player_image).performClick();
        assertProfileOpened("1001");
    }

    private void assertProfileOpened(String id) {
        // getNextStartedActivity consumes intents in order, so each click's intent is checked
        // before the next click.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(FollowingCustomerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("DATA"));
    }

    @Test
    public void boardWithoutOwnEntryClearsEmptySlot() {
        openLeaderboard();
        waitForFirstPage("MeeraMavericks");
        settle();
        // Robolectric's spinner shadow would call the listener at once as well as after layout (a device calls it
        // once), loading the board twice; the property keeps the spinner's own selection path.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            ((Spinner) root.findViewById(R.id.sp_series)).setSelection(1);
            waitForFirstPage("KabirKnights");
        } finally {
            // Cleared in finally so the property cannot reach other tests that run in the same
            // JVM.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        assertEquals("300", text(R.id.txt_first_username_points));
        assertEquals("MeeraMavericks", text(R.id.txt_second_username));
        // Board 2 has only two podium entries, so the third slot is blanked rather than keeping
        // board 1's values.
        assertEquals("", text(R.id.txt_third_username));
        assertEquals("", text(R.id.txt_third_username_points));
        // The user has no entry on this board, so their points show "0 points" and their rank
        // shows "-".
        assertEquals("0 points", text(R.id.tv_player_points));
        assertEquals("-", text(R.id.tv_player_rank));
        settle();
        // Below the podium the list is empty, the terms button is hidden and the prize pool button
        // stays visible.
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.GONE, root.findViewById(R.id.btn_tnc).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_prize_pool).getVisibility());
    }

    @Test
    public void noBoardsShowsNoDataTexts() {
        // The stub server answers the board list with an empty array. The fragment then shows its
        // no-data texts and hides the board layout and the card.
        server.on("available_investment_leaderboard", call -> ApiServer.ok(new ArrayList<>()));
        openLeaderboard();
        waitFor(() -> root.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.coordinatorLayout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.cv_layout).getVisibility());
    }
}
