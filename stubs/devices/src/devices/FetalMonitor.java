package devices;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A fetal-heart monitor on the microphone: in real time it gives a 150 Hz tone in short bursts at
 * the given heart rate, as a Doppler monitor sounds. Each recorder hears its own unbroken sound.
 */
public class FetalMonitor {
	private final double beatSeconds;
	private final Map<AudioRecord, long[]> samples = new WeakHashMap<>();

	public FetalMonitor(int beatsPerMinute) {
		beatSeconds = 60.0 / beatsPerMinute;
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				return read(record, buffer, offset, size);
			}
		});
	}

	private int read(AudioRecord record, short[] buffer, int offset, int size) {
		long[] sample;
		synchronized (samples) {
			sample = samples.computeIfAbsent(record, r -> new long[1]);
		}
		BleDevice.pause(size * 1000L / 44100);
		for (int i = 0; i < size; i++, sample[0]++) {
			double t = sample[0] / 44100.0;
			double d = t % beatSeconds - 0.05;
			buffer[offset + i] = (short) (12000 * Math.exp(-d * d / (2 * 0.01 * 0.01)) * Math.sin(2 * Math.PI * 150 * t));
		}
		return size;
	}
}
