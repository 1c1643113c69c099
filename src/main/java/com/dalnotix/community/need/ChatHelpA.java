/*
 * Builds EaseUser profiles (ID, nickname, avatar) for the chat UI. The signed-in user's profile
 * pairs the ID from EMClient with the nickname and photo passed to the constructor. Any other user
 * is looked up in the local update_user_head_portrait table, which DownloadAddressBook fills.
 */
package com.dalnotix.community.need;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.dalnotix.baselibrary.db.FenjixiezuoSqliteOpenHelper;
import com.dalnotix.baselibrary.net.ImgurlReturm;

import java.util.HashMap;

public class ChatHelpA {
	private Context context;
	private String userName;
	private String photo;
	/**
	 * Opened lazily on the first findAll1 call and reused after that.
	 */
	private FenjixiezuoSqliteOpenHelper helper;

	public ChatHelpA(Context context,String userName,String photo){
		this.context = context;
		this.userName = userName;
		this.photo = photo;
	}
	/**
	 * 获取当前用户的用户名和头像
	 */
	public synchronized EaseUser getCurrentUserInfo() {
		String username = EMClient.getInstance().getCurrentUser();
		EaseUser user = new EaseUser(username);
		user.setNick(userName);
		user.setAvatar(photo);

		return user;
	}

	/**
	 * Rows match on the telephone column, so userId must be a phone number. The caller owns the
	 * returned cursor and must close it.
	 */
	public Cursor findAll1(Context context,String userId) {
		if (helper == null) {
			helper = new FenjixiezuoSqliteOpenHelper(context);
		}
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from update_user_head_portrait  where telephone=?";
		String[] args = {userId};
		Cursor c = db.rawQuery(sql, args);
		return c;
	}
	/**
	 * 通过userID获取用户的信息，如果是本人，返回本人的信息，如果是聊天好友返回好友信息
	 */
	public EaseUser getUserInfo(String userID) {
		if(userID.equals(EMClient.getInstance().getCurrentUser())) {
			return getCurrentUserInfo();
		}else{
			EaseUser user = null;
			HashMap<String,EaseUser> userList = new HashMap<String,EaseUser>();
			EaseUser info = userList.get(userID);
			// If no row matches, the result still carries the ID but has no nickname or avatar.
			user = new EaseUser(userID);

			Cursor c = findAll1(context,userID);
			if (c != null) {
				// When several rows share the phone number, each row overwrites the values set by
				// the one before, so the last row read wins.
				while (c.moveToNext()) {
					UpdateUserInformation u = new UpdateUserInformation(c.getString(c.getColumnIndex("user_id")),
							c.getString(c.getColumnIndex("user_head_portrait")),
							c.getString(c.getColumnIndex("user_nickname")));
					user.setNick(u.getUserNickname());
					user.setAvatar(ImgurlReturm.returnImgUrl(u.getUserHeadProtrait()));
				}
				c.close();
			}
			return user;
		}
	}
}
