/*
 * Carries a token alongside the reply's code and message as three independent Strings, each null
 * until set and returned exactly as stored.
 */
package com.jalvitra.health.bean;

/**
 * Daily sign-in (addSign).
 */
public class QianDaoBean {
    private String token;
    private String code;
    private String message;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
