/*
 * Both the request and the reply for a friend request. Token, the target's friendid, the
 * verification text msg and alias go out, and code and message come back. Every accessor just
 * reads or writes its field.
 */
package com.dalnotix.community.beanBelsaNor;

/**
 * A friend request to the user friendid, with the verification text msg; "001003"/"001004" mean sent.
 */
public class AskForFriendBean {
    private String token;
    private String msg;
    private String friendid;
    private String alias;
    /**
     * Two codes, "001003" and "001004", both count as sent, so a success check has to accept
     * either.
     */
    private String code;
    private String message;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFriendid() {
        return friendid;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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
