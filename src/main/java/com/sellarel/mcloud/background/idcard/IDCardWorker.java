package com.sellarel.mcloud.background.idcard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.BaseChannel;
import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Connection;
import com.sellarel.mcloud.background.abHelper.Reply;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Channel of the ID-card reader "CVR-100B" (resident ID card SAM frames: AA AA AA 96 69, a 2-byte
 * length, then command and parameter or, in replies, SW1 SW2 SW3 and the data, and an XOR check).
 * Command 1 finds a card, 2 selects it, 3 reads it; IDCardOperation chains them through its own
 * handler and the result goes to the service as 200 (arg2 0 read, -6 no card, -5 select failed),
 * the detail being the card's text fields joined by ';'.
 */
public class IDCardWorker extends BaseChannel {
	private static final byte[][] COMMANDS = { null, { 0x20, 0x01 }, { 0x20, 0x02 }, { 0x30, 0x01 } };
	// name, sex, nation, birth, address, id number, authority, valid from, valid to (bytes, UCS-2)
	private static final int[] FIELDS = { 30, 2, 4, 16, 70, 36, 30, 16, 16 };
	private final Handler handler;
	private final IDCardOperation operation;
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

	public IDCardWorker(Handler handler, Connection connection) {
		super(handler, connection);
		this.handler = handler;
		operation = new IDCardOperation(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2) {
					sendTo(msg.arg1, null);
				} else if (msg.what == 200) {
					report(msg.arg2, (Reply) msg.obj);
				}
			}
		});
	}

	private void report(int code, Reply reply) {
		int num = BFactory.getDeviceNum(getDeviceType());
		Message msg = handler.obtainMessage(200);
		msg.arg1 = BFactory.getParentType(num) | num << 16;
		msg.arg2 = code;
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("status", reply.status);
		result.put("detail", code == 0 ? cardText(reply.detail) : null);
		msg.obj = result;
		handler.sendMessage(msg);
	}

	/** The data of a read starts with the text and photo lengths, then the text in UCS-2. */
	private static String cardText(byte[] data) {
		if (data == null || data.length < 4) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		int at = 4;
		for (int width : FIELDS) {
			int end = Math.min(at + width, data.length);
			sb.append(new String(data, at, Math.max(0, end - at), Charset.forName("UTF-16LE")).trim()).append(';');
			at += width;
		}
		return sb.substring(0, sb.length() - 1);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.ID_CARD;
	}

	@Override
	public int getExpiration(int code) {
		return code == 3 ? 5000 : 2000;
	}

	@Override
	public boolean isValid(int code, int lastCode) {
		return code == lastCode;
	}

	@Override
	public byte[] pack(Command command) {
		if (command.code < 1 || command.code > 3) {
			return null;
		}
		byte[] frame = { (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69, 0x00, 0x03,
				COMMANDS[command.code][0], COMMANDS[command.code][1], 0 };
		for (int i = 5; i < 9; i++) {
			frame[9] ^= frame[i];
		}
		return frame;
	}

	/** Keeps bytes until a whole frame is in; the reply answers the command being sent. */
	@Override
	public Reply[] unpack(int code, byte[] data) {
		pending.write(data, 0, data.length);
		byte[] buf = pending.toByteArray();
		int start = 0;
		while (start + 5 <= buf.length && !(buf[start] == (byte) 0xAA && buf[start + 3] == (byte) 0x96
				&& buf[start + 4] == 0x69)) {
			start++;
		}
		if (start + 10 > buf.length) {
			return null;
		}
		int len = (buf[start + 5] & 0xFF) << 8 | (buf[start + 6] & 0xFF);
		if (start + 7 + len > buf.length) {
			return null;
		}
		pending.reset();
		Reply reply = new Reply();
		reply.command = code;
		reply.status = buf[start + 9];
		reply.detail = Arrays.copyOfRange(buf, start + 10, start + 6 + len);
		return new Reply[] { reply };
	}

	@Override
	public Command onNextOperation(Reply reply) {
		if (reply.command != -1) {
			operation.operate(reply);
		}
		return null;
	}

	@Override
	public void onPrevOperatrion(HashMap<String, Object> params) {
	}
}
