/*
 * Checks the classic-Bluetooth card readers through the background service: each reader is a
 * scripted SppDevice that answers every request with the frames its function returns. connect
 * opens the type, waits until discovery runs, announces the reader and, once status 1012 arrives,
 * has it serve using what BFactory.getDiscovery gives for the device type. Each test then sends a
 * read command and compares the joined result string.
 */
package com.sellarel.mcloud.background;

import android.bluetooth.BluetoothAdapter;

import com.sellarel.mcloud.background.abHelper.BFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.function.Function;

import devices.SppDevice;

import static org.junit.Assert.assertEquals;

/** The card readers on classic Bluetooth: found by discovery, connected by RFCOMM, read in a chain. */
@RunWith(RobolectricTestRunner.class)
public class ClassicDevicesTest extends DeviceTest {
	/**
	 * Names in the card frames are encoded in GB2312, so the tests build them with this charset.
	 */
	static final Charset GB2312 = Charset.forName("GB2312");

	private void connect(int type, DeviceType deviceType, SppDevice reader) throws Exception {
		open(type);
		until(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering(), 20);
		reader.announce(context());
		waitStatus(1012, 20);
		// The reader only starts serving after the service reports 1012, using the value
		// BFactory.getDiscovery returns for the given device type.
		reader.serve(BFactory.getDiscovery(deviceType));
	}

	private static byte[] welfareData(byte[] data) {
		// Prefixes the data with a 9-byte header whose last byte is the data length; for "K123"
		// that is 13 bytes in all.
		return ByteBuffer.allocate(9 + data.length).put(new byte[] { 0x55, 0, 0, 0, 0, 0, 1, 0, (byte) data.length })
				.put(data).array();
	}

	/** Reader "Sellarel" reads key, name and id, then starts over until stopped. */
	@Test
	public void welfareCardIsRead() throws Exception {
		SppDevice reader = new SppDevice("Sellarel", "11:22:33:44:55:65", request -> {
			byte[] ok = { 0x55, 0, 0, 0, 0, 0, 0 };
			// Requests longer than 14 bytes with 0xB2 at index 13 ask for a field chosen by index
			// 14: 8 gives "K123", 7 gives "A1234" and any other value the GB2312 name.
			if (request.length > 14 && request[13] == (byte) 0xB2) {
				String field = request[14] == 8 ? "K123" : request[14] == 7 ? "A1234" : null;
				return new byte[][] { welfareData(field != null ? field.getBytes() : "张三".getBytes(GB2312)) };
			}
			// Every other request gets the same fixed 7-byte reply.
			return new byte[][] { ok };
		});
		connect(101, DeviceType.WELFARE_CARD, reader);
		command(101, 2);
		// The three fields come back joined by semicolons in the order id, key, name.
		assertEquals("A1234;K123;张三", new String((byte[]) waitResult(2, 20)));
		command(101, 3);
		// Command 3 stops the repeating read; the test ends once a 200 reply with arg2 3 is seen.
		until(() -> replies.stream().anyMatch(m -> m.what == 200 && m.arg2 == 3), 10);
	}

	/** Reader v2 gives code, name and id in the "id;code;name" result. */
	@Test
	public void welfareCardV2IsRead() throws Exception {
		Function<byte[], byte[][]> frames = request -> {
			// With 0xB2 at index 7, index 8 picks the field: 1 gives "C77", 2 the name, 7 "B900";
			// any other request gets the fixed 6-byte frame.
			String field = request.length > 8 && request[7] == (byte) 0xB2
					? request[8] == 1 ? "C77" : request[8] == 2 ? "name" : request[8] == 7 ? "B900" : null : null;
			if (field == null) {
				return new byte[][] { { 0x02, 0, 3, 0, 0, (byte) 0xF9 } };
			}
			byte[] data = field.equals("name") ? "李四".getBytes(GB2312) : field.getBytes();
			// The 8-byte header holds length + 5 at index 2 and the length at index 7; for "C77"
			// these are 8 and 3 in an 11-byte frame.
			return new byte[][] { ByteBuffer.allocate(8 + data.length)
					.put(new byte[] { 0x02, 0, (byte) (data.length + 5), 0, 0, (byte) 0xF9, 0, (byte) data.length })
					.put(data).array() };
		};
		SppDevice reader = new SppDevice("Sellarel", "11:22:33:44:55:68", frames);
		connect(104, DeviceType.WELFARE_CARD2, reader);
		command(104, 2);
		// The result joins field 7, field 1 and the name: "B900;C77;李四".
		assertEquals("B900;C77;李四", new String((byte[]) waitResult(2, 20)));
	}

	/** ID-card reader "CVR-100B" finds, selects and reads the card. */
	@Test
	public void idCardIsRead() throws Exception {
		Charset ucs2 = Charset.forName("UTF-16LE");
		String[] fields = { "张三", "1", "01", "19900101", "北京市", "110101199001011234", "北京市公安局", "20200101", "20300101" };
		int[] widths = { 30, 2, 4, 16, 70, 36, 30, 16, 16 };
		ByteBuffer text = ByteBuffer.allocate(260).put(new byte[] { 1, 0, 0, 0 });
		for (int i = 0; i < fields.length; i++) {
			// Each field is padded to widths[i]/2 characters, and UTF-16LE gives two bytes each,
			// so every field fills exactly widths[i] bytes.
			byte[] f = String.format("%-" + widths[i] / 2 + "s", fields[i]).getBytes(ucs2);
			text.put(f);
		}
		SppDevice reader = new SppDevice("CVR-100B", "11:22:33:44:55:64", request -> {
			int sw3 = request[7] == 0x20 && request[8] == 1 ? 0x9F : 0x90;
			// Only requests with 0x30 at index 7 get the 260-byte text block; the 4 lead bytes
			// plus 220 field bytes leave the rest zero.
			byte[] data = request[7] == 0x30 ? text.array() : new byte[0];
			ByteBuffer reply = ByteBuffer.allocate(11 + data.length).put(new byte[] { (byte) 0xAA, (byte) 0xAA,
					(byte) 0xAA, (byte) 0x96, 0x69 }).putShort((short) (4 + data.length)).put(new byte[] { 0, 0, (byte) sw3 })
					.put(data);
			return new byte[][] { reply.array() };
		});
		connect(100, DeviceType.ID_CARD, reader);
		command(100, 1);
		assertEquals(String.join(";", fields), waitResult(0, 20));
		// The reader must have received exactly three requests for one read.
		assertEquals(3, reader.received.size());
	}
}
