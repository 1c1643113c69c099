/*
 * Request and reply for deleting or leaving a group: token and the group's id go out, and code and
 * message come back. Each field is held as a string with plain accessors.
 */
package com.dalnotix.community.beanBelsaNor;

/**
 * Deletes (or leaves) a group.
 */
public class DeleteGroupBean {
    private String token;
    /**
     * Here id names the group itself, not a user.
     */
    private String id;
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
