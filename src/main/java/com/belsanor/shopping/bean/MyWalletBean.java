package com.belsanor.shopping.bean;

/**
 * Wallet balance (getQBAndGB): goldcoin is the member balance in yuan.
 */
public class MyWalletBean {
    private String token;
    private String code;
    private String message;
    private String goldcoin;

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getGoldcoin() {
        return goldcoin;
    }
}
