/*
 * Response whose data is a WalletModel holding the three balances.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.WalletModel;

public class DepositWalletResponseModel extends AppBaseResponseModel {
    WalletModel data;

    public WalletModel getData() {
        return data;
    }
}
