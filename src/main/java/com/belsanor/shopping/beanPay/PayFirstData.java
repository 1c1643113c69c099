/*
 * Carries the request that opens a payment (amount, orderCode, type and password, all set as text)
 * and its reply: code, message and a nested PayInfoBean. PayInfoBean holds the values a payment
 * SDK call needs and has only getters. Which of its fields arrive depends on the payment type: the
 * class comment names sign for Alipay and UnionPay, and the other fields form a separate group.
 */
package com.belsanor.shopping.beanPay;

import com.google.gson.annotations.SerializedName;

/**
 * Opens a payment (getPayOrder) of an order or a recharge; payInfo holds what the pay SDK
 * needs (for Alipay and UnionPay the signed order string in sign).
 */
public class PayFirstData {
    private String amount;
    private String orderCode;
    private String type;
    private String password;
    private String code;
    private String message;
    /**
     * Stays null when the reply carries no payInfo, so callers check it before reading sign or the
     * other fields.
     */
    private PayInfoBean payInfo;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public PayInfoBean getPayInfo() {
        return payInfo;
    }

    public static class PayInfoBean {
        private String payOrderCode;
        private String sign;
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a reserved word in Java, so the field is named packageX, and this annotation
         * makes Gson read and write it under the JSON key package. Changing the annotation's value
         * breaks that mapping.
         */
        @SerializedName("package")
        private String packageX;
        private String nonce_str;
        private String timestamp;

        public String getPayOrderCode() {
            return payOrderCode;
        }

        public String getSign() {
            return sign;
        }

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

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
