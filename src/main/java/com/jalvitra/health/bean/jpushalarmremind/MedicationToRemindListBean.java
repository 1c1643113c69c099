package com.jalvitra.health.bean.jpushalarmremind;

import com.jalvitra.health.bean.medicationmremind.MedicationToRemindList;

/**
 * The medication reminders (getMedicinRemindList).
 */
public class MedicationToRemindListBean extends MedicationToRemindList {
}
