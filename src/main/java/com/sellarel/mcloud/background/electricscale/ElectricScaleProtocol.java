/*
 * Turns body-fat scale frames into a colon-separated result string, and builds the single outgoing
 * measure command. parseReply reads weight and impedance from a 20-byte or an 11-byte frame. It
 * combines them with the user profile held by the BFData singleton and passes them to
 * HTBodyfatGeneral. The other methods supply the command bytes and the reply timeout per mode.
 */
package com.sellarel.mcloud.background.electricscale;

import android.util.Log;

import com.holtek.libHTBodyfat.HTBodyfatGeneral;
import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.bodyfat.BFData;
import com.sellarel.mcloud.background.util.BluetoothUtils;

/**
 * 电子秤-协议处理
 * */
public class ElectricScaleProtocol {

	private byte[] buffer = new byte[2048];
	private int bufferLength = 0;
	
	/**
	 * Weight is sent in hundredths, so a word of 6928 gives 69.28.
	 */
	private float readWeight(byte[] buffer, int low, int high) {

		double food = (double) readWord(buffer, low, high) * 0.01;
		return (float) food;
	}
	
	private int toUnsigned(byte i) {
		return i < 0 ? i + 256 : i;
	}
	
	/**
	 * Reads a little-endian word: buffer[low]=0x10 and buffer[high]=0x1B give 0x1B10 = 6928.
	 */
	private int readWord(byte[] buffer, int low, int high) {

		return (toUnsigned(buffer[high]) * 256) + toUnsigned(buffer[low]);
	}

	/**
	 * Mode 2 waits 5000 ms; every other mode waits 3000 ms.
	 */
	public int getTimeout(int mode) {
		int defaultTimeout = 3;
		switch (mode) {
			case 2 :
				defaultTimeout = 5;
				break;
		}
		return (defaultTimeout * 1000);
	}

	public boolean isSame(int type, int mid) {
		
		if (type == mid) {
			return true;
		}
		
		return false;
	}

	/**
	 * Only command code 2 has bytes; any other code is logged and returns null.
	 */
	public byte[] buildCommand(Command cmd) {
		int commandData[] = null;

		switch (cmd.code) {
			case 2 :
				commandData = BluetoothUtils.MEASURE_CMD_BF_MEASURE;
				break;
		}
		
		Log.i("ECProtocal", "send command =" + cmd.code) ;

		if (commandData != null) {
			return BluetoothUtils.intArrayToByte(commandData);
		} else {
			return null;
		}
	}

	/**
	 * type is not read. Null data, or a frame of any length other than 20 or 11, gives null.
	 */
	public Reply[] parseReply(int type, byte[] data) {

		if (data == null) {
			return null;
		}

		Reply[] replys = new Reply[1];
		replys[0] = new Reply();

			BFData user = BFData.getInstance();
			int sex = user.getSex();
			int age =user.getAge();
			int height = user.getHeight();
			int physique = user.getPhysicalQuality();
			float weight = 0;
			HTBodyfatGeneral Fatobject = null;
			if (data.length == 20) {//含阻抗
			
				 // The 20-byte frame carries weight in bytes 11-12 and a 24-bit little-endian
				 // impedance in bytes 15-17.
				 weight = readWeight(data, 11,12);
				 int ximpedance = (toUnsigned(data[17]) * 256 * 256 ) +
						 (toUnsigned(data[16]) * 256  + (toUnsigned(data[15])));
				Fatobject  = new HTBodyfatGeneral(weight, height, sex, age, physique,
						ximpedance);

			}
			else if(data.length == 11) {
				
				weight = readWeight(data,3, 4);
				// The 11-byte frame carries impedance in bytes 1-2, scaled down by 10 with integer
				// division, so 5003 becomes 500.
				int ximpedance = (toUnsigned(data[2]) * 256 + toUnsigned(data[1])) / 10;
				Fatobject = new HTBodyfatGeneral(weight, height, sex, age,
						physique, ximpedance);
			}
			
			if(Fatobject == null)
				return null;
			
			// A zero return is treated as success and all eight fields are filled. Otherwise only
			// weight and BMI are kept, and the rest are sent as 0, so the string always has eight
			// fields.
			if(Fatobject.getBodyfatParameters()==0)
			{
			String result = String.format("%.1f", weight) + ":"// 体重
					+ String.format("%.1f", Fatobject.bodyfatPercentage) + ":" // 体脂率
					+ String.format("%.1f", Fatobject.muscleKg) + ":" // 肌肉量
					+ String.format("%.1f", Fatobject.waterPercentage) + ":" // 身体水分
					+ String.format("%.1f", Fatobject.BMI) + ":" // BMI
					+ String.format("%d", Fatobject.BMR) + ":" // 基础代谢率
					+ String.format("%.1f", Fatobject.boneKg) + ":" // 骨量
					+ String.format("%d", Fatobject.VFAL); // 内脏脂肪
			
			
			replys[0].command = 2;
			replys[0].detail = result.getBytes();
			replys[0].status = 0;
			}else{
				String result = String.format("%.1f", weight) + ":"// 体重
						+ 0 + ":" // 体脂率
						+ 0 + ":" // 肌肉量
						+ 0 + ":" // 身体水分
						+ String.format("%.1f", Fatobject.BMI) + ":" // BMI
						+ 0 + ":" // 基础代谢率
						+ 0 + ":" // 骨量
						+ 0; // 内脏脂肪
				
				replys[0].command = 2;
				replys[0].detail = result.getBytes();
				replys[0].status = 0;
			}
			
			return replys;

	}

}
