/*
 * Lets the user pick an amount, optionally apply a promo code, and pay it into the wallet through
 * a payment-gateway activity, either as a plain top-up or to cover the shortfall for joining a
 * contest. The fragment arguments carry the pre-join contest details plus the contest id, team id
 * and entry fee that are handed back to the host activity once a deposit succeeds. On start it
 * loads pay-in settings (which drive the GST and discount breakdown under the amount field), the
 * promo code list and the last known device location. Proceeding validates the amount and, when
 * isPlayStoreAPK() is true, checks location, restricted state and PAN before fetching pay-in
 * options and launching the chosen payment activity. Its result returns through onActivityResult,
 * which stores the new wallet on the user and closes the host with the contest ids.
 */
package com.app.ui.main.addcash;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestModel;
import com.app.model.DeviceLastLocation;
import com.app.model.GameTypeModel;
import com.app.model.MatchModel;
import com.app.model.PaymentOptionModel;
import com.app.model.SettingsModel;
import com.app.model.UserModel;
import com.app.model.WalletModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webrequestmodel.PromoCodeRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.PayInResponseModel;
import com.app.model.webresponsemodel.PromoCodeResponseModel;
import com.app.model.webresponsemodel.PromoCodesListResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.LocationOnDialog;
import com.app.ui.dialogs.LocationPermissionDialog;
import com.app.ui.dialogs.RestricatedStateDialog;
import com.app.ui.dialogs.payindialog.PayInDialog;
import com.app.ui.dialogs.paymentActivity.CashfreePaymentActivity;
import com.app.ui.dialogs.paymentActivity.EasebuzzPaymentActivity;
import com.app.ui.dialogs.paymentActivity.PayNImoPaymentActivity;
import com.app.ui.dialogs.paymentActivity.PayTmPaymentActivity;
import com.app.ui.dialogs.paymentActivity.PayuPaymentActivity;
import com.app.ui.dialogs.paymentActivity.PhonePayPaymentActivity;
import com.app.ui.dialogs.paymentActivity.PlanetCPaymentActivity;
import com.app.ui.dialogs.paymentActivity.RazorPayPaymentActivity;
import com.app.ui.dialogs.paymentdialog.PaymentDialog;
import com.app.ui.main.addcash.adapter.CashPromoAdapter;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obvavo.retrofitwrapper.WebRequest;
import com.permissions.PermissionHelperNew;
import com.rest.WebRequestHelper;
import com.utilities.ItemClickSupport;

import java.util.List;
import java.util.Locale;

/**
 * Registers itself as a MatchTimerListener so the match header can tick, and as the
 * CashPromoAdapter.SetValue callback so a promo row can fill the code field.
 */
public class AddCashFragment extends AppBaseFragment implements MatchTimerListener , CashPromoAdapter.SetValue {
    TextView tv_amount1, tv_amount2, tv_amount3, tv_proceed, tv_heading;
    LinearLayout ll_add_current_balance, ll_add_current_balance_detail, ll_promo_code, ll_contest_detail_lay;
    private FusedLocationProviderClient fusedLocationClient;
    private CardView cv_paytm, cv_razorpay;
    EditText et_amount, et_promo_code;
    TextView tv_add_to_current_balance2, tv_add_to_current_balance, tv_amount_transferred, tv_gst_amount, tv_amount_payable, txt_deposit;
    TextView tv_apply_code, tv_discount_points_worth, tv_gst_txt, tv_team1_name, tv_team1_name_short, tv_team2_name, tv_team2_name_short, tv_entry, tv_cash_bonus, tv_remain_balance;
    TextView tv_win, tv_match_name_sec, tv_timer_time;
    ImageView iv_team1, iv_team2, iv_current_balance, iv_info;
    private ImageView iv_radio_paytm, iv_radio_razorpay;

    ConstraintLayout ll_discount_points;
    RecyclerView rv_promo_code;
    CardView cv_gst_data;
    /**
     * Pay-in settings from the options request made during initializeComponent. Until that
     * response arrives it is null, and updateGstAmount then shows the whole entered amount as
     * transferred, with no tax or discount.
     */
    SettingsModel settingsModel;
    LinearLayout dropDownGst;

    /**
     * Set once in initializeComponent from the "DATA" argument. A non-null value switches the
     * screen into contest mode: contest details are shown, the suggested amounts come from it, and
     * the amount field starts at its need-pay value.
     */
    CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel;
    public CustomerJoinContestResponseModel.PreJoinedModel getPreJoinedModel() {
        return preJoinedModel;
    }
    /**
     * Rebuilds the pre-join model from the JSON string stored under the "DATA" argument. A missing
     * bundle, an empty string or malformed JSON all give null, which the screen treats as a plain
     * top-up with no contest.
     */
    public CustomerJoinContestResponseModel.PreJoinedModel getContestDetail() {
        Bundle bundle = getArguments();
        String dataJson = "";
        if (bundle != null) {
            dataJson = bundle.getString("DATA", "");
        }
        if (isValidString(dataJson)) {
            try {
                return new Gson().fromJson(dataJson, CustomerJoinContestResponseModel.PreJoinedModel.class);
            } catch (JsonSyntaxException exe) {
                return null;
            }
        }
        return null;
    }

    /**
     * Argument key "DATA2" holds the match-contest id, and -1 means absent. On success it is
     * returned to the host under "DATA", so the argument and result bundles use different keys for
     * the same value.
     */
    public long getMatchContestId() {
        Bundle bundle = getArguments();
        long matchContestId = -1;
        if (bundle != null) {
            matchContestId = bundle.getLong("DATA2", -1);
        }
        return matchContestId;
    }

    /**
     * Team id from argument "DATA1", with -1 when absent. It is echoed back under the same key
     * "DATA1" only when both it and the contest id are positive.
     */
    public long getTeamId() {
        Bundle bundle = getArguments();
        long teamId = -1;
        if (bundle != null) {
            teamId = bundle.getLong("DATA1", -1);
        }
        return teamId;
    }

