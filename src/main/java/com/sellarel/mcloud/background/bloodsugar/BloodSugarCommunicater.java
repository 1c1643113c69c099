package com.sellarel.mcloud.background.bloodsugar;

import android.content.Context;
import android.os.Handler;

import com.dalravik.common.AudioConfigurations;
import com.dalravik.communicate.AudioCommunicater;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.MeasureDeviceInfo;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.DeviceWorker;

import java.util.HashMap;

/**
 * The glucose meter on the audio jack. Opening starts the session that asks the meter for its id
 * until it answers (1012 with the id) and then has it measure; sendTo(cmd) sends that command
 * once and listens for the answer. BloodSugarDataAnalyzer reports to the static handler while an
 * instance is open.
 */
public class BloodSugarCommunicater extends AudioCommunicater implements DeviceWorker {
	static BloodSugarCommunicater instance;
	static Handler handler;

	public BloodSugarCommunicater(Context context, Handler callback) {
		super(context, callback, new BloodSugarDataAnalyzer(), "BloodSugar");
		handler = callback;
	}

	public static void loadclass() {
		MeasureDeviceInfo info = new MeasureDeviceInfo();
		info.deviceType = DeviceType.BLOOD_SUGURE;
		info.deviceNum = 4;
		info.childTypes = new int[] { 4 };
		info.channelType = BFactory.ChannelType.AUDIO;
		info.autoOpen = true;
		info.workerClass = BloodSugarCommunicater.class;
		BFactory.registerMeasureDevice(info);
	}

	@Override
	public void configure() {
		AudioConfigurations.setMeasureType("BloodSugarMachine");
	}

	@Override
	public int init(String addr, int timeoutMs) {
		instance = this;
		configure();
		start();
		return 0;
	}

	@Override
	public int uninit() {
		release();
		instance = null;
		return 0;
	}

	@Override
	public int sendTo(int cmd, HashMap<String, Object> params) {
		configure();
		start(cmd);
		return 0;
	}

	@Override
	public int sendRelayTo(int cmd, HashMap<String, Object> params) {
		return -1;
	}

	@Override
	public int cancelRelay(int id) {
		return -1;
	}
}
