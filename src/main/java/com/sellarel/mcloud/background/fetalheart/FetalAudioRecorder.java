/*
 * Captures microphone audio for the fetal heart monitor and fans it out to consumers on separate
 * threads. recordLoop blocks its caller while running is true and cuts the stream into 0.5 s
 * segments of 22050 samples. For each full segment it decimates a copy for the waveform and
 * signals waveLock, copies the segment into a ring slot and queues it in segmentQueue, and signals
 * freqLock once eight are queued. runFrequencyLoop takes a 4 s window, detects and filters the
 * heart rate, and posts it; runWaveLoop smooths the decimated samples and posts them. prepare uses
 * recorder, so start must already have created it.
 */
package com.sellarel.mcloud.background.fetalheart;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.buihha.audiorecorder.SimpleLame;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 胎心仪
 * */
public class FetalAudioRecorder {
	
	/**
	 * With segmentSeconds at 0.5, this gives 22050 samples per segment.
	 */
	private static int sampleRate = 44100;
	
	private static int bitsPerSample = 16;
	
	private static int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;

	private static String logTag = "MedAudio";

	public static int DEFAULT_WRITE_WHAT = 4;//波形数据
	
	public static int DEFAULT_STATUS_WHAT = 2;//滤波获取

	/**
	 * A 22050-sample segment yields 22050 / 401 = 54 waveform points.
	 */
	private static int decimateStep = 401;//采样的点之间的间隔

	public double outputFreq = 0.0;//输出滤波数据变量
	/**
	 * Upper bound on waiting segments; a new segment is not queued when 20 are already waiting.
	 */
	private byte queueCapacity = 20;//队列容量
	private ArrayList segmentQueue = new ArrayList(queueCapacity);//队列
	
	private AudioRecord recorder; //录音管理
	
	private double segmentSeconds = 0.5; //每次检测中的录音时间（秒）
	
	/**
	 * Eight 0.5 s segments form the 4 s window handed to the detector.
	 */
	private byte minSegments = 8;// 每次用来检测的最小缓存块数

	private byte readyCount = 4;

	private int lastReadSize = 0;
	
	/**
	 * There are 20 slots, reused every 20 segments (10 s). A slot still queued gets a new array
	 * instead of being overwritten.
	 */
	private short[][] ringBuffer = new short[queueCapacity][];

	private short[] currentSegment;//当前数据块
	
	private short[] waveSamples;//每隔0.5秒数据抽样获取，401个数据取一个
	private FileOutputStream rawOutput;	//录音文件输出流

	private DataOutputStream dataOutput;
	
	private String filePath;
	
	/**
	 * Static, so it is shared by every instance: while one loop runs, start on any instance
	 * returns false.
	 */
	private static volatile boolean running = false;//true开始录音,false停止录音
	
	private volatile boolean encoding = false;
	
	private Object encodeLock = new Object();
	
	private volatile boolean freqRunning = false;
	
	/**
	 * Set under segmentQueue's lock by the recording thread and waited on under freqLock by
	 * runFrequencyLoop.
	 */
	private boolean freqReady = false;
	
	private Object freqLock = new Object();
	
	private volatile boolean waveRunning = false;
	
	/**
	 * Set when decimate refills waveSamples and cleared by runWaveLoop after posting, both under
	 * waveLock.
	 */
	private boolean waveReady = false;
	
	private Object waveLock = new Object();
	
	private Handler handler;

	private SmoothingFilter filter = new SmoothingFilter();
	
	private FetalHeartDetector pitchDetector;
	
	private ArrayList pendingEncode = new ArrayList(10);
	
	private com.buihha.audiorecorder.a encodeThread;
	
	private com.buihha.audiorecorder.b pcmQueue;//缓存
	
	private String outputFileName;//文件保存名字
	
	private int writingCount = 0;
	private DataInputStream inputStream = null;
	private int readIndex = 0;
	// 判断胎心率是否稳定的变量
	public double threshold = 0.0;
	public int stableCount = 0;
	public double lastValidFreq = 0.0;
	public double prevFreq = 0.0;
	public double freqDelta = 0.0;
	public int zeroCount = 0;
	
