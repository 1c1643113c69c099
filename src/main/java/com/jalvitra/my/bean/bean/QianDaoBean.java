/*
 * Sends only a token; code and message are read back and never assigned in this class.
 */
package com.jalvitra.my.bean.bean;

/**
 * The daily sign-in.
 */
public class QianDaoBean {
    private String token;
    private String code;
    private String message;

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
