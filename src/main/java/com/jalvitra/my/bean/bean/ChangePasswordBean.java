/*
 * Holds the token and the old and new passwords for a request, with code and message as the only
 * fields read back; the bean itself compares and checks nothing.
 */
package com.jalvitra.my.bean.bean;

/**
 * Change of password while signed in.
 */
public class ChangePasswordBean {
    private String token;
    private String newPassword;
    private String oldPassword;
    private String code;
    private String message;

    public void setToken(String token) {
        this.token = token;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
