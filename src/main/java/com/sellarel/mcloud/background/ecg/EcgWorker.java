/*
 * Runs a Holter recorder's data transfers as a relay state machine kept in mRelayState.
 * onPrevOperatrion reads a config map to pick the relay and its deadlines. onNextOperation then
 * forwards each reply to the handler, parses it with the ecg.data classes and returns the next
 * command, or null when nothing more is sent. The check helpers compare each batch with the relay
 * state and the deadlines, then either choose the next start time or post a relay end. Packing,
 * unpacking, expirations and status checks are delegated to EcgProtocal.
 */
package com.sellarel.mcloud.background.ecg;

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

public class EcgWorker extends BaseChannel {

	private Handler mHandler;
	// 0 idle, 1 record list, 2 heart-rate list, 3 60-second heart rate,
	// 4 1-second heart rate, 5 ECG data, 6 VRG
	private int mRelayState;
	/**
	 * Countdown of successful 54 replies in relay 6; once it drops below zero the worker switches
	 * to ECG data. Relay 54 sets it to 5 unless config also supplies vrgTimes.
	 */
	private long mVrgTimes = 0;

	/**
	 * End time in milliseconds for 1-second heart-rate batches; an accepted batch must end within
	 * the 540 seconds before it.
	 */
	private long mHrDeadLine = 0;
	private long mEcgDeadLine = 0;
	/**
	 * Start time of the next ECG request; it begins 31 seconds before mEcgDeadLine and becomes -1
	 * once a slice would run past the deadline.
	 */
	private long mEcgNextTime = 0;

	private EcgProtocal mProtocol;

	public EcgWorker(Handler handler, Connection conn) {
		super(handler, conn);
		mProtocol = new EcgProtocal();
		mHandler = handler;
		mRelayState = 0;
	}

	public static void loadclass() {
		MeasureDeviceInfo info = new MeasureDeviceInfo();
		info.deviceType = DeviceType.HOLTER;
		info.deviceNum = 6;
		info.childTypes = new int[] { 6 };
		info.channelType = BFactory.ChannelType.BLE;
		info.autoOpen = false;
		info.workerClass = EcgWorker.class;

		BFactory.registerMeasureDevice(info);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.HOLTER;
	}

	@Override
	public int getExpiration(int type) {
		return mProtocol.getExpiration(type);
	}

	@Override
	public boolean isIgnore(int type, int status) {
		return mProtocol.isIgnore(type, status);
	}

	@Override
	public boolean isValid(int type, int status) {
		return mProtocol.isValid(type, status);
	}

	private int validateBatch(HeartRateRecord[] result) {
		Log.v("EcgWorker", "result=" + result);
		if (result != null) {
			Log.v("EcgWorker", "result=" + result.length);
			if (result.length >= 25) {
				return 0;
			}
		}
		return -1;
	}

	/**
	 * Returns the start time for the next beat request, -1 to end the relay (null or fewer than 90
	 * beats, or a 1-second batch reaching mHrDeadLine), or -2 to drop the reply without a new
	 * request. The time is the first beat plus one interval per beat: 90 beats at 60 seconds add
	 * 5,400,000 ms, and at 1 second they add 90,000 ms.
	 */
	private int checkBeats(EcgBeat[] result) {
		if (result == null || result.length < 90) {
			return -1;
		}
		int interval = result[0].intervalSeconds;
		if (interval == 0) {
			return -2;
		}
		if (interval == 1) {
			if (mRelayState != 4)
				return -2;
		} else if (interval == 60) {
			if (mRelayState != 3)
				return -2;
		}
		long ts = EcgTimeUtil.toMillis(result[0].timestamp);
		ts += 1000 * interval * result.length;
		if (interval == 1 && ts >= mHrDeadLine){
			return -1;
		}
		// The check above already ended the relay at or past the deadline, so this only rejects
		// 1-second batches ending more than 540 seconds before it.
		if (interval == 1 && (ts < mHrDeadLine - 540 * 1000 || ts > mHrDeadLine)) {
			return -2;
		}
		return (int) ts;
	}

