/*
 * Carries a membership registration. The request fields (token, type, full name, password, ID card
 * number, recommender code) are set through setters. The reply gives code, message and member_code
 * through getters only.
 */
package com.belsanor.shopping.beanVIP;

/**
 * Registers the user as a member (registerMember, type "1" new or "2" from a temporary member).
 */
public class VIPRegisterBean {
    private String token;
    /**
     * Sent as text; nothing here checks it against the values the class comment lists.
     */
    private String type;
    private String fullName;
    private String password;
    private String IDCard;
    private String recommenderMemberCode;
    private String code;
    private String message;
    /**
     * Reply-only here, unlike in VIPBindingData, where member_code is also set. It stays null
     * until a reply is read in.
     */
    private String member_code;

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public void setRecommenderMemberCode(String recommenderMemberCode) {
        this.recommenderMemberCode = recommenderMemberCode;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMember_code() {
        return member_code;
    }
}
