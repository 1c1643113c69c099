/*
 * Turns each command's byte values into a smoothed array of 16-bit audio samples, kept per command
 * type in static fields. setAllOutputBuf() looks up the current measure type's commands in
 * AudioConstants.CMD_MAP and renders each through setOutputBuf(). That method expands bytes into
 * bits, stuffs a zero after runs of five ones inside the CmdInfo range, writes a sine shape per
 * bit, then applies a moving average. getInstance() re-renders when the configured measure type
 * changes, and getOutputBuf() maps a command type number to its array.
 */
package com.dalravik.communicate;

import com.dalravik.common.AudioConfigurations;
import com.dalravik.common.AudioConstants;
import com.dalravik.common.AudioUtils;
import com.dalravik.common.CmdInfo;

public class OutputBufferMaker {
	private static final String TAG="OutputBufferMaker";
	
	/**
	 * All state is static, so a newly constructed maker replaces the rate, buffer size and
	 * rendered arrays for every caller.
	 */
	private static OutputBufferMaker mInstance = null;
	private static int sampleRate;
	private static int minBufSize;
	private static String measureType;
	private static short[] queryIdBuf = null;
	private static short[] startMeasureBuf = null;
	private static short[] blackbodyMeasureBuf = null;
	private static short[] repeatMeasureBuf = null;
	private static short[] adjustStartBuf = null;
	private static short[] adjustEnvtmpBuf = null;
	private static short[] adjust25Buf = null;
	private static short[] adjust37Buf = null;
	
	private SmoothWindow mSmoothWindow = new SmoothWindow(AudioConfigurations
			.getFirstSmoothWindowWidth());
	
	protected class SmoothWindow {
		private int WIDTH = AudioConfigurations.getFirstSmoothWindowWidth();

		@SuppressWarnings("unused")
		public SmoothWindow() {
		}

		@SuppressWarnings("unused")
		public SmoothWindow(int width) {
			WIDTH = width;
		}

		@SuppressWarnings("unused")
		public void setWindowWidth(int windowWidth) {
			WIDTH = windowWidth;
		}

		/**
		 * Moving average of WIDTH samples; near each end the window shrinks symmetrically to fit,
		 * and arrays shorter than WIDTH are returned sample for sample.
		 */
		public short smooth(short[] ary, int length, int index) {
			if (length < WIDTH) {
				return ary[index];
			} else {
				int sum = 0;
				int index_a = WIDTH / 2;
				if (index < index_a) {
					for (int i = 0; i < index * 2 + 1; i++) {
						sum += ary[i];
					}
					// Example with WIDTH 5: index 1 averages ary[0..2], three samples.
					return (short) (sum / (index * 2 + 1));
				} else if (index >= index_a && index < length - index_a) {
					for (int i = index - index_a; i < index - index_a + WIDTH; i++) {
						sum += ary[i];
					}
					return (short) (sum / WIDTH);
				} else {
					// Samples left after index; at the last index len is 0, so the sample is
					// returned unchanged.
					int len = length - index - 1;
					for (int i = index - len; i <= index + len; i++) {
						sum += ary[i];
					}
					return (short) (sum / (len * 2 + 1));
				}
			}
		}
	}
	
	public OutputBufferMaker(int rate, int bufsize) {
		sampleRate = rate;
		minBufSize = bufsize;
		measureType = AudioConfigurations.getMeasureType();
		setAllOutputBuf();
		mInstance=this;
	}
	

	/**
	 * Rebuilds every array when the configured measure type differs from the one last rendered;
	 * returns null until a maker is constructed.
	 */
	public static OutputBufferMaker getInstance() {
		if(mInstance==null){
			return null;
		} else {
			if(!measureType.equals(AudioConfigurations.getMeasureType())){
				measureType = AudioConfigurations.getMeasureType();
				mInstance.setAllOutputBuf();
			}
			return mInstance;
		}
	 }
		
	/**
	 * Returns null for type 3, unknown types, and arrays the current measure type never rendered.
	 */
	public short[] getOutputBuf(int cmdtype) {
		short[] buf = null;
		switch (cmdtype) {
		case 1:
			buf = getQueryIdBuf();
			break;
		case 2:
			buf = getStartMeasureBuf();
			break;
		case 4:
			buf = getBlackbodyMeasureBuf();
			break;
		case 5:
			buf = getRepeatMeasureBuf();
			break;
		case 6:
			buf = getAdjustStartBuf();
			break;
		case 7:
			buf = getAdjustEnvtmpBuf();
			break;
		case 8:
			buf = getAdjust25Buf();
			break;
		case 9:
			buf = getAdjust37Buf();
			break;
		}
		return buf;
	}
	
