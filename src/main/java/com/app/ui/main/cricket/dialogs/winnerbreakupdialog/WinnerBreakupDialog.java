/*
 * Shows the prize breakup of a contest. initializeComponent sets the title from the pool amount in
 * DATA1 and requests the breakup for the contest id in DATA. The response goes into a
 * WinnerBreakupAdapter set on the list, and the close button dismisses the dialog.
 */
package com.app.ui.main.cricket.dialogs.winnerbreakupdialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.webresponsemodel.ContestWinnerBreakupResponseModel;
import com.app.ui.main.cricket.dialogs.winnerbreakupdialog.adapter.WinnerBreakupAdapter;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

/**
 * Prize breakup of the contest in DATA (long) under the pool in DATA1 (double).
 */
public class WinnerBreakupDialog extends AppBaseDialogFragment implements WebServiceResponseListener {

    RecyclerView recycler_view;

    public static WinnerBreakupDialog getInstance(Bundle bundle) {
        WinnerBreakupDialog dialog = new WinnerBreakupDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_list;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The host must be an AppBaseActivity for its currency symbol. A pool of 10000.00 gives
        // the title "Prize Pool " plus the symbol and 10000, since ".00" is dropped.
        AppBaseActivity activity = (AppBaseActivity) getActivity();
        ((TextView) getView().findViewById(R.id.tv_title)).setText("Prize Pool " + activity.currency_symbol
                + getValidDecimalFormat(getArguments().getDouble("DATA1")).replace(".00", ""));
        // Close is the only wired view, so onClick just dismisses.
        getView().findViewById(R.id.tv_close).setOnClickListener(this);
        recycler_view = getView().findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        // Bundle.getLong gives 0 when DATA is missing, so 0 would be sent as the contest id.
        new WebRequestHelper(activity).getContestWinnerBreakup(getArguments().getLong("DATA"), this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // A response can arrive after dismissal; with no activity or view it is dropped.
        if (getActivity() == null || getView() == null) return;
        ((AppBaseActivity) getActivity()).onWebRequestResponse(webRequest);
        // 401 and 412 end here after the host activity has handled them.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;
        ContestWinnerBreakupResponseModel responseModel = webRequest.getResponsePojo(ContestWinnerBreakupResponseModel.class);
        if (responseModel == null) return;
        if (responseModel.isError()) {
            displayErrorDialog(responseModel.getMessage());
            // On error this dialog stays open, with the list still empty.
            return;
        }
        // The adapter is built only now, because its data comes with the response.
        recycler_view.setAdapter(new WinnerBreakupAdapter(getActivity(), responseModel.getData()));
    }
}