    /**
     * Entry fee text from argument "DATA3", defaulting to an empty string. It is always returned
     * to the host under "DATA2", even when no contest ids are present.
     */
    public String getEntryFee() {
        Bundle bundle = getArguments();
        String entryFee = "";
        if (bundle != null) {
            entryFee = bundle.getString("DATA3", "");
        }
        return entryFee;
    }
    /**
     * Reads the match currently selected app-wide rather than anything in the arguments, so the
     * header reflects whatever match MyApplication holds.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Runs on every return to the screen, including coming back from system location settings. It
     * silently refreshes the saved location, resumes timer callbacks and reloads the promo list,
     * which rebuilds the adapter each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateLatestDeviceLocation();
        MyApplication.getInstance().addMatchTimerListener(this);
        getPromoCodeList();

    }

    /**
     * Pairs with the registration in onResume so timer ticks stop touching views while the
     * fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    /**
     * Binds views and wires listeners, then decides between contest and top-up mode. It ends by
     * requesting pay-in options with a null request model, which only loads settings and opens no
     * payment flow.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // The contest model must be read before the mode-dependent setup below, which branches on
        // it.
        preJoinedModel = getContestDetail();
        ll_contest_detail_lay = getView().findViewById(R.id.ll_contest_detail_lay);

        tv_team1_name = getView().findViewById(R.id.tv_team1_name);
        tv_team2_name = getView().findViewById(R.id.tv_team2_name);
        iv_team1 = getView().findViewById(R.id.iv_team1);
        iv_team2 = getView().findViewById(R.id.iv_team2);
        tv_timer_time = getView().findViewById(R.id.tv_timer_time);
        tv_team1_name_short = getView().findViewById(R.id.tv_team1_name_short);
        tv_team2_name_short = getView().findViewById(R.id.tv_team2_name_short);
        tv_win = getView().findViewById(R.id.tv_win);
        tv_match_name_sec = getView().findViewById(R.id.tv_match_name_sec);
        iv_info = getView().findViewById(R.id.iv_info);
        tv_remain_balance = getView().findViewById(R.id.tv_remain_balance);
        tv_entry = getView().findViewById(R.id.tv_entry);
        tv_cash_bonus = getView().findViewById(R.id.tv_cash_bonus);
        rv_promo_code = getView().findViewById(R.id.rv_promo_code);
        cv_gst_data = getView().findViewById(R.id.cv_gst_data);

        ll_add_current_balance = getView().findViewById(R.id.ll_add_current_balance);
        ll_add_current_balance.setOnClickListener(this);
        tv_add_to_current_balance = getView().findViewById(R.id.tv_add_to_current_balance);
        tv_add_to_current_balance2 = getView().findViewById(R.id.tv_add_to_current_balance2);
        iv_current_balance = getView().findViewById(R.id.iv_current_balance);
        ll_add_current_balance_detail = getView().findViewById(R.id.ll_add_current_balance_detail);
        tv_amount_transferred = getView().findViewById(R.id.tv_amount_transferred);
        tv_gst_txt = getView().findViewById(R.id.tv_gst_txt);
        tv_gst_amount = getView().findViewById(R.id.tv_gst_amount);
        tv_amount_payable = getView().findViewById(R.id.tv_amount_payable);
        tv_discount_points_worth = getView().findViewById(R.id.tv_discount_points_worth);
        // The breakdown panel starts collapsed, and the ll_add_current_balance click toggles it.
        updateViewVisibitity(ll_add_current_balance_detail, View.GONE);

        tv_heading = getView().findViewById(R.id.tv_heading);

        et_amount = getView().findViewById(R.id.et_amount);
        // Removing before adding keeps the watcher from being attached twice if this method runs
        // again on the same view.
        et_amount.removeTextChangedListener(textWatcher);
        et_amount.addTextChangedListener(textWatcher);

        tv_amount1 = getView().findViewById(R.id.tv_amount1);
        tv_amount2 = getView().findViewById(R.id.tv_amount2);
        tv_amount3 = getView().findViewById(R.id.tv_amount3);
        tv_proceed = getView().findViewById(R.id.tv_proceed);

        tv_amount1.setOnClickListener(this);
        tv_amount2.setOnClickListener(this);
        tv_amount3.setOnClickListener(this);
        tv_proceed.setOnClickListener(this);
        ll_add_current_balance.setOnClickListener(this);

        // Default quick-pick amounts. The tags, not the visible texts, are what clicks copy into
        // the amount field, so the texts below are derived from them.
        tv_amount1.setTag("100");
        tv_amount2.setTag("500");
        tv_amount3.setTag("1000");

        cv_paytm = getView().findViewById(R.id.cv_paytm);
        cv_paytm.setOnClickListener(this);
        iv_radio_paytm = getView().findViewById(R.id.iv_radio_paytm);

        cv_razorpay = getView().findViewById(R.id.cv_razorpay);
        cv_razorpay.setOnClickListener(this);
        iv_radio_razorpay = getView().findViewById(R.id.iv_radio_razorpay);

        ll_promo_code = getView().findViewById(R.id.ll_promo_code);
        et_promo_code = getView().findViewById(R.id.et_promo_code);
        tv_apply_code = getView().findViewById(R.id.tv_apply_code);
        tv_apply_code.setOnClickListener(this);

        if (preJoinedModel != null) {
            updateViewVisibitity(ll_contest_detail_lay, View.VISIBLE);
            tv_remain_balance.setText(currency_symbol + preJoinedModel.getRemainBalancetext());
            tv_entry.setText(currency_symbol + preJoinedModel.getEnteryFeestext());
            tv_cash_bonus.setText("- " + currency_symbol + preJoinedModel.getUsedBonusText());
            tv_heading.setText("Add cash to your account to join this contest");

            // The suggested amounts replace the defaults only when at least three are present,
            // because the three chips read indexes 0 to 2. Math.ceil yields a double, so a
            // suggestion of 149.2 becomes the tag "150.0".
            if (preJoinedModel.getAmount_suggest() != null && preJoinedModel.getAmount_suggest().size() >= 3) {
                tv_amount1.setTag(String.valueOf(Math.ceil(preJoinedModel.getAmount_suggest().get(0))));
                tv_amount2.setTag(String.valueOf(Math.ceil(preJoinedModel.getAmount_suggest().get(1))));
                tv_amount3.setTag(String.valueOf(Math.ceil(preJoinedModel.getAmount_suggest().get(2))));
            }
        } else {
            updateViewVisibitity(ll_contest_detail_lay, View.GONE);
            tv_heading.setText("ADD CASH TO YOUR ACCOUNT");
        }

        tv_amount1.setText(currency_symbol + tv_amount1.getTag());
        tv_amount2.setText(currency_symbol + tv_amount2.getTag());
        tv_amount3.setText(currency_symbol + tv_amount3.getTag());


        // Setting the text fires the watcher, which prefixes the currency symbol and recomputes
        // the breakdown. In contest mode this first value is the bare need-pay; updateNeedPay
        // later replaces it with need-pay plus GST once settings arrive.
        if (preJoinedModel != null) {
            et_amount.setText(String.valueOf(preJoinedModel.getNeed_pay()));
        } else {
            et_amount.setText(String.valueOf(tv_amount1.getTag()));
        }
        setMatchData();
        // A null model marks this as the settings-only load; handlePayInOptions returns after
        // storing the settings when the model is null.
        getPayInOptions(null);
    }

    /**
     * Fills the match header from the selected match, and does nothing if none is selected or the
     * screen is finishing. Because it also sets the remaining-time text, each timer tick calls it
     * again to keep the countdown current.
     */
    private void setMatchData() {
        if (getMatchModel() != null && !isFinishing()) {
            tv_team1_name.setText(getMatchModel().getTeam1().getName());
            tv_team2_name.setText(getMatchModel().getTeam2().getName());
            tv_team1_name_short.setText(getMatchModel().getTeam1().getSort_name());
            tv_team2_name_short.setText(getMatchModel().getTeam2().getSort_name());
            tv_win.setText(getMatchModel().getToss_message());
            ((AppBaseActivity) getActivity()).loadImage(getContext(), iv_team1, null, getMatchModel().getTeam1().getImage(), R.mipmap.ic_launcher_round);
            ((AppBaseActivity) getActivity()).loadImage(getContext(), iv_team2, null, getMatchModel().getTeam2().getImage(), R.mipmap.ic_launcher_round);
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            GameTypeModel gameTypeModel = getMatchModel().getGametype();
            // The game type is dereferenced without a null check, so every selected match is
            // expected to carry one.
            tv_match_name_sec.setText(gameTypeModel.getName());
        }
    }

