/*
 * Translates between Command/Reply objects and the temperature device's byte frames. encodeCommand
 * maps a command code either to a fixed byte table or to a frame built by TemperatureData.
 * decodeReplies splits a packet with Decode, then rewrites each reply's detail as readable text
 * according to its command code. Measurement replies also update TemperatureData's send and
 * last-package flags, so decoding changes the shared singleton.
 */
package com.sellarel.mcloud.background.temperature;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Decode;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.util.BluetoothUtils;

public class TemperatureProtocol {

	/**
	 * For codes 3 and 7 the low nibble must be 8 and the high nibble 0, so only a status of
	 * exactly 0x08 counts as success; 0x18 is reported as failure.
	 */
	private int successCode = 8;

	// 单帧长度
	private static int frameSize = 8;

	private int toUnsigned(byte var) {
		int unsignedChar = var;
		return unsignedChar < 0 ? unsignedChar + 256 : unsignedChar;
	}

	private int toUnsignedWord(byte[] bytes, int len, int var) {
		// The first index is the high byte, so bytes 0x01 and 0x02 give 258.
		return toUnsigned(bytes[len]) * 256 + toUnsigned(bytes[var]);
	}

	private byte[] toBytes(String str) {
		return str.getBytes();
	}

	public int getTimeout(int cmd) {
		// Every command gets 3000, whatever its code.
		int timeout = 3000;
		switch (cmd) {
		default:
			break;
		}
		return timeout;
	}

	public boolean isSameCode(int code, int currCode) {
		return code == currCode;
	}

	public byte[] encodeCommand(Command cmd) {
		byte[] bytes = null;
		int[] data = null;

		// Codes 4, 6 and any other unlisted code leave data null, so null is returned.
		switch (cmd.code) {
		case 1:
			data = BluetoothUtils.MEASURE_CMD_TEMPERATURE_QUERY_TERMINAL;
			break;
		case 2:
			data = BluetoothUtils.MEASURE_CMD_TEMPERATURE_START;
			break;
		case 3:
			data = BluetoothUtils.MEASURE_CMD_TEMPERATURE_STOP;
			break;
		case 5:
			data = BluetoothUtils.MEASURE_CMD_TEMPERATURE_RESEND_LAST_DATA;
			break;
		case 8:
			data = TemperatureData.getInstance().getCalabrateCmd();
			break;
		case 7:
			data = TemperatureData.getInstance().getDeleteResultCmd();
			break;
		default:
			break;
		}

		if (data != null) {
			bytes = BluetoothUtils.intArrayToByte(data);
		}

		return bytes;
	}

	public Reply[] decodeReplies(int code, byte[] packet) {
		Reply[] replies = null;
		// A null packet yields null rather than an empty array, so callers must check for it.
		if (packet == null) {
			return replies;
		}

		replies = Decode.decode(packet, packet.length, 8);

		Reply tempReply = null;
		for (int i = 0, len = replies.length; i < len; i++) {

			tempReply = replies[i];
			// A reply without detail keeps its raw status and is not rewritten.
			if (tempReply.detail == null) {
				continue;
			}

			switch (tempReply.command) {
			/** 中断实时数据传输 */
			case 3:
				if ((tempReply.status & 0X0F) == successCode && ((tempReply.status & 0XF0) >> 4) == 0) {
					tempReply.detail = toBytes("pause measure succeed");// 暂停测量成功
				} else {
					tempReply.detail = toBytes("pause measure fail");// 暂停测量失败
				}
				break;
			/** 再次发送历史数据 */
			case 5:
				if (tempReply.detail.length == 0 && tempReply.status == 8) {
					tempReply.detail = toBytes("no data");// 无历史数据
					break;
				}

				tempReply.detail = decodeHistory(tempReply.detail);
				break;
			/** 清空历史数据 */
			case 7:
				if ((tempReply.status & 0X0F) == successCode && ((tempReply.status & 0XF0) >> 4) == 0) {
					tempReply.detail = toBytes("clear histort data succeed");// 删除成功
				} else {
					tempReply.detail = toBytes("clear histort data fail");// 删除失败
				}
				break;
			/** 设备时间读取及校准 */
			case 8:
				// Only a low nibble of 9 counts as failure, so any other status, such as 0x08 or
				// 0x00, is reported as success.
				if ((tempReply.status & 0X0F) == 0X09) {
					tempReply.detail = toBytes("recalibrate time fail");// 设置失败
				} else {
					tempReply.detail = toBytes("recalibrate time succeed");
				}
				break;
			/** 手村开始实时数据传输 */
			case 2:

				// 解析数据
				String strFlag = tempReply.detail.length < 8 ? "" : String.valueOf(toUnsignedWord(tempReply.detail, 6, 7));
				// The flag word in bytes 6 and 7 must be read before detail is replaced by text. A
				// detail shorter than 8 bytes gives an empty flag and a null detail, so the flags
				// never change.
				tempReply.detail = decodeMeasurement(tempReply.detail);
				// A zero flag word while sending marks the final package and ends the send state.
				if (TemperatureData.getInstance().isSend() && strFlag.equals("0")) {
					TemperatureData.getInstance().setPackageType(true);
					TemperatureData.getInstance().setSendType(false);
				}

				break;

			/** 查询设备信息 */
			case 1:
				// 解析数据
				tempReply.detail = decodeDeviceInfo(tempReply.detail);
				break;

			default:
				break;
			}

		}
		return replies;
	}

