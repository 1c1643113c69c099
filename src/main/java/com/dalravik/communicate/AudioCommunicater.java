/*
 * Runs measurement sessions through a shared CommunicateManager, with start and stop work posted
 * to its own native handler thread so changes run in posting order, away from the caller's thread.
 * Construction enables the microphone through LocalAudioManager and registers it for headset-plug
 * broadcasts. Each start posts a stop before the start. release stops the session, unregisters the
 * receiver and ends the thread, while resume swaps context and handler, re-registers, and calls
 * the subclass configure hook.
 */
package com.dalravik.communicate;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

public abstract class AudioCommunicater {
	private Context mContext;
	private Handler mHandler;
	private LocalAudioManager mLocalAudioManager;	
	private CommunicateManager mCommunicateManager;
	private CommunicateManager.DataAnalyzeCallback mDataAnalyzeCallback;
	private LocalNativeHandlerThread mNativeHandlerThread;
	/**
	 * Set on registration and cleared on unregistration, so unregisterReceiver acts at most once
	 * per registration.
	 */
	private boolean isHeadstRegistered = false;
	public AudioCommunicater(Context context,Handler handler ,CommunicateManager.DataAnalyzeCallback dataAnalyzeCB,String NativeThreadName){
		mContext = context;
		mHandler = handler;
		mDataAnalyzeCallback = dataAnalyzeCB;
		registerHeadsetPlugReceiver();
		// The thread is created even when the context is null; in that case no LocalAudioManager
		// or receiver exists.
		mNativeHandlerThread = new LocalNativeHandlerThread("NativeHandlerThread@"+NativeThreadName);
	}
	public boolean getHeadsetPlugState(){
		return LocalAudioManager.getHeadsetPlugState();
	}
	private void registerHeadsetPlugReceiver(){
		if(mContext!=null){
			mLocalAudioManager = new LocalAudioManager(mContext,mHandler);
			mLocalAudioManager.setMicrophoneOn();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.intent.action.HEADSET_PLUG");
			mContext.registerReceiver(mLocalAudioManager, intentFilter);
			isHeadstRegistered = true;
		}
	}
	// Runs measurement start and stop requests on the native handler thread
	private final class LocalNativeHandlerThread extends NativeHandlerThread{
		public LocalNativeHandlerThread(String name) {
			super(name);
		}
		
		public void doPost(){
			super.post(new Runnable() {
				@Override
				public void run() {
					startMeasure();
				}
			});
		}
		
		public void doPost(final int testDataLength){
			super.post(new Runnable() {
				@Override
				public void run() {
					startMeasure(testDataLength);
				}
			});
		}
		
		public void stopM() {		
			super.post(new Runnable() {
				@Override
				public void run() {
					stopMeasure();
				}	
			});
		}

	}

	public abstract void configure();
	
	/**
	 * Reuses the manager from getInstance when one exists and only rebinds handler and callback,
	 * so testDataLength takes effect only when a new manager is created.
	 */
	private synchronized void startMeasure(int testDataLength) {
		mCommunicateManager = CommunicateManager.getInstance();
		if(mCommunicateManager==null){
			mCommunicateManager = new CommunicateManager(mHandler,mDataAnalyzeCallback);
			mCommunicateManager.start(testDataLength);
		}else{
			mCommunicateManager.resume(mHandler,mDataAnalyzeCallback);
		}
	}

	private synchronized void startMeasure() {
		mCommunicateManager = CommunicateManager.getInstance();
		if(mCommunicateManager==null){
			mCommunicateManager = new CommunicateManager(mHandler,mDataAnalyzeCallback);
			mCommunicateManager.start();
		}else{
			mCommunicateManager.resume(mHandler,mDataAnalyzeCallback);
		}
	}

	private synchronized void stopMeasure() {
		mCommunicateManager = CommunicateManager.getInstance();
		if(mCommunicateManager!=null){
			mCommunicateManager.release();
		}
	}

	
	private void unregisterReceiver(){
		if (mLocalAudioManager != null && mContext!=null && isHeadstRegistered) {
			mContext.unregisterReceiver(mLocalAudioManager);
			isHeadstRegistered = false;
		}
	}
	public void start(){
		// The stop is queued ahead of the start on the same thread, so any running session is
		// released before the new one begins.
		mNativeHandlerThread.stopM();
		mNativeHandlerThread.doPost();
	}
	
	public void start(int TestDataLength){
		mNativeHandlerThread.stopM();
		mNativeHandlerThread.doPost(TestDataLength);
	}

	public void stop(){
		mNativeHandlerThread.stopM();
	}
	
	public void release(){
		stop();
		unregisterReceiver();
		if(mNativeHandlerThread!=null){
			mNativeHandlerThread.stop();
			mNativeHandlerThread = null;
		}
	}
	
	public void resume(Context context,Handler handler) {
		// Unregistering comes first because the receiver was registered on the old context, which
		// is replaced on the next line.
		unregisterReceiver();
		mContext = context;
		mHandler = handler;
		registerHeadsetPlugReceiver();
		configure();
		if(mCommunicateManager!=null)
			mCommunicateManager.resume(mHandler,mDataAnalyzeCallback);
	}
}
