package com.sellarel.mcloud.background;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsanor.yiguo.MainActivity;
import com.google.gson.JsonObject;
import com.jalvitra.health.R;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.fragment.HealthFragment;
import com.jalvitra.health.ui.bloodglucose.BloodGlucoseMeasureResultActivity;
import com.jalvitra.health.ui.bloodglucose.BloodglucoseMeasureActivity;
import com.jalvitra.health.ui.bloodglucose.BloodsugarInputSelectStateActivity;
import com.jalvitra.health.ui.bloodoxygen.BloodoxygenMeasureActivity;
import com.jalvitra.health.ui.bloodoxygen.BloodoxygenMeasureResultActivity;
import com.jalvitra.health.ui.bloodpressure.BloodPressureMeasureActivity;
import com.jalvitra.health.ui.bloodpressure.BloodPressureMeasureResultActivity;
import com.jalvitra.health.ui.weightorbodyfat.MeasureWeightEquipmentActivity;
import com.jalvitra.health.ui.weightorbodyfat.SeeMoreWeightDataActivity;
import com.jalvitra.health.ui.weightorbodyfat.WeightBodyfatHistoryResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.StubBackend;

import devices.AudioMeter;
import devices.BleDevice;
import devices.Frames;
import devices.PcmAudioTrackShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The measuring screens of the health tab, from the app's start: the main screen, its health tab,
 * the hub item, the screen measuring with a stand-in device through MeasureHelper and the service,
 * the reading uploaded and shown on the result screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PcmAudioTrackShadow.class)
public class MeasuringScreensTest extends MeasuringTest {
	/**
	 * Only activities built through open() are kept here; the MainActivity made in fromHealthTab
	 * is not, so leave() does not destroy it.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	private JsonObject user;

	@Before
	public void signedIn() {
		// Every media source reports a 300 ms duration and a zero preparation delay, so the sounds
		// the screens play can be prepared and finish.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// The returned user supplies the userid that stored() filters health_data rows by.
		user = signIn("13500000091");
	}

	/** Leaving the screens closes their devices. */
	@After
	public void leave() {
		for (ActivityController<?> screen : screens) {
			// Pause, stop and destroy are called in lifecycle order; the class comment ties the
			// devices' closing to this.
			screen.pause().stop().destroy();
		}
	}

