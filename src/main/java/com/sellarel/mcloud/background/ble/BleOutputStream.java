/*
 * lastWriteCount works as a change marker. Before each piece, write notes its value. It then waits
 * on this monitor until onWriteComplete stores a different value or one second passes. Running out
 * of time is not an error: the next piece is sent anyway.
 */
package com.sellarel.mcloud.background.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes to the write characteristic in 20-byte pieces, each after the previous one is
 * confirmed by onCharacteristicWrite (GattCallback calls onWriteComplete under this monitor).
 */
class BleOutputStream extends OutputStream {
	private static final int PIECE = 20;
	private final BluetoothGatt gatt;
	private final BluetoothGattCharacteristic characteristic;
	private int lastWriteCount = -1;

	BleOutputStream(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		this.gatt = gatt;
		this.characteristic = characteristic;
	}

	boolean onWriteComplete(int writeCount) {
		lastWriteCount = writeCount;
		return true;
	}

	@Override
	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public synchronized void write(byte[] b, int off, int len) throws IOException {
		// Pieces are cut from off to off + len; for example, len 45 sends 20, 20 and then 5 bytes.
		for (int p = off; p < off + len; p += PIECE) {
			// The value is noted before the write starts, so a confirmation that comes back
			// quickly still counts as a change.
			int before = lastWriteCount;
			characteristic.setValue(Arrays.copyOfRange(b, p, Math.min(p + PIECE, off + len)));
			if (!gatt.writeCharacteristic(characteristic)) {
				throw new IOException("write refused");
			}
			long end = System.currentTimeMillis() + 1000;
			try {
				// The loop repeats after early wakeups, and each wait is recomputed from the same
				// deadline.
				while (lastWriteCount == before && System.currentTimeMillis() < end) {
					wait(Math.max(1, end - System.currentTimeMillis()));
				}
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}
	}
}
