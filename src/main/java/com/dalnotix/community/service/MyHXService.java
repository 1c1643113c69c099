package com.dalnotix.community.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.dalnotix.community.need.ChatHelpA;

/**
 * The chat service the chat screen starts: it hands EaseUI the names and avatars to show, through
 * ChatHelpA: the signed-in user's as the chat login stored them ("EaseuiUserDate"), everyone
 * else's from the local address book.
 */
public class MyHXService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences sp = getSharedPreferences("EaseuiUserDate", MODE_PRIVATE);
        final ChatHelpA chatHelpA = new ChatHelpA(this, sp.getString("EaseuiName", ""), sp.getString("EaseuiPhonto", ""));
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return chatHelpA.getUserInfo(username);
            }
        });
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
