/*
 * Encodes command codes 1 to 7 into byte frames for the oxygen ring, and decodes reply packets
 * into Reply objects with readable text details. decode drops the first detail byte as a subtype
 * and turns the rest into text, using fixed-size records where needed. History sync goes through
 * the RingCommandBuilder singleton: decoding command 3 sets the sync state, and encoding code 3
 * reads it to choose a cumulation or a trend request. Text is encoded with the platform default
 * charset.
 */
package com.sellarel.mcloud.background.oxygenring;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Decode;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.util.BluetoothUtils;

/**
 * 血氧手环协议处理类
 */
public class ORProtocol {
	private int toUnsigned(byte b) {
		// Turns a signed byte into 0..255; -1 becomes 255.
		return (b >= 0 ? b : b + 256);
	}

	private int toUnsigned24(byte b1, byte b2, byte b3) {
		// Big-endian 24-bit value: 0x01, 0x00, 0xFF gives 65536 + 255 = 65791.
		return toUnsigned(b1) * 256 * 256 + toUnsigned(b2) * 256 + toUnsigned(b3);
	}

	private int toUnsigned16(byte[] bs, int offset1, int offset2) {
		// offset1 holds the high byte: 0x12 then 0x34 gives 4660.
		return toUnsigned(bs[offset1]) * 256 + toUnsigned(bs[offset2]);
	}

	private byte[] toBytes(String s) {
		return s.getBytes();
	}

	private byte[] formatDateReply(byte[] src) {
		// Needs six bytes: four for date and batch, then a two-byte serial; extra bytes are
		// ignored.
		if (src.length < 6) {
			return null;
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(toUnsigned(src[0])).append("年").append(toUnsigned(src[1])).append("月")
					.append(toUnsigned(src[2])).append("日第").append(toUnsigned(src[3]))
					.append("批,序列号:").append(String.valueOf(toUnsigned16(src, 4, 5)));
			return sb.toString().getBytes();
		}
	}

	/**
	 * 血氧手环检测
	 * @param src
	 * @return
	 */
	private byte[] formatInstanceData(byte[] src) {
		// Layout: SpO2, pulse, cadence, 3-byte steps, 2-byte calories, 2-byte distance; shorter
		// input yields null.
		if (src.length < 10) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("血氧饱和度:").append(toUnsigned(src[0])).append("脉率值:")
				.append(toUnsigned(src[1])).append("步频:").append(toUnsigned(src[2]))
				.append("步数:").append(toUnsigned24(src[3], src[4], src[5])).append("消耗卡路里:")
				.append(toUnsigned16(src, 6, 7)).append("移动距离:")
				.append(toUnsigned16(src, 8, 9));
		return sb.toString().getBytes();
	}

	private byte[] formatHistoryCumulation(byte[] src) {
		if (src.length < 6) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(toUnsigned(src[0])).append("年").append(toUnsigned(src[1])).append("月")
				.append(toUnsigned(src[2])).append("日").append(toUnsigned(src[3])).append("时")
				.append(toUnsigned(src[4])).append("分").append(toUnsigned(src[5])).append("秒")
				.append("\r\n");
		// After the 6-byte timestamp, each 7-byte record holds steps, calories and distance; for
		// example, 20 bytes give (20-6)/7 = 2 records, and leftover bytes are ignored.
		for (int i = 0; i < (src.length - 6) / 7; i++) {
			sb.append("步数:").append(toUnsigned24(src[i * 7 + 6], src[i * 7 + 6 + 1], src[i * 7 + 6 + 2]))
					.append("消耗卡路里:")
					.append(toUnsigned16(src, i * 7 + 6 + 3, i * 7 + 6 + 4)).append("移动距离:")
					.append(toUnsigned16(src, i * 7 + 6 + 5, i * 7 + 6 + 6)).append("\r\n");
		}
		return sb.toString().getBytes();
	}

	private byte[] formatHistoryTrend(byte[] src) {
		if (src.length < 6) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(toUnsigned(src[0])).append("年").append(toUnsigned(src[1])).append("月")
				.append(toUnsigned(src[2])).append("日").append(toUnsigned(src[3])).append("时")
				.append(toUnsigned(src[4])).append("分").append(toUnsigned(src[5])).append("秒")
				.append("\r\n");
		// Three-byte records of SpO2, pulse and cadence; 13 bytes give 2 records and one leftover
		// byte.
		for (int i = 0; i < (src.length - 6) / 3; i++) {
			sb.append("血氧饱和度:").append(toUnsigned(src[i * 3 + 6 + 0]))
					.append("脉率值:").append(toUnsigned(src[i * 3 + 6 + 1]))
					.append("步频:").append(toUnsigned(src[i * 3 + 6 + 2]))
					.append("\r\n");
		}
		return sb.toString().getBytes();
	}

