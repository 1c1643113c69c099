package devices;

import java.util.Arrays;

/**
 * Frames of the ECG holters. Requests: 0xC6, command, (holter 1: sequence byte,) length, data,
 * check. Replies: 0x6C, command, sequence, length (one byte on holter 1, two on holter 2), data,
 * check; the check makes the frame's byte sum 0 modulo 256.
 */
public class Holter {

	public static byte[] reply(int command, byte[] payload, boolean twoByteLength) {
		int head = twoByteLength ? 5 : 4;
		byte[] f = new byte[head + payload.length + 1];
		f[0] = 0x6C;
		f[1] = (byte) command;
		if (twoByteLength) {
			f[3] = (byte) (payload.length >> 8);
			f[4] = (byte) payload.length;
		} else {
			f[3] = (byte) payload.length;
		}
		System.arraycopy(payload, 0, f, head, payload.length);
		int sum = 0;
		for (int i = 0; i < f.length - 1; i++) {
			sum += f[i] & 0xFF;
		}
		f[f.length - 1] = (byte) -sum;
		return f;
	}

	/** The data of a request (holter 1 has a sequence byte before the length). */
	public static byte[] data(byte[] request, boolean holter1) {
		int head = holter1 ? 4 : 3;
		return Arrays.copyOfRange(request, head, head + (request[head - 1] & 0xFF));
	}
}
