/*
 * The series of a match, exposing only its name through getValidString.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class SeriesModel extends AppBaseModel {
    String name;

    public String getName() {
        return getValidString(name);
    }
}
