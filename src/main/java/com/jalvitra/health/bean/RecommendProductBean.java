/*
 * Holds a reply listing products, each a ProductBean of five String fields, together with page,
 * rows, code and message. Nothing is parsed or validated: every getter returns the value last set,
 * or null.
 */
package com.jalvitra.health.bean;

import java.util.List;

/**
 * Goods recommended for a measurement result (recommendProduct).
 */
public class RecommendProductBean {
    private String page;
    private String rows;
    private String code;
    private String message;
    /**
     * The list is null until set; setProduct stores the given list itself, so the bean and the
     * caller share one list.
     */
    private List<ProductBean> product;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ProductBean> getProduct() {
        return product;
    }

    public void setProduct(List<ProductBean> product) {
        this.product = product;
    }

    /**
     * The fields stand alone, and none is computed from another; appShoptype keeps its mixed-case
     * spelling in getAppShoptype and setAppShoptype.
     */
    public static class ProductBean {
        private String appShoptype;
        private String productCode;
        private String productName;
        /**
         * The price is text, not a number, so any sum or comparison needs parsing first, and a
         * null or malformed value is not caught here.
         */
        private String productPrice;
        private String productPhoto;

        public String getAppShoptype() {
            return appShoptype;
        }

        public void setAppShoptype(String appShoptype) {
            this.appShoptype = appShoptype;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public String getProductPhoto() {
            return productPhoto;
        }

        public void setProductPhoto(String productPhoto) {
            this.productPhoto = productPhoto;
        }
    }
}
