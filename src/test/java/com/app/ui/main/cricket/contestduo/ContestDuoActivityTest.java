/*
 * Robolectric tests that open the duo-contest screen for a match through MatchTestBase's
 * openMatch, then check the combo tabs, the contest rows on each combo's page, and how the screen
 * reacts when the stub server's match has one combo or none. Tests that change data edit the stub
 * server's match or contest JSON through MatchApi before calling openDuo, so the first load
 * already sees the change. Each combo's page is a ContestsFragmentDuo nested inside a container
 * fragment and fills asynchronously, so tests wait on page() before reading any rows.
 */
package com.app.ui.main.cricket.contestduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.stubserver.MatchApi;
import com.app.ui.main.cricket.MatchTestBase;
import com.app.ui.main.cricket.contestduo.fragments.ContestsFragmentDuo;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ContestDuoActivityTest extends MatchTestBase {

    /**
     * Passes home() and the "England" label to openMatch. Every test opens the screen here, so any
     * server edit has to come before this call.
     */
    private ContestDuoActivity openDuo() {
        return openMatch(home(), "England", ContestDuoActivity.class);
    }

    /**
     * Searches the container's child fragments for the ContestsFragmentDuo whose "DATA" argument
     * equals comboId and returns its list. Null means that page is not created or has no view yet,
     * which is why callers wait for a non-null result.
     */
    private static RecyclerView page(ContestDuoActivity activity, int comboId) {
        Fragment comb = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_contests_duo_comb);
        for (Fragment f : comb.getChildFragmentManager().getFragments()) {
            // The view check is needed because a fragment can be attached before its view exists,
            // and findViewById on a null view would throw.
            if (f instanceof ContestsFragmentDuo && f.getArguments().getInt("DATA") == comboId && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    @Test
    public void duoMatchShowsEachComboInATab() {
        ContestDuoActivity activity = openDuo();
        TabLayout tabs = activity.findViewById(R.id.tab_contest_duo_comb);
        // Title, tab labels and rows are all read after combo 1's page has bound both of its
        // contests.
        waitFor(() -> page(activity, 1) != null && page(activity, 1).getAdapter().getItemCount() == 2);
        assertEquals("India vs England", text(activity.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tab_lay).getVisibility());
        assertEquals("Kohli + Root", text(tabs.getTabAt(0).getCustomView(), R.id.tv_player_type));
        assertEquals("Bumrah + Archer", text(tabs.getTabAt(1).getCustomView(), R.id.tv_player_type));
        View contest = row(page(activity, 1), 0);
        assertEquals("₹180", text(contest, R.id.tv_price_pool));
        assertEquals("Guaranteed", text(contest, R.id.tv_confirm_win_text));
        assertEquals("₹10000", text(row(page(activity, 1), 1), R.id.tv_price_pool));
    }

    @Test
    public void staggerBonusOfTheNextTeamShows() {
        // The tiers are parallel arrays matched by index, so tier 1 reads from "2", to "2", bonus
        // "20", type "P", free_entry "N".
        JsonObject stagger = JsonParser.parseString("{\"per_from_p\":[\"1\",\"2\"],\"per_to_p\":[\"1\",\"2\"],"
                + "\"bonus\":[\"0\",\"20\"],\"type\":[\"F\",\"P\"],\"free_entry\":[\"Y\",\"N\"]}").getAsJsonObject();
        MatchApi.of(server).contest(1403).add("stagger_bonus", stagger); // one of two joined: the second team gets 20%
        ContestDuoActivity activity = openDuo();
        waitFor(() -> page(activity, 2) != null && page(activity, 2).getAdapter().getItemCount() == 1);
        View contest = row(page(activity, 2), 0);
        assertEquals("20% Bonus", text(contest, R.id.tv_bonus_percent));
        // isShown also requires every ancestor to be visible, so this checks more than the text.
        assertTrue(contest.findViewById(R.id.tv_bonus_percent).isShown());
    }

    @Test
    public void singleComboHasNoTabStrip() {
        // Removing index 1 leaves match M104 with one combo, the one whose page holds two
        // contests.
        MatchApi.of(server).match("M104").getAsJsonArray("combos").remove(1);
        ContestDuoActivity activity = openDuo();
        waitFor(() -> page(activity, 1) != null && page(activity, 1).getAdapter().getItemCount() == 2);
        // Only the strip's container is hidden; the TabLayout still holds the single tab.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tab_lay).getVisibility());
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tab_contest_duo_comb)).getTabCount());
    }

    @Test
    public void noComboClosesTheScreen() {
        // With an empty combo list the screen shows a toast and finishes, so the test waits on
        // isFinishing rather than on a page.
        MatchApi.of(server).match("M104").add("combos", new JsonArray());
        ContestDuoActivity activity = openDuo();
        waitFor(activity::isFinishing);
        assertEquals("No contest available.", ShadowToast.getTextOfLatestToast());
    }
}
