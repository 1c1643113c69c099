/*
 * Sends the token, the order amount and psfs, all as strings, and reads back a code, a message and
 * expressfee. Callers that add expressfee to the amount must parse both first, e.g. "100" plus "8"
 * as 108.
 */
package com.belsanor.shopping.beanOrder;

/**
 * Freight of an order amount for a delivery method (getFreight).
 */
public class GetOrderFreight {
    private String token;
    private String amount;
    private String psfs;
    private String code;
    private String message;
    private String expressfee;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPsfs(String psfs) {
        this.psfs = psfs;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getExpressfee() {
        return expressfee;
    }
}
