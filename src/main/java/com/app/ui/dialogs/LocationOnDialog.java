package com.app.ui.dialogs;

import android.os.Bundle;

import com.R;

/** Asks to switch location on before a deposit: close = BUTTON_NEGATIVE, proceed = BUTTON_POSITIVE. */
public class LocationOnDialog extends RestricatedStateDialog {

    public static LocationOnDialog getInstance(Bundle bundle) {
        LocationOnDialog dialog = new LocationOnDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_location_on;
    }
}
