package com.jalvitra.health.bean.bloodfat;

import com.jalvitra.health.bean.bloodRoutineexamination.BloodRoutineExaminationDetails;

/**
 * One page of a member's reports of one kind (getRecordList).
 */
public class BloodFatReportListBean extends BloodRoutineExaminationDetails {
}
