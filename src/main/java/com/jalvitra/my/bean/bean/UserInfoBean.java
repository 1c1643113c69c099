/*
 * Only token can be set from Java. Every other field is read back through a getter and never
 * assigned in this class, so the bean serves as the reply side of the profile request.
 */
package com.jalvitra.my.bean.bean;

/**
 * The user's profile (getUserInfo).
 */
public class UserInfoBean {
    private String token;
    private String code;
    private String message;
    private String photo;
    private String nickname;
    private String username;
    private String mobilephone;
    private String idcard;
    private String sex;
    /**
     * height, weight, birth and the other profile values are Strings returned unparsed, so any
     * unit or date handling is left to callers.
     */
    private String height;
    private String weight;
    private String birth;
    private String is_marriage;
    private String edu;
    private String occupation;
    private String medical_insurance;
    private String referee;
    /**
     * Like every reply field here, completion stays null until something assigns it.
     */
    private String completion;

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getPhoto() {
        return photo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getSex() {
        return sex;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getBirth() {
        return birth;
    }

    public String getIs_marriage() {
        return is_marriage;
    }

    public String getEdu() {
        return edu;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getMedical_insurance() {
        return medical_insurance;
    }

    public String getReferee() {
        return referee;
    }

    public String getCompletion() {
        return completion;
    }
}
