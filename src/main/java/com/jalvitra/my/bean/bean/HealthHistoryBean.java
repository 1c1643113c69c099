/*
 * Sends only a token and reads back code, message and is_perfect, the last left as a raw string
 * for callers to compare.
 */
package com.jalvitra.my.bean.bean;

/**
 * Whether the health record is complete.
 */
public class HealthHistoryBean {
    private String token;
    private String code;
    private String message;
    private String is_perfect;

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getIs_perfect() {
        return is_perfect;
    }
}
