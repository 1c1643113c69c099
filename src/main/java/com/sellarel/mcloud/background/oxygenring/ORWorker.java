/*
 * Channel worker for the oxygen ring device. It delegates packing, unpacking, timeout and validity
 * checks to one ORProtocol. It forwards every decoded reply to the callback handler and returns no
 * follow-up command. loadclass registers device number 200 on a BLE channel with autoOpen, served
 * by this class.
 */
package com.sellarel.mcloud.background.oxygenring;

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

/**
 * 血氧手环
 */
public class ORWorker extends BaseChannel {

	private Handler callbackHandler = null;

	private ORProtocol protocol = new ORProtocol();

	public ORWorker(Handler callback, Connection connection) {
		super(callback, connection);
		callbackHandler = callback;
	}

	@Override
	public Reply[] unpack(int channelMode, byte[] packet) {
		return protocol.decode(channelMode, packet);
	}

	@Override
	public byte[] pack(Command command) {
		return protocol.encode(command);
	}

	@Override
	public void onPrevOperatrion(HashMap hashMap) {

	}

	@Override
	public Command onNextOperation(Reply reply) {
		Message message = null;
		switch (reply.command) {
		default:
			message = callbackHandler.obtainMessage();
			message.what = 200;
			// Since << binds tighter than |, arg1 is the parent type OR (device number << 16);
			// device 200 puts 13107200 in the high half.
			message.arg1 = BFactory.getParentType(BFactory.getDeviceNum(getDeviceType()))
					| BFactory.getDeviceNum(getDeviceType()) << 16;
			message.arg2 = reply.command;
			HashMap resultMap = new HashMap();
			resultMap.put("status", reply.status);
			// The detail bytes were built by ORProtocol with the default charset and are read back
			// the same way.
			resultMap.put("detail", (reply.detail == null ? null : new String(reply.detail)));
			message.obj = resultMap;
			callbackHandler.sendMessageDelayed(message, 100);
			break;
		}
		// Returning null means no further command is sent after a reply.
		return null;
	}

	@Override
	public int getExpiration(int command) {
		return this.protocol.getTimeout(command);
	}

	@Override
	public boolean isValid(int command, int status) {
		return this.protocol.isEqual(command, status);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.OXYGEN_RING;
	}

	public static void loadclass() {
		MeasureDeviceInfo info = new MeasureDeviceInfo();
		info.deviceType = DeviceType.OXYGEN_RING;
		info.deviceNum = 200;
		info.childTypes = new int[] { 200 };
		info.channelType = BFactory.ChannelType.BLE;
		info.autoOpen = true;
		info.workerClass = ORWorker.class;
		BFactory.registerMeasureDevice(info);
	}
}
