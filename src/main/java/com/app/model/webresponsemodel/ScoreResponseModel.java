/*
 * Response whose data is the ScoreModel of a match.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ScoreModel;

public class ScoreResponseModel extends AppBaseResponseModel {
    ScoreModel data;

    public ScoreModel getData() {
        return data;
    }
}
