/*
 * Shows a bottom-anchored dialog over a dimmed background that back press and outside touches
 * cannot close, with a close icon and a proceed button. Each tap goes to an optional
 * DialogInterface.OnClickListener with the current Dialog, as BUTTON_NEGATIVE for close or
 * BUTTON_POSITIVE for proceed; without a listener either tap just dismisses.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

public class RestricatedStateDialog extends AppBaseDialogFragment {


    ImageView iv_close;
    TextView tv_proceed;

    /**
     * Once set, the listener takes over closing: taps no longer dismiss, so it must call dismiss
     * itself if the dialog should go away.
     */
    DialogInterface.OnClickListener onClickListener;

    public static RestricatedStateDialog getInstance(Bundle bundle) {
        RestricatedStateDialog dialog = new RestricatedStateDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_restricated_state;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Dims what lies behind at 0.8 on the 0-to-1 scale; with both cancel flags off, the two
        // buttons are the only way out.
        params.dimAmount = 0.8f;
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        iv_close = getView().findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dismiss();
                }
            }
        });

        tv_proceed = getView().findViewById(R.id.tv_proceed);
        tv_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                } else {
                    dismiss();
                }
            }
        });

    }


    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        // Returns 0 for any fragment; this dialog gives no container id.
        return 0;
    }
}
