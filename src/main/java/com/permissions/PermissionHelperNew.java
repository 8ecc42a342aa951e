/*
 * Asks for location permission and reports the outcome to one OnSpecificPermissionGranted
 * callback. needLocationPermission answers at once when fine or coarse location is already held.
 * Otherwise it stores the listener in a static field and asks the system for both permissions.
 * onSpecificRequestPermissionsResult later hands that stored listener the outcome and clears it.
 * Only one request can be pending: a second call before the result arrives replaces the first
 * listener, which is then never called.
 */
package com.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Location permission requests. The result reaches the activity, whose screen must pass it to
 * onSpecificRequestPermissionsResult (AddCashActivity forwards it to AddCashFragment).
 */
public class PermissionHelperNew {

    public static final int REQUEST_LOCATION = 101;

    /**
     * Held between the system request and its result; being static, it does not belong to the
     * activity instance that asked.
     */
    private static OnSpecificPermissionGranted pendingListener;

    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationCoarsePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Fine or coarse is enough; when one is already granted the listener is told at once. */
    public static void needLocationPermission(Activity activity, OnSpecificPermissionGranted listener) {
        // When only coarse is held, the callback still names ACCESS_FINE_LOCATION and passes
        // isAlreadyGranted=true.
        if (hasLocationPermission(activity) || hasLocationCoarsePermission(activity)) {
            listener.onPermissionGranted(true, true, Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_LOCATION);
            return;
        }
        pendingListener = listener;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
    }

    public static void onSpecificRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored, and so is a result that arrives when no
        // listener is stored, such as a second delivery.
        if (requestCode != REQUEST_LOCATION || pendingListener == null) return;
        OnSpecificPermissionGranted listener = pendingListener;
        // Cleared before the callback runs, so a callback that asks again can store a new listener
        // without it being wiped afterwards.
        pendingListener = null;
        boolean granted = false;
        for (int result : grantResults) {
            // Any one granted entry is enough: granting coarse while denying fine still reports
            // granted=true.
            granted |= result == PackageManager.PERMISSION_GRANTED;
        }
        // Passes isAlreadyGranted=false; an empty permissions array, as the system gives when the
        // dialog is interrupted, falls back to the fine-location name.
        String permission = permissions.length > 0 ? permissions[0] : Manifest.permission.ACCESS_FINE_LOCATION;
        listener.onPermissionGranted(granted, false, permission, requestCode);
    }

    public interface OnSpecificPermissionGranted {
        void onPermissionGranted(boolean isGranted, boolean isAlreadyGranted, String permission, int requestCode);
    }
}
