package com.belsanor.shopping.beanVIP;

/**
 * Cashes out part of the wallet balance to the given account (applyWithdraw).
 */
public class TiXianBean {
    private String token;
    private String amount;
    private String account;
    private String code;
    private String message;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
