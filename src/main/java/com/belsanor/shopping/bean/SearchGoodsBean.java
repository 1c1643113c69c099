/*
 * Sends keyword, rows and page and reads back a code, a message and the matching ProductBean list.
 * Unlike most requests here it carries no token. The reply has no total, so only the size of the
 * list tells how much came back.
 */
package com.belsanor.shopping.bean;

import java.util.List;

/**
 * Product search (searchProduct) by keyword.
 */
public class SearchGoodsBean {
    private String keyword;
    private String rows;
    private String page;
    private String code;
    private String message;
    private List<ProductBean> product;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ProductBean> getProduct() {
        return product;
    }

    /**
     * Each item carries its own AppShoptype, whereas the category list beans send AppShoptype once
     * in the request; prices and sale_count are strings.
     */
    public static class ProductBean {
        private String AppShoptype;
        private String ProductCode;
        private String ProductImage;
        private String ProductName;
        private String DiscountPrice;
        private String Price;
        private String sale_count;

        public String getAppShoptype() {
            return AppShoptype;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public String getProductImage() {
            return ProductImage;
        }

        public String getProductName() {
            return ProductName;
        }

        public String getDiscountPrice() {
            return DiscountPrice;
        }

        public String getPrice() {
            return Price;
        }

        public String getSale_count() {
            return sale_count;
        }
    }
}
