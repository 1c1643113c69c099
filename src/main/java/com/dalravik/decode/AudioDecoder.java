package com.dalravik.decode;

import android.os.Handler;

import com.dalravik.communicate.AcceptDualThread;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decodes a recording saved by AudioDataSaver (sample values separated by commas, spaces or
 * lines) with the receiver's demodulator.
 */
public class AudioDecoder {
	private final File file;

	public AudioDecoder(File file) {
		this.file = file;
	}

	/**
	 * FSK recordings only; null when the file cannot be read or fsk is false (OFDM). Each result
	 * is also posted to the handler, when given, as what 0.
	 */
	public List<AudioDecodeResult> doDecode(Handler handler, boolean fsk) {
		if (!fsk) {
			return null;
		}
		String text;
		try {
			text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		String[] values = text.trim().split("[,\\s]+");
		short[] samples = new short[values.length];
		int n = 0;
		for (String v : values) {
			if (v.length() > 0) {
				samples[n++] = Short.parseShort(v);
			}
		}
		List<AudioDecodeResult> results = new ArrayList<AudioDecodeResult>();
		for (short[] frame : AcceptDualThread.findFrames(Arrays.copyOf(samples, n), new int[1])) {
			AudioDecodeResult r = new AudioDecodeResult();
			r.frame = frame;
			r.function = frame[9];
			r.status = frame[8] > 1 ? frame[10] : 0;
			r.data = frame[8] > 2 ? Arrays.copyOfRange(frame, 11, 9 + frame[8]) : new short[0];
			results.add(r);
			if (handler != null) {
				handler.obtainMessage(0, r).sendToTarget();
			}
		}
		return results;
	}
}
