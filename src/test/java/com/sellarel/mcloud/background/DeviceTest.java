package com.sellarel.mcloud.background;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.belsanor.yiguo.AppTest;
import com.sellarel.mcloud.background.abHelper.BFactory;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binds MMeasureService as MeasureHelper does and talks to it with Messages; replies are kept in
 * order. The main looper's clock advances while waiting, the service's threads run in real time.
 */
public abstract class DeviceTest extends AppTest {
	protected final List<Message> replies = new ArrayList<Message>();
	private final Set<Integer> opened = new HashSet<Integer>();
	protected ServiceController<MMeasureService> controller;
	private Messenger server;
	private Messenger client;

	@Before
	public void bindService() throws Exception {
		resetFactory();
		shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// the app binds the service at its start: let that happen first, this binding comes last
		shadowOf(Looper.getMainLooper()).idle();
		controller = Robolectric.buildService(MMeasureService.class).create();
		server = new Messenger(controller.get().onBind(new Intent()));
		client = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Message copy = Message.obtain();
				copy.copyFrom(msg);
				replies.add(copy);
			}
		});
	}

	/** Closes what the test opened, so no worker of it runs on into the next test. */
	@After
	public void closeDevices() {
		for (int type : opened) {
			send(3, type, 0, null);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		controller.get().onUnbind(new Intent());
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

	protected void send(int what, int type, int cmd, Object obj) {
		if (what == 1) {
			opened.add(type);
		}
		Message msg = Message.obtain(null, what, type, cmd, obj);
		msg.replyTo = client;
		try {
			server.send(msg);
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	protected void open(int type) {
		send(1, type, 0, ":");
	}

	protected void command(int type, int cmd) {
		send(2, type, cmd, null);
	}

	protected void command(int type, int cmd, byte[] data) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("data", data);
		send(2, type, cmd, params);
	}

	/** Runs the main looper, advancing its clock, until the condition holds. */
	protected static void until(BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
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

	protected boolean hasStatus(int status) {
		return status(status) != null;
	}

	/** The first what-100 reply with this status (arg2). */
	protected Message status(int status) {
		for (Message m : new ArrayList<Message>(replies)) {
			if (m.what == 100 && m.arg2 == status) {
				return m;
			}
		}
		return null;
	}

	/** The detail of the first what-200 reply for this command with a detail, or null. */
	protected Object result(int cmd) {
		for (Message m : new ArrayList<Message>(replies)) {
			if (m.what == 200 && m.arg2 == cmd && ((Map<?, ?>) m.obj).get("detail") != null) {
				return ((Map<?, ?>) m.obj).get("detail");
			}
		}
		return null;
	}

	protected Message waitStatus(int status, int seconds) {
		until(() -> hasStatus(status), seconds);
		return status(status);
	}

	protected Object waitResult(int cmd, int seconds) {
		until(() -> result(cmd) != null, seconds);
		return result(cmd);
	}
}
