/*
 * The caller sets the deposit model, and usually the listener, before showing the dialog, because
 * initializeComponent reads the amount and sends the request straight away. Whatever reply comes
 * back is parsed as DepositWalletResponseModel and passed on. The dialog does not check the
 * request id or response code, and it does not dismiss itself.
 */
package com.app.ui.dialogs.paymentdialog;

import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

/** Sends its deposit (request 29) as soon as it shows and hands the answer to its listener. */
public class PaymentDialog extends AppBaseDialogFragment implements WebServiceResponseListener {
    DepositAmountRequestModel depositAmountRequestModel;
    PaymentSuccessListener paymentSuccessListener;

    public void setDepositAmountRequestModel(DepositAmountRequestModel depositAmountRequestModel) {
        this.depositAmountRequestModel = depositAmountRequestModel;
    }

    public void setPaymentSuccessListener(PaymentSuccessListener paymentSuccessListener) {
        this.paymentSuccessListener = paymentSuccessListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_payment;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        TextView tv_amount = getView().findViewById(R.id.tv_amount);
        // The host activity must be an AppBaseActivity; its currency_symbol is put before the
        // amount formatted by getValidDecimalFormat.
        tv_amount.setText(((AppBaseActivity) getActivity()).currency_symbol + getValidDecimalFormat(depositAmountRequestModel.amount));
        // A helper built on the activity but with this dialog as the listener, so the reply comes
        // here rather than to the activity.
        new WebRequestHelper(getActivity()).walletRechargeSDK(depositAmountRequestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (paymentSuccessListener != null) {
            // The parsed model may be null; the listener gets it as it is.
            paymentSuccessListener.onPaymentResponse(webRequest.getResponsePojo(DepositWalletResponseModel.class));
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    public interface PaymentSuccessListener {
        void onPaymentResponse(DepositWalletResponseModel responsePojo);
    }
}
