/*
 * Connects the temperature device to the shared BaseChannel machinery. loadclass registers it with
 * BFactory. The channel then calls pack, unpack, isValid and getExpiration, and each of these
 * forwards to one TemperatureProtocol held by the worker. Every decoded reply reaches
 * onNextOperation, which posts it to the handler as a message and returns no follow-up command.
 */
package com.sellarel.mcloud.background.temperature;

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

public class TWorker extends BaseChannel {
	private Handler handler = null;
	private TemperatureProtocol protocol = new TemperatureProtocol();

	public TWorker(Handler handler, Connection connection) {
		super(handler, connection);
		this.handler = handler;
	}

	/**
	 * Registers this worker for device number 8 over BLE.
	 */
	public static void loadclass() {
		MeasureDeviceInfo temperature = new MeasureDeviceInfo();
		temperature.deviceNum = 8;
		temperature.deviceType = DeviceType.BASE_TEMPERATURE;
		temperature.childTypes = new int[] { 8 };
		temperature.channelType = BFactory.ChannelType.BLE;
		temperature.autoOpen = true;
		temperature.workerClass = TWorker.class;
		BFactory.registerMeasureDevice(temperature);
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
			// Puts the device number in the upper 16 bits and the parent type in the lower bits,
			// so device 8 with parent type 3 gives 0x80003.
			msg.arg1 = BFactory.getDeviceNum(this.getDeviceType()) << 16 | BFactory.getParentType(BFactory.getDeviceNum(this.getDeviceType()));
			msg.arg2 = replies.command;
			HashMap hash = new HashMap();
			hash.put("status", replies.status);
			// TemperatureProtocol has already turned the detail into text bytes, and here they
			// become a String using the platform default charset. A null detail stays null.
			hash.put("detail", replies.detail == null ? null : new String(replies.detail));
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
		return DeviceType.BASE_TEMPERATURE;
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
