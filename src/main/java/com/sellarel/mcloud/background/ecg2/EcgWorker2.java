/*
 * Drives a Holter ECG device: pack, unpack and the expiry and reply checks delegate to an
 * EcgProtocol, while onPrevOperatrion reads a settings map into relayState and the deadline
 * fields. onNextOperation posts every reply to the handler. It then uses relayState to choose the
 * next fetch command for records (1), heart rate (2 and 3), beat batches (4) or ECG slices (5),
 * returning null when there is none. When a batch check reports the end, sendRelayEnd posts a
 * message with the command code and a deadline.
 */
package com.sellarel.mcloud.background.ecg2;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.MeasureDeviceInfo;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.BaseChannel;
import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Connection;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.ecg.data.EcgBeat;
import com.sellarel.mcloud.background.ecg.data.EcgRecordHeader;
import com.sellarel.mcloud.background.ecg.data.EcgSlice;
import com.sellarel.mcloud.background.ecg.data.HeartRateRecord;
import com.sellarel.mcloud.background.util.EcgTimeUtil;
import com.sellarel.mcloud.background.util.IOUtils;

import java.util.HashMap;

public class EcgWorker2 extends BaseChannel {

	private static final String logTag = null;
	private Handler handler = null;
	private boolean vrgRefetch = false;// 是否需要在下次拉取VRG
	/**
	 * 0 means no relay; 1 to 5 select a branch in onNextOperation, set by onPrevOperatrion or, for
	 * 3, after a short heart-rate batch in state 2.
	 */
	private int relayState = 0;// 当前处于哪一个补传状态
	private int vrgIndex = 0;// VRG补传进行到的索引
	private long vrgDeadLine = 0;// VRG补传截止时间
	private long hrDeadLine = 0;// 心率补传截止时间
	private long ecgDeadLine = 0;// ECG补传截止时间
	private long ecgCursorTime = 0;// ECG补传当前时间
	private EcgProtocol protocol = new EcgProtocol();

	public EcgWorker2(Handler handler, Connection conn) {
		super(handler, conn);
		this.handler = handler;
	}

	/**
	 * Works only in state 5: the next ECG request time is the slice's ECG time plus 4 times its
	 * sample count divided by its channel count, and it also becomes the new cursor. Example: 250
	 * samples on 1 channel add 1000. Returns -1 past ecgDeadLine or outside state 5; a null slice
	 * repeats the current cursor.
	 */
	private int computeNextIndex(EcgSlice slice) {
		long next = 0;
		if (slice == null) {
			Log.e("ecgOP", "slice is null");
			return (int) ecgCursorTime;
		}
		if (relayState != 5) {
			Log.e("ecgOP", "mFetchEcgNext is false");
			return -1;
		}
		// sampling 数据本次接受的采样长度。
		long length = slice.samples.length;
		// 假定采样数据都是 连续的些的数据。
		long seconds = (4 * length) / slice.channel;
		long time = EcgTimeUtil.toEcgTime(slice.timestamp);
		next = time + seconds;
		ecgCursorTime = next;
		if (next > ecgDeadLine) {
			Log.e("ecgOP", "mECGDeadLine is " + next);
			return -1;
		}
		return (int) next;
	}

	/**
	 * A batch of at least 25 records keeps state 2 going; anything smaller, or null, ends it.
	 */
	private int checkHrBatch(HeartRateRecord[] result) {
		Log.v(logTag, "result=" + result);
		if (result == null) {
			return -1;
		}
		Log.v(logTag, "result=" + result.length);
		if (result.length >= 25) {
			return 0;
		}
		return -1;
	}

	/**
	 * Returns -1 when the batch is missing, holds fewer than 90 beats or reaches hrDeadLine, and
	 * -2 to skip it without a new request. Otherwise it returns the end time, which becomes the
	 * next request index. Interval 1 is accepted only in state 4 and interval 60 only in state 3.
	 */
	private int checkVrgBatch(EcgBeat[] beats) {
		if (beats == null || beats.length < 90) {
			return -1;
		}
		long endTime = 0L;
		byte interval = beats[0].intervalSeconds;
		if (interval == 0) {
			return -2;
		}
		if (relayState != 4) {
			if (interval == 1) {
				return -2;
			}
		}
		if (relayState != 3) {
			if (interval == 60) {
				return -2;
			}
		}
		// Example: 90 beats at interval 1 end 90000 after the first beat's ECG time; for interval
		// 1 that end must also lie no more than 540000 before hrDeadLine or the batch is skipped.
		endTime = EcgTimeUtil.toEcgTime(beats[0].timestamp) + (1000 * interval)
				* beats.length;
		if (interval == 1 && endTime >= hrDeadLine) {
			// 已到达截止时间，补传结束
			return -1;
		}
		if (interval == 1 && (endTime < hrDeadLine - 9 * 60 * 1000 || endTime > hrDeadLine)) {
			return -2;
		}
		return (int) endTime;
	}

