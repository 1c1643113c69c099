/*
 * Pairs a token and feedback content to send with code and message, which have getters only and
 * are never assigned here.
 */
package com.jalvitra.my.bean.bean;

/**
 * A feedback text.
 */
public class FeedbackBean {
    private String token;
    private String content;
    private String code;
    private String message;

    public void setToken(String token) {
        this.token = token;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
