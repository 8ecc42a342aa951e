package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * status: "P" pending, "A" approved, "R" rejected.
 */
public class PanCardModel extends AppBaseModel {
    String status;

    public boolean isRejected() {
        return "R".equalsIgnoreCase(status);
    }
}
