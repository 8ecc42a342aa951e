/*
 * Adds to BaseRecycleAdapter the same null-safe string check and visibility setter that the
 * activity and fragment bases carry.
 */
package com.app.appbase;

import android.view.View;

import com.base.BaseRecycleAdapter;

public abstract class AppBaseRecycleAdapter extends BaseRecycleAdapter {

    public boolean isValidString(String data) {
        return data != null && !data.trim().isEmpty();
    }

    public void updateViewVisibitity(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) view.setVisibility(visibility);
    }
}
