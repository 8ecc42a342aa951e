/*
 * A post's text and creation time; getDateText formats the time with a fixed month, day, year and
 * clock pattern.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class PostModel extends AppBaseModel {
    String text;
    long created;

    public String getText() {
        return getValidString(text);
    }

    public String getDateText() {
        return getFormatedDateString("MMM dd, yyyy hh:mm a", created);
    }
}
