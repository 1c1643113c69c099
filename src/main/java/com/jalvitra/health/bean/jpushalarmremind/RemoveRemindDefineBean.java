/*
 * Holds a reminder id for a removal request and the code and message of the reply, all as
 * unchecked strings. Unlike RemoveMedicationToRemind, it has no type field.
 */
package com.jalvitra.health.bean.jpushalarmremind;

/**
 * Deletes a user-defined reminder (removeRemind).
 */
public class RemoveRemindDefineBean {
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
