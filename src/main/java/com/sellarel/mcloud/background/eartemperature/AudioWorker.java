/*
 * Adapts the audio communicator to DeviceWorker. init starts a session and sendTo starts one for
 * the given command; before either starts, the measure type is set. uninit releases the
 * communicator. Answers are parsed by an EarTemperatureAnalyzer that gets the same handler. Both
 * relay calls always refuse, and the address and timeout passed to init are not used.
 */
package com.sellarel.mcloud.background.eartemperature;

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
 * The ear thermometer on the audio jack. Opening asks for its id (1012 with the id); commands 2
 * (measure), 4 (blackbody) and 6 to 9 (calibration) are each sent once and the answer is
 * reported as 200.
 */
public class AudioWorker extends AudioCommunicater implements DeviceWorker {

	public AudioWorker(Context context, Handler handler) {
		super(context, handler, new EarTemperatureAnalyzer(handler), "EarTemperature");
	}

	public static void loadclass() {
		MeasureDeviceInfo info = new MeasureDeviceInfo();
		info.deviceType = DeviceType.EAR_TEMPERATURE;
		info.deviceNum = 3;
		info.childTypes = new int[] { 3 };
		info.channelType = BFactory.ChannelType.AUDIO;
		info.autoOpen = true;
		info.workerClass = AudioWorker.class;
		BFactory.registerMeasureDevice(info);
	}

	@Override
	public void configure() {
		AudioConfigurations.setMeasureType("EarTemperatureMachine");
	}

	@Override
	public int init(String addr, int timeoutMs) {
		// The measure type is a static setting that the glucose meter also sets to its own value,
		// so it is set again before every start.
		configure();
		start();
		return 0;
	}

	@Override
	public int uninit() {
		release();
		return 0;
	}

	@Override
	public int sendTo(int cmd, HashMap<String, Object> params) {
		// Set again for the same reason as in init, in case another audio device changed it in
		// between.
		configure();
		start(cmd);
		return 0;
	}

	@Override
	public int sendRelayTo(int cmd, HashMap<String, Object> params) {
		// -1 is the DeviceWorker refusal: relays are not supported on this device.
		return -1;
	}

	@Override
	public int cancelRelay(int id) {
		return -1;
	}
}