	/**
	 * Arrays not rendered for a measure type are not cleared and keep values set under an earlier
	 * type.
	 */
	private void setAllOutputBuf() {
		AudioUtils.printInfo(TAG, "measure type changed and make new cmd buffer: "+ measureType);
		if (measureType.equals("EarTemperatureMachine")) {
			setQueryIdBuf(setOutputBuf(AudioConstants.CMD_MAP.get(measureType)
					.get(1)));
			setStartMeasureBuf(setOutputBuf(AudioConstants.CMD_MAP.get(
					measureType).get(2)));
			setBlackbodyMeasureBuf(setOutputBuf(AudioConstants.CMD_MAP.get(
					measureType).get(4)));
			setAdjustStartBuf(setOutputBuf(AudioConstants.CMD_MAP.get(
					measureType).get(6)));
			setAdjustEnvtmpBuf(setOutputBuf(AudioConstants.CMD_MAP.get(
					measureType).get(7)));
			setAdjust25Buf(setOutputBuf(AudioConstants.CMD_MAP.get(
					measureType).get(8)));
			setAdjust37Buf(setOutputBuf(AudioConstants.CMD_MAP.get(
					measureType).get(9)));

		} else if (measureType.equals("BloodSugarMachine")) {
			setQueryIdBuf(setOutputBuf(AudioConstants.CMD_MAP.get(measureType)
					.get(1)));
			setStartMeasureBuf(setOutputBuf(AudioConstants.CMD_MAP.get(
					measureType).get(2)));
			setRepeatMeasureBuf(setOutputBuf(AudioConstants.CMD_MAP.get(
					measureType).get(5)));

		}
	}
	
	private short[] setOutputBuf(short[] cmd) {
		int cmdlength;
		
		short[] bufferTmp; 
		int counter1 = 0;
		
		CmdInfo tmpCmdInfo;
		
		cmdlength = cmd.length;
		// Room for nine bits of sampleRate samples per byte, rounded up to a whole multiple of
		// minBufSize; e.g. 4 bytes, rate 32, size 1024 gives (1152/1024+1)*1024 = 2048.
		bufferTmp = new short[(cmdlength * 9 * sampleRate / minBufSize + 1) * minBufSize];
		// start and end bound the byte indexes where zero-stuffing applies.
		tmpCmdInfo = AudioUtils.getCmdInfo(cmd);
		
		int allbitcount = 0;
		char[] sendByte;
		char[] tmpSendByte;
		char[] reallySendByte;
		char lastbitChar = '0';
		int singlebitcount = 8;

		for (int k = 0; k < cmdlength; k++) {
			singlebitcount = 8;
			sendByte = new char[10];
			sendByte[0] = sendByte[1] = sendByte[2] = sendByte[3] = sendByte[4] = sendByte[5] = sendByte[6] = sendByte[7] = sendByte[8] = sendByte[9] = '0';
			tmpSendByte = new char[10];
			tmpSendByte[0] = tmpSendByte[1] = tmpSendByte[2] = tmpSendByte[3] = tmpSendByte[4] = tmpSendByte[5] = 
			tmpSendByte[6] = tmpSendByte[7] = tmpSendByte[8] = tmpSendByte[9] = '0';

			// Example: value 5 gives "101", copied into sendByte[5..7], so bits 0-7 read 00000101
			// most significant first; slots 8 and 9 stay '0' for stuffed bits.
			reallySendByte = Integer.toBinaryString(cmd[k]).toCharArray();
			
			for (int i = 0; i < reallySendByte.length; i++) {
				sendByte[8
						- reallySendByte.length + i] = reallySendByte[i];
			}

			// bit stuffing: insert a '0' after five consecutive '1' bits
			if (k >= tmpCmdInfo.start && k <= tmpCmdInfo.end) {
				for (int i = 0; i < singlebitcount; i++) {
					if (sendByte[i] == '1') {
						counter1++;
					} else {
						counter1 = 0;
					}
					if (counter1 == 5) {
						counter1 = 0;
						singlebitcount++;
						// Shifts the bits after i right by one and writes '0' at i+1; e.g.
						// 11111111 becomes 111110111 and singlebitcount becomes 9, and the loop
						// bound grows so the moved bits are still checked.
						System.arraycopy(sendByte, i + 1, tmpSendByte, 0,
								sendByte.length - i - 2);
						sendByte[i + 1] = '0';
						System.arraycopy(tmpSendByte, 0, sendByte, i + 2,
								sendByte.length - i - 2);
					}
				}
			}
			for (int i = 0; i < singlebitcount; i++) {
				char bitChar = sendByte[i];
				// The first bit counts as unchanged, so the transition branch never writes to
				// index (i-1) before the buffer start.
				if (k == 0 && i == 0) {
					lastbitChar = sendByte[i];
				}
				for (int j = 0; j < sampleRate / 2; j++) {
					double prec = 0.09817477042468103;
					if (sendByte[i] == '1') {
						// On a bit change the second half of the previous bit's slot is rewritten
						// as well, so the two bits meet without a jump; for i 0 that slot is the
						// last bit of the previous byte.
						if (bitChar != lastbitChar) {
							bufferTmp[allbitcount
									+ (i - 1)
									* sampleRate
									+ j
									+ 16] = (short) (-32755.0 * Math
									.sin(prec * j));
							bufferTmp[allbitcount + i * sampleRate + j] = (short) (-32755.0 * Math
									.sin(prec * j + Math.PI / 2));
							bufferTmp[allbitcount
									+ i
									* sampleRate
									+ j
									+ 16] = (short) (-32755.0 * Math
									.sin(prec * 2 * j + Math.PI));
						} else {
							bufferTmp[allbitcount + i * sampleRate + j] = (short) (-32755.0 * Math
									.sin(prec * 2 * j));
							bufferTmp[allbitcount
									+ i
									* sampleRate
									+ j
									+ 16] = (short) (-32755.0 * Math
									.sin(prec * 2 * j + Math.PI));
						}

					} else {
						// '0' bits use the same shapes as '1' bits shifted by PI, that is, with
						// inverted sign.
						if (bitChar != lastbitChar) {
							bufferTmp[allbitcount
									+ (i - 1)
									* sampleRate
									+ j
									+ 16] = (short) (-32755.0 * Math
									.sin(prec * j + Math.PI));
							bufferTmp[allbitcount + i * sampleRate + j] = (short) (-32755.0 * Math
									.sin(prec * j + Math.PI / 2 + Math.PI));
							bufferTmp[allbitcount
									+ i
									* sampleRate
									+ j
									+ 16] = (short) (-32755.0 * Math
									.sin(prec * 2 * j));
						} else {
							bufferTmp[allbitcount + i * sampleRate + j] = (short) (-32755.0 * Math
									.sin(prec * 2 * j + Math.PI));
							bufferTmp[allbitcount
									+ i
									* sampleRate
									+ j
									+ 16] = (short) (-32755.0 * Math
									.sin(prec * 2 * j));
						}

					}
				}
				lastbitChar = bitChar;
			}
			// Advances by the bits actually written, including stuffed zeros.
			allbitcount += singlebitcount * sampleRate;
		}
		AudioUtils.printLogInfo(TAG, "setOutputBuf(int[] cmd) executed");
		
		// A separate output array keeps the average reading only unsmoothed samples from
		// bufferTmp.
		short[] buffer = new short[bufferTmp.length];
		for (int index = 0; index < bufferTmp.length; index++) {
			buffer[index] = mSmoothWindow.smooth(bufferTmp, bufferTmp.length,
					index);
		}
		return buffer;
	}
	
