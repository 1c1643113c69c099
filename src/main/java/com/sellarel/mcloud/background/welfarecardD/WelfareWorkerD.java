/*
 * Runs a repeating card-read loop by sending the protocol's frames through the base channel and
 * choosing each next command from the reply. sendTo admits command 2 to start the loop and 3 to
 * stop it. onNextOperation then steps through 102 to 107, collecting code, name and id payloads,
 * and reports them through the handler as one joined result. It then pauses and restarts from 101
 * while the loop flag is still set. A failed reply also restarts from 101, and uninit clears both
 * the flag and the state.
 */
package com.sellarel.mcloud.background.welfarecardD;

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
import java.util.regex.Pattern;

public class WelfareWorkerD extends BaseChannel {

	private static int DEVICE_CODE = 0x68;

	/**
	 * Loop flag: command 2 sets it, and command 3 or uninit clears it; onNextOperation chains
	 * further commands only while it is set.
	 */
	private boolean running2;

	/**
	 * 0 when idle, otherwise the code of the last command sent in the cycle.
	 */
	private int state;

	private WelfareProtocol protocol;
	/**
	 * These payloads are gathered over one cycle and cleared when a cycle moves to step 102.
	 */
	private byte[] userId;
	private byte[] userCode;
	private byte[] userName;
	/**
	 * Kept here for sendResult as well as being passed to the base class.
	 */
	private Handler handler = null;

	public WelfareWorkerD(Handler handler, Connection connection) {
		super(handler, connection);
		protocol = new WelfareProtocol();
		running2 = false;
		state = 0;
		userId = null;
		userCode = null;
		userName = null;
		this.handler = handler;
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.WELFARE_CARD2;
	}

	@Override
	public boolean isValid(int deviceCode, int serviceType) {
		return protocol.matchesCommand(deviceCode, serviceType);
	}

	@Override
	public int getExpiration(int command) {
		return protocol.getTimeout(command);
	}

	@Override
	public int sendTo(int what, HashMap<String, Object> obj) {
		Log.v("ClientWoker", "send wel_cmd = " + what + ", state = " + state);
		if (!running2) {
			switch (what) {
			// 持续获取福利卡信息
			case 2:
				running2 = true;
				break;
			case 3:
				return -1;
			}
		} else if (running2) {
			switch (what) {
			case 3:
				running2 = false;
				break;
			default:
				return -1;
			}
		} else {
			return -1;
		}
		return super.sendTo(what, obj);
	}

	@Override
	public int uninit() {
		running2 = false;
		state = 0;
		return super.uninit();
	}

	@Override
	public byte[] pack(Command command) {
		return protocol.getFrameFor(command);
	}

	@Override
	public Reply[] unpack(int rwCode, byte[] buf) {
		return protocol.parseFrames(rwCode, buf);
	}

	@Override
	public void onPrevOperatrion(HashMap<String, Object> obj) {
	}

