/*
 * Shows a bottom-anchored dialog where the user enters or edits a referral code, prefilled from
 * the "DATA" argument. initializeComponent binds the views, fills the field, attaches a
 * BottomSheetBehavior to bottom_sheet and posts a peek-height calculation. Skip and submit both
 * reach one onClick, which hands the tapped view and trimmed code to the DialogClickListener; back
 * press and cancel hide the sheet, whose callback then dismisses.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.utilities.DeviceScreenUtil;

public class ReferralCodeDialog extends AppBaseDialogFragment {
    private RelativeLayout bottom_sheet;
    private CardView cv_data;
    private EditText et_refer_code;
    TextView tv_skip,tv_submit;


    /**
     * Created in initializeBottomSheet, so handleOnBackPress and handleOnCancel depend on
     * initializeComponent having run first.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    DialogClickListener dialogClickListener;


    public static ReferralCodeDialog getInstance(Bundle bundle) {
        ReferralCodeDialog dialog = new ReferralCodeDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * Falls back to an empty string when no arguments were set or "DATA" is absent or null, so the
     * field is never given null from here.
     */
    private String getSavedReferralCode() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString("DATA", "");
        } else return "";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_referral_code;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = DeviceScreenUtil.getInstance().getWidth(1f);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }

    @Override
    public boolean handleOnBackPress() {
        // Hiding the sheet rather than dismissing directly routes closing through the STATE_HIDDEN
        // callback; returning true reports the back press as handled.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        return true;
    }

    @Override
    public boolean handleOnCancel() {
        // Cancel takes the same route as back press, closing only once the sheet reports hidden.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        return true;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        cv_data = getView().findViewById(R.id.cv_data);
        et_refer_code  = getView().findViewById(R.id.et_refer_code);
        tv_skip = getView().findViewById(R.id.tv_skip);
        tv_submit = getView().findViewById(R.id.tv_submit);

        tv_skip.setOnClickListener(this);
        tv_submit.setOnClickListener(this);


        et_refer_code.setText(getSavedReferralCode());
        initializeBottomSheet();
        setupPeakHeightBottomSheet();
    }

    private void initializeBottomSheet() {
        bottom_sheet = getView().findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);

        /*setup initial state of bottomsheet*/
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // Only STATE_HIDDEN is acted on; other states are ignored and onSlide does nothing.
        bottomSheetBehavior.setBottomSheetCallback(
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        switch (newState) {
                            case BottomSheetBehavior.STATE_HIDDEN:
                                dismiss();
                                break;
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
    }


    /*calculate peek height to show*/
    public void setupPeakHeightBottomSheet() {
        /*add listener to handle peek height according to display items*/
        bottom_sheet.post(new Runnable() {
            @Override
            public void run() {
                try {

                    // Posted so it runs after layout, when cv_data has a measured height. Example:
                    // a 400 px card plus 80 dp converted to pixels (240 px at 3x density) gives
                    // 640, then capped by the helper's height for factor 1f; any exception leaves
                    // the peek height unchanged.
                    int buffer;
                    /*setup peek height of bottomsheet*/
                    buffer = cv_data.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(80);
                    int maxValue = DeviceScreenUtil.getInstance().getHeight(1f);
                    buffer = Math.min(buffer, maxValue);
                    bottomSheetBehavior.setPeekHeight(buffer);
                } catch (Exception e) {
                     /*dummy catch*/
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The code is read for skip as well as submit, so the listener must check the view to tell
        // them apart; with no listener set, taps do nothing and the dialog stays open.
        String referral_code = et_refer_code.getText().toString().trim();
        if (dialogClickListener != null) {
            dialogClickListener.onClick(v, referral_code);
        }
    }

    public interface DialogClickListener {
        void onClick(View view, String code);
    }


    /**
     * Returns 0 for any fragment; this dialog gives no container id.
     */
    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }
}
