package devices;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.dalravik.communicate.AcceptDualThread;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * A meter in the headset jack (glucose meter, ear thermometer). It hears what the app plays
 * (PcmAudioTrackShadow), takes the commands out of it, and answers into the microphone
 * (Robolectric's AudioRecord source) in the line code the app's receiver reads: 32 samples a bit,
 * a '1' with a negative then a positive half wave, a '0' the reverse, a '0' stuffed after five
 * '1's. The microphone is fed in real time, silence between answers.
 */
public class AudioMeter implements ShadowAudioRecord.AudioRecordSource {
	public final List<Integer> heardCommands = new ArrayList<Integer>();
	private final Function<Integer, byte[][]> responder;
	private short[] heard = new short[0];
	private short[] speaking = new short[0];

	/** responder: the command type heard (low nibble of the function byte) to the frames to answer. */
	public AudioMeter(Function<Integer, byte[][]> responder) {
		this.responder = responder;
	}

	public void plugIn(Context context) {
		PcmAudioTrackShadow.listener = this::hear;
		ShadowAudioRecord.setSourceProvider(record -> this);
		plugHeadset(context);
	}

	/** Something goes into the headset jack. */
	public static void plugHeadset(Context context) {
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
		context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
	}

	private synchronized void hear(short[] pcm) {
		heard = Arrays.copyOf(heard, heard.length + pcm.length);
		System.arraycopy(pcm, 0, heard, heard.length - pcm.length, pcm.length);
		int[] used = new int[1];
		for (short[] frame : AcceptDualThread.findFrames(heard, used)) {
			int type = frame[9] & 0x0F;
			heardCommands.add(type);
			byte[][] answer = responder.apply(type);
			for (int i = 0; answer != null && i < answer.length; i++) {
				say(answer[i]);
			}
		}
		heard = Arrays.copyOfRange(heard, used[0], heard.length);
	}

	/** Queues a frame to be sent, after a short pause. */
	public synchronized void say(byte[] frame) {
		short[] signal = modulate(frame);
		int pause = 2048;
		short[] more = Arrays.copyOf(speaking, speaking.length + pause + signal.length);
		System.arraycopy(signal, 0, more, speaking.length + pause, signal.length);
		speaking = more;
	}

	public static short[] modulate(byte[] frame) {
		List<Integer> bits = new ArrayList<Integer>();
		int ones = 0;
		for (byte b : frame) {
			for (int k = 7; k >= 0; k--) {
				int bit = b >> k & 1;
				bits.add(bit);
				ones = bit == 1 ? ones + 1 : 0;
				if (ones == 5) {
					bits.add(0);
					ones = 0;
				}
			}
		}
		short[] pcm = new short[bits.size() * 32];
		for (int i = 0; i < bits.size(); i++) {
			for (int j = 0; j < 32; j++) {
				double v = 16000 * Math.sin(2 * Math.PI * j / 32);
				pcm[i * 32 + j] = (short) (bits.get(i) == 1 ? -v : v);
			}
		}
		return pcm;
	}

	@Override
	public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
		BleDevice.pause(size * 1000L / 44100);
		synchronized (this) {
			int n = Math.min(size, speaking.length);
			Arrays.fill(buffer, offset, offset + size, (short) 0);
			System.arraycopy(speaking, 0, buffer, offset, n);
			speaking = Arrays.copyOfRange(speaking, n, speaking.length);
		}
		return size;
	}
}