	private static short[] getQueryIdBuf() {
		return queryIdBuf;
	}

	private static void setQueryIdBuf(short[] queryIdBuf) {
		OutputBufferMaker.queryIdBuf = queryIdBuf;
	}

	private static short[] getStartMeasureBuf() {
		return startMeasureBuf;
	}

	private static void setStartMeasureBuf(short[] startMeasureBuf) {
		OutputBufferMaker.startMeasureBuf = startMeasureBuf;
	}

	private static short[] getBlackbodyMeasureBuf() {
		return blackbodyMeasureBuf;
	}

	private static void setBlackbodyMeasureBuf(short[] blackbodyMeasureBuf) {
		OutputBufferMaker.blackbodyMeasureBuf = blackbodyMeasureBuf;
	}

	private static short[] getRepeatMeasureBuf() {
		return repeatMeasureBuf;
	}

	private static void setRepeatMeasureBuf(short[] repeatMeasureBuf) {
		OutputBufferMaker.repeatMeasureBuf = repeatMeasureBuf;
	}

	private static short[] getAdjustStartBuf() {
		return adjustStartBuf;
	}

	private static void setAdjustStartBuf(short[] adjustStartBuf) {
		OutputBufferMaker.adjustStartBuf = adjustStartBuf;
	}

	private static short[] getAdjustEnvtmpBuf() {
		return adjustEnvtmpBuf;
	}

	private static void setAdjustEnvtmpBuf(short[] adjustEnvtmpBuf) {
		OutputBufferMaker.adjustEnvtmpBuf = adjustEnvtmpBuf;
	}

	private static short[] getAdjust25Buf() {
		return adjust25Buf;
	}

	private static void setAdjust25Buf(short[] adjust25Buf) {
		OutputBufferMaker.adjust25Buf = adjust25Buf;
	}

	private static short[] getAdjust37Buf() {
		return adjust37Buf;
	}

	private static void setAdjust37Buf(short[] adjust37Buf) {
		OutputBufferMaker.adjust37Buf = adjust37Buf;
	}

	
}
