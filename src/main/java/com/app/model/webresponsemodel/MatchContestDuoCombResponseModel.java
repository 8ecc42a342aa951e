/*
 * Response whose data is a list of ComboDetail entries for duo play.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ComboDetail;

import java.util.List;

public class MatchContestDuoCombResponseModel extends AppBaseResponseModel {
    List<ComboDetail> data;

    public List<ComboDetail> getData() {
        return data;
    }
}
