package com.jalvitra.health.bean.ironthree;

import com.jalvitra.health.bean.bloodRoutineexamination.BloodRoutineExaminationList;

/**
 * One report (getRecordDetails); record.data holds the measured values as JSON.
 */
public class IronThreeReportDetailsBean extends BloodRoutineExaminationList {
}