    /**
     * Quick-pick chips copy their tag into the amount field; the watcher then adds the symbol and
     * refreshes the breakdown. The apply-code button toggles between applying and removing, based
     * on is_remove.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_amount1:
                et_amount.setText(String.valueOf(tv_amount1.getTag()));
                break;
            case R.id.tv_amount2:
                et_amount.setText(String.valueOf(tv_amount2.getTag()));
                break;
            case R.id.tv_amount3:
                et_amount.setText(String.valueOf(tv_amount3.getTag()));
                break;


            case R.id.tv_proceed:
                callDepositAmount();
                break;
            case R.id.ll_add_current_balance:
                if (ll_add_current_balance_detail.getVisibility() == View.VISIBLE) {
                    ll_add_current_balance_detail.setVisibility(View.GONE);
                    iv_current_balance.setImageResource(R.drawable.ic_down_arrow);
                } else {
                    ll_add_current_balance_detail.setVisibility(View.VISIBLE);
                    iv_current_balance.setImageResource(R.drawable.ic_arrow_up);
                }
                break;
            case R.id.tv_apply_code:
                // Removing drops the applied response, so callDepositAmount no longer sends a
                // code. Re-enabling is posted 100 ms later, while the text clear and label reset
                // run at once.
                if (is_remove) {
                    promoCodeResponseModel = null;
                    is_remove = false;
                    et_promo_code.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            et_promo_code.setFocusableInTouchMode(true);
                            et_promo_code.setFocusable(true);
                            et_promo_code.setEnabled(true);
                        }
                    }, 100);
                    et_promo_code.setText("");
                    et_promo_code.append("");
                    tv_apply_code.setText("Apply");
                } else {
                    applyPromoCode();
                }
                break;
        }
    }

    /**
     * Builds and validates the deposit request, then asks the server for pay-in options; the
     * payment activity is launched from that response. If the device location is not yet known,
     * this returns early and is called again after the location or permission flow finishes.
     */
    private void callDepositAmount() {
        String amt = et_amount.getText().toString().trim();
        String promocode = "";
        // Only a code confirmed by a successful apply response is sent. Text typed into the promo
        // field but never applied is ignored here.
        if (promoCodeResponseModel != null && promoCodeResponseModel.getData() != null && promoCodeResponseModel.getData().getCodeX() != null) {
            promocode = promoCodeResponseModel.getData().getCodeX();
        }
        // Drops exactly one leading character, the symbol the watcher inserted. So "₹250" becomes
        // "250", while a bare symbol of length 1 is left for the empty-amount check.
        if ((amt.startsWith(currency_symbol)) && (amt.length() > 1)) {
            amt = amt.substring(1).trim();
        }
        if (!isValidString(amt)) {
            showErrorMsg("Please enter amount");
            return;
        }
        if (!checkValidAmount(amt)) {
            showErrorMsg("Please enter valid amount");
            return;
        }

        float amount_in = Float.parseFloat(amt);
        // These gates run only when isPlayStoreAPK() is true; otherwise the request goes straight
        // to the pay-in options call.
        if (MyApplication.getInstance().isPlayStoreAPK()) {
            // Reuses the contest-join check by passing a ContestModel whose total price and entry
            // fee both equal the deposit amount. A false result stops the deposit, and any message
            // is left to that check.
            ContestModel contestModel = new ContestModel();
            contestModel.setTotal_price(amount_in);
            contestModel.setEntry_fees(amount_in);
            if (!((AppBaseActivity) getActivity()).checkContestJoinAvailable(contestModel)) {
                return;
            }

            DeviceLastLocation deviceLastLocation = MyApplication.getInstance().getDeviceLastLocation();
            // With no saved location the deposit is paused, and getDeviceLocation resumes it by
            // calling this method again once a location is stored.
            if (deviceLastLocation == null) {
                getDeviceLocation();
                return;
            }

            UserModel userModel = getUserModel();
            SettingsModel settingsModel1 = userModel.getSettings();
            if (settingsModel1.isRestricatedState(deviceLastLocation.getState())) {
                showRestricatedStateDialog();
                return;
            }

            // A zero setting is treated as 10000, so with no configured limit, 10000 passes but
            // 10000.5 requires a PAN that exists and is not rejected.
            float min_AMOUNT_WITHOUT_PAN = settingsModel1.getMIN_AMOUNT_WITHOUT_PAN();
            if (min_AMOUNT_WITHOUT_PAN == 0) {
                min_AMOUNT_WITHOUT_PAN = 10000;
            }
            if (amount_in > min_AMOUNT_WITHOUT_PAN && (userModel.getPancard() == null || userModel.getPancard().isRejected())) {
                showCustomToast("Please update your PAN Card");
                Bundle bundle = new Bundle();
                bundle.putBoolean("DATA", true);
                bundle.putString("DATA2", "WINNING");
                ((AppBaseActivity) getActivity()).goToVerificationActivity(bundle);
                return;
            }
        }
        // The payment method is left unset here; handlePayInOptionSelection fills it from the
        // option the user picks.
        DepositAmountRequestModel depositAmountRequestModel = new DepositAmountRequestModel();
        depositAmountRequestModel.amount = amount_in;
        depositAmountRequestModel.promocode = promocode;


        getPayInOptions(depositAmountRequestModel);
    }