	/**
	 * Gives the start time for the next ECG slice. A null slice or one with channel 0 returns the
	 * current mEcgNextTime, so the same position is asked again. Outside relays 5 and 6 it returns
	 * -1.
	 */
	private int computeNextIndex(EcgSlice result) {
		if (result == null) {
			Log.e("ecgOP", "slice is null");
			return (int) mEcgNextTime;
		} else if (result.channel <= 0) {
			Log.e("ecgOP", "slice has no channel");
			return (int) mEcgNextTime;
		} else if (mRelayState == 5 || mRelayState == 6) {
			// Each sample advances 4 ms, divided among the channels: 125 samples on one channel
			// add 500 ms, and on two channels 250 ms.
			int size = (int) (result.samples.length * 4 / result.channel);
			mEcgNextTime = EcgTimeUtil.toMillis(result.timestamp) + size;
			if (mEcgNextTime > mEcgDeadLine){
				Log.e("ecgOP", "mECGDeadLine is "+mEcgNextTime);
				mEcgNextTime = -1;
				return -1;
			}
			return (int) mEcgNextTime;
		}
		Log.e("ecgOP", "mFetchEcgNext is false");
		return -1;
	}
	
	/**
	 * Returns the last header's id only when at least 18 headers arrived; otherwise -1, which ends
	 * the record-list relay.
	 */
	private short lastRecordId(EcgRecordHeader[] result) {
		if (result != null && result.length >= 18){
			return result[result.length - 1].id;
		}
		return -1;
	}

	private Command buildHeartRateRequest() {
		byte[] buffer = IOUtils.intToByteArray(65536);
		return new Command(56, buffer);
	}

	private Command buildVrgCommand(int seconds) {
		byte[] buffer = IOUtils.intToByteArray(EcgTimeUtil.toDeviceTime((long) (seconds * 1000)));
		return new Command(54, buffer, true);
	}

	/**
	 * Posts message 300 after 100 ms, with the finished command in arg2 and the deadline in obj.
	 * arg1 ORs the parent type with the device number shifted left by 16, since << binds tighter
	 * than |.
	 */
	private void sendRelayEnd(int command, long deadline) {
		Log.v("EcgWorker", "relayEnd " + command);
		Message msg = mHandler.obtainMessage();
		msg.what = 300;
		msg.arg1 = BFactory.getParentType(BFactory.getDeviceNum(getDeviceType()))
				| BFactory.getDeviceNum(getDeviceType()) << 16;
		msg.arg2 = command;
		msg.obj = deadline;
		mHandler.sendMessageDelayed(msg, 100);
	}

	private void shortDelay() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private Command buildEcgRequest(int index) {
		Log.v("EcgWorker", "ECG length start index = " + index);
		byte[] buffer = IOUtils.intToByteArray(EcgTimeUtil.toDeviceTime((long) index));
		return new Command(58, buffer);
	}

	/**
	 * Command 57 with the fourth byte set to 1, the interval EcgBeat.parse reads from that
	 * position; relay 4 uses it for 1-second heart rates, and buildStopCommand sets 60 for relay
	 * 3.
	 */
	private Command buildStartCommand(int index) {
		byte[] buffer = IOUtils.intToByteArray(EcgTimeUtil.toDeviceTime((long) index));
		buffer[3] = 1;
		return new Command(57, buffer);
	}

	private Command buildStopCommand(int index) {
		byte[] buffer = IOUtils.intToByteArray(EcgTimeUtil.toDeviceTime((long) index));
		buffer[3] = 60;
		return new Command(57, buffer);
	}

	private Command buildIndexCommand(short index) {
		return new Command(15, IOUtils.shortToByteArray(index));
	}

