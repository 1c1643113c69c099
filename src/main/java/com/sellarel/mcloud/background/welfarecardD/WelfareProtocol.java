/*
 * Builds fixed request frames for a card reader and turns its raw replies into Reply objects.
 * getFrameFor maps a command code to one of the static arrays below. parseFrames hands the
 * received bytes to parseReply, which runs checkFrame, finds the 02 00 marker with findFrameStart
 * and copies a payload. A payload is copied only after isWithinFrame confirms it fits in the
 * buffer.
 */
package com.sellarel.mcloud.background.welfarecardD;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.util.IOUtils;

public class WelfareProtocol {

	/**
	 * Each request is a complete byte sequence, and getFrameFor returns these shared arrays
	 * themselves, so writing into one would change it for every later send.
	 */
	public static final byte[] FRAME_START = { 0x02, 0x00, 0x03, (byte) 0xC0,
			0x30, (byte) 0xC1, 0x31, 0x03 };
	public static final byte[] FRAME_QUERY = { 0x02, 0x00, 0x06, 0x00, 0x02,
			(byte) 0xC1, 0x03, 0x02, 0x02, (byte) 0xC0, 0x03 };
	public static final byte[] FRAME_STEP_102 = { 0x02, 0x00, 0x17,
			(byte) 0xC0, 0x31, (byte) 0xF9, 0x00, (byte) 0xA4, 0x04, 0x00,
			0x0F, 0x73, 0x78, 0x31, 0x2E, 0x73, 0x68, 0x2E, (byte) 0xC9,
			(byte) 0xE7, (byte) 0xBB, (byte) 0xE1, (byte) 0xB1, (byte) 0xA3,
			(byte) 0xD5, (byte) 0xCF, (byte) 0xFA, 0x03 };
	public static final byte[] FRAME_STEP_103 = { 0x02, 0x00, 0x0B,
			(byte) 0xC0, 0x31, (byte) 0xF9, 0x00, (byte) 0xA4, 0x02, 0x00,
			0x02, (byte) 0xEF, 0x06, 0x00, 0x45, 0x03 };
	public static final byte[] FRAME_ALT = { 0x02, 0x00, 0x08, (byte) 0xC0,
			0x31, (byte) 0xF9, 0x00, (byte) 0xb2, 0x00, 0x00, 0x00, (byte) 0xBA,
			0x03 };
	public static final byte[] FRAME_STEP_104 = { 0x02, 0x00, 0x08,
			(byte) 0xC0, 0x31, (byte) 0xF9, 0x00, (byte) 0xB2, 0x01, 0x04,
			0x00, (byte) 0xBF, 0x03 };
	public static final byte[] FRAME_STEP_105 = { 0x02, 0x00, 0x08,
			(byte) 0xC0, 0x31, (byte) 0xF9, 0x00, (byte) 0xB2, 0x02, 0x04,
			0x00, (byte) 0xBC, 0x03 };
	public static final byte[] FRAME_STEP_106 = { 0x02, 0x00, 0x0B,
			(byte) 0xC0, 0x31, (byte) 0xF9, 0x00, (byte) 0xA4, 0x02, 0x00,
			0x02, (byte) 0xEF, 0x05, 0x00, 0x46, 0x03 };
	public static final byte[] FRAME_STEP_107 = { 0x02, 0x00, 0x08,
			(byte) 0xC0, 0x31, (byte) 0xF9, 0x00, (byte) 0xB2, 0x07, 0x00,
			0x00, (byte) 0xBD, 0x03 };
	
