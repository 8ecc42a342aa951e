// Stand-in for Google Play services tasks (not available here): only the members the app calls.
package com.google.android.gms.tasks;

/** Only named as a parameter type (the app passes null). */
public abstract class CancellationToken {
}
