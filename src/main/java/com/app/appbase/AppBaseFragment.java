/*
 * Base for fragments: onCreateView inflates the subclass's layout without attaching it, and
 * onViewCreated then calls initializeComponent. Response handling, progress and error dialogs are
 * delegated to the host activity when it is an AppBaseActivity. Those calls silently do nothing
 * when the fragment is detached or has another kind of host. User data comes from MyApplication,
 * as in the activity.
 */
package com.app.appbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class AppBaseFragment extends BaseFragment implements View.OnClickListener, WebServiceResponseListener {

    public String currency_symbol = "\u20B9";

    public abstract int getLayoutResourceId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super, once the view exists, so getView() is non-null inside
        // initializeComponent.
        initializeComponent();
    }

    /** Runs once the view exists (onViewCreated). */
    public void initializeComponent() {
    }

    /** Called by the pagers when this page becomes the visible one. */
    public void onPageSelected() {
    }

    @Override
    public void onClick(View v) {
    }

    /** Same base handling as the activity: 401 signs out, 412 shows the server's message. */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getAppBaseActivity() != null) getAppBaseActivity().handleBaseWebResponse(webRequest);
    }

    private AppBaseActivity getAppBaseActivity() {
        // Null when the fragment is detached or its host is another activity type; every delegate
        // below checks this first.
        return getActivity() instanceof AppBaseActivity ? (AppBaseActivity) getActivity() : null;
    }

    public boolean isFinishing() {
        // A detached fragment counts as finishing, so callers skip UI work.
        return getActivity() == null || getActivity().isFinishing();
    }

    public boolean isValidString(String data) {
        return data != null && !data.trim().isEmpty();
    }

    public void updateViewVisibitity(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) view.setVisibility(visibility);
    }

    public void displayProgressBar(boolean isCancelable) {
        if (getAppBaseActivity() != null) getAppBaseActivity().displayProgressBar(isCancelable);
    }

    public void dismissProgressBar() {
        if (getAppBaseActivity() != null) getAppBaseActivity().dismissProgressBar();
    }

    public void showErrorMsg(String msg) {
        if (getAppBaseActivity() != null) getAppBaseActivity().showErrorMsg(msg);
    }

    public void showCustomToast(String msg) {
        // Unlike showErrorMsg, this works with any host activity, not only an AppBaseActivity.
        if (getActivity() != null) Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void printLog(String tag, String msg) {
        MyApplication.getInstance().printLog(tag, msg);
    }

    public UserModel getUserModel() {
        return MyApplication.getInstance().getUserModel();
    }

    /** Null once the fragment is detached. */
    public WebRequestHelper getWebRequestHelper() {
        return getActivity() == null ? null : new WebRequestHelper(getActivity());
    }

    public FragmentManager getChildFm() {
        return getChildFragmentManager();
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    public LinearLayoutManager getHorizontalLinearLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    }

    /** Two decimals, '.' separator, no grouping, in every locale. */
    public String getValidDecimalFormat(float value) {
        // Example: 12.5f gives "12.50" and 1234.567f gives "1234.57".
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
