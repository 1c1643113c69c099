/*
 * Estimates a fetal heart rate in beats per minute from one block of 16-bit audio samples.
 * detectHeartRate passes the samples to a shared FetalSignalProcessor and asks it for a
 * correlation curve corrected with the previous rate. computePeakRate then takes the highest point
 * of that curve and turns its lag into a rate. The result becomes lastRate, which the next call
 * uses for its correction. When no peak is accepted, lastRate goes back to 100.
 */
package com.sellarel.mcloud.background.fetalheart;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.Locale;

public class FetalHeartDetector {
	private static String TAG = "MedAudioRecord";
	private byte peakStride = 10;
	private FetalSignalProcessor processor;
	private int frameLength;
	private boolean running = true;
	private double peakThreshold = 0.3;
	private int minIndex = 80;
	/**
	 * Index 0 of the corrected curve stands for lag minLag (900), so this offset turns an array
	 * index back into a lag.
	 */
	private int startOffset = FetalSignalProcessor.minLag;
	private int endOffset = FetalSignalProcessor.maxLag;
	/**
	 * Rate fed into the control correction of the next call; it is never 0, because a rejected
	 * result resets it to 100.
	 */
	private double lastRate = 100;

	private FetalHeartDetector() {
		this.processor = new FetalSignalProcessor();
		this.frameLength = processor.getFrameLength(); // 因为自相关算法用的是
		// FetalSignalProcessor.sampleRate /
		// windowSize算出一帧的长度
	}

	private static FetalHeartDetector instance;

	public static synchronized FetalHeartDetector getInstance() {
		if (instance == null) {
			instance = new FetalHeartDetector();
		}
		return instance;
	}

	/*
	 * Calculate the maximum correlation coefficient and the lag for the maximum
	 * value of correlation signal
	 */
	private double computePeakRate(double inputVector[]) {
		int peak_Location = 0;
		double maxValue = 0;

		int i;

		// maxValue starts at 0, so if no entry is positive the peak stays at index 0 (lag 900),
		// and the lag test below rejects it.
		for (i = 0; i < inputVector.length; i++) {
			if (maxValue < inputVector[i]) { // 只需要保存这两个值即可
				maxValue = inputVector[i]; // 复相关值的峰值
				peak_Location = i; // 峰值所在位置
			}
		}

		int maxLag = peak_Location + startOffset;
		// The lag is counted at the decimated rate of 4410 values per second, so rate = 60 * 4410
		// / lag; for example, lag 2205 gives 120.
		double peakFrequency = (60.0 * frameLength / maxLag);
		Log.e(TAG, "峰点" + maxLag + "/" + maxValue);
		// A peak is accepted only if its correlation is at least 0.68 and its lag is at least
		// 1100, which caps the rate at about 240.5 (60 * 4410 / 1100).
		if (!(maxValue < 0.68 || maxLag < 1100)) {
			return peakFrequency;
		}

		return 0;
	}

	// 返回录音采集数据计算得到的心率
	public double detectHeartRate(short[] onceToAnalysis) {
		DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat
				.getCurrencyInstance(Locale.ENGLISH);
		decimalFormat.applyPattern("0.0");
		processor.processSamples(onceToAnalysis); // 进行信号处理——峰值累积及重采样
		// 返回利用预设脉率参数计算得到的自相关信号，根据所得自相关信号进行峰点检测
		// 根据所得的脉率及上次脉率得到的补偿信号
		double compensated[] = processor
				.applyControlCorrection(this.lastRate);
		// 根据补偿后的信号进行检测计算得到最终准确的脉率
		double mPeakRate = computePeakRate(compensated);
		// 若所求脉率为0，将lastRate设为为100，作为下一次计算的预设脉率参数
		if (mPeakRate == 0) {
			this.lastRate = 100;
		} else {
			// Rounds to one decimal; the English-locale format keeps a dot separator, so
			// Double.valueOf can parse the text back.
			mPeakRate = Double.valueOf(decimalFormat.format(mPeakRate));
			this.lastRate = mPeakRate;
		}
		System.out.println("经过优化的频率" + mPeakRate);
		return mPeakRate;
	}

	// 资源释放
	@Override
	protected void finalize() throws Throwable {
		processor = null;
		super.finalize();
	}
}
