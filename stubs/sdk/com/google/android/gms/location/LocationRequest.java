// Stand-in for Google Play services location (not available here): only the members the app calls.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
}
