/*
 * Confirms a contest join by showing its cost before the user commits. initializeComponent sends a
 * pre-join request for the contest id in DATA and the team ids in DATA3. The response fills the
 * fee, bonus and balance texts and keeps the result in preJoinedModel. Tapping join hands control
 * to the listener: lowBalance with that model when need_pay is above zero, otherwise onProceed.
 * Cancel dismisses, and a server error shows a message and dismisses.
 */
package com.app.ui.main.cricket.dialogs.joinconfirmdialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.PreJoinedResponseModel;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

/**
 * Asks the server what joining the contest in DATA with the team(s) in DATA3 costs and shows it.
 * Join goes on with onProceed, or with lowBalance when the wallet is short (need_pay > 0).
 */
public class ConfirmationJoinContestDialog extends AppBaseDialogFragment implements WebServiceResponseListener {

    /**
     * Set by the caller through setConfirmationJoinContestListener; the dialog itself sends no
     * join request.
     */
    public interface ConfirmationJoinContestListener {
        void onProceed();

        void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel);
    }

    TextView tv_entry_fee, tv_used_bonus, tv_balance, tv_need_pay, tv_join;
    ConfirmationJoinContestListener confirmationJoinContestListener;
    /**
     * Null until the pre-join response arrives, so join taps before then do nothing.
     */
    CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel;
    String currency_symbol;

    public static ConfirmationJoinContestDialog getInstance(Bundle bundle) {
        ConfirmationJoinContestDialog dialog = new ConfirmationJoinContestDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setConfirmationJoinContestListener(ConfirmationJoinContestListener confirmationJoinContestListener) {
        this.confirmationJoinContestListener = confirmationJoinContestListener;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirmation_join_contest;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        // This dialog has no child fragment container.
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The host must be an AppBaseActivity, or this cast throws.
        currency_symbol = ((AppBaseActivity) getActivity()).currency_symbol;
        tv_entry_fee = getView().findViewById(R.id.tv_entry_fee);
        tv_used_bonus = getView().findViewById(R.id.tv_used_bonus);
        tv_balance = getView().findViewById(R.id.tv_balance);
        tv_need_pay = getView().findViewById(R.id.tv_need_pay);
        tv_join = getView().findViewById(R.id.tv_join);
        tv_join.setOnClickListener(this);
        getView().findViewById(R.id.tv_cancel).setOnClickListener(this);
        new WebRequestHelper(getActivity()).getPreJoinContest(getArguments().getLong("DATA"), getArguments().getString("DATA3"), this);
    }

    @Override
    public void onClick(View v) {
        // Only tv_join and tv_cancel are wired, so any other id here is the cancel button.
        if (v.getId() != R.id.tv_join) {
            dismiss();
        } else if (preJoinedModel != null && confirmationJoinContestListener != null) {
            if (preJoinedModel.getNeed_pay() > 0) {
                confirmationJoinContestListener.lowBalance(preJoinedModel);
            } else {
                confirmationJoinContestListener.onProceed();
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // A response can arrive after the dialog is gone; with no activity or view it is dropped.
        if (getActivity() == null || getView() == null) return;
        ((AppBaseActivity) getActivity()).onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;
        PreJoinedResponseModel responseModel = webRequest.getResponsePojo(PreJoinedResponseModel.class);
        if (responseModel == null) return;
        if (responseModel.isError()) {
            displayErrorDialog(responseModel.getMessage());
            dismiss();
            return;
        }
        preJoinedModel = responseModel.getData();
        tv_entry_fee.setText("Entry fee: " + currency_symbol + preJoinedModel.getEnteryFeestext());
        tv_used_bonus.setText("Usable bonus: " + currency_symbol + preJoinedModel.getUsedBonusText());
        tv_balance.setText("Your balance: " + currency_symbol + preJoinedModel.getRemainBalancetext());
        if (preJoinedModel.getNeed_pay() > 0) {
            // A ".00" in the formatted shortfall is dropped, so 50.00 shows as 50.
            String text = "Add " + currency_symbol + getValidDecimalFormat(preJoinedModel.getNeed_pay()).replace(".00", "") + " to join (suggested:";
            // Suggested amounts are cut to whole numbers by intValue, e.g. 99.9 shows as 99.
            for (Double amount : preJoinedModel.getAmount_suggest()) text += " " + currency_symbol + amount.intValue();
            tv_need_pay.setText(text + ")");
            updateViewVisibitity(tv_need_pay, View.VISIBLE);
            // The button label changes because a tap on this path goes to lowBalance.
            tv_join.setText("Add Cash & Join");
        }
    }
}
