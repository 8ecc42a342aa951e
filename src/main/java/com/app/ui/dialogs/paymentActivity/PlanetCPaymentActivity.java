/*
 * Runs a UPI deposit: it lists the installed UPI apps, and a tap on one sends the deposit request
 * passed in the DATA extra, with that app's package set as the target, to the wallet recharge
 * endpoint. The recharge response is flattened into a JSONObject, its callback_url and
 * merchantTransactionId are kept in fields, and its intentUrlResponse is opened in the chosen app
 * through an ACTION_VIEW intent. When that app returns RESULT_OK, or a page in the WebView calls
 * the exposed JavaScript handler, a callback request is sent to the saved callback URL. The
 * callback response goes back to the caller as JSON in a DATA extra with RESULT_OK, and the
 * activity finishes.
 */
package com.app.ui.dialogs.paymentActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.UpiAppModel;
import com.app.model.webrequestmodel.CashFreeWalletCallBackModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.WalletRechargeEasebuzzResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.paymentActivity.adapter.UpiAppsAdapter;
import com.app.ui.main.ToolbarFragment;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestHelper;
import com.utilities.ItemClickSupport;
import com.utilities.UpiAppUtils;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class PlanetCPaymentActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    TextView tv_online_pay_card, tv_online_pay_nb;
    TextView tv_no_upi_apps;
    RecyclerView recycler_view;
    WebView web_view;
    /**
     * Last recharge payload after flattening; replaced by each recharge response that gets past
     * the error checks.
     */
    JSONObject data;
    /**
     * Set from callback_url in the recharge response and used as the target of every callback
     * request, so a callback sent before any recharge response is passed an empty string.
     */
    String callBackUrl = "";
    /**
     * Request code that ties onActivityResult to the UPI app launched in startPayment.
     */
    private static int B2B_PG_REQUEST_CODE = 777;
    /**
     * Set from merchantTransactionId in the recharge response; callBackWalletRechargeSdk writes it
     * into every callback model, replacing any orderId the caller set.
     */
    String merchantTxnId = "";

    /**
     * Parses the DATA extra into a new model on each call, so changes to a returned model are not
     * seen by later calls; returns null when there are no extras or the string fails
     * isValidString.
     */
    public DepositAmountRequestModel getDepositAmountRequestModel() {
        DepositAmountRequestModel depositAmountRequestModel = null;
        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("DATA");
            if (isValidString(data))
                depositAmountRequestModel = new Gson().fromJson(data, DepositAmountRequestModel.class);
        }
        return depositAmountRequestModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        //Toolbar initialization
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
        }
        //WebView Initialization
        web_view = findViewById(R.id.web_view);
        setupWebViewsettings();
        tv_online_pay_card = findViewById(R.id.tv_online_pay_card);
        tv_online_pay_nb = findViewById(R.id.tv_online_pay_nb);
        tv_online_pay_card.setOnClickListener(this);
        tv_online_pay_nb.setOnClickListener(this);
        tv_no_upi_apps = findViewById(R.id.tv_no_upi_apps);
        // Hidden by default; initializeRecyclerView shows it only when no UPI app is found.
        updateViewVisibitity(tv_no_upi_apps, View.GONE);
        recycler_view = findViewById(R.id.recycler_view);
        initializeRecyclerView();
    }

    private void initializeRecyclerView() {
        try {
            // An empty list shows the no-apps message and leaves the grid without an adapter; any
            // exception in this setup is only logged.
            List<UpiAppModel> dataList = UpiAppUtils.getInstalledUPIApps(getPackageManager());
            if (dataList.size() == 0) {
                updateViewVisibitity(tv_no_upi_apps, View.VISIBLE);
                return;
            }
            recycler_view.setLayoutManager(getGridLayoutManager(3));
            recycler_view.setAdapter(new UpiAppsAdapter<UpiAppModel>(this, dataList));
            ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // dataList is the same list given to the adapter, so the clicked position maps
                    // straight to its app.
                    openAppForPayment(dataList.get(position));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * A fresh request is built from the DATA extra on each tap, so the target package of an
     * earlier tap does not carry over.
     */
    private void openAppForPayment(UpiAppModel model) {
        DepositAmountRequestModel depositAmountRequestModel = getDepositAmountRequestModel();
        depositAmountRequestModel.INSTRUMENT_TARGETAPP = model.getPackageName();
        callWalletRechargeSdk(depositAmountRequestModel);
    }

    private void callWalletRechargeSdk(DepositAmountRequestModel model) {
        displayProgressBar(false);
        getWebRequestHelper().walletRechargeSDK(model, this);

    }

    private void callBackWalletRechargeSdk(CashFreeWalletCallBackModel model) {
        // The orderId set by callers, whether from txnRef or from JavaScript, is replaced here, so
        // the request always carries the merchantTransactionId of the last recharge response.
        model.orderId = merchantTxnId;
        displayProgressBar(false);
        getWebRequestHelper().walletCallBackRechargeSDKCashfree(model, this, callBackUrl);

    }

    @Override
    public void onWebRequestResponse(WebRequest mRequest) {
        // The progress bar is dismissed before the status check, so it also closes on the early
        // return for 401 or 412.
        dismissProgressBar();
        super.onWebRequestResponse(mRequest);
        if (mRequest.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED || mRequest.getResponseCode() == 412) {
            return;
        }
        // Responses are routed by the request id attached to them; other ids are ignored here.
        switch (mRequest.getWebRequestId()) {
            case WebRequestHelper.ID_WALLET_RECHARGE_SDK:
                handleWalletRechargeResponse(mRequest);
                break;
            case WebRequestHelper.ID_WALLET_CALLBACK_RECHARGE_SDK:
                handleWalletCallBackRechargeResponse(mRequest);
                break;
        }
    }


    private void handleWalletRechargeResponse(WebRequest mRequest) {
        try {
            WalletRechargeEasebuzzResponseModel model = mRequest.getResponsePojo(WalletRechargeEasebuzzResponseModel.class);
            if (model == null)
                return;
            // An error flag or an empty payload shows the server message and closes the activity;
            // a null model returns without finishing.
            if (model.isError() || model.getData() == null || model.getData().isEmpty()) {
                showCustomToast(model.getMessage());
                finish();
                return;
            }

            JSONObject jsonObject = new JSONObject();
            // Only one level of nesting is converted: a TreeMap value becomes a JSONObject and
            // every other value is put as is, so {amount=100, extra={a=1}} becomes
            // {"amount":100,"extra":{"a":1}}.
            for (Map.Entry<String, Object> en : model.getData().entrySet()) {
                if (en.getValue() instanceof TreeMap) {
                    JSONObject inner = new JSONObject();
                    for (Map.Entry<String, Object> innerEntry : ((TreeMap<String, Object>) en.getValue()).entrySet()) {
                        inner.put(innerEntry.getKey(), innerEntry.getValue());
                    }
                    jsonObject.put(en.getKey(), inner);
                    continue;
                }
                jsonObject.put(en.getKey(), en.getValue());
            }
            data = jsonObject;
            // getString throws when a key is missing, which lands in the catch below and finishes
            // the activity before startPayment runs.
            callBackUrl = data.getString("callback_url");
            merchantTxnId = data.getString("merchantTransactionId");


            startPayment(data);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void handleWalletCallBackRechargeResponse(WebRequest mRequest) {
        try {
            DepositWalletResponseModel model = mRequest.getResponsePojo(DepositWalletResponseModel.class);
            // The whole response model, whatever its status, is serialized back to the caller
            // under DATA with RESULT_OK.
            Intent i = new Intent();
            Bundle b = new Bundle();
            b.putString("DATA", new Gson().toJson(model));
            i.putExtras(b);
            setResult(Activity.RESULT_OK, i);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPayment(JSONObject data) {
        try {
            // Both keys must be present; a missing key or a failed launch, such as no activity
            // handling the intent, is only logged and the activity stays open.
            String targetApp = data.getString("targetApp");
            String intentUrlResponse = data.getString("intentUrlResponse");
            try {
                Intent upiPayIntent = new Intent();
                upiPayIntent.setAction(Intent.ACTION_VIEW);
                upiPayIntent.setData(Uri.parse(intentUrlResponse));
                // setPackage limits the intent to the app the user tapped, so no chooser appears.
                upiPayIntent.setPackage(targetApp);

                startActivityForResult(upiPayIntent, B2B_PG_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == B2B_PG_REQUEST_CODE) {
            // Any other result code sends no callback and leaves the activity open.
            if (resultCode == RESULT_OK) { // RESULT_OK is -1
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    CashFreeWalletCallBackModel callBackModel = new CashFreeWalletCallBackModel();
                    // getString returns null for missing or non-string values, so those keys are
                    // skipped; each string extra is logged until txnRef is found.
                    for (String key : bundle.keySet()) {
                        if (bundle.getString(key) == null)
                            continue;
                        printLog(key, bundle.getString(key));
                        if (key.equals("txnRef")) {
                            callBackModel.orderId = bundle.getString(key);
                            break;
                        }
                    }
                    // Sent even when no txnRef extra exists, since the order id is replaced by
                    // merchantTxnId anyway.
                    callBackWalletRechargeSdk(callBackModel);
                }
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_payment_planetc;
    }

    private void setupWebViewsettings() {
        // JavaScript must be on for pages to call the handler registered below.
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setSupportMultipleWindows(false);
        web_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_view.getSettings().setDomStorageEnabled(true);
        // Pages reach the handler as RESPONSE_HANDLER.handleResponse(orderId).
        web_view.addJavascriptInterface(new ResponseHandleInterface(), ResponseHandleInterface.NAME);
        web_view.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only a failed host lookup shows the network error message; other errors get only
                // the default handling.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    showNetWorkErrorMessage();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
    }

    class ResponseHandleInterface {

        public static final String NAME = "RESPONSE_HANDLER"; // Interface Name

        public ResponseHandleInterface() {
        }

        @JavascriptInterface // This Interface must added to a method
        public void handleResponse(final String orderId) {
            MyApplication.getInstance().printLog(ResponseHandleInterface.class.getSimpleName(), "handleResponse : " + orderId);
            // JavaScript interface calls arrive on a WebView background thread, so the callback
            // request is posted to the UI thread; nothing is sent once the activity is finishing.
            if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CashFreeWalletCallBackModel callBackModel = new CashFreeWalletCallBackModel();
                        callBackModel.orderId = orderId;
                        callBackWalletRechargeSdk(callBackModel);
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the WebView is shown, back walks its history and then hides it; only when it is
        // hidden does back leave the activity.
        if (web_view.getVisibility() == View.VISIBLE) {
            if (web_view.canGoBack()) {
                web_view.goBack();
            } else {
                updateViewVisibitity(web_view, View.GONE);
            }
        } else
            super.onBackPressed();
    }
}
