package com.belsanor.shopping.beanVIP;

/**
 * Registers the user as a temporary member (registerMember, type "0").
 */
public class TemporaryMemberBean {
    private String type;
    private String code;
    private String message;

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
