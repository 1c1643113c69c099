/*
 * Request and reply for removing users from a group. Token, group_id and the comma-joined user ids
 * go out. Code ("001005" on success) and message come back. The accessors are plain.
 */
package com.dalnotix.community.beanBelsaNor;

/**
 * Removes users (their ids joined with commas) from a group; "001005" means removed.
 */
public class DeleteGroupFriendBean {
    private String token;
    /**
     * Holds the users' ids joined by commas, unlike DeleteGroupBean, where id is the group.
     */
    private String id;
    private String group_id;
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

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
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
