/*
 * Connects to one BLE device and exposes its notify and write characteristics as an InputStream
 * and an OutputStream. open() first calls configureDevice to pick the characteristic UUIDs for the
 * device type, then connect() starts a GATT connection and blocks on this object's monitor.
 * GattCallback and HelperHandler finish the job asynchronously: on connect, message 2 runs service
 * discovery; on discovery, message 4 calls discoverCharacteristics, which builds the streams and
 * wakes connect(). search() starts a scan that message 0 ends after 5 seconds. Progress and
 * results go to resultHandler as numeric message codes. The two helper classes read and reset this
 * object's package-private state (gatt, connectState, characteristics, streams).
 */
package com.sellarel.mcloud.background.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.Connection;
import com.sellarel.mcloud.background.abHelper.DeviceDiscovery;
import com.sellarel.mcloud.background.util.BluetoothUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

public class BluetoothBleHelper implements Connection, DeviceDiscovery {
	private static final String TAG = "BluetoothBLEHelper";

	// 蓝牙服务的UUID
	public static String serviceUuid = "0000ffb0-0000-1000-8000-00805f9b34fb";
	public static String writeCharUuid = "0000ffb2-0000-1000-8000-00805f9b34fb";
	public static String notifyCharUuid = "0000ffb2-0000-1000-8000-00805f9b34fb";
	public static String emptyUuid = "";
	public static String clientConfigUuid = "00002902-0000-1000-8000-00805f9b34fb";
	
	//血压仪2.0 蓝牙设备特征码
	public static String altWriteUuid = "0000fff6-0000-1000-8000-00805f9b34fb";
	public static String altNotifyUuid = "0000fff6-0000-1000-8000-00805f9b34fb";
	
	//体温仪 蓝牙设备特征码 
	public static String primaryServiceUuid = "0000fc00-0000-1000-8000-00805f9b34fb";
	public static String secondaryWriteUuid = "00013165-6e6f-7a64-654d-676e6f6c7553";
	public static String secondaryNotifyUuid = "00023165-6e6f-7a64-654d-676e6f6c7553";

	public static String configCharUuid = "0000fca2-0000-1000-8000-00805f9b34fb";
	/**
	 * Written unchanged to the characteristic matching currentConfigUuid by handler message 1, for
	 * every device type that assigns it as currentConfigBytes.
	 */
	public static byte[] configBytes = new byte[] { (byte) 0x96, (byte) 0xAD,
			(byte) 0x7B, 0x4C, 0x0F, 0x01, 0x05, 0x00, 0x05, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x68 };

	public static String legacyServiceUuid = "0000fff0-0000-1000-8000-00805f9b34fb";
	public static String legacyWriteUuid = "0000fff1-0000-1000-8000-00805f9b34fb";
	public static String legacyNotifyUuid = "0000fff4-0000-1000-8000-00805f9b34fb";
	public static String scaleNotifyUuid = "00002a9c-0000-1000-8000-00805f9b34fb";

	public final static UUID customServiceUuid = UUID
			.fromString("922B2219-43AA-44ED-8662-ADD206969907");
	public final static UUID deviceInfoServiceUuid = UUID
			.fromString("0000180a-0000-1000-8000-00805f9b34fb");
	public final static UUID genericAccessUuid = UUID
			.fromString("00001800-0000-1000-8000-00805f9b34fb");
	public final static UUID genericAttributeUuid = UUID
			.fromString("00001801-0000-1000-8000-00805f9b34fb");
	public final static UUID serviceChangedUuid = UUID
			.fromString("00002a05-0000-1000-8000-00805f9b34fb");
	public final static UUID altServiceUuid = UUID
			.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");

	BluetoothAdapter bluetoothAdapter;
	BluetoothGatt gatt;
	/**
	 * A non-null inputStream is the only signal connect() uses to decide between CONNECTED and
	 * CONNECT_FAILED, which is why connect() clears it before each attempt.
	 */
	BleInputStream inputStream = null;
	BleOutputStream outputStream = null;

	boolean scanning;
	/**
	 * Cleared by scanLeDevice(true) and read when the scan timeout fires, to choose between result
	 * codes 12289 and 12290.
	 */
	boolean scanFinished = false;
	private static final int CONNECTED = 1012;
	private static final int CONNECT_FAILED = 1013;
	/**
	 * Only 0, 2 and 3 are assigned in these files; on a disconnect, GattCallback reports 1013 for
	 * 2, reports 1014 for 3, and returns silently for 0 or 1.
	 */
	int connectState = 0;// 0-null 1-finded 2-connecting 3-connected

