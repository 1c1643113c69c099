/*
 * Runs a bound Android service that finds and opens measuring devices; clients reach it through a
 * Messenger wrapped around a ServiceHandler. Search and research get a discovery object for the
 * base type from BFactory. Opening cancels any running discovery, then sets up a discovery and a
 * worker for the child type and records the parent-to-child link in BFactory. Connection state for
 * each device type is kept in stateMap and turned into numeric status codes. Failures are reported
 * through replyMessenger and then close the device. A partial wake lock is taken on create and
 * released when a connection closes or the service is destroyed.
 */
package com.sellarel.mcloud.background;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.DeviceDiscovery;
import com.sellarel.mcloud.background.abHelper.DeviceWorker;

import java.util.HashMap;
import java.util.Map;

public class MMeasureService extends Service {

	public static enum ConnectionState {
		DISCONNECTED, PROBING, SEARCHING, FOUND, RESEARCH, OPENING, OPENED
	}

	DeviceDiscovery discovery;
	DeviceWorker worker;
	private Messenger localMessenger = null;
	/**
	 * Target for replies; while it is null, sendReply sends nothing.
	 */
	Messenger replyMessenger = null;
	/**
	 * Holds connection state for each device type; a missing entry reads as DISCONNECTED.
	 */
	Map<DeviceType, ConnectInfo> stateMap = new HashMap<DeviceType, ConnectInfo>();
	Handler handler = new ServiceHandler(this);

	private PowerManager.WakeLock wakeLock;

	/**
	 * Returns 0 when the message is sent or there is no reply target, and -1 when the send throws
	 * RemoteException.
	 */
	int sendReply(int what, int arg1, int arg2, Object obj) {
		int ret = 0;
		Log.i("MClientService", "replyTo +");
		if (replyMessenger != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			msg.obj = obj;
			try {
				replyMessenger.send(msg);
			} catch (RemoteException e) {
				ret = -1;
				e.printStackTrace();
			}
			Log.i("MClientService", "replyTo -");
		}

		return ret;
	}

	/**
	 * Tells the client which device failed (arg1 is the device number from BFactory, arg2 is
	 * 1008), then tears down its connection and search.
	 */
	void reportFailure(DeviceType dev) {
		sendReply(100, BFactory.getDeviceNum(dev), 1008,
				null);
		closeDevice(dev);
	}

	void openDevice(DeviceType base, DeviceType dev, String addr, int baudrate) {
		Log.i("MClientService", "open +" + addr + ",child=" + dev);

		// 取消正在进行的搜索
		if (discovery != null) {
			discovery.cancel();
		}

		discovery = BFactory.getDiscovery(dev);
		if (null == discovery) {
			reportFailure(dev);
			return;
		}
		discovery.init(this);
		worker = BFactory.getWorker(dev);
		if (worker != null) {
			worker.init(addr, baudrate);
			// Records the child's device number under the base's number; closeConnection resets it
			// to 0.
			BFactory.setChild(BFactory.getDeviceNum(base),
					BFactory.getDeviceNum(dev));
			Log.i("MClientService", "open -");
		}
	}
	
	final void searchDevice(DeviceType base, String dev) {
		Log.i("MClientService", "search +");
		discovery = BFactory.getDiscovery(base);
		if (null == discovery) {
			reportFailure(base);
			return;
		}
		discovery.init(this);
		discovery.search(base, dev);
		Log.i("MClientService", "search -");
	}
	
	void closeConnection(ConnectInfo info) {
		Log.i("MClientService", "closeEx +");
		if (worker != null) {
			worker.uninit();
			BFactory.closeWorker(info.childType);
			worker = null;
		}
		if (info != null) {
			info.openContext = null;

			info.state = ConnectionState.DISCONNECTED;
			BFactory.setChild(BFactory.getDeviceNum(info.parentType), 0);
		}
		releaseWakeLock();
		Log.i("MClientService", "closeEx -");
	}

