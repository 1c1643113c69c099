package com.dalravik.communicate;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named thread running posted work in order. stop() lets the work already posted run, then
 * ends the thread, interrupting a task that waits.
 */
public class NativeHandlerThread {
	private final HandlerThread thread;
	private final Handler handler;

	public NativeHandlerThread(String name) {
		thread = new HandlerThread(name);
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public boolean post(Runnable task) {
		return handler.post(task);
	}

	public boolean postDelayed(Runnable task, long delayMillis) {
		return handler.postDelayed(task, delayMillis);
	}

	public void stop() {
		thread.quitSafely();
		thread.interrupt();
	}
}
