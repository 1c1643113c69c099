package com.sellarel.mcloud.background;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.BleDevice;
import devices.Frames;

import static org.junit.Assert.assertEquals;

/** device#J10: the thermometer "mCloud-T" found by a BLE scan, opened and read. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureTest extends DeviceTest {

	@Test
	public void thermometerIsFoundOpenedAndMeasures() {
		BleDevice thermometer = new BleDevice("mCloud-T", "11:22:33:44:55:08",
				"00013165-6e6f-7a64-654d-676e6f6c7553", "00023165-6e6f-7a64-654d-676e6f6c7553",
				request -> Frames.command(request) == 2
						? new byte[][] { Frames.reply(0x32, 0x08, 36, 50, 36, 48, 37, 2, 0, 1) } : null)
				.withConfig("0000fca2-0000-1000-8000-00805f9b34fb");
		open(8);
		waitStatus(1002, 5);
		thermometer.advertise();
		assertEquals(8, waitStatus(1012, 20).arg1);

		command(8, 2);
		assertEquals("36.50℃;36.48℃;37.02℃;1", waitResult(2, 10));
	}
}
