package com.app.appbase;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppBaseModel {

    public boolean isValidString(String data) {
        return data != null && !data.trim().isEmpty();
    }

    public String getValidString(String data) {
        return data == null ? "" : data;
    }

    /**
     * Two decimals, '.' separator and no grouping in every locale, so Float.parseFloat reads it back.
     */
    public String getValidDecimalFormat(float value) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * time is in epoch seconds, like every time in the server's JSON.
     */
    public String getFormatedDateString(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time * 1000L));
    }
}
