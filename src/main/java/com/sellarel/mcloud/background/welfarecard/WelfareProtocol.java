/*
 * Builds fixed request frames for command codes and turns raw reply bytes into a single Reply for
 * the card-reading sequence. pack looks up the frame for Command.code through getCmdSeq. unpack
 * runs parseFrame over the whole buffer, stamps the Reply with the requesting code and wraps it in
 * a one-element array, or returns null. parseFrame first checks the buffer with isFrameValid, then
 * finds a marker with findMarker and pulls detail bytes out by one of two layouts, flagging
 * mismatches through status. No state is kept between calls.
 */
package com.sellarel.mcloud.background.welfarecard;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.util.IOUtils;

public class WelfareProtocol {

	/**
	 * Codes 102 to 107 serve both as Command.code values and as WelfareWorker's runState, and the
	 * worker sends them in ascending order.
	 */
	public static final byte CMD_READ_TYPE_A = 102;
	public static final byte CMD_AUTH = 103;
	public static final byte CMD_SET_READ_KEY = 104;
	public static final byte CMD_READ = 105;
	public static final byte CMD_SET_NAME_AUTHKEY = 106;
	public static final byte CMD_SET_NAME_READKEY = 107;

	/**
	 * Connection-level codes; getCmdSeq sends CMD_DEFAULT for all four of them.
	 */
	public static final byte DATAURI_COMMAND_CONN = 2;
	public static final byte DATAURI_COMMAND_START = 101;
	public static final byte DATAURI_COMMAND_STOP = 3;
	public static final byte DATAURI_COMMAND_DISCONN = 1;

	public static final byte[] CMD_DEFAULT = { (byte) 0xaa, (byte) 0x20, 0x00,
			0x05, (byte) 0x20, 0x00, 0x00, 0x00, 0x00, (byte) 0xaf };

	public static final byte[] CMD_SHORT = { (byte) 0xaa, (byte) 0xb4, 0x00,
			0x07, (byte) 0x80, 0x00, 0x00, 0x00, 0x00, 0x00, 0x1E, (byte) 0x87 };

	public static final byte[] CMD_102 = { (byte) 0xaa, (byte) 0x21, 0x00,
			0x1D, (byte) 0x20, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0x40, 0x14,
			0x00, (byte) 0xa4, 0x04, 0x00, (byte) 0x0f, 0x73, 0x78,
			0x31, 0x2e, 0x73, 0x68, 0x2e, (byte) 0xc9, (byte) 0xe7, (byte) 0xbb,
			(byte) 0xe1, (byte) 0xb1, (byte) 0xa3, (byte) 0xd5, (byte) 0xcf,
			(byte) 0xa6, (byte) 0xb6 };

	public static final byte[] CMD_103 = { (byte) 0xaa, (byte) 0x21, 0x00,
			0x10, (byte) 0x20, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0x40, 0x07,
			0x00, (byte) 0xa4, 0x00, 0x00, 0x02, (byte) 0xef, 0x06, 0x08,
			(byte) 0xbb };

	public static final byte[] CMD_104 = { (byte) 0xaa, 0x21, 0x00, 0x0e,
			(byte) 0x20, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0x40, 0x05, 0x00,
			(byte) 0xb2, 0x08, 0x00, 0x18, (byte) 0xe7, (byte) 0xa5 };

	public static final byte[] CMD_105 = { (byte) 0xaa, 0x21, 0x00, 0x0e,
			(byte) 0x20, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0x40, 0x05, 0x00,
			(byte) 0xb2, 0x09, 0x30, 0x20, (byte) 0xee, (byte) 0xa5 };

	public static final byte[] CMD_106 = { (byte) 0xaa, 0x21, 0x00, 0x10,
			(byte) 0x20, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0x40, 0x07, 0x00,
			(byte) 0xa4, 0x00, 0x00, 0x02, (byte) 0xef, 0x05, 0x07,
			(byte) 0xb7 };

	public static final byte[] CMD_107 = { (byte) 0xaa, 0x21, 0x00, 0x0e,
			(byte) 0x20, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0x40, 0x05, 0x00,
			(byte) 0xb2, 0x07, 0x28, 0x0b, (byte) 0xd3, (byte) 0xa5 };

	/**
	 * Returns the shared static array itself, so changing the returned bytes would change every
	 * later send of that code; codes 4 and 6 get CMD_SHORT, and any unlisted code gets null.
	 */
	private byte[] getCmdSeq(int id) {
		switch (id) {
		case DATAURI_COMMAND_DISCONN:
		case DATAURI_COMMAND_CONN:
		case DATAURI_COMMAND_STOP:
			return CMD_DEFAULT;
		case 4:
		case 6:
			return CMD_SHORT;
		case DATAURI_COMMAND_START:
			return CMD_DEFAULT;
		case CMD_READ_TYPE_A:
			return CMD_102;
		case CMD_AUTH:
			return CMD_103;
		case CMD_SET_READ_KEY:
			return CMD_104;
		case CMD_READ:
			return CMD_105;
		case CMD_SET_NAME_AUTHKEY:
			return CMD_106;
		case CMD_SET_NAME_READKEY:
			return CMD_107;
		default:
			return null;
		}
	}

