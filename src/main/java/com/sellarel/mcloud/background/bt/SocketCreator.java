/*
 * Builds RFCOMM sockets for one device by calling BluetoothDevice methods through reflection. Any
 * failure in the lookup or the call is thrown to the caller.
 */
package com.sellarel.mcloud.background.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

/**
 * RFCOMM sockets on a fixed channel, through the hidden BluetoothDevice methods.
 */
class SocketCreator {
	private final BluetoothDevice device;

	SocketCreator(BluetoothDevice device) {
		this.device = device;
	}

	BluetoothSocket createSocket(int channel) throws Exception {
		return (BluetoothSocket) BluetoothDevice.class.getMethod("createRfcommSocket", int.class)
				.invoke(device, channel);
	}

	/**
	 * Same as createSocket, but it asks for the insecure variant on the same channel.
	 */
	BluetoothSocket createSocketFallback(int channel) throws Exception {
		return (BluetoothSocket) BluetoothDevice.class.getMethod("createInsecureRfcommSocket", int.class)
				.invoke(device, channel);
	}
}
