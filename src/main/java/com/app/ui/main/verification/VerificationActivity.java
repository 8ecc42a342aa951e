/*
 * Collects a PAN number and name, rejects blank fields locally, and posts them through
 * updatePanCard. A successful answer replaces the application's stored user, shows the server
 * message as a toast and closes the screen. Any error keeps the form open for another try.
 */
package com.app.ui.main.verification;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.webresponsemodel.UpdatePanCardResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;

/** PAN card form; the server's answer (the user with the card pending) is saved and the screen closes. */
public class VerificationActivity extends AppBaseActivity {
    EditText et_pan_number, et_pan_name;
    TextView tv_submit;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_verification;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof ToolbarFragment) {
            ToolbarFragment toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("PAN Card Verification");
        }
        et_pan_number = findViewById(R.id.et_pan_number);
        et_pan_name = findViewById(R.id.et_pan_name);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit view sends; other clicks routed here are ignored.
        if (v.getId() == R.id.tv_submit) submitPanCard();
    }

    private void submitPanCard() {
        // The number is trimmed and upper-cased, so ' ab12 ' is sent as 'AB12'; the name is only
        // trimmed.
        String panNumber = et_pan_number.getText().toString().trim().toUpperCase();
        String panName = et_pan_name.getText().toString().trim();
        // Fields are checked in order, so with both blank only the number's message appears.
        if (!isValidString(panNumber)) {
            showErrorMsg("Please enter PAN number");
            return;
        }
        if (!isValidString(panName)) {
            showErrorMsg("Please enter name as on PAN card");
            return;
        }
        // The bar stays until a response of any outcome arrives.
        displayProgressBar(false);
        getWebRequestHelper().updatePanCard(panNumber, panName, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) return;
        // Answers to other request ids fall through without action.
        if (webRequest.getWebRequestId() == WebRequestHelper.ID_UPDATE_PAN_CARD) {
            UpdatePanCardResponseModel responsePojo = webRequest.getResponsePojo(UpdatePanCardResponseModel.class);
            if (responsePojo == null) return;
            // A reply without user data counts as failure and keeps the form open.
            if (responsePojo.isError() || responsePojo.getData() == null) {
                showErrorMsg(responsePojo.getMessage());
                return;
            }
            // The stored user is replaced before finish, so the application holds the returned
            // user once the screen closes.
            MyApplication.getInstance().setUserModel(responsePojo.getData());
            showCustomToast(responsePojo.getMessage());
            finish();
        }
    }
}