	@Override
	public Command onNextOperation(Reply reply) {
		Command r = null;

		// Every reply, in any state, goes to the handler 100 ms later as message 200 with its
		// status and detail.
		Message msg = mHandler.obtainMessage();
		msg.what = 200;
		msg.arg1 = BFactory.getDeviceNum(DeviceType.HOLTER);
		msg.arg2 = reply.command;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("status", reply.status);
		map.put("detail", reply.detail);
		msg.obj = map;
		int timeout = 100;
		mHandler.sendMessageDelayed(msg, timeout);
		Log.v("EcgWorker", "onNextOperation next command = " + reply.command);
		// Reply 10 returns the worker to idle, so the switch below sends nothing.
		if (reply.command == 10) {
			mRelayState = 0;
			buildVrgCommand(0);
		}
		Log.v("EcgWorker", "onNextOperation mCurrentRelay = " + mRelayState);
		switch (mRelayState) {

		case 1: {
			switch (reply.command) {
			case 15:
				EcgRecordHeader[] result = null;
				if( 0 < reply.status ){
					result = null;
				} else {
					result = EcgRecordHeader.parseAll(reply.detail,0, reply.detail.length);
				}
				short id = lastRecordId(result);
				if (id == -1){
					sendRelayEnd(15,0);
					mRelayState = 0;
				} else {
					r = buildIndexCommand(id);
					shortDelay();
				}
				break;
			default:
				break;
			}
		}
			break;
		case 2: {
			switch (reply.command) {
			case 56: {
				HeartRateRecord[] result = null;
				if( 0 < reply.status ){

				}else {
					result = HeartRateRecord.parse(reply.detail,0, reply.detail.length);
				}
				int ret = validateBatch(result);
				// A failed or short batch ends the heart-rate list and moves straight on to
				// 60-second heart rates from time 0.
				if (ret == -1) {
					sendRelayEnd(56,0);
					mRelayState = 3;
					r = buildStopCommand(0);
					break;
				}
				r = buildHeartRateRequest();
				shortDelay();
			}
				break;
			default:
				break;
			}
		}
			break;
		case 3: {
			switch (reply.command) {
			case 57: {

				EcgBeat[] result = null;
				if( 0 < reply.status ){

				}else {
					result = EcgBeat.parse(reply.detail,0, reply.detail.length);
				}
				int ret = checkBeats(result);
				// -1 posts the end with deadline 0, and -2 waits for another reply; both return no
				// command and leave the state at 3.
				if (ret == -1) {
					sendRelayEnd(57,0);
					break;
				} else if (ret == -2) {
					break;
				}
				r = buildStopCommand(ret);
				shortDelay();
			}
				break;
			default:
				break;
			}
		}
			break;
		case 4: {
			switch (reply.command) {
			case 57: {

				EcgBeat[] result = null;
				if( 0 < reply.status ){

				}else {
					result = EcgBeat.parse(reply.detail,0, reply.detail.length);
				}
				int ret = checkBeats(result);
				if (ret == -1) {
					// The 1-second relay reports its end as 157, unlike the 60-second relay's 57,
					// and passes mHrDeadLine.
					sendRelayEnd(157,mHrDeadLine);
					break;
				} else if (ret == -2) {
					break;
				}
				r = buildStartCommand(ret);
				shortDelay();
			}
				break;
			default:
				break;
			}
		}
			break;
		case 5: {
			switch (reply.command) {
			case 58: {
				
				Log.v("EcgWorker", "onNextOperation ecg status = " + reply.status);
				EcgSlice result = null;
				if( 0 < reply.status ){

				}else {
					result = EcgSlice.parse(reply.detail,0, reply.detail.length);
				}
				
				Log.v("EcgWorker", "onNextOperation ecg slice = " + result);
				// Slices older than mEcgNextTime get no new request; a null slice still retries at
				// mEcgNextTime.
				if (result == null
						|| EcgTimeUtil.toMillis(result.timestamp) >= mEcgNextTime){
					do {
						int ret = computeNextIndex(result);
						Log.v("EcgWorker", "onNextOperation ecg next = " + ret);
						if (ret == -1) {
							sendRelayEnd(58,mEcgDeadLine);
							break;
						}
						r = buildEcgRequest(ret);
						shortDelay();
						Log.v("EcgWorker", "onNextOperation ecg next request = "
								+ r);
					} while (false);
				}
			}
				break;
			default:
				break;
			}
		}
			break;
		case 6: {
			switch (reply.command) {
			case 54:
				// Only successful VRG replies count down. Once the count drops below zero and a
				// start time is set, the worker leaves VRG and requests ECG from mEcgNextTime;
				// with the default of 5, the sixth success switches.
				if (reply.status == 0) {
					mVrgTimes--;
					if (mVrgTimes < 0 && mEcgNextTime > 0) {
						mRelayState = 5;
						r = buildEcgRequest((int) mEcgNextTime);
						shortDelay();
					}
					Log.v("EcgWorker","onNextOperation RELAY_ECG_VRG mVRGTimes = " + mVrgTimes);
				}
				break;
			case 58:
				if (reply.status == 0) {
					EcgSlice result = EcgSlice.parse(reply.detail,0,reply.detail.length);
					int id = computeNextIndex(result);
					if (id == -1) {
						sendRelayEnd(58,mEcgDeadLine);
					}
					Log.v("EcgWorker", "onNextOperation RELAY_ECG_VRG  xx ECG next=" + id);	
				}
				// Any 58 reply here, successful or not, is followed by another VRG command with 0
				// seconds, even after a relay end was posted.
				r = buildVrgCommand(0);
				break;
			default:
				break;
			}
		}
			break;
		default:
			break;
		}
		return r;
	}

