/*
 * Keeps the notified bytes in one array. onReceive appends to it and read drains it from the
 * front. Every method holds the stream monitor, so the notification thread and the reader never
 * see a half-updated array.
 */
package com.sellarel.mcloud.background.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The notifications of the notify characteristic as a stream; read never blocks.
 */
class BleInputStream extends InputStream {
	private byte[] pending = new byte[0];

	BleInputStream(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
	}

	synchronized void onReceive(byte[] data) {
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		all.write(pending, 0, pending.length);
		all.write(data, 0, data.length);
		pending = all.toByteArray();
	}

	@Override
	public synchronized int available() {
		return pending.length;
	}

	@Override
	public synchronized int read(byte[] b, int off, int len) {
		// With nothing pending n is 0, and this method returns 0 rather than -1; the single-byte
		// read turns that 0 into -1.
		int n = Math.min(len, pending.length);
		System.arraycopy(pending, 0, b, off, n);
		// The unread tail is copied out; for example, 5 pending bytes and len 3 leave a 2-byte
		// array.
		byte[] rest = new byte[pending.length - n];
		System.arraycopy(pending, n, rest, 0, rest.length);
		pending = rest;
		return n;
	}

	@Override
	public synchronized int read() {
		byte[] one = new byte[1];
		return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
	}
}
