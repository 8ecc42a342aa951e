/*
 * Response whose data is a list of matches, which may include slider rows.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.MatchModel;

import java.util.List;

public class MatchesResponseModel extends AppBaseResponseModel {
    List<MatchModel> data;

    public List<MatchModel> getData() {
        return data;
    }
}