	public FetalAudioRecorder(Handler handler) {
		this.handler = handler;
		pitchDetector = FetalHeartDetector.getInstance();
	}
	
	/**
	 * pcmQueue is sized at 20 times audioBufferSize, which prepare passes as four times the
	 * minimum buffer. recorder is dereferenced here, so it must already exist. Position
	 * notifications every 160 frames go to encodeThread.
	 */
	@SuppressWarnings("deprecation")
	private void startRecord(int sampleRate, int audioBufferSize) {
		
		pcmQueue = new com.buihha.audiorecorder.b(20 * audioBufferSize);
		SimpleLame.a(sampleRate, 1, sampleRate, 32);//初始LAME参数
		encodeThread = new com.buihha.audiorecorder.a(pcmQueue, rawOutput, audioBufferSize);
		encodeThread.start();
		recorder.setRecordPositionUpdateListener(encodeThread,encodeThread.a());
		recorder.setPositionNotificationPeriod(160);
		encoding = true;
	}
	
	/**
	 * Every result uses what 200. mid goes in arg2, the device number fills both 16-bit halves of
	 * arg1, and status and detail travel in a map as obj.
	 */
	private void postMessage(int mid, int status, String detail) {
    	Message msg = handler.obtainMessage();
    	msg.what = 200 ;
		msg.arg1 = BFactory.getDeviceNum(DeviceType.FETAL_HEART)
				| (BFactory.getDeviceNum(DeviceType.FETAL_HEART) << 16);
		msg.arg2 = mid;
    		Map<String, Object> data = new HashMap<String, Object>();
    		data.put("status", status);
    		data.put("detail", detail);
    		msg.obj = data;
    		handler.sendMessage(msg);
    }
	
	
	/**
	 * Keeps samples 0, 401, 802 and so on, writing them into the shared waveSamples array in
	 * place. Its caller holds waveLock, so runWaveLoop never reads a half-written array.
	 */
	private short[] decimate(short[] dst) {

		for (int r = 0; r < (dst.length / decimateStep); r++) {
			waveSamples[r] = dst[decimateStep * r];
		}
		return waveSamples;
	}
	
	/**
	 * A 10-point moving average of magnitudes: |x[i]| plus a tenth of the summed |x[i+j]|-|x[i]|
	 * for j=1..9 equals (|x[i]|+...+|x[i+9]|)/10 before integer truncation. The output is 10
	 * shorter, so 54 points give 44.
	 */
	private short[] smooth(short[] dsc) {
		
		short[] waveSamplesCur = new short[dsc.length - 10];
        for (int i = 0; i < waveSamplesCur.length; i++) {
            int temp = 0;
            for (int j = 1; j < 10; j++) {
            	temp += Math.abs(dsc[i + j]) - Math.abs(dsc[i]);
            }
            waveSamplesCur[i] = (short) (Math.abs(dsc[i]) + temp / 10);
        }
        return waveSamplesCur;
	}
	
