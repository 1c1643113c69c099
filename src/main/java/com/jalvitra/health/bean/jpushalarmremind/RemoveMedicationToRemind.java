/*
 * Carries the reminder id and type for a removal request, plus the code and message strings of the
 * reply. Every field is a plain String with a getter and setter, and nothing is checked.
 */
package com.jalvitra.health.bean.jpushalarmremind;

/**
 * Deletes a medication reminder or stops its push (removeMedicinRemind).
 */
public class RemoveMedicationToRemind {
    private String id;
    /**
     * The type is free text. Nothing in this class limits it to particular values or ties it to
     * the id.
     */
    private String type;
    private String code;
    private String message;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
