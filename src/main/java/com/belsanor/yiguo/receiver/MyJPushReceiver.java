/*
 * Handles JPush broadcasts by their action. Registration and unrecognised actions are only logged.
 * A custom message becomes an app broadcast whose action and Instructions extra come from string
 * resources. A received notification stores its type, and an opened notification starts one screen
 * chosen by type. The received and opened branches share the static type field, so an open whose
 * extras parse to nothing is routed by the last received notification. Each started activity gets
 * FLAG_ACTIVITY_NEW_TASK because the context belongs to a receiver, not an Activity.
 */
package com.belsanor.yiguo.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.jalvitra.health.ui.medicationmremind.MedicationToRemindListActivity;
import com.jalvitra.health.ui.medicationmremind.UserDefinedRemindListActivity;
import com.jalvitra.my.bean.ui.MessageCencterActivity;
import com.belsanor.yiguo.MainActivity;
import com.belsanor.yiguo.R;
import com.belsanor.yiguo.bean.JPDataBean;

public class MyJPushReceiver extends BroadcastReceiver {

    private static final String TAG = "TalkReceiver";
    /**
     * Looked up on the first onReceive of this instance and reused after that.
     */
    private NotificationManager nm;
    private static String ID;
    /**
     * Static, so the value set when a notification arrives is still there when the open action
     * reaches a later onReceive call on another receiver instance. An open takes the type of the
     * notification opened, or else the most recent arrival's.
     */
    private static String type;//接收到的类型
    private static String date_type;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The message, received and opened branches read extras from this bundle, so it must be
        // present for those actions.
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: ");


        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功" + context.getString(R.string.JPushInterfac1));

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "---0000接受到推送下来的自定义消息----" + context.getString(R.string.JPushInterfac2));
            String messge = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            Intent intent_U = new Intent();
            intent_U.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The broadcast carries only resource strings, so listeners on the BroadcastUser
            // action get the same payload for every custom message.
            intent_U.setAction(context.getString(R.string.BroadcastUser));
            intent_U.putExtra("Instructions", context.getString(R.string.friendType));
            context.sendBroadcast(intent_U);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知" + context.getString(R.string.JPushInterfac3));
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);//获取数据类型
            Gson gson = new Gson();
            JPDataBean bean = gson.fromJson(extras, JPDataBean.class);
            // Gson returns null for null or empty input. That clears type, so a later open without
            // its own type falls through to the message center.
            type = bean == null ? null : bean.getType();
            Log.e(TAG, "---呼哈----" + type);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            JPDataBean opened = new Gson().fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), JPDataBean.class);
            // Keeps the stored type only when the opened extras parse to null; a parsed bean with
            // no type field sets type to null.
            type = opened == null ? type : opened.getType();
            Log.d(TAG, type + "   用户点击打开了通知" + context.getString(R.string.JPushInterfac4));

            // "schedule" opens MainActivity, "0" or "3" opens the message center, "medicine" opens
            // medication reminders and "define" opens user-defined reminders. Any other type opens
            // the message center.
            if ("schedule".equals(type)) {
                //跳转到首页  日程
                Intent intentstart = new Intent();
                intentstart.setClass(context, MainActivity.class);
                intentstart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentstart);
            } else if ("0".equals(type) || "3".equals(type)) {
                //跳转到消息中心
                Intent intentFriend = new Intent();
                intentFriend.setClass(context, MessageCencterActivity.class);
                intentFriend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passes the raw type, "0" or "3", so the message center can tell the two apart.
                intentFriend.putExtra("inType", "" + type);//用于区分是   活动   数据
                context.startActivity(intentFriend);
            } else if ("medicine".equals(type)) {
                //跳转到  医疗提醒
                Intent intentFriend = new Intent();
                intentFriend.setClass(context, MedicationToRemindListActivity.class);
                intentFriend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentFriend);
            } else if ("define".equals(type)) {
                //自定义提醒列表
                Intent intentFriend = new Intent();
                intentFriend.setClass(context, UserDefinedRemindListActivity.class);
                intentFriend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentFriend);
            } else {
                /**
                 * 点击用户通知消息后打开App
                 */
                Intent intent_homeActivity = new Intent();
                intent_homeActivity.setClass(context, MessageCencterActivity.class);
                intent_homeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent_homeActivity);
            }
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction() + context.getString(R.string.JPushInterfac5));
        }
    }

}
