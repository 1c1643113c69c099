package com.sellarel.mcloud.background;

import android.os.Message;

import com.sellarel.mcloud.background.bodyfat.BFData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Function;

import devices.BleDevice;
import devices.Frames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The BLE devices of device.md §1, each found by a scan, opened and measured through the service. */
@RunWith(RobolectricTestRunner.class)
public class BleDevicesTest extends DeviceTest {
	static final String FFB2 = "0000ffb2-0000-1000-8000-00805f9b34fb", FFF6 = "0000fff6-0000-1000-8000-00805f9b34fb",
			FCA2 = "0000fca2-0000-1000-8000-00805f9b34fb";

	/** Opens the type and lets the device be found; returns once the service reports it open. */
	private Message connect(int type, BleDevice device) {
		open(type);
		waitStatus(1002, 5);
		device.advertise();
		return waitStatus(1012, 20);
	}

	private static Function<byte[], byte[][]> answer(int cmd, byte[]... replies) {
		return request -> Frames.command(request) == cmd ? replies : null;
	}

	/** Thermometer "mCloud-T". */
	@Test
	public void thermometerMeasures() {
		BleDevice thermometer = new BleDevice("mCloud-T", "11:22:33:44:55:08", "00013165-6e6f-7a64-654d-676e6f6c7553",
				"00023165-6e6f-7a64-654d-676e6f6c7553",
				answer(2, Frames.reply(0x32, 0x08, 36, 50, 36, 48, 37, 2, 0, 1))).withConfig(FCA2);
		assertEquals(8, connect(8, thermometer).arg1);
		command(8, 2);
		assertEquals("36.50℃;36.48℃;37.02℃;1", waitResult(2, 10));
	}

	/** The status of an open device, and closing it. */
	@Test
	public void serviceReportsStatusAndCloses() {
		BleDevice ring = new BleDevice("mCloud-B", "11:22:33:44:55:C8", FFB2, FFB2, r -> null).withConfig(FCA2);
		connect(200, ring);
		send(4, 200, 0, null);
		until(() -> replies.get(replies.size() - 1).arg2 == 1012 && replies.get(replies.size() - 1).arg1 == 200, 5);
		assertEquals("11:22:33:44:55:C8", replies.get(replies.size() - 1).obj);
		send(3, 200, 0, null);
		assertEquals("11:22:33:44:55:C8", waitStatus(1014, 5).obj);
		replies.clear();
		send(4, 200, 0, null);
		until(() -> hasStatus(1001), 5);
	}

	/** A device still open when the service ends is disconnected with it. */
	@Test
	public void serviceEndDisconnectsTheDevice() {
		BleDevice thermometer = new BleDevice("mCloud-T", "11:22:33:44:55:08", "00013165-6e6f-7a64-654d-676e6f6c7553",
				"00023165-6e6f-7a64-654d-676e6f6c7553", r -> null);
		connect(8, thermometer);
		controller.destroy();
		until(() -> !shadowOf(shadowOf(thermometer.device).getBluetoothGatts().get(0)).isConnected(), 5);
	}

	/** A search that finds nothing ends with 1006 "not found". */
	@Test
	public void deviceNotFound() {
		open(8);
		waitStatus(1002, 5);
		assertEquals("1|not found", waitStatus(1006, 20).obj);
	}

	/** A command the device never answers is sent three times, then reported as timed out. */
	@Test
	public void unansweredCommandTimesOut() {
		BleDevice thermometer = new BleDevice("mCloud-T", "11:22:33:44:55:08", "00013165-6e6f-7a64-654d-676e6f6c7553",
				"00023165-6e6f-7a64-654d-676e6f6c7553", r -> null);
		connect(8, thermometer);
		command(8, 3);
		assertEquals("err time out", waitResult(3, 20));
		assertEquals(3, thermometer.received.size());
	}

	/** Scale "mCloud-W1", a child of the body-fat entry, computes body composition. */
	@Test
	public void electronicScaleMeasures() {
		byte[] reading = new byte[20];
		reading[11] = (byte) (6550 & 0xFF);
		reading[12] = (byte) (6550 >> 8);
		reading[15] = (byte) (500 & 0xFF);
		reading[16] = (byte) (500 >> 8);
		BleDevice scale = new BleDevice("mCloud-W1", "11:22:33:44:55:0E", "0000fff1-0000-1000-8000-00805f9b34fb",
				"00002a9c-0000-1000-8000-00805f9b34fb", answer(2, reading));
		assertEquals(14, connect(9, scale).arg1);
		BFData.getInstance().setAge(30);
		BFData.getInstance().setHeight(170);
		command(9, 2);
		assertEquals("65.5:21.4:26.1:56.7:22.7:1482:2.2:5", waitResult(2, 15));
	}

	/** Oxygen ring "mCloud-B" sends its real-time data. */
	@Test
	public void oxygenRingMeasures() {
		BleDevice ring = new BleDevice("mCloud-B", "11:22:33:44:55:C8", FFB2, FFB2,
				answer(2, Frames.reply(0x32, 0x0B, 1, 98, 72, 100, 0, 0x27, 0x10, 0x01, 0x2C, 0x1F, 0x40))).withConfig(FCA2);
		connect(200, ring);
		command(200, 2);
		assertEquals("血氧饱和度:98脉率值:72步频:100步数:10000消耗卡路里:300移动距离:8000", waitResult(2, 10));
	}

	/** Urine analyser "EMP-Ui" passes its result bytes on. */
	@Test
	public void urineAnalyserMeasures() {
		BleDevice analyser = new BleDevice("EMP-Ui", "11:22:33:44:55:07", FFB2, FFB2,
				answer(2, Frames.reply(0x32, 0x00, 1, 0, 3, 2)));
		connect(7, analyser);
		command(7, 2);
		assertArrayEquals(new byte[] { 1, 0, 3, 2 }, (byte[]) waitResult(2, 10));
	}
}