	/**
	 * Reply timeout in milliseconds: 6000 for stop, 2000 for connect and for every other code.
	 */
	public int getExpiration(int cmd) {
		switch (cmd) {
		case DATAURI_COMMAND_CONN:
			return 2 * 1000;
		case DATAURI_COMMAND_STOP:
			return 6 * 1000;
		}
		return 2 * 1000;
	}

	/**
	 * A reply counts as belonging to a request only when both codes are equal.
	 */
	public boolean isValid(int from, int to) {
		return from == to;
	}

	public byte[] pack(Command cmd) {
		return getCmdSeq(cmd.code);
	}

	public Reply[] unpack(int from, byte[] content) {
		Reply[] rs = null;

		if (content != null) {

			// The whole buffer is parsed as one frame, so at most one Reply comes back per call.
			Reply ret = parseFrame(content, 0, null);
			if (ret != null) {
				// The parsed Reply carries no code of its own, so the code of the request that
				// produced it is filled in here.
				ret.command = from;
				rs = new Reply[] { ret };
			}
		}
		return rs;
	}

	private Reply parseFrame(byte[] buf, int offset, int[] lenConsumedBy) {

		Log.v("WelfareProtocal",
				"recv bytes content= " + IOUtils.bytesToHexString(buf));

		Reply ret = null;

		// The validity check always scans from index 0, whatever offset is.
		if (!isFrameValid(buf)) {
			return ret;
		}

		ret = new Reply();

		// findMarker starts at from + 2, so with this boundary only indexes offset + 2 and offset
		// + 3 can be the marker.
		int boundary = Math.min(offset + 4, buf.length);
		short marker = findMarker(buf, offset, boundary);

		// 0 means no marker; the second test makes sure buf[marker + 3], the last byte read before
		// the layout branches, exists.
		if (marker < 1 || marker + 3 >= buf.length) {
			return null;
		}

		// A nonzero byte just before the marker gives status 1 with no detail.
		if (buf[marker - 1] == 0) {
			short pos = (short) (marker + 1);
			byte len = buf[pos];

			// With marker 2: pos is 3, a nonzero buf[6] moves lenPos to 8, and dataLen bytes are
			// copied starting at index 9. If buf[6] is 0, neither status nor detail is set.
			if (buf[pos + 1] == 0 && buf[pos + 2] == 0) {
				short lenPos = (short) (pos + 3);
				if (lenPos >= buf.length) {
					ret.status = 2;
				} else if (buf[lenPos] != 0) {
					lenPos = (short) (lenPos + 2);
					if (lenPos >= buf.length) {
						ret.status = 2;
					} else {
						byte dataLen = buf[lenPos];
						// A byte of 0x80 or above reads as negative, so it is rejected along with
						// lengths that would run past the buffer.
						if (dataLen < 0 || lenPos + 1 + dataLen > buf.length) {
							ret.status = 2;
						} else {
							ret.detail = new byte[dataLen];
							System.arraycopy(buf, (short) (lenPos + 1),
									ret.detail, 0, dataLen);
						}
					}
				}
			} else if (buf[pos + 1] == 0x3b && buf[pos + 2] == 0x6d) {
				// payload starts at the length byte itself
				if (len < 0 || pos + len > buf.length) {
					ret.status = 2;
				} else {
					// For example, len 5 at pos 3 copies buf[3] through buf[7].
					ret.detail = new byte[len];
					System.arraycopy(buf, pos, ret.detail, 0, len);
				}
			} else {
				// Any other byte pair after the length byte gives status 2.
				ret.status = 2;
			}
		} else {
			ret.status = 1;
		}
		return ret;
	}

	/**
	 * The frame passes when a length byte follows the first marker and pos + 2 + len fits in the
	 * buffer. For a 10-byte buffer with marker 2, len 5 passes (2 <= 3) and len 7 fails (2 > 1).
	 * With no marker, findMarker returns 0, so buf[1] is read as the length.
	 */
	private boolean isFrameValid(byte[] buf) {

		boolean ret = true;

		int pos = findMarker(buf, 0, buf.length);
		if (pos <= buf.length - 2) {
			int len = buf[pos + 1];
			if (pos > (buf.length - 2 - len)) {
				ret = false;
			}

		} else {
			ret = false;
		}
		return ret;
	}

	// Index i where buf[i - 2] is 0x55 and buf[i] is 0x00, or 0 if none.
	private short findMarker(byte[] buf, int from, int to) {
		// Stays 0 when nothing matches; a real match is always at least from + 2.
		int r = 0;
		int i = from + 2;
		while (i < to) {
			if ((buf[i - 2] & 0xff) == 0x55 && (buf[i] & 0xff) == 0x00) {
				r = i;
				break;
			}
			i++;
		}
		return (short) r;
	}

}
