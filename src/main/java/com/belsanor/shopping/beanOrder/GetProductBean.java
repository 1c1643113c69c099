package com.belsanor.shopping.beanOrder;

/**
 * Confirms the receipt of an order's goods (confirmReceipt).
 */
public class GetProductBean {
    private String orderCode;
    private String code;
    private String message;

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
