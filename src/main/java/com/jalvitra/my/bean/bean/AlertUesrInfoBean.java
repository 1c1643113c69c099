/*
 * Carries the profile fields to send and the reply to read back in one object: every field except
 * code and message has only a setter, while code and message have only getters. Fields the caller
 * never sets stay null.
 */
package com.jalvitra.my.bean.bean;

/**
 * Profile changes (updateUserInfo); null fields are left out of the JSON.
 */
public class AlertUesrInfoBean {
    /**
     * Like every other request field, token has no getter; the caller sets it before sending.
     */
    private String token;
    private String weight;
    private String height;
    private String name;
    private String nickname;
    private String edu;
    private String occupation;
    /**
     * All values, weight, height, birth and is_marriage included, are Strings; the bean does no
     * parsing or checking, so their format is left to the caller.
     */
    private String is_marriage;
    private String medical_insurance;
    private String referee;
    private String member_code;
    private String address;
    private String birth;
    private String idcard;
    private String sex;
    /**
     * code and message have no setters and are not assigned in this class.
     */
    private String code;
    private String message;

    public void setToken(String token) {
        this.token = token;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setIs_marriage(String is_marriage) {
        this.is_marriage = is_marriage;
    }

    public void setMedical_insurance(String medical_insurance) {
        this.medical_insurance = medical_insurance;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
