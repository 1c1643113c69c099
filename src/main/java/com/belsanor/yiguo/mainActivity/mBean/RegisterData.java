/*
 * Registration request (telePhone and password, set only) and its reply (code and messgae, read
 * only).
 */
package com.belsanor.yiguo.mainActivity.mBean;

/**
 * Registering a phone with a password.
 */
public class RegisterData {
    private String telePhone;
    private String password;
    private String code;
    private String messgae;

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public String getMessgae() {
        return messgae;
    }
}
