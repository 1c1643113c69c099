package com.sellarel.mcloud.background.fetalheart;

/**
 * The thread of HrmeasureAudioThread that records the microphone until stopRun.
 */
class RecordingTask implements Runnable {
	private final HrmeasureAudioThread owner;

	RecordingTask(HrmeasureAudioThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.recorder.start();
	}
}