	/**
	 * Runs on the calling thread until running is cleared, assembling reads of up to bufferSize
	 * samples into a 22050-sample segment. A read that overflows the segment is split: the part
	 * that fits completes it, and the rest goes to remaining and seeds the next segment. The t00,
	 * dsc, encodeT, queueT and notifyT timings only feed log lines.
	 */
	private void recordLoop() {
		
		int bufferSize = AudioRecord.getMinBufferSize(sampleRate, bitsPerSample,	channelConfig);
		short[] audioData = new short[bufferSize];
		short[] segment = new short[(int) (segmentSeconds * sampleRate)];
		waveSamples = new short[(int) ((segmentSeconds * sampleRate) / decimateStep)];//每0.5秒只取1/decimateStep倍的点
		short[] remaining = new short[bufferSize];
		int recordedPos = 0;
		int carryLen = 0;
		long t0 =  System.currentTimeMillis();
		long lt = t0;
		long gap = 0;
		long gapTotal = 0;
		long t00  = 0;
		long dsc = 0;
		long encodeT = 0;
		long queueT = 0;
		long notifyT = 0;
		
		// The queue stores references to these slot arrays, not copies.
		for (int i = 0; i < queueCapacity; i++) {
			ringBuffer[i] = new short[(int) (segmentSeconds * sampleRate)];
		}

		int bufferId = 0;
		int segmentIndex = 0;
		long copyTimeT = -1; 
		long copyEndT = -1; 
		long copyStartT = -1; 
		long cpST = -1;
		long cpT = -1;
		int writeLength = 0;
		while (running) {
			// startRecording re-checks running under this lock, which stopRecording also takes, so
			// a stop in between cannot be followed by a restart.
			if (recorder.getState() == AudioRecord.STATE_INITIALIZED) { // 麦克风被挂接
				if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
					synchronized (this) {
						if (running){
							recorder.startRecording();//对音频进行采样 开启录制音频
						}
					}
				} else { // 取出数据
					lastReadSize = recorder.read(audioData, 0, audioData.length); //读取录音
					if (lastReadSize > 0) {
						gap = System.currentTimeMillis() - lt;
						lt = System.currentTimeMillis();
						if (encoding) {
							gapTotal += gap;
							bufferId++;
							
							if (t00 > 10 || dsc > 10 || encodeT > 10 || queueT > 10 || notifyT > 10)
							Log.i(logTag, "record buffer = " + lastReadSize
									+ " bytes" + ", gap =" + gap + "ms , avg="
									+ ((float) gapTotal) * 1.0f / bufferId + "ms"
									+ "lock cost=" + t00 
									+ ",save=" + dsc + "," + encodeT + "," + queueT + "," + notifyT);
						}
						
						writeLength = lastReadSize;
						copyTimeT = -1;
						copyStartT = -1;
						copyEndT = -1;
						cpST  = -1;
						cpT = -1;
						// recordedPos is 0 only at the start of a new segment. The segment is
						// zeroed so samples from the previous one never leak through, then the
						// carried tail is placed first.
						boolean needfill = (recordedPos == 0);
						if (needfill) {
							copyTimeT = System.currentTimeMillis() - lt;
							Arrays.fill(segment,(short)0);
							if(carryLen > 0) {
								cpST = System.currentTimeMillis() - lt;
								System.arraycopy(remaining, 0, segment, 0, carryLen);
								cpT = System.currentTimeMillis() - lt;
								recordedPos += carryLen;
							}
						}
						
						int copyLen3;
						long cpST2 = -1;
						long cpT2 =-1;
						// The test is strictly less than, so a read that exactly fills the segment
						// takes the split path with a carry of 0.
						if (lastReadSize + recordedPos < segmentSeconds * sampleRate) {
							copyLen3 = lastReadSize;
							
							cpST2 = System.currentTimeMillis() - lt;
							System.arraycopy(audioData,  0, segment, recordedPos,   copyLen3);
							cpT2 = System.currentTimeMillis() - lt;
							recordedPos += copyLen3;
							carryLen = 0;
						} else {
							// Example: recordedPos 21000 and a 3584-sample read give carryLen 2534
							// and writeLength 1050, filling the segment to 22050.
							carryLen = (int)(lastReadSize + recordedPos - segmentSeconds
									* sampleRate);
							writeLength = lastReadSize - carryLen;
							
							cpST2 = System.currentTimeMillis() - lt;
							System.arraycopy(audioData,0, segment, recordedPos,writeLength);
							cpT2 = System.currentTimeMillis() - lt;
							recordedPos += writeLength;
							copyStartT = System.currentTimeMillis() - lt;
							System.arraycopy(audioData, writeLength, remaining,0, carryLen);//copy剩余数据到remaining
							copyEndT = System.currentTimeMillis() - lt;
						}
						
						t00 = System.currentTimeMillis()-lt;
						
						if (t00 > 10)
							Log.d(logTag, "recorded returned = " + lastReadSize + ",r =" + t00
							   + ", System.arraycopy" + "copy gap cost= " + copyTimeT + ",new" + cpST + "," + cpT + ","+ cpST2 + "," + cpT2 + 
							   ",new " + copyStartT + "," + copyEndT);
						
						
						if(encoding) {
							// Passes the whole read of lastReadSize samples, however it was split
							// between segments.
							pcmQueue.a(audioData, lastReadSize);//音频文件写入队列
						}
						
						// 填满了
						boolean needTriggerDetection = recordedPos >= (int) (segmentSeconds
								* sampleRate);
						if (needTriggerDetection) {
							//dsc0
							long dsc0 = System.currentTimeMillis();
							recordedPos = 0;
							synchronized (waveLock) {
								waveSamples = decimate(segment);
								waveReady = true;
								waveLock.notifyAll();
							}
							dsc = System.currentTimeMillis() - lt;
							
							//ringb
							int slot = (segmentIndex++) % queueCapacity;
							synchronized (this.segmentQueue) {
								if (segmentQueue.contains(ringBuffer[slot])) {
									ringBuffer[slot] = new short[segment.length];
								}
							}
							currentSegment = ringBuffer[slot];//将当前数据存入currentSegment cur
							System.arraycopy(segment, 0, currentSegment, 0, segment.length);//segment数据 copy 到currentSegment
							long ringb = System.currentTimeMillis() - lt;
							//encodeT 
							if (encoding) {
								long emt0 = System.currentTimeMillis() - lt;
								synchronized (this.encodeLock) {
									pendingEncode.add(currentSegment);
									this.encodeLock.notifyAll();
								}
								long edTt0 = System.currentTimeMillis() - lt;
							}
							encodeT = System.currentTimeMillis() - lt ;
							// queueT
							synchronized (this.segmentQueue) {
								try {
									// With 20 already waiting, this segment is left out, so a slow
									// detector loses audio instead of growing the queue.
									if (segmentQueue.size() < queueCapacity) {
										segmentQueue.add(currentSegment);
									}
								} catch (Exception e1) {

									segmentQueue.clear();

									e1.printStackTrace();
									// The queue is emptied and break leaves the recording loop
									// itself, even though running is still true.
									break;
								}
								long currentTimeMillis = System.currentTimeMillis();
								queueT = currentTimeMillis - dsc0;
								//notify freqLock 
								if (segmentQueue.size() >= minSegments) {
									freqReady = true;
									synchronized (freqLock) {
										freqLock.notifyAll();
									}
								}
								notifyT = System.currentTimeMillis() - dsc0;
							}
						} else {
							// 间隔变换时间,准备接收后续部分填充
							dsc = -1;
							 encodeT = -1;
							 queueT = -1;
							 notifyT = -1;
						}					
						
					}
				}
			}
		}

