/*
 * Pairs the request to cancel an order (orderCode and token, both set through setters) with its
 * reply (code and message), which has only getters and stays null until a reply fills it.
 */
package com.belsanor.shopping.beanOrder;

/**
 * Cancels an unpaid order (removeOrder).
 */
public class RemoveOrderBean {
    private String orderCode;
    private String token;
    private String code;
    private String message;

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
