/*
 * Holds the result of one product-detail request: a status pair (code, message), a ProductCode and
 * a list of ProductdetailsBean entries, each carrying one product's fields as Strings. Both
 * classes implement Serializable and add no logic; getters return stored values and setters
 * overwrite them. Gson's SerializedName annotation binds one nested field to a JSON key that
 * differs from its Java name.
 */
package com.belsanor.shopping.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShowThisProduct implements Serializable{

    /**
     * The top-level ProductCode and each entry's ProductCodeX are separate fields; nothing here
     * keeps them equal.
     */
    private String ProductCode;
    private String code;
    private String message;
    private List<ProductdetailsBean> productdetails;

    public String getProductCode() {
        return ProductCode;
    }

    /**
     * Assigns without this. because productCode and ProductCode differ in case; matching the
     * parameter name to the field would make the line a self-assignment.
     */
    public void setProductCode(String productCode) {
        ProductCode = productCode;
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

    public List<ProductdetailsBean> getProductdetails() {
        return productdetails;
    }

    /**
     * Stores the caller's list by reference. Java serialization of this object succeeds only if
     * that list's concrete class is serializable, since the declared type List is not.
     */
    public void setProductdetails(List<ProductdetailsBean> productdetails) {
        this.productdetails = productdetails;
    }

    /**
     * Compared with the home-page product classes, it lacks AvailableQty and ProductUnit and adds
     * app_product_content.
     */
    public static class ProductdetailsBean  implements Serializable{

        private String ProductName;
        private String PV;
        private String Price;
        private String DiscountPrice;
        private String ProductImage;
        private String AppShoptype;
        /**
         * Gson reads and writes this field under the JSON key "ProductCode", so the Java name can
         * change freely, but editing the annotation value changes which key fills it; the
         * accessors keep the X spelling.
         */
        @SerializedName("ProductCode")
        private String ProductCodeX;
        private String Specification;
        private String sale_count;
        private String Color;
        private String Appqg_begintime;
        private String Appqg_endtime;
        private String app_onlyqty;
        private String app_allqty;
        private String app_product_content;
        private String app_duihuan_usejifen;

        public String getProductCodeX() {
            return ProductCodeX;
        }

        public void setProductCodeX(String ProductCodeX) {
            this.ProductCodeX = ProductCodeX;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getPV() {
            return PV;
        }

        public void setPV(String PV) {
            this.PV = PV;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public String getDiscountPrice() {
            return DiscountPrice;
        }

        public void setDiscountPrice(String DiscountPrice) {
            this.DiscountPrice = DiscountPrice;
        }

        public String getProductImage() {
            return ProductImage;
        }

        public void setProductImage(String ProductImage) {
            this.ProductImage = ProductImage;
        }

        public String getAppShoptype() {
            return AppShoptype;
        }

        public void setAppShoptype(String AppShoptype) {
            this.AppShoptype = AppShoptype;
        }

        public String getSpecification() {
            return Specification;
        }

        public void setSpecification(String Specification) {
            this.Specification = Specification;
        }

        public String getSale_count() {
            return sale_count;
        }

        public void setSale_count(String sale_count) {
            this.sale_count = sale_count;
        }

        public String getAppqg_begintime() {
            return Appqg_begintime;
        }

        public void setAppqg_begintime(String Appqg_begintime) {
            this.Appqg_begintime = Appqg_begintime;
        }

        public String getAppqg_endtime() {
            return Appqg_endtime;
        }

        public void setAppqg_endtime(String Appqg_endtime) {
            this.Appqg_endtime = Appqg_endtime;
        }

        public String getApp_onlyqty() {
            return app_onlyqty;
        }

        public void setApp_onlyqty(String app_onlyqty) {
            this.app_onlyqty = app_onlyqty;
        }

        public String getApp_allqty() {
            return app_allqty;
        }

        public void setApp_allqty(String app_allqty) {
            this.app_allqty = app_allqty;
        }

        public String getApp_product_content() {
            return app_product_content;
        }

        public void setApp_product_content(String app_product_content) {
            this.app_product_content = app_product_content;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String Color) {
            this.Color = Color;
        }

        public String getApp_duihuan_usejifen() {
            return app_duihuan_usejifen;
        }

        public void setApp_duihuan_usejifen(String app_duihuan_usejifen) {
            this.app_duihuan_usejifen = app_duihuan_usejifen;
        }
    }
}
