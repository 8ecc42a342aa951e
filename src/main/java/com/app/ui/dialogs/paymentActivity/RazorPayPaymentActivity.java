package com.app.ui.dialogs.paymentActivity;

/** Same flow as Easebuzz: the server's payment page in the WebView, answered through RESPONSE_HANDLER. */
public class RazorPayPaymentActivity extends EasebuzzPaymentActivity {
}
