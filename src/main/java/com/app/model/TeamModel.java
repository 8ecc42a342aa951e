package com.app.model;

import com.app.appbase.AppBaseModel;

public class TeamModel extends AppBaseModel {
    String name;
    String sort_name;
    String image;

    public String getName() {
        return getValidString(name);
    }

    /**
     * type 1 = short form for cards: the short name when there is one, else the full name.
     */
    public String getName(int type) {
        if (type == 1 && isValidString(sort_name)) return sort_name;
        return getName();
    }

    public String getSort_name() {
        return getValidString(sort_name);
    }

    public String getImage() {
        return image;
    }
}
