/*
 * Runs the holter relays end to end. Each test builds a simulated BLE holter whose handler answers
 * every request frame, opens it by address through the service, and sends one relay message. It
 * then waits for the what-300 reply that ends the relay and checks the requests the holter got;
 * received keeps them in order, so get(1) is the request sent after the first reply. One test
 * instead turns on the ECG logger by reflection and reads the file it writes.
 */
package com.sellarel.mcloud.background;

import android.os.Environment;

import com.sellarel.mcloud.background.ecg2.EcgLogger;
import com.sellarel.mcloud.background.util.EcgTimeUtil;
import com.sellarel.mcloud.background.util.IOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.HashMap;

import devices.BleDevice;
import devices.Holter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ECG holters: opened by address, their history fetched by relays until the device runs dry. */
@RunWith(RobolectricTestRunner.class)
public class HolterTest extends DeviceTest {
	/**
	 * The same characteristic is given for both UUID arguments of every holter here.
	 */
	static final String FFB2 = "0000ffb2-0000-1000-8000-00805f9b34fb";

	/**
	 * Unlike open(), this puts the MAC address in the open message's object. It waits for status
	 * 1002 before the holter advertises, then for 1012; until() allows 3 wall-clock seconds per
	 * unit, so 20 means up to 60 s.
	 */
	private void connect(int type, String mac, BleDevice holter) {
		send(1, type, 0, mac);
		waitStatus(1002, 5);
		holter.advertise();
		waitStatus(1012, 20);
	}

