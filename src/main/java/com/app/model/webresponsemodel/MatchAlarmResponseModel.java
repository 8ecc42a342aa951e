/*
 * Response pairing one MatchModel with a long server_date. Both are stored as given, and
 * server_date reads 0 until it is set.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.MatchModel;

public class MatchAlarmResponseModel extends AppBaseResponseModel{
MatchModel data;
long server_date;

    public MatchModel getData() {
        return data;
    }

    public void setData(MatchModel data) {
        this.data = data;
    }

    public void setServer_date(long server_date) {
        this.server_date = server_date;
    }

    public long getServer_date() {
        return server_date;
    }
}
