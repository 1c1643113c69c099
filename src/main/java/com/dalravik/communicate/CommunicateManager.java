/*
 * Drives a command-and-reply exchange with a measuring device. start() stops any earlier session,
 * prepare() builds an AcceptDualThread for the configured measure type, and init() sends commands
 * through PostCMDThread on a native handler thread. In the repeating mode, postcmdRunnable resends
 * the current command type every 2000 ms. Meanwhile manageRunnable takes reply packets from a
 * shared queue, resets the retry counter and advances the command type. isRunning, communicatetpye
 * and count are shared between these threads, and stop() clears isRunning and releases each
 * thread.
 */
package com.dalravik.communicate;

import android.os.Handler;

import com.dalravik.common.AudioConfigurations;
import com.dalravik.common.AudioDataPacketInfo;
import com.dalravik.common.AudioUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class CommunicateManager {
	private static final String TAG = "CommunicateManager";
	
	private AcceptDualThread mAcceptDualThread;
	/**
	 * Set by the constructor and cleared by release(), so getInstance() returns the last
	 * constructed manager or null.
	 */
	private static CommunicateManager mInstance;
	private DataAnalyzeCallback mDataAnalyzeCallback;
	private Handler mHandler;
	private PostCMDThread postCMDThread;
	private volatile boolean isRunning;
	private short lastStatus;
	/**
	 * Command type handed to PostCMDThread.play(); init() sets it and manageRunnable advances it
	 * from replies.
	 */
	private int communicatetpye;
	/**
	 * Transmissions sent since the last reply packet; manageRunnable zeroes it and postcmdRunnable
	 * gives up once it reaches 8.
	 */
	private int count=0;

	/**
	 * Only the BloodSugarMachine AcceptDualThread is given this queue, and manageRunnable is its
	 * only reader; capacity is 100 packets.
	 */
	private BlockingQueue<AudioDataPacketInfo> mPackageQueue = new ArrayBlockingQueue<AudioDataPacketInfo>(100);
	/** native handler threads for packet management and command posting **/
	private NativeHandlerThread mNativeManageThread, mNativePostThread;
	
	public CommunicateManager(Handler handler, DataAnalyzeCallback callback){
		mHandler = handler;
		mDataAnalyzeCallback = callback;
		mInstance = this;
	}
	
	
	public static CommunicateManager getInstance() {
		return mInstance;
	}
	
	Runnable manageRunnable = new Runnable() {
		
		@Override
		public void run() {
			// take() blocks until a packet arrives, so this loop idles rather than spins between
			// replies.
			while(isRunning==true){
				try {
					AudioDataPacketInfo audioDataPacketInfo=mPackageQueue.take();
					int packetinfo =audioDataPacketInfo.packetInfo;
					short function=audioDataPacketInfo.function;
					short status=audioDataPacketInfo.status;
					AudioUtils.printLogInfo("CommunicateManager::", packetinfo+","+function+","+status); 
					count=0;
					// a reply to the id query switches to the start-measure command
					if((function&0x0f)==1){
						communicatetpye=2;
					}
					// status 0x20 followed by 0x10 switches to the repeat-measure command
					if(lastStatus==0x20&&status==0x10){
						communicatetpye=5;
					}
					// Stored after both checks, so the 0x20-then-0x10 test always compares two
					// consecutive packets.
					lastStatus=status;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	Runnable postcmdRunnable = new Runnable() {
		@Override
		public void run() {
			if(isRunning==true){
			// With no reply, eight transmissions go out about 2000 ms apart before the else branch
			// runs.
			if(count<8){
				transmit();
				mNativePostThread.postDelayed(postcmdRunnable, 2000);
				count++;
			}else{
				// No repost here, so the retries end and mHandler is told through
				// AudioUtils.sendMessage.
				AudioUtils.sendMessage("CommunicateManager", mHandler, 73, 255, 255, "终端无响应，结束本次检测");
			}
			}
		}
	};
	
	public interface DataAnalyzeCallback{
		void dataAnalyze(AudioDataPacketInfo e);
	}
	
	
	/**
	 * isRunning must be true before the runnables are posted, or both would exit on their first
	 * check.
	 */
	private void init(){
		postCMDThread=new PostCMDThread(mHandler);
		mNativeManageThread = new NativeHandlerThread("CommunicateManageThread");
		mNativePostThread = new NativeHandlerThread("CommunicatePostThread");
		isRunning=true;
		communicatetpye=1;//first step
		mNativeManageThread.post(manageRunnable);
		mNativePostThread.post(postcmdRunnable);
		mAcceptDualThread.start();		
	}
	
	/**
	 * One-call-one-reply mode: sends the given command once, with no manage thread and no retries.
	 */
	private void init(int communication){
		postCMDThread=new PostCMDThread(mHandler);
		mNativePostThread = new NativeHandlerThread("CommunicatePostThread");
		isRunning=true;
		communicatetpye=communication;
		mNativePostThread.post(new Runnable() {
			@Override
			public void run() {
				if(isRunning==true){	
				transmit();
				}
			}
		});
		mAcceptDualThread.start();
	}
	/**
	 * Releases any previous AcceptDualThread and waits 100 ms before creating one; only the two
	 * named measure types create one.
	 */
	private void prepare(){
		if (mAcceptDualThread != null) {
            mAcceptDualThread.release();
            mAcceptDualThread = null;
            AudioUtils.sleepThread(100);
        }
		if(AudioConfigurations.getMeasureType().equals("EarTemperatureMachine")){
			mAcceptDualThread = new  AcceptDualThread(mHandler, mDataAnalyzeCallback,null);
		} else if (AudioConfigurations.getMeasureType().equals("BloodSugarMachine")){
			mAcceptDualThread = new  AcceptDualThread(mHandler, mDataAnalyzeCallback,mPackageQueue);
		}
		mAcceptDualThread.prepare();
		AudioUtils.sleepThread(100);
	}
	
	private void transmit() {
		postCMDThread.play(communicatetpye);
	}
	
	public void release(){
		stop();
		mInstance = null;
	}
	public void start() {
		stop();
		prepare();
		init();
	}
	//一呼一应
	public void start(int communication) {
		stop();
		prepare();
		init(communication);
	}
	
	/**
	 * isRunning is cleared first so postcmdRunnable stops reposting and manageRunnable leaves its
	 * loop after its next packet.
	 */
	public void stop() { 
		isRunning=false;
		if (mNativePostThread != null) {
			mNativePostThread.stop();
			mNativePostThread = null;
		}
		if(mAcceptDualThread!=null){
			 mAcceptDualThread.release();
			 mAcceptDualThread=null;
		}
		if(mNativeManageThread!=null){
			mNativeManageThread.stop();
			mNativeManageThread = null;
		}
	}
	
	/**
	 * Swaps the handler and callback used by later sessions and forwards them to threads that are
	 * still alive.
	 */
	public void resume(Handler handler, DataAnalyzeCallback callback) {
		mHandler = handler;
		mDataAnalyzeCallback = callback;
		if(mAcceptDualThread!=null){
			mAcceptDualThread.resume(handler, callback);
		}
		if(postCMDThread!=null){
			postCMDThread.resume(handler);
		}
	}
}
