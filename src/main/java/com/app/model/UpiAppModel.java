/*
 * Wraps one app package name, which is read and written through plain accessors and returned
 * without validation.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class UpiAppModel extends AppBaseModel {
    String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