	/**
	 * Keys are name/value pairs put into the map beside relay; an odd count throws
	 * ArrayIndexOutOfBoundsException. The relay number also rides in arg2 of a what-5 message.
	 */
	private void relay(int type, int relay, Object... keys) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relay", relay);
		for (int i = 0; i < keys.length; i += 2) {
			params.put((String) keys[i], keys[i + 1]);
		}
		send(5, type, relay, params);
	}

	/** The record list comes in pages of 18 headers; the relay asks on from the last id. */
	@Test
	public void holterRelaysTheRecordList() {
		BleDevice holter = new BleDevice("mCloud-E-01", "11:22:33:44:55:06", FFB2, FFB2, request -> {
			int from = IOUtils.byteArrayToShort(Holter.data(request, true), 0);
			// Each header is a 2-byte id plus two 4-byte device times, 10 bytes. So the first page
			// (from 0) is 180 bytes, ids 0 to 17, and a later page is 20 bytes, e.g. ids 17 and
			// 18.
			ByteBuffer headers = ByteBuffer.allocate(from == 0 ? 180 : 20);
			for (int id = from; headers.hasRemaining(); id++) {
				headers.putShort((short) id).putInt(EcgTimeUtil.toDeviceTime(id * 60000L)).putInt(
						EcgTimeUtil.toDeviceTime(id * 60000L + 30000));
			}
			return new byte[][] { Holter.reply(15, headers.array(), false) };
		});
		connect(6, "11:22:33:44:55:06", holter);
		relay(6, 15, "data", new byte[] { 0, 0 });
		until(() -> replies.stream().anyMatch(m -> m.what == 300 && m.arg2 == 15), 10);
		assertEquals(2, holter.received.size());
		// The second request starts at 17, the last id of the first page; the short second page
		// then ended the relay, so there is no third request.
		assertEquals(17, IOUtils.byteArrayToShort(Holter.data(holter.received.get(1), true), 0));
	}

	/** The latest VRG is fetched first (vrgTimes more times), then ECG slices up to the deadline. */
	@Test
	public void holterRelaysVrgThenEcg() {
		BleDevice holter = new BleDevice("mCloud-E-01", "11:22:33:44:55:07", FFB2, FFB2, request -> {
			// Byte 1 of the request holds the command: a 54 request gets a 4-byte zero reply, and
			// any other gets a 255-byte 58 slice that echoes the request's data and then a byte 1.
			if (request[1] == 54) {
				return new byte[][] { Holter.reply(54, new byte[4], false) };
			}
			ByteBuffer slice = ByteBuffer.allocate(255).put(Holter.data(request, true)).put((byte) 1);
			return new byte[][] { Holter.reply(58, slice.array(), false) };
		});
		connect(6, "11:22:33:44:55:07", holter);
		relay(6, 54, "ecgDeadLine", 32000L, "vrgTimes", 0L, "data", new byte[4]);
		until(() -> replies.stream().anyMatch(m -> m.what == 300 && m.arg2 == 58), 20);
		assertEquals(58, holter.received.get(1)[1]);
		// The 32000 ms deadline minus 31 s gives the 1000 ms the first ECG request asks for.
		assertEquals(1000L, EcgTimeUtil.toMillis(IOUtils.byteArrayToInt(Holter.data(holter.received.get(1), true), 0)));
	}

	/**
	 * With the debug switch on (a developer sets it, as its comment says), the holter's
	 * received frames go to ecg_log/<date>/command.txt on external storage.
	 */
	@Test
	public void holterDebugLogIsWritten() throws Exception {
		// The switch, the constructor and createLogFiles are private, hence the reflection; the
		// file has to exist before logReceived writes.
		Field enabled = EcgLogger.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		Constructor<EcgLogger> make = EcgLogger.class.getDeclaredConstructor();
		make.setAccessible(true);
		EcgLogger logger = make.newInstance();
		enabled.set(logger, true);
		Method create = EcgLogger.class.getDeclaredMethod("createLogFiles");
		create.setAccessible(true);
		create.invoke(logger);
		logger.logReceived("58 6C 3A");
		File log = new File(Environment.getExternalStorageDirectory(), "ecg_log/"
				+ EcgTimeUtil.formatDate(System.currentTimeMillis()) + "/command.txt");
		// The file must hold exactly one line: a non-blank field, tab, recv, tab, the frame text,
		// newline.
		assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").matches("\\S+\trecv\t58 6C 3A\n"));
	}

	/** ECG slices are fetched from 31 s before the deadline until the deadline. */
	@Test
	public void holter2RelaysEcgUpToTheDeadline() {
		BleDevice holter = new BleDevice("mCloud-E1-01", "11:22:33:44:55:CE", FFB2, FFB2, request -> {
			ByteBuffer slice = ByteBuffer.allocate(255).put(Holter.data(request, false)).put((byte) 1);
			return new byte[][] { Holter.reply(58, slice.array(), true) };
		});
		connect(206, "11:22:33:44:55:CE", holter);
		relay(206, 58, "ecgDeadLine", 32000L, "data", IOUtils.intToByteArray(EcgTimeUtil.toDeviceTime(1000)));
		until(() -> replies.stream().anyMatch(m -> m.what == 300 && m.arg2 == 58), 20);
		// 63 requests: the first at 1000 ms and the last, index 62, at the deadline itself.
		assertEquals(63, holter.received.size());
		assertEquals(32000L, EcgTimeUtil.toMillis(IOUtils.byteArrayToInt(Holter.data(holter.received.get(62), false), 0)));
	}

	/** 1-second heart rates come in batches of 90; a batch that passes the deadline ends the relay. */
	@Test
	public void holter2HeartRateRelayEndsPastTheDeadline() {
		BleDevice holter = new BleDevice("mCloud-E1-01", "11:22:33:44:55:CF", FFB2, FFB2, request -> {
			ByteBuffer beats = ByteBuffer.allocate(184).put(Holter.data(request, false));
			while (beats.hasRemaining()) {
				beats.put((byte) 0).put((byte) 72);
			}
			return new byte[][] { Holter.reply(57, beats.array(), true) };
		});
		connect(206, "11:22:33:44:55:CF", holter);
		relay(206, 57, "hrDeadLine", 120000L, "data", new byte[] { 0, 0, 0, 1 });
		// The end comes as arg2 157, not the relay's 57, after two batches.
		until(() -> replies.stream().anyMatch(m -> m.what == 300 && m.arg2 == 157), 10);
		assertEquals(2, holter.received.size());
	}
}
