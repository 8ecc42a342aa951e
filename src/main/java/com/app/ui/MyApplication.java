/*
 * Holds app-wide state: the signed-in user, cached in memory and saved as JSON in shared prefs;
 * the selected match, held only in memory; the last device location, stored in the same prefs; and
 * a one-second main-thread timer that calls each registered MatchTimerListener. The timer starts
 * when the first listener is added, reposts itself while any listener remains, and stops once the
 * list empties. instance is set in onCreate, so getInstance returns null before that.
 */
package com.app.ui;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.R;
import com.app.model.DeviceLastLocation;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static final String PREFS = "app_prefs";
    private static final String KEY_USER = "user_model";
    private static final String KEY_LOCATION = "device_last_location";

    private static MyApplication instance;

    private UserModel userModel;
    private MatchModel selectedMatch;
    private final List<MatchTimerListener> matchTimerListeners = new ArrayList<>();
    /**
     * Bound to the main looper, so ticks and listener callbacks run on the main thread.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());

    /** Ticks once a second on the main thread while at least one listener is registered. */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Iterates over a copy, so a listener may remove itself during its callback without
            // breaking the loop.
            for (MatchTimerListener listener : new ArrayList<>(matchTimerListeners)) {
                listener.onMatchTimeUpdate();
            }
            // Dropping any queued copy before reposting keeps at most one tick pending.
            timerHandler.removeCallbacks(this);
            if (!matchTimerListeners.isEmpty()) timerHandler.postDelayed(this, 1000);
        }
    };

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    /** The signed-in user, or null; the same instance is returned until setUserModel is called. */
    public UserModel getUserModel() {
        if (userModel == null) {
            String json = getPrefs().getString(KEY_USER, null);
            // Prefs are read only while nothing is cached; with no saved JSON the field stays
            // null, and prefs are read again on the next call.
            if (json != null) userModel = new Gson().fromJson(json, UserModel.class);
        }
        return userModel;
    }

    /** Saves the user in prefs; null signs out. */
    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
        if (userModel == null) {
            // apply writes to disk in the background; the in-memory field is already updated
            // above.
            getPrefs().edit().remove(KEY_USER).apply();
        } else {
            getPrefs().edit().putString(KEY_USER, new Gson().toJson(userModel)).apply();
        }
    }

    public MatchModel getSelectedMatch() {
        return selectedMatch;
    }

    public void setSelectedMatch(MatchModel selectedMatch) {
        this.selectedMatch = selectedMatch;
    }

    public void addMatchTimerListener(MatchTimerListener listener) {
        // Null and already registered listeners are ignored, so each listener gets one callback
        // per tick.
        if (listener == null || matchTimerListeners.contains(listener)) return;
        matchTimerListeners.add(listener);
        // Only the first listener starts the timer, with its first tick one second later.
        if (matchTimerListeners.size() == 1) {
            timerHandler.removeCallbacks(timerRunnable);
            timerHandler.postDelayed(timerRunnable, 1000);
        }
    }

    public void removeMatchTimerListener(MatchTimerListener listener) {
        matchTimerListeners.remove(listener);
        if (matchTimerListeners.isEmpty()) timerHandler.removeCallbacks(timerRunnable);
    }

    public boolean isPlayStoreAPK() {
        return getResources().getBoolean(R.bool.is_play_store_apk);
    }

    public DeviceLastLocation getDeviceLastLocation() {
        String json = getPrefs().getString(KEY_LOCATION, null);
        // The JSON is parsed anew on each call, so every call returns a new object.
        return json == null ? null : new Gson().fromJson(json, DeviceLastLocation.class);
    }

    public void saveDeviceLastLocationInPrefs(DeviceLastLocation deviceLastLocation) {
        if (deviceLastLocation == null) {
            getPrefs().edit().remove(KEY_LOCATION).apply();
        } else {
            getPrefs().edit().putString(KEY_LOCATION, new Gson().toJson(deviceLastLocation)).apply();
        }
    }

    public void printLog(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before logging.
        Log.d(tag, String.valueOf(msg));
    }
}
