/*
 * A stored user skips straight to the dashboard. Otherwise sign-in builds requestModel from the
 * form and sends the social login request. The reply either shows an error, reports a new account,
 * or carries the user. A new account opens ReferralCodeDialog, whose answer resends the same
 * requestModel with isFinalCall "Y". When user data arrives it is stored in MyApplication and the
 * dashboard opens.
 */
package com.app.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webrequestmodel.SocialLoginRequestModel;
import com.app.model.webresponsemodel.SocialLoginResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.ReferralCodeDialog;
import com.app.ui.main.dashboard.DashboardActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

/** Launcher. The form (name and e-mail) stands in for the sign-in provider's account. */
public class LoginActivity extends AppBaseActivity {
    private EditText et_first_name, et_last_name, et_email;
    /**
     * Kept between the first call and the referral answer, so the final call resends the same name
     * and e-mail.
     */
    private SocialLoginRequestModel requestModel;
    private ReferralCodeDialog referralCodeDialog;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_login;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // A stored user counts as signed in; the form is not set up at all.
        if (getUserModel() != null) {
            goToDashboard();
            return;
        }
        et_first_name = findViewById(R.id.et_first_name);
        et_last_name = findViewById(R.id.et_last_name);
        et_email = findViewById(R.id.et_email);
        findViewById(R.id.tv_sign_in).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sign_in) {
            requestModel = new SocialLoginRequestModel();
            // Values are only trimmed; empty fields are sent as they are and judged by the server.
            requestModel.firstname = et_first_name.getText().toString().trim();
            requestModel.lastname = et_last_name.getText().toString().trim();
            requestModel.email = et_email.getText().toString().trim();
            callSocialLogin();
        }
    }

    private void callSocialLogin() {
        displayProgressBar(false);
        getWebRequestHelper().socialLogin(requestModel, this);
    }

    private void openReferralCodeDialog() {
        // A new dialog each time a new-account reply comes; the field holds the latest one so a
        // later success can dismiss it.
        referralCodeDialog = ReferralCodeDialog.getInstance(new Bundle());
        referralCodeDialog.setDialogClickListener((view, code) -> {
            // Skip sends an empty code; either way the account is created now.
            requestModel.isFinalCall = "Y";
            requestModel.referral_code = view.getId() == R.id.tv_skip ? "" : code;
            callSocialLogin();
        });
        // A tag of the class name lets the fragment manager identify the dialog.
        referralCodeDialog.show(getFm(), ReferralCodeDialog.class.getSimpleName());
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Dismissed after the base handling, so the progress bar also goes away on the 401/412
        // return.
        dismissProgressBar();
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;
        if (webRequest.getWebRequestId() == WebRequestHelper.ID_SOCIAL_LOGIN) {
            SocialLoginResponseModel responseModel = webRequest.getResponsePojo(SocialLoginResponseModel.class);
            // A null reply changes nothing; no error is shown.
            if (responseModel == null) return;
            if (responseModel.isError()) {
                // A wrong referral code: the dialog stays open for another try.
                showErrorMsg(responseModel.getMessage());
            } else if (responseModel.isNew_account()) {
                // No user is stored yet; the account is created only after the referral answer.
                openReferralCodeDialog();
            } else if (responseModel.getData() != null) {
                MyApplication.getInstance().setUserModel(responseModel.getData());
                // Null when an existing account signs in directly, because no referral dialog was
                // opened.
                if (referralCodeDialog != null) referralCodeDialog.dismiss();
                goToDashboard();
            }
        }
    }

    private void goToDashboard() {
        // finish takes the login screen out of the back stack.
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }
}
