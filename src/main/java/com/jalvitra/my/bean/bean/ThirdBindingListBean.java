/*
 * Sends a token and reads back code, message and three String flags, qq, weibo and weixin, which
 * callers compare as text.
 */
package com.jalvitra.my.bean.bean;

/**
 * Which third-party accounts are bound ("Y"/"N").
 */
public class ThirdBindingListBean {
    private String token;
    private String code;
    private String message;
    private String qq;
    private String weibo;
    private String weixin;

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getQq() {
        return qq;
    }

    public String getWeibo() {
        return weibo;
    }

    public String getWeixin() {
        return weixin;
    }
}
