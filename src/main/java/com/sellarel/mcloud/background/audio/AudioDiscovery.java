/*
 * Runs a search for a device in the headset jack and reports to the handler given at construction.
 * search needs a context from init (otherwise it returns -1). It registers a receiver for
 * headset-plug broadcasts and also checks the jack at once, so a device already inserted is found
 * without waiting. The searching flag is shared by search, found and cancel: found acts only while
 * it is set, and cancel unregisters the receiver only then, so the receiver is never unregistered
 * twice.
 */
package com.sellarel.mcloud.background.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.DeviceDiscovery;

/**
 * Discovery of the audio-jack devices: a search reports 1002, then 12288 ("TYPE|headset") as
 * soon as something is in the headset jack, at once or when it is plugged in.
 */
public class AudioDiscovery implements DeviceDiscovery {
	public static final String ADDRESS = "headset";
	private final Handler handler;
	private Context context;
	private int deviceNum;
	private boolean searching = false;

	private final BroadcastReceiver plugReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only state 1 (plugged in) counts; an unplug broadcast carries 0 and is ignored.
			if (intent.getIntExtra("state", 0) == 1) {
				found();
			}
		}
	};

	public AudioDiscovery(Handler handler) {
		this.handler = handler;
	}

	public int getDeviceNum() {
		return deviceNum;
	}

	@Override
	public int init(Context context) {
		this.context = context;
		return 0;
	}

	@Override
	public int uninit(Context context) {
		return cancel();
	}

	@Override
	public int search(DeviceType type, String filter) {
		if (context == null) {
			return -1;
		}
		// Ending any earlier search first unregisters its receiver before it is registered again
		// below.
		cancel();
		deviceNum = BFactory.getDeviceNum(type);
		post(1002, null);
		// Set before registering and before the jack check, so found accepts a result from either
		// source.
		searching = true;
		context.registerReceiver(plugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audio.isWiredHeadsetOn()) {
			found();
		}
		return 0;
	}

	private void found() {
		// After the first report cancel clears the flag, so a plug broadcast arriving after the
		// jack check cannot post a second 12288.
		if (!searching) {
			return;
		}
		cancel();
		post(12288, BFactory.getDeviceEnum(deviceNum) + "|" + ADDRESS);
	}

	private void post(int what, Object obj) {
		// arg1 holds the device number in both halves; for example, deviceNum 4 gives 4 | 4 << 16
		// = 0x00040004.
		Message msg = handler.obtainMessage(what, deviceNum | deviceNum << 16, 0, obj);
		handler.sendMessage(msg);
	}

	@Override
	public int research(DeviceType type, String addr) {
		return search(type, addr);
	}

	@Override
	public int cancel() {
		if (searching) {
			searching = false;
			context.unregisterReceiver(plugReceiver);
		}
		return 0;
	}

	@Override
	public boolean isProbable(String addr) {
		return false;
	}
}
