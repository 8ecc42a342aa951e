/*
 * Reads screen size and density from the application's DisplayMetrics on every call, so results
 * follow configuration changes; one lazily created instance serves all callers.
 */
package com.utilities;

import android.util.DisplayMetrics;

import com.app.ui.MyApplication;

/**
 * Screen sizes in px; the float arguments are fractions of the screen (1f = whole width/height).
 */
public class DeviceScreenUtil {

    private static DeviceScreenUtil instance;

    public static DeviceScreenUtil getInstance() {
        if (instance == null) instance = new DeviceScreenUtil();
        return instance;
    }

    private DisplayMetrics getMetrics() {
        return MyApplication.getInstance().getResources().getDisplayMetrics();
    }

    public int getWidth() {
        return getMetrics().widthPixels;
    }

    public int getWidth(float fraction) {
        // Rounds to the nearest pixel: a width of 360 px at 0.5f gives 180, and at 0.333f gives
        // 119.88, which rounds to 120.
        return Math.round(getMetrics().widthPixels * fraction);
    }

    public int getHeight(float fraction) {
        return Math.round(getMetrics().heightPixels * fraction);
    }

    public int convertDpToPixel(int dp) {
        // Rounds dp times density, so 10 dp at density 2.0 gives 20 px.
        return Math.round(dp * getMetrics().density);
    }
}
