package com.sellarel.mcloud.background;

/**
 * Every device the service knows. The number of each type is the one its worker registers with
 * BFactory (MeasureDeviceInfo.deviceNum).
 */
public enum DeviceType {
	SEARCH, BLOOD_PRESSURE, BLOOD_OXYGEN, EAR_TEMPERATURE, BLOOD_SUGURE, FETAL_HEART, HOLTER,
	URINE_ANALYSIS, BASE_TEMPERATURE, BODAY_FAT, BLOOD_PRESSURE_TWO, BLOOD_PRESSURE_ARM,
	BLOOD_PRESSURE_ALL, ELECTRONIC_SCALE, BLOOD_OXYGEN_TWO, BLOOD_OXYGEN_ALL, ID_CARD,
	WELFARE_CARD, WELFARE_CARD2, OXYGEN_RING, SJM, HOLTER2
}
