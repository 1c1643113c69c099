package com.jalvitra.health.bean.liver;

import com.jalvitra.health.bean.bloodRoutineexamination.BloodRoutineExaminationList;

/**
 * One report (getRecordDetails); record.data holds the measured values as JSON.
 */
public class LiverFunctionReportDetailsBean extends BloodRoutineExaminationList {
}
