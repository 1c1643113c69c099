/*
 * Turns replies from the ID card device into delayed messages on the callback handler and never
 * returns a follow-up command. When command 1 or 2 gets its expected status, it posts what=2 with
 * arg1 one greater than the command just answered, after 50 ms. Other statuses post what=200, arg1
 * 3 and a negative arg2 (-6 or -5), with the reply, after 100 ms. Command 3 always posts what=200,
 * arg2 0 and the reply.
 */
package com.sellarel.mcloud.background.idcard;

import android.os.Handler;
import android.os.Message;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.MeasureDeviceInfo;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Reply;

import java.util.HashMap;

public class IDCardOperation {

	/**
	 * Receives every message operate builds.
	 */
	Handler callbackHandler = null;

	public IDCardOperation(Handler handler) {
		callbackHandler = handler;
	}

	public void configure(HashMap config) {
	}

	/**
	 * Registers device code 100 on the BT_2 channel with auto-connect, served by IDCardWorker,
	 * which drives this operation.
	 */
	public static void loadclass() {
		MeasureDeviceInfo info = new MeasureDeviceInfo();
		info.deviceType = DeviceType.ID_CARD;
		info.deviceNum = 100;
		info.childTypes = new int[] { 100 };
		info.channelType = BFactory.ChannelType.BT_2;
		info.autoOpen = true;
		info.workerClass = IDCardWorker.class;
		BFactory.registerMeasureDevice(info);
	}

	public Command operate(Reply reply) {
		Message message = null;
		// Commands other than 1, 2 and 3 post nothing.
		switch (reply.command) {
		case 1:
			if (reply.status == -97) {
				message = callbackHandler.obtainMessage();
				message.what = 2;
				message.arg1 = 2;
				callbackHandler.sendMessageDelayed(message, 50);
			} else {
				message = callbackHandler.obtainMessage();
				message.what = 200;
				message.arg1 = 3;
				message.arg2 = -6;
				message.obj = reply;
				callbackHandler.sendMessageDelayed(message, 100);
			}
			break;
		case 2:
			if (reply.status == -112) {
				message = callbackHandler.obtainMessage();
				message.what = 2;
				message.arg1 = 3;
				callbackHandler.sendMessageDelayed(message, 50);
			} else {
				message = callbackHandler.obtainMessage();
				message.what = 200;
				message.arg1 = 3;
				message.arg2 = -5;
				message.obj = reply;
				callbackHandler.sendMessageDelayed(message, 100);
			}
			break;
		case 3:
			message = callbackHandler.obtainMessage();
			message.what = 200;
			message.arg1 = 3;
			message.arg2 = 0;
			message.obj = reply;
			callbackHandler.sendMessageDelayed(message, 100);
			break;

		}
		// Returns null in every case; any next step is driven through the handler messages.
		return null;
	}
}