	final void acquireWakeLock() {
		Log.i("MClientService", "acquireWakeLock +");
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					getClass().getCanonicalName());
		}

		wakeLock.acquire();
		Log.i("MClientService", "acquireWakeLock -");
	}
	
	void closeDevice(DeviceType dev) {
		Log.i("MClientService", "close +");
		// The lookup uses dev, but the removal below uses info.parentType.
		ConnectInfo info = (ConnectInfo) stateMap.get(dev);
		if (info != null) {
			// The worker is shut down before discovery is cancelled; both steps also clear info's
			// contexts.
			closeConnection(info);
			cancelSearch(info);
			Log.i("MClientService", "mStateMap.remove");
			stateMap.remove(info.parentType);
		}
		Log.i("MClientService", "close -");
	}
	final void researchDevice(DeviceType base, String dev) {
		Log.i("MClientService", "research +");
		discovery = BFactory.getDiscovery(base);
		if (null == discovery) {
			reportFailure(base);
			return;
		}
		discovery.init(this);
		discovery.research(base, dev);
		Log.i("MClientService", "research -");
	}

	void cancelSearch(ConnectInfo info) {
		Log.i("MClientService", "cancelSearch +");
		if (discovery != null) {
			discovery.cancel();
			discovery.uninit(this);
			discovery = null;
			BFactory.closeDiscovery(info.parentType);
		}
		if (info != null) {
			info.searchContext = null;
		}
		Log.i("MClientService", "cancelSearch -");

	}
	final ConnectionState getState(DeviceType dev) {
		Log.i("MClientService", "getState +");
		ConnectionState ret = ConnectionState.DISCONNECTED;
		ConnectInfo info = (ConnectInfo) stateMap.get(dev);
		if (null == info) {
			ret = ConnectionState.DISCONNECTED;
		}
		else {
			ret = info.state;
		}
		Log.i("MClientService", "^_^ getState -, dev=" + dev + ", info=" + info
				+ ",remain size=" + stateMap.size() + "mStateMap=" + stateMap.hashCode());
		return ret;
	}

	private void releaseWakeLock() {
		Log.i("MClientService", "releaseWakeLock +");
		// The lock is dropped only if it is held; acquireWakeLock builds a new one on its next
		// call.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
		Log.i("MClientService", "releaseWakeLock -");
	}

	final int getStatus(DeviceType dev) {
		Log.i("MClientService", "getStatus +");
		// PROBING, FOUND and RESEARCH keep this default, so they read as 1001, the same as
		// disconnected. For example, SEARCHING gives 1002 and OPENED gives 1012.
		int ret = 1001;
		ConnectionState state = getState(dev);
		switch (state) {
		case DISCONNECTED :
			ret = 1001;
			break;
		case PROBING :
			break;
		case SEARCHING :
			ret = 1002;
			break;
		case OPENING :
			ret = 1011;
			break;
		case OPENED :
			ret = 1012;
			break;
		case FOUND :
			break;
		default :
			break;
		}
		Log.i("MClientService", "getStatus -");
		return ret;
	}

	public MMeasureService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("MClientService", "MMeasureService onBind");
		// Each bind builds a new Messenger on the same handler, so all client requests are handled
		// on one thread in order.
		localMessenger = new Messenger(handler);
		return localMessenger.getBinder();
	}
	@Override
	public void onCreate() {
		Log.i("MClientService", "MMeasureService Version V1.0.13@2017_03_21");

		// Registers this service and its handler with BFactory before any device work starts.
		BFactory.setCallback(this, handler);
		// 初始化请求唤醒锁
		acquireWakeLock();

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.i("MClientService", "MMeasureService destroy");
		// Closes every tracked connection and search before clearing the map. The checks below
		// then release any worker or discovery that no map entry covered.
		for (ConnectInfo info : stateMap.values()) {
			closeConnection(info);
			cancelSearch(info);
		}
		stateMap.clear();
		if (worker != null) {
			worker.uninit();
			worker = null;
		}
		if (discovery != null) {
			discovery.cancel();
			discovery.uninit(this);
			discovery = null;
		}
		// 释放唤醒锁
		releaseWakeLock();
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		Log.i("MClientService", "MMeasureService onRebind");
		localMessenger = new Messenger(handler);
		super.onRebind(intent);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("MClientService", "MMeasureService onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("MClientService", "MMeasureService onUnbind");
		// Returning true makes the system call onRebind on the next bind. Clearing the reply
		// target turns later replies into no-ops.
		replyMessenger = null;
		return true;
	}
}
