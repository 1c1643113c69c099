package devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;


import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

/**
 * A BLE device on Robolectric's Bluetooth shadows: it advertises its name, accepts the GATT
 * connection with a service holding its write and notify characteristics (the notify one with
 * its 0x2902 descriptor), and answers each write with the frames its responder returns, as
 * notifications a few milliseconds later. It can also send a notification of its own.
 */
public class BleDevice {
	public final BluetoothDevice device;
	public final List<byte[]> received = new ArrayList<byte[]>();
	private final Function<byte[], byte[][]> responder;
	private final BluetoothGattCharacteristic write;
	private final BluetoothGattCharacteristic notify;
	private final BluetoothGattService service;
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;

	public BleDevice(String name, String mac, String writeUuid, String notifyUuid,
			Function<byte[], byte[][]> responder) {
		this.responder = responder;
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
		shadowOf(device).setName(name);
		service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		write = new BluetoothGattCharacteristic(UUID.fromString(writeUuid),
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		notify = writeUuid.equals(notifyUuid) ? write
				: new BluetoothGattCharacteristic(UUID.fromString(notifyUuid),
						BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE,
						BluetoothGattCharacteristic.PERMISSION_READ);
		notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
				BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(write);
		if (notify != write) {
			service.addCharacteristic(notify);
		}
		shadowOf(device).setGattConnectionInterceptor(this::accept);
	}

	/** Also offers the characteristic the app writes its configuration to. */
	public BleDevice withConfig(String uuid) {
		service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(uuid),
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		return this;
	}

	/** Shows the device to every running LE scan. */
	public void advertise() {
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(
				shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
			scan.onLeScan(device, -50, new byte[0]);
		}
	}

	private void accept(BluetoothGatt newGatt) {
		gatt = newGatt;
		app = shadowOf(gatt).getGattCallback();
		shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
				app.onConnectionStateChange(g, status, state);
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt g, int status) {
				app.onServicesDiscovered(g, status);
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				app.onCharacteristicWrite(g, c, status);
				if (c.getUuid().equals(write.getUuid())) {
					byte[] request = c.getValue().clone();
					received.add(request);
					byte[][] replies = responder.apply(request);
					if (replies != null) {
						later(replies);
					}
				}
			}
		});
		shadowOf(gatt).addDiscoverableService(service);
		new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
	}

	private void later(byte[][] replies) {
		new Thread(() -> {
			for (byte[] reply : replies) {
				pause(30);
				send(reply);
			}
		}).start();
	}

	/** Sends a notification (or indication) to the app. */
	public synchronized void send(byte[] data) {
		notify.setValue(data);
		app.onCharacteristicChanged(gatt, notify);
	}

	/** Drops the connection. */
	public void disconnect() {
		shadowOf(gatt).notifyDisconnection(device.getAddress());
	}

	/** Sleeps; an interrupt (the app stopping the thread) ends the pause early. */
	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
