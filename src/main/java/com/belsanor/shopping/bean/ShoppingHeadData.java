/*
 * Sends the token and reads back a code, a message and the list of ProductTypesBean categories,
 * each a navid with its nav_name; the list stays null until a reply is parsed in.
 */
package com.belsanor.shopping.bean;

import java.util.List;

/**
 * Mall categories (getNavList): request token, reply product_types.
 */
public class ShoppingHeadData {
    private String token;
    private String code;
    private String message;
    private List<ProductTypesBean> product_types;

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ProductTypesBean> getProduct_types() {
        return product_types;
    }

    public static class ProductTypesBean {
        private String navid;
        private String nav_name;

        public String getNavid() {
            return navid;
        }

        public String getNav_name() {
            return nav_name;
        }
    }
}
