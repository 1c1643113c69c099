/*
 * Request and reply for a WeChat prepay order. mercid and cashnum are set and sent. The reply is
 * read as code plus response.cont, whose ContBean holds the values a WeChat PayReq takes; the
 * nesting mirrors the reply as response, then cont, then the parameters.
 */
package com.belsanor.yiguo.myPay.payBean;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat pay order: the request and the prepay parameters for PayReq.
 */
public class WXPayData {
    private String mercid;
    private String cashnum;
    private String code;
    private ResponseBean response;

    public void setMercid(String mercid) {
        this.mercid = mercid;
    }

    public void setCashnum(String cashnum) {
        this.cashnum = cashnum;
    }

    public String getCode() {
        return code;
    }

    public ResponseBean getResponse() {
        return response;
    }

    /**
     * The reply's body.
     */
    public static class ResponseBean {
        /**
         * Gson leaves this null when the reply has no cont object, so check it before reading the
         * parameters.
         */
        private ContBean cont;

        public ContBean getCont() {
            return cont;
        }
    }

    /**
     * The prepay parameters.
     */
    public static class ContBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so the field is named packageX and Gson maps the JSON key
         * "package" onto it; changing the annotation value would stop that field being filled.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * Kept as a string like the signed values beside it, so it can be passed on exactly as
         * received.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
