/*
 * Connects the urine analyser to the shared BaseChannel framework. loadclass registers it with
 * BFactory, and the channel's pack, unpack, isValid and getExpiration calls go straight to a
 * UrineProtocol held by the worker. Each reply handed to onNextOperation is posted to the handler
 * 100 ms later, and no next command is returned.
 */
package com.sellarel.mcloud.background.urine;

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

public class UrineWorker extends BaseChannel {
	private Handler handler = null;
	private UrineProtocol protocol = new UrineProtocol();

	public UrineWorker(Handler handler, Connection connection) {
		super(handler, connection);
		this.handler = handler;
	}

	/**
	 * Registers this worker for device number 7 over BLE.
	 */
	public static void loadclass() {
		MeasureDeviceInfo info = new MeasureDeviceInfo();
		info.deviceNum = 7;
		info.deviceType = DeviceType.URINE_ANALYSIS;
		info.childTypes = new int[] { 7 };
		info.channelType = BFactory.ChannelType.BLE;
		info.autoOpen = true;
		info.workerClass = UrineWorker.class;
		BFactory.registerMeasureDevice(info);
	}

	@Override
	public void onPrevOperatrion(HashMap data) {

	}

	@Override
	public Command onNextOperation(Reply replies) {
		switch (replies.command) {
		default:
			Message msg = handler.obtainMessage();
			msg.what = 200;
			// Device number in the upper 16 bits, parent type in the lower bits, so device 7 with
			// parent type 3 gives 0x70003.
			msg.arg1 = BFactory.getDeviceNum(this.getDeviceType()) << 16 | BFactory.getParentType(BFactory.getDeviceNum(this.getDeviceType()));
			msg.arg2 = replies.command;
			HashMap hash = new HashMap();
			hash.put("status", replies.status);
			// Unlike the temperature worker, this passes the reply's detail as it stands, without
			// converting it to a String.
			hash.put("detail", replies.detail);
			msg.obj = hash;
			handler.sendMessageDelayed(msg, 100L);
			return null;
		}
	}

	@Override
	public boolean isValid(int code, int currCode) {
		return protocol.isSameCode(code, currCode);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.URINE_ANALYSIS;
	}

	@Override
	public Reply[] unpack(int code, byte[] packet) {
		return protocol.decodeReplies(code, packet);
	}

	@Override
	public byte[] pack(Command cmd) {
		return protocol.encodeCommand(cmd);
	}

	@Override
	public int getExpiration(int cmd) {
		return protocol.getTimeout(cmd);
	}

}
