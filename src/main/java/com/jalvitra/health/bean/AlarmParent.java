package com.jalvitra.health.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminders kept on the device, as one list.
 */
public class AlarmParent {
    private List<UserDefinedRemindBean> dataAlarmList = new ArrayList<>();

    public List<UserDefinedRemindBean> getDataAlarmList() {
        return dataAlarmList;
    }

    public void setDataAlarmList(List<UserDefinedRemindBean> dataAlarmList) {
        this.dataAlarmList = dataAlarmList;
    }
}
