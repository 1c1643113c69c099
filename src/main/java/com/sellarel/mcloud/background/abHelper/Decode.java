package com.sellarel.mcloud.background.abHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared decoding of the vendor frames and the correlation used by the fetal-heart detector.
 */
public class Decode {

	/**
	 * Splits the frames in pkt[0..len) into replies. A frame is seven 0xAA, 0xAB, a length byte,
	 * the function byte, the status byte, the data, a check byte and 0x7E. The length counts the
	 * function byte through the last data byte and the check is 0xFF XORed with those bytes, as
	 * in the request frames (BFData, TemperatureData, RingCommandBuilder). The reply command is the
	 * low nibble of the function byte. Bytes outside a valid frame are skipped; the result is
	 * empty, never null. devCode names the device the frames come from (9, 8, 7, 200...); all of
	 * them use this grammar.
	 */
	public static Reply[] decode(byte[] pkt, int len, int devCode) {
		List<Reply> replies = new ArrayList<Reply>();
		int i = 0;
		while (i + 8 < len) {
			if (!isStart(pkt, i)) {
				i++;
				continue;
			}
			int n = pkt[i + 8] & 0xFF;
			int end = i + 8 + n + 2;
			if (end >= len) {
				break;
			}
			int check = 0xFF;
			for (int k = i + 9; k < i + 9 + n; k++) {
				check ^= pkt[k] & 0xFF;
			}
			if (n == 0 || (pkt[end] & 0xFF) != 0x7E || (pkt[end - 1] & 0xFF) != check) {
				i++;
				continue;
			}
			Reply reply = new Reply();
			reply.command = pkt[i + 9] & 0x0F;
			reply.status = n > 1 ? pkt[i + 10] & 0xFF : 0;
			reply.detail = n > 2 ? Arrays.copyOfRange(pkt, i + 11, i + 9 + n) : new byte[0];
			replies.add(reply);
			i = end + 1;
		}
		return replies.toArray(new Reply[0]);
	}

	private static boolean isStart(byte[] pkt, int i) {
		for (int k = 0; k < 7; k++) {
			if ((pkt[i + k] & 0xFF) != 0xAA) {
				return false;
			}
		}
		return (pkt[i + 7] & 0xFF) == 0xAB;
	}

	/**
	 * Biased cross-correlation r[k] = sum(a[n] * b[n + k]) / N for k = 0..N-1, computed with an
	 * FFT (N is a power of two; a is zero padded by the caller, so the circular result equals the
	 * linear one for the lags used). The result is written into a, which is also returned.
	 */
	public static double[] biasedXcorr(double[] a, double[] b) {
		int n = a.length;
		double[] ar = a.clone(), ai = new double[n];
		double[] br = b.clone(), bi = new double[n];
		fft(ar, ai, false);
		fft(br, bi, false);
		for (int k = 0; k < n; k++) {
			// conj(A) * B
			double re = ar[k] * br[k] + ai[k] * bi[k];
			double im = ar[k] * bi[k] - ai[k] * br[k];
			ar[k] = re;
			ai[k] = im;
		}
		fft(ar, ai, true);
		for (int k = 0; k < n; k++) {
			a[k] = ar[k] / n / n;
		}
		return a;
	}

	/** In-place radix-2 FFT; the inverse leaves the 1/N scale to the caller. */
	private static void fft(double[] re, double[] im, boolean inverse) {
		int n = re.length;
		for (int i = 1, j = 0; i < n; i++) {
			int bit = n >> 1;
			for (; (j & bit) != 0; bit >>= 1) {
				j ^= bit;
			}
			j ^= bit;
			if (i < j) {
				double t = re[i]; re[i] = re[j]; re[j] = t;
				t = im[i]; im[i] = im[j]; im[j] = t;
			}
		}
		for (int len = 2; len <= n; len <<= 1) {
			double ang = 2 * Math.PI / len * (inverse ? 1 : -1);
			double wr = Math.cos(ang), wi = Math.sin(ang);
			for (int i = 0; i < n; i += len) {
				double cr = 1, ci = 0;
				for (int j = 0; j < len / 2; j++) {
					int p = i + j, q = p + len / 2;
					double xr = re[q] * cr - im[q] * ci, xi = re[q] * ci + im[q] * cr;
					re[q] = re[p] - xr;
					im[q] = im[p] - xi;
					re[p] += xr;
					im[p] += xi;
					double t = cr * wr - ci * wi;
					ci = cr * wi + ci * wr;
					cr = t;
				}
			}
		}
	}
}
