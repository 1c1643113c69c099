// Stand-in for the buihha audio recorder's PCM buffer (obfuscated class "b"): the recording loop
// puts samples in, the encoding thread takes them out.
package com.buihha.audiorecorder;

public class b {
	private final short[] data;
	private int size = 0;

	public b(int capacity) {
		data = new short[capacity];
	}

	/** Appends samples 0..count-1; when full the oldest samples are dropped. */
	public synchronized void a(short[] samples, int count) {
		for (int i = 0; i < count; i++) {
			if (size == data.length) {
				System.arraycopy(data, 1, data, 0, size - 1);
				size--;
			}
			data[size++] = samples[i];
		}
	}

	/** Takes all buffered samples. */
	synchronized short[] a() {
		short[] out = java.util.Arrays.copyOf(data, size);
		size = 0;
		return out;
	}
}
