/*
 * Adapts FetalAudioRecorder to the DeviceWorker interface for the fetal heart device. init builds
 * the recorder. sendTo maps command 2 to starting the recording, processing and waveform threads,
 * 3 to stopping them, and 6 to starting a file-writing thread, and results go back through the
 * handler with what 200. The thread fields double as state: startRun refuses while any is set, and
 * stopRun clears each in turn.
 */
package com.sellarel.mcloud.background.fetalheart;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.MeasureDeviceInfo;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.DeviceWorker;

import java.util.HashMap;
import java.util.Map;

/**
 * 胎心仪
 * */
public class HrmeasureAudioThread implements DeviceWorker {
	private AudioManager audioManager;
	/**
	 * Read only in the constructor.
	 */
	private int originalVolume = 0;// 记录原来声音
	private Handler handler;
	FetalAudioRecorder recorder;//录音管理
	private Thread recordThread;//录音线程
	private Thread processThread;//处理录音线程
	private Thread waveThread;//波形图线程
	private boolean writing = false;
	private Thread writeThread;//录制mp3
	public HrmeasureAudioThread(Context context, Handler handler) {
		this.handler = handler;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		originalVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Posts what 1012 after 100 ms, with the device number in both 16-bit halves of arg1.
	 */
	private void sendStartMessage() {
		Message msg = handler.obtainMessage();
		msg.what = 1012;
		msg.arg1 = BFactory.getDeviceNum(DeviceType.FETAL_HEART)
				| (BFactory.getDeviceNum(DeviceType.FETAL_HEART) << 16);
		msg.arg2 = 0;
		handler.sendMessageDelayed(msg, 100);
	}

	/**
	 * Registers this class as the worker for the fetal heart device, as device number 5 on the
	 * audio channel.
	 */
	public static void loadclass() {
		MeasureDeviceInfo info = new MeasureDeviceInfo();
		info.deviceType = DeviceType.FETAL_HEART;
		info.deviceNum = 5;
		info.childTypes = new int[] { info.deviceNum };
		info.channelType = BFactory.ChannelType.AUDIO;
		info.autoOpen = true;
		
		info.workerClass =  HrmeasureAudioThread.class;
		BFactory.registerMeasureDevice(info);
	}

	/**
	 * Unlike the recorder's own messages, arg1 here holds the device number only in its low bits;
	 * delivery is delayed 100 ms.
	 */
	private void postResult(int mid, int status, String detail) {
		Message msg = handler.obtainMessage();
		msg.what = 200;
		msg.arg1 = BFactory.getDeviceNum(DeviceType.FETAL_HEART);
		msg.arg2 = mid;
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("status", status);
		data.put("detail", detail);
		msg.obj = data;
		handler.sendMessageDelayed(msg, 100);
	}

	@Override
	public int init(String params, int libraryid) {
		recorder = new FetalAudioRecorder(handler);//初始化管理
		sendStartMessage();
		return 0;
	}

	@Override
	public int sendTo(int mid, HashMap params) {

		switch (mid) {
			case 2 :
				postResult(2,
						startRun(), null);//开始
				break;
			case 3 :
				postResult(3,
						stopRun(), null);//停止
				break;
			case 6:
				startWriteWave();//开始写入录音文件
				break;
		}
		return 0;
	}

	@Override
	public int sendRelayTo(int mid, HashMap params) {

		return 0;
	}

	@Override
	public int uninit() {
		// Stops the threads before dropping the recorder, because stopRun dereferences it.
		stopRun();
		recorder = null;
		return 0;
	}

	
	@Override
	public int cancelRelay(int mid) {
		return 0;
	}

	/**
	 * Returns 0 when all three threads start, and 1 if any is still referenced from an earlier
	 * run. The recording thread gets the top priority, 10.
	 */
	public int startRun() {
		if (recordThread == null && processThread == null && waveThread == null)  {
			//开始录音
			Runnable theRunnable = new RecordingTask(this);
	        recordThread = new Thread(theRunnable,"auidoRecordingThread");
	        recordThread.setPriority(10);
	        recordThread.start();
	        //处理录音数据
	        theRunnable = new ProcessingTask(this);
	        processThread = new Thread(theRunnable,"auidoDataProcessingThread");
	        processThread.start();
	        //显示数据的波形图
	        theRunnable = new WaveDataTask(this);
	        waveThread = new Thread(theRunnable,"audioWaveDataGettingThread");
	        waveThread.start();
	        return 0;
		} 
		return 1;
	}
	
	
	/**
	 * If a writing thread is already running, it reports status 1 for command 6 and returns 1.
	 * Otherwise it reports status 0 with the new file path.
	 */
	public int startWriteWave() {
		if (writing) {
			postResult(6,
					1, null);
		} else {
			writing = true;
			String path = recorder.createOutputPath();
			Runnable theRunnable = new WaveWritingTask(this,path);
	        writeThread = new Thread(theRunnable,"auidoDataWritingThread");
	        writeThread.start();
	        postResult(6,
					0, path);
			return 0;
		}
		return 1;
	}
	
	/**
	 * Recording stops first, so no more segments are queued. stopEncoding then joins the encoder
	 * before the writer is interrupted. The processing and wave loops are flagged and interrupted
	 * so threads blocked in wait() wake and see the flag.
	 */
	public int stopRun() {
		if (recordThread != null) {
			recorder.stopRecording();
			recordThread = null;
		}
		if (writing) {
			recorder.stopEncoding();
			writeThread.interrupt();
			writeThread = null;
			writing = false;
		}
		if (processThread != null) {
			recorder.stopFrequency();
			processThread.interrupt();
			processThread = null;
		}
		if (waveThread != null) {
			recorder.stopWaveLoop();
			waveThread.interrupt();
			waveThread = null;
		}
		Log.d("Thread","停止测量");
		return 0;
	}
}
