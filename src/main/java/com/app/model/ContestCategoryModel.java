/*
 * A titled group of contests. The title reads back as empty rather than null, the contest list may
 * be null, and cancel_adjust_description is only checked for non-blank text.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

public class ContestCategoryModel extends AppBaseModel {
    String title;
    List<ContestModel> contests;
    String cancel_adjust_description;

    public String getTitle() {
        return getValidString(title);
    }

    public List<ContestModel> getContests() {
        return contests;
    }

    public boolean isCancelAdjutDescriptionAvl() {
        return isValidString(cancel_adjust_description);
    }
}
