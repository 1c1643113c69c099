/*
 * Request and reply for looking up one user by phone number. Token and phone go out. Code, message
 * and the profile fields userid, name, nickname, photo and sex come back, all strings behind plain
 * accessors.
 */
package com.dalnotix.community.beanBelsaNor;

/**
 * One user's profile, looked up by phone; "001000" means found.
 */
public class SearchUserInfoBean {
    private String token;
    private String phone;
    /**
     * Reply code, where "001000" means the user was found.
     */
    private String code;
    private String message;
    private String userid;
    /**
     * Name and nickname arrive as separate fields, and neither is filled from the other.
     */
    private String name;
    private String nickname;
    private String photo;
    private String sex;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
