// Stand-in for the PayU CheckoutPro SDK (not available here): only the members the app calls.
package com.payu.ui.model.listeners;

import java.util.HashMap;

public interface PayUHashGenerationListener {
    void onHashGenerated(HashMap<String, String> map);
}
