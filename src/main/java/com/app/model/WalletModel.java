/*
 * The deposit, winning and bonus balances; no accessors are declared here.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class WalletModel extends AppBaseModel {
    float deposit_wallet;
    float winning_wallet;
    float bonus_wallet;
}
