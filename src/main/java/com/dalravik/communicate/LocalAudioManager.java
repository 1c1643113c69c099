/*
 * Keeps a process-wide flag telling whether a wired headset is plugged in, and can turn the
 * speakerphone off and unmute the microphone. The constructor reads the current state from
 * AudioManager. After that, only headset-plug broadcasts delivered to onReceive change the flag,
 * so the receiver has to be registered for that action.
 */
package com.dalravik.communicate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Follows the headset jack (the meters sit in it) and routes the call audio to the jack's
 * microphone.
 */
public class LocalAudioManager extends BroadcastReceiver {
	private static boolean headsetPlugged = false;
	private final AudioManager audioManager;

	public LocalAudioManager(Context context, Handler handler) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		headsetPlugged = audioManager.isWiredHeadsetOn();
	}

	public static boolean getHeadsetPlugState() {
		return headsetPlugged;
	}

	public void setMicrophoneOn() {
		audioManager.setMicrophoneMute(false);
		audioManager.setSpeakerphoneOn(false);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
			// A broadcast without the state extra counts as 0, so it reads as unplugged.
			headsetPlugged = intent.getIntExtra("state", 0) == 1;
		}
	}
}