	/**
	 * Builds command 56 with the four bytes of 0x10000; state 2 sends it again after each full
	 * heart-rate batch.
	 */
	private Command startThreads() {
		byte[] param = IOUtils.intToByteArray(0x10000);
		return new Command(56, param);
	}

	private Command handleTimeout(int responseCode) {
		byte[] data = IOUtils.intToByteArray(EcgTimeUtil.toEcgTime((long) (responseCode * 1000)));
	    return new Command(54, data, true);
	}
	
	private Command buildRelayCommand(short sequence) {
		return new Command(15,
				IOUtils.shortToByteArray(sequence));
	}

	/**
	 * A list of at least 18 headers yields the last id for the next command 15; shorter or null
	 * lists give -1, which ends state 1.
	 */
	private short getLastSequence(EcgRecordHeader[] headers) {
		if (headers != null && headers.length >= 18) {
			return headers[headers.length - 1].id;
		}
		return (short) -1;
	}

	/**
	 * Posts message 300 after 100 ms. arg1 packs the device number in the upper 16 bits and its
	 * parent type in the lower bits; arg2 is the relay command and obj the deadline.
	 */
	private void sendRelayEnd(int command, long deadline) {
		Log.v(logTag, "relayEnd " + command);
		Message msg = handler.obtainMessage();
		msg.what = 300;
		msg.arg1 = BFactory.getDeviceNum(this.getDeviceType()) << 16
				| BFactory.getParentType(BFactory
						.getDeviceNum(this.getDeviceType()));
		msg.arg2 = command;
		msg.obj = deadline;
		this.handler.sendMessageDelayed(msg, 100);
	}

	/**
	 * Uses the same ECG-time encoding and command 57 as buildVrgRequest, but sets the last byte to
	 * 60 instead of 1.
	 */
	private Command buildHrRequest(int index) {
		byte[] data = IOUtils.intToByteArray(EcgTimeUtil.toEcgTime((long) index));
		data[3] = 60;
		return new Command(57, data);
	}

	/**
	 * Only pauses the calling thread for 10 ms before the next request is returned.
	 */
	private void stopThreads() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private Command buildVrgRequest(int index) {
		byte[] data = IOUtils.intToByteArray(EcgTimeUtil.toEcgTime((long) index));
		data[3] = 1;
		return new Command(57, data);
	}

	/**
	 * Converts the index to ECG time and sends it as the four-byte argument of command 58.
	 */
	private Command buildEcgRequest(int length) {
		Log.v(logTag, "ECG length start index = " + length);
		byte[] data = IOUtils.intToByteArray(EcgTimeUtil.toEcgTime((long) length));
		return new Command(58, data);
	}

	/**
	 * Registers this class with BFactory as the worker for HOLTER2 device number 206 on a BLE
	 * channel, not opened automatically.
	 */
	public static void loadclass() {
		MeasureDeviceInfo info = new MeasureDeviceInfo();
		info.deviceType = DeviceType.HOLTER2;
		info.deviceNum = 206;
		info.childTypes = new int[] { 206 };
		info.channelType = BFactory.ChannelType.BLE;
		info.autoOpen = false;
		info.workerClass = EcgWorker2.class;
		BFactory.registerMeasureDevice(info);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.HOLTER2;
	}

	@Override
	public int getExpiration(int command) {
		return protocol.getExpirationTime(command);
	}

	@Override
	public boolean isIgnore(int command, int reply) {
		return protocol.shouldIgnore(command, reply);
	}

	@Override
	public boolean isValid(int command, int reply) {
		return protocol.isValidReply(command, reply);
	}

