/*
 * Dispatches requests for a measuring service's device connections. Each message carries a request
 * in what, a parent and child device type packed in arg1, and extra data in arg2 and obj, and is
 * routed through a per-device state machine whose ConnectInfo entries live in the service's
 * stateMap. Requests 3, 4 and 73 are handled first in any state. A second switch, on the state the
 * device had when the message arrived, then moves it through searching, probing, found, second
 * search, opening and opened, calling the service to search, open, close and reply. Search hits
 * and socket events arrive as later messages, so one connection attempt spans many calls that
 * share ConnectInfo, service.discovery, service.worker and BFactory's second-search flag.
 */
package com.sellarel.mcloud.background;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.MMeasureService.ConnectionState;
import com.sellarel.mcloud.background.audio.AudioDiscovery;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.BFactory.ChannelType;
import com.sellarel.mcloud.background.util.BluetoothUtils;

import java.util.HashMap;

/**
 * Runs on the Looper of the thread that builds it, so every transition made here happens one
 * message at a time on that thread.
 */
class ServiceHandler extends Handler {

	private static final String TAG = "MClientService";

	/**
	 * The owning service; its stateMap, discovery, worker and replyMessenger are read and
	 * overwritten by each message.
	 */
	final MMeasureService service;

	ServiceHandler(MMeasureService service) {
		// The no-argument Handler constructor binds to the calling thread's Looper, so this must
		// be created on a thread that has one.
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		HashMap<String, Object> map = null;

		// The first replyTo seen becomes the reply channel; a later message with another replyTo
		// does not replace it.
		if (service.replyMessenger == null && msg.replyTo != null)
			service.replyMessenger = msg.replyTo;

		int request = msg.what;
		// Bits 0–7 of arg1 give the parent and bits 16 and up the child, so 0x00050003 yields
		// parent 3 and child 5; bits 8–15 are ignored.
		int parentType = msg.arg1 & 0xff; // 设备父型号
		int childType = msg.arg1 >> 16; // 设备型号
		// SEARCHING and FOUND failures reset this mapping to 0 through setChild.
		if (childType == 0) {
			childType = BFactory.getChild(parentType); // 如果设备型号为0，根据父型号帮找到相应的子型号
		}
		Log.i(TAG, "parenttype =========== " + parentType
				+ "map=" + service.stateMap);
		Log.i(TAG, "childType =========== " + childType);


		DeviceType devType = BFactory.getDeviceEnum(parentType); // 设备枚举类型
		DeviceType childDevType = BFactory.getDeviceEnum(childType); // 设备枚举子类型

		// Read once: the state switch below branches on this snapshot even when an earlier step
		// changes info.state, so a new state takes effect on the next message.
		ConnectionState state = service.getState(devType);

		ConnectInfo info = service.stateMap.get(devType);

		Log.e(">>>>>", "class parentDevType : " + devType);
        Log.e(">>>>>", "class mStateMap : " + service.stateMap);
        Log.e(">>>>>", "class Servuce : " + service);
        Log.e(">>>>>", "class Handle : " + this);
        Log.e(">>>>>", "mapSize = " + service.stateMap.size());
        Log.e(">>>>>", "---------------------------------------------");
		// Only a live entry re-fetches discovery and worker; with no entry or a DISCONNECTED one,
		// the values left by an earlier message stay in place.
		if (info != null && info.state != ConnectionState.DISCONNECTED) {
			service.discovery = BFactory.getDiscovery(devType);
            service.worker = BFactory.fetchWorker(BFactory.getDeviceEnum(childType));
		}

		Log.i(TAG, "[connect] recv request=" + msg.what + ", dev = "
				+ parentType + ", state =" + state + ",cmd=" + msg.arg2
				+ ", mSearching=" + msg.obj + "+" + service);

		// process message to reply;
		switch (request) {
		// The 1014 reply goes out only when the entry is OPENED, but the device and child worker
		// are closed in every state.
		case 3:
			if (info != null && info.state == ConnectionState.OPENED)
				service.sendReply(100,
						BFactory.getDeviceNum(info.parentType),
						1014,
						info.deviceAddr);
			service.closeDevice(devType);
			BFactory.closeWorker(childDevType);
			break;
		case 4:
			// The device number is 0 when no entry exists, and the address is filled in only when
			// the status equals 1012.
			int ret = info == null ? 0 : BFactory.getDeviceNum(devType);
			int devState = service.getStatus(devType);
			String addr = "";
			if (devState == 1012)
				addr = info.deviceAddr;

			service.sendReply(100, ret,
					devState, addr);
			break;
		case 73:
			// The audio meter did not answer (arg1 = arg2 = 255). It is posted back to this
			// handler as 1014 or 1013 for the device the audio discovery serves, with its
			// address, and is handled later as its own message.
			if (msg.arg1 == 255
					&& msg.arg2 == 255 && service.discovery instanceof AudioDiscovery) {
				int num = ((AudioDiscovery) service.discovery).getDeviceNum();
				if (service.getState(BFactory.getDeviceEnum(num)) == ConnectionState.OPENED) {
					// num | num << 16 fills both halves of arg1, so for num 7 it gives 0x00070007,
					// which decodes above to parent 7 and child 7.
					this.obtainMessage(1014, num | num << 16, 0, AudioDiscovery.ADDRESS).sendToTarget();
				} else {
					this.obtainMessage(1013, num | num << 16, 0, AudioDiscovery.ADDRESS).sendToTarget();

				}
			}
			break;
		}

		String detail;
		Log.i(TAG, "state machine operation " + state); // 打印状态
		// A request not listed under the current state is ignored.
		switch (state) {
		case DISCONNECTED:
			if (devType == null){
				return ;
			}
			
			switch (request) {
			// obj carries the address or filter. If discovery finds it probable, or the child uses
			// a BT_2 channel, the device is opened at that value and the entry goes to PROBING;
			// otherwise a search with the filter starts and the entry goes to SEARCHING.
			case 1:

				info = new ConnectInfo();
				info.parentType = devType;
				info.childType = childDevType;
				info.state = ConnectionState.DISCONNECTED;
				info.deviceFilter = (String) msg.obj;
				service.stateMap.put(devType, info);

				service.discovery = BFactory.getDiscovery(devType);

				// Without a discovery the failure is reported and the new entry stays
				// DISCONNECTED.
				if (service.discovery == null) {
					service.reportFailure(devType);
					return;
				}

				if (service.discovery.isProbable(info.deviceFilter)
						|| BFactory.getChannelType(childDevType) == ChannelType.BT_2) {

					info.deviceAddr = info.deviceFilter;  // 设置addr
					service.openDevice(devType, childDevType, info.deviceAddr,
							10000);
					info.state = ConnectionState.PROBING;
					service.stateMap.put(devType, info);
					Log.i(TAG, "probe" + info.deviceAddr);
				} else {
					service.searchDevice(devType, info.deviceFilter);
					info.parentType = devType;
					info.childType = childDevType;
					info.state = ConnectionState.SEARCHING;
					service.stateMap.put(devType, info);
					Log.i(TAG, "search" + info.deviceFilter);
				}
				break;
			// Handled only while the current discovery is the audio one: the hit is forwarded as
			// 1003 and the device opened at that address at once, with no filter check.
			case 12288: // audio
				Log.i(TAG, "result return" + msg.obj + "state =" + state);
				if (service.discovery instanceof AudioDiscovery) { 
					map = new HashMap<String, Object>();
					map.put("detail", (String)msg.obj);
					service.sendReply(100,
							parentType,
							1003, map);
					detail = (String) msg.obj;
					info.state = ConnectionState.FOUND;
					info.deviceAddr = detail;				
					service.openDevice(devType, childDevType, info.deviceAddr,
							15000);
					info.state = ConnectionState.OPENING;
				}				
				break;
			}
			break;
		case PROBING:
			switch (request) {
			// A 1007 while probing reaches the client as 1013 before the device is closed.
			case 1007:
				service.sendReply(100,
						parentType,
						1013,
						info.deviceAddr);
				service.closeDevice(devType);

				break;
			// The reply uses childType, not parentType, as the device number.
			case 1012:
				info.state = ConnectionState.OPENED;
				service.acquireWakeLock();
				service.sendReply(100,
						childType, 1012,
						info.deviceAddr);
				Log.i(TAG, "PROBING => BluetoothMessage.msg_socket_connected ="
						+ info.deviceAddr);
				break;
			// The second-search flag is cleared and a search with a null filter starts for the
			// child's parent type, so later hits match only through isAutoOpen.
			case 1013:
				Log.i(TAG, "state return" + state);
				Log.i(TAG, "info return" + info);
				if (info != null) {
					BFactory.setIsSecondSearch(false);
					service.searchDevice(BFactory.getDeviceEnum(BFactory
							.getParentType(childType)), null);
					info.state = ConnectionState.SEARCHING;
				}
				else {
					return;
				}
				break;
			case 1011:
				service.sendReply(100,
						parentType, 1011, "");
				break;
			}
			break;
		case SEARCHING:
			switch (request) {
			// Every hit is forwarded as 1003 with rssi from arg2; the address is the text after
			// the first '|', so "x|addr" gives "addr", and with no '|' indexOf returns -1 and the
			// whole text is kept.
			case 12288:
				Log.i(TAG, "result return" + msg.obj + "state =" + state
						+ "DeviceFilter=" + info.deviceFilter);
				map = new HashMap<String, Object>();
				map.put("detail", (String)msg.obj);
				map.put("rssi", msg.arg2);
				service.sendReply(100,
						parentType, 1003,
						map);
 
				detail = (String) msg.obj;
				// Set before matching, so a hit that does not match leaves the entry FOUND and
				// later hits go to the FOUND branch.
				info.state = ConnectionState.FOUND;
				// A hit matches when a filter longer than one character occurs in it, or when the
				// filter is null or ":" and the child type allows auto-open.
				if ((info.deviceFilter != null && info.deviceFilter.length() > 1
						&& detail.contains(info.deviceFilter)) //在蓝牙列表中扫描到指定mac
						|| ((info.deviceFilter == null || info.deviceFilter
								.equals(":")) && BFactory.isAutoOpen(childDevType))){ // 自动开启
					
					if(detail != null)
						detail = detail.substring(detail.indexOf('|')+1);

					// When the child shares the parent's channel type the device opens at once;
					// otherwise a second search for the child at the found address starts and the
					// entry goes to RESEARCH.
					if (BFactory.getChannelType(childDevType) == BFactory
							.getChannelType(devType)){
						
						info.parentType = devType;
						info.childType = childDevType;				
						info.deviceAddr = detail;	
						

						service.openDevice(devType, childDevType, info.deviceAddr,
								15000);
						info.state = ConnectionState.OPENING;
						service.stateMap.put(devType, info);

					} else {

						// With an explicit filter no second search starts and the entry stays
						// FOUND.
						if (info.deviceFilter != null
								&& !info.deviceFilter.equals(":")) {// 自动匹配，如果指定addr找到，则连接；否则，跳出继续扫描
							break;
						}
						info.deviceAddr = detail;
						service.discovery.cancel();
						Log.v(TAG, "send time in MMeasure="
								+ System.currentTimeMillis());
						// While this flag is set, RESEARCH drops hits and SEARCHING withholds its
						// 1002 reply.
						BFactory.setIsSecondSearch(true);
						service.researchDevice(childDevType, detail);
						info.state = ConnectionState.RESEARCH;
						service.stateMap.put(devType, info);
					}
						
				} else {
					Log.i(TAG, "info.mDeviceFilter =" + info.deviceFilter + ", adrr="
							+ detail+", auto open="+BFactory.isAutoOpen(childDevType));
				}
				
				break;
			// 1007 and 12289 both end as not found: the entry goes back to DISCONNECTED and the
			// parent's child mapping is reset to 0.
			case 1007:
				info.state = ConnectionState.DISCONNECTED;
				BFactory.setChild(parentType, 0);
				Log.i(TAG, "result return0|not found");
				service.sendReply(100,
						parentType, 1006,
						"1|not found");
				break;
			case 12289:
				info.state = ConnectionState.DISCONNECTED;
				BFactory.setChild(parentType, 0);
				Log.i(TAG, "result return0|not found");
				service.sendReply(100,
						parentType, 1006,
						"1|not found");
				break;
			case 1008:
				service.sendReply(100,
						parentType, 1008, "");
				break;
			case 1002:
				// With the flag set, it is cleared and no 1002 reply is sent; otherwise 1002 is
				// forwarded.
				if (!BFactory.IsSecondSearch()) {
					service.sendReply(100,
							parentType, 1002, "");
					break;
				}
				BFactory.setIsSecondSearch(false);
				break;
			
			}
		
			
			break;
		case FOUND:
			if (devType == null){
				return ;
			}
			
			switch (request) {
			// A MAC address in obj is opened directly or searched again, like a matching hit; any
			// other value restarts the search with the stored filter.
			case 1:
				info.parentType = devType;
				info.childType = childDevType;

				detail = (String) msg.obj;
				if (detail!=null && BluetoothUtils.isMacAddr(detail)) {
					if (BFactory.getChannelType(childDevType) == BFactory
							.getChannelType(devType)) {
						info.parentType = devType;
						info.childType = childDevType;
						info.deviceAddr = (String) msg.obj;
						info.state = ConnectionState.OPENING;
						// Only the local snapshot changes, which affects just the closing log.
						state = info.state;
						service.openDevice(devType, childDevType, info.deviceAddr,
								15000);

						service.stateMap.put(devType, info);
					} else {
						service.discovery.cancel();				
						BFactory.setIsSecondSearch(true);
						info.state = ConnectionState.RESEARCH;
						info.deviceFilter = detail;
						info.deviceAddr = detail;
						service.stateMap.put(devType, info);
						service.researchDevice(childDevType, detail);
					}
				} else {
					Log.i(TAG, "search FOUND");
					service.searchDevice(devType, info.deviceFilter);
					info.state = ConnectionState.SEARCHING;
				}
				break;
			case 12288:
				Log.i(TAG, "result return" + msg.obj + "state =" + state);

				map = new HashMap<String, Object>();
				map.put("detail", (String)msg.obj);
				map.put("rssi", msg.arg2);
				service.sendReply(100,
						(int) parentType,
						1003, map);

				detail = (String) msg.obj;
				if ((info.deviceFilter != null && info.deviceFilter.length() > 1
						&& detail.contains(info.deviceFilter))
						|| ((info.deviceFilter == null || info.deviceFilter
								.equals(":")) && BFactory.isAutoOpen(childDevType))) {
					detail = detail.substring(detail.indexOf('|')+1);
					info.parentType = devType;
					info.childType = childDevType;
					info.deviceAddr = detail;


					service.openDevice(devType, childDevType, info.deviceAddr,
							15000);
					info.state = ConnectionState.OPENING;
					service.stateMap.put(devType, info);
				} else {
					Log.i(TAG, "info.mDeviceFilter =" + info.deviceFilter + ", adrr="
							+ detail+", auto open="+BFactory.isAutoOpen(childDevType));
				}
				break;
			case 1007:
				
				info.state = ConnectionState.DISCONNECTED;
				BFactory.setChild(parentType, 0);
				Log.i(TAG, "result return0|not found");
				// Unlike in SEARCHING, a not-found here also closes the child's worker.
				BFactory.closeWorker(childDevType);
				
				service.sendReply(100,
						parentType, 1006,
						"1|not found");

				break;
			// The entry stays FOUND and the client gets 1005.
			case 12290:
				info.state = ConnectionState.FOUND;
				Log.i(TAG, "result return1|found");
				service.sendReply(100,
						parentType, 1005,
						"found");
				break;
			}
			break;
		case RESEARCH:
			switch (request) {
			// 12290 and 12289 both open the device at the address stored when RESEARCH began; they
			// differ only in whether the state is updated before or after the open call.
			case 12290:
				info.parentType = devType;
				info.childType = childDevType;

				service.openDevice(devType, childDevType, info.deviceAddr,
						15000);
				info.state = ConnectionState.OPENING;
				service.stateMap.put(devType, info);
				break;
			case 12289:
				info.parentType = devType;
				info.childType = childDevType;
				info.state = ConnectionState.OPENING;
				service.stateMap.put(devType, info);
				service.openDevice(devType, childDevType, info.deviceAddr,
						15000);
				break;
			case 12288:
				// Hits are dropped while the second-search flag is set; a 1002 clears it.
				if (BFactory.IsSecondSearch()) { // 如果不置为非重复状态
					Log.e(TAG, "ble receive repeated...");
					break;
				}
				Log.i(TAG, "result return" + msg.obj + "state =" + state
						+ "DeviceFilter=" + info.deviceFilter);
				
				map = new HashMap<String, Object>();
				map.put("detail", (String)msg.obj);
				map.put("rssi", msg.arg2);
				// Unlike the other branches, this reply uses the device number of devType instead
				// of the raw parent type.
				service.sendReply(100,
						BFactory.getDeviceNum(devType),
						1003, map);

				detail = (String) msg.obj;
				if ((info.deviceFilter != null && info.deviceFilter.length() > 1
						&& detail.contains(info.deviceFilter))
						|| ((info.deviceFilter == null || info.deviceFilter
								.equals(":")) && BFactory.isAutoOpen(childDevType))) {
										
					if(detail != null)
						detail = detail.substring(detail.indexOf('|')+1);
					info.parentType = devType;
					info.childType = childDevType;
					info.deviceAddr = detail;
					service.openDevice(devType, childDevType, info.deviceAddr,
							15000);
					info.state = ConnectionState.OPENING;
					service.stateMap.put(devType, info);
				} else {
					Log.i(TAG, "info.mDeviceFilter =" + info.deviceFilter + ", adrr="
							+ detail+", auto open="+BFactory.isAutoOpen(childDevType));
				}
				break;
			case 1002:

				BFactory.setIsSecondSearch(false);

				break;
			}
			break;
		case OPENING:
			switch (request) {
			// A failure counts only if obj names the address being opened; a non-String obj
			// becomes "", which does not match a stored address, so that message is dropped.
			case 1007:
			case 1013:
				if(info == null || devType == null)
					return ;
				
				String dev = "";
				if (msg.obj instanceof String)
					dev = (String)msg.obj;
				
				if(info.deviceAddr != null && !info.deviceAddr.equals(dev)){
					Log.e(TAG,"[connect ]msg_socket_connect_failed info.mDeviceAddr=" + info.deviceAddr + ", while addr = " + dev);
					return ;
				}
				
				service.sendReply(100,
						parentType, 1013,
						dev);
				
				service.closeDevice(devType);			
				break;
			// obj is passed to the client unchanged, with childType as the device number.
			case 1012:
				info.state = ConnectionState.OPENED;
				service.stateMap.put(devType, info);
				service.acquireWakeLock();
				service.sendReply(100,
						childType, 1012,
						msg.obj);
				Log.i(TAG, "PROBING => BluetoothMessage.msg_socket_connected =" + info.deviceAddr);
				break;
			case 1011:
				service.sendReply(100,
						parentType, 1011, "");
				break;
			}

			break;
		case OPENED:
			switch (request) {
			// Requests 2, 5 and 6 go to the worker with arg2 as the command; without a worker they
			// return early and skip the closing log.
			case 2:
				if (service.worker != null) {
					service.worker.sendTo(msg.arg2, (HashMap<String, Object>)msg.obj);
				}else
					return ;
				break;
			case 200:
				// Forwarded with arg2 as the code and obj unchanged.
				service.sendReply(200, parentType, msg.arg2,
						msg.obj);
				break;
			case 300:
				service.sendReply(300, parentType,
						msg.arg2, msg.obj);
				break;
			case 5:
				if (service.worker != null) {
					service.worker.sendRelayTo(msg.arg2, (HashMap<String, Object>)msg.obj);
				}else
					return ;
				break;
			case 6:
				if (service.worker != null) {
					service.worker.cancelRelay(msg.arg2);
				}else
					return ;
				break;
			case 1014:
			case 1007:
				if(info == null)
					return ;
				
				String dev="";
				if (msg.obj instanceof String)
					dev = (String)msg.obj;
					
				// The connection is closed unless arg2 == 0 and the address does not match.
				if (msg.arg2 != 0 || info.deviceAddr == null || info.deviceAddr.equals(dev))
					service.closeConnection(info);				

				Log.i(TAG, "MMeasureService bluetooth shut ? = " + msg.arg2);
				// When arg2 is 0, an address mismatch stops here and the worker stays open; a
				// match gets 1014 and the search is cancelled. Any other arg2 is reported as 1007.
				if (msg.arg2 == 0) {
					Log.i(TAG, "MMeasureService devType = " + devType);

					if (devType == null)
						return;

					Log.i(TAG, "MMeasureService info.mDeviceAddr = "
							+ info.deviceAddr + ", dev=" + dev);
					if (info.deviceAddr != null && !info.deviceAddr.equals(dev))
						return;
					
					service.sendReply(100,
							BFactory.getDeviceNum(info.parentType),
							1014, dev);		
					
					service.cancelSearch(info);
				} else
					service.sendReply(100,
							BFactory.getDeviceNum(info.parentType),
							1007, 
							dev);
				
				// Reached on both arg2 paths unless an early return fired.
				BFactory.closeWorker(childDevType);

				break;
			}
			break;
		default:
			break;
		}
		// Skipped whenever a branch returns early.
		Log.i(TAG, "[connect] devType = " + devType + "state = " + state
				+ ",state new=" + service.stateMap.get(devType) + ", info=" + info
				+ ",map=" + service.stateMap + "-" + service);
	}
}
