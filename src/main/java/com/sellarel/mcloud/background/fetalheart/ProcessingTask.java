package com.sellarel.mcloud.background.fetalheart;

/**
 * The thread of HrmeasureAudioThread that detects the heart rate in the recorded segments.
 */
class ProcessingTask implements Runnable {
	private final HrmeasureAudioThread owner;

	ProcessingTask(HrmeasureAudioThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.recorder.runFrequencyLoop();
	}
}
