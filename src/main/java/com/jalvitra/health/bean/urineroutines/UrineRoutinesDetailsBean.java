package com.jalvitra.health.bean.urineroutines;

import com.jalvitra.health.bean.bloodRoutineexamination.BloodRoutineExaminationList;

/**
 * One report (getRecordDetails); record.data holds the measured values as JSON.
 */
public class UrineRoutinesDetailsBean extends BloodRoutineExaminationList {
}
