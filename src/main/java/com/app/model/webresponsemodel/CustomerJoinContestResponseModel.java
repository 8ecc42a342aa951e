/*
 * Types for the join-contest response: the join result, which carries the updated wallet, and
 * PreJoinedModel, which holds the amounts shown before joining and is also carried by
 * PreJoinedResponseModel.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.WalletModel;

import java.util.List;

public class CustomerJoinContestResponseModel extends AppBaseResponseModel {
    DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Join result: the user's wallet after paying the entry fee.
     */
    public static class DataBean extends AppBaseModel {
        WalletModel wallet;

        public WalletModel getWallet() {
            return wallet;
        }
    }

    /**
     * Pre-join amounts, handed to add cash when the wallet is short.
     */
    public static class PreJoinedModel extends AppBaseModel {
        float entry_fees;
        float used_bonus;
        float remain_balance;
        float need_pay;
        List<Double> amount_suggest;

        private String formatAmount(float value) {
            // Strips each ".00", so an entry fee formatted as "49.00" reads "49".
            return getValidDecimalFormat(value).replaceAll("\\.00", "");
        }

        public String getEnteryFeestext() {
            return formatAmount(entry_fees);
        }

        public String getUsedBonusText() {
            return formatAmount(used_bonus);
        }

        public String getRemainBalancetext() {
            return formatAmount(remain_balance);
        }

        public float getNeed_pay() {
            // Kept as a raw float, unlike the text getters, so it can be used in arithmetic or
            // passed on as an amount.
            return need_pay;
        }

        public List<Double> getAmount_suggest() {
            // Returned as stored, so it may be null when the server sends no suggestions.
            return amount_suggest;
        }
    }
}
