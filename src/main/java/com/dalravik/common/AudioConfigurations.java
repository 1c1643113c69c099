package com.dalravik.common;

/**
 * Settings of the audio-jack measuring: which meter is in use ("BloodSugarMachine" or
 * "EarTemperatureMachine", set by the worker's configure()) and what is kept of a measurement.
 */
public class AudioConfigurations {
	private static String measureType = "BloodSugarMachine";

	public static String getMeasureType() {
		return measureType;
	}

	public static void setMeasureType(String type) {
		measureType = type;
	}

	/** Results go to the local database (DatabaseOperator). */
	public static boolean isRecordResultsToDB() {
		return true;
	}

	/** Results go to a text file (RecordsSaver). */
	public static boolean isRecordResultsToSD() {
		return true;
	}

	/** The received samples go to a text file (AudioDataSaver); off, they are large. */
	public static boolean isRecordWavesToSD() {
		return false;
	}

	/** Glucose results also show the strip voltage and the meter temperature. */
	public static boolean isShowAllResults() {
		return false;
	}

	public static boolean isDebug() {
		return false;
	}

	/** Width of the moving average that rounds the edges of the sent waveform. */
	public static int getFirstSmoothWindowWidth() {
		return 5;
	}
}
