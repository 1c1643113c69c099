package com.sellarel.mcloud.background;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;

import com.dalravik.database.DatabaseOperator;
import com.dalravik.decode.AudioDecodeResult;
import com.dalravik.decode.AudioDecoder;
import com.dalravik.decode.AudioResultAnalyzer;
import com.dalravik.savedata.RecordsSaver;
import com.jalvitra.health.utils.MeasureHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import devices.AudioMeter;
import devices.FetalMonitor;
import devices.Frames;
import devices.PcmAudioTrackShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audio-jack meters and the fetal monitor, and what is kept of audio measurements. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PcmAudioTrackShadow.class)
public class AudioDevicesTest extends DeviceTest {
	static final byte[] ID = Frames.reply(0x31, 0x05, 17, 5, 20, 1, 1, 2);
	private volatile boolean bloodApplied = false;

	/**
	 * device#J8, through the app's own client as the glucose screen uses it: the app's start binds
	 * the service, the meter answers the id query, asks for blood, and measures on measure().
	 */
	@Test
	public void glucoseMeterMeasures() throws Exception {
		AudioMeter meter = new AudioMeter(type -> type == 1 ? new byte[][] { ID } : type == 2
				? new byte[][] { bloodApplied ? Frames.reply(0x32, 0x50, 2, 48) : Frames.reply(0x32, 0x20) } : null);
		MeasureHelper helper = helperOfTheAppStart();
		List<Message> got = new ArrayList<Message>();
		helper.addListener(msg -> got.add(Message.obtain(msg)));
		helper.open(4);
		until(() -> got.stream().anyMatch(m -> m.what == 512 && m.arg1 == 1002), 5);
		meter.plugIn(context());
		until(() -> got.stream().anyMatch(m -> m.what == 512 && m.arg1 == 1012 && ";20175201258".equals(m.obj)), 20);
		until(() -> got.stream().anyMatch(m -> m.what == 514 && (m.arg1 & 0x0F) == 2 && (m.arg2 & 0xF0) == 0x20), 20);
		bloodApplied = true;
		helper.measure();
		until(() -> got.stream().anyMatch(m -> m.what == 514 && m.arg1 == 2 && "5.6mmol/L".equals(m.obj)), 20);
		helper.close();
	}

	/** MeasureHelper as YiguoApplication's start leaves it (the tests share one process: start afresh). */
	private static MeasureHelper helperOfTheAppStart() throws Exception {
		Field instance = MeasureHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		((Application) context()).onCreate();
		shadowOf(Looper.getMainLooper()).idle();
		return MeasureHelper.getInstance();
	}

	/** device#J8: a meter that never answers ends the attempt as a failed connect. */
	@Test
	public void silentMeterFailsToConnect() {
		AudioMeter meter = new AudioMeter(type -> null);
		open(4);
		waitStatus(1002, 5);
		meter.plugIn(context());
		assertEquals(4, waitStatus(1013, 60).arg1);
	}

	/** device#J17: the ear thermometer is opened by its id and measures on command 2. */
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

	/** device#J16: the fetal monitor's heart rate and wave, and the recording saved as MP3. */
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

	/** device#J19: results kept in the local database and in the results file. */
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

	/** device#J20: the offline tool decodes a saved recording of the meter. */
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
