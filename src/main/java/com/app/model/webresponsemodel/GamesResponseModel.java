/*
 * Response exposing a list of GameModel; with no setter, data stays null unless assigned by field
 * access.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.GameModel;

import java.util.List;

public class GamesResponseModel extends AppBaseResponseModel {
    List<GameModel> data;

    public List<GameModel> getData() {
        return data;
    }
}
