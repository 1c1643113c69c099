package com.sellarel.mcloud.background;

import android.os.Environment;

import com.dalravik.database.DatabaseOperator;
import com.dalravik.decode.AudioDecodeResult;
import com.dalravik.decode.AudioDecoder;
import com.dalravik.decode.AudioResultAnalyzer;
import com.dalravik.savedata.RecordsSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import devices.AudioMeter;
import devices.FetalMonitor;
import devices.Frames;
import devices.PcmAudioTrackShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The audio-jack meters and the fetal monitor, and what is kept of audio measurements. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PcmAudioTrackShadow.class)
public class AudioDevicesTest extends DeviceTest {
	static final byte[] ID = Frames.reply(0x31, 0x05, 17, 5, 20, 1, 1, 2);

	/** A meter that never answers ends the attempt as a failed connect. */
	@Test
	public void silentMeterFailsToConnect() {
		AudioMeter meter = new AudioMeter(type -> null);
		open(4);
		waitStatus(1002, 5);
		meter.plugIn(context());
		assertEquals(4, waitStatus(1013, 60).arg1);
	}

	/** The ear thermometer is opened by its id and measures on command 2. */
	@Test
	public void earThermometerMeasures() {
		AudioMeter meter = new AudioMeter(type -> type == 1 ? new byte[][] { ID }
				: type == 2 ? new byte[][] { Frames.reply(0x32, 0x00, 14, 74) } : null);
		open(3);
		waitStatus(1002, 5);
		meter.plugIn(context());
		waitStatus(1012, 20);
		command(3, 2);
		assertEquals("36.58℃", waitResult(2, 20));
	}

	/** The fetal monitor's heart rate and wave, and the recording saved as MP3. */
	@Test
	public void fetalHeartIsMeasuredAndRecorded() throws Exception {
		new FetalMonitor(120);
		open(5);
		waitStatus(1002, 5);
		AudioMeter.plugHeadset(context());
		waitStatus(1012, 10);
		command(5, 2);
		assertEquals(44, ((String) waitResult(4, 10)).split(",").length);
		command(5, 6);
		String path = (String) waitResult(6, 5);
		until(() -> rate() > 0, 60);
		assertEquals(120, rate(), 2);
		command(5, 3);
		until(() -> result(3) != null || replies.stream().anyMatch(m -> m.what == 200 && m.arg2 == 3), 10);
		byte[] mp3 = Files.readAllBytes(new File(path).toPath());
		assertTrue(mp3.length > 1000);
		assertEquals((byte) 0xFF, mp3[0]);
	}

	/** The last heart rate reported, 0 before any. */
	private double rate() {
		return replies.stream().filter(m -> m.what == 200 && m.arg2 == 2 && ((Map<?, ?>) m.obj).get("detail") != null)
				.map(m -> Double.parseDouble((String) ((Map<?, ?>) m.obj).get("detail"))).reduce((a, b) -> b).orElse(0.0);
	}

	/** Results kept in the local database and in the results file. */
	@Test
	public void audioResultsAreSaved() throws Exception {
		DatabaseOperator database = new DatabaseOperator(context());
		database.addRecord("5.6mmol/L");
		String record = database.getRecord();
		assertTrue(record, record.matches("001:<\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d> 5.6mmol/L\n"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RecordsSaver saver = new RecordsSaver();
		saver.write("5.6mmol/L\n");
		saver.close();
		assertEquals("5.6mmol/L\n", new String(Files.readAllBytes(saver.getRecordFile().toPath()), "UTF-8"));
	}

	/** The offline tool decodes a saved recording of the meter. */
	@Test
	public void recordingIsDecodedOffline() throws Exception {
		short[] signal = AudioMeter.modulate(Frames.reply(0x32, 0x50, 2, 48));
		File file = File.createTempFile("recording", ".txt");
		Files.write(file.toPath(), Arrays.toString(signal).replaceAll("[\\[\\] ]", "").getBytes());
		List<AudioDecodeResult> results = new AudioDecoder(file).doDecode(null, true);
		assertEquals(1, results.size());
		AudioResultAnalyzer analyzer = new AudioResultAnalyzer();
		assertEquals("aa aa aa aa aa aa aa ab 04 32 50 02 30 af 7e", analyzer.resultListToString(results.get(0)));
		assertEquals("type=2 status=0x50 value=5.6", analyzer.analyze(results.get(0)).info);
	}
}
