package com.dalnotix.community.beanBelsaNor;

/**
 * The users that can be added to a group (getNoGroupUserList) or removed from it (getGroupUserList).
 */
public class SelectDisconnectDoctorList extends GroupMemberListBean {
}
