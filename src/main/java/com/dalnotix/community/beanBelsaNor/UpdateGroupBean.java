/*
 * A plain holder for a group update and its reply. It has five String fields, and each getter or
 * setter only returns or stores its value, so nothing is checked and a field never set reads as
 * null.
 */
package com.dalnotix.community.beanBelsaNor;

/**
 * Renames a group; "001004" means renamed.
 */
public class UpdateGroupBean {
    /**
     * The token is stored like any other field; nothing in this class reads or checks it.
     */
    private String token;
    private String id;
    private String group_name;
    private String code;
    private String message;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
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
