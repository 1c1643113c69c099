/*
 * Holds the request to bind a member card (token, login password, pay password and card number,
 * all set through setters) and the reply's code and message.
 */
package com.belsanor.shopping.beanVIP;

/**
 * Binds a member card to the user (bindMemberCode).
 */
public class VIPBindingData {
    private String token;
    private String password;
    private String pay_password;
    private String member_code;
    private String code;
    private String message;

    public void setToken(String token) {
        this.token = token;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }

    /**
     * member_code is the only field here with both a getter and a setter. The caller sets the card
     * number to bind and can read it back from the same object.
     */
    public String getMember_code() {
        return member_code;
    }

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
