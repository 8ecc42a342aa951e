/*
 * Bottom sheet that inflates its terms layout without attaching it to the container, then fills
 * the one text view from the fragment arguments.
 */
package com.app.ui.main.dashboard.profile.leaderboard.dailog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The terms text passed in "DATA", in a bottom sheet.
 */
public class TermsAndConditionsBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_terms_conditions, container, false);
        ((TextView) view.findViewById(R.id.tv_info)).setText(getArguments() == null ? "" : getArguments().getString("DATA", ""));
        return view;
    }
}