	BluetoothGattCharacteristic writeCharacteristic,
			notifyCharacteristic, configCharacteristic;
	private String[] deviceNames;
	private int[] deviceTypeIds;
	/**
	 * Packed into arg1 of every result message, in the low 16 bits for scan messages and the high
	 * 16 bits for connect messages.
	 */
	int deviceNum;
	Context context;
	Handler resultHandler;
	private String lastAddress;
	String connectAddress;

	private String currentServiceUuid = null;// 用于区分不同BLE设备特征值
	String currentWriteUuid = null;// 用于区分不同BLE设备特征值
	String currentNotifyUuid = null;// 用于区分不同BLE设备特征值
	private String currentConfigUuid = null;// 用于区分不同BLE设备特征值
	byte[] currentConfigBytes = null;// 用于区分不同BLE设备特征值
	private boolean useIndication = false;// 体重秤使用indication

	void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public BluetoothBleHelper(Handler handler) {
		this.resultHandler = handler;
	}

	/***
	 * 根据设别设置各特征值
	 * 
	 * @param type
	 */
	private void configureDevice(DeviceType type) {
		// reset configurations
		useIndication = false;

		// Only useIndication is reset above, so any field a case leaves unassigned keeps its value
		// from the previous call. For example, BODAY_FAT after BLOOD_PRESSURE keeps configCharUuid
		// and configBytes, so the config write still runs; HOLTER never sets currentServiceUuid.
		// BLOOD_PRESSURE_ALL changes no characteristic UUID at all. Matching in
		// discoverCharacteristics uses only the characteristic UUIDs, never currentServiceUuid.
		switch (type) {
		case BLOOD_PRESSURE: {
			currentServiceUuid = primaryServiceUuid;
			currentWriteUuid = writeCharUuid;
			currentNotifyUuid = notifyCharUuid;
			currentConfigUuid = configCharUuid;
			currentConfigBytes = configBytes;
		}
			break;
		case HOLTER: {
			currentWriteUuid = writeCharUuid;
			currentNotifyUuid = notifyCharUuid;
			currentConfigUuid = null;
			currentConfigBytes = null;
		}
			break;
		case URINE_ANALYSIS: {
			currentWriteUuid = writeCharUuid;
			currentNotifyUuid = notifyCharUuid;
			currentConfigUuid = null;
			currentConfigBytes = null;
		}
			break;
		case BASE_TEMPERATURE: {
			currentServiceUuid = primaryServiceUuid;
			currentWriteUuid = secondaryWriteUuid;
			currentNotifyUuid = secondaryNotifyUuid;
			currentConfigUuid = configCharUuid;
			currentConfigBytes = configBytes;
		}
			break;
		case BODAY_FAT: {
			currentServiceUuid = legacyServiceUuid;
			currentWriteUuid = legacyWriteUuid;
			currentNotifyUuid = legacyNotifyUuid;
		}
			break;
		case BLOOD_PRESSURE_TWO: {
			currentServiceUuid = primaryServiceUuid;
			currentWriteUuid = altWriteUuid;
			currentNotifyUuid = altNotifyUuid;
			currentConfigUuid = configCharUuid;
			currentConfigBytes = configBytes;
		}
			break;
		case BLOOD_PRESSURE_ARM: {
			currentServiceUuid = primaryServiceUuid;
			currentWriteUuid = altWriteUuid;
			currentNotifyUuid = altNotifyUuid;
			currentConfigUuid = configCharUuid;
			currentConfigBytes = configBytes;
		}
			break;
		case BLOOD_PRESSURE_ALL: {
			deviceNames = new String[] { "mCloud-P", "mCloud-P4" };
			deviceTypeIds = new int[] { 1, 12 };
		}
			break;
		case ELECTRONIC_SCALE: {
			currentServiceUuid = legacyServiceUuid;
			currentWriteUuid = legacyWriteUuid;
			currentNotifyUuid = scaleNotifyUuid;
			useIndication = true;
		}
			break;
		case BLOOD_OXYGEN_TWO: {
			currentServiceUuid = primaryServiceUuid;
			currentWriteUuid = altWriteUuid;
			currentNotifyUuid = altNotifyUuid;
			currentConfigUuid = configCharUuid;
			currentConfigBytes = configBytes;
		}
			break;
		case OXYGEN_RING: {
			currentServiceUuid = primaryServiceUuid;
			currentWriteUuid = writeCharUuid;
			currentNotifyUuid = notifyCharUuid;
			currentConfigUuid = configCharUuid;
			currentConfigBytes = configBytes;
		}
			break;
		case SJM: {
			currentServiceUuid = primaryServiceUuid;
			currentWriteUuid = writeCharUuid;
			currentNotifyUuid = notifyCharUuid;
			currentConfigUuid = configCharUuid;
			currentConfigBytes = configBytes;
		}
			break;
		case HOLTER2: {
			currentWriteUuid = writeCharUuid;
			currentNotifyUuid = notifyCharUuid;
			currentConfigUuid = null;
			currentConfigBytes = null;
		}
			break;
		}
	}

