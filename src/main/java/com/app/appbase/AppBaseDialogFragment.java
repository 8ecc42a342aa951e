package com.app.appbase;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.BaseFragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * setupDialog inflates getLayoutResourceId() as the dialog's content and then calls
 * initializeComponent(), where getView() already returns that content and getDialog() the dialog.
 * Back press asks handleOnBackPress() and cancel (back, outside touch) asks handleOnCancel();
 * true consumes it.
 */
public abstract class AppBaseDialogFragment extends DialogFragment implements View.OnClickListener {

    private View contentView;

    public abstract int getLayoutResourceId();

    public abstract int getFragmentContainerResourceId(BaseFragment baseFragment);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (!handleOnBackPress()) super.onBackPressed();
            }

            @Override
            public void cancel() {
                if (!handleOnCancel()) super.cancel();
            }

            /* DialogFragment re-applies its own cancelable flag after setupDialog; keep both in step so a
               subclass's dialog.setCancelable(...) in setupDialog holds. */
            @Override
            public void setCancelable(boolean flag) {
                super.setCancelable(flag);
                if (AppBaseDialogFragment.this.isCancelable() != flag) AppBaseDialogFragment.this.setCancelable(flag);
            }
        };
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(dialog.getContext()).inflate(getLayoutResourceId(), null);
        dialog.setContentView(contentView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // As wide as the screen unless the dialog sets its own size; the theme's default is narrow.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        initializeComponent();
    }

    /** The dialog's content view (DialogFragment itself has none). */
    @Override
    public View getView() {
        View view = super.getView();
        return view != null ? view : contentView;
    }

    public void initializeComponent() {
    }

    public boolean handleOnBackPress() {
        return false;
    }

    public boolean handleOnCancel() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    public boolean isValidString(String data) {
        return data != null && !data.trim().isEmpty();
    }

    public void updateViewVisibitity(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) view.setVisibility(visibility);
    }

    /** Two decimals, '.' separator, no grouping, in every locale. */
    public String getValidDecimalFormat(double value) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    public void displayErrorDialog(String msg) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        new AlertDialog.Builder(getActivity()).setMessage(msg).setPositiveButton("OK", null).show();
    }
}