	@Override
	public byte[] pack(Command command) {
		if (command.code == 54) {
			int count = IOUtils.byteArrayToInt(command.data,0);
			long deadline = EcgTimeUtil.toMillis(count);
			Log.v("EcgWorker", "mdVRG send =" + (int) (deadline / 1000));
		}
		return mProtocol.pack(command);
	}

	@Override
	public Reply[] unpack(int type, byte[] data) {
		return mProtocol.unpack(type, data);
	}

	/**
	 * Keys are applied in order: cancelRelay, relay, hrDeadLine, ecgDeadLine, vrgTimes. So a relay
	 * code overrides a cancel, ecgDeadLine forces relay 5 unless relay 54 was given, and vrgTimes
	 * overrides the count of 5 set by relay 54.
	 */
	@Override
	public void onPrevOperatrion(HashMap<String, Object> config) {
		if (config == null) {
			return;
		}
		Integer relay = null;
		if ((Integer) config.get("cancelRelay") != null) {
			mRelayState = 0;
		}
		relay = (Integer) config.get("relay");
		if (relay != null) {
			switch (relay) {
			case 56:
				mRelayState = 2;
				break;
			case 57:
				mRelayState = 4;
				break;
			case 58:
				mRelayState = 5;
				break;
			case 15:
				mRelayState = 1;
				break;
			case 54:
				mRelayState = 6;
				mVrgTimes = 5;
				break;
			default:
				break;
			}
		}
		Long ll = (Long) config.get("hrDeadLine");
		if (ll != null) {
			mHrDeadLine = ll;
		}
		ll = (Long) config.get("ecgDeadLine");
		if (ll != null) {
			if (relay == null || relay.intValue() != 54) {
				mRelayState = 5;
			}
			mEcgDeadLine = ll;
			// A deadline of 100,000 ms gives a first ECG start of 69,000 ms.
			mEcgNextTime = mEcgDeadLine - 31000;
		}
		ll = (Long) config.get("vrgTimes");
		if (ll != null) {
			mVrgTimes = ll;
		}

	}
}