    /**
     * Sends the amount and typed code for server validation. The outcome is handled in
     * handlePromoCodeResponse, which locks or unlocks the promo field.
     */
    private void applyPromoCode() {
        String amt = et_amount.getText().toString().trim();
        String promocode = et_promo_code.getText().toString().trim();
        if ((amt.startsWith(currency_symbol)) && (amt.length() > 1)) {
            amt = amt.substring(1).trim();
        }
        if (TextUtils.isEmpty(amt)) {
            showErrorMsg("Please enter amount");
            return;
        }
        if (TextUtils.isEmpty(promocode)) {
            showErrorMsg("Please enter promo code");
            return;
        }
        if (!checkValidAmount(amt)) {
            showErrorMsg("Please enter valid amount");
            return;
        }
        float amount_in = Float.parseFloat(amt);
        PromoCodeRequestModel promoCodeRequestModel = new PromoCodeRequestModel();
        promoCodeRequestModel.amount = amount_in;
        promoCodeRequestModel.promocode = promocode;
        // The progress bar is dismissed at the top of onWebRequestResponse when the reply comes
        // in.
        displayProgressBar(false);
        getWebRequestHelper().applyPromoCode(promoCodeRequestModel, this);
    }

    /**
     * Keeps the amount field prefixed with the currency symbol and recomputes the breakdown on
     * every edit. Calling setText from afterTextChanged re-enters this watcher, but on that second
     * pass the text already starts with the symbol, so no further setText is made.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String amt = editable.toString().trim();
            if (isValidString(amt)) {
                // A field holding only the symbol, for example after deleting the last digit, is
                // cleared completely. The clear re-enters the watcher with empty text, which skips
                // this branch.
                if (amt.equals(currency_symbol.trim())) {
                    et_amount.setText("");
                    et_amount.setSelection(0);
                } else if (!amt.startsWith(currency_symbol.trim())) {
                    amt = currency_symbol + amt;
                    et_amount.setText(amt);
                    // Places the cursor after the last character so typing continues after the
                    // inserted symbol. An out-of-range index is ignored.
                    try {
                        et_amount.setSelection(et_amount.getText().toString().length());
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                }
            }
            updateGstAmount();
        }
    };

    /**
     * An amount is valid only if it parses as a double greater than zero. "0", "-5" and "abc" all
     * fail, and a parse error counts as invalid rather than being thrown.
     */
    private boolean checkValidAmount(String amt) {
        boolean is_valid = false;
        if (isValidString(amt)) {
            try {
                double n = Double.parseDouble(amt);
                if (n > 0)
                    is_valid = true;
            } catch (NumberFormatException e) {
                is_valid = false;
            }
        }
        return is_valid;
    }

    /**
     * Skips the request when no user is logged in; the list arrives in
     * handlePromoCodesListResponse.
     */
    private void getPromoCodeList() {
        PromoCodesListResponseModel promoCodesListResponseModel = new PromoCodesListResponseModel();
        if (getUserModel() != null) {
            getWebRequestHelper().promoCodesList(promoCodesListResponseModel, this);
        }
    }

    /**
     * Called by MyApplication on each timer tick while the fragment is resumed.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    private void openPaymentDialog(final DepositAmountRequestModel depositAmountRequestModel) {
        final PaymentDialog paymentDialog = new PaymentDialog();
        paymentDialog.setPaymentSuccessListener(new PaymentDialog.PaymentSuccessListener() {
            @Override
            public void onPaymentResponse(DepositWalletResponseModel responsePojo) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            paymentDialog.dismiss();
                        } catch (Exception e) {
                        }
                        if (responsePojo == null) {
                            return;
                        }
                        if (responsePojo.isError() || isFinishing()) {
                            if (isFinishing()) {
                                return;
                            }
                            showErrorMsg(responsePojo.getMessage());
                            return;
                        }

                        UserModel userModel = getUserModel();

                        WalletModel walletModel = responsePojo.getData();
                        if (walletModel == null || isFinishing() || userModel == null) {
                            if (isFinishing()) {
                                return;
                            }
                            showErrorMsg(responsePojo.getMessage());
                            return;
                        }
                        userModel.setWallet(walletModel);
                        ((AppBaseActivity) getActivity()).updateUserInPrefs();
                        showCustomToast(responsePojo.getMessage());

                        if (getActivity() instanceof AddCashActivity) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            long matchContetId = getMatchContestId();
                            long teamId = getTeamId();
                            if (matchContetId > 0 && teamId > 0) {
                                bundle.putLong("DATA", matchContetId);
                                bundle.putLong("DATA1", teamId);
                            }
                            bundle.putString("DATA2", getEntryFee());
                            intent.putExtras(bundle);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().supportFinishAfterTransition();
                        }
                    }
                });
            }
        });
        paymentDialog.setDepositAmountRequestModel(depositAmountRequestModel);
        paymentDialog.show(getChildFm(), "PaymentDialog");
    }

    /**
     * Each gateway launcher wraps the JSON request bundle in an explicit intent and uses request
     * code 205, so onActivityResult handles every gateway through the same case.
     */
    private void openCashfreePaymentActivity(Bundle bundle) {
        Intent intent = new Intent(getContext(), CashfreePaymentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 205);
    }

