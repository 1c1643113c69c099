/*
 * Holds one cached contact row (user ID, avatar path, nickname), which ChatHelpA reads from SQLite
 * and copies into an EaseUser.
 */
package com.dalnotix.community.need;

public class UpdateUserInformation {
	private String userId;
	private String userHeadProtrait;
	private String userNickname;

	/**
	 * The arguments are ID, avatar, then nickname; ChatHelpA passes the user_id,
	 * user_head_portrait and user_nickname columns in that order.
	 */
	public UpdateUserInformation(String userId, String userHeadProtrait, String userNickname) {
		this.userId = userId;
		this.userHeadProtrait = userHeadProtrait;
		this.userNickname = userNickname;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserHeadProtrait() {
		return userHeadProtrait;
	}

	public void setUserHeadProtrait(String userHeadProtrait) {
		this.userHeadProtrait = userHeadProtrait;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}
}
