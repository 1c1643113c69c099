/*
 * Holds one shared body-fat user profile (group, physical quality, sex, age, height, unit) and
 * encodes it as the personal-data command frame. Protocol code reads this profile when it builds
 * commands and when it derives weight from BMI. getInstance creates the instance on its first
 * call, with no synchronization.
 */
package com.sellarel.mcloud.background.bodyfat;

import android.util.Log;

import com.sellarel.mcloud.background.util.BluetoothUtils;

public class BFData {

	private int group = 2;
	private int physicalQuality = 0;
	private int sex = 0;
	private int age = 30;
	/**
	 * Height is in centimetres, and the default works out to 160.
	 */
	private int height = 260 - 100;
	private static BFData instance = null;
	private int cmd = 2;
	/**
	 * A unit of 0 makes the protocol send the kg command, and any other value sends the other unit
	 * command.
	 */
	private int unit = 0;

	public static BFData getInstance() {

		if (instance == null) {

			instance = new BFData();
		}

		return instance;
	}

	public int getAge() {
		return age;
	}

	public int getCmd() {
		return cmd;
	}

	public int getGroup() {
		return group;
	}

	public int getHeight() {
		return height;
	}

	public int[] getPersonalData() {
		// The frame is three elements longer than the query template. All of the template except
		// its last element is copied, and then elements 8 to 14 are overwritten.
		int[] loaddata = new int[BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL.length + 3];
		System.arraycopy(BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL, 0, loaddata, 0,
				BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL.length - 1);
		loaddata[8] = 0x04;
		loaddata[9] = 50;
		// Group goes in the high nibble and quality in the low nibble. The defaults 2 and 0 give
		// 0x20.
		loaddata[10] = (group << 4) + physicalQuality;
		// Sex goes in bit 7 and age in the low bits. For example, sex 1 and age 30 give 158.
		loaddata[11] = (sex << 7) + age;
		loaddata[12] = height;
		// XOR checksum over the payload bytes
		loaddata[13] = 0xFF;
		// The checksum covers elements 9 to 12, which includes the 50 in element 9. With the
		// defaults: 0xFF ^ 50 ^ 0x20 ^ 30 ^ 160 = 0x53.
		for (int i = 9; i < 13; i++) {
			loaddata[13] ^= loaddata[i];
		}
		// 0x7e ends the frame.
		loaddata[14] = 0x7e;
		Log.i("bfdata", "bfdata" + group  
				+ "," + physicalQuality + "," + sex + "," + age
				+ "," + height);
		return loaddata;
	}

	public int getPhysicalQuality() {
		return physicalQuality;
	}

	public int getSex() {
		return sex;
	}

	public int getUnit() {
		return unit;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setPhysicalQuality(int physicalQuality) {
		this.physicalQuality = physicalQuality;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

}
