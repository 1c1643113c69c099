/*
 * Carries a sign-in request and its reply in one object, every value a String. Fields with only
 * setters (alias, telePhone, password, platform, login_type, pay_password, type, openid, nickname,
 * access_token) are filled before sending. Fields with only getters (code, message, userid, the
 * two group ids, sex, integral, member_type, height, birth, third_id) are read after parsing.
 * token, member_code, phone, name and photo have both a getter and a setter.
 */
package com.belsanor.yiguo.mainActivity.mBean;

/**
 * Sign-in request (phone, member card or third party) and its reply: the user's profile and token.
 */
public class LoginData {
    /**
     * Both read and written, so the token from a reply can be put back into the next request on
     * the same object.
     */
    private String token;
    private String alias;
    private String telePhone;
    private String password;
    private String platform;
    private String login_type;
    private String member_code;
    private String phone;
    private String name;
    private String pay_password;
    private String type;
    private String openid;
    private String nickname;
    private String access_token;
    private String photo;
    /**
     * Has no setter here, so it only ever holds what the parsed reply put in it.
     */
    private String code;
    private String message;
    private String userid;
    private String mrGroupId;
    private String tbGroupId;
    private String sex;
    /**
     * integral, height and birth are strings like every other field, so a caller must parse them
     * before any arithmetic or date handling.
     */
    private String integral;
    private String member_type;
    private String height;
    private String birth;
    private String third_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getMember_code() {
        return member_code;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUserid() {
        return userid;
    }

    public String getMrGroupId() {
        return mrGroupId;
    }

    public String getTbGroupId() {
        return tbGroupId;
    }

    public String getSex() {
        return sex;
    }

    public String getIntegral() {
        return integral;
    }

    public String getMember_type() {
        return member_type;
    }

    public String getHeight() {
        return height;
    }

    public String getBirth() {
        return birth;
    }

    public String getThird_id() {
        return third_id;
    }
}
