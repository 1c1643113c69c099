/*
 * One object serves both directions. The sign-in fields (telePhone, password, platform,
 * login_type, alias) have only setters and the reply fields have only getters. A reply field stays
 * null until a reply is parsed in.
 */
package com.belsanor.shopping.bean;

/**
 * Login request (phone sign-in) and its reply.
 */
public class LoginData {
    /**
     * telePhone is the number that goes out; phone is a separate reply field, so setting one never
     * fills the other.
     */
    private String telePhone;
    private String password;
    private String platform;
    private String login_type;
    private String alias;
    /**
     * code carries the outcome of the sign-in; nothing in this class checks it.
     */
    private String code;
    private String message;
    private String token;
    private String userid;
    private String mrGroupId;
    private String sex;
    private String photo;
    private String name;
    private String phone;

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getMrGroupId() {
        return mrGroupId;
    }

    public String getSex() {
        return sex;
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
