/*
 * Sends only orderCode, with no token, and reads back a code, a message and one LogisticsInfoBean.
 * That holds YSGS and a DeliveryinfoBean per parcel, each with its logisticCode and a list of
 * TracesBean steps.
 */
package com.belsanor.shopping.beanOrder;

import java.io.Serializable;
import java.util.List;

/**
 * An order's parcels and their traces (getLogisticsInfo).
 */
public class OrdeWuLiu {
    private String orderCode;
    private String code;
    private String message;
    private LogisticsInfoBean logisticsInfo;

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public LogisticsInfoBean getLogisticsInfo() {
        return logisticsInfo;
    }

    /**
     * Not Serializable, unlike the two classes nested in it, so a parcel with its traces can be
     * passed on but this wrapper cannot.
     */
    public static class LogisticsInfoBean {
        private String YSGS;
        private List<DeliveryinfoBean> deliveryinfo;

        public String getYSGS() {
            return YSGS;
        }

        public List<DeliveryinfoBean> getDeliveryinfo() {
            return deliveryinfo;
        }

        public static class DeliveryinfoBean implements Serializable {
            private String logisticCode;
            private List<TracesBean> traces;

            public String getLogisticCode() {
                return logisticCode;
            }

            public List<TracesBean> getTraces() {
                return traces;
            }

            /**
             * One step of a trace: acceptTime and acceptStation, both strings, kept in whatever
             * order the reply lists them.
             */
            public static class TracesBean implements Serializable {
                private String acceptTime;
                private String acceptStation;

                public String getAcceptTime() {
                    return acceptTime;
                }

                public String getAcceptStation() {
                    return acceptStation;
                }
            }
        }
    }
}
