package com.dalravik.communicate;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.dalravik.common.AudioConfigurations;
import com.dalravik.common.AudioDataPacketInfo;
import com.dalravik.common.AudioUtils;
import com.dalravik.savedata.AudioDataSaver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * Receives the meter on the microphone and demodulates it. The line code is the one
 * OutputBufferMaker sends: 32 samples a bit, a '1' has a negative first half and a positive
 * second half, a '0' the reverse; bytes go most significant bit first, a '0' is stuffed after
 * five '1's inside a frame, and a frame is seven 0xAA, 0xAB, the length, the function byte, the
 * status, the data, an XOR check and 0x7E. Each frame becomes an AudioDataPacketInfo (packetInfo
 * 1 for a frame without status, our own command heard back; 2 status only; 3 with data), handed
 * to the analyze callback and, when given, to the packet queue.
 */
public class AcceptDualThread extends Thread {
	private static final String TAG = "AcceptDualThread";
	private static final int RATE = 44100;
	private static final int SAMPLES_PER_BIT = 32;
	private static final int KEEP = 16384;

	private Handler handler;
	private CommunicateManager.DataAnalyzeCallback callback;
	private final BlockingQueue<AudioDataPacketInfo> queue;
	private AudioRecord record;
	private AudioDataSaver saver;
	private volatile boolean running = false;

	public AcceptDualThread(Handler handler, CommunicateManager.DataAnalyzeCallback callback,
			BlockingQueue<AudioDataPacketInfo> queue) {
		super("AcceptDualThread");
		this.handler = handler;
		this.callback = callback;
		this.queue = queue;
	}

	public void prepare() {
		int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 4096));
		saver = new AudioDataSaver();
		running = true;
	}

	public void resume(Handler handler, CommunicateManager.DataAnalyzeCallback callback) {
		this.handler = handler;
		this.callback = callback;
	}

	public void release() {
		running = false;
		interrupt();
		try {
			join(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (record != null) {
			record.release();
			record = null;
		}
		if (saver != null) {
			saver.close();
		}
	}

	@Override
	public void run() {
		if (record == null || record.getState() != AudioRecord.STATE_INITIALIZED) {
			AudioUtils.printLogErr(TAG, "AudioRecord not initialized");
			return;
		}
		record.startRecording();
		short[] read = new short[2048];
		short[] samples = new short[0];
		while (running) {
			int n = record.read(read, 0, read.length);
			if (n <= 0) {
				continue;
			}
			if (saver.isFileCreated()) {
				saver.write(Arrays.toString(Arrays.copyOf(read, n)).replaceAll("[\\[\\] ]", "") + "\n");
			}
			samples = Arrays.copyOf(samples, samples.length + n);
			System.arraycopy(read, 0, samples, samples.length - n, n);
			int[] used = new int[1];
			for (short[] frame : findFrames(samples, used)) {
				deliver(frame);
			}
			int drop = Math.max(used[0], samples.length - KEEP);
			if (drop > 0) {
				samples = Arrays.copyOfRange(samples, drop, samples.length);
			}
		}
		if (record != null && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
			record.stop();
		}
	}

	private void deliver(short[] frame) {
		int len = frame[8];
		AudioDataPacketInfo packet = new AudioDataPacketInfo();
		packet.packetInfo = len == 1 ? 1 : len == 2 ? 2 : 3;
		packet.function = frame[9];
		packet.status = len > 1 ? frame[10] : 0;
		packet.data = len > 2 ? Arrays.copyOfRange(frame, 11, 9 + len) : new short[0];
		AudioUtils.printLogInfo(TAG, "frame " + Arrays.toString(frame));
		if (queue != null) {
			queue.offer(packet);
		}
		if (callback != null) {
			callback.dataAnalyze(packet);
		}
	}

	/**
	 * The whole frames found in the samples, as byte values. used[0] is set to the sample index
	 * after the last frame found.
	 */
	public static List<short[]> findFrames(short[] samples, int[] used) {
		List<short[]> frames = new ArrayList<short[]>();
		int from = 0;
		while (true) {
			int[] end = new int[1];
			short[] frame = null;
			int best = Integer.MAX_VALUE;
			// try every bit phase and keep the frame that starts first
			for (int phase = 0; phase < SAMPLES_PER_BIT; phase++) {
				short[] f = frameAt(samples, from + phase, end);
				if (f != null && end[0] < best) {
					best = end[0];
					frame = f;
				}
			}
			if (frame == null) {
				break;
			}
			frames.add(frame);
			from = best;
		}
		used[0] = from;
		return frames;
	}

	/** Bits from offset on: 1, 0, or -1 where there is no signal. */
	private static int bit(short[] s, int at) {
		long first = 0, second = 0, energy = 0;
		for (int j = 0; j < SAMPLES_PER_BIT / 2; j++) {
			first += s[at + j];
			second += s[at + j + SAMPLES_PER_BIT / 2];
			energy += Math.abs(s[at + j]) + Math.abs(s[at + j + SAMPLES_PER_BIT / 2]);
		}
		if (energy < 200L * SAMPLES_PER_BIT) {
			return -1;
		}
		return second > first ? 1 : 0;
	}

	private static short[] frameAt(short[] s, int offset, int[] end) {
		int bits = (s.length - offset) / SAMPLES_PER_BIT;
		int pattern = 0;
		for (int k = 0; k < bits; k++) {
			int b = bit(s, offset + k * SAMPLES_PER_BIT);
			pattern = pattern << 1 | Math.max(b, 0);
			// three 0xAA then 0xAB
			if (b >= 0 && pattern == 0xAAAAAAAB) {
				short[] frame = readFrame(s, offset + (k + 1) * SAMPLES_PER_BIT, end);
				if (frame != null) {
					return frame;
				}
			}
		}
		return null;
	}

	private static short[] readFrame(short[] s, int at, int[] end) {
		short[] head = { 0xaa, 0xaa, 0xaa, 0xaa, 0xaa, 0xaa, 0xaa, 0xab };
		List<Short> bytes = new ArrayList<Short>();
		int ones = 2, value = 0, count = 0, total = -1;
		while (at + SAMPLES_PER_BIT <= s.length) {
			int b = bit(s, at);
			at += SAMPLES_PER_BIT;
			if (b < 0) {
				return null;
			}
			if (ones == 5 && b == 0) {
				ones = 0;
				continue;
			}
			ones = b == 1 ? ones + 1 : 0;
			value = value << 1 | b;
			if (++count == 8) {
				bytes.add((short) value);
				if (bytes.size() == 1) {
					total = value + 3;
				}
				value = 0;
				count = 0;
				if (bytes.size() == total) {
					break;
				}
			}
		}
		if (bytes.size() != total || bytes.get(total - 1) != 0x7e || total < 4) {
			return null;
		}
		int check = 0xFF;
		for (int i = 1; i < total - 2; i++) {
			check ^= bytes.get(i);
		}
		if (check != bytes.get(total - 2)) {
			return null;
		}
		short[] frame = Arrays.copyOf(head, 8 + total);
		for (int i = 0; i < total; i++) {
			frame[8 + i] = bytes.get(i);
		}
		end[0] = at;
		return frame;
	}
}
