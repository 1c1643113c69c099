/*
 * Implements a BaseChannel for the cuff. pack frames the requests, unpack decodes the replies
 * through Decode and turns the measurement detail into text, and onNextOperation forwards each
 * reply to the handler as message 200. Subclasses reuse all of this: they override getDeviceType
 * and call register from their own loadclass.
 */
package com.sellarel.mcloud.background.bloodpressure;

import android.os.Handler;
import android.os.Message;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.MeasureDeviceInfo;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.BaseChannel;
import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Connection;
import com.sellarel.mcloud.background.abHelper.Decode;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.util.BluetoothUtils;

import java.util.HashMap;

/**
 * Blood-pressure cuff "mCloud-P". Command 2 starts a measurement and 3 cancels it. The result of
 * command 2 carries systolic, diastolic and pulse as 16-bit values and is reported as
 * "sys;dia;pulse" (a pulse word above 0xFF00 flags an irregular beat, its low byte is the pulse).
 */
public class BPWorker extends BaseChannel {
	protected Handler handler;

	public BPWorker(Handler handler, Connection connection) {
		super(handler, connection);
		this.handler = handler;
	}

	public static void loadclass() {
		register(DeviceType.BLOOD_PRESSURE, 1, new int[] { 1 }, BFactory.ChannelType.BT_2, BPWorker.class);
	}

	/**
	 * Fills a MeasureDeviceInfo with autoOpen always true and hands it to BFactory; children is
	 * stored as the child types.
	 */
	protected static void register(DeviceType type, int num, int[] children, BFactory.ChannelType channel,
			Class worker) {
		MeasureDeviceInfo info = new MeasureDeviceInfo();
		info.deviceType = type;
		info.deviceNum = num;
		info.childTypes = children;
		info.channelType = channel;
		info.autoOpen = true;
		info.workerClass = worker;
		BFactory.registerMeasureDevice(info);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.BLOOD_PRESSURE;
	}

	/** A measurement inflates and deflates the cuff, so its result may take a minute. */
	@Override
	public int getExpiration(int code) {
		return code == 2 ? 60000 : 3000;
	}

	@Override
	public boolean isValid(int code, int lastCode) {
		// Two codes match only when they are equal.
		return code == lastCode;
	}

	@Override
	public byte[] pack(Command command) {
		if (command.code != 2 && command.code != 3) {
			// Any other code yields null, so only commands 2 and 3 get a frame.
			return null;
		}
		// The function byte is 0x30 | code, so 2 gives 0x32 and 3 gives 0x33. Decode takes the low
		// nibble back out, giving 2 or 3.
		return BluetoothUtils.intArrayToByte(BluetoothUtils.commandFrame(0x30 | command.code));
	}

	@Override
	public Reply[] unpack(int code, byte[] data) {
		Reply[] replies = Decode.decode(data, data.length, BFactory.getDeviceNum(getDeviceType()));
		for (Reply r : replies) {
			// Example: a detail of 00 78 00 50 00 48 becomes "120;80;72". A command 2 detail
			// shorter than 6 bytes keeps its raw bytes.
			if (r.command == 2 && r.detail.length >= 6) {
				r.detail = (word(r.detail, 0) + ";" + word(r.detail, 2) + ";" + word(r.detail, 4)).getBytes();
			}
		}
		return replies;
	}

	protected static int word(byte[] b, int at) {
		// Reads two bytes, high byte first; for example, 0x01 0x2C gives 300.
		return (b[at] & 0xFF) << 8 | (b[at + 1] & 0xFF);
	}

	@Override
	public Command onNextOperation(Reply reply) {
		int num = BFactory.getDeviceNum(getDeviceType());
		Message msg = handler.obtainMessage(200);
		// The low half holds the parent type of this device number and the high half holds the
		// number itself.
		msg.arg1 = BFactory.getParentType(num) | num << 16;
		msg.arg2 = reply.command;
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("status", reply.status);
		// A null detail stays null; otherwise the bytes are turned into a String with the default
		// charset.
		result.put("detail", reply.detail == null ? null : new String(reply.detail));
		msg.obj = result;
		// The message is posted with a 100 ms delay, and no follow-up Command is returned.
		handler.sendMessageDelayed(msg, 100);
		return null;
	}

	@Override
	public void onPrevOperatrion(HashMap<String, Object> params) {
	}
}
