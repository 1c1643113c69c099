package com.sellarel.mcloud.background.fetalheart;

/**
 * The thread of HrmeasureAudioThread that reports the waveform of each segment.
 */
class WaveDataTask implements Runnable {
	private final HrmeasureAudioThread owner;

	WaveDataTask(HrmeasureAudioThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.recorder.runWaveLoop();
	}
}
