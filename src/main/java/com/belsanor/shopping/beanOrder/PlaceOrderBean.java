/*
 * Carries one place-order exchange in a single object. The caller fills the request side through
 * setters: token, address, invoice, payment and delivery choices, and the goods list. The reply
 * side (code, message, orderCode, order_amount, deliveryFee) has only getters, so it is filled by
 * whatever writes the fields directly, such as a reflection-based JSON reader. Every value is a
 * String, so amounts and counts travel as text and nothing here checks or parses them.
 */
package com.belsanor.shopping.beanOrder;

import java.util.List;

/**
 * Places an order (sendOrder) from the goods in data; the reply carries the new order's code
 * and amounts.
 */
public class PlaceOrderBean {
    private String token;
    private String address_id;
    private String freight;
    private String invoice;
    private String invoice_type;
    private String remark;
    private String pay_type;
    private String distribution_type;
    private String order_type;
    private String integral;
    /**
     * The goods of the order, one ProductOrderData per line. setData keeps the caller's list
     * reference, so changes the caller makes to that list afterwards also show here.
     */
    private List<ProductOrderData> data;
    /**
     * Reply fields from here down: code and message give the outcome, and the other three describe
     * the placed order. They have no setters, so they stay null until a reply is read into the
     * object.
     */
    private String code;
    private String message;
    private String orderCode;
    private String order_amount;
    private String deliveryFee;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setDistribution_type(String distribution_type) {
        this.distribution_type = distribution_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setData(List<ProductOrderData> data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    /**
     * One line of goods, write-only from Java: its setters fill it for the request, and it has no
     * getters.
     */
    public static class ProductOrderData {
        private String product_number;
        private String product_name;
        private String product_price;
        private String product_quantity;
        private String specifications;

        public void setProduct_number(String product_number) {
            this.product_number = product_number;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setProduct_price(String product_price) {
            this.product_price = product_price;
        }

        public void setProduct_quantity(String product_quantity) {
            this.product_quantity = product_quantity;
        }

        public void setSpecifications(String specifications) {
            this.specifications = specifications;
        }
    }
}