	/** Opens the main screen (which downloads the family), its health tab, and clicks the hub item. */
	private Intent fromHealthTab(int item, Class<?> screen) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The family download must finish before the tab is used, since the hub screens work with
		// the family members.
		waitFor(() -> !SelectFamilyMember.findAll1(context(), "").isEmpty());
		main.findViewById(R.id.tab_health).performClick();
		// Idling lets the tab switch run so the HealthFragment has a view before its item is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HealthFragment) {
				f.getView().findViewById(item).performClick();
			}
		}
		// Robolectric does not launch the started screen; only its intent comes back, and the
		// caller builds the screen from it.
		return waitForStart(main, screen);
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume, so its search begins here.
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		screens.add(c);
		return c.get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The device shows itself once the screen's search is scanning. */
	private static void found(BleDevice device) {
		// An advertisement sent before the screen registers a scan callback would go unseen, hence
		// the wait; 20 allows up to 60 s of wall-clock time.
		until(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty(), 20);
		device.advertise();
	}

	private JsonObject stored(String type) {
		// Waits for exactly one health_data row of this user, then checks its type before
		// returning it for field checks.
		waitFor(() -> backend.all("health_data", "userid", user.get("userid").getAsString()).size() == 1);
		JsonObject row = backend.all("health_data", "userid", user.get("userid").getAsString()).get(0);
		assertEquals(type, row.get("type").getAsString());
		return row;
	}

	/** The cuffs' entry finds the cuff; an irregular beat is uploaded as its pulse. */
	@Test
	public void bloodPressureByTheCuff() {
		// The cuff answers only command 2, with one reading frame; other commands get null. Only
		// the byte before the pulse differs from failedCuffUploadIsShown's frame (0xFF here, 0
		// there).
		BleDevice cuff = new BleDevice("mCloud-P4", "11:22:33:44:55:0B", BleDevicesTest.FFF6, BleDevicesTest.FFF6,
				r -> Frames.command(r) == 2 ? new byte[][] { Frames.reply(0x32, 0x00, 0, 150, 0, 95, 0xFF, 72) } : null)
						.withConfig(BleDevicesTest.FCA2);
		Intent intent = fromHealthTab(R.id.ll_inspection, BloodPressureMeasureActivity.class);
		BloodPressureMeasureActivity screen = open(BloodPressureMeasureActivity.class, intent);
		found(cuff);
		until(() -> screen.findViewById(R.id.btn_start_measure_pre).isEnabled(), 30);
		screen.findViewById(R.id.btn_start_measure_pre).performClick();
		// The screen starts the result screen on its own once the reading arrives; the wait ends
		// when any start is queued.
		until(() -> shadowOf(screen).peekNextStartedActivity() != null, 30);
		Activity result = open(BloodPressureMeasureResultActivity.class, waitForStart(screen, BloodPressureMeasureResultActivity.class));
		assertEquals("150/95", text(result, R.id.tv_high_low));
		assertEquals("72", text(result, R.id.tv_heart));
		assertEquals(context().getString(R.string.light_low), text(result, R.id.tv_result_hint));
		// Besides the shown pulse, the uploaded row's heart_rate must be 72 and its type pressure.
		assertEquals("72", stored("pressure").get("heart_rate").getAsString());
	}

	/** A reading whose upload fails tells the user to measure again. */
	@Test
	public void failedCuffUploadIsShown() {
		BleDevice cuff = new BleDevice("mCloud-P4", "11:22:33:44:55:0B", BleDevicesTest.FFF6, BleDevicesTest.FFF6,
				r -> Frames.command(r) == 2 ? new byte[][] { Frames.reply(0x32, 0x00, 0, 150, 0, 95, 0, 72) } : null)
						.withConfig(BleDevicesTest.FCA2);
		// The usual addHealthData handler is kept and put back in finally, so the throwing one is
		// replaced even when the test fails.
		StubBackend.Action upload = backend.action("addHealthData");
		try {
			backend.action("addHealthData", req -> {
				throw new IllegalStateException("server down");
			});
			BloodPressureMeasureActivity screen = open(BloodPressureMeasureActivity.class,
					fromHealthTab(R.id.ll_inspection, BloodPressureMeasureActivity.class));
			found(cuff);
			until(() -> screen.findViewById(R.id.btn_start_measure_pre).isEnabled(), 30);
			screen.findViewById(R.id.btn_start_measure_pre).performClick();
			// The failed upload must raise this exact toast text.
			until(() -> "上传失败，请重新测量".equals(ShadowToast.getTextOfLatestToast()), 30);
		} finally {
			backend.action("addHealthData", upload);
		}
	}

	/** The screen's error path: no cuff found, the dialog's "reconnect" searches again and finds it. */
	@Test
	public void cuffNotFoundThenReconnected() {
		Intent intent = fromHealthTab(R.id.ll_inspection, BloodPressureMeasureActivity.class);
		BloodPressureMeasureActivity screen = open(BloodPressureMeasureActivity.class, intent);
		// The cuff is made only after the screen shows no device found, so the first search cannot
		// find it; 60 allows up to 180 s.
		until(() -> "未发现设备".equals(text(screen, R.id.tv_Status)), 60);
		BleDevice cuff = new BleDevice("mCloud-P4", "11:22:33:44:55:0B", BleDevicesTest.FFF6, BleDevicesTest.FFF6, r -> null)
				.withConfig(BleDevicesTest.FCA2);
		// The confirm-connect view of the latest dialog starts the new search that found() then
		// answers.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_connect).performClick();
		found(cuff);
		until(() -> screen.findViewById(R.id.btn_start_measure_pre).isEnabled(), 30);
	}

	/** The oximeter's SpO2 and a three-digit pulse, submitted. */
	@Test
	public void oxygenByTheOximeter() {
		// Command 2 gets two frames, an 0x32 one and an 0x36 one; the screen must show SpO2 97 and
		// the three-digit pulse 105.
		BleDevice oximeter = new BleDevice("mCloud-O4", "11:22:33:44:55:15", BleDevicesTest.FFF6, BleDevicesTest.FFF6,
				r -> Frames.command(r) == 2 ? new byte[][] { Frames.reply(0x32, 0x00, 97, 105), Frames.reply(0x36, 0x00, 32) } : null)
						.withConfig(BleDevicesTest.FCA2);
		BloodoxygenMeasureActivity screen = open(BloodoxygenMeasureActivity.class,
				fromHealthTab(R.id.ll_blood_oxygen_insp, BloodoxygenMeasureActivity.class));
		found(oximeter);
		until(() -> screen.findViewById(R.id.btn_start_measure).isEnabled(), 30);
		screen.findViewById(R.id.btn_start_measure).performClick();
		// Waiting on the pulse text ensures the frames were handled before the SpO2 text is read.
		until(() -> "105".equals(text(screen, R.id.tv_heart_rates)), 30);
		assertEquals("97", text(screen, R.id.tv_oxygen_values));
		screen.findViewById(R.id.btn_submitt_blood_oxygen).performClick();
		Activity result = open(BloodoxygenMeasureResultActivity.class, waitForStart(screen, BloodoxygenMeasureResultActivity.class));
		assertEquals("105", text(result, R.id.tv_heart_rate));
		assertEquals("97", stored("oxygen").get("oxygen").getAsString());
	}

	/** The body-fat scale measures with the member's age and height. */
	@Test
	public void weightByTheScale() {
		// The scale writes on fff1 and notifies on fff4, and has no withConfig, unlike the cuff
		// and oximeter.
		BleDevice scale = new BleDevice("mCloud-W", "11:22:33:44:55:09", "0000fff1-0000-1000-8000-00805f9b34fb",
				"0000fff4-0000-1000-8000-00805f9b34fb", r -> Frames.command(r) == 2
						? new byte[][] { Frames.reply(0x32, 0x00, 0, 225, 0, 183, 2, 38, 1, 145, 0, 28, 5, 220, 85, 30) } : null);
		MeasureWeightEquipmentActivity screen = open(MeasureWeightEquipmentActivity.class,
				fromHealthTab(R.id.ll_weight_inspection, MeasureWeightEquipmentActivity.class));
		found(scale);
		until(() -> shadowOf(screen).peekNextStartedActivity() != null, 30);
		// Byte 11 of the scale's first command is the age, the current year minus 1990. Byte 12 is
		// the height; the cast turns 170 into the signed byte -86 that the array holds.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, scale.received.get(0)[11]);
		assertEquals((byte) 170, scale.received.get(0)[12]);
		Activity result = open(WeightBodyfatHistoryResultActivity.class, waitForStart(screen, WeightBodyfatHistoryResultActivity.class));
		assertEquals("65.0", text(result, R.id.tv_weight_bodyfat_kg));
		assertEquals("40.1", text(result, R.id.tv_muscle_content));
		// 22.5 agrees with 65.0 kg over 1.70 m squared (65 / 2.89 = 22.49).
		assertEquals("22.5", stored("body_fat").get("bmi").getAsString());
		// Each indicator's advice row is named
		until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 30);
		result.findViewById(R.id.ll_more).performClick();
		ListView rows = open(SeeMoreWeightDataActivity.class, waitForStart(result, SeeMoreWeightDataActivity.class)).findViewById(R.id.lv_see_more);
		// Eight rows are awaited but only the first seven names are checked.
		until(() -> rows.getAdapter().getCount() == 8, 30);
		String[] names = { "体重指数", "体脂肪率", "肌肉含量", "体水分率", "骨含量", "基础代谢率", "内脏脂肪含量" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_result_glucose_hint)).getText().toString());
		}
	}

	/** A member picked while the scale waits: the scale gets their age and height, the reading is theirs. */
	@Test
	public void weightOfAMemberPickedWhileMeasuring() {
		JsonObject son = new JsonObject();
		son.addProperty("id", backend.nextId());
		son.add("owner", user.get("userid"));
		son.addProperty("name", "小明");
		son.addProperty("type", "儿子");
		son.addProperty("height", "180");
		son.addProperty("birth", "2000-06-01");
		son.addProperty("sex", "0");
		backend.table("family").add(son);
		// The scale takes the first personal data without a reading (no one on it yet)
		AtomicBoolean taken = new AtomicBoolean();
		// taken flips on the first command 2, which gets a frame with no data. Every later command
		// 2 gets the full reading.
		BleDevice scale = new BleDevice("mCloud-W", "11:22:33:44:55:09", "0000fff1-0000-1000-8000-00805f9b34fb",
				"0000fff4-0000-1000-8000-00805f9b34fb", r -> Frames.command(r) != 2 ? null : !taken.getAndSet(true)
						? new byte[][] { Frames.reply(0x32, 0x00) }
						: new byte[][] { Frames.reply(0x32, 0x00, 0, 225, 0, 183, 2, 38, 1, 145, 0, 28, 5, 220, 85, 30) });
		MeasureWeightEquipmentActivity screen = open(MeasureWeightEquipmentActivity.class,
				fromHealthTab(R.id.ll_weight_inspection, MeasureWeightEquipmentActivity.class));
		found(scale);
		// The member is picked only after the scale has its first command, so the pick produces a
		// second command carrying the son's data.
		until(() -> !scale.received.isEmpty(), 30);
		screen.findViewById(R.id.ll_select_person).performClick();
		ListView members = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_dialog);
		// Position 1 of the popup list is expected to be the son added above, as the age and
		// height checks below require.
		members.performItemClick(members.getAdapter().getView(1, null, members), 1, 1);
		until(() -> shadowOf(screen).peekNextStartedActivity() != null, 30);
		// received.get(1) is the second command: age is the current year minus 2000, and (byte)
		// 180 is -76.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2000, scale.received.get(1)[11]);
		assertEquals((byte) 180, scale.received.get(1)[12]);
		Activity result = open(WeightBodyfatHistoryResultActivity.class, waitForStart(screen, WeightBodyfatHistoryResultActivity.class));
		assertEquals("72.9", text(result, R.id.tv_weight_bodyfat_kg));
		// The reading is stored under the son's id rather than the signed-in user's.
		waitFor(() -> backend.all("health_data", "userid", son.get("id").getAsString()).size() == 1);
	}

	/** After a meal, the meter in the audio jack asks for blood; the screen starts the measurement and gets the result. */
	private BloodglucoseMeasureActivity glucoseByTheMeter(int... result) {
		// Until bloodApplied is set, every type-2 request gets the 0x32 0x20 frame; after it, the
		// 0x50 frame carries the result bytes. Type 1 gets the meter's ID frame.
		AtomicBoolean bloodApplied = new AtomicBoolean();
		AudioMeter meter = new AudioMeter(type -> type == 1 ? new byte[][] { AudioDevicesTest.ID } : type == 2
				? new byte[][] { bloodApplied.get() ? Frames.reply(0x32, 0x50, result) : Frames.reply(0x32, 0x20) } : null);
		Activity state = open(BloodsugarInputSelectStateActivity.class,
				fromHealthTab(R.id.ll_blood_glucose_insp, BloodsugarInputSelectStateActivity.class));
		state.findViewById(R.id.rb_after_meal).performClick();
		state.findViewById(R.id.tv_measure_by_device).performClick();
		BloodglucoseMeasureActivity screen = open(BloodglucoseMeasureActivity.class,
				waitForStart(state, BloodglucoseMeasureActivity.class));
		// The meter is plugged in only after the screen asks for it, so the screen sees it being
		// inserted.
		until(() -> context().getString(R.string.please_insert_the_device).equals(text(screen, R.id.tv_state)), 20);
		meter.plugIn(context());
		until(() -> context().getString(R.string.blood_and_inject_the_test_piece).equals(text(screen, R.id.tv_result)), 40);
		// Set after the screen asks for blood, so the next type-2 reply carries the reading.
		bloodApplied.set(true);
		return screen;
	}

	/**
	 * After a meal, the meter in the audio jack asks for blood, the
	 * screen starts the measurement, and the reading is graded by the after-meal range.
	 */
	@Test
	public void glucoseByTheMeterInTheJack() {
		BloodglucoseMeasureActivity screen = glucoseByTheMeter(2, 0xBC);
		until(() -> shadowOf(screen).peekNextStartedActivity() != null, 40);
		Activity result = open(BloodGlucoseMeasureResultActivity.class, waitForStart(screen, BloodGlucoseMeasureResultActivity.class));
		assertEquals("7.0", text(result, R.id.tv_blood_sugar_value));
		assertEquals(context().getString(R.string.result_normal_glucose), text(result, R.id.tv_result_glucose_hint));
		// blood_sugar_type 1 follows from the after-meal choice on the state screen.
		assertEquals("1", stored("blood_sugar").get("blood_sugar_type").getAsString());
	}

	/** The meter's too-high code is no number: the upload is refused and nothing is stored. */
	@Test
	public void glucoseTooHighIsNotStored() {
		BloodglucoseMeasureActivity screen = glucoseByTheMeter(0xFF, 0xFF);
		// The screen closes itself; no result screen is started and the backend table stays empty.
		until(screen::isFinishing, 40);
		assertEquals("测量值无效：血糖值过高", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(0, backend.table("health_data").size());
	}
}