	/**
	 * The implicit Handler() super constructor binds to the Looper of the thread that constructs
	 * this helper, so that thread needs a Looper. Message codes: 0 scan timeout, 1 config write, 2
	 * service discovery, 3 disconnect, 4 characteristic lookup.
	 */
	Handler handler = new HelperHandler(this);

	private BluetoothGattCallback gattCallback = new GattCallback(this);

	/**
	 * Pending messages 1 and 3 are dropped because their handlers use gatt without a null check,
	 * and gatt is null after this.
	 */
	final void closeGatt() {
		Log.w(TAG, "closeGatt called");
		if (gatt != null) {
			gatt.close();
			gatt = null;
		}
		handler.removeMessages(1);
		handler.removeMessages(3);
	}

	/**
	 * Must run after onServicesDiscovered has succeeded; it is reached through handler message 4.
	 * It walks every characteristic of every service and matches each one by UUID string alone.
	 * UUID.toString() yields lowercase text, so the UUID constants have to stay lowercase to
	 * match.
	 */
	final void discoverCharacteristics() {
		if (gatt != null) {
			List<BluetoothGattService> gattServices = gatt.getServices();
			Log.d(TAG,
					"2 the characteristic is: onServicesDiscovered"
							+ gattServices.size());
			for (BluetoothGattService service : gattServices) {
				List<BluetoothGattCharacteristic> gattCharacteristics = service
						.getCharacteristics();
				Log.d(TAG, "3 the characteristic is: onServicesDiscovered"
						+ gattCharacteristics.size());
				for (BluetoothGattCharacteristic c : gattCharacteristics) {
					String uuidtemp = c.getUuid().toString();
					Log.d(TAG, "the characteristic is:" + uuidtemp);
					// For several types the notify and write UUIDs are the same string (both ffb2
					// for BLOOD_PRESSURE). One characteristic then enters this branch with
					// writeCharacteristic still null, and the write branch below completes the
					// pair and builds the streams.
					if (uuidtemp.equals(currentNotifyUuid)) {
						notifyCharacteristic = c;

						gatt.setCharacteristicNotification(notifyCharacteristic,
								true);
						BluetoothGattDescriptor descriptor = c
								.getDescriptor(UUID.fromString(clientConfigUuid));
						// ELECTRONIC_SCALE is the only type that sets useIndication, so it alone
						// subscribes with indications; all other types use notifications.
						descriptor.setValue(useIndication?BluetoothGattDescriptor.ENABLE_INDICATION_VALUE:BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						gatt.writeDescriptor(descriptor);

						Log.d(TAG, "1 the help rd-wd is" + notifyCharacteristic + writeCharacteristic);
						if (writeCharacteristic != null
								&& notifyCharacteristic != null) {
							Log.d(TAG, "1 the help rd-wd is" + notifyCharacteristic + writeCharacteristic);
							if(writeCharacteristic != null && notifyCharacteristic != null)
							{
								Log.d(TAG, "found all characteristic ");
								inputStream = new BleInputStream(gatt,notifyCharacteristic);
								Log.d(TAG, "found all characteristic mInputStream="
										+ inputStream);

								outputStream = new BleOutputStream(gatt,
										writeCharacteristic);
								Log.d(TAG, "found all characteristic mOutputStream="
										+ outputStream);
								
								// Wakes the thread blocked in connect()'s wait(8000) so that it
								// can report CONNECTED at once, without waiting out the full
								// timeout.
								synchronized (BluetoothBleHelper.this) {
									BluetoothBleHelper.this.notify();
								}
							}
							
							
						}
					}
					 if (uuidtemp.equals(currentWriteUuid))
					{
						 writeCharacteristic = c;
						 Log.d(TAG, "2 the help rd-wd is" + notifyCharacteristic + writeCharacteristic);
						 if (writeCharacteristic != null && notifyCharacteristic != null) {
								Log.d(TAG, "found all characteristic ");
								inputStream = new BleInputStream(gatt,notifyCharacteristic);
								Log.d(TAG, "found all characteristic mInputStream="
										+ inputStream);

								outputStream = new BleOutputStream(gatt,
										writeCharacteristic);
								Log.d(TAG, "found all characteristic mOutputStream="
										+ outputStream);
								
								synchronized (BluetoothBleHelper.this) {
									BluetoothBleHelper.this.notify();
								}
							}
					 }
					 
					
					 if (uuidtemp.equals(currentConfigUuid))
					 {
						 Log.v(TAG, "configure found ");
						 configCharacteristic = c;
						 // The config write is deferred 600 ms through the handler, not issued
						 // inline, so it is started after the descriptor write above.
						 handler.sendEmptyMessageDelayed(1, 600);
						 Log.v(TAG, "configure write ");
					 }

				}
			}
		}
	}

	/**
	 * Starting a scan replaces any pending timeout with a new 5000 ms one and then reports 1002.
	 * arg1 packs deviceNum into the low 16 bits and BFactory.getChild(deviceNum) into the high 16
	 * bits. For example, deviceNum 3 with child 5 gives 3 | 5<<16 = 327683.
	 */
	public void scanLeDevice(boolean enable) {
		Log.w(TAG, "scanLeDevice " + enable + " +");
		if (bluetoothAdapter == null)
			return;
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 5000);
			scanning = true;
			scanFinished = false;
			Message message = resultHandler.obtainMessage();
			message.what = 1002;
			message.arg1 = (deviceNum)|(BFactory.getChild(deviceNum)<<16);

			message.obj = lastAddress;
			resultHandler.sendMessage(message);
			
			Log.w(TAG, "mBluetoothAdapter startLeScan scanLeDevice + ");
			
			// The same scanCallback instance must later be passed to stopLeScan for that call to
			// stop this scan.
			bluetoothAdapter.startLeScan(scanCallback);
			
			bluetoothAdapter.startLeScan(scanCallback);
			Log.w(TAG, "mBluetoothAdapter startLeScan scanLeDevice - ");
		} else {
			Log.w(TAG, "mBluetoothAdapter xxx33 ");
			scanning = false;
			handler.removeMessages(0);
			Log.w(TAG, "mBluetoothAdapter scanLeDevice + ");
			bluetoothAdapter.stopLeScan(scanCallback);
			Log.w(TAG, "mBluetoothAdapter scanLeDevice - ");
		}
		Log.w(TAG, "scanLeDevice " + enable + " -");
	}

	/**
	 * Returns true only when a BLE-capable adapter exists and is already on. If the adapter is
	 * off, it calls enable(), sleeps the calling thread for 3 seconds, launches the system enable
	 * request if the adapter is still off, and returns false in both outcomes. bluetoothAdapter
	 * stays assigned even then.
	 */
	public boolean enableAdapter() {
		if (context == null) {
			return false;
		}

		PackageManager pm = context.getPackageManager();
		if (!pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return false;
		}

		BluetoothManager mBluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = mBluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			return false; // Device does not support Bluetooth
		}

		if (!bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.enable();
			sleep(3000);
			if (!bluetoothAdapter.isEnabled()) {
				Intent intent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			return false;
		}
		connectState = 0;
		return true;
	}

	/**
	 * Blocks the caller for up to 8 seconds. It must not run on the thread of handler's Looper,
	 * because messages 2 and 4 could not be processed during the wait, and the wait would always
	 * time out. It returns true once an attempt starts; the outcome arrives later as CONNECTED or
	 * CONNECT_FAILED. Connect messages pack deviceNum into the high 16 bits: deviceNum 3 with
	 * parent type 1 gives 3<<16 | 1 = 196609.
	 */
	public boolean connect(final String address) {
		Log.w(TAG, "connect to" + address + " +");
		if (bluetoothAdapter == null || address == null) {
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		if(!BluetoothUtils.isMacAddr(address))
		{
			return false;
		}

		// GattCallback compares disconnect events against this address and ignores events from any
		// other device.
		connectAddress = address;
		
		scanLeDevice(false);

		Message message = resultHandler.obtainMessage();
		message.what = 1011;
		message.arg1 = (deviceNum<<16)|BFactory.getParentType(deviceNum);
		// lastAddress is updated only after connectGatt below, so 1011 carries the address from
		// the previous connect, or null on the first one.
		message.obj = lastAddress;
		resultHandler.sendMessage(message);

		final BluetoothDevice device = bluetoothAdapter
				.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
		}
		// We want to directly connect to the device, so we are setting the
		// autoConnect
		// parameter to false.
		closeGatt();
		inputStream = null;
		writeCharacteristic = null;
		notifyCharacteristic = null;
		gatt = device.connectGatt(context, false, gattCallback);
		Log.d(TAG, "Trying to create a new connection.");
		lastAddress = address;
		// Set to 2 so that a disconnect arriving before the link is up is reported as 1013.
		connectState = 2;
		synchronized (BluetoothBleHelper.this) {
			// try to block insert request until onServiceDiscovered

			try {
				this.wait(8000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		Message msg = resultHandler.obtainMessage();
		Log.d(TAG, "new connection mInputStream=" + inputStream);
		// A timeout, an interrupt or a missing characteristic all leave inputStream null here, and
		// each is reported as CONNECT_FAILED.
		msg.what = inputStream != null? CONNECTED:CONNECT_FAILED;
		msg.arg1 = (deviceNum<<16)|BFactory.getParentType(deviceNum);
		msg.obj = lastAddress;
		resultHandler.sendMessageDelayed(msg, 100);
		Log.w(TAG, "connect to" + address + " -true");
		return true;

	}

	/**
	 * Disconnect is asynchronous: message 3 runs gatt.disconnect() 100 ms later, and
	 * onConnectionStateChange closes the GATT afterwards. A closeGatt() in between removes message
	 * 3.
	 */
	public void disconnect() {
		Log.w(TAG, "disconnect to" + connectAddress + " +");
		if (gatt != null) {
			handler.sendEmptyMessageDelayed(3, 100);
		}
		Log.w(TAG, "disconnect to" + connectAddress + " -");
	}

	@Override
	public int cancel() {
		scanLeDevice(false);
		return 0;
	}

	@Override
	public int close() {
		disconnect();
		return 0;
	}

	@Override
	public InputStream getInputStream() {
		return inputStream;
	}

	@Override
	public OutputStream getOutputStream() {
		return outputStream;
	}

	@Override
	public int init(Context ctx) {
		context = ctx;
		enableAdapter();
		return 0;
	}

	@Override
	public boolean isProbable(String address) {
		return false;
	}

	/**
	 * connect() returns false only for a missing adapter, a null address or a non-MAC address, and
	 * only that case is reported here. Every other failure is reported by connect() itself or by
	 * GattCallback.
	 */
	@Override
	public int open(DeviceType tp, String addr) {
		configureDevice(tp);

		deviceNum = BFactory.getDeviceNum(tp);
		if (connect(addr) == false) {
			Message message = resultHandler.obtainMessage();
			message.what = CONNECT_FAILED;
			message.arg1 = (deviceNum<<16)|BFactory.getParentType(deviceNum);
			message.obj = lastAddress;
			resultHandler.sendMessageDelayed(message, 100);
		}
		return 0;
	}

	@Override
	public int research(DeviceType deviceType, String arg) {
		return 0;
	}

	/**
	 * With no adapter (for example when init never found one), it reports 1008 and returns -1
	 * without scanning.
	 */
	@Override
	public int search(DeviceType tp, String arg) {
		configureDevice(tp);
		BFactory.setLastSearchType(true);
		deviceNum = BFactory.getDeviceNum(tp);
		connectState = 0;

		if (bluetoothAdapter == null) {
			Message message = resultHandler.obtainMessage();
			message.arg1 = (deviceNum)|BFactory.getChild(deviceNum)<<16;
			message.what = 1008;
			resultHandler.sendMessage(message);
			return -1;
		}
		scanLeDevice(true);
		return 0;
	}

	@Override
	public int uninit(Context ctx) {
		return 0;
	}

	private BluetoothAdapter.LeScanCallback scanCallback = new ScanCallback(this);

	
}
