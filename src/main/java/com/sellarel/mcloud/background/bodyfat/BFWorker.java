/*
 * Connects the body-fat scale to the BLE channel framework. It encodes commands and decodes
 * replies through BodyFatProtocol and forwards every decoded reply to the UI handler. It also runs
 * a 9-second watchdog through TimeoutHandler while a weighing is in progress.
 */
package com.sellarel.mcloud.background.bodyfat;

import android.os.Handler;
import android.os.Message;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.MeasureDeviceInfo;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.BaseChannel;
import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Connection;
import com.sellarel.mcloud.background.abHelper.Reply;

import java.util.HashMap;

public class BFWorker extends BaseChannel {

	private Handler handler = null;
	private BodyFatProtocol protocol = new BodyFatProtocol();
	/**
	 * This handler receives the delayed message 0, which makes it send a synthetic "time out"
	 * reply for command 3.
	 */
	Handler timeoutHandler = new TimeoutHandler(this);

	public BFWorker(Handler handler, Connection connection) {
		super(handler, connection);

		this.handler = handler;
	}

	/**
	 * Registers device number 9, child types 9 and 14, as a BLE device that opens automatically
	 * and is served by this worker.
	 */
	public static void loadclass() {
		MeasureDeviceInfo info = new MeasureDeviceInfo();
		info.deviceType = DeviceType.BODAY_FAT;
		info.deviceNum = 9;
		info.childTypes = new int[] { 9, 14 };
		info.channelType = BFactory.ChannelType.BLE;
		info.autoOpen = true;
		info.workerClass = BFWorker.class;
		BFactory.registerMeasureDevice(info);
	}

	@Override
	public DeviceType getDeviceType() {

		return DeviceType.BODAY_FAT;
	}

	@Override
	public int getExpiration(int cmd) {
		return protocol.getTimeout(cmd);
	}

	@Override
	public boolean isValid(int expected, int replied) {
		return protocol.matchesReply(expected, replied);
	}

	@Override
	public Command onNextOperation(Reply reply) {
		// Every reply becomes message 200 sent 100 ms later. arg1 holds the parent type in the low
		// half and the device number in the high half, and arg2 holds the command. The method
		// returns null, so no follow-up command is issued.
		switch (reply.command) {
		default:
			Message msg = handler.obtainMessage();
			msg.what = 200;
			msg.arg1 = BFactory.getParentType(BFactory.getDeviceNum(getDeviceType()))
					| BFactory.getDeviceNum(getDeviceType()) << 16;
			msg.arg2 = reply.command;
			HashMap<String, Object> st = new HashMap<String, Object>();
			st.put("status", reply.status);
			st.put("detail", reply.detail == null ? null : new String(
					reply.detail));
			msg.obj = st;
			handler.sendMessageDelayed(msg, 100);
			return null;
		}
	}

	@Override
	public void onPrevOperatrion(HashMap states) {

	}

	@Override
	public byte[] pack(Command command) {

		return protocol.packCommand(command);
	}

	@Override
	public Reply[] unpack(int command, byte[] packet) {
		Reply[] replies = protocol.decodeReplies(command, packet);
		// A command-3 reply with an empty detail starts the 9 s timeout. A reply with content
		// cancels any pending timeout.
		for (Reply r : replies) {
			if (r.command == 3) {
				if (r.detail.length == 0) {
					timeoutHandler.sendEmptyMessageDelayed(0, 9000);
				} else {
					timeoutHandler.removeMessages(0);
				}
			}
		}
		return replies;
	}

}
