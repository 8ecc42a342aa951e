/*
 * Shared helpers for Robolectric tests that reach a match screen from the dashboard. home() signs
 * in and builds the dashboard. openMatch() walks the Home list for the row naming the second team
 * and taps it. started() then checks the Intent that tap queued and builds the target screen from
 * it. row(), text() and find() read views out of lists and view trees. row() lays the RecyclerView
 * out itself, so a row exists even when the list was never laid out on screen.
 */
package com.app.ui.main.cricket;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppTestBase;
import com.app.ui.main.dashboard.DashboardActivity;

import org.robolectric.Robolectric;

/** Signed in as the seed user, from the dashboard's Home tab into a match. */
public abstract class MatchTestBase extends AppTestBase {

    protected DashboardActivity home() {
        signIn();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView list = dashboard.findViewById(R.id.recycler_view);
        // The Home list fills only after loading, so the condition needs both an adapter and at
        // least one item; openMatch relies on this before it walks rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return dashboard;
    }

    /** Lays the list out and returns the row at that adapter position. */
    protected static View row(RecyclerView list, int position) {
        // Scrolls to the position, then measures and lays out with an exact width and a very tall
        // height so the target row gets a view holder; without the layout pass
        // findViewHolderForAdapterPosition returns null and the assert fails.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first shown TextView in the tree with exactly this text. */
    protected static TextView find(View root, String text) {
        // The search is depth-first and checks the node before its children; a TextView that is
        // not shown never matches, even when its text is equal.
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the Home row of the match against this second team (plain rows) and builds the screen it starts. */
    protected <T extends Activity> T openMatch(DashboardActivity dashboard, String team2, Class<T> screen) {
        RecyclerView list = dashboard.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Rows without a team_b view, which are other row kinds, are skipped; the first
            // matching row is tapped and the method returns at once, so only one screen is
            // started.
            if (row.findViewById(R.id.team_b) != null && text(row, R.id.team_b).equals(team2)) {
                row.performClick();
                return started(dashboard, screen);
            }
        }
        throw new AssertionError("no match against " + team2);
    }

    protected static <T extends Activity> T started(Activity from, Class<T> screen) {
        // Robolectric records started activities instead of launching them, so the queued Intent
        // is read here and the target is built with that same Intent to receive its extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
