/*
 * Encodes body-fat scale commands as byte frames and turns decoded reply frames into readable
 * detail text. packCommand maps a command code to a fixed frame, or to the personal-data frame
 * from BFData. decodeReplies shifts each status down to its high nibble and rewrites the detail
 * for each command. Command 2 yields eight colon-separated body figures, and the weight in them is
 * derived from BMI and the stored height. Command 3 keeps up to two weight readings in fields
 * across calls and reports their difference once the second one arrives.
 */
package com.sellarel.mcloud.background.bodyfat;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Decode;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.util.BluetoothUtils;
import com.sellarel.mcloud.background.util.IOUtils;

import java.math.BigDecimal;

public class BodyFatProtocol {

	private static int FRAME_LEN = 8;

	private int headerLength = FRAME_LEN;
	private int packetLength = 3 * FRAME_LEN;
	private short[] buffer = new short[20 * 128];
	private int sampleCount = 0;
	/**
	 * Holds the last two command-3 weights. readings says how many slots are filled (0 to 2) and
	 * goes back to 0 after the second reading is reported.
	 */
	private float weight[] = new float[] { 0.0f, 0.0f };
	private int readings = 0;
	private boolean completed = false;

	/**
	 * Maps a signed byte to 0..255. For example, -1 becomes 255.
	 */
	private int unsignedByte(byte b) {
		return b < 0 ? b + 256 : b;
	}

	/**
	 * start is the high byte and end is the low byte, so 0x01 and 0x2C give 300.
	 */
	private int unsignedInt(byte[] bytes, int start, int end) {
		return unsignedByte(bytes[start]) * 256 + unsignedByte(bytes[end]);
	}

	/**
	 * The value is in tenths, so 300 gives 30.0.
	 */
	private float unsigned10Byte(byte[] bytes, int start, int end) {
		return (float) (unsignedInt(bytes, start, end) * 0.1);
	}

	private byte[] stringToBytes(String string) {
		return string.getBytes();
	}

	/**
	 * Fewer than 6 bytes returns null, and that null becomes the reply detail.
	 */
	private byte[] deviceId(byte[] intenalId) {
		byte[] deviceId = null;
		if (intenalId.length < 6) {
			return deviceId;
		} else {
			String deviceID = BluetoothUtils.translateDeviceId(intenalId);
			return deviceID.getBytes();
		}
	}

	/**
	 * Needs at least 14 bytes (BMI, fat, water, muscle, bone, BMR, risk, age) and produces eight
	 * colon-separated fields in the weight screen's order; the body age is only logged.
	 */
	private byte[] data(byte[] bytes) {
		float BMI_data = unsigned10Byte(bytes, 0, 1);

		float body_fat_data = unsigned10Byte(bytes, 2, 3);

		float body_water_data = unsigned10Byte(bytes, 4, 5);

		float muscle_data = unsigned10Byte(bytes, 6, 7);

		float bone_data = unsigned10Byte(bytes, 8, 9);

		int BMR_data = unsignedInt(bytes, 10, 11);

		// The rating is in tenths and is rounded when appended. For example, 85 gives 8.5, which
		// prints as 9.
		double risk_data = unsignedByte(bytes[12]) * 0.1;

		int body_age_data = unsignedByte(bytes[13]);

		// The weight comes from the BMI and the height sent in the personal data.
		int height = BFData.getInstance().getHeight();
		// This computes kg = BMI * (cm / 100)^2 to one decimal. For example, BMI 22.5 and 160 cm
		// give round(576.0) / 10 = 57.6.
		float weight_data = Math.round(BMI_data * height * height / 1000f) / 10f;

		// The order the weight screen reads: weight, fat, muscle, water, BMI, BMR, bone and the
		// visceral fat rating as a whole number.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(weight_data).append(":").append(body_fat_data)
				.append(":").append(muscle_data).append(":")
				.append(body_water_data).append(":").append(BMI_data).append(":")
				.append(BMR_data).append(":").append(bone_data).append(":")
				.append(Math.round(risk_data));

		Log.i("BFProtocal", "bodyfat detal" + stringBuilder.toString() + ", age " + body_age_data);

		Log.i("BFProtocal", "bodyfat data" + BFData.getInstance().getAge()
				+ "," + BFData.getInstance().getSex() + ","
				+ BFData.getInstance().getHeight() + ","
				+ BFData.getInstance().getPhysicalQuality());
		return stringBuilder.toString().getBytes();
	}

	/**
	 * Stores the reading in the next slot; readings counts the readings held (1 or 2).
	 */
	private void weightBody(byte[] bytes) {
		double weightData = unsigned10Byte(bytes, 0, 1);
		readings++;
		weight[readings - 1] = (float) weightData;
		return;
	}

