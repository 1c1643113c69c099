/*
 * Only token is set from Java; the other fields are read back through getters and never assigned
 * in this class.
 */
package com.jalvitra.my.bean.bean;

/**
 * The my tab's header: photo, name, coins, signed in today, unread messages.
 */
public class HeadMessageBean {
    private String token;
    private String code;
    private String message;
    private String photo;
    private String name;
    /**
     * integral, sign and noread are Strings, so callers compare or parse them as text.
     */
    private String integral;
    private String sign;
    private String noread;

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getIntegral() {
        return integral;
    }

    public String getSign() {
        return sign;
    }

    public String getNoread() {
        return noread;
    }
}
