/*
 * Password-reset request: telePhone, password and token are set before sending, and code and
 * message are read from the reply.
 */
package com.belsanor.yiguo.mainActivity.mBean;

/**
 * A new password, with the token the SMS check gave.
 */
public class ResetPasswordData {
    private String telePhone;
    private String password;
    private String token;
    /**
     * Has no setter, so only the parsed reply fills it.
     */
    private String code;
    private String message;

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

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
