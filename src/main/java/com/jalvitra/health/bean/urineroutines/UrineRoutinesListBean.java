package com.jalvitra.health.bean.urineroutines;

import com.jalvitra.health.bean.bloodRoutineexamination.BloodRoutineExaminationDetails;

/**
 * One page of a member's reports of one kind (getRecordList).
 */
public class UrineRoutinesListBean extends BloodRoutineExaminationDetails {
}