	/**
	 * 历史结果
	 */
	private byte[] decodeHistory(byte[] bytes) {
		String resultStr = null;

		StringBuffer sb = new StringBuffer();
		int len = bytes.length;
		// Each 8-byte frame is one record: two temperature bytes followed by year, month, day,
		// hour, minute and second. Bytes past the last whole frame are dropped, so 20 bytes yield
		// two records.
		for (int i = 0; i < len / frameSize; i++) {
			if ((i + 1) * frameSize > len) {
				return null;
			}

			sb.append(decodeTemperature(bytes, frameSize * i, frameSize * i + 1)).append("℃").append("20").append(String.valueOf(bytes[frameSize * i + 2])).append("年").append(String.valueOf(bytes[frameSize * i + 3])).append("月").append(String.valueOf(bytes[frameSize * i + 4])).append("日").append(String.valueOf(bytes[frameSize * i + 5])).append("时").append(String.valueOf(bytes[frameSize * i + 6])).append("分").append(String.valueOf(bytes[frameSize * i + 7])).append("秒 ");
		}

		resultStr = sb.toString();
		Log.i("TProtocal", resultStr);

		return resultStr.getBytes();
	}

	private byte[] decodeDeviceInfo(byte[] bytes) {
		if (bytes.length < 6) {
			return null;
		}

		StringBuilder bufferInfo = new StringBuilder();
		// Bytes 0 to 3 print as year, month, day and batch, and bytes 4 and 5 form a big-endian
		// serial number. Anything after byte 5 is ignored.
		bufferInfo.append(toUnsigned(bytes[0])).append("年").append(toUnsigned(bytes[1])).append("月").append(toUnsigned(bytes[2])).append("日第").append(toUnsigned(bytes[3])).append("批,序列号:").append(String.valueOf(toUnsignedWord(bytes, 4, 5)));

		return bufferInfo.toString().getBytes();
	}

	private byte[] decodeMeasurement(byte[] bytes) {
		if (bytes.length < 8) {
			return null;
		}

		StringBuilder bufferTemp = new StringBuilder();
		// Three temperatures come from the byte pairs 0-1, 2-3 and 4-5, then the unsigned word in
		// bytes 6-7; all four are joined with semicolons.
		bufferTemp.append(String.valueOf(decodeTemperature(bytes, 0, 1))).append("℃;").append(String.valueOf(decodeTemperature(bytes, 2, 3))).append("℃;").append(String.valueOf(decodeTemperature(bytes, 4, 5))).append("℃;").append(String.valueOf(toUnsignedWord(bytes, 6, 7)));
		return bufferTemp.toString().getBytes();
	}

	private String decodeTemperature(byte[] bytes, int len, int var) {

		// Each nibble expression rebuilds the unsigned byte value. Bytes 0x24 and 0x05 give 36 and
		// 5, printed as "36.05" because decimals under 10 get a leading zero.
		int integer = ((bytes[len] & 0XF0) >> 4) * 16 + (bytes[len] & 0X0F);
		int decimals = ((bytes[var] & 0XF0) >> 4) * 16 + (bytes[var] & 0X0F);

		StringBuffer tempBuffer = new StringBuffer();
		tempBuffer.append(integer).append(".");

		if (decimals < 10) {
			tempBuffer.append("0");
		}
		tempBuffer.append(decimals);

		return tempBuffer.toString();
	}

}
