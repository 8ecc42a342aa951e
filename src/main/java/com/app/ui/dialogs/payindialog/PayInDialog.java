/*
 * Fills ll_pay_options with one inflated row per entry of dataList, once, when the dialog's view
 * is initialized. setDataList and setOnItemSelectedListeners are meant to be called before that,
 * because the rows are built from whatever list is set at that moment. A row's position is its
 * index in dataList.
 */
package com.app.ui.dialogs.payindialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.PaymentOptionModel;
import com.base.BaseFragment;

import java.util.List;

/** One row per pay-in option (logo, name, the default one marked); a tap reports the row's position. */
public class PayInDialog extends AppBaseDialogFragment {
    LinearLayout ll_pay_options;
    List<PaymentOptionModel> dataList;
    OnItemSelectedListener onItemSelectedListener;

    public void setDataList(List<PaymentOptionModel> dataList) {
        this.dataList = dataList;
    }

    public void setOnItemSelectedListeners(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_pay_in;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_pay_options = getView().findViewById(R.id.ll_pay_options);
        // A null dataList is checked on every pass, so it yields no rows rather than an exception.
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            PaymentOptionModel option = dataList.get(i);
            // Inflated with attachToRoot false so the row takes its layout params from
            // ll_pay_options, but it only joins the container at the addView call below.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_pay_in_option, ll_pay_options, false);
            ((TextView) row.findViewById(R.id.tv_pay_value)).setText(option.getPay_value());
            // The marker shows only for "Y" in any case; every other value, null included, hides
            // it, since equalsIgnoreCase is called on the constant.
            updateViewVisibitity(row.findViewById(R.id.tv_default), "Y".equalsIgnoreCase(option.getIs_default()) ? View.VISIBLE : View.GONE);
            ((AppBaseActivity) getActivity()).loadImage(getContext(), (ImageView) row.findViewById(R.id.iv_pay_logo), null, option.getPay_logo(), R.drawable.no_image);
            // A final copy of the loop index for the click lambda, so each row reports its own
            // index into dataList.
            final int pos = i;
            row.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after the rows exist still receives
                // taps; with none set, the tap is ignored.
                if (onItemSelectedListener != null) onItemSelectedListener.onItemSelectedListener(pos);
            });
            ll_pay_options.addView(row);
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    public interface OnItemSelectedListener {
        void onItemSelectedListener(int pos);
    }
}
