/*
 * Keeps a static registry of measurement devices, keyed by DeviceType, plus a second map from
 * device number back to the enum, both filled by registerMeasureDevice. Lookups use the registry
 * to choose a discovery helper for the device's channel type, to build its worker by reflection,
 * and to match an advertised device name to a child device id. Discovery and worker instances are
 * cached on each MeasureDeviceInfo until closeDiscovery or closeWorker drops them. setCallback
 * must run before getDiscovery or getWorker, because the stored Handler and Context are passed
 * into the objects they create.
 */
package com.sellarel.mcloud.background.abHelper;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.MeasureDeviceInfo;
import com.sellarel.mcloud.background.audio.AudioDiscovery;
import com.sellarel.mcloud.background.ble.BluetoothBleHelper;
import com.sellarel.mcloud.background.bloodoxygen.BOWorker;
import com.sellarel.mcloud.background.bloodoxygenall.BOAllWorker;
import com.sellarel.mcloud.background.bloodoxygentwo.BOTWOWorker;
import com.sellarel.mcloud.background.bloodpressure.BPWorker;
import com.sellarel.mcloud.background.bloodpressureall.BPALLWorker;
import com.sellarel.mcloud.background.bloodpressurearm.BPAWorker;
import com.sellarel.mcloud.background.bloodpressuretwo.BPTWorker;
import com.sellarel.mcloud.background.bloodsugar.BloodSugarCommunicater;
import com.sellarel.mcloud.background.bodyfat.BFWorker;
import com.sellarel.mcloud.background.bt.Bluetooth2Helper;
import com.sellarel.mcloud.background.eartemperature.AudioWorker;
import com.sellarel.mcloud.background.ecg.EcgWorker;
import com.sellarel.mcloud.background.ecg2.EcgWorker2;
import com.sellarel.mcloud.background.electricscale.ECWorker;
import com.sellarel.mcloud.background.fetalheart.HrmeasureAudioThread;
import com.sellarel.mcloud.background.idcard.IDCardOperation;
import com.sellarel.mcloud.background.oxygenring.ORWorker;
import com.sellarel.mcloud.background.temperature.TWorker;
import com.sellarel.mcloud.background.urine.UrineWorker;
import com.sellarel.mcloud.background.welfarecard.WelfareWorker;
import com.sellarel.mcloud.background.welfarecardD.WelfareWorkerD;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BFactory {

	/**
	 * Only AUDIO workers receive this context; BT_2 and BLE workers get the discovery object
	 * instead.
	 */
	private static Context context;
	private static Handler callbackHandler;
	private static boolean lastSearchByBle = true;
	private static boolean secondSearch = false;
	/**
	 * Read by getParentType: while false, parent lookup is skipped and every type maps to itself.
	 */
	private static boolean bleSupported = true;
	
	/**
	 * Parent type number to chosen child type number; getChild stores 0 for a parent the first
	 * time it is read.
	 */
	private static HashMap childMap = new HashMap();
	/**
	 * Device number to DeviceType, so callers holding only a number can reach workerMap.
	 */
	private static HashMap deviceEnumMap = new HashMap();
	
	/**
	 * DeviceType to MeasureDeviceInfo; registering the same deviceType again replaces the earlier
	 * entry.
	 */
	private static HashMap workerMap = new HashMap(); 

	static {
		// Runs once when the class is first used, before any lookup through the maps below.
		BPWorker.loadclass();
		BFWorker.loadclass();
		ECWorker.loadclass();
		BOWorker.loadclass();
		BOTWOWorker.loadclass();
		BOAllWorker.loadclass();
		BPTWorker.loadclass();
		BPAWorker.loadclass();
		BPALLWorker.loadclass();
		EcgWorker.loadclass();
		EcgWorker2.loadclass();
		ORWorker.loadclass();
		TWorker.loadclass();
		UrineWorker.loadclass();
		WelfareWorker.loadclass();
		WelfareWorkerD.loadclass();
		BloodSugarCommunicater.loadclass();
		AudioWorker.loadclass();
		HrmeasureAudioThread.loadclass();
		IDCardOperation.loadclass();
	}

	public enum ChannelType {
		BT_2, BLE, AUDIO
	}

	public static boolean IsLastSearchByBLE() {
		return lastSearchByBle;
	}

	public static boolean IsSecondSearch() {
		return secondSearch;
	}

	public static void setChild(int superType, int childType) {
		childMap.put(superType, childType);
	}
	public static void setCallback(Context ctx, Handler cb) {
		context = ctx;
		callbackHandler = cb;
	}
	public static void setLastSearchType(boolean ble) {
		lastSearchByBle = ble;
	}
	public static void setIsSecondSearch(boolean is_second) {
		secondSearch = is_second;
	} 
	/**
	 * Builds a new helper on every call; caching happens in getDiscovery, which calls this only
	 * after finding the type in workerMap.
	 */
	private static DeviceDiscovery createDiscovery(DeviceType type, Handler h) {
		DeviceDiscovery discovery = null;
		ChannelType channel = getChannelType(type);
		switch(channel) {
		case BT_2:
			discovery = new Bluetooth2Helper(h);
			break;
		case BLE:
			discovery = new BluetoothBleHelper(h);
			break;
		case AUDIO:
			discovery = new AudioDiscovery(h);
		}
		return discovery;
	}

	public static ChannelType getChannelType(DeviceType type) {
		MeasureDeviceInfo info = (MeasureDeviceInfo) workerMap.get(type);
		return info == null ? null : info.channelType;
	}

	/**
	 * An unset parent yields 0, and 0 is stored so later calls return the same value.
	 */
	public static int getChild(int superType) {
		if (childMap.get(superType) == null) {
			childMap.put(superType, 0);
		}
		return ((Integer) childMap.get(superType)).intValue();
	}
	/**
	 * Returns -1 for an unregistered type, a null name or no match. Children are scanned in order
	 * and a later match overwrites an earlier one.
	 */
	public static int getChildType(DeviceType type, String name) {
		int childType = -1;
		MeasureDeviceInfo info = (MeasureDeviceInfo) workerMap.get(type);
		if (info == null || name == null) {
			return childType;
		}

		String pattern = null;
		for (int child : info.childTypes) {
			// 判断此id是否有对应的名字，没有的话直接跳过
			pattern = getDevName(child);
			if (pattern == null) {
				continue;
			}
			// 名字以-结尾时按前缀匹配，否则需完全相同
			if (pattern.endsWith("-")) {
				if (name.startsWith(pattern)) {
					childType = child;
				}
			} else {
				if (name.equals(pattern)) {
					childType = child;
				}
			}
		}
		Log.v("BFactory", "name=" + name + ", label=" + pattern + ", id="
				+ childType);
		return childType;
	}

	
	/**
	 * Numbers without a case return null, and getChildType skips them. Numbers 101 and 104 share
	 * one name, as do 13 and 22, so name matching cannot tell those pairs apart.
	 */
	public static String getDevName(int deviceNum){
		String devName=null;
		switch(deviceNum){
		case 1:
			devName = "mCloud-P";
			break;
		case 2:
			devName = "mCloud-O";
			break;
		case 6:
			devName = "mCloud-E-";
			break;
		case 7:
			devName = "EMP-Ui";
			break;
		case 8:
			devName = "mCloud-T";
			break;
		case 9:
			devName = "mCloud-W";
			break;
		case 11:
			devName = "mCloud-P4";
			break;
		case 12:
			devName = "mCloud-P41";
			break;
		case 13:
			devName = "I can't be search";
			break;
		case 14:
			devName = "mCloud-W1";
			break;
		case 21:
			devName = "mCloud-O4";
			break;
		case 22:
			devName = "I can't be search";
			break;
		case 100:
			devName = "CVR-100B";
			break;
		case 101:
			devName = "Sellarel";
			break;
		case 104:
			devName = "Sellarel";
			break;
		case 200:
			devName = "mCloud-B";
			break;
		case 206:
			devName = "mCloud-E1-";
			break;
		}
		return devName;
	}
	public static DeviceType getDeviceEnum(int deviceNum){
		return (DeviceType) deviceEnumMap.get(deviceNum);
	}

	/**
	 * Unregistered types give 0.
	 */
	public static int getDeviceNum(DeviceType type) {
		MeasureDeviceInfo info = (MeasureDeviceInfo) workerMap.get(type);
		return info == null ? 0 : info.deviceNum;
	}

	/**
	 * 获取父设备类型，可以获知此设备类型是父设备还是子设备，当且仅当此设备是子设备时有返回
	 * 
	 * @param type 设备号
	 * @return 没找到时返回传入的值，否则为父设备的设备号
	 */
	public static int getParentType(int type) {
		int ret = type;
		Iterator it = workerMap.entrySet().iterator();
		// HashMap iteration order is unspecified, so if two parents list the same child, which
		// parent is returned is not fixed. Parents with zero or one child are skipped, so a single
		// child never reports a parent.
		while (it.hasNext() && isBleSipport()) {
			Map.Entry entry = (Map.Entry) it.next();
			MeasureDeviceInfo info = (MeasureDeviceInfo) entry.getValue();
			if (info.childTypes == null || info.childTypes.length <= 1) {
				continue;
			}
			for (int i = 0; i < info.childTypes.length; i++) {
				if (info.childTypes[i] == type) {
					return getDeviceNum(info.deviceType);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Only drops the cached reference; the next getDiscovery builds a fresh helper.
	 */
	public static void closeDiscovery(DeviceType type) {
		MeasureDeviceInfo info = (MeasureDeviceInfo) workerMap.get(type);
		if (info != null) {
			info.discovery=null; 
		}
	}
	/**
	 * Only drops the cached reference; the next getWorker constructs a new worker.
	 */
	public static void closeWorker(DeviceType type) {
		MeasureDeviceInfo info = (MeasureDeviceInfo) workerMap.get(type);
		if (info != null) {
			info.worker=null; 
		}
	}
	 
	public static DeviceDiscovery getDiscovery(DeviceType type) {
		MeasureDeviceInfo info = (MeasureDeviceInfo) workerMap.get(type);
		// Lazily creates the discovery helper with the callback handler and caches it on the info.
		return info == null ? null : info.discovery == null ? (info.discovery = createDiscovery(type, callbackHandler)) : info.discovery;
	}
	public static DeviceWorker fetchWorker(DeviceType type){
		MeasureDeviceInfo info = (MeasureDeviceInfo) workerMap.get(type);
		return info == null ? null : info.worker;
	}
	/**
	 * Calls getDiscovery first so a discovery object exists to hand to BT_2 and BLE workers as
	 * their Connection, which requires that helper to implement Connection. Reflection failures
	 * are only printed, leaving info.worker null, so null is returned and the next call tries
	 * construction again.
	 */
	public static DeviceWorker getWorker(DeviceType type) {
		DeviceWorker worker = null;
		DeviceDiscovery discovery = getDiscovery(type);
		worker = fetchWorker(type);
		if (worker == null) {
			MeasureDeviceInfo info = (MeasureDeviceInfo) workerMap.get(type);
			if (info == null) {
				worker = null;
			} else {
				try {
					Class[] classParams = null;
					Object[] initArgs = null;
					ChannelType ct = getChannelType(type);

					// Worker classes must expose public constructors (Handler, Connection) for
					// BT_2 and BLE, or (Context, Handler) for AUDIO.
					switch (ct) {
					case BT_2:
					case BLE:
						classParams = new Class[2];
						classParams[0] = Handler.class;
						classParams[1] = Connection.class;

						initArgs = new Object[2];
						initArgs[0] = callbackHandler;
						initArgs[1] = (Connection) discovery;

						info.worker = (DeviceWorker) info.workerClass
								.getConstructor(classParams).newInstance(
										initArgs);
						break;
					case AUDIO:
						classParams = new Class[2];
						classParams[0] = Context.class;
						classParams[1] = Handler.class;

						initArgs = new Object[2];
						initArgs[0] = context;
						initArgs[1] = callbackHandler;

						info.worker = (DeviceWorker) info.workerClass
								.getConstructor(classParams).newInstance(
										initArgs);
						break;
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}

				worker = info.worker;
			}
		}
		return worker;
	}

	/**
	 * Unregistered types default to true.
	 */
	public static boolean isAutoOpen(DeviceType type) {
		MeasureDeviceInfo info = (MeasureDeviceInfo) workerMap.get(type);
		return info == null ? true : info.autoOpen;
	}

	public static boolean isBleSipport() {
		return bleSupported;
	}

	/**
	 * 判断设备是否含有此子id
	 * 
	 * @param type 设备号
	 * @param childType 子设备号
	 * @return 含有此子id时返回true
	 */
	public static boolean isChild(int type, int childType) {
		boolean isC = false;
		// An unknown number gives a null DeviceType, for which HashMap.get returns null, so the
		// result is false.
		DeviceType dt = getDeviceEnum(type);
		MeasureDeviceInfo info = (MeasureDeviceInfo) workerMap.get(dt);
		if (info != null) {
			for (int i = 0; i < info.childTypes.length; i++) {
				if (info.childTypes[i] == childType) {
					isC = true;
					break;
				}
			}

		}
		return isC;
	}

	public static void registerMeasureDevice(MeasureDeviceInfo info) {
		deviceEnumMap.put(info.deviceNum, info.deviceType);
		workerMap.put(info.deviceType, info);
	}

	public static void setBleSipport(boolean bSupported) {
		bleSupported = bSupported;
	}
}
