package com.sellarel.mcloud.background;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.belsanor.yiguo.AppTest;
import com.jalvitra.health.utils.MeasureHelper;
import com.sellarel.mcloud.background.abHelper.BFactory;

import org.junit.Before;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the measuring tests: Bluetooth LE on, the device registry empty, and the measuring
 * service bound by the app's start.
 */
public abstract class MeasuringTest extends AppTest {

	@Before
	public void startMeasuring() throws Exception {
		resetFactory();
		shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		bindAtAppStart();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The app's start binds the service through MeasureHelper (YiguoApplication.onCreate). The
	 * helper is a static instance that outlives a test in this JVM: when an earlier test's app
	 * bound it, this app's start found it and did not bind. Then bind afresh, as a new process does.
	 */
	private static void bindAtAppStart() throws Exception {
		Field instance = MeasureHelper.class.getDeclaredField("instance");
		Field conn = MeasureHelper.class.getDeclaredField("conn");
		instance.setAccessible(true);
		conn.setAccessible(true);
		if (!shadowOf((Application) context()).getBoundServiceConnections().contains(conn.get(MeasureHelper.getInstance()))) {
			instance.set(null, null);
			MeasureHelper.init(context());
		}
	}

	/** BFactory keeps its registry and choices in static fields: start each test afresh. */
	private static void resetFactory() throws Exception {
		for (String name : new String[] { "workerMap", "childMap" }) {
			Field f = BFactory.class.getDeclaredField(name);
			f.setAccessible(true);
			for (Object info : ((Map<?, ?>) f.get(null)).values()) {
				if (info instanceof MeasureDeviceInfo) {
					((MeasureDeviceInfo) info).discovery = null;
					((MeasureDeviceInfo) info).worker = null;
				}
			}
			if (name.equals("childMap")) {
				((Map<?, ?>) f.get(null)).clear();
			}
		}
		BFactory.setIsSecondSearch(false);
		BFactory.setLastSearchType(true);
	}

	/** Runs the main looper, advancing its clock, until the condition holds. */
	protected static void until(BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 3000L; // room for a slow, loaded machine
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

}
