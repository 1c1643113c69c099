package devices;

import java.util.Arrays;

/**
 * The mCloud frame the stand-in devices answer with: seven 0xAA, 0xAB, the length, the function
 * byte, the status, the data, the check (0xFF XOR function, status and data) and 0x7E.
 */
public class Frames {

	public static byte[] reply(int function, int status, int... data) {
		byte[] f = new byte[8 + 1 + 2 + data.length + 2];
		Arrays.fill(f, 0, 7, (byte) 0xAA);
		f[7] = (byte) 0xAB;
		f[8] = (byte) (2 + data.length);
		f[9] = (byte) function;
		f[10] = (byte) status;
		int check = 0xFF ^ function ^ status;
		for (int i = 0; i < data.length; i++) {
			f[11 + i] = (byte) data[i];
			check ^= data[i] & 0xFF;
		}
		f[11 + data.length] = (byte) check;
		f[12 + data.length] = 0x7E;
		return f;
	}

	/** The command number of a request frame (low nibble of its function byte), or -1. */
	public static int command(byte[] request) {
		for (int i = 7; i + 2 < request.length; i++) {
			if ((request[i] & 0xFF) == 0xAB && (request[i - 1] & 0xFF) == 0xAA) {
				return request[i + 2] & 0x0F;
			}
		}
		return -1;
	}

	public static byte[] concat(byte[]... parts) {
		int n = 0;
		for (byte[] p : parts) {
			n += p.length;
		}
		byte[] all = new byte[n];
		int at = 0;
		for (byte[] p : parts) {
			System.arraycopy(p, 0, all, at, p.length);
			at += p.length;
		}
		return all;
	}
}
