package com.utilities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.app.model.UpiAppModel;

import java.util.ArrayList;
import java.util.List;

public class UpiAppUtils {

    /** Installed apps that can open a "upi://pay" link, one entry per package. */
    public static List<UpiAppModel> getInstalledUPIApps(PackageManager packageManager) {
        List<UpiAppModel> list = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay"));
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
            // Skips later activities of a package that is already listed, so the first activity
            // found stands for its package.
            if (packages.contains(packageName)) continue;
            packages.add(packageName);
            UpiAppModel model = new UpiAppModel();
            model.setPackageName(packageName);
            list.add(model);
        }
        return list;
    }
}
