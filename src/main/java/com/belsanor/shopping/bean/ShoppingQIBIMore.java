/*
 * Uses the same request shape as ShoppingHotData: page, rows, AppShoptype and Navid go out with no
 * token, and a code, a message, total and the ProductBean list come back.
 */
package com.belsanor.shopping.bean;

import java.util.List;

/**
 * One page of Qi-coin goods (getGoodsList, AppShoptype "2").
 */
public class ShoppingQIBIMore {
    private String page;
    private String rows;
    /**
     * Holds whatever string the caller sets; nothing here fixes it to the Qi-coin type.
     */
    private String AppShoptype;
    private String Navid;
    private String code;
    private String message;
    /**
     * Stays null until a reply is parsed in.
     */
    private String total;
    private List<ProductBean> product;

    public void setPage(String page) {
        this.page = page;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public void setAppShoptype(String AppShoptype) {
        this.AppShoptype = AppShoptype;
    }

    public void setNavid(String Navid) {
        this.Navid = Navid;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTotal() {
        return total;
    }

    public List<ProductBean> getProduct() {
        return product;
    }

    /**
     * Differs from the money-goods item: there is no DiscountPrice, and app_duihuan_usejifen comes
     * as a string next to Price, so each needs its own parse before use.
     */
    public static class ProductBean {
        private String ProductCode;
        private String ProductImage;
        private String ProductName;
        private String app_duihuan_usejifen;
        private String sale_count;
        private String Price;

        public String getProductCode() {
            return ProductCode;
        }

        public String getProductImage() {
            return ProductImage;
        }

        public String getProductName() {
            return ProductName;
        }

        public String getApp_duihuan_usejifen() {
            return app_duihuan_usejifen;
        }

        public String getSale_count() {
            return sale_count;
        }

        public String getPrice() {
            return Price;
        }
    }
}
