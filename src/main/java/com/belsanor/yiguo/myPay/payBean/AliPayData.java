package com.belsanor.yiguo.myPay.payBean;

/**
 * An Alipay order: the request and the signed order string for PayTask.
 */
public class AliPayData {
    private String body;
    private String subject;
    private String totalAmount;
    private String productCode;
    private String code;
    private ResponseBean response;

    public void setBody(String body) {
        this.body = body;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getCode() {
        return code;
    }

    public ResponseBean getResponse() {
        return response;
    }

    /**
     * The reply's body: the signed order string.
     */
    public static class ResponseBean {
        private String cont;

        public String getCont() {
            return cont;
        }
    }
}
