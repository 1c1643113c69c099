/*
 * Carries a request for one page of wallet transactions (token, page and rows, all set as text)
 * and its reply. The reply is code, message and a RecordBean holding total and a list of
 * transactions, each with remark, creationTime and amount. The reply side has getters only. A
 * reply without record leaves it null, so callers check getRecord before calling getTotal.
 */
package com.belsanor.shopping.beanVIP;

import java.util.List;

/**
 * One page of the wallet's transactions (getTransactionList); record.total is the page count.
 */
public class TransactionRecordBean {
    private String token;
    private String page;
    private String rows;
    private String code;
    private String message;
    private RecordBean record;

    public void setToken(String token) {
        this.token = token;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public RecordBean getRecord() {
        return record;
    }

    public static class RecordBean {
        /**
         * Kept as text, so a caller that pages through the list parses it before comparing it with
         * page.
         */
        private String total;
        /**
         * Null when the reply has no list. Each entry's amount and creationTime are text, in
         * whatever format the reply uses.
         */
        private List<TransactionlistBean> transactionlist;

        public String getTotal() {
            return total;
        }

        public List<TransactionlistBean> getTransactionlist() {
            return transactionlist;
        }

        public static class TransactionlistBean {
            private String remark;
            private String creationTime;
            private String amount;

            public String getRemark() {
                return remark;
            }

            public String getCreationTime() {
                return creationTime;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
