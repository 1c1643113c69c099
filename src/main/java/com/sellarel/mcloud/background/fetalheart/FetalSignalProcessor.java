/*
 * Turns raw 16-bit audio into a normalized autocorrelation curve from which a heart rate can be
 * read. processSamples removes a DC level and takes the median of each 10-sample window, which
 * cuts 44100 samples per second to 4410. It then smooths the magnitudes over 80 points,
 * autocorrelates the first fftSize values and keeps lags minLag to maxLag in `normalized`.
 * applyControlCorrection must come after processSamples with non-null input, because it scales
 * `normalized` in place. The control factor it uses depends on the last heart rate and on
 * currentLength, which normalizeCorrelation sets.
 */
package com.sellarel.mcloud.background.fetalheart;

import com.sellarel.mcloud.background.abHelper.Decode;

import java.util.Arrays;

public class FetalSignalProcessor {
	static String TAG = "MedAudioRecord";
	public static int sampleRate = 44100;
	private static int windowSize = 10; // 窗长，结合采样率算出一帧的数据长度
	private static int frameLength = sampleRate / windowSize; // 一帧数据长度
	public static int minLag = 900;
	/**
	 * maxLag is 8820, so the kept curve has 8820 - 900 = 7920 entries.
	 */
	public static int maxLag = sampleRate / 5;
	private static int fftSize = 16384;
	/**
	 * 176400 samples, which is four seconds at 44100 per second; the preallocated buffers below
	 * are reused only when the input has exactly this length.
	 */
	private static final int bufferLength = sampleRate * 4;
	private double controlFactor;
	private int currentLength;
	private double[] normalized;
	private double[] medianBuf = new double[bufferLength / windowSize];
	/**
	 * The filter output drops the last 80 windowed values: 17640 - 80 = 17560.
	 */
	private double[] outputBuf = new double[bufferLength / windowSize - 80];
	private double[] sortBuf = new double[bufferLength];
	private double[] scratchBuf = new double[(bufferLength / windowSize - 80) * 2];
	private double[] normBuf = new double[maxLag - minLag];
	private double[] correlationBuf = new double[fftSize * 2];

	// 内存资源释放
	@Override
	protected void finalize() throws Throwable {
		medianBuf = null;
		outputBuf = null;
		sortBuf = null;
		scratchBuf = null;
		normBuf = null;
		correlationBuf = null;
		super.finalize();
	}

	/*
	 * Compute Normalized correlation-double
	 */
	private double[] normalizeCorrelation(double[] signal) {
		int i;
		double[] normBuf;
		if ((maxLag - minLag) == this.normBuf.length) {
			normBuf = this.normBuf;
		} else {
			normBuf = new double[(maxLag - minLag)];
		}
		// Autocorrelation
		currentLength = fftSize;
		Arrays.fill(correlationBuf, 0);
		// The signal needs at least fftSize (16384) values; the second half of correlationBuf
		// stays zero as padding.
		for (i = 0; i < fftSize; i++) {
			// This is a zero padded array
			correlationBuf[i] = signal[i];
		}

		// Keeps the entries from index minLag on, one for each lag in [minLag, maxLag).
		System.arraycopy(
				Decode.biasedXcorr(correlationBuf, correlationBuf), minLag,
				normBuf, 0, normBuf.length);

		// Every kept value is divided by correlationBuf[0]; when that value is not positive, the
		// curve is returned unscaled.
		if (correlationBuf[0] > 0.0) {
			double variance = correlationBuf[0];
			// Normalize
			for (i = 0; i < normBuf.length; i++) {
				normBuf[i] = normBuf[i] / variance;
			}
		} else {
			System.out.println("归一化失败");
		}
		return normBuf;
	}

	/*
	 * Calculate the control parameters
	 */
	private void updateControlFactor(double mHeartRate) {
		// currentLength is fftSize (16384) once normalizeCorrelation has run.
		int blockLength = currentLength;

		// A rate of 0 leaves the previous controlFactor unchanged; rates of 60 or less give 1.
		if (mHeartRate != 0) {
			if (mHeartRate > 60) {
				// With blockLength 16384 and rate 100, the numerator is about 9.59e10 and the
				// denominator about 3.24e11, which gives a factor of about 0.30.
				controlFactor = (0.85 * blockLength * mHeartRate
						* (blockLength * mHeartRate - 60.0 * 4410) + blockLength
						* mHeartRate * (120.0 * 4410 - blockLength * mHeartRate))
						/ (4410 * (1080.0000000000002 * 4410) + 42.0 * blockLength
								* 4410 * mHeartRate);
			} else
				controlFactor = 1;

			if (controlFactor > 1)
				controlFactor = 1;
			else if (controlFactor < 0)
				controlFactor = 0;
			System.out.println("控制参数： " + controlFactor);
		}
	}

