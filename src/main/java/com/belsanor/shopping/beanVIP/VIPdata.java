/*
 * Holds a card lookup: the request sets member_code and password, and the reply offers code,
 * message, merber_code, name, phone and pay_password through getters only.
 */
package com.belsanor.shopping.beanVIP;

/**
 * Looks up a member card by number and password (getUserInfo).
 */
public class VIPdata {
    private String member_code;
    private String password;
    private String code;
    private String message;
    /**
     * merber_code is a separate field from member_code. The request sends member_code, and
     * getMerber_code returns only what the reply put in merber_code, never the value that was set.
     */
    private String merber_code;
    private String name;
    private String phone;
    private String pay_password;

    public void setMember_code(String member_code) {
        this.member_code = member_code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMerber_code() {
        return merber_code;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPay_password() {
        return pay_password;
    }
}