		long t1 = System.currentTimeMillis();
		Log.i(logTag, "record total len" + (t1 - t0) + "ms," + "times =" + bufferId + ",writing =" + writingCount);
	}
	
	/**
	 * Returns null below eight segments. Otherwise it joins the first eight, in queue order, into
	 * one 176400-sample array and removes the oldest four, so the next window starts 2 s later and
	 * its first half repeats this window's second half.
	 */
	private short[] dequeueSegments() {
		short []result = null;
		
		synchronized (this.segmentQueue) {
			if (segmentQueue.size() >= minSegments) {
				short []tmp = null;
				for (int i = 0; i < minSegments; i++) {
					try {
						tmp = (short[]) segmentQueue.get(i);
						if (i == 0) {
							result = new short[minSegments * tmp.length];
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
						
					Log.e(logTag, "出列"+tmp[0]+"/"+tmp[1]);
					System.arraycopy(tmp, 0, result, tmp.length * i, tmp.length);// copy到result
				}
				// 去除前四个频率检测中已经使用的数据
				segmentQueue.remove(0);
				segmentQueue.remove(0);
				segmentQueue.remove(0);
				segmentQueue.remove(0);
			}
		}

		return result;
	}

	/**
	 * Leaves recorder unchanged when getMinBufferSize returns ERROR_BAD_VALUE.
	 */
	private void initRecorder() {
			int bufferSize = AudioRecord.getMinBufferSize(sampleRate, bitsPerSample, channelConfig);			
			if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
				Log.i(logTag, "bufferSize:" + bufferSize);			
				recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, bitsPerSample, channelConfig, bufferSize);
			} else {
				Log.w(logTag, "Incorrect buffer size. Continue sweeping Sampling Rate...");
			}
	}
	
	/**
	 * A value in 110–160 is taken at once and resets both counters. A 0 repeats the last valid
	 * value for two readings in a row and passes 0 on the third. Any other value is held until it
	 * stays within 10% of the previous reading three times running: after 150, readings 170, 175,
	 * 178, 180 give 150, 150, 150, 180. After a 0, prevFreq and the threshold are 0, so the next
	 * out-of-range reading is held.
	 */
	public double filterFrequency(double freq) {
		  if (freq >= 110 && freq <= 160) {
		    lastValidFreq = freq;
		    prevFreq = freq;
		    outputFreq = freq;
		    stableCount=0;
		    zeroCount=0;
		  }else if (freq == 0.0 ) {
		    zeroCount++;
		    if (zeroCount <= 2) {//0频连续出现不超过两次时，输出上一次的有效频率值
		      outputFreq = lastValidFreq;
		    }else { //0频连续出现超过两次时
		      outputFreq = freq;
		    }
		    prevFreq = freq;
		    stableCount=0;
		  }else {
		    freqDelta = Math.abs(freq - prevFreq);
		    threshold = prevFreq * 0.10;
		    if (freqDelta > threshold)
		    {
		      outputFreq = lastValidFreq;
		      stableCount=0;
		    } else {
		      //稳定
		      stableCount++;
		      if (stableCount <= 2){
			    outputFreq = lastValidFreq;
			  } else {
			    outputFreq = freq;
			    lastValidFreq = freq;
		    	}
		   }
		  prevFreq = freq;
		  zeroCount=0;
		  }
		   System.out.print("fetal heart= "+freq+"\t=>" + outputFreq+"\n");
		   return outputFreq;
	}
	
	/**
	 * 预先准备接收声音
	 * */
	public void prepare(String path) {
		// Deletes any file at path and opens a new one; if that throws, nothing else is set up.
		// startRecord receives four times the minimum buffer.
		filePath = path;
		outputFileName = path;
		try {
			File audioFile = new File(filePath);
			if (audioFile.exists()) {
				audioFile.delete();
			}

			rawOutput = new FileOutputStream(audioFile);
			dataOutput = new DataOutputStream(new BufferedOutputStream(rawOutput));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		int bufferSize = AudioRecord.getMinBufferSize(sampleRate, bitsPerSample,channelConfig);
		
		startRecord(sampleRate, bufferSize * 4);
		encoding = true;
	}
  /** 
   *  发送准备语音信号开始录音
   * */
	public boolean start() {
		// recordLoop runs on this thread, so start returns only after stopRecording clears running
		// elsewhere. The stability state is reset then, and true is returned.
		boolean success = false;
		if (!running) {
			
			if (recorder == null) {
				initRecorder();
			}
			segmentQueue.clear();
			running = true;
			recordLoop();//在循环中开启recorder.start录音
			resetState();
			success = true;
		}
		return success;
	}
	/**
	 * 停止录音并释放录音资源
	 * */
	public void stopRecording() {
		// running is cleared first, and the 50 ms sleep gives recordLoop time to leave its current
		// read. Stop and release then run under this lock, and recorder is nulled so the next
		// start builds a new one.
		if (null != recorder) {
			running = false;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			synchronized (this) {
				if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					recorder.stop();
				}
				recorder.release();
				recorder = null;
			}
		}

		if (null != handler) {
			handler.removeMessages(DEFAULT_WRITE_WHAT);
			handler.removeMessages(DEFAULT_STATUS_WHAT);
		}

		
	}
	
	

	/**
	 * Also stores the name in outputFileName. The timestamp stops at seconds, so two calls in the
	 * same second give the same name.
	 */
	public String createOutputPath() {
		String path = com.buihha.audiorecorder.c.a() + "/" + "samplecare" + "/media";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		outputFileName = path + "/示例胎心";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH-mm-ss");
	    outputFileName = outputFileName +  sdf.format(new Date()) + ".mp3";
	    return outputFileName;
	}

	/**
	 * 停止编码并关闭录音文件
	 * */
	public void stopEncoding() {
		// encoding is cleared first so recordLoop stops passing data on. A message with what 1
		// goes to the handler from encodeThread.a(), and the thread is joined before rawOutput is
		// closed. rawOutput is closed even if the join is interrupted.
		encoding = false;
		try {
			if (null != encodeThread) {
				Message msg = Message.obtain(encodeThread.a(), 1);
				msg.sendToTarget();
				Log.d(logTag, "waiting for encoding thread");
				encodeThread.join();
				Log.d(logTag, "done encoding thread");
			}
		} catch (InterruptedException e) {
			Log.d(logTag, "Faile to join encode thread");
		} finally {
			if (null != rawOutput) {
				try {
					rawOutput.close();
					rawOutput = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		try {
			if (null != dataOutput) {
				dataOutput.close();
				dataOutput = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the calling thread until stopFrequency. An interrupt wakes wait(), so the flag is
	 * rechecked. The detail posted with mid 2 is the filtered rate as a decimal string.
	 */
	public void runFrequencyLoop() {
		freqRunning = true;
		
		while (freqRunning) {
			short[] data = null;
			synchronized (freqLock) {//同步获取数据
				while (!freqReady && freqRunning) {
					try {
						freqLock.wait();
					} catch (InterruptedException e) {
						Log.d(logTag, "stopAudioProcessingToGetFreq");
					}
				}
				data = dequeueSegments();
			}
			if (data != null) {
				double pitch = pitchDetector.detectHeartRate(data);
				pitch = filterFrequency(pitch);//胎心数据滤波器
				
				Log.d(logTag, "recorded returned = after getFreq");
				postMessage(DEFAULT_STATUS_WHAT, 0, Double.toString(pitch));
				// Cleared only after a window is processed; the next queued segment past eight
				// sets it again.
				freqReady = false;
				Log.d(logTag, "getFreq");
				Log.d(logTag, "recorded returned =  after sendMessage");
				
			}
		}
	}
	
	public void resetState() {
		 // 重置判断胎心率是否稳定的状态变量
		threshold = 0.0;
		stableCount=0;
		lastValidFreq= 0.0;
		outputFreq = 0.0;
		prevFreq = 0.0;
		freqDelta = 0.0;
		zeroCount=0;
	}
	
	
	@Override
	protected void finalize() throws Throwable {
		pitchDetector = null;
		super.finalize();
	}
	
	public void stopFrequency() {
		freqRunning = false;
	}
	
	public void runWaveLoop() {
		waveRunning = true;
		while (waveRunning) {
			synchronized (waveLock) {
				while (!waveReady && waveRunning) {
					try {
						waveLock.wait();
					} catch (InterruptedException e) {
						Log.d(logTag, "stopAudioWaveDataGetting");
					}
				}
                // The wait ends without data only once waveRunning is false, and the break then
                // leaves the loop.
                if (!waveReady) {
                    break;
                }
                short[] smoothed = smooth(waveSamples);
				postMessage(DEFAULT_WRITE_WHAT, 0,Arrays.toString(smoothed));
				waveReady = false;
			}
		}
	}
	
	public void stopWaveLoop() {
		waveRunning = false;
	}
}
