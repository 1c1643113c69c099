/*
 * Request and reply for answering a friend request. The fields set before sending are write-only,
 * with no getters, and only code and message can be read back. issuccess carries "0" to accept or
 * "2" to refuse.
 */
package com.dalnotix.community.beanBelsaNor;

/**
 * Accepting ("0") or refusing ("2") a friend request.
 */
public class InfromAgreeOfFail {
    private String token;
    private String jpushid;
    private String issuccess;
    private String isshowdata;
    private String alias;
    private String userfriendid;
    /**
     * These two reply fields have getters but no setters in this class.
     */
    private String code;
    private String message;

    public void setToken(String token) {
        this.token = token;
    }

    public void setJpushid(String jpushid) {
        this.jpushid = jpushid;
    }

    public void setIssuccess(String issuccess) {
        this.issuccess = issuccess;
    }

    public void setIsshowdata(String isshowdata) {
        this.isshowdata = isshowdata;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setUserfriendid(String userfriendid) {
        this.userfriendid = userfriendid;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
