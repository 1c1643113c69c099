/*
 * Holds the parsed result of one home-page request as a plain data object: a status pair (code,
 * message), two identifiers (token, Navid) and six lists, three of banner entries and three of
 * product entries. Nothing here parses, validates or computes; each getter returns its field as
 * stored and each setter overwrites it, so whatever fills the object decides every value. Every
 * leaf value, prices and counts included, is a String, so callers parse numbers themselves and
 * must handle null, because any field or list that was never set stays null. The three product
 * classes share one field set, and two of the banner classes share another, yet none of them has a
 * common supertype.
 */
package com.belsanor.shopping.bean;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one is the only way to build an
 * instance, and every field starts out null until its setter runs.
 */
public class ShoppingHomePageData {
    /**
     * Stored exactly as given; nothing in this class reads it, derives it or ties it to the other
     * fields.
     */
    private String token;
    /**
     * The field starts with a capital letter while its accessors are getNavid and setNavid.
     * Anything that binds by field name sees Navid, while bean-property tools see navid, so a
     * rename has to keep both spellings in mind.
     */
    private String Navid;
    /**
     * code and message are kept as raw text; no method here checks them or links them to whether
     * the lists are filled.
     */
    private String code;
    private String message;
    /**
     * Each list stays null until its setter runs, so a caller has to tell a null list apart from
     * an empty one before iterating.
     */
    private List<ProductHeadBean> product_head;
    private List<BannerHeadBean> banner_head;
    private List<BannerXianshiBean> banner_xianshi;
    private List<ProductXianshiBean> product_xianshi;
    private List<BannerJifenBean> banner_jifen;
    private List<ProductJifenBean> product_jifen;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNavid() {
        return Navid;
    }

