/*
 * Plays one command as 16-bit mono PCM audio through a streaming AudioTrack on a background
 * handler thread, then reports the words sent to the UI handler. The command words come from a
 * table keyed by the current measure type and mCommunicateType, and the samples come from
 * OutputBufferMaker. play() and start() post the same runnable; it holds this object's lock while
 * it writes, so release() waits for it. cancel() clears the volatile isPlaying flag from another
 * thread to end the write loop early.
 */
package com.dalravik.communicate;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import com.dalravik.common.AudioConfigurations;
import com.dalravik.common.AudioConstants;
import com.dalravik.common.AudioUtils;
import com.dalravik.common.CmdInfo;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class PostCMDThread implements CommunicateInterface {
	private final static String TAG = "PostCMDThread";
	private Handler mHandler;
	private AudioTrack mTrack;
	private int audioTrackMinBufferSize;
	private NativeHandlerThread mNativeHandlerThread;
	private volatile boolean isPlaying = false;
	private OutputBufferMaker mOutputBufferMaker;
	/**
	 * Sample rate. It is read only when the track is built in the constructor.
	 */
	private int mFrequence = 44100;
	private int mCommunicateType;
	/**
	 * Samples per bit. It is passed to OutputBufferMaker and used to size the playback loop.
	 */
	private final int SAMPLESPERBIT = 32;

	public PostCMDThread(Handler handler) {
		mHandler = handler;
		setupAudioTrack();
		prepare();
	}

	private void prepare() {
		mOutputBufferMaker = OutputBufferMaker.getInstance();
		if (mOutputBufferMaker == null) {
			mOutputBufferMaker = new OutputBufferMaker(SAMPLESPERBIT,
					audioTrackMinBufferSize);
		}

		mNativeHandlerThread = new NativeHandlerThread("PostCMDThread");
	}

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			synchronized (PostCMDThread.this) {
			isPlaying = true;

			short[] sendCmdHex = AudioConstants.CMD_MAP.get(
					AudioConfigurations.getMeasureType()).get(mCommunicateType);

			if (null != sendCmdHex) {
				// each command word is sent as 9 bits
				int bufferSize1 = sendCmdHex.length * 9
						* SAMPLESPERBIT / audioTrackMinBufferSize + 1;
				short[] bufferTmp = mOutputBufferMaker.getOutputBuf(mCommunicateType);
				short[] bufferToPlay = new short[audioTrackMinBufferSize];
				try {
					if (mTrack != null && mTrack.getState() == AudioTrack.STATE_INITIALIZED) {
						mTrack.play();
						// Writes a short lead-in tone before the command samples.
						playTrackClip();
						for (int i = 0; isPlaying && i < bufferSize1; i++) {
							// The last chunk may be shorter than the track buffer, so only the
							// remaining samples are copied.
							if ((i + 1) * audioTrackMinBufferSize > bufferTmp.length) {
								System.arraycopy(bufferTmp, i
										* audioTrackMinBufferSize,
										bufferToPlay, 0, bufferTmp.length - i
												* audioTrackMinBufferSize);
							} else {
								System.arraycopy(bufferTmp, i
										* audioTrackMinBufferSize,
										bufferToPlay, 0, audioTrackMinBufferSize);
							}
							mTrack.write(bufferToPlay, 0, bufferToPlay.length);
						}
						// A cancel from another thread stops the loop, and returning here skips
						// the notification.
						if (!isPlaying) {
							return;
						}
						isPlaying = false;
					} else {
						AudioUtils.printLogErr(TAG, "AudioTrack "
								+ "is not initialized!");
					}

					AudioUtils.printLogInfo(TAG, "send cmd over: "
							+ Arrays.toString(sendCmdHex));
					sendCmdOverAndNotify();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			}
		}
	};

	private void setupAudioTrack() {
		int frequence = mFrequence;
		int audioFormat = AudioFormat.CHANNEL_OUT_MONO;
		int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
		int audioTrackBufferSize;
		int audioTrackPlayBufferSize;
		try {
			// The minimum buffer size also sets the chunk length used by the runnable and the
			// lead-in tone.
			audioTrackMinBufferSize = AudioTrack.getMinBufferSize(frequence,
					audioFormat, audioEncoding);
			audioTrackBufferSize = audioTrackMinBufferSize;
			audioTrackPlayBufferSize = audioTrackBufferSize;
			mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequence,
					audioFormat, audioEncoding, audioTrackPlayBufferSize,
					AudioTrack.MODE_STREAM);
			AudioUtils.printLogInfo(TAG, "PostCMDThread "
					+ "audioTrackBufferSize:==>" + audioTrackBufferSize);
		} catch (IllegalArgumentException e) {
			AudioUtils.sendMessage(TAG, mHandler,
					71, 0, 0, "初始化track失败");
			e.printStackTrace();
		}
	}

	/**
	 * Sends "<HH:mm:ss>" followed by the command words from start to end inclusive, each as two
	 * hex digits joined by commas.
	 */
	private void sendCmdOverAndNotify() {
		short[] sendCmdHex = AudioConstants.CMD_MAP.get(
				AudioConfigurations.getMeasureType()).get(mCommunicateType);

		if (null != sendCmdHex) {
			CmdInfo tmpCmdInfo = AudioUtils.getCmdInfo(sendCmdHex);
			StringBuffer sb = new StringBuffer();
			sb.append("<");
			sb.append(getCurrentTime());
			sb.append(">");
			for (int j = tmpCmdInfo.start; j < tmpCmdInfo.end; j++) {
				// (x & 0xFF) | 0xFFFFFF00 always gives eight hex digits, and substring(6) keeps
				// the low byte. For example, 0x0A becomes "ffffff0a" and then "0a".
				sb.append(Integer.toHexString(sendCmdHex[j] & 0xFF | 0xFFFFFF00)
						.substring(6));
				sb.append(",");
			}
			sb.append(Integer.toHexString(sendCmdHex[tmpCmdInfo.end] & 0xFF | 0xFFFFFF00).substring(6));
			AudioUtils.sendMessage(
					TAG,
					mHandler,
					71,
					0,
					0,
					sb.toString()
			);
		}
	}

	private void playTrackClip() {
		// This only writes if play() has already started the track.
		if (mTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			short[] buffer = new short[audioTrackMinBufferSize];
			short[] buffer1 = new short[audioTrackMinBufferSize];
			// Steps π/32 per sample, so one sine period spans 64 samples. Since -1000·sin(x+π)
			// equals 1000·sin(x), the tone starts at zero.
			double mfrequency = Math.PI / 32;
			int mAmp = -1000;
			for (int i = 0; i < buffer1.length; i++) {
				buffer1[i] = (short) (mAmp * Math.sin(i * mfrequency + Math.PI));
			}

			System.arraycopy(buffer1, 0, buffer, 0, buffer1.length);
			// The same one-buffer tone is written twice.
			for (int i = 0; i < 2; i++) {
				mTrack.write(buffer, 0, buffer.length);
			}
		} else {
			AudioUtils.printLogInfo(TAG, "AudioTrack is not playing!");
		}
	}

	private String getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String currentTime = formatter.format(curDate);
		return currentTime;
	}

	/**
	 * Sets the command before posting, so the runnable reads this type.
	 */
	public void play(int cmdTyp) {
		mCommunicateType = cmdTyp;
		mNativeHandlerThread.post(mRunnable);
	}

	public void start() {
		mNativeHandlerThread.post(mRunnable);
	}

	public void cancel() {
		// isPlaying is volatile, so the write loop on the handler thread sees this change.
		isPlaying = false;
		if (mTrack != null
				&& mTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			mTrack.stop();
		}
	}

	public void stop() {
		// cancel() comes first so the running loop exits and frees the lock that release() needs.
		// After release(), a later run sees mTrack as null.
		cancel();
		release();
		if (mNativeHandlerThread != null) {
			mNativeHandlerThread.stop();
			mNativeHandlerThread = null;
		}
	}

	public synchronized void release() {
		if (mTrack != null) {
			mTrack.release();
			mTrack = null;
		}
	}

	@Override
	public void configure(boolean onevsone, boolean isdirnect, boolean sync) {

	}

	public void configureFreq(int freq) {
		mFrequence = freq;
	}

	@Override
	public void setCommunicateType(int type) {
		mCommunicateType = type;
	}

	/**
	 * Replaces the handler that later messages go to.
	 */
	public void resume(Handler mHandler) {
		this.mHandler = mHandler;
	}
}
