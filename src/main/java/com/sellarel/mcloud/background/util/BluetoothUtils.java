package com.sellarel.mcloud.background.util;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Bluetooth helpers and the request frames of the mCloud devices. A frame is seven 0xAA, 0xAB, a
 * length byte, the function byte (0x30 + command), the data, a check byte (0xFF XOR function and
 * data) and 0x7E; the length counts the function byte and the data.
 */
public class BluetoothUtils {

	/** The serial port profile. */
	public static final UUID PRIVATE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public static final int[] MEASURE_CMD_QUERY_TERMINAL = commandFrame(0x31);
	public static final int[] MEASURE_CMD_MATERNAL_AND_CHILD = commandFrame(0x33);
	public static final int[] MEASURE_CMD_CLOSE_DEVICE = commandFrame(0x34);
	public static final int[] MEASURE_CMD_UNIT_KG = commandFrame(0x35, 0x00);
	public static final int[] MEASURE_CMD_UNIT_BANG = commandFrame(0x35, 0x01);
	public static final int[] MEASURE_CMD_MODEL_QUERY = commandFrame(0x36);
	public static final int[] MEASURE_CMD_BF_MEASURE = commandFrame(0x32);

	// the ring carries a 3-byte user id after the function byte (RingCommandBuilder)
	public static final int[] MEASURE_CMD_RING_QUERY_TERMINAL = commandFrame(0x31, 0, 0, 0);
	public static final int[] MEASURE_CMD_INSTANCE_DATA = commandFrame(0x32, 0, 0, 0);
	public static final int[] MEASURE_CMD_HISTORY_DATA_CUMULATION = commandFrame(0x33, 0, 0, 0, 0x02);
	public static final int[] MEASURE_CMD_HISTORY_DATA_TREND = commandFrame(0x33, 0, 0, 0, 0x01);
	public static final int[] MEASURE_CMD_CACHE = commandFrame(0x34, 0, 0, 0);

	public static final int[] MEASURE_CMD_TEMPERATURE_QUERY_TERMINAL = commandFrame(0x31);
	public static final int[] MEASURE_CMD_TEMPERATURE_START = commandFrame(0x32);
	public static final int[] MEASURE_CMD_TEMPERATURE_STOP = commandFrame(0x33);
	public static final int[] MEASURE_CMD_TEMPERATURE_RESEND_LAST_DATA = commandFrame(0x35);
	// TemperatureData fills in the delete number (default 0xFF)
	public static final int[] MEASURE_CMD_TEMPERATURE_CLEAR_DATA = commandFrame(0xB7, 0x00, 0xFF);

	public static int[] commandFrame(int function, int... data) {
		int[] frame = new int[8 + 1 + 1 + data.length + 2];
		for (int i = 0; i < 7; i++) {
			frame[i] = 0xAA;
		}
		frame[7] = 0xAB;
		frame[8] = 1 + data.length;
		frame[9] = function;
		int check = 0xFF ^ function;
		for (int i = 0; i < data.length; i++) {
			frame[10 + i] = data[i];
			check ^= data[i];
		}
		frame[10 + data.length] = check;
		frame[11 + data.length] = 0x7E;
		return frame;
	}

	public static byte[] intArrayToByte(int[] data) {
		byte[] bytes = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			bytes[i] = (byte) data[i];
		}
		return bytes;
	}

	public static boolean isMacAddr(String addr) {
		return addr != null && addr.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");
	}

	/**
	 * The id is year, month, day, batch and a 16-bit serial, as in AudioUtils.translateDeviceId.
	 */
	public static String translateDeviceId(byte[] id) {
		short[] values = new short[6];
		for (int i = 0; i < 6; i++) {
			values[i] = (short) (id[i] & 0xFF);
		}
		return com.dalravik.common.AudioUtils.translateDeviceId(values);
	}

	public static void setPin(Class deviceClass, BluetoothDevice device, String pin) throws Exception {
		Method setPin = deviceClass.getMethod("setPin", byte[].class);
		setPin.invoke(device, (Object) pin.getBytes());
	}

	public static boolean createBond(BluetoothDevice device) throws Exception {
		return (Boolean) BluetoothDevice.class.getMethod("createBond").invoke(device);
	}

	public static boolean removeBond(BluetoothDevice device) throws Exception {
		return (Boolean) BluetoothDevice.class.getMethod("removeBond").invoke(device);
	}
}
