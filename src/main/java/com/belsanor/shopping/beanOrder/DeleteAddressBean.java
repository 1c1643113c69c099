/*
 * Sends the token and the id of the address to drop, and reads back only a code and a message.
 */
package com.belsanor.shopping.beanOrder;

/**
 * Removes an address (removeAddress).
 */
public class DeleteAddressBean {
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
