/*
 * One object serves as both request and reply. The caller sets token, group_id and userid before
 * sending and reads code and message afterwards. The accessors store values unchanged.
 */
package com.dalnotix.community.beanBelsaNor;

/**
 * Adds users (their ids joined with commas) to a group; "001003" means added.
 */
public class AddDoctorGroupBean {
    private String token;
    private String group_id;
    private String userid;
    /**
     * Reply code, where "001003" marks success.
     */
    private String code;
    private String message;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
