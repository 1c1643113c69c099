package com.sellarel.mcloud.background.fetalheart;

/**
 * The thread of HrmeasureAudioThread that starts writing the recording to an MP3 file.
 */
class WaveWritingTask implements Runnable {
	private final HrmeasureAudioThread owner;
	private final String path;

	WaveWritingTask(HrmeasureAudioThread owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	public void run() {
		owner.recorder.prepare(path);
	}
}
