/*
 * Callback that MyApplication runs about once a second while the listener is registered.
 */
package com.app.ui;

public interface MatchTimerListener {
    void onMatchTimeUpdate();
}
