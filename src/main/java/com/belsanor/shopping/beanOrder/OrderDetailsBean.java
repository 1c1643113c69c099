/*
 * Sends the token and an orderCode and reads back a code, a message and one OrderBean. That holds
 * the consignee, address and phone, the order's code, time, type and state, its integral, amount
 * and delivery fee, and a ResultBean per product.
 */
package com.belsanor.shopping.beanOrder;

import java.util.List;

/**
 * One order with its goods (getOrderDetails).
 */
public class OrderDetailsBean {
    private String token;
    private String orderCode;
    private String code;
    private String message;
    /**
     * getOrder returns null before a reply is parsed in, so callers can reach into it only
     * afterwards.
     */
    private OrderBean order;

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OrderBean getOrder() {
        return order;
    }

    public static class OrderBean {
        private String consignee;
        private String consigneeAddress;
        private String phone;
        private String orderCode;
        /**
         * Kept as the string the reply sends; nothing here parses it into a date.
         */
        private String requesttimestamp;
        private String ordertype;
        private String integral;
        /**
         * order_amount, deliveryFee and integral are all strings; adding the fee to the amount
         * needs a parse of each, e.g. "50.00" plus "10.00" as 60.00.
         */
        private String order_amount;
        private String deliveryFee;
        /**
         * Has the same name as the state field of OrderAllShow's list items.
         */
        private String ddzt;
        private List<ResultBean> result;

        public String getConsignee() {
            return consignee;
        }

        public String getConsigneeAddress() {
            return consigneeAddress;
        }

        public String getPhone() {
            return phone;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getRequesttimestamp() {
            return requesttimestamp;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public String getIntegral() {
            return integral;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getDeliveryFee() {
            return deliveryFee;
        }

        public String getDdzt() {
            return ddzt;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * Price and quantity are strings, so a line total needs both parsed, e.g. "12.50" times
         * "2" as 25.00.
         */
        public static class ResultBean {
            private String imgurl;
            private String productName;
            private String product_price;
            private String product_quantity;

            public String getImgurl() {
                return imgurl;
            }

            public String getProductName() {
                return productName;
            }

            public String getProduct_price() {
                return product_price;
            }

            public String getProduct_quantity() {
                return product_quantity;
            }
        }
    }
}
