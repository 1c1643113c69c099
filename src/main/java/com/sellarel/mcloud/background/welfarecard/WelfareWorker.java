/*
 * Channel worker that hands framing to WelfareProtocol and drives a fixed chain of card requests,
 * reporting through the Handler given at construction. sendTo gates outgoing codes on connected2:
 * connect opens the session and stop closes it. onNextOperation moves runState through codes 102
 * to 107 on each successful reply, storing reply details in cardKey, holderName and cardId. After
 * 107 it reports a combined result and sends start, whose reply begins the chain again. A failed
 * reply reports "read failed" and restarts from start while connected. loadclass registers the
 * worker with BFactory.
 */
package com.sellarel.mcloud.background.welfarecard;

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
import com.sellarel.mcloud.background.util.IOUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WelfareWorker extends BaseChannel {

	private WelfareProtocol protocol;
	private Handler handler;

	/**
	 * Written by sendTo and uninit and read by onNextOperation; volatile makes each write visible
	 * to other threads.
	 */
	private volatile boolean connected2 = false;
	/**
	 * Holds the code of the last request sent in the chain: 0 when idle and 101 between rounds.
	 */
	private int runState = 0;

	/**
	 * Used both for the registration in loadclass and to build arg1 of every result message.
	 */
	private static int deviceCode = 101;

	/**
	 * Filled from the replies to 107, 104 and 105 respectively, and cleared whenever a new round
	 * starts.
	 */
	private byte[] cardId = null;
	private byte[] cardKey = null;
	private byte[] holderName = null;

	public WelfareWorker(Handler mHandler, Connection connection) {
		super(mHandler, connection);

		handler = null;
		protocol = new WelfareProtocol();

		this.handler = mHandler;
	}

	@Override
	public byte[] pack(Command command) {
		return protocol.pack(command);
	}

	@Override
	public Reply[] unpack(int from, byte[] content) {
		return protocol.unpack(from, content);
	}

	@Override
	public boolean isValid(int from, int to) {
		return protocol.isValid(from, to);
	}

	@Override
	public int getExpiration(int cmd) {
		return protocol.getExpiration(cmd);
	}

	@Override
	public int uninit() {
		// Resetting before super.uninit means a reply that arrives later takes the not-connected
		// branch of onNextOperation.
		connected2 = false;
		runState = 0;
		return super.uninit();
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.WELFARE_CARD;
	}

	/**
	 * While disconnected, connect sets connected2 and is forwarded, stop is dropped with -1, and
	 * other codes are forwarded unchanged. While connected, only stop is forwarded, clearing
	 * connected2 first; everything else returns -1.
	 */
	@Override
	public int sendTo(int to, HashMap args) {

		Log.v("ClientWoker", "send wel_cmd = " + to + ", state = " + runState);

		int ret = -1;

		if (!connected2) {
			switch (to) {
			case WelfareProtocol.DATAURI_COMMAND_CONN: {
				connected2 = true;
				break;
			}
			case WelfareProtocol.DATAURI_COMMAND_STOP: {
				// Do Nothing
				return ret;
			}
			}
		} else {
			if (!connected2)
				return ret;
			switch (to) {
			case WelfareProtocol.DATAURI_COMMAND_STOP: {
				connected2 = false;
				break;
			}
			default: {
				return ret;
			}
			}
		}

		ret = super.sendTo(to, args);
		return ret;
	}

	@Override
	public void onPrevOperatrion(HashMap args) {
	}

	@Override
	public Command onNextOperation(Reply result) {
		Command cmd = null;

		Log.v("ClientWoker", "recv wel_cmd = " + result.command
				+ ", status = " + result.status + ", state=" + connected2
				+ "runstate=" + runState + ", content ="
				+ IOUtils.bytesToHexString(result.detail));

		// A reply with code -1 is passed straight through, with no state change.
		if (result.command == -1) {
			notifyResult(result.command, result.status, result.detail);
		} else {

			if (result.status == 0) {
				// Once disconnected, or on the stop reply, the reply is reported and the chain
				// goes idle.
				if (!connected2 || result.command == WelfareProtocol.DATAURI_COMMAND_STOP) {
					notifyResult(result.command, result.status, result.detail);
					runState = 0;
				} else {
					switch (runState) {
					case 0: {
						if (result.command == WelfareProtocol.DATAURI_COMMAND_CONN) {

							cmd = new Command(WelfareProtocol.CMD_READ_TYPE_A,
									null);
							cardId = null;
							cardKey = null;
							holderName = null;
							runState = WelfareProtocol.CMD_READ_TYPE_A;

							// Waits 600 ms before the first card request. If interrupted, it
							// restores the interrupt flag, drops the command and goes idle.
							try {
								Thread.sleep(600L);
							} catch (InterruptedException e) {
								e.printStackTrace();
								Thread.currentThread().interrupt();
								cmd = null;
								runState = 0;
							}

						}
						break;
					}
					case WelfareProtocol.DATAURI_COMMAND_START: {
						// The start reply sent after a finished round, or after a failure,
						// restarts the chain with the same reset.
						if (result.command == WelfareProtocol.DATAURI_COMMAND_START) {
							cmd = new Command(WelfareProtocol.CMD_READ_TYPE_A,
									null);
							cardId = null;
							cardKey = null;
							holderName = null;
							runState = WelfareProtocol.CMD_READ_TYPE_A;

							try {
								Thread.sleep(600L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						break;
					}
					case WelfareProtocol.CMD_READ_TYPE_A: {
						if (result.command == WelfareProtocol.CMD_READ_TYPE_A) {
							cmd = new Command(WelfareProtocol.CMD_AUTH, null);
							runState = WelfareProtocol.CMD_AUTH;
						}
						break;
					}
					case WelfareProtocol.CMD_AUTH: {
						if (result.command == WelfareProtocol.CMD_AUTH) {
							cmd = new Command(WelfareProtocol.CMD_SET_READ_KEY,
									null);
							runState = WelfareProtocol.CMD_SET_READ_KEY;
						}
						break;
					}
					case WelfareProtocol.CMD_SET_READ_KEY: {
						if (result.command == WelfareProtocol.CMD_SET_READ_KEY) {
							cmd = new Command(WelfareProtocol.CMD_READ, null);
							runState = WelfareProtocol.CMD_READ;
							// The key is kept for the final report and also reported on its own
							// under code 104.
							cardKey = result.detail;

							notifyResult(result.command, result.status,
									result.detail);
						}
						break;
					}
					case WelfareProtocol.CMD_READ: {
						if (result.command == WelfareProtocol.CMD_READ) {
							cmd = new Command(
									WelfareProtocol.CMD_SET_NAME_AUTHKEY, null);
							runState = WelfareProtocol.CMD_SET_NAME_AUTHKEY;
							// Reported on its own under code 105; the raw bytes are decoded as
							// GB2312 only in stopThreads.
							holderName = result.detail;

							notifyResult(result.command, result.status,
									result.detail);
						}
						break;
					}
					case WelfareProtocol.CMD_SET_NAME_AUTHKEY: {
						if (result.command == WelfareProtocol.CMD_SET_NAME_AUTHKEY) {
							cmd = new Command(
									WelfareProtocol.CMD_SET_NAME_READKEY, null);
							runState = WelfareProtocol.CMD_SET_NAME_READKEY;
						}
						break;
					}
					case WelfareProtocol.CMD_SET_NAME_READKEY: {
						if (result.command == WelfareProtocol.CMD_SET_NAME_READKEY) {
							// The status comes from startThreads and the detail from stopThreads,
							// both read after cardId is set. The worker waits 1200 ms, then sends
							// start only if still connected.
							runState = WelfareProtocol.DATAURI_COMMAND_START;
							cardId = result.detail;

							notifyResult(2, startThreads(), stopThreads());

							try {
								Thread.sleep(1200L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							if (connected2)
								cmd = new Command(
										WelfareProtocol.DATAURI_COMMAND_START,
										null);
						}
						break;
					}
					}
				}
			} else {
				// Any nonzero status ends this round: after a 600 ms pause the chain restarts from
				// start, and the failure is reported under code 2.
				Log.v("ClientWoker", "onNextOperation failed" + " cmd =  "
						+ result.command);

				if (connected2) {
					try {
						Thread.sleep(600L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				if (connected2) {
					cmd = new Command(WelfareProtocol.DATAURI_COMMAND_START,
							null);
					runState = WelfareProtocol.DATAURI_COMMAND_START;
				}

				notifyResult(2, result.status, ("read failed").getBytes());
			}
		}
		return cmd;
	}

	/**
	 * arg1 ORs the parent type with deviceCode shifted left 16 bits, so 101 gives 6619136 in the
	 * high half. The message carries a map of status and detail and is posted after 100 ms.
	 */
	private void notifyResult(int cmd, int res, byte[] content) {
		Message msg = handler.obtainMessage();
		msg.what = 200;
		msg.arg1 = BFactory.getParentType(deviceCode) | deviceCode << 16;
		msg.arg2 = cmd;

		HashMap map = new HashMap();
		map.put("status", res);
		map.put("detail", content);

		msg.obj = map;
		handler.sendMessageDelayed(msg, 100L);
	}

	/**
	 * Returns 1 if any of the three values is missing, 2 if the id or key, decoded with the
	 * default charset, holds anything outside A-Z, a-z and 0-9, and 0 otherwise. Empty arrays
	 * pass, because the pattern allows zero characters.
	 */
	private int startThreads() {
		if (cardId == null || cardKey == null || holderName == null)
			return 1;

		if (!isAlphanumeric(new String(cardId))
				|| !isAlphanumeric(new String(cardKey)))
			return 2;

		return 0;
	}

	private boolean isAlphanumeric(String str) {
		Pattern pattern = Pattern.compile("[a-zA-Z0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (isNum.matches())
			return true;
		else
			return false;
	}

	/**
	 * Joins the fields as "id;key;name", with null fields left empty; for example, id "A1", key
	 * "K9" and no name give "A1;K9;". The name is decoded as GB2312 and left out if that charset
	 * is unsupported; the result is encoded with the default charset.
	 */
	private byte[] stopThreads() {
		StringBuffer sb = new StringBuffer();
		sb.append(cardId == null ? "" : new String(cardId));
		sb.append(";");
		sb.append(cardKey == null ? "" : new String(cardKey));
		sb.append(";");
		try {
			sb.append(holderName == null ? "" : new String(holderName,
					"GB2312"));
			Log.v("ClientWoker",
					"name = " + (holderName == null ? "" : new String(holderName, "GB2312")) + "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			sb.append("");
		}
		return sb.toString().getBytes();
	}

	/**
	 * Registers device number 101 as both parent and only child type, on channel type BT_2 with
	 * autoOpen set, naming this class as the worker.
	 */
	public static void loadclass() {
		MeasureDeviceInfo info = new MeasureDeviceInfo();
		info.deviceType = DeviceType.WELFARE_CARD;
		info.deviceNum = deviceCode;
		info.childTypes = new int[] { deviceCode };
		info.channelType = BFactory.ChannelType.BT_2;
		info.autoOpen = true;
		info.workerClass = WelfareWorker.class;
		BFactory.registerMeasureDevice(info);
	}

}
