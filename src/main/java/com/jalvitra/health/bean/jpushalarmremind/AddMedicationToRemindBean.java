package com.jalvitra.health.bean.jpushalarmremind;

import com.jalvitra.health.bean.medicationmremind.MedicationToRemindBean;

/**
 * A new medication reminder (addMedicinRemind).
 */
public class AddMedicationToRemindBean extends MedicationToRemindBean {
}
