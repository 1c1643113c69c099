/*
 * Sends the token and reads back a code, a message and the AddressBean list; the list stays null
 * until a reply is parsed in.
 */
package com.belsanor.shopping.beanOrder;

import java.io.Serializable;
import java.util.List;

/**
 * The user's addresses (getAddressList).
 */
public class GetAllAdress {
    private String token;
    private String code;
    private String message;
    private List<AddressBean> address;

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<AddressBean> getAddress() {
        return address;
    }

    /**
     * Serializable so one address can be handed on whole, e.g. in an Intent extra; the outer class
     * is not Serializable, so the list wrapper itself cannot be handed on that way.
     */
    public static class AddressBean implements Serializable {
        private String id;
        private String name;
        private String phone;
        private String region;
        private String detailed_address;
        private String is_default;
        /**
         * Read as postcode, while AddressData sends post_code; the two keys differ.
         */
        private String postcode;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getRegion() {
            return region;
        }

        public String getDetailed_address() {
            return detailed_address;
        }

        public String getIs_default() {
            return is_default;
        }

        public String getPostcode() {
            return postcode;
        }
    }
}