	public int getTimeout(int cmd) {
		// Every command gets the same 3000 value.
		return 3000;
	}

	/**
	 * @param cmd
	 *            命令
	 * @param expectedResult
	 *            手机端发送命令时检测到手环的返回状态SYSTATE
	 */
	public boolean isEqual(int cmd, int expectedResult) {
		return cmd==expectedResult;
	}

	public byte[] encode(Command command) {
		int request[] = null;
		switch (command.code) {
		case 1:
			request = BluetoothUtils.MEASURE_CMD_RING_QUERY_TERMINAL;
			break;
		case 2:
			request = BluetoothUtils.MEASURE_CMD_INSTANCE_DATA;
			break;
		case 3:
			// The history frame depends on the shared sync state that decode of command 3 last
			// set.
			if (RingCommandBuilder.getInstance().getSyncState() == RingCommandBuilder.STATE_CUMULATION) {
				request = BluetoothUtils.MEASURE_CMD_HISTORY_DATA_CUMULATION;
			} else {
				request = BluetoothUtils.MEASURE_CMD_HISTORY_DATA_TREND;
			}
			break;
		case 4:
			request = BluetoothUtils.MEASURE_CMD_CACHE;
			break;
		case 5:
			request = RingCommandBuilder.getInstance().buildUserInfoCommand();
			break;
		case 6:
			request = RingCommandBuilder.getInstance().buildTimeCommand();
			break;
		case 7:
			request = RingCommandBuilder.getInstance().buildQueryCommand();
			break;
		default:
			break;
		}
		// Unknown codes produce null instead of a frame.
		return (request == null ? null : BluetoothUtils.intArrayToByte(request));
	}

	public Reply[] decode(int deviceCommand, byte[] packet) {
		Reply[] replyArray = null;
		if (packet == null) {
			replyArray = null;
		} else {
			replyArray = Decode.decode(packet, packet.length,200);
			byte[] dc = null;
			for (Reply reply : replyArray) {
				Log.i("ORProtocal", String.valueOf(reply.command));
				Log.i("ORProtocal", String.valueOf(reply.status));
				Log.i("ORProtocal", String.valueOf(reply.detail == null ? 0 : reply.detail.length));
				if (reply.detail != null) {
					switch (reply.command) {
					case 1:
						// A detail of 1 to 6 bytes leaves fewer than six after the subtype, so
						// formatDateReply sets detail to null.
						if (reply.detail.length > 0) {
							dc = new byte[reply.detail.length - 1];
							System.arraycopy(reply.detail, 1, dc, 0, reply.detail.length - 1);
							reply.detail = formatDateReply(dc);
						}
						break;
					case 2:
						if(reply.detail.length>1){
							dc = new byte[reply.detail.length - 1];
							System.arraycopy(reply.detail, 1, dc, 0, reply.detail.length - 1);
							reply.detail = formatInstanceData(dc);
						}
						break;
					case 3:
						// subtype 3 asks for cumulation again; read before the detail becomes text
						boolean cumulationNext = reply.detail.length > 0 && reply.detail[0] == 3;
						if(reply.detail.length>1){
							dc = new byte[reply.detail.length - 1];
							System.arraycopy(reply.detail, 1, dc, 0, reply.detail.length - 1);
							// Subtype 2 is cumulation data; after it, the state moves to trend, so
							// the next history request asks for trend data.
							if (reply.detail[0] == 2) {
								reply.detail = formatHistoryCumulation(dc);
								RingCommandBuilder.getInstance().setSyncState(RingCommandBuilder.STATE_TREND);
							} else {
								reply.detail = formatHistoryTrend(dc);
							}
					    }
						if(cumulationNext){
							RingCommandBuilder.getInstance().setSyncState(RingCommandBuilder.STATE_CUMULATION);
						}
						break;
					case 4:
						// A low status nibble of 0xB is read as success for commands 4 to 7.
						if ((reply.status & 0xF) == 0xb) {
							reply.detail = toBytes("cache succeed");
						} else {
							reply.detail = toBytes("cache fail");
						}
						break;
					case 5:
						if ((reply.status & 0xF) == 0xb) {
							reply.detail = toBytes("set userinfo succeed");
						} else {
							reply.detail = toBytes("set userinfo fail");
						}
						break;
					case 6:
						if ((reply.status & 0xF) == 0xb) {
							reply.detail = toBytes("set time succeed");
						} else {
							reply.detail = toBytes("set time fail");
						}
						break;
					case 7:
						if ((reply.status & 0xF) == 0xb) {
							reply.detail = toBytes("query succeed");
						} else {
							reply.detail = toBytes("query fail");
						}
						break;
					}
				}
			}
		}
		return replyArray;
	}
}
