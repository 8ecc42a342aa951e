/*
 * Response wrapping one ContestWinnerBreakUpModel in data, returned as stored and null when the
 * key is absent.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestWinnerBreakUpModel;

public class ContestWinnerBreakupResponseModel extends AppBaseResponseModel {
    ContestWinnerBreakUpModel data;

    public ContestWinnerBreakUpModel getData() {
        return data;
    }
}
