// Stand-in for the buihha audio recorder's encoding thread (obfuscated class "a"). On each
// periodic notification of the AudioRecord it encodes the buffered samples to the MP3 stream;
// message 1 to its handler encodes the rest, flushes the encoder and ends the thread.
package com.buihha.audiorecorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.FileOutputStream;
import java.io.IOException;

public class a extends Thread implements AudioRecord.OnRecordPositionUpdateListener {
	private final b buffer;
	private final FileOutputStream out;
	private Handler handler;

	public a(b buffer, FileOutputStream out, int bufferSize) {
		super("mp3EncodeThread");
		this.buffer = buffer;
		this.out = out;
	}

	@Override
	public void run() {
		Looper.prepare();
		synchronized (this) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						encode();
						write(SimpleLame.a());
						Looper.myLooper().quit();
					}
				}
			};
			notifyAll();
		}
		Looper.loop();
	}

	/** The thread's handler, once it runs. */
	public synchronized Handler a() {
		while (handler == null) {
			try {
				wait();
			} catch (InterruptedException e) {
				return null;
			}
		}
		return handler;
	}

	private void encode() {
		short[] pcm = buffer.a();
		write(SimpleLame.a(pcm, pcm.length));
	}

	private void write(byte[] mp3) {
		try {
			if (out != null) {
				out.write(mp3);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMarkerReached(AudioRecord recorder) {
	}

	@Override
	public void onPeriodicNotification(AudioRecord recorder) {
		encode();
	}
}
