package com.app.ui.dialogs;

import android.os.Bundle;

import com.R;

/** Asks to allow location before a deposit: close = BUTTON_NEGATIVE, proceed = BUTTON_POSITIVE. */
public class LocationPermissionDialog extends RestricatedStateDialog {

    public static LocationPermissionDialog getInstance(Bundle bundle) {
        LocationPermissionDialog dialog = new LocationPermissionDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_location_permission;
    }
}