    private void openPayNImoPaymentActivity(Bundle bundle) {
        Intent intent = new Intent(getContext(), PayNImoPaymentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 205);
    }

    private void openPhonePePaymentActivity(Bundle bundle) {
        Intent intent = new Intent(getContext(), PhonePayPaymentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 205);
    }

    private void openPlanetCPaymentActivity(Bundle bundle) {
        Intent intent = new Intent(getContext(), PlanetCPaymentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 205);
    }

    private void openEasebuzzPaymentActivity(Bundle bundle) {
        Intent intent = new Intent(getContext(), EasebuzzPaymentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 205);
    }

    private void openPaytmPaymentActivity(Bundle bundle) {
        Intent intent = new Intent(getContext(), PayTmPaymentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 205);
    }

    private void openPayUPaymentActivity(Bundle bundle) {
        Intent intent = new Intent(getContext(), PayuPaymentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 205);
    }

    private void openRazorPayPaymentActivity(Bundle bundle) {
        Intent intent = new Intent(getContext(), RazorPayPaymentActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 205);
    }


    /**
     * Shared by the settings-only load (null model) and the Proceed flow (filled model).
     * handlePayInOptions tells them apart by the "DATA" extra of the request.
     */
    private void getPayInOptions(DepositAmountRequestModel depositAmountRequestModel) {
        displayProgressBar(false);
        getWebRequestHelper().getPayInOption(depositAmountRequestModel, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 0, used when opening system location settings, falls through with nothing done; the
        // location is refreshed in onResume instead.
        switch (requestCode) {
            // result of one of the payment activities
            case 205:
                // A successful gateway activity returns a DepositWalletResponseModel as JSON under
                // "DATA". Cancellation, a missing extra or an empty string all end the flow
                // silently.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String depositWalletResponseModelJson = bundle.getString("DATA");
                        if (isValidString(depositWalletResponseModelJson)) {
                            Gson gson = new Gson();
                            DepositWalletResponseModel responsePojo = gson.fromJson(depositWalletResponseModelJson, DepositWalletResponseModel.class);
                            if (responsePojo == null) {
                                return;
                            }
                            // While the screen is finishing, every branch returns before touching
                            // the UI; otherwise a server error or missing wallet is shown as a
                            // message.
                            if (responsePojo.isError() || isFinishing()) {
                                if (isFinishing()) {
                                    return;
                                }
                                showErrorMsg(responsePojo.getMessage());
                                return;
                            }

                            UserModel userModel = getUserModel();

                            WalletModel walletModel = responsePojo.getData();
                            if (walletModel == null || isFinishing() || userModel == null) {
                                if (isFinishing()) {
                                    return;
                                }
                                showErrorMsg(responsePojo.getMessage());
                                return;
                            }
                            // The new wallet goes into the in-memory user first, and is then
                            // written to preferences by the activity.
                            userModel.setWallet(walletModel);
                            ((AppBaseActivity) getActivity()).updateUserInPrefs();
                            showCustomToast(responsePojo.getMessage());

                            // Only an AddCashActivity host gets a result and is closed; in any
                            // other host, the toast is the only visible effect.
                            if (getActivity() instanceof AddCashActivity) {
                                Intent intent = new Intent();
                                Bundle bundle1 = new Bundle();
                                long matchContetId = getMatchContestId();
                                long teamId = getTeamId();
                                // The contest and team ids are returned only when both are
                                // positive, so the caller can tell a contest join from a plain
                                // top-up. The entry fee goes back under "DATA2" in both cases.
                                if (matchContetId > 0 && teamId > 0) {
                                    bundle1.putLong("DATA", matchContetId);
                                    bundle1.putLong("DATA1", teamId);
                                }
                                bundle1.putString("DATA2", getEntryFee());
                                intent.putExtras(bundle1);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().supportFinishAfterTransition();
                            }
                        }
                    }
                }
                break;
        }

    }

    /**
     * The progress bar is dismissed before the base class handles the response, so it never stays
     * up on any reply. Status codes 401 and 412 stop here after the base class has seen them, and
     * no screen handler runs.
     */
    @Override
    public void onWebRequestResponse(WebRequest request) {
        dismissProgressBar();
        super.onWebRequestResponse(request);
        int responseCode = request.getResponseCode();
        if (responseCode == 401 || responseCode == 412) {
            return;
        }
        switch (request.getWebRequestId()) {
            // all cases of response callbacks
            case WebRequestHelper.ID_PROMO_CODES_LIST:
                handlePromoCodesListResponse(request);
                break;
            case WebRequestHelper.ID_APPLY_PROMO_CODE:
                handlePromoCodeResponse(request);
                break;
            case WebRequestHelper.ID_PAY_IN_OPTION:
                handlePayInOptions(request);
                break;
            case WebRequestHelper.ID_WALLET_RECHARGE_SDK:
                handleDepositAmountResponse(request);
                break;
        }

    }

    /**
     * For the settings-only call, it stores the settings and rebuilds need-pay and the breakdown.
     * For a real deposit, a single option opens at once, and more than one is offered in a
     * PayInDialog whose choice continues the same request.
     */
    private void handlePayInOptions(WebRequest request) {
        final DepositAmountRequestModel depositAmountRequestModel = (DepositAmountRequestModel) request.getExtraData("DATA");
        PayInResponseModel responsePojo = request.getResponsePojo(PayInResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (responsePojo.isError()) {
            showErrorMsg(responsePojo.getMessage());
            return;
        }

        // updateNeedPay must run before updateGstAmount, since it rewrites the amount field the
        // breakdown reads from. The setText inside it also fires the watcher, so the breakdown is
        // recomputed either way.
        if(depositAmountRequestModel == null){
            settingsModel = responsePojo.getSetting();
            updateNeedPay();
            updateGstAmount();
            return;
        }
        final List<PaymentOptionModel> data = responsePojo.getData();
        // An empty option list falls into the dialog branch and shows a dialog with nothing to
        // pick.
        if(data.size() == 1){
            handlePayInOptionSelection(data.get(0), depositAmountRequestModel);
        }else {
            final PayInDialog payInDialog = new PayInDialog();
            payInDialog.setDataList(data);
            payInDialog.setOnItemSelectedListeners(new PayInDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelectedListener(int pos) {
                    final PaymentOptionModel paymentOptionModel = data.get(pos);
                    payInDialog.dismiss();
                    handlePayInOptionSelection(paymentOptionModel, depositAmountRequestModel);
                }
            });
            payInDialog.show(getChildFm(), payInDialog.getClass().getSimpleName());
        }
    }

    /**
     * Writes the chosen pay key into the shared request and serialises it as JSON under "DATA" for
     * the gateway activity. The flags are tested in a fixed order, and the first true one decides
     * which activity opens; if none is true, nothing opens.
     */
    private void handlePayInOptionSelection(PaymentOptionModel paymentOptionModel, DepositAmountRequestModel depositAmountRequestModel) {
        depositAmountRequestModel.paymentmethod = paymentOptionModel.getPay_key();
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        bundle.putString("DATA", gson.toJson(depositAmountRequestModel));
        if(paymentOptionModel.isEasebuzzSelected()){
            openEasebuzzPaymentActivity(bundle);
        }else if(paymentOptionModel.isPayTmSelected()){
            openPaytmPaymentActivity(bundle);
        }else if(paymentOptionModel.isCashfreeSelected()){
            openCashfreePaymentActivity(bundle);
        }else if(paymentOptionModel.isPayuSelected()){
            openPayUPaymentActivity(bundle);
        }else if(paymentOptionModel.isRazorpaySelected()){
            openRazorPayPaymentActivity(bundle);
        }else if(paymentOptionModel.isPayNImoSelected()){
            openPayNImoPaymentActivity(bundle);
        }else if(paymentOptionModel.isPhonePeSelected()){
            openPhonePePaymentActivity(bundle);
        }else if(paymentOptionModel.isPlanetcSelected()){
            openPlanetCPaymentActivity(bundle);
        }
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_add_cash;
    }



    /**
     * Handles a wallet recharge reply that arrives as a web response instead of an activity
     * result. It updates the stored wallet and always closes the host with the contest ids,
     * without checking the host type, unlike onActivityResult.
     */
    private void handleDepositAmountResponse(WebRequest request) {
        DepositWalletResponseModel responsePojo = request.getResponsePojo(DepositWalletResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (responsePojo.isError() || isFinishing()) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
            return;
        }

        WalletModel walletModel = responsePojo.getData();
        if (walletModel == null || isFinishing()) {
            return;
        }
        UserModel userModel = getUserModel();
        if (userModel == null) {
            return;
        }
        userModel.setWallet(walletModel);
        ((AppBaseActivity) getActivity()).updateUserInPrefs();
        showCustomToast(responsePojo.getMessage());

        long matchContetId = getMatchContestId();
        long teamId = getTeamId();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        if (matchContetId > 0 && teamId > 0) {
            bundle.putLong("DATA", matchContetId);
            bundle.putLong("DATA1", teamId);
            intent = new Intent();
            intent.putExtras(bundle);
        }
        bundle.putString("DATA2", getEntryFee());
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().supportFinishAfterTransition();
    }

    /**
     * True while an applied code is locked in, so the apply button acts as Remove. It is set only
     * by handlePromoCodeResponse and cleared by the Remove click or an error reply.
     */
    boolean is_remove = false;

    /**
     * The field is assigned even when the reply is an error, but callDepositAmount reads a code
     * only from its data. On success the promo field is disabled and the button reads Remove; on
     * error it is re-enabled with Apply.
     */
    private void handlePromoCodeResponse(WebRequest request) {
        promoCodeResponseModel = request.getResponsePojo(PromoCodeResponseModel.class);
        if (promoCodeResponseModel == null) {
            return;
        }
        if (promoCodeResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(promoCodeResponseModel.getMessage());
            is_remove = false;
            tv_apply_code.setText("Apply");
            et_promo_code.setFocusableInTouchMode(true);
            et_promo_code.setFocusable(true);
            et_promo_code.setEnabled(true);
            return;
        }
        showCustomToast(promoCodeResponseModel.getMessage());
        is_remove = true;
        tv_apply_code.setText("Remove");
        et_promo_code.setFocusableInTouchMode(false);
        et_promo_code.setFocusable(false);
        et_promo_code.setEnabled(false);

    }

    /**
     * Errors and empty replies leave the current list unchanged without a message. On success the
     * adapter is rebuilt from scratch.
     */
    private void handlePromoCodesListResponse(WebRequest request) {
        final PromoCodesListResponseModel responseModel = request.getResponsePojo(PromoCodesListResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (responseModel.isError()) {
            return;
        }
        initializeRecyclerView(responseModel);
    }

    CashPromoAdapter cashPromoAdapter;

    private void initializeRecyclerView(final PromoCodesListResponseModel responseModel) {
        rv_promo_code.setLayoutManager(getVerticalLinearLayoutManager());
        cashPromoAdapter = new CashPromoAdapter(getContext(), responseModel.getData());
        rv_promo_code.setLayoutManager(getHorizontalLinearLayoutManager());
        rv_promo_code.setNestedScrollingEnabled(false);
        rv_promo_code.setAdapter(cashPromoAdapter);
        // Row taps copy that code into the promo field without applying it. The next arrow scrolls
        // one item forward.
        new ItemClickSupport(rv_promo_code).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(final RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    case R.id.rl_promo_list:
                        et_promo_code.setText(responseModel.getData().get(position).getCode());
                        break;
                    case R.id.iv_next:
                        recyclerView.scrollToPosition(position + 1);
                        break;
                }

            }
        });
    }

    /**
     * Latest apply-code reply; null means no code is applied.
     */
    PromoCodeResponseModel promoCodeResponseModel;

    /**
     * Callback from CashPromoAdapter. Like a row tap, it only fills the field, and the user still
     * has to press Apply.
     */
    @Override
    public void setPromoCode(String data) {
        et_promo_code.setText(data);
    }

    /**
     * Logs the outcome, then hands it to PermissionHelperNew, through which the request in
     * showLocationPermissionDialog is made.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        printLog("onRequestPermissionsResult", "onRequestPermissionsResult");
        for (String permission : permissions) {
            printLog("permissions", permission);
        }
        for (int i : grantResults) {
            printLog("grantResults", "" + i);
        }
        PermissionHelperNew.onSpecificRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    /**
     * Returns a status string when it has to stop for permission or for location being off, and
     * null once a fresh fix has been requested. Callers ignore the value and rely on the dialogs
     * and callbacks it triggers.
     */
    private Object getDeviceLocation() {
        printLog("getDeviceLocation", "getDeviceLocation");
        boolean is_location_permission_available = PermissionHelperNew.hasLocationPermission(getActivity());
        boolean is_location_coarse_permission_available = PermissionHelperNew.hasLocationCoarsePermission(getActivity());
        if (!is_location_permission_available && !is_location_coarse_permission_available) {
            showLocationPermissionDialog();
            printLog("getDeviceLocation", "Need Permission");
            return "Need Permission";
        }

        if (!needOnLocation(true)) {
            printLog("getDeviceLocation", "Need GPS ON");
            return "Need GPS ON";
        }


        // Asks for a fresh high-accuracy fix instead of the cached one, since the deposit is
        // waiting on it. A null result means no fix, and the user is told to check GPS instead of
        // retrying.
        fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, null)
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        dismissProgressBar();
                        printLog("getDeviceLocation", "onComplete");
                        if (task.getResult() != null) {
                            printLog("getDeviceLocation", "onComplete getResult");
                            Location location = task.getResult();
                            DeviceLastLocation deviceLastLocation = getDetailOfLocation(location);
                            MyApplication.getInstance().saveDeviceLastLocationInPrefs(deviceLastLocation);
                            // The deposit is retried now that a location is saved, unless the
                            // user has left the screen meanwhile.
                            if (isAdded()) callDepositAmount();
                        } else {
                            showErrorMsg("Location not found, Please check you GPS setting.");
                        }
                    }
                });
        return null;
    }

    /**
     * Reads the system location mode as a string, where "0" or a missing value means location is
     * off. The popup offering to open location settings appears only when show_popup is true,
     * which is the deposit path.
     */
    private boolean needOnLocation(boolean show_popup) {
        String provider = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
        if (provider != null && !provider.equals("0")) {
            return true;
        } else {
            if (show_popup) {
                showLocationOnDialog();
            }
            return false;
        }
    }

    /**
     * The positive button starts the runtime permission request. A grant calls callDepositAmount
     * again, which now gets past the permission check into getDeviceLocation's fix request.
     */
    public void showLocationPermissionDialog() {
        LocationPermissionDialog permissionDialog = LocationPermissionDialog.getInstance(new Bundle());
        permissionDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialogInterface.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        dialogInterface.dismiss();
                        PermissionHelperNew.needLocationPermission(getActivity(), new PermissionHelperNew.OnSpecificPermissionGranted() {
                            @Override
                            public void onPermissionGranted(boolean isGranted, boolean isAlreadyGranted, final String permission, int requestCode) {
                                if (isGranted) {
                                    printLog("onPermissionGranted", "isGranted");
                                    callDepositAmount();
                                } else {
                                    showCustomToast("Please grant location permission.");
                                }
                            }
                        });
                        break;
                }
            }
        });
        permissionDialog.show(getChildFm(), permissionDialog.getClass().getSimpleName());
    }


    /**
     * Shown when the saved state is on the settings' restricted list. Accepting closes the whole
     * host activity, while cancelling leaves the user on this screen.
     */
    public void showRestricatedStateDialog() {
        RestricatedStateDialog restricatedStateDialog = RestricatedStateDialog.getInstance(new Bundle());
        restricatedStateDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialogInterface.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        dialogInterface.dismiss();
                        getActivity().finish();
                        break;
                }
            }
        });
        restricatedStateDialog.show(getChildFm(), restricatedStateDialog.getClass().getSimpleName());
    }

    /**
     * Opens the system location settings with request code 0. Nothing resumes the deposit on
     * return, so the user has to press Proceed again.
     */
    public void showLocationOnDialog() {
        LocationOnDialog locationOnDialog = LocationOnDialog.getInstance(new Bundle());
        locationOnDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialogInterface.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        dialogInterface.dismiss();
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                        break;
                }
            }
        });
        locationOnDialog.show(getChildFm(), locationOnDialog.getClass().getSimpleName());
    }

    /**
     * A silent variant of getDeviceLocation, run from onResume. It shows no dialogs and uses the
     * cached last location, saving it only when one exists. The listener is bound to the activity,
     * so it is dropped if the activity stops before the task completes.
     */
    public Object updateLatestDeviceLocation() {
        boolean is_location_permission_available = PermissionHelperNew.hasLocationPermission(getContext());
        boolean is_location_coarse_permission_available = PermissionHelperNew.hasLocationCoarsePermission(getContext());
        if (!is_location_permission_available && !is_location_coarse_permission_available) {
            return "Need Permission";
        }
        if (!needOnLocation(false)) {
            return "Need GPS ON";
        }

        fusedLocationClient.getLastLocation()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        dismissProgressBar();
                        printLog("getDeviceLocation", "onComplete");
                        if (task.getResult() != null) {
                            printLog("getDeviceLocation", "onComplete getResult");
                            Location location = task.getResult();
                            DeviceLastLocation deviceLastLocation = getDetailOfLocation(location);
                            MyApplication.getInstance().saveDeviceLastLocationInPrefs(deviceLastLocation);
                        }
                    }
                });
        return null;
    }

    /**
     * Always keeps the coordinates. Address fields are filled only when the geocoder returns at
     * least one result, and any geocoder failure is swallowed, which leaves state, city and
     * address unset.
     */
    public DeviceLastLocation getDetailOfLocation(Location location) {
        DeviceLastLocation deviceLastLocation = new DeviceLastLocation();
        deviceLastLocation.setLatitude(location.getLatitude());
        deviceLastLocation.setLongitude(location.getLongitude());
        try {
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(deviceLastLocation.getLatitude(), deviceLastLocation.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                int maxLines = addresses.get(0).getMaxAddressLineIndex();
                StringBuilder strReturnedAddress = new StringBuilder();
                // getMaxAddressLineIndex is inclusive, hence <=; null lines are skipped, and the
                // rest are joined with ", ".
                for (int i = 0; i <= maxLines; i++) {
                    if (addresses.get(0).getAddressLine(i) != null) {
                        if (strReturnedAddress.length() == 0) {
                            strReturnedAddress.append(addresses.get(0).getAddressLine(i));
                        } else {
                            strReturnedAddress.append(", ").append(addresses.get(0).getAddressLine(i));
                        }
                    }
                }
                deviceLastLocation.setAddress(strReturnedAddress.toString());
                deviceLastLocation.setCity(addresses.get(0).getLocality());
                deviceLastLocation.setState(addresses.get(0).getAdminArea());
                deviceLastLocation.setCountry(addresses.get(0).getCountryName());
                deviceLastLocation.setPostalCode(addresses.get(0).getPostalCode());
                deviceLastLocation.setKnownName(addresses.get(0).getFeatureName());
            }
        } catch (Exception e) {
        }

        return deviceLastLocation;
    }

    /**
     * In contest mode, grosses up the required amount by GST so the net after tax covers the
     * shortfall. With 28% GST and need-pay 100: 28 * 100 * 0.01 = 28, so the field is set to
     * 128.0; updateGstAmount then extracts 28 back out of 128.
     */
    private void updateNeedPay() {
        if (preJoinedModel != null && settingsModel != null) {
            float GST_ON_DEPOSIT = Float.parseFloat(settingsModel.getGST_ON_DEPOSIT_Text());
            float gst_amount_amount = (GST_ON_DEPOSIT * preJoinedModel.getNeed_pay()) * 0.01f;
            gst_amount_amount = Float.parseFloat(settingsModel.getValidDecimalFormat(gst_amount_amount));
            float need_pay = preJoinedModel.getNeed_pay() + gst_amount_amount;
            et_amount.setText(String.valueOf(need_pay));
        }
    }

    /**
     * Recomputes the breakdown shown under the amount, treating the entered amount as
     * tax-inclusive. Unparseable or empty text counts as 0, so every line shows zero instead of
     * failing.
     */
    private void updateGstAmount() {
        String amt = et_amount.getText().toString().trim();
        if ((amt.startsWith(currency_symbol)) && (amt.length() > 1)) {
            amt = amt.substring(1).trim();
        }
        float amount_in = 0;
        float gst_amount_amount = 0;
        float amount_applicable_discount = 0;
        float final_amount = 0;
        try {
            amount_in = Float.parseFloat(amt);
            amount_in = Float.parseFloat(getValidDecimalFormat(amount_in));
        } catch (Exception ignored) {
        }
        String currencySymbol = ((AppBaseActivity) getActivity()).currency_symbol;


        if (settingsModel != null) {

            tv_gst_txt.setText("Govt. Tax (" + settingsModel.getGST_ON_DEPOSIT_Text() + "% GST)");

            // the entered amount already includes GST, so the tax part is taken out of it
            if (settingsModel.getGST_ON_DEPOSIT() > 0) {
                float GST_ON_DEPOSIT = Float.parseFloat(settingsModel.getGST_ON_DEPOSIT_Text());
                // The tax portion of an inclusive amount is rate * amount / (100 + rate). For 128
                // at 28% that is 28 * 128 / 128 = 28.
                float gst_amount_amount_2 = ((GST_ON_DEPOSIT * amount_in) / (100.0f + GST_ON_DEPOSIT));
                gst_amount_amount = Float.parseFloat(settingsModel.getValidDecimalFormat(gst_amount_amount_2));
            }

            if (settingsModel.getDISCOUNT_WALLET_DEPOSIT() > 0) {
                float DISCOUNT_WALLET_DEPOSIT = Float.parseFloat(settingsModel.getDISCOUNT_WALLET_DEPOSIT_Text());
                // The deposit discount uses the same inclusive formula. At 10% on 110, that is 10
                // * 110 / 110 = 10, which is added to the balance credit but not to the amount
                // paid.
                float amount_applicable_discount_2 = ((DISCOUNT_WALLET_DEPOSIT * amount_in) / (100.0f + DISCOUNT_WALLET_DEPOSIT));
                amount_applicable_discount = Float.parseFloat(settingsModel.getValidDecimalFormat(amount_applicable_discount_2));
            }
        }
        // Amount transferred is the payment minus tax, and the balance credit adds the discount to
        // it. Example: 128 paid at 28% GST with no discount gives 100 transferred and 100 added.
        final_amount = amount_in - gst_amount_amount;
        float add_to_current_balance = final_amount + amount_applicable_discount;
        String total_add_to_current_balance = getValidDecimalFormat(add_to_current_balance);
        // Removes every ".00" from the formatted text, so "100.00" shows as "100" while "100.50"
        // is left unchanged.
        total_add_to_current_balance = total_add_to_current_balance.replaceAll("\\.00", "");

        String amount_transferred = getValidDecimalFormat(final_amount);
        amount_transferred = amount_transferred.replaceAll("\\.00", "");
        String gst_amount_amount_txt = getValidDecimalFormat(gst_amount_amount);
        gst_amount_amount_txt = gst_amount_amount_txt.replaceAll("\\.00", "");
        String amount_payable_txt = getValidDecimalFormat(amount_in);
        amount_payable_txt = amount_payable_txt.replaceAll("\\.00", "");
        String amount_applicable_discount_txt = getValidDecimalFormat(amount_applicable_discount);
        amount_applicable_discount_txt = amount_applicable_discount_txt.replaceAll("\\.00", "");

        tv_add_to_current_balance.setText(currencySymbol + total_add_to_current_balance);
        tv_add_to_current_balance2.setText(currencySymbol + total_add_to_current_balance);
        tv_amount_transferred.setText(currencySymbol + amount_transferred);
        tv_gst_amount.setText(currencySymbol + gst_amount_amount_txt);
        tv_amount_payable.setText(currencySymbol + amount_payable_txt);
        tv_discount_points_worth.setText(currencySymbol + amount_applicable_discount_txt);

    }

    private void handleWallerRechargeResponse(final WebRequest request) {

    }
}
