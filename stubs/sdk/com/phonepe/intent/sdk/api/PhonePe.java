// Stand-in for the PhonePe PG intent SDK (not available here): only the members the app calls.
package com.phonepe.intent.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.phonepe.intent.sdk.api.models.PhonePeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the intent for the PhonePe app; whether it pays is that app's answer (the activity result),
 * so this stand-in needs no paid switch.
 */
public class PhonePe {
    static final String PHONEPE_PACKAGE = "com.phonepe.app";
    private static Context context;
    private static String merchantId, flowId;

    public static boolean init(Context context, PhonePeEnvironment environment, String merchantId, String appId) {
        PhonePe.context = context.getApplicationContext();
        PhonePe.merchantId = merchantId;
        return true;
    }

    private static Context context() throws PhonePeInitException {
        if (context == null) throw new PhonePeInitException("PhonePe.init has not been called");
        return context;
    }

    public static String getPackageSignature() throws PhonePeInitException {
        return Integer.toHexString(context().getPackageName().hashCode()).toUpperCase();
    }

    public static void setFlowId(String flowId) throws PhonePeInitException {
        context();
        PhonePe.flowId = flowId;
    }

    /** Package names of the installed apps that take a UPI payment link. */
    public static List<String> getUpiApps() throws PhonePeInitException {
        List<String> apps = new ArrayList<>();
        Intent upi = new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay"));
        for (android.content.pm.ResolveInfo info : context().getPackageManager().queryIntentActivities(upi, 0))
            apps.add(info.activityInfo.packageName);
        return apps;
    }

    public static Intent getImplicitIntent(Context context, B2BPGRequest request, String packageName) throws PhonePeInitException {
        context();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.url));
        intent.setPackage(packageName == null || packageName.isEmpty() ? PHONEPE_PACKAGE : packageName);
        intent.putExtra("data", request.data);
        intent.putExtra("checksum", request.checksum);
        intent.putExtra("merchantId", merchantId);
        intent.putExtra("flowId", flowId);
        return intent;
    }
}
