/*
 * Describes one selectable payment option: a key, a display value, a default flag kept as text,
 * and a logo. Each is...Selected method tests the key against one fixed uppercase literal. Because
 * the literals all differ, at most one of these methods is true for a given option.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class PaymentOptionModel extends AppBaseModel {
    String pay_key;
    String pay_value;
    String is_default;
    String pay_logo;

    public String getPay_key() {
        return pay_key;
    }

    public void setPay_key(String pay_key) {
        this.pay_key = pay_key;
    }

    public String getPay_value() {
        return pay_value;
    }

    public void setPay_value(String pay_value) {
        this.pay_value = pay_value;
    }

    /**
     * Kept as a String, so callers compare its text rather than reading a boolean.
     */
    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getPay_logo() {
        return pay_logo;
    }

    public void setPay_logo(String pay_logo) {
        this.pay_logo = pay_logo;
    }
    /**
     * Calls equals on getPay_key(), so a null key throws NullPointerException here and in every
     * check below. Matching is exact and case-sensitive, so "paytm" does not match "PAYTM".
     */
    public boolean isEasebuzzSelected(){// Easebuzz
        return getPay_key().equals("EASEBUZZ");
    }
    public boolean isPayTmSelected(){// paytm
        return getPay_key().equals("PAYTM");
    }
    public boolean isCashfreeSelected(){// cashfree
        return getPay_key().equals("CASHFREE");
    }
    public boolean isPayuSelected(){// Payu
        return getPay_key().equals("PAYU");
    }
    public boolean isRazorpaySelected(){// Razorpay
        return getPay_key().equals("RAZORPAY");
    }
    public boolean isSabPaisaSelected(){// SAB Paisa
        return getPay_key().equals("SABPAISA");
    }

    public boolean isPhonePeSelected(){// PhonePe
        return getPay_key().equals("PHONEPE");
    }
    public boolean isPlanetcSelected(){// Planet
        return getPay_key().equals("PLANETC");
    }

    public boolean isPayNImoSelected(){// Paynimo
        return getPay_key().equals("PAYNIMO");
    }
}
