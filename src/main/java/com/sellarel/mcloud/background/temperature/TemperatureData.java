/*
 * Holds process-wide state for the temperature device and builds the two commands that depend on
 * it or on the clock. TemperatureProtocol.encodeCommand asks for getCalabrateCmd or
 * getDeleteResultCmd, and decodeReplies flips the send and last-package flags as measurement
 * replies arrive. setDeleteNumber must run before getDeleteResultCmd for any value other than the
 * default.
 */
package com.sellarel.mcloud.background.temperature;

import com.sellarel.mcloud.background.util.BluetoothUtils;

import java.util.Calendar;

public class TemperatureData {

	private boolean send = false;
	private boolean lastPackage = false;
	/**
	 * The default 0xff goes into byte 11 of the delete command until setDeleteNumber changes it.
	 */
	private int deleteNumber = 0xff;

	private static TemperatureData instance = null;

	/**
	 * Created on the first call; every later call returns the same object.
	 */
	public static TemperatureData getInstance() {
		if (null == instance) {
			instance = new TemperatureData();
		}
		return instance;
	}

	private TemperatureData() {
	}

	public int[] getCalabrateCmd() {
		int[] cmdQueryTerminal = new int[BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL.length + 6];
		System.arraycopy(BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL, 0, cmdQueryTerminal, 0, BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL.length - 1);
		cmdQueryTerminal[8] = 0x07;

		Calendar calendar = Calendar.getInstance();
		cmdQueryTerminal[9] = 56;
		// The year is sent as an offset from 2000, and the month is made one-based because
		// Calendar months start at 0.
		cmdQueryTerminal[10] = calendar.get(Calendar.YEAR) - 2000;
		cmdQueryTerminal[11] = calendar.get(Calendar.MONTH) + 1;
		cmdQueryTerminal[12] = calendar.get(Calendar.DAY_OF_MONTH);
		cmdQueryTerminal[13] = calendar.get(Calendar.HOUR_OF_DAY);
		cmdQueryTerminal[14] = calendar.get(Calendar.MINUTE);
		cmdQueryTerminal[15] = calendar.get(Calendar.SECOND);
		cmdQueryTerminal[16] = 0xff;
		// The checksum starts at 0xff and XORs bytes 9 through 15, which covers the type byte and
		// all six time fields.
		for (int i = 9; i < 16; i++) {
			cmdQueryTerminal[16] = cmdQueryTerminal[16] ^ cmdQueryTerminal[i];
		}

		cmdQueryTerminal[17] = 0x7e;
		return cmdQueryTerminal;
	}

	public int getDeleteNumber() {
		return deleteNumber;
	}

	public int[] getDeleteResultCmd() {
		int[] cmdQueryTerminal = new int[BluetoothUtils.MEASURE_CMD_TEMPERATURE_CLEAR_DATA.length];
		System.arraycopy(BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL, 0, cmdQueryTerminal, 0, BluetoothUtils.MEASURE_CMD_TEMPERATURE_CLEAR_DATA.length - 3);
		cmdQueryTerminal[8] = 0x03;
		cmdQueryTerminal[9] = 183;
		cmdQueryTerminal[10] = 0x00;
		cmdQueryTerminal[11] = deleteNumber;
		// Uses the same 0xff-seeded XOR checksum as the calibrate command, here over bytes 9 to
		// 11.
		cmdQueryTerminal[12] = 0xff ^ cmdQueryTerminal[9] ^ cmdQueryTerminal[10] ^ cmdQueryTerminal[11];

		cmdQueryTerminal[13] = 0x7e;
		return cmdQueryTerminal;
	}

	public boolean isLastPackage() {
		return lastPackage;
	}

	public boolean isSend() {
		return send;
	}

	public void setDeleteNumber(int deleteNumber) {
		this.deleteNumber = deleteNumber;
	}

	public void setPackageType(boolean lastPackage) {
		this.lastPackage = lastPackage;
	}

	public void setSendType(boolean send) {
		this.send = send;
	}
}
