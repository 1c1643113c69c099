/*
 * Encodes commands into byte frames for the ECG device and decodes its replies. pack picks the
 * payload rules for a Command's code and hands the bytes to buildFrame, which lays out the header,
 * command id, sequence nibbles, one-byte length, payload and checksum. unpack appends each
 * received chunk to receiveBuffer, whose filled length bufferLength persists between calls. It
 * then repeatedly validates the frame at the head with checkFrame, turns each good frame into a
 * Reply via extractPayload and shifts the remaining bytes forward. getExpiration, isIgnore and
 * isValid give per-command timing and filtering answers, and sendSeq and recvSeq are static, so
 * every instance shares them.
 */
package com.sellarel.mcloud.background.ecg;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.util.IOUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EcgProtocal {

	/**
	 * 指令
	 * 
	 */
	public static final class CMD {

		/**
		 * Command ids are written as-is into frame byte 1 and compared with reply byte 1, so each
		 * must fit in a signed byte; the largest value here is 102.
		 */
		public static final byte IDLE = 0;// 空闲
		public static final byte INITIAL = 1;// 初始化
		public static final byte SET_TIME = 2;// 设置时间

		public static final byte CONFIRM_NETWORK = 3;// 网络确认
		public static final byte CONFIRM_SOCKET = 4;// SOCKET确认

		public static final byte SET_WINDOW_LEN = 5;// 设置窗长
		public static final byte QUERY_SDCARD_ROOM = 8;// 查询SD卡信息
		public static final byte QUERRY_BUTTERY = 9;// 查询电池电量

		/* 开始监护 */
		public static final byte START_MONITOR = 10;
		/* 解除监护 */
		public static final byte STOP_MONITOR = 11;

		public static final byte CONFIG_PATIENT_BASE_INFO = 12;// 配置病人基本信息
		public static final byte CONFIG_PATIENT_EXT_INFO = 13;// 配置病人补充信息

		public static final byte FILE_BROWSE = 15; // 浏览文档
		public static final byte FILE_OPEN = 16; // 打开文档
		public static final byte FILE_CLOSE = 17; // 关闭文档

		/* 取得最新心电事件个数 */
		public static final byte FECTH_LATEST_EVENTS = 51;
		/* 取得最新心率信息 */
		public static final byte FECTH_LATEST_HEART_RATE = 52;
		/* 取得最新一段心电资料 */
		public static final byte FECTH_LATEST_ECG = 53;
		/* 取得最新心电VRG */
		public static final byte FECTH_LATEST_VRG = 54;
		/* 取得最新心电VR */
		public static final byte FECTH_LATEST_VR = 55;
		/* 取得历史心电事件 */
		public static final byte FECTH_HISTORY_EVENTS = 56;
		/* 取得历史心率 */
		public static final byte FECTH_HISTORY_HEART_RATE = 57;
		/* 取得历史心电 */
		public static final byte FECTH_HISTORY_ECG = 58;
		/* 取得历史RR间期 */
		public static final byte FECTH_HISTORY_RR = 59;

		// 向'控制盒'发指令不需要回复确认。
		public static final byte SET_UNCONFIRTABLE = 60;

		public static final byte SET_HEART_RATE_LIMIT = 100;
		public static final byte SET_CURRENT_CHANEL = 101;
		public static final byte SET_ELECTRODE_MODE = 102;

		/**
		 * The exception and fatal codes below have no case in pack, so packing a Command with one
		 * of them returns null.
		 */
		public static final byte EXCEPTION1 = 30;// 串口，管道，SD卡问题
		public static final byte EXCEPTION2 = 31;// 信号质量异常
		public static final byte EXCEPTION3 = 32;// 取病人基本信息或病人扩展信息时错误
		public static final byte EXCEPTION4 = 33;// 文件系统错误
		public static final byte EXCEPTION5 = 34;// socket建立错误
		public static final byte EXCEPTION6 = 35;// 描述文件内容有误
		public static final byte EXCEPTION_FILE = 36;

		public static final byte EXCEPTION8 = 37;// 电量不足
	
		public static final byte EXCEPTION9 = 38; // UDP发送异常
		public static final byte EXCEPTION10 = 39; // SDCARD满

		/* 致命错误 */
		public static final byte FATAL_EXCEPTION_NO_RESPONSE = 42;// 长时间无回应
		public static final byte FATAL_EXCEPTION_FORMAT = 40;// 格式有误
		public static final byte FATAL_EXCEPTION_FILE_SYSTEM = 41;// 文件系统错误

	}

	/**
	 * checkFrame returns ERROR_READ_INCOMPLETE when too few bytes are buffered and
	 * ERROR_OUTPUT_SOCKET_BROKEN on a checksum mismatch; a bad first byte gives a bare -1, which
	 * has the same value as ERROR_READ_TIMEOUT.
	 */
	public static final int ERROR_READ_TIMEOUT = -1;
	public static final int ERROR_READ_INCOMPLETE = -2;
	public static final int ERROR_OUTPUT_SOCKET_BROKEN = -3;
	public static final int ERROR_INPUT_SOCKET_BROKEN = -4;
	public static final int ERROR_COMMAND_QUEUE_BROKEN = -5;
	public static final int ERROR_HEADER_MARK = -6;
	public static final int ERROR_NS_NR_UNMATCH = -7;
	public static final int ERROR_SIZE_UNMATCH = -8;
	public static final int ERROR_CHECK = -9;

	public static final int TIME_OUT_TICKS = 100;

	/**
	 * Static, so every EcgProtocal instance reads the same values; buildFrame packs both into byte
	 * 2, and checkFrame compares the high nibble of a reply's byte 2 with recvSeq.
	 */
	private static byte sendSeq = 0;
	private static byte recvSeq = 0;

	/**
	 * Holds received bytes not yet consumed as frames, starting at index 0; unpack enlarges it
	 * when a chunk would overflow it and never shrinks it.
	 */
	private byte[] receiveBuffer = new byte[2 * 1024];
	private EcgLogReporter logReporter = EcgLogReporter.getInstance();

	/**
	 * 获取负载长度
	 */
	private int getPayloadLength(byte[] buffer) {

		short len = IOUtils.signedConvertToUnsigned(buffer[3]);

		return len;
	}

	/**
	 * 校验
	 */
	private int checkFrame(byte[] buffer, int validLength) {

		// Checks run in the order header, length, checksum, so the checksum loop never sums bytes
		// that have not arrived yet.
		int unsignedValue = IOUtils.signedConvertToUnsigned(buffer[0]);
		// header mark mismatch
		if (unsignedValue != 108) {
			Log.e("processor", "header");
			return -1;
		}

		// The high nibble of byte 2 is the peer's sequence number; a mismatch with recvSeq is only
		// logged and does not reject the frame.
		byte ns = (byte) ((buffer[2] >>> 0x04) & 0x0f);

		Log.d("processor", "NS = " + ns + "mNR=" + recvSeq);
		if (ns != recvSeq) {
			Log.e("processor", "NS NR ");
		}

		short payloadLength = IOUtils.signedConvertToUnsigned(buffer[3]);

		// A complete frame is 4 leading bytes, the payload and 1 checksum byte; with payload
		// length 2, at least 7 valid bytes are needed, otherwise the frame must wait for more
		// data.
		if (validLength < payloadLength + 5) {
			Log.e("processor", "length =" + validLength + ", len="
					+ (payloadLength + 5));

			return ERROR_READ_INCOMPLETE;
		}

		// Sums bytes 0 through payloadLength+3 as unsigned values; only the low 8 bits, passed
		// through IOUtils.getComplement, are compared with the byte right after the payload.
		long total = 0;
		for (int i = 0; i < payloadLength + 4; i++) {
			unsignedValue = IOUtils.signedConvertToUnsigned(buffer[i]);
			total += unsignedValue;
		}

		byte check = (byte) (total & 0xFF);
		check = IOUtils.getComplement(check);
		if (check != buffer[payloadLength + 4]) {
			Log.e("EcgIO", "check = " + check + ", slave check = "
					+ buffer[payloadLength + 4]);
			return ERROR_OUTPUT_SOCKET_BROKEN;
		}
		return 0;
	}

	/**
	 * Build a command frame.
	 */
	private byte[] buildFrame(byte command, byte[] payload) {

		Log.v("EcgIO", "send data=" + sendSeq + "mNR =" + recvSeq);

		long total = 0;
		byte check = 0;

		// A null payload produces a 5-byte frame whose length byte is 0.
		int length = payload == null ? 0 : payload.length;

		// Frame size is payload plus 5: header, command, sequence byte, length byte and trailing
		// checksum; the length is stored in one byte, so it describes payloads of up to 255 bytes.
		byte[] buffer = new byte[1 + 4 + length];

		/* header */
		buffer[0] = (byte) 0xC6;

		/* command */
		buffer[1] = command;

		// The send sequence goes in the high nibble and the receive sequence in the low nibble;
		// only the low 4 bits of each are kept, so values wrap modulo 16.
		buffer[2] = (byte) (((sendSeq & 0x0f) << 4) | (recvSeq & 0x0F));

		/* payload length */
		buffer[3] = (byte) length;

		if (payload != null) {
			System.arraycopy(payload, 0, buffer, 4, payload.length);
		}

		// The checksum covers every byte before it, header included, which is the same range
		// checkFrame recomputes on a received frame.
		for (int i = 0; i < 4 + length; i++) {
			int temp = IOUtils.signedConvertToUnsigned(buffer[i]);
			total += temp;
		}
		check = IOUtils.getComplement((byte) total);
		Log.v("processor", "check = " + (byte) ((byte) total + check));
		/* check at last */
		buffer[length + 4] = check;

		return buffer;
	}

	/**
	 * extract payload
	 */
	private byte[] extractPayload(byte[] responseBuffer, int validLength) {

		byte[] payload = null;

		// Runs checkFrame again, so a frame that fails the header, length or checksum test yields
		// null rather than a partial payload.
		int errorCode = checkFrame(responseBuffer, validLength);

		if (errorCode != 0) {
			return payload;
		}

		if (validLength < 4) {

			return payload;

		}

		int len = getPayloadLength(responseBuffer);
		// A zero-length payload also returns null, so Reply.detail is null both for empty frames
		// and for rejected ones.
		if (len > 0) {
			payload = new byte[len];
			System.arraycopy(responseBuffer, 4, payload, 0, len);
		}
		return payload;

	}

	private int bufferLength;

	public EcgProtocal() {
	}

	/**
	 * 获取命令过期时间
	 */
	public int getExpiration(int cmdId) {
		int interval = 1500;
		// START_MONITOR and STOP_MONITOR get 2000; every other command keeps 1500.
		switch (cmdId) {
		case CMD.START_MONITOR:
		case CMD.STOP_MONITOR:
			interval = 2000;
			break;

		}
		return interval;
	}

	// 按需设定发送过滤策略
	public boolean isIgnore(int cmdId, int cmdRepId) {

		// Returns true only for an unrequested FECTH_LATEST_VRG reply: cmdId 53 with cmdRepId 54
		// gives true, while 54 with 54, or 53 with 52, gives false.
		if (cmdId == cmdRepId) {
			return false;
		}

		if (cmdRepId == CMD.FECTH_LATEST_VRG) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isValid(int currentPkgNr, int recvPkgNr) {
		// Accepts a received package number that is above 35, zero, or equal to the current one;
		// with current 3, a received 3, 0 or 36 is valid and a received 5 is not.
		if (recvPkgNr > 35 || currentPkgNr == recvPkgNr || recvPkgNr == 0) {
			return true;
		} else {
			return false;
		}
	}

	public byte[] pack(Command cmd) {

		// Codes without a case, and payloads of the wrong length for a case that checks one, leave
		// result null, so callers must handle a null frame.
		int cmdId = cmd.code;
		byte[] result = null;
		byte[] payload = cmd.data;

		switch (cmdId) {

		case CMD.IDLE:
			result = this.buildFrame(CMD.IDLE, null);
			break;

		case CMD.FILE_OPEN:
			if (payload != null && payload.length == 2) {
				result = this.buildFrame(CMD.FILE_OPEN, payload);
			}
			break;

		case CMD.CONFIRM_NETWORK:
			result = this.buildFrame(CMD.CONFIRM_NETWORK, null);
			break;

		case CMD.QUERRY_BUTTERY:
			result = this.buildFrame(CMD.QUERRY_BUTTERY, null);
			break;

		case CMD.FILE_CLOSE:
			if (payload != null && payload.length == 2) {
				result = this.buildFrame(CMD.FILE_CLOSE, payload);
			}
			break;

		case CMD.CONFIRM_SOCKET:
			result = this.buildFrame(CMD.CONFIRM_SOCKET, null);
			break;

		case CMD.FILE_BROWSE:
			if (payload != null && payload.length == 2) {
				result = this.buildFrame(CMD.FILE_BROWSE, payload);
			}
			break;

		case CMD.START_MONITOR: {

			// START_MONITOR and STOP_MONITOR ignore cmd.data and always send the single byte 1.
			result = this.buildFrame(CMD.START_MONITOR, new byte[] { 1 });
		}
			break;
		case CMD.STOP_MONITOR:
			result = this.buildFrame(CMD.STOP_MONITOR, new byte[] { 1 });
			break;
		case CMD.INITIAL:

			result = this.buildFrame(CMD.INITIAL, null);

			break;

		case CMD.QUERY_SDCARD_ROOM:

			result = this.buildFrame(CMD.QUERY_SDCARD_ROOM, null);
			break;

		// 设置标识时间
		case CMD.SET_TIME:

			// Each command that carries a payload requires an exact length (7 here); a null
			// payload or any other size builds nothing.
			if (payload != null && payload.length == 7) {
				result = this.buildFrame(CMD.SET_TIME, payload);
			}
			break;

		// 设置心电记录窗长
		case CMD.SET_WINDOW_LEN:

			if (payload != null && payload.length == 1) {
				result = this.buildFrame(CMD.SET_WINDOW_LEN, payload);
			}

			break;

		case CMD.CONFIG_PATIENT_BASE_INFO: {

			if (payload != null && payload.length == 26) {
				result = buildFrame(CMD.CONFIG_PATIENT_BASE_INFO, payload);
			}
		}

			break;

		// 配置病人扩展信息
		case CMD.CONFIG_PATIENT_EXT_INFO:

			// 病历编号(10 bytes)+ 床号(10 bytes)+病人情况(1 bytes)
			if (payload != null && payload.length == 21) {

				result = buildFrame(CMD.CONFIG_PATIENT_EXT_INFO, payload);
			}

			break;

		// 获取心电事件
		case CMD.FECTH_HISTORY_EVENTS:

			if (payload != null && payload.length == 4) {
				result = this.buildFrame(CMD.FECTH_HISTORY_EVENTS, payload);
			}

			break;

		// 获取心率
		case CMD.FECTH_HISTORY_HEART_RATE:

			// 发射频度(MSB,LSB)
			// 时标ID(1 bytes)
			// 心电数据格式(1 bytes)
			if (payload != null && payload.length == 4) {

				result = buildFrame(CMD.FECTH_HISTORY_HEART_RATE, payload);
			}

			break;

		// 获取心电事件
		case CMD.FECTH_LATEST_EVENTS:

			result = this.buildFrame(CMD.FECTH_LATEST_EVENTS, null);

			break;

		// 获取心电
		case CMD.FECTH_LATEST_ECG:

			if (payload != null && payload.length == 4) {
				result = this.buildFrame(CMD.FECTH_LATEST_ECG, payload);
			}
			break;

		case CMD.FECTH_HISTORY_ECG:

			if (payload != null && payload.length == 4) {
				result = this.buildFrame(CMD.FECTH_HISTORY_ECG, payload);
			}
			break;
		case CMD.FECTH_LATEST_HEART_RATE: {
			result = this.buildFrame(CMD.FECTH_LATEST_HEART_RATE, null);
		}

			break;

		case CMD.SET_UNCONFIRTABLE: {

			if (payload != null && payload.length == 3) {
				result = this.buildFrame(CMD.SET_UNCONFIRTABLE, payload);
			}
		}

			break;
		case CMD.FECTH_LATEST_VR: {
			if (payload != null && payload.length == 4) {
				result = this.buildFrame(CMD.FECTH_LATEST_VR, payload);
			}
		}

			break;

		case CMD.FECTH_LATEST_VRG: {

			if (payload != null && payload.length == 4) {
				result = this.buildFrame(CMD.FECTH_LATEST_VRG, payload);
			}

		}

			break;

		// 获取RR序列
		case CMD.FECTH_HISTORY_RR: {
			if (payload != null && payload.length == 2) {
				result = this.buildFrame(CMD.FECTH_HISTORY_RR, payload);
			}
		}
			break;

		// 心电自动报警设置

		case CMD.SET_HEART_RATE_LIMIT: {

			if (payload != null && payload.length == 1) {
				result = this.buildFrame(CMD.SET_HEART_RATE_LIMIT, payload);
			}
		}

			break;

		case CMD.SET_CURRENT_CHANEL:

			if (payload != null && payload.length == 1) {
				result = this.buildFrame(CMD.SET_CURRENT_CHANEL, payload);
			}

			break;

		// ECG 连接方式设置
		case CMD.SET_ELECTRODE_MODE: {

			if (payload != null && payload.length == 1) {
				result = this.buildFrame(CMD.SET_ELECTRODE_MODE, payload);
			}
		}
			break;
		}

		return result;
	}

	public Reply[] unpack(int cmd, byte[] buffer) {

		/* accumulate buffer */
		if (bufferLength + buffer.length > receiveBuffer.length) {
			// Grows receiveBuffer to exactly the needed size, so the new chunk can be appended
			// after bytes left over from earlier calls.
			receiveBuffer = Arrays.copyOf(receiveBuffer, bufferLength
					+ buffer.length);
		}
		System.arraycopy(buffer, 0, receiveBuffer, bufferLength, buffer.length);
		bufferLength += buffer.length;
		int errorCode = 0;

		Log.v("EcgIO", "recv for cmd =" + cmd + "bufferLen = " + bufferLength
				+ ", recv =" + IOUtils.cmdToString(receiveBuffer, bufferLength));
		Reply reply;
		List<Reply> replys = new ArrayList<Reply>();
		// Each pass handles the frame at index 0; a good frame is removed and the loop repeats
		// while bytes remain, and any other outcome ends the loop.
		do {
			errorCode = checkFrame(receiveBuffer, bufferLength);
			// header mark mismatch
			if (errorCode == -1) {

				logReporter
						.logCommandRecv("[error: not start with C6]："
								+ IOUtils.cmdToString(receiveBuffer,
										bufferLength));

				// A bad first byte discards everything buffered, because no frame boundary can be
				// found in it.
				Arrays.fill(receiveBuffer, (byte) 0);
				bufferLength = 0;
				Log.e("EcgIO", "recv for cmd =" + cmd + "failed = " + errorCode);

				break;
			}
			// An incomplete frame keeps its bytes in receiveBuffer, so the next unpack call can
			// complete it.
			if (errorCode == ERROR_READ_INCOMPLETE) {
				Log.e("EcgIO", "recv for cmd =" + cmd + "failed = " + errorCode);
				break;
			}

			logReporter.logCommandRecv(receiveBuffer[1]
					+ "	"
					+ IOUtils.cmdToString(receiveBuffer,
							bufferLength));

			if (errorCode == ERROR_OUTPUT_SOCKET_BROKEN) {
				logReporter.logCommandRecv("[error] check err");

				// On a checksum failure the whole buffer is dropped if the frame's command differs
				// from the one awaited; if it matches, only that frame's 5+payload bytes are
				// removed and the rest moves to the front. No Reply is produced in either case.
				if (cmd != receiveBuffer[1]) {
					Arrays.fill(receiveBuffer, (byte) 0);

					bufferLength = 0;
					Log.e("EcgIO", "recv for cmd =" + cmd + "failed = "
							+ errorCode);
				} else {

					int payloadLength = getPayloadLength(receiveBuffer);
					bufferLength = bufferLength - 4 - 1 - payloadLength;
					if (bufferLength < 0) {
						bufferLength = 0;
					}
					System.arraycopy(receiveBuffer,
							4 + 1 + payloadLength, receiveBuffer, 0,
							bufferLength);

					Log.e("EcgIO", "recv for cmd =" + cmd + "failed = "
							+ errorCode + "return cmd="
							+ receiveBuffer[1]);

				}
				break;
			} else {

				Log.v("EcgIO", "recv for cmd =" + cmd + "bufferLen = "
						+ bufferLength + ", recv content="
						+ IOUtils.cmdToString(receiveBuffer, bufferLength));

				/* extract data from check correct buffer */
				int payloadLength = getPayloadLength(receiveBuffer);

				byte[] payloadBuffer = extractPayload(receiveBuffer,
						bufferLength);

				reply = new Reply();

				reply.command = receiveBuffer[1];
				reply.status = 0;
				// A reply whose command byte is 0 is credited to the awaited cmd with status 1;
				// any other command byte keeps its own id with status 0.
				if (reply.command == 0) {
					reply.command = cmd;
					reply.status = 1;
				}

				reply.detail = payloadBuffer;

				int detailSize = (reply.detail == null) ? 0
						: reply.detail.length;
				Log.v("EcgIO", "send command reply cmd = " + reply.command + "["
						+ detailSize + "]for cmd = " + cmd);
				replys.add(reply);

				// Consumes one frame of 5+payloadLength bytes; 14 buffered bytes holding two
				// frames with 2-byte payloads leave 7 after the first pass and 0 after the second,
				// which ends the loop with two replies.
				bufferLength = bufferLength - 4 - 1 - payloadLength;

				if (bufferLength <= 0) {
					bufferLength = 0;
					break;
				}
				Log.v("EcgIO", "reply cmd = " + reply.command + "for cmd = "
						+ cmd);

				// Moves the unconsumed bytes to index 0 because checkFrame and getPayloadLength
				// always read from the start of receiveBuffer.
				System.arraycopy(receiveBuffer, 4 + 1 + payloadLength,
						receiveBuffer, 0, bufferLength);

			}

		} while (errorCode == 0);

		Reply[] results = new Reply[0];

		// Returns null rather than an empty array when this call decoded no frame.
		return replys.size() > 0 ? replys.toArray(results) : null;
	}

}
