package com.jalvitra.health.bean.bloodfat;

import com.jalvitra.health.bean.bloodRoutineexamination.BloodRoutineExaminationList;

/**
 * One report (getRecordDetails); record.data holds the measured values as JSON.
 */
public class BloodFatReporDetailsBean extends BloodRoutineExaminationList {
}