	/**
	 * Command 2 waits 10 s and every other command waits 3 s. Case 2 falls into the default, which
	 * only breaks.
	 */
	public int getTimeout(int cmd) {
		int tmp = 3;
		switch (cmd) {
		case 2:
			tmp = 10;

		default:
			break;
		}
		return 1000 * tmp;
	}

	public boolean matchesReply(int expected, int replied) {
		return expected == replied;
	}

	public byte[] packCommand(Command command) {
		int[] raw = null;
		byte[] bytes = null;
		Log.i("BFProtocal", String.valueOf(command.code));
		// An unknown code leaves raw null, and then null bytes are returned.
		switch (command.code) {
		case 6:
			raw = BluetoothUtils.MEASURE_CMD_MODEL_QUERY;
			break;
		case 1:
			raw = BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL;
			break;
		case 2:

			// getPersonalData builds a new frame each time, so the frame logged below is a second
			// copy.
			raw = BFData.getInstance().getPersonalData();
			Log.i("BFProtocal",
					"bodyfat order"
							+ IOUtils.bytesToHexString(BFData.getInstance()
									.getPersonalData()));

			break;
		case 3:
			raw = BluetoothUtils.MEASURE_CMD_MATERNAL_AND_CHILD;
			break;
		case 4:
			raw = BluetoothUtils.MEASURE_CMD_CLOSE_DEVICE;
			break;
		case 5:
			if (BFData.getInstance().getUnit() == 0) {
				raw = BluetoothUtils.MEASURE_CMD_UNIT_KG;
			} else {

				raw = BluetoothUtils.MEASURE_CMD_UNIT_BANG;
			}
			break;
		default:
			break;
		}

		if (raw != null) {
			bytes = BluetoothUtils.intArrayToByte(raw);
		}
		return bytes;
	}

	public Reply[] decodeReplies(int command, byte[] packet) {
		Reply[] replies = null;
		if (packet == null) {
			return replies;
		}
		Log.i("BFProtocal", "bodyfat raw" + IOUtils.bytesToHexString(packet));
		Log.i("BFProtocal",
				"bodyfat data:组号"
						+ BFData.getInstance().getGroup()
						+ "身体素质"
						+ BFData.getInstance().getPhysicalQuality()
						+ "性别"
						+ BFData.getInstance().getSex()
						+ "年龄 "
						+ BFData.getInstance().getAge()
						+ "身高"
						+ BFData.getInstance().getHeight());

		replies = Decode.decode(packet, packet.length, 9);
		for (Reply reply : replies) {
			Log.i("BFProtocal", String.valueOf(reply.command));
			Log.i("BFProtocal", String.valueOf(reply.status));
			Log.i("BFProtocal", reply.detail == null ? "null" : String.valueOf(reply.detail.length));
			// Only the high nibble of the status is kept. For example, 0x10 becomes 1, and every
			// check below uses this shifted value.
			reply.status >>= 4;

			// A reply with no detail keeps its shifted status and is passed on unchanged.
			if (reply.detail == null) {
				continue;
			}

			switch (reply.command) {
			case 6:
				if (reply.detail.length == 0) {
					break;
				}
				// A first byte of 0 means body-fat mode, and any other value means weight mode.
				int code = reply.detail[0];

				if (code == 0) {
					reply.detail = stringToBytes("体脂模式");
				} else {

					reply.detail = stringToBytes("体重模式");
				}

				break;
			case 1:

				reply.detail = deviceId(reply.detail);

				break;
			case 2:

				// Status 0 with at least 14 bytes is formatted and status 1 means overload. Any
				// other case keeps the raw bytes.
				if (reply.status == 0 && reply.detail.length >= 14) {

					reply.detail = data(reply.detail);
				} else if (reply.status == 1) {

					reply.detail = stringToBytes("over weight");
				}

				break;
			case 3:
				if (reply.status == 0 && reply.detail.length >= 2) {

					StringBuilder stringBuilder = new StringBuilder();
					weightBody(reply.detail);
					stringBuilder.append(weight[readings - 1]);
					// On the second reading, the detail becomes "second:difference" rounded to
					// 0.1. For example, 60.2 then 59.8 gives "59.8:0.4".
					if (readings == 2) {
						BigDecimal subtraction = new BigDecimal(
								Math.abs(weight[1] - weight[0]));

						stringBuilder.append(":").append(
								subtraction
										.setScale(1, BigDecimal.ROUND_HALF_UP)
										.floatValue());
						readings = 0;
					}
					reply.detail = stringBuilder.toString().getBytes();
				}
				break;
			case 4:
				if (reply.status == 0) {
					reply.detail = stringToBytes("close succeed");
				} else {
					reply.detail = stringToBytes("close fail");
				}

				break;
			// Case 5 falls into the default, which only breaks.
			case 5:
				if (reply.status == 0) {
					reply.detail = stringToBytes("change succeed");
				} else {
					reply.detail = stringToBytes("change fail");
				}
			default:
				break;
			}
		}
		return replies;
	}
}
