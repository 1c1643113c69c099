/*
 * Request and reply for searching users by phone or name. Token, param and page go out, and code,
 * message and a result list come back. Each ResultBean holds one match's id, name, photo,
 * workingUnit, phone and alias.
 */
package com.dalnotix.community.beanBelsaNor;

import java.util.List;

/**
 * Looks users up by phone or name (param); "901999" means nobody was found.
 */
public class SousuoUser {
    private String token;
    /**
     * One field serves both search kinds: a phone number or a name.
     */
    private String param;
    /**
     * The page number, kept as a string like the other request fields.
     */
    private String page;
    /**
     * "901999" means nobody matched the search.
     */
    private String code;
    private String message;
    /**
     * Stays null until a reply sets it.
     */
    private List<ResultBean> result;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One matching user, with an alias carried for each result next to its id.
     */
    public static class ResultBean {
        private String id;
        private String name;
        private String photo;
        private String workingUnit;
        private String phone;
        private String alias;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getWorkingUnit() {
            return workingUnit;
        }

        public void setWorkingUnit(String workingUnit) {
            this.workingUnit = workingUnit;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
    }
}
