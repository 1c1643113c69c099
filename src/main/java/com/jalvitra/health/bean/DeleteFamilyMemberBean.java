/*
 * Three String fields, the member id plus a code and a message, each with a getter and setter that
 * only return or store the value. Nothing is checked, so an unset field reads as null.
 */
package com.jalvitra.health.bean;

/**
 * Removes a family member (removeFamilyUser).
 */
public class DeleteFamilyMemberBean {
    private String id;
    private String code;
    private String message;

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
