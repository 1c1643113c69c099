/*
 * Holds one cart line as strings (prices and quantity included) plus a checked flag. It is built
 * either in one go by the nine-argument constructor or field by field through the setters. Being
 * Serializable lets the whole object be passed on as one value.
 */
package com.belsanor.shopping.DBhelper;

import java.io.Serializable;

/**
 * One row of the local cart (table update_product_list); it travels to the order screen as
 * part of the "patList" extra.
 */
public class ShoppingGoodsData implements Serializable {
    /**
     * who_id has a getter but no setter, so it is set only through the nine-argument constructor
     * and stays null for an object made with the empty one.
     */
    private String who_id;
    private String productId;
    private String productImg;
    private String productName;
    private String productPrice;
    private String productVipPrice;
    /**
     * The quantity is a string, so any arithmetic on it needs a parse first, e.g. "3" to 3.
     */
    private String productNumber;
    private String productSpecification;
    private String productType;
    /**
     * Not a constructor argument, so every new object starts unchecked (false) until setIscheck is
     * called.
     */
    private boolean ischeck;

    /**
     * Leaves every string null and ischeck false; callers fill the object through the setters.
     */
    public ShoppingGoodsData() {
    }

    /**
     * Arguments go to the fields in declaration order, ending with productType; swapping two
     * strings still compiles but stores them in the wrong fields.
     */
    public ShoppingGoodsData(String who_id, String productId, String productImg, String productName, String productPrice,
                             String productVipPrice, String productNumber, String productSpecification, String productType) {
        this.who_id = who_id;
        this.productId = productId;
        this.productImg = productImg;
        this.productName = productName;
        this.productPrice = productPrice;
        this.productVipPrice = productVipPrice;
        this.productNumber = productNumber;
        this.productSpecification = productSpecification;
        this.productType = productType;
    }

    public String getWho_id() {
        return who_id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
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

    public String getProductVipPrice() {
        return productVipPrice;
    }

    public void setProductVipPrice(String productVipPrice) {
        this.productVipPrice = productVipPrice;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getProductSpecification() {
        return productSpecification;
    }

    public void setProductSpecification(String productSpecification) {
        this.productSpecification = productSpecification;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
