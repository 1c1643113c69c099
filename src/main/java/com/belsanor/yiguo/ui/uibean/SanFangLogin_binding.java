/*
 * Request and reply for tying a third-party identity (third_id) to a phone. type, telePhone,
 * password, third_id, token and code are set before sending; type, token, code and message are
 * read back.
 */
package com.belsanor.yiguo.ui.uibean;

/**
 * Binding a third-party identity to a phone ("bind" an existing one, "register" a new one).
 */
public class SanFangLogin_binding {
    private String type;
    private String telePhone;
    private String password;
    private String third_id;
    private String token;
    /**
     * Has both a setter and a getter, so one field holds the request's value before sending and
     * the reply's value after parsing.
     */
    private String code;
    private String message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