	/*
	 * high-pass filter
	 */
	private double[] medianFilter(short[] signal) {
		double[] buf1 = signal.length == bufferLength ? medianBuf
				: new double[signal.length / windowSize];
		double[] buf2 = signal.length == bufferLength ? outputBuf
				: new double[signal.length / windowSize - 80];
		// Prewhitening
		double[] signal1 = signal.length == bufferLength ? sortBuf
				: new double[signal.length];
		for (int i = 0; i < signal.length; i++) {
			signal1[i] = signal[i];
		}
		// Trimmed mean: the sorted copy is averaged between 40% and 60% of its length; for 176400
		// samples, that is indices 70560 to 105839.
		int startLine = (int) (signal1.length * 0.4);
		int endLine = (int) (signal1.length * 0.6);
		Arrays.sort(signal1, 0, signal1.length);
		double avgnum = 0;
		for (int i = startLine; i < endLine; i++) {
			avgnum += signal1[i];
		}
		avgnum /= (endLine - startLine);

		// 去直流分量
		for (int i = 0; i < signal.length; i++) {
			// Compound assignment converts each result back to short, and it changes the caller's
			// array.
			signal[i] -= avgnum;
		}

		// 对非重叠长度为windowSize的窗口内采样点进行排序（升序）
		for (int i = 0; i < signal.length / windowSize; i++) {
			// Each 10-sample window is sorted in place in the caller's array; samples past the
			// last full window are ignored.
			Arrays.sort(signal, windowSize * i, windowSize * (i + 1));
		}

		if (windowSize % 2 == 0) {
			// Even window: the median is the mean of the 5th and 6th sorted values.
			int halfSize = windowSize / 2;
			for (int i = 0; i < (signal.length / windowSize); i++) {
				// median
				buf1[i] = (signal[windowSize * i + halfSize - 1] + signal[windowSize
						* i + halfSize]) / 2;
			}
		} else {
			int halfSize = windowSize / 2;
			for (int i = 0; i < (signal.length / windowSize); i++) {
				buf1[i] = signal[windowSize * i + halfSize];
			}
		}
		for (int i = 0; i < buf1.length - 80; i++) {
			double avgVal = 0;
			for (int j = 0; j < 80; j++) {
				// The sum works out to the mean of |buf1[i..i+79]|, a forward moving average of
				// magnitudes. It is safe in place, because later steps never read an index below
				// their own.
				avgVal += Math.abs(buf1[i + j]) - Math.abs(buf1[i]);
			}
			buf1[i] = avgVal / 80 + Math.abs(buf1[i]);
		}
		// The last 80 entries could not be averaged over 80 values and are left out.
		System.arraycopy(buf1, 0, buf2, 0, buf2.length);
		return buf2; // Buffer 2 contains the filtered signal
	}

	// 返回每帧数据的长度
	public int getFrameLength() {
		// 44100 / 10 = 4410 values per second after windowing.
		frameLength = sampleRate / windowSize;
		return frameLength;
	}

	// 对声音采样数据进行处理
	public void processSamples(short[] inputVector) {
		double[] signalVector;
		if (inputVector != null) {
			// 信号预处理
			signalVector = medianFilter(inputVector);
			// 归一化自相关
			normalized = normalizeCorrelation(signalVector);
		}
	}

	// 根据参考频率进行校正
	public double[] applyControlCorrection(double mHeartRate) {
		int i;
		updateControlFactor(mHeartRate);
		for (i = 0; i < normalized.length; i++) {
			// Longer lags are raised more; with factor 0.3, lag 900 is scaled by 16384 / 16114 ≈
			// 1.017, and lag 8819 by about 1.19.
			normalized[i] = normalized[i] * currentLength
					/ (currentLength - controlFactor * (minLag + i));
		}
		return normalized;
	}

}
