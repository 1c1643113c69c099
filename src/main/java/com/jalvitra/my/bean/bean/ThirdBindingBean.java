/*
 * Collects token, type, photo, nickname and openid to send, each through a setter only, and reads
 * back code and message through getters only.
 */
package com.jalvitra.my.bean.bean;

/**
 * Binding or unbinding a third-party account.
 */
public class ThirdBindingBean {
    private String token;
    /**
     * A String; the bean does not check which values are allowed.
     */
    private String type;
    private String photo;
    private String nickname;
    private String openid;
    private String code;
    private String message;

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