	/**
	 * Every reply is first posted as message 200 after 100 ms, with the device number, reply code
	 * and a map of status and detail. In each branch a positive status makes the detail count as
	 * missing.
	 */
	@Override
	public Command onNextOperation(Reply reply) {
		Command command = null;
		Message msg = handler.obtainMessage();
		msg.what = 200;
		msg.arg1 = BFactory.getDeviceNum(this.getDeviceType());
		msg.arg2 = reply.command;
		HashMap map = new HashMap();
		map.put("status", reply.status);
		map.put("detail", reply.detail);
		msg.obj = map;
		handler.sendMessageDelayed(msg, 100);
		Log.v(logTag, "onNextOperation next command = " + reply.command);
		// Reply 10 resets relayState to 0, so none of the branches below runs for it.
		if (reply.command == 10) {
			relayState = 0;
			handleTimeout(0);
		}
		switch (this.relayState) {
		case 1:
			switch (reply.command) {
			case 15:
				short sequence = getLastSequence(reply.status > 0 ? null
						: EcgRecordHeader.parseAll(reply.detail, 0,
								reply.detail.length));
				if (sequence == -1) {
					this.sendRelayEnd(15, 0);
					this.relayState = 0;
				} else {
					command = buildRelayCommand(sequence);
					this.stopThreads();
				}
				break;
			}
			break;
		case 2:
			switch (reply.command) {
			case 56:
				HeartRateRecord[] results = null;
				if (reply.status > 0) {
					results = null;
				} else {
					results = HeartRateRecord.parse(reply.detail, 0,
							reply.detail.length);
				}
				if (checkHrBatch(results) == -1) {
					sendRelayEnd(56, 0);
					// A short heart-rate batch ends state 2 and starts state 3 from index 0.
					this.relayState = 3;
					command = buildHrRequest(0);
				} else {
					command = startThreads();
					stopThreads();
				}
				break;
			}
			break;
		case 3:
			switch (reply.command) {
			case 57:
				EcgBeat[] beats = null;
				if (reply.status > 0) {
					beats = null;
				} else {
					beats = EcgBeat.parse(reply.detail, 0, reply.detail.length);
				}
				int index = checkVrgBatch(beats);
				if (index == -1) {
					this.sendRelayEnd(57, 0);
				} else if (index != -2) {
					command = buildHrRequest(index);
					stopThreads();
				}
				break;
			}
			break;
		case 4:
			switch (reply.command) {
			case 57:
				EcgBeat[] beatsVrg = null;
				if (reply.status > 0) {
					beatsVrg = null;
				} else {
					beatsVrg = EcgBeat.parse(reply.detail, 0,
							reply.detail.length);
				}
				int index = checkVrgBatch(beatsVrg);
				if (index == -1) {
					this.sendRelayEnd(157, hrDeadLine);
				} else if (index != -2) {
					command = buildVrgRequest(index);
					stopThreads();
				}
				break;
			}
			break;
		case 5:
			switch (reply.command) {
			case 58:
				Log.v(logTag, "onNextOperation ecg status = "
						+ reply.status);
				EcgSlice ecgResult = null;
				if (reply.status > 0)
					ecgResult = null;
				else
					ecgResult = EcgSlice.parse(reply.detail, 0,
							reply.detail.length);
				Log.v(logTag, "onNextOperation ecg slice = " + ecgResult);
				// Slices older than the cursor are skipped without a new request.
				if (ecgResult != null
						&& EcgTimeUtil.toEcgTime(ecgResult.timestamp) < ecgCursorTime)
					break;
				int next = computeNextIndex(ecgResult);
				Log.v(logTag, "onNextOperation ecg next = " + next);
				if (next == -1) {
					this.sendRelayEnd(58, ecgDeadLine);
				} else {
					command = buildEcgRequest(next);
					stopThreads();
					Log.v(logTag,
							"onNextOperation ecg next request = " + command);
				}
				break;
			}
			break;
		}
		return command;
	}

	/**
	 * Keys are read in order, so relay overrides cancelRelay, and ecgDeadLine, when present,
	 * forces state 5 whatever relay said. No relay value selects state 3.
	 */
	@Override
	public void onPrevOperatrion(HashMap setting) {
		if (setting != null) {
			Integer val = null;
			val = (Integer) setting.get("cancelRelay");
			if (val != null) {
				this.relayState = 0;
			}
			val = (Integer) setting.get("relay");
			if (val != null) {
				switch (val) {
				case 15:
					this.relayState = 1;
					break;
				case 56:
					this.relayState = 2;
					break;
				case 57:
					this.relayState = 4;
					break;
				case 58:
					this.relayState = 5;
					break;
				}
			}
			Boolean val1 = (Boolean) setting.get("vrgRefetch");
			if (val1 != null) {
				vrgRefetch = val1;
			}
			Long val2 = (Long) setting.get("vrgDeadLine");
			if (val2 != null) {
				vrgDeadLine = val2;
			}
			val = (Integer) setting.get("vrgIndex");
			if (val != null) {
				vrgIndex = val;
			}
			val2 = (Long) setting.get("hrDeadLine");
			if (val2 != null) {
				hrDeadLine = val2;
			}
			val2 = (Long) setting.get("ecgDeadLine");
			if (val2 != null) {
				this.relayState = 5;
				ecgDeadLine = val2;
				// The ECG cursor starts 31000 before the deadline.
				ecgCursorTime = ecgDeadLine - 31 * 1000;
			}
		}
	}

	@Override
	public byte[] pack(Command command) {
		// Command 54 is only logged here; every command is then framed by EcgProtocol.encode,
		// which returns null for codes or payloads it does not accept.
		if (command.code == 54) {
			int time = (int) (EcgTimeUtil.toEcgTime(IOUtils.byteArrayToInt(command.data, 0)) / 1000);
			Log.v(logTag, "mdVRG send =" + time);
		}
		return protocol.encode(command);
	}

	@Override
	public Reply[] unpack(int command, byte[] data) {
		return protocol.decode(command, data);
	}
}
