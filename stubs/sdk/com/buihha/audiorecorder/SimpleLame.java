// Stand-in for the buihha audio recorder's SimpleLame (JNI to the native LAME MP3 encoder, no
// registry serves it). It hands on to jump3r (de.sciss:jump3r, a Java port of LAME from Maven
// Central). a(in rate, channels, out rate, kbps) is the init FetalAudioRecorder calls; the other
// members are used by this package's encoding thread.
package com.buihha.audiorecorder;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public class SimpleLame {
	private static LameEncoder encoder;

	public static void a(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
		encoder = new LameEncoder(new AudioFormat(inSampleRate, 16, outChannel, true, false), outBitrate,
				outChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
				LameEncoder.QUALITY_MIDDLE, false);
	}

	/** Encodes samples 0..count-1 and returns the MP3 bytes. */
	static byte[] a(short[] pcm, int count) {
		byte[] in = new byte[count * 2];
		for (int i = 0; i < count; i++) {
			in[2 * i] = (byte) pcm[i];
			in[2 * i + 1] = (byte) (pcm[i] >> 8);
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] mp3 = new byte[encoder.getMP3BufferSize()];
		int step = encoder.getPCMBufferSize();
		for (int at = 0; at < in.length; at += step) {
			int n = encoder.encodeBuffer(in, at, Math.min(step, in.length - at), mp3);
			out.write(mp3, 0, n);
		}
		return out.toByteArray();
	}

	/** The last MP3 bytes; the encoder is closed. */
	static byte[] a() {
		byte[] mp3 = new byte[encoder.getMP3BufferSize()];
		int n = encoder.encodeFinish(mp3);
		encoder.close();
		return java.util.Arrays.copyOf(mp3, Math.max(0, n));
	}
}
