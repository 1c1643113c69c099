/*
 * One bean serves both calls. Setters fill token, id and the address fields (name, phone, region,
 * detailed_address, post_code, is_default), and only code and message are read back.
 */
package com.belsanor.shopping.beanOrder;

/**
 * Adds (addAddress) or updates (updateAddress) a delivery address.
 */
public class AddressData {
    private String token;
    private String name;
    private String phone;
    private String region;
    private String detailed_address;
    /**
     * The key here is post_code, while GetAllAdress reads postcode, so renaming one to match the
     * other changes what is sent or read.
     */
    private String post_code;
    private String is_default;
    private String id;
    private String code;
    private String message;

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDetailed_address(String detailed_address) {
        this.detailed_address = detailed_address;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