    /**
     * Assigns without this. only because the parameter navid differs in case from the field Navid;
     * renaming the parameter to Navid would turn the line into a self-assignment that leaves the
     * field unchanged.
     */
    public void setNavid(String navid) {
        Navid = navid;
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

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this object; it is null if setProduct_head was never called.
     */
    public List<ProductHeadBean> getProduct_head() {
        return product_head;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setProduct_head(List<ProductHeadBean> product_head) {
        this.product_head = product_head;
    }

    /**
     * Same sharing and null behaviour as getProduct_head.
     */
    public List<BannerHeadBean> getBanner_head() {
        return banner_head;
    }

    public void setBanner_head(List<BannerHeadBean> banner_head) {
        this.banner_head = banner_head;
    }

    /**
     * Same sharing and null behaviour as getProduct_head.
     */
    public List<BannerXianshiBean> getBanner_xianshi() {
        return banner_xianshi;
    }

    public void setBanner_xianshi(List<BannerXianshiBean> banner_xianshi) {
        this.banner_xianshi = banner_xianshi;
    }

    /**
     * Same sharing and null behaviour as getProduct_head.
     */
    public List<ProductXianshiBean> getProduct_xianshi() {
        return product_xianshi;
    }

    public void setProduct_xianshi(List<ProductXianshiBean> product_xianshi) {
        this.product_xianshi = product_xianshi;
    }

    /**
     * Same sharing and null behaviour as getProduct_head.
     */
    public List<BannerJifenBean> getBanner_jifen() {
        return banner_jifen;
    }

    public void setBanner_jifen(List<BannerJifenBean> banner_jifen) {
        this.banner_jifen = banner_jifen;
    }

    /**
     * Same sharing and null behaviour as getProduct_head.
     */
    public List<ProductJifenBean> getProduct_jifen() {
        return product_jifen;
    }

    public void setProduct_jifen(List<ProductJifenBean> product_jifen) {
        this.product_jifen = product_jifen;
    }

    /**
     * One entry of product_head. Its 17 String fields match ProductXianshiBean and
     * ProductJifenBean name for name, but the three are unrelated types: a List of one cannot be
     * assigned to a List of another, and a field added to one has to be added to the others by
     * hand to keep them matching.
     */
    public static class ProductHeadBean {
        private String ProductCode;
        private String ProductName;
        private String Specification;
        private String AppShoptype;
        private String Color;
        /**
         * sale_count, Price, PV, DiscountPrice and AvailableQty are all text, not numbers.
         * Arithmetic needs parsing by the caller, who must cope with null or non-numeric content,
         * because no setter checks the format.
         */
        private String sale_count;
        private String Price;
        private String PV;
        private String DiscountPrice;
        private String AvailableQty;
        /**
         * Begin and end times are plain strings with no format enforced here, so ordering or
         * comparing them needs parsing by the caller.
         */
        private String Appqg_begintime;
        private String Appqg_endtime;
        /**
         * Stored as text like the other quantities; this class sets no relation between
         * app_onlyqty and app_allqty, and nothing stops one from exceeding the other.
         */
        private String app_onlyqty;
        private String app_allqty;
        private String app_duihuan_usejifen;
        private String ProductImage;
        private String ProductUnit;

        /**
         * Accessors only copy references in and out; no getter in this class formats, trims or
         * defaults its value.
         */
        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String ProductCode) {
            this.ProductCode = ProductCode;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getSpecification() {
            return Specification;
        }

        public void setSpecification(String Specification) {
            this.Specification = Specification;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String Color) {
            this.Color = Color;
        }

        public String getSale_count() {
            return sale_count;
        }

        public void setSale_count(String sale_count) {
            this.sale_count = sale_count;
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

        public String getPV() {
            return PV;
        }

        public void setPV(String PV) {
            this.PV = PV;
        }

        public String getProductUnit() {
            return ProductUnit;
        }

        public void setProductUnit(String ProductUnit) {
            this.ProductUnit = ProductUnit;
        }

        public String getAvailableQty() {
            return AvailableQty;
        }

        public void setAvailableQty(String AvailableQty) {
            this.AvailableQty = AvailableQty;
        }

        public String getAppShoptype() {
            return AppShoptype;
        }

        public void setAppShoptype(String AppShoptype) {
            this.AppShoptype = AppShoptype;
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

        public String getApp_duihuan_usejifen() {
            return app_duihuan_usejifen;
        }

        public void setApp_duihuan_usejifen(String app_duihuan_usejifen) {
            this.app_duihuan_usejifen = app_duihuan_usejifen;
        }

        public String getProductImage() {
            return ProductImage;
        }

        public void setProductImage(String ProductImage) {
            this.ProductImage = ProductImage;
        }
    }

    /**
     * One entry of banner_head. Its ten String fields are the same set as BannerXianshiBean's,
     * declared in a different order, while BannerJifenBean carries only five of them.
     */
    public static class BannerHeadBean {
        private String AppShoptype;
        private String APPnavid;
        private String img;
        private String imgurl;
        private String shuoming;
        /**
         * sort is text, so ordering banners by it compares characters unless the caller parses it
         * first: compared as Strings, "10" comes before "9".
         */
        private String sort;
        private String title;
        private String httpurl;
        private String linktype;
        private String ProductCode;

        public String getAppShoptype() {
            return AppShoptype;
        }

        /**
         * Works only because the parameter appShoptype differs in case from the field AppShoptype;
         * renaming the parameter to match the field would make the assignment a no-op.
         */
        public void setAppShoptype(String appShoptype) {
            AppShoptype = appShoptype;
        }

        public String getShuoming() {
            return shuoming;
        }

        public void setShuoming(String shuoming) {
            this.shuoming = shuoming;
        }

        public String getAPPnavid() {
            return APPnavid;
        }

        public void setAPPnavid(String APPnavid) {
            this.APPnavid = APPnavid;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getHttpurl() {
            return httpurl;
        }

        public void setHttpurl(String httpurl) {
            this.httpurl = httpurl;
        }

        public String getLinktype() {
            return linktype;
        }

        public void setLinktype(String linktype) {
            this.linktype = linktype;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String ProductCode) {
            this.ProductCode = ProductCode;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Same ten fields as BannerHeadBean but a separate type, so code written for one cannot take
     * the other, and a change to the shared fields must be made in both.
     */
    public static class BannerXianshiBean {

        private String AppShoptype;
        private String APPnavid;
        private String img;
        private String imgurl;
        private String shuoming;
        private String httpurl;
        private String ProductCode;
        private String sort;
        private String linktype;
        private String title;

        public String getAppShoptype() {
            return AppShoptype;
        }

        /**
         * Relies on the same parameter-versus-field case difference as
         * BannerHeadBean.setAppShoptype.
         */
        public void setAppShoptype(String appShoptype) {
            AppShoptype = appShoptype;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShuoming() {
            return shuoming;
        }

        public void setShuoming(String shuoming) {
            this.shuoming = shuoming;
        }

        public String getAPPnavid() {
            return APPnavid;
        }

        public void setAPPnavid(String APPnavid) {
            this.APPnavid = APPnavid;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getHttpurl() {
            return httpurl;
        }

        public void setHttpurl(String httpurl) {
            this.httpurl = httpurl;
        }

        public String getLinktype() {
            return linktype;
        }

        public void setLinktype(String linktype) {
            this.linktype = linktype;
        }

        public String getProductCode() {
            return ProductCode;
        }

        /**
         * Assigns through the case difference between productCode and ProductCode; giving the
         * parameter the field's exact name would leave the field unset.
         */
        public void setProductCode(String productCode) {
            ProductCode = productCode;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }

    /**
     * Field set identical to ProductHeadBean's; only the declaration order differs, with
     * AppShoptype first, which does not change how any accessor behaves.
     */
    public static class ProductXianshiBean {
        private String AppShoptype;
        private String ProductCode;
        private String ProductName;
        private String Specification;
        private String Color;
        private String sale_count;
        /**
         * Price and the other amount and count fields are text here too, so they need the same
         * parsing and null handling as in ProductHeadBean.
         */
        private String Price;
        private String PV;
        private String DiscountPrice;
        private String AvailableQty;
        private String Appqg_begintime;
        private String Appqg_endtime;
        private String app_onlyqty;
        private String app_allqty;
        private String app_duihuan_usejifen;
        private String ProductImage;
        private String ProductUnit;

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String ProductCode) {
            this.ProductCode = ProductCode;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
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

        public String getColor() {
            return Color;
        }

        public void setColor(String Color) {
            this.Color = Color;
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

        public String getPV() {
            return PV;
        }

        public void setPV(String PV) {
            this.PV = PV;
        }

        public String getProductUnit() {
            return ProductUnit;
        }

        public void setProductUnit(String ProductUnit) {
            this.ProductUnit = ProductUnit;
        }

        public String getAvailableQty() {
            return AvailableQty;
        }

        public void setAvailableQty(String AvailableQty) {
            this.AvailableQty = AvailableQty;
        }

        public String getAppShoptype() {
            return AppShoptype;
        }

        public void setAppShoptype(String AppShoptype) {
            this.AppShoptype = AppShoptype;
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

        public String getApp_duihuan_usejifen() {
            return app_duihuan_usejifen;
        }

        public void setApp_duihuan_usejifen(String app_duihuan_usejifen) {
            this.app_duihuan_usejifen = app_duihuan_usejifen;
        }

        public String getProductImage() {
            return ProductImage;
        }

        public void setProductImage(String ProductImage) {
            this.ProductImage = ProductImage;
        }
    }

    /**
     * Holds only five of the banner fields: it has no AppShoptype, title, httpurl, linktype or
     * ProductCode, so code shared with the other banner classes cannot read those from it.
     */
    public static class BannerJifenBean {

        private String shuoming;
        private String APPnavid;
        private String img;
        private String imgurl;
        /**
         * Text like the sort of the other banner classes, with the same string-ordering caveat.
         */
        private String sort;

        public String getShuoming() {
            return shuoming;
        }

        public void setShuoming(String shuoming) {
            this.shuoming = shuoming;
        }

        public String getAPPnavid() {
            return APPnavid;
        }

        public void setAPPnavid(String APPnavid) {
            this.APPnavid = APPnavid;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }

    /**
     * Same 17 fields as ProductHeadBean in the same declaration order, yet kept as its own type,
     * so the two are not interchangeable.
     */
    public static class ProductJifenBean {
        private String ProductCode;
        private String ProductName;
        private String Specification;
        private String AppShoptype;
        private String Color;
        private String sale_count;
        private String Price;
        private String PV;
        private String DiscountPrice;
        private String AvailableQty;
        private String Appqg_begintime;
        private String Appqg_endtime;
        private String app_onlyqty;
        private String app_allqty;
        /**
         * Stored as a String like the prices; a caller that needs it as a number parses it and
         * handles null itself.
         */
        private String app_duihuan_usejifen;
        private String ProductImage;
        private String ProductUnit;

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String ProductCode) {
            this.ProductCode = ProductCode;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getSpecification() {
            return Specification;
        }

        public void setSpecification(String Specification) {
            this.Specification = Specification;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String Color) {
            this.Color = Color;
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

        public String getSale_count() {
            return sale_count;
        }

        public void setSale_count(String sale_count) {
            this.sale_count = sale_count;
        }

        public String getAppShoptype() {
            return AppShoptype;
        }

        public void setAppShoptype(String AppShoptype) {
            this.AppShoptype = AppShoptype;
        }

        public String getPV() {
            return PV;
        }

        public void setPV(String PV) {
            this.PV = PV;
        }

        public String getProductUnit() {
            return ProductUnit;
        }

        public void setProductUnit(String ProductUnit) {
            this.ProductUnit = ProductUnit;
        }

        public String getAvailableQty() {
            return AvailableQty;
        }

        public void setAvailableQty(String AvailableQty) {
            this.AvailableQty = AvailableQty;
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

        public String getApp_duihuan_usejifen() {
            return app_duihuan_usejifen;
        }

        public void setApp_duihuan_usejifen(String app_duihuan_usejifen) {
            this.app_duihuan_usejifen = app_duihuan_usejifen;
        }

        public String getProductImage() {
            return ProductImage;
        }

        public void setProductImage(String ProductImage) {
            this.ProductImage = ProductImage;
        }
    }
}
