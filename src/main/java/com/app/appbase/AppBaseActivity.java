/*
 * Base for screens: onCreate sets the subclass's layout and then calls initializeComponent, so
 * subclasses build their views there. Web responses go through handleBaseWebResponse. On 401 it
 * clears the stored user and restarts at the login screen with the task cleared; on 412 it shows
 * the server's "message" in a dialog. The class reuses one progress dialog per activity and shows
 * the deadline dialog at most once. It also reads the user from MyApplication, opens other
 * screens, and loads images on a thread per request, using a shared static map to drop stale
 * results for reused ImageViews.
 */
package com.app.appbase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.R;
import com.app.model.ContestModel;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.login.LoginActivity;
import com.app.ui.main.addcash.AddCashActivity;
import com.app.ui.main.dashboard.profile.followers.followerlist.FollowersActivity;
import com.app.ui.main.dashboard.profile.followers.followingcustomer.FollowingCustomerActivity;
import com.app.ui.main.verification.VerificationActivity;
import com.app.ui.main.dashboard.profile.followers.post.PostActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class AppBaseActivity extends AppCompatActivity implements View.OnClickListener, WebServiceResponseListener {

    /** Latest URL asked for each ImageView, so a slower earlier load cannot overwrite it (recycled rows). */
    private static final Map<ImageView, String> imageRequests = new WeakHashMap<>();

    /**
     * This is the rupee sign; ContestModel.getCashBonusValueString2 hard-codes the same character.
     */
    public String currency_symbol = "\u20B9";

    /**
     * Created lazily by displayProgressBar and then reused, so this activity never holds more than
     * one progress dialog.
     */
    private Dialog progressDialog;

    public abstract int getLayoutResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initializeComponent, so that findViewById calls made
        // there find the layout's views.
        setContentView(getLayoutResourceId());
        initializeComponent();
    }

    public void initializeComponent() {
    }

    @Override
    public void onClick(View v) {
    }

    /** 401 signs out to the login screen; 412 shows the server's message. Subclasses call super first. */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        handleBaseWebResponse(webRequest);
    }

    /**
     * Package-private so that AppBaseFragment can route its responses here. Any other code,
     * including success, passes through untouched, and the subclass deals with it.
     */
    void handleBaseWebResponse(WebRequest webRequest) {
        if (webRequest.getResponseCode() == 401) {
            // The user is cleared before navigating, so getUserModel returns null everywhere after
            // a 401.
            MyApplication.getInstance().setUserModel(null);
            goToLoginActivity();
        } else if (webRequest.getResponseCode() == 412) {
            String message = null;
            try {
                // If the body is not JSON or has no "message", message stays null or empty, and
                // the generic text is shown instead.
                message = new JSONObject(webRequest.getResponseString()).optString("message");
            } catch (Exception ignored) {
            }
            showErrorMsg(isValidString(message) ? message : "Something went wrong.");
        }
    }

    private void goToLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back cannot
        // return to a signed-out screen; finish() also closes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public boolean isValidString(String data) {
        // Whitespace-only text counts as empty, so "  " gives false.
        return data != null && !data.trim().isEmpty();
    }

    public void updateViewVisibitity(View view, int visibility) {
        // A null view is ignored, so optional views can be passed in, and a visibility that is
        // already set is not reassigned.
        if (view != null && view.getVisibility() != visibility) view.setVisibility(visibility);
    }

    public void displayProgressBar(boolean isCancelable) {
        // Nothing is shown once the activity is finishing.
        if (isFinishing()) return;
        if (progressDialog == null) {
            // Built only once. Repeated calls just update cancelability and show the dialog if it
            // is hidden, so nested calls never stack dialogs, and a single dismissProgressBar
            // hides it however many times it was shown.
            progressDialog = new Dialog(this, R.style.LoginProcessDialog);
            progressDialog.setContentView(new ProgressBar(this));
        }
        progressDialog.setCancelable(isCancelable);
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void dismissProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    public void showErrorMsg(String msg) {
        // Skipped while finishing, so no dialog is attached to a closing screen.
        if (isFinishing()) return;
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("OK", null).show();
    }

    public void showCustomToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showNetWorkErrorMessage() {
        showCustomToast("No internet connection");
    }

    private AlertDialog matchExpireDialog;

    /** Shown once per screen: the match's deadline has passed; closing it closes the screen. */
    public void showMatchExpireDialog() {
        // The field stays set after the dialog is dismissed, so later calls do nothing for the
        // rest of this activity's life.
        if (matchExpireDialog != null || isFinishing()) return;
        matchExpireDialog = new AlertDialog.Builder(this).setTitle("Deadline passed")
                .setMessage("The deadline for this match has passed. You can no longer join its contests.")
                .setPositiveButton("OK", null).create();
        // Any dismissal, whether by OK or by back, finishes the screen.
        matchExpireDialog.setOnDismissListener(dialog -> finish());
        matchExpireDialog.show();
    }

    /** After a join: true = the user's team joined the contest. */
    public void showCongratulationDialog(boolean joined) {
        // Passing false shows nothing.
        if (!joined || isFinishing()) return;
        new AlertDialog.Builder(this).setTitle("Congratulations!")
                .setMessage("You have joined the contest. All the best!").setPositiveButton("OK", null).show();
    }

    public void printLog(String tag, String msg) {
        MyApplication.getInstance().printLog(tag, msg);
    }

    public UserModel getUserModel() {
        return MyApplication.getInstance().getUserModel();
    }

    /** Saves the current user (e.g. after its wallet was replaced). */
    public void updateUserInPrefs() {
        // Passes the same instance back to setUserModel, so changes made to the object returned by
        // getUserModel reach whatever that setter does with it.
        MyApplication.getInstance().setUserModel(getUserModel());
    }

    /** Joining (or depositing) needs a signed-in user; without one the login screen opens. */
    public boolean checkContestJoinAvailable(ContestModel contestModel) {
        if (getUserModel() == null) {
            goToLoginActivity();
            return false;
        }
        return true;
    }

    public WebRequestHelper getWebRequestHelper() {
        // Each call builds a new helper bound to this activity.
        return new WebRequestHelper(this);
    }

    public FragmentManager getFm() {
        return getSupportFragmentManager();
    }

    public LinearLayoutManager getHorizentalLinearLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    }

    public GridLayoutManager getGridLayoutManager(int spanCount) {
        return new GridLayoutManager(this, spanCount);
    }

    public void loadImage(Context context, ImageView imageView, ProgressBar progressBar, String url, int placeholder) {
        loadImageFromUrl(imageView, progressBar, url, placeholder);
    }

    public void loadImage(Fragment fragment, ImageView imageView, ProgressBar progressBar, String url, int placeholder) {
        loadImageFromUrl(imageView, progressBar, url, placeholder);
    }

    /** Placeholder first, then the URL's bitmap decoded off the main thread; the progress bar shows meanwhile. */
    private void loadImageFromUrl(final ImageView imageView, final ProgressBar progressBar, final String url, int placeholder) {
        if (imageView == null) return;
        imageView.setImageResource(placeholder);
        // The URL is registered before the empty check, so even an empty URL supersedes a load
        // still running for this view, and that load's late bitmap is dropped.
        imageRequests.put(imageView, url);
        if (!isValidString(url)) {
            // With no URL the placeholder stays and the progress bar is hidden.
            updateViewVisibitity(progressBar, View.GONE);
            return;
        }
        updateViewVisibitity(progressBar, View.VISIBLE);
        // Each call starts a new thread with no cache, so the same URL is fetched again every
        // time.
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // A 15-second limit applies to the connection and to each read. A timeout or any
                // other exception is swallowed, leaving bitmap null.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream()) {
                    // decodeStream returns null for data it cannot decode, which is then handled
                    // like a failed download.
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    // The connection is disconnected in finally, so it is released whether
                    // decoding succeeded or threw.
                    connection.disconnect();
                }
            } catch (Exception ignored) {
            }
            final Bitmap result = bitmap;
            // Views may only be touched on the main thread, so the result is posted to the main
            // looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                // Example: a recycled row asks for A and then B, and A finishes last. The map now
                // holds B, so A's bitmap is discarded and the progress bar is left for B's
                // callback.
                if (!url.equals(imageRequests.get(imageView))) return;
                // If loading failed the placeholder stays; the progress bar is hidden either way.
                if (result != null) imageView.setImageBitmap(result);
                updateViewVisibitity(progressBar, View.GONE);
            });
        }).start();
    }

    public void goToFollowingUserActivity(Bundle bundle) {
        Intent intent = new Intent(this, FollowingCustomerActivity.class);
        // With a null bundle the screen starts without extras.
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    /** The signed-in user's own profile: FollowingCustomerActivity with the user's id under "DATA". */
    public void gotoMyProfileActivity(Bundle bundle) {
        if (bundle == null) bundle = new Bundle();
        // The caller's bundle is changed in place. Without a signed-in user no "DATA" is added,
        // and the screen opens with whatever the bundle already held.
        if (getUserModel() != null) bundle.putString("DATA", String.valueOf(getUserModel().getId()));
        goToFollowingUserActivity(bundle);
    }

    public void goToAddCashActivity(Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, AddCashActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        // The result comes back to this activity's onActivityResult under requestCode.
        startActivityForResult(intent, requestCode);
    }

    public void goToVerificationActivity(Bundle bundle) {
        Intent intent = new Intent(this, VerificationActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    public void goToFollowersActivity(Bundle bundle) {
        Intent intent = new Intent(this, FollowersActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    public void goToPostActivity(Bundle bundle) {
        Intent intent = new Intent(this, PostActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }
}