	/**
	 * Returns null when checkFrame rejects the buffer or a copy would overrun it. When no marker
	 * starts near offset, it returns a Reply whose detail is null.
	 */
	private Reply parseReply(byte[] frame, int offset, int[] used) {
		Reply reply = null;
		Log.v("WelfareProtocal", "recv bytes content= " + IOUtils.bytesToHexString(frame));
		if (!checkFrame(frame)) {
			return null;
		}

		reply = new Reply();
		// The window covers offset to offset+3, so 0x02 must sit at offset, offset+1 or offset+2;
		// fStart is the index of the 0x00, which is why 0 means not found.
		short fStart = findFrameStart(frame, offset, Math.min(offset + 4, frame.length));
		if (fStart > 0 && fStart + 1 < frame.length) {
			// The length is a signed byte, so values of 0x80 and above become negative and
			// isWithinFrame rejects them.
			int length = frame[fStart + 1];
			if (fStart + 4 < frame.length && frame[fStart + 2] == 0x00 && frame[fStart + 3] == 0x00 && frame[fStart + 4] == (byte) 0xF9) {
				// Short form: with the marker at index 1 and length 5, detail is the 2 bytes at
				// indexes 6 and 7. Longer replies read a count byte at fStart+6 and copy that many
				// bytes after it.
				if (length <= 5) {
					if (!isWithinFrame(frame, fStart + 5, length - 3)) {
						return null;
					}
					reply.detail = new byte[length - 3];
					System.arraycopy(frame, (short) (fStart + 5), reply.detail,
							0, length - 3);
				} else {
					if (fStart + 6 >= frame.length) {
						return null;
					}
					int count = (int) frame[(short) (fStart + 6)];
					if (!isWithinFrame(frame, fStart + 7, count)) {
						return null;
					}
					reply.detail = new byte[count];
					System.arraycopy(frame, (short) (fStart + 7), reply.detail,
							0, count);
				}

			} else {
				// 从长度字节开始复制
				if (!isWithinFrame(frame, fStart + 1, length)) {
					return null;
				}
				// The copy starts at the length byte, so detail holds that byte plus the next
				// length-1 bytes.
				reply.detail = new byte[length];
				System.arraycopy(frame, (short) (fStart + 1), reply.detail, 0, length);
			}
		}

		return reply;
	}

	/**
	 * The check is written as from <= length - count so a large count cannot overflow. In a
	 * 10-byte frame, from 7 with count 3 passes and from 8 fails.
	 */
	private boolean isWithinFrame(byte[] frame, int from, int count) {
		return from >= 0 && count >= 0 && from <= frame.length - count;
	}

	// 找出02-00, 除去前面无意义的字符
	private short findFrameStart(byte[] frame, int begin, int end) {
		for (short i = (short) (begin + 1); i < end; i++) {
			if (frame[i - 1] == 0x02 && frame[i] == 0x00) {
				return i;
			}
		}
		return 0;
	}

	private boolean isAckFrame(byte[] frame) {
		return frame != null && frame.length == 3 && frame[0] == 0x03
				&& frame[1] == (byte) 0xC0 && frame[2] == 0x01;
	}

	/**
	 * If no marker is found, fStart stays 0 and byte 1 is read as the length. For 8 bytes with the
	 * marker at 1 and length 3, the test 1 > 8-2-3 is false, so the frame passes.
	 */
	private boolean checkFrame(byte[] frame) {
		short fStart = findFrameStart(frame, 0, frame.length);
		if (fStart > (frame.length - 3))
			return false;
		byte len = frame[fStart + 1];// 数据长度
		if (fStart > (frame.length - 2 - len))
			return false;

		return true;
	}

	/**
	 * Command 3 waits 6000 ms; every other code, unknown ones included, waits 2000 ms.
	 */
	public int getTimeout(int what) {
		switch (what) {
		case 3: {
			return 6 * 1000;
		}
		}

		return 2 * 1000;// 2000ms
	}

	public boolean matchesCommand(int deviceCode, int devType) {
		return deviceCode == devType;
	}

	/**
	 * Codes 1, 2, 3 and 101 all send FRAME_START; a code with no case returns null.
	 */
	public byte[] getFrameFor(Command command) {
		byte[] frame = null;
		switch (command.code) {
		case 1: {
			frame = FRAME_START;
			break;
		}
		case 2: {
			frame = FRAME_START;
			break;
		}
		case 3:
			frame = FRAME_START;
			break;
		case 6:
			frame = FRAME_QUERY;
			break;

		case 101: {
			frame = FRAME_START;
			break;
		}
		case 102: {
			frame = FRAME_STEP_102;
			break;
		}
		case 103: {
			frame = FRAME_STEP_103;
			break;
		}
		case 104: {
			frame = FRAME_STEP_104;
			break;
		}
		case 105: {
			frame = FRAME_STEP_105;
			break;
		}
		case 106: {
			frame = FRAME_STEP_106;
			break;
		}
		case 107: {
			frame = FRAME_STEP_107;
			break;
		}
		}
		return frame;
	}

	/**
	 * Returns null for null or unparseable content, otherwise one Reply tagged with the caller's
	 * command. Status is 1 only for the three-byte acknowledgement payload; a null detail gives 0.
	 */
	public Reply[] parseFrames(int command, byte[] content) {
		Reply[] replies = null;
		if (content != null) {
			Reply reply = parseReply(content, 0, null);
			if (reply != null) {
				reply.command = command;
				reply.status = isAckFrame(reply.detail) ? 1 : 0;
				replies = new Reply[1];
				replies[0] = reply;
			}
		}
		return replies;
	}
}