	@Override
	public Command onNextOperation(Reply reply) {
		Command command = null;
		Log.v("ClientWoker", "recv wel_cmd = " + reply.command + ", status = "
				+ reply.status + ", state=" + running2 + "runstate=" + state
				+ ", content =" + IOUtils.bytesToHexString(reply.detail));
		// Replies tagged -1 are passed on to the handler and nothing more is sent.
		if (reply.command == -1) {
			sendResult(reply.command, reply.status, reply.detail);
		} else {
			if (reply.status == 0) {
				// Reply 3, or any reply once the loop has stopped, is reported as it is and resets
				// state to 0.
				if (running2 && reply.command != 3) {
					switch (state) {
					// A cycle starts from the reply to 2 on the first start or to 101 on a
					// restart. The 600 ms sleep blocks the calling thread before 102 is sent.
					case 0:
						if (reply.command == 2) {
							command = new Command(102, null);
							userId = null;
							userCode = null;
							userName = null;
							state = 102;
							try {
								Thread.sleep(600);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						break;
					case 101:
						if (reply.command == 101) {
							command = new Command(102, null);
							userId = null;
							userCode = null;
							userName = null;
							state = 102;
							try {
								Thread.sleep(600);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						break;
					case 102:
						if (reply.command == 102) {
							command = new Command(103, null);
							state = 103;
						}
						break;
					case 103:
						if (reply.command == 103) {
							command = new Command(104, null);
							state = 104;
						}
						break;
					case 104:
						// Steps 104 and 105 also report their payloads at once, as code and name.
						if (reply.command == 104) {
							command = new Command(105, null);
							state = 105;
							userCode = reply.detail;
							sendResult(reply.command, reply.status,
									reply.detail);
						}
						break;
					case 105:
						if (reply.command == 105) {
							command = new Command(106, null);
							state = 106;
							userName = reply.detail;
							sendResult(reply.command, reply.status,
									reply.detail);
						}
						break;
					case 106:
						if (reply.command == 106) {
							command = new Command(107, null);
							state = 107;
						}
						break;
					case 107:// 并发结果通知手机
						if (reply.command == 107) {
							// The whole result goes out under command 2, with status from
							// startThreads and detail from stopThreads. After a 1200 ms pause, 101
							// is sent only if the flag is still set.
							userId = reply.detail;
							sendResult(2, startThreads(),
									stopThreads());
							state = 101;
							try {
								Thread.sleep(1200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (running2) {
								command = new Command(101, null);
							} else {
								command = null;
							}
						}
						break;
					default:
						command = null;
						break;
					}
				} else {
					sendResult(reply.command, reply.status, reply.detail);
					state = 0;
				}
			} else {
				// A non-zero status waits 600 ms while looping and then restarts at 101. Either
				// way, the text read failed is reported under command 2.
				Log.v("ClientWoker",
						"onNextOperation failed cmd =  "
								+ reply.command);
				if (running2) {
					try {
						Thread.sleep(600);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (!running2) {
					command = null;
				} else {
					command = new Command(101, null);
					state = 101;
				}
				sendResult(2, reply.status,
						"read failed".getBytes());
			}
		}

		return command;
	}

	/**
	 * Posts message 200 after 100 ms. arg1 is DEVICE_CODE shifted left 16 (0x680000) OR'd with its
	 * parent type, and arg2 is the command.
	 */
	private void sendResult(int command, int status, byte[] content) {
		Message msg = handler.obtainMessage();
		msg.what = 200;
		msg.arg1 = DEVICE_CODE << 16 | BFactory.getParentType(DEVICE_CODE);
		msg.arg2 = command;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("status", status);
		map.put("detail", content);
		msg.obj = map;
		handler.sendMessageDelayed(msg, 100);
	}

	/**
	 * Builds id;code;name, with id and code decoded in the default charset and name in GB2312.
	 * Missing parts are empty, so a cycle that collected nothing gives ;;.
	 */
	private byte[] stopThreads() {
		StringBuffer buff = new StringBuffer();
		buff.append(userId == null ? "" : new String(userId));
		buff.append(";");
		buff.append(userCode == null ? "" : new String(userCode));
		buff.append(";");
		try {
			buff.append(userName == null ? "" : new String(userName, "GB2312"));
			Log.v("ClientWoker", "name = " + (userName == null ? "" : new String(userName, "GB2312")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			buff.append("");
		}
		return buff.toString().getBytes();
	}

	/**
	 * Returns 1 if any part is missing, 2 if id or code has a character other than an ASCII letter
	 * or digit, and 0 otherwise.
	 */
	private int startThreads() {
		if (userId != null && userCode != null && userName != null) {
			if (isAlphanumeric(new String(userId))
					&& isAlphanumeric(new String(userCode))) {
				return 0;
			} else {
				return 2;
			}
		} else {
			return 1;
		}
	}

	/**
	 * The star lets the empty string match.
	 */
	private boolean isAlphanumeric(String str) {
		return Pattern.compile("[a-zA-Z0-9]*").matcher(str).matches();
	}

	/**
	 * Registers this worker with the factory for device code 0x68 on the BT_2 channel, opened
	 * automatically, with that code as its only child type.
	 */
	public static void loadclass() {
		MeasureDeviceInfo info = new MeasureDeviceInfo();
		info.deviceType = DeviceType.WELFARE_CARD2;
		info.deviceNum = DEVICE_CODE;
		info.childTypes = new int[] { DEVICE_CODE };
		info.channelType = BFactory.ChannelType.BT_2;
		info.autoOpen = true;
		info.workerClass = WelfareWorkerD.class;
		BFactory.registerMeasureDevice(info);
	}

}
