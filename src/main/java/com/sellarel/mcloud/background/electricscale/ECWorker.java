/*
 * Plugs the scale into BaseChannel. Timeouts, code matching, framing and parsing are all delegated
 * to one ElectricScaleProtocol instance. Each reply is reported to the handler as message 200
 * after a 100 ms delay. loadclass registers the scale as device 14 on the BLE channel, with itself
 * as its only child and autoOpen set.
 */
package com.sellarel.mcloud.background.electricscale;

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
 * BLE channel of the scale "mCloud-W1" (a child of the body-fat scale entry 9). Command 2 asks for
 * a reading; the weight and impedance indications are turned into body composition text by
 * ElectricScaleProtocol.
 */
public class ECWorker extends BaseChannel {
	private Handler handler;
	/**
	 * Each worker creates its own protocol object, so workers do not share one.
	 */
	private ElectricScaleProtocol protocol = new ElectricScaleProtocol();

	public ECWorker(Handler handler, Connection connection) {
		super(handler, connection);
		this.handler = handler;
	}

	public static void loadclass() {
		MeasureDeviceInfo info = new MeasureDeviceInfo();
		info.deviceType = DeviceType.ELECTRONIC_SCALE;
		info.deviceNum = 14;
		info.childTypes = new int[] { 14 };
		info.channelType = BFactory.ChannelType.BLE;
		info.autoOpen = true;
		info.workerClass = ECWorker.class;
		BFactory.registerMeasureDevice(info);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.ELECTRONIC_SCALE;
	}

	@Override
	public int getExpiration(int code) {
		return protocol.getTimeout(code);
	}

	@Override
	public boolean isValid(int code, int lastCode) {
		return protocol.isSame(code, lastCode);
	}

	@Override
	public byte[] pack(Command command) {
		return protocol.buildCommand(command);
	}

	@Override
	public Reply[] unpack(int code, byte[] data) {
		return protocol.parseReply(code, data);
	}

	@Override
	public Command onNextOperation(Reply reply) {
		int num = BFactory.getDeviceNum(getDeviceType());
		Message msg = handler.obtainMessage(200);
		// The low half holds the parent type of number 14 and the high half holds 14 itself, so a
		// receiver can tell the scale apart from its parent entry.
		msg.arg1 = BFactory.getParentType(num) | num << 16;
		msg.arg2 = reply.command;
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("status", reply.status);
		// A null detail stays null; otherwise the bytes are turned into a String with the default
		// charset.
		result.put("detail", reply.detail == null ? null : new String(reply.detail));
		msg.obj = result;
		handler.sendMessageDelayed(msg, 100);
		// No follow-up Command is returned, so each reply only results in the message posted
		// above.
		return null;
	}

	@Override
	public void onPrevOperatrion(HashMap<String, Object> params) {
	}
}
