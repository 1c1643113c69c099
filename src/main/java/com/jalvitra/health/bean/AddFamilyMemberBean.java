/*
 * A plain holder for a family member's details (name, relationship, ID card number, birth, sex and
 * height) plus a code and a message. All eight fields are Strings, and each getter or setter only
 * returns or stores its value. Nothing is checked or converted, so any field never set reads as
 * null.
 */
package com.jalvitra.health.bean;

/**
 * A new family member (addFamilyUser).
 */
public class AddFamilyMemberBean {
    private String name;
    private String relationship;
    private String id_card;
    private String birth;
    private String sex;
    /**
     * Height and birth are kept as text; any parsing into numbers or dates happens outside this
     * class.
     */
    private String height;
    /**
     * code and message sit beside the member fields, and the class itself sets none of them.
     */
    private String code;
    private String message;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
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
