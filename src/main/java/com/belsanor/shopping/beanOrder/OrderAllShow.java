/*
 * Sends the token with page, rows and status and reads back a code, a message and one
 * OrderListBean per order. Each order carries its state, code, type and amount, plus a ResultBean
 * per product holding only the name and the image.
 */
package com.belsanor.shopping.beanOrder;

import java.util.List;

/**
 * The user's orders of one status (getOrderList): "all", "0" unpaid, "6" shipped, "8" completed.
 */
public class OrderAllShow {
    private String token;
    private String page;
    private String rows;
    /**
     * A string, so "all" and the numeric codes travel the same way; nothing here checks the value.
     */
    private String status;
    private String code;
    private String message;
    private List<OrderListBean> orderList;

    public void setToken(String token) {
        this.token = token;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public static class OrderListBean {
        private String ddzt;
        /**
         * OrderDetailsBean, OrdeWuLiu and GetProductBean each send a field of this same name.
         */
        private String orderCode;
        private String ordertype;
        /**
         * The amount is a string, so summing orders needs a parse of each.
         */
        private String order_amount;
        private List<ResultBean> result;

        public String getDdzt() {
            return ddzt;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private String productName;
            private String imgurl;

            public String getProductName() {
                return productName;
            }

            public String getImgurl() {
                return imgurl;
            }
        }
    }
}
