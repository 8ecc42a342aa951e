/*
 * Robolectric tests for the screen showing another customer's profile, opened with that customer's
 * id in the "DATA" extra. Each test signs in and opens the profile, then checks the bound fields
 * and toggles follow. It then follows the intents the profile starts to build the followers and
 * posts screens. Follow results come back as toasts read through ShadowToast, while refusals and
 * server errors come back as a dialog whose message view is read through ShadowDialog. The profile
 * loads asynchronously, so every check that depends on a request polls the views with waitFor
 * first.
 */
package com.app.ui.main.dashboard.profile.followers.followingcustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.AppTestBase;
import com.app.ui.main.dashboard.profile.followers.followerlist.FollowersActivity;
import com.app.ui.main.dashboard.profile.followers.post.PostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FollowingCustomerActivityTest extends AppTestBase {

    /** Opened as goToFollowingUserActivity does: the customer id under "DATA". */
    private FollowingCustomerActivity openProfile(String id) {
        Intent intent = new Intent().putExtra("DATA", id);
        FollowingCustomerActivity activity = Robolectric.buildActivity(FollowingCustomerActivity.class, intent).setup().get();
        // The wait ends once the button text ends in "FOLLOW", which matches both "FOLLOW" and
        // "UNFOLLOW", and the contest count is non-empty. At that point both the follow state and
        // the stats have been bound.
        waitFor(() -> text(activity, R.id.tv_following).endsWith("FOLLOW") && !text(activity, R.id.tv_playing_contest).isEmpty());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only the view's own flag is checked, so both GONE and INVISIBLE count as not shown.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Takes the intent the source screen started last, asserts that it targets the expected class,
     * and builds that screen from the same intent so its extras arrive as they would on a device.
     */
    private <T extends Activity> T openNext(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers wait
     * for the position before reading it.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void profileUnfollowFollowersAndPosts() {
        signIn();
        FollowingCustomerActivity activity = openProfile("101");
        assertEquals("Meera Iyer", text(activity, R.id.tv_full_name));
        assertEquals("MeeraMavericks", text(activity, R.id.tv_user_name));
        // The phone is shown masked, with only its last four digits visible.
        assertEquals("XXXXXX6789", text(activity, R.id.tv_phone));
        assertEquals("Kerala", text(activity, R.id.tv_state_name));
        assertTrue(shown(activity, R.id.ll_phone) && shown(activity, R.id.ll_state));
        assertEquals("42", text(activity, R.id.tv_playing_contest));
        assertEquals("1250.50", text(activity, R.id.tv_playing_winamount));
        assertEquals("UNFOLLOW", text(activity, R.id.tv_following));

        // Since the profile starts as followed, the click unfollows. The wait is on the text
        // flipping because the request finishes asynchronously.
        activity.findViewById(R.id.tv_following).performClick();
        waitFor(() -> text(activity, R.id.tv_following).equals("FOLLOW"));
        assertEquals("You have unfollowed Meera Iyer", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ll_followers).performClick();
        FollowersActivity followers = openNext(activity, FollowersActivity.class);
        RecyclerView list = followers.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Vikram Singh", row(list, 0, R.id.tv_full_name));
        assertEquals("VikramXI", row(list, 0, R.id.tv_user_name));
        // Tapping a follower opens another profile. Only the intent is checked: it carries that
        // follower's id "2" under "DATA", the same extra openProfile uses.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(followers).getNextStartedActivity();
        assertEquals(FollowingCustomerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("DATA"));

        activity.findViewById(R.id.ll_post).performClick();
        PostActivity posts = openNext(activity, PostActivity.class);
        RecyclerView postList = posts.findViewById(R.id.recycler_view);
        waitFor(() -> postList.getAdapter().getItemCount() == 2 && postList.findViewHolderForAdapterPosition(1) != null);
        assertTrue(visibleTexts(posts).contains("Meera Iyer"));
        assertEquals("Won my first mega contest!", row(postList, 0, R.id.tv_post_text));
        // Only the year is checked, so the assertion does not depend on the exact date format.
        assertTrue(row(postList, 0, R.id.tv_post_date).contains("2024"));
        assertEquals("Captaincy pick for tonight: the opener in form.", row(postList, 1, R.id.tv_post_text));
    }

    @Test
    public void bareProfileFollowThenListedAsFollowerAndNoPosts() {
        signIn();
        FollowingCustomerActivity activity = openProfile("102");
        assertEquals("Kabir Khan", text(activity, R.id.tv_full_name));
        // This customer has no phone or state, so both rows are hidden and every stat shows "0".
        assertTrue(!shown(activity, R.id.ll_phone) && !shown(activity, R.id.ll_state));
        for (int id : new int[]{R.id.tv_playing_contest, R.id.tv_playing_matches, R.id.tv_playing_series,
                R.id.tv_playing_wins, R.id.tv_playing_winamount, R.id.tv_playing_leage_private}) {
            assertEquals("0", text(activity, id));
        }
        // Starting from "FOLLOW", the click follows this customer, and the followers screen then
        // lists the signed-in user.
        activity.findViewById(R.id.tv_following).performClick();
        waitFor(() -> text(activity, R.id.tv_following).equals("UNFOLLOW"));
        assertEquals("You are now following Kabir Khan", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ll_followers).performClick();
        FollowersActivity followers = openNext(activity, FollowersActivity.class);
        RecyclerView list = followers.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Asha Rao", row(list, 0, R.id.tv_full_name));

        activity.findViewById(R.id.ll_post).performClick();
        PostActivity posts = openNext(activity, PostActivity.class);
        waitFor(() -> shown(posts, R.id.tv_nodata));
        assertEquals("No posts yet.", text(posts, R.id.tv_nodata));
    }

    @Test
    public void followingYourselfIsRefused() {
        signIn();
        // Id "1" is the signed-in user's own id.
        FollowingCustomerActivity activity = openProfile("1");
        assertEquals("Karnataka", text(activity, R.id.tv_state_name));
        assertEquals("XXXXXX1234", text(activity, R.id.tv_phone));
        activity.findViewById(R.id.tv_following).performClick();
        // The dialog can exist before its content is set, so the wait also requires the message
        // view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals("You cannot follow yourself.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The refused request leaves the button unchanged.
        assertEquals("FOLLOW", text(activity, R.id.tv_following));
    }

    @Test
    public void unknownCustomerShowsServerMessage() {
        signIn();
        // The screen is built directly rather than through openProfile, because that helper's wait
        // for stats would never end for an unknown id.
        Intent intent = new Intent().putExtra("DATA", "999999");
        FollowingCustomerActivity activity = Robolectric.buildActivity(FollowingCustomerActivity.class, intent).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals("Customer not found",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // No profile was bound, so the name stays empty and tapping posts starts no screen.
        assertEquals("", text(activity, R.id.tv_full_name));
        activity.findViewById(R.id.ll_post).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
