/*
 * Sends a token and reads back code, message, the userIntegral string and integralList, with one
 * IntegralListBean per change.
 */
package com.jalvitra.my.bean.bean;

import java.util.List;

/**
 * The user's Qi-coins and their history.
 */
public class QBBean {
    private String token;
    private String code;
    private String message;
    private String userIntegral;
    private List<IntegralListBean> integralList;

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUserIntegral() {
        return userIntegral;
    }

    /**
     * Null until assigned; MyQiCoinAdapter shows a null list as empty.
     */
    public List<IntegralListBean> getIntegralList() {
        return integralList;
    }

    /**
     * One change of the coins.
     */
    public static class IntegralListBean {
        /**
         * A String that MyQiCoinAdapter passes straight to setText.
         */
        private String integral;
        private String remark;
        private String creat_time;

        public String getIntegral() {
            return integral;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreat_time() {
            return creat_time;
        }
    }
}
