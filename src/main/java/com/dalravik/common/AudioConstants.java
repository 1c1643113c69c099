package com.dalravik.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The commands sent to the audio-jack meters, per measure type and command type (1 query id,
 * 2 start, 4 blackbody, 5 repeat, 6 calibration start, 7 ambient, 8 25 ℃, 9 37 ℃). Each is a
 * frame: seven 0xAA, 0xAB, the length, the function byte (0x30 + type), the check (0xFF XOR the
 * function) and 0x7E.
 */
public class AudioConstants {
	public static final Map<String, Map<Integer, short[]>> CMD_MAP = new HashMap<String, Map<Integer, short[]>>();

	static {
		CMD_MAP.put("BloodSugarMachine", commands(1, 2, 5));
		CMD_MAP.put("EarTemperatureMachine", commands(1, 2, 4, 6, 7, 8, 9));
	}

	private static Map<Integer, short[]> commands(int... types) {
		Map<Integer, short[]> map = new HashMap<Integer, short[]>();
		for (int type : types) {
			int function = 0x30 | type;
			map.put(type, new short[] { 0xaa, 0xaa, 0xaa, 0xaa, 0xaa, 0xaa, 0xaa, 0xab, 0x01,
					(short) function, (short) (0xFF ^ function), 0x7e });
		}
		return map;
	}
}
