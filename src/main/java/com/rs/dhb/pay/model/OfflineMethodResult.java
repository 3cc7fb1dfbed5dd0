/*
 * Mirrors the reply of the transfer-account list: a code, a message and a data object wrapping the
 * account list. Only the account entries are Serializable, so a single account can travel in an
 * intent; PayFinishActivity reads one from "offlineInfo".
 */
package com.rs.dhb.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of DingHuo/offlineList: the supplier's bank accounts for a transfer; is_default "T"
 * marks the chosen one.
 */
public class OfflineMethodResult {
    private String code;
    private String message;
    private OfflineMethodData data;

    public OfflineMethodData getData() {
        return data;
    }

    public static class OfflineMethodData {
        private List<OfflineMethods> offlineList;

        public List<OfflineMethods> getOfflineList() {
            return offlineList;
        }
    }

    public static class OfflineMethods implements Serializable {
        private String bank_id;
        private String bank_name;
        private String account_name;
        private String bank_account;
        /**
         * A string flag, "T" for the default account.
         */
        private String is_default;

        public String getBank_id() {
            return bank_id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getAccount_name() {
            return account_name;
        }

        public String getBank_account() {
            return bank_account;
        }

        public String getIs_default() {
            return is_default;
        }

        /**
         * The only setter, so the default mark can be moved on the client side without a new
         * request.
         */
        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }
}
