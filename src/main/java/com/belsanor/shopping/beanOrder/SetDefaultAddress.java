/*
 * Holds the request to make one address the default (the token and the address id, both set
 * through setters) and the reply's code and message, which have only getters.
 */
package com.belsanor.shopping.beanOrder;

/**
 * Makes an address the default (setDefaultAddress).
 */
public class SetDefaultAddress {
    private String token;
    private String id;
    private String code;
    private String message;

    public void setToken(String token) {
        this.token = token;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
