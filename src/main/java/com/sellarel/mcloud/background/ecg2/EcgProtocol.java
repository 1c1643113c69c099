/*
 * Turns commands into request frames and the device's byte stream back into Reply objects. encode
 * picks the payload rule for each command code, and buildFrame lays out header 0xC6, code, a
 * one-byte length, the data and a check byte. decode appends incoming bytes to a 2048-byte buffer
 * kept between calls. It then uses checkFrame to find whole frames and extractPayload to copy
 * their data, shifting the rest forward, so a frame split over several reads is joined before it
 * is parsed. The timeout, validity and ignore rules for reply codes are kept here too.
 */
package com.sellarel.mcloud.background.ecg2;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.util.IOUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class EcgProtocol {

	/**
	 * Static, so shared by every instance; recvSeq is compared with the sequence nibble of each
	 * incoming frame, and a mismatch is only logged.
	 */
	private static byte sendSeq = 0;
	private static byte recvSeq = 0;
	/**
	 * Holds bytes received but not yet consumed; bufferLength counts the valid bytes at its start.
	 */
	private byte[] receiveBuffer = new byte[2048];
	private int bufferLength;
	private EcgLogger logger = EcgLogger.getInstance();

	private int getPayloadLength(byte[] raw) {
		return IOUtils.byteArrayToShort(raw, 3);
	}

	/**
	 * Returns 0 for a whole frame whose check byte matches, -1 for a wrong first byte or an
	 * impossible length, -2 when more bytes are needed and -3 when the check byte differs. A reply
	 * is header, code, sequence byte, a length read as a short at offset 3, the payload and one
	 * check byte, so it takes payload length plus 6 bytes.
	 */
	private int checkFrame(byte[] raw, int len) {
		long temp1 = 0;
		byte check = 0;
		int totallen = 0;
		byte sendlock;
		// 应答帧头
		if (IOUtils.signedConvertToUnsigned(raw[0]) != 108) {
			Log.e("processor", "header");
			return -1;
		}
		 sendlock = (byte) ((raw[2] >>> 4) & 0x0F);
		Log.d("processor", "NS = " + sendlock + "mNR=" + recvSeq);
		 if(sendlock != recvSeq){
			Log.e("processor", "NS NR ");
		}
		if (len < 5) {
			return -2;
		}
		int length = getPayloadLength(raw);
		if (length < 0 || length + 5 + 1 > raw.length) {
			Log.e("processor", "payload length " + length);
			return -1;
		}
		totallen = length + 5 + 1;
		if (len < totallen) {
			Log.e("processor", "package length " + len + ",len="
					+ totallen);
			return -2;
		}
		// Example: a payload of 10 gives a 16-byte frame; bytes 0 to 14 are summed as unsigned
		// values, the low byte goes through getComplement and is compared with byte 15.
		for (int i = 0; i < length + 5; i++) {
			temp1 += IOUtils.signedConvertToUnsigned(raw[i]);
		}
		check = (byte) temp1;
		check = IOUtils.getComplement(check);
		//带验证。
		if (check != raw[totallen - 1]) {
			Log.e("EcgIO", "check = " + check + ", slave check = "
					+ raw[totallen - 1]);
			return -3;
		}
		return 0;
	}

	private byte[] buildFrame(byte command, byte[] data) {
		Log.v("EcgIO", "send data=" + sendSeq + "mNR =" + recvSeq);
		// The frame is data length plus 4 bytes: header, code, length, data and check byte; the
		// cast on the next lines keeps only the low 8 bits of data.length.
		byte[] frame = new byte[(data == null ? 0 : data.length) + 3 + 1];
		long check = 0;
		// 请求帧头 0xC6
		frame[0] = (byte) 0xC6;
		frame[1] = command;
		frame[2] = (byte) (data == null ? 0 : data.length);

		if (data != null) {
			System.arraycopy(data, 0, frame, 3, data.length);
		}

		// 计算校验值。
		for (int i = 0; i < frame.length - 1; i++) {
			check += IOUtils.signedConvertToUnsigned(frame[i]);
		}
        check = check & 0xff;
		byte fcheck = (byte) check;
		//补码
		fcheck = IOUtils.getComplement(fcheck);
		// This sum with the check byte only feeds the log line below; the frame stores fcheck.
		check += fcheck;
        check = check & 0xff;
		Log.v("processor", "check = " + (byte) check);
		frame[frame.length - 1] = (byte)fcheck;
		return frame;
	}

	/**
	 * Returns null when checkFrame rejects the buffer or the payload length is zero; otherwise
	 * copies the payload that starts at offset 5.
	 */
	private byte[] extractPayload(byte[] raw, int len) {
		final int length = 4;
		byte[] result = null;
		while (true) {
			int checkret = checkFrame(raw, len);
			if (checkret != 0) {
				break;
			}
			if (len < length) {
				break;
			}
            int l = getPayloadLength(raw);
			if (l > 0) {
				result = new byte[l];
				System.arraycopy(raw, 5, result, 0, l);
			}
			break;
		}
		return result;
	}

	/**
	 * Commands 10, 11 and 53 get 2500 and all others 1500; EcgWorker2.getExpiration passes this
	 * value on.
	 */
	public int getExpirationTime(int command) {
		switch (command) {
		case 10:
		case 11:
		case 53:
			return 2500;
		default:
			return 1500;
		}
	}

	/**
	 * Reply codes 0x1f to 0x23 are always invalid; any other reply is valid when it equals the
	 * command or is 0.
	 */
	public boolean isValidReply(int command, int reply) {
		if (reply > 0x1e && reply < 0x24)
			return false;
		return command == reply ? true : reply == 0;
	}

	/**
	 * Returns null for unknown codes, and for fixed-length codes when data is null or has another
	 * length. Codes 10 and 11 always send the single byte 0x01, and 12 sends data as given.
	 */
	public byte[] encode(Command command) {
		byte[] data = command.data;
		byte[] buffer = null;
		switch (command.code) {
		case 0:
			buffer = buildFrame((byte) 0, null);
			break;
		case 1:
			buffer = buildFrame((byte) 1, null);
			break;
		case 2:
			if (data != null && data.length == 7)
				buffer = buildFrame((byte) 2, data);
			break;
		case 3:
			buffer = buildFrame((byte) 3, null);
			break;
		case 4:
			buffer = buildFrame((byte) 4, null);
			break;
		case 5:
			if (data != null && data.length == 1)
				buffer = buildFrame((byte) 5, data);
			break;
		case 8:
			buffer = buildFrame((byte) 8, null);
			break;
		case 9:
			buffer = buildFrame((byte) 9, null);
			break;
		case 10:
			buffer = buildFrame((byte) 10, new byte[] { 0x01 });
			break;
		case 11:
			buffer = buildFrame((byte) 11, new byte[] { 0x01 });
			break;
		case 12:
			buffer = buildFrame((byte) 12, data);
			break;
		case 15:
			if (data != null && data.length == 2)
				buffer = buildFrame((byte) 15, data);
			break;
		case 16:
			if (data != null && data.length == 2)
				buffer = buildFrame((byte) 16, data);
			break;
		case 17:
			if (data != null && data.length == 2)
				buffer = buildFrame((byte) 17, data);
			break;
		case 21:
			buffer = buildFrame((byte) 21, null);
			break;
		case 22:
			if (data != null && data.length == 41)
				buffer = buildFrame((byte) 22, data);
			break;
		case 51:
			buffer = buildFrame((byte) 51, null);
			break;
		case 52:
			buffer = buildFrame((byte) 52, null);
			break;
		case 53:
			if (data != null && data.length == 4)
				buffer = buildFrame((byte) 53, data);
			break;
		case 54:
			if (data != null && data.length == 4)
				buffer = buildFrame((byte) 54, data);
			break;
		case 55:
			if (data != null && data.length == 4)
				buffer = buildFrame((byte) 55, data);
			break;
		case 56:
			if (data != null && data.length == 4)
				buffer = buildFrame((byte) 56, data);
			break;
		case 57:
			if (data != null && data.length == 4)
				buffer = buildFrame((byte) 57, data);
			break;
		case 58:
			if (data != null && data.length == 4)
				buffer = buildFrame((byte) 58, data);
			break;
		case 59:
			if (data != null && data.length == 2)
				buffer = buildFrame((byte) 59, data);
			break;
		case 60:
			if (data != null && data.length == 3)
				buffer = buildFrame((byte) 60, data);
			break;
		case 100:
			if (data != null && data.length == 1)
				buffer = buildFrame((byte) 100, data);
			break;
		case 101:
			if (data != null && data.length == 1)
				buffer = buildFrame((byte) 101, data);
			break;
		case 102:
			if (data != null && data.length == 1)
				buffer = buildFrame((byte) 102, data);
			break;
		default:
			break;
		}

		return buffer;
	}

	/**
	 * Returns null when data alone exceeds the 2048-byte buffer or when no whole frame was found;
	 * otherwise returns the replies in the order their frames appear.
	 */
	public Reply[] decode(int command, byte[] data) {
		ArrayList receivedReplies = new ArrayList();
		// If the new bytes do not fit after the unconsumed ones, the buffered bytes are dropped
		// and the new data is written from the start.
		if (data.length > receiveBuffer.length - bufferLength) {
			Arrays.fill(receiveBuffer, (byte) 0);
			bufferLength = 0;
			if (data.length > receiveBuffer.length) {
				Log.e("EcgIO", "recv for cmd =" + command + " too long = "
						+ data.length);
				return null;
			}
		}
		System.arraycopy(data, 0, receiveBuffer, bufferLength, data.length);
		bufferLength += data.length;
		Log.v("EcgIO", "recv for cmd =" + command + "bufferLen = "
				+ bufferLength + ", recv ="
				+ IOUtils.cmdToString(receiveBuffer, bufferLength));
		while (true) {
			int ret = checkFrame(receiveBuffer, bufferLength);
			// A bad header or length leaves no way to find the next frame, so the whole buffer is
			// cleared.
			if (ret == -1) {
				// Reset if bad header
				Log.e("EcgIO", "recv for cmd =" + command + "failed = " + ret);
				logger.logReceived("[error: not start with C6]："
						+ IOUtils.cmdToString(receiveBuffer, bufferLength));
				Arrays.fill(receiveBuffer, (byte) 0);
				bufferLength = 0;
				break;
			}
			// A partial frame stays in the buffer and is completed by a later call.
			if (ret == -2) {
				Log.e("EcgIO", "recv for cmd =" + command + "failed = " + ret);
				// Do nothing, continue receiving
				break;
			}
			String log = "" + receiveBuffer[1] + "\t"
					+ IOUtils.cmdToString(receiveBuffer, bufferLength);
			logger.logReceived(log);
			// A frame with a bad check byte is dropped. If its code is not the requested command,
			// everything buffered is cleared. Otherwise only payload plus 6 bytes is removed, the
			// rest is shifted to the front and parsing stops until the next call.
			if (ret == -3) {
				logger.logReceived("[error] check err");
				int payloadLen = getPayloadLength(receiveBuffer);
				if (command != receiveBuffer[1]) {
					Arrays.fill(receiveBuffer, (byte) 0);
					bufferLength = 0;
					Log.e("EcgIO", "recv for cmd =" + command + "failed = "
							+ ret);
					break;
				}
				bufferLength -= payloadLen + 6;// len = len + 5 + 1;
				bufferLength = bufferLength < 0 ? 0 : bufferLength;
				System.arraycopy(receiveBuffer,
						5 + payloadLen + 1, receiveBuffer, 0, bufferLength);
				Log.e("EcgIO", "recv for cmd =" + command + "failed = " + ret + "return cmd="+receiveBuffer[1]);
				break;
			}
			Log.v("EcgIO", "recv for cmd =" + command + "bufferLen = "
					+ bufferLength + ", recv content="
					+ IOUtils.cmdToString(receiveBuffer, bufferLength));
			int len = getPayloadLength(receiveBuffer);
			byte[] raw = extractPayload(receiveBuffer, bufferLength);
			Reply reply = new Reply();
			reply.command = receiveBuffer[1];
			reply.status = 0;
			// A reply with code 0 is reported under the requested command with status 1; other
			// replies keep their own code and status 0.
			if (reply.command == 0) {
				reply.command = command;
				reply.status = 1;
			}
			reply.detail = raw;
			int len2 = reply.detail == null ? 0 : reply.detail.length;
			Log.v("EcgIO", "send command reply cmd = " + reply.command + "["
					+ len2 + "]for cmd = " + command);

			receivedReplies.add(reply);
			// Example: with 20 bytes buffered and a first frame of payload 4, 10 bytes are
			// consumed, the remaining 10 move to offset 0 and the loop tries to parse them.
			bufferLength -= len + 5 + 1;
			if (bufferLength <= 0) {
				bufferLength = 0;
				break;
			}
			Log.v("EcgIO", "reply cmd = " + reply.command + "for cmd = "
					+ command);
			System.arraycopy(receiveBuffer,
					5 + len + 1, receiveBuffer, 0, bufferLength);
			if (ret != 0) {
				break;
			}
		}
		Reply[] replies = null;
		if (receivedReplies.size() > 0) {
			replies = (Reply[]) receivedReplies.toArray(new Reply[0]);
		}
		return replies;
	}

	/**
	 * Only a reply code 54 that differs from the requested command is ignored.
	 */
	public boolean shouldIgnore(int command, int reply) {
		// Receiving a reply with different command but no error and expect
		// the acceptable error: timeout
		if (command != reply && reply == 54) {
			return true;
		}
		return false;
	}
}
