/*
 * Shows a prize-tier breakdown in a bottom sheet, using data passed in its arguments Bundle.
 * "DATA" holds model JSON, "DATA1" the prize pool, and "DATA2" the base URL for gadget images.
 * initializeComponent binds the views, keeps the card invisible, fills in the prize-pool text and
 * parses the model into a field. setupDialog places the window at the bottom and registers a show
 * listener. When the dialog is shown, handleWinnerBreakupResponse builds the adapter from that
 * field, reveals the card and schedules the peek-height calculation. If the model is missing, the
 * dialog reports an error and closes itself.
 */
package com.app.ui.main.dashboard.profile.leaderboard.investmentleaderboard.serieswinnerbreakupdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.ContestWinnerBreakUpModel;
import com.app.ui.main.dashboard.profile.leaderboard.investmentleaderboard.serieswinnerbreakupdialog.adapter.InvestWinnerBreakupAdapter;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.utilities.DeviceScreenUtil;

public class InvestWinnerBreakupDialog extends AppBaseDialogFragment {

    LinearLayout ll_data_lay;
    CardView cv_data;
    ImageView iv_close;
    TextView tv_price_pool;
    RecyclerView recycler_view;
    TextView tv_bottom_message;
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;
    InvestWinnerBreakupAdapter adapter;
    TextView tv_gadget_disclaimer;

    private RelativeLayout bottom_sheet;
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Callers put the JSON breakup under "DATA", the pool amount as a double under "DATA1", and
     * the image base URL under "DATA2".
     */
    public static InvestWinnerBreakupDialog getInstance(Bundle bundle) {
        InvestWinnerBreakupDialog dialog = new InvestWinnerBreakupDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Returns null when there is no Bundle, when the key is missing, or when the string fails
     * isValidString. Malformed JSON makes Gson throw instead.
     */
    public ContestWinnerBreakUpModel getContestWinnerBreakUpModel() {
        Bundle bundle = getArguments();
        String json = "";
        if (bundle != null)
            json = bundle.getString("DATA", "");
        if (isValidString(json)) {
            return new Gson().fromJson(json, ContestWinnerBreakUpModel.class);
        }
        return null;
    }

    private String getContestPricePool() {
        Bundle bundle = getArguments();
        double pricePool = 0.0;
        if (bundle != null)
            pricePool = bundle.getDouble("DATA1", 0.0);
        // The regex removes every ".00" in the formatted text. If the formatter gives "500.00",
        // the result is "500"; a value such as "500.50" is left as it is.
        return getValidDecimalFormat(pricePool).replaceAll("\\.00", "");
    }

    /*
     * Base URL for the gadget images
     * */
    private String getImageThumbUrl() {
        Bundle bundle = getArguments();
        String thumbUrl = "";
        if (bundle != null)
            thumbUrl = bundle.getString("DATA2", "");
        // Returns an empty string when absent. The adapter prepends this value to each gimg file
        // name.
        return thumbUrl;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.FullScreenDialogStyle;
        lp.gravity = Gravity.BOTTOM;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Data is bound only once the window is showing. handleWinnerBreakupResponse also does
        // nothing if the dialog is not showing at that moment.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                handleWinnerBreakupResponse();
            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_investlb_winner_breakup;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        bottom_sheet = getView().findViewById(R.id.bottom_sheet);
        initializeBottomSheet();
        ll_data_lay = getView().findViewById(R.id.ll_data_lay);
        cv_data = getView().findViewById(R.id.cv_data);
        // The card stays INVISIBLE, which keeps its layout space, until
        // handleWinnerBreakupResponse has attached the adapter.
        updateViewVisibitity(cv_data, View.INVISIBLE);
        iv_close = getView().findViewById(R.id.iv_close);
        tv_price_pool = getView().findViewById(R.id.tv_price_pool);

        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_bottom_message = getView().findViewById(R.id.tv_bottom_message);
        tv_gadget_disclaimer = getView().findViewById(R.id.tv_gadget_disclaimer);
        updateViewVisibitity(tv_gadget_disclaimer, View.GONE);
        tv_price_pool.setText(((AppBaseActivity) getActivity()).currency_symbol + getContestPricePool());
        iv_close.setOnClickListener(this);
        // The bottom message and the gadget disclaimer both end up hidden, whatever argument is
        // passed.
        updateBottomMessage();
        updateGadgetDisclaimerMessage("");
        // Parsed here but only checked when the dialog is shown. A null result leads to the error
        // message and dismissal there.
        contestWinnerBreakUpModel = getContestWinnerBreakUpModel();
    }

    private void updateBottomMessage() {
        updateViewVisibitity(tv_bottom_message, View.GONE);
    }

    private void updateGadgetDisclaimerMessage(String gimgMessage) {
        updateViewVisibitity(tv_gadget_disclaimer, View.GONE);
    }

    private void initializeBottomSheet() {
        // BottomSheetBehavior.from requires bottom_sheet to be a direct child of a
        // CoordinatorLayout that has this behaviour set; otherwise it throws.
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Swiping the sheet fully away closes the whole dialog, so no empty dimmed window
                // is left behind.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    public void setupPeakHeightBottomSheet() {
        // Posting to the layout's queue defers the measurement; before layout has run, getHeight
        // returns 0.
        ll_data_lay.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int height1 = ll_data_lay.getHeight();
                    int height2 = tv_bottom_message.getHeight();
                    // The height of the first bound row stands in for every row. If row 0 has not
                    // been laid out yet, getView returns null and the rows count as 0.
                    int rowHeight = adapter.getDataCount() > 0 && adapter.getView(0) != null
                            ? adapter.getView(0).getHeight() : 0;
                    // Example: 5 rows of 60 px plus a 200 px header and a 0 px hidden message
                    // gives 500. If the screen helper returns 1200 for the 0.6 fraction, the peek
                    // height is 500, because the smaller of the two is used.
                    int forBehaviour = rowHeight * adapter.getDataCount() + height1 + height2;
                    int actualHeight = DeviceScreenUtil.getInstance().getHeight(60 / 100f);
                    bottomSheetBehavior.setPeekHeight(Math.min(forBehaviour, actualHeight));
                } catch (Exception ex) {
                }
            }
        });
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment targetFragment) {
        return 0;
    }

    private void initializeRecyclerView() {
        // The adapter needs the parsed model, and the base URL so it can build gadget image
        // addresses.
        adapter = new InvestWinnerBreakupAdapter(getActivity(), contestWinnerBreakUpModel, getImageThumbUrl());
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    private void handleWinnerBreakupResponse() {
        if (getDialog() == null || !getDialog().isShowing())
            return;
        // A missing or unreadable payload shows an error and closes the dialog instead of showing
        // an empty list.
        if (null == contestWinnerBreakUpModel) {
            displayErrorDialog("Invalid data.");
            dismiss();
            return;
        }

        initializeRecyclerView();
        updateViewVisibitity(cv_data, View.VISIBLE);
        setupPeakHeightBottomSheet();
    }
}
