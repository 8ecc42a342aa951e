/*
 * An id and a name; getName turns a missing name into an empty string.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class ComboDetail extends AppBaseModel {
    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return getValidString(name);
    }
}
