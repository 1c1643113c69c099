package devices;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * A fetal-heart monitor on the microphone: in real time it gives a 150 Hz tone in short bursts at
 * the given heart rate, as a Doppler monitor sounds.
 */
public class FetalMonitor implements ShadowAudioRecord.AudioRecordSource {
	private final double beatSeconds;
	private long sample = 0;

	public FetalMonitor(int beatsPerMinute) {
		beatSeconds = 60.0 / beatsPerMinute;
		ShadowAudioRecord.setSourceProvider(record -> this);
	}

	@Override
	public synchronized int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
		BleDevice.pause(size * 1000L / 44100);
		for (int i = 0; i < size; i++, sample++) {
			double t = sample / 44100.0;
			double d = t % beatSeconds - 0.05;
			buffer[offset + i] = (short) (12000 * Math.exp(-d * d / (2 * 0.01 * 0.01)) * Math.sin(2 * Math.PI * 150 * t));
		}
		return size;
	}
}
