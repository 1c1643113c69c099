/*
 * Builds the outgoing frames for the ring as int arrays: seven 0xAA bytes, then 0xAB, a length
 * byte, a command byte, three zero user-id bytes, the payload, a checksum and 0x7E. The length
 * byte counts the bytes from the command through the payload; for the time frame, that is bytes 9
 * to 19, which is 0x0B. The checksum is 0xFF XOR-ed with each of those bytes. The lazily created
 * singleton also holds the history sync state that ORProtocol reads and writes.
 */
package com.sellarel.mcloud.background.oxygenring;

import java.util.Calendar;

/**
 * 饱和氧手环命令解析：
 */
public class RingCommandBuilder {
	public static int STATE_CUMULATION = 0;// 累积数据模式
	public static int STATE_TREND = 1;// 详细数据模式
	private static RingCommandBuilder instance = null;
	private int gender = 0;
	private int age = 25;
	private int heightCm = 170;
	private int weightKg = 80;
	private int heartRateLimit = 60;
	private int stepGoal = 10000;
	private int spo2Low = 90;
	private int spo2Threshold = 90;
	private int stepLength = 40;
	private int pendingFlag = 0;// 一个命令包，请求端不需要，且响应端也不需要填满。
	private int year = 2015;
	private int month = 12;
	private int day =28;
	/**
	 * Read by ORProtocol.encode for code 3 and changed by its decode of command 3 replies.
	 */
	private int syncState=STATE_CUMULATION;

	private RingCommandBuilder() {
	}

	public static RingCommandBuilder getInstance() {
		if (instance == null) {
			instance = new RingCommandBuilder();
		}
		return instance;
	}

	public void setSyncState(int syncState) {
		this.syncState = syncState;
	}

	public int[] buildTimeCommand() {
	   Calendar ca = Calendar.getInstance();	
		int ret[] = new int[22];
		for (int i = 0; i < 7; i++)
			ret[i] = 0xAA;
		ret[7] = 0xAB;
		ret[8] = 0x0B;

		ret[9] = 0x36;

		ret[10] = 0;// 域-用户识别号高字节
		ret[11] = 0;// 域-用户识别号中字节
		ret[12] = 0;// 域- 用户识别号低字节

		// Two-digit year counted from 2000.
		ret[13] = ca.get(Calendar.YEAR)-2000;// 域-时间(年)
		// Calendar months start at 0, and the frame needs them to start at 1.
		ret[14] = ca.get(Calendar.MONTH)+1;// 域-时间(月)
		
		ret[15] = ca.get(Calendar.DAY_OF_MONTH);// (日)
		ret[16] = ca.get(Calendar.HOUR_OF_DAY);// (24小时)
		ret[17] = ca.get(Calendar.MINUTE);// (分)
		ret[18] = ca.get(Calendar.SECOND);// (秒)
		
		// 星期一为1，星期天为7
		ret[19] = ca.get(Calendar.DAY_OF_WEEK)-1;// 域-时间(星期)
		if(ret[19]==0){
			ret[19]=7;
		}

		ret[20] = 0xFF;
		for (int i = 9; i < 20; i++) {
			ret[20] ^= ret[i];
		}
		ret[21] = 0x7E;
		return ret;
	}

	public int[] buildQueryCommand() {
		int ret[] = new int[16];
		for (int i = 0; i < 7; i++)
			ret[i] = 0xAA;
		ret[7] = 0xAB;
		ret[8] = 0x05;

		ret[9] = 0x37;

		ret[10] = 0;// 域-用户识别号高字节
		ret[11] = 0;// 域-用户识别号中字节
		ret[12] = 0;// 域- 用户识别号低字节

		ret[13] = pendingFlag;// 域-读取加请示标志
		// The same checksum rule, written out over bytes 9 to 13.
		ret[14] = 0xff ^ ret[10] ^ ret[9] ^ ret[11] ^ ret[12] ^ ret[13];

		ret[15] = 0x7E;
		return ret;
	}

	public int[] buildUserInfoCommand() {
		int ret[] = new int[25];
		for (int i = 0; i < 7; i++)
			ret[i] = 0xAA;
		ret[7] = 0xAB;
		ret[8] = 0x0E;

		ret[9] = 0x35;

		ret[10] = 0;// 域-用户识别号高字节
		ret[11] = 0;// 域-用户识别号中字节
		ret[12] = 0;// 域- 用户识别号低字节

		// Gender goes in the top bit and age in the low seven; gender 1 with age 25 gives 153.
		ret[13] = (gender << 7) + age;// 域-性别 年龄
		ret[14] = heightCm;// 域-身高
		ret[15] = weightKg;// 域-体重
		ret[16] = heartRateLimit;// 域-心率上限
		// The default 10000 is 0x002710, which gives the bytes 0x00, 0x27 and 0x10.
		ret[17] = stepGoal >> 16;// 域-每日计步目标高字节
		ret[18] = (stepGoal >> 8) & 0xFF;// 域-每日计步目标中字节
		ret[19] = stepGoal & 0xFF;// 域-每日计步目标高低字节
		ret[20] = spo2Low;// 域-血氧下限
		ret[21] = spo2Threshold;// 域-血氧初始化指标
		ret[22] = stepLength;// 域-步长

		ret[23] = 0xFF;
		// The checksum covers bytes 9 to 22, the same 14 bytes that the length byte 0x0E counts.
		for (int i = 9; i < 23; i++) {
			ret[23] ^= ret[i];
		}
		ret[24] = 0x7E;
		return ret;
	}

	public int getSyncState() {
		return syncState;
	}

}
