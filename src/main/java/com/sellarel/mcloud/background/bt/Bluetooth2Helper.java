/*
 * Finds, pairs with and connects to classic Bluetooth devices over RFCOMM, and reports each step
 * to the caller's Handler as messages whose arg1 packs the device number and its parent type.
 * search and research pick the device model, then post delayed 8192/8193 messages to
 * searchHandler. The BluetoothEventReceiver registered by init gates discovery broadcasts on the
 * searching flag, which only startSearch sets. It collects matching devices into foundDevices,
 * which every access locks, and it wakes connect() when a bond completes. open resolves the MAC,
 * bonds if needed and connects, after which getInputStream and getOutputStream read from the same
 * socket; init must run first, or search and research return -1.
 */
package com.sellarel.mcloud.background.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.Connection;
import com.sellarel.mcloud.background.abHelper.DeviceDiscovery;
import com.sellarel.mcloud.background.stats.ConnectionStats;
import com.sellarel.mcloud.background.util.BluetoothUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as both the connection and the discovery backend. Callers are told of progress only
 * through Handler messages, never through return values beyond the status codes.
 */
public class Bluetooth2Helper implements Connection, DeviceDiscovery {

    BluetoothAdapter adapter;
    /**
     * Set from BFactory.getDeviceNum in setDeviceType and shifted into the high 16 bits of every
     * arg1 sent to handler.
     */
    int deviceNum;
    BluetoothEventReceiver bluetootheventreceiver;
    Handler handler;
    /**
     * 0 after search or research schedules a search, 1 once DISCOVERY_STARTED arrives while
     * searching, and 2 after DISCOVERY_FINISHED; cancel reads it to choose between cancelling
     * discovery and dropping the pending search messages.
     */
    int discoveryState;
    private List foundDevices;
    private long lastSearchTime;
    /**
     * Set to true when a bond enters state 11 for a BIOCARE model, and back to false when any bond
     * reaches state 12.
     */
    private boolean bonding;
    // 连接过的设备mac地址
    private String macAddress;
    private BluetoothSocket socket;
    /**
     * Lets close() called during a blocking connect() take effect: connect() checks it after
     * socket.connect returns and closes again.
     */
    private boolean closeRequested;
    /**
     * Raised only by startSearch and lowered by cancel and DISCOVERY_FINISHED; while it is false,
     * the receiver ignores discovery broadcasts, including ones from other apps' searches.
     */
    private boolean searching;
    /**
     * Set when connect() fails; the next search may then restart the adapter, depending on
     * BluetoothCompat.restartOnConnectFail.
     */
    private boolean connectFailed;
    private BluetoothDevice remoteDevice;
    /**
     * Static, so every instance shares it; stamped when a search ends, on ACL disconnect handling
     * and in closeBt2Device, and search logs the time elapsed since it.
     */
    private static long lastActivityTime;
    /**
     * Counts consecutive searches that found nothing and is reset when a device is added. Example:
     * three empty searches in a row take it to 1, 2, 3, and at 3 (>2) the adapter is disabled and
     * the count returns to 0.
     */
    private int emptySearchCount;
    /**
     * MAC of the last failed connect, cleared on a successful connect; isProbable rejects this
     * address meanwhile.
     */
    private String lastFailedAddress;
    private Context context;
    private String deviceModel;
    /**
     * Resolved once when the class loads; findMethod yields null if BluetoothDevice lacks this
     * method.
     */
    private static final Method insecureSocketMethod = findMethod(
            BluetoothDevice.class, "createInsecureRfcommSocket",
            new Class[]{int.class});
    /**
     * When true, the next adapter STATE_CHANGED to 12 (on) starts a search and clears the flag.
     */
    boolean resumeSearchPending;

    /**
     * Receives the 8192 and 8193 messages that search and research post with delays, and that
     * cancel and the DISCOVERY_FINISHED branch remove.
     */
    private Handler searchHandler = new SearchHandler(this);

    /**
     * deviceModel and deviceNum stay unset until open, search or research calls setDeviceType, and
     * the receiver is not registered until init runs.
     */
    public Bluetooth2Helper(Handler thandler) {
        // 连接管理器初始化
        adapter = BluetoothAdapter.getDefaultAdapter();
        foundDevices = new ArrayList();
        lastSearchTime = 0;
        bonding = false;
        macAddress = null;
        closeRequested = false;
        searching = false;
        connectFailed = false;
        emptySearchCount = 0;
        lastFailedAddress = null;
        resumeSearchPending = false;

        handler = thandler;
        emptySearchCount = 0;
    }

    /**
     * Returns the public method with the given parameter types, or null after printing the stack
     * trace if the lookup throws.
     */
    private static Method findMethod(Class class1, String s, Class aclass[]) {
        Method method;
        try {
            method = class1.getMethod(s, aclass);
        } catch (Exception exception) {
            exception.printStackTrace();
            method = null;
        }
        return method;
    }

    private void sendStateMessage(int i, int j, Object obj) {
        Message message = handler.obtainMessage();
        message.what = i;
        // Packs the device number above its parent type. Example: deviceNum 3 with parent type 1
        // gives (3 << 16) | 1 = 196609.
        message.arg1 = (deviceNum << 16)
                | BFactory.getParentType(deviceNum);
        message.arg2 = j;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * Maps the device type to the model name used for the PIN choice, name filtering and
     * model-specific branches. SEARCH gives an empty model, and a type with no case keeps the
     * previous model; deviceNum is always updated.
     */
    private void setDeviceType(DeviceType devicetype) {
        switch (devicetype) {
            case BLOOD_PRESSURE:
                deviceModel = "mCloud-P";
                break;
            case BLOOD_OXYGEN:
                deviceModel = "mCloud-O";
                break;
            case HOLTER:
                deviceModel = "BIOCARE";
                break;
            case ID_CARD:
                deviceModel = "CVR-100B";
                break;
            case WELFARE_CARD:
                deviceModel = "Sellarel";
                break;
            case WELFARE_CARD2:
                deviceModel = "Sellarel";
                break;
            case SEARCH:
                deviceModel = "";
                break;
            case HOLTER2:
                deviceModel = "BIOCARE";
                break;
        }
        deviceNum = BFactory.getDeviceNum(devicetype);
    }

    /**
     * Matches by address, ignoring case, under the foundDevices lock; a null device is never
     * contained.
     */
    private boolean containsDevice(BluetoothDevice device) {
        if (device == null)
            return false;

        synchronized (foundDevices) {
            Iterator iterator = foundDevices.iterator();
            String addr = device.getAddress();
            do {
                if (!iterator.hasNext())
                    break;
                BluetoothDevice dev = (BluetoothDevice) iterator.next();
                if (dev.getAddress().equalsIgnoreCase(addr))
                    return true;
            } while (true);
        }
        return false;
    }

    /**
     * Any running discovery is cancelled before a new one starts, and the list is emptied under
     * its lock after the 100 ms pause, so results from the previous search are dropped.
     */
    final void startSearch() {
        Log.v("BT2_Discovery", (new StringBuilder("search +")).append(deviceNum)
                .toString());
        if (adapter.isDiscovering()) {
            Log.v("BT2_Discovery", "cancelDiscovery  called");
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
        searching = true;
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        synchronized (foundDevices) {
            foundDevices.clear();
        }
        Log.v("BT2_Discovery", (new StringBuilder("search -")).append(deviceNum)
                .toString());
    }

    /**
     * Cancels discovery first, then sets the PIN and starts bonding through BluetoothUtils. Models
     * starting with "mCloud" get "0000" and all others get "1234". For example, "mCloud-O" gives
     * "0000" and "CVR-100B" or the empty SEARCH model gives "1234". Does nothing while deviceModel
     * is null, and swallows any exception.
     */
    private void bondDevice(BluetoothDevice dev) {
        try {
            if (deviceModel != null) {
                Log.v("CVR-100B", "bond dev come");
                if (adapter.isDiscovering()) {
                    adapter.cancelDiscovery();
                }
                String pin= deviceModel.startsWith("mCloud") ? "0000" : "1234";
                BluetoothUtils.setPin(dev.getClass(), dev, pin);
                BluetoothUtils.createBond(dev);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns 0, whether or not discovery was running.
     */
    final int cancelSearch() {
        Log.v("BT2_Discovery", "cancel search +");
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
            Log.v("BT2_Discovery", "cancel search");
        }
        Log.v("BT2_Discovery", "cancel search -");
        return 0;
    }

    /**
     * Like bondDevice but only sets the PIN, so it can answer a pairing already in progress
     * without cancelling discovery or starting another bond.
     */
    private void setPairingPin(BluetoothDevice dev) {
        try {
            if (deviceModel != null) {
                Log.v("CVR-100B", "bondIDCard dev come");
                String pin= deviceModel.startsWith("mCloud") ? "0000" : "1234";
                BluetoothUtils.setPin(dev.getClass(), dev, pin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getDiscoveryState() {
        return discoveryState;
    }

    /**
     * Picks one of four socket factories from the BluetoothCompat flags, in order: insecure
     * service-record socket (only above SDK 9, where that API exists), reflected channel socket,
     * its fallback, then the secure service-record socket. socket is assigned only when the chosen
     * call returns; if the call throws, socket keeps its previous value.
     */
    private void createSocket() {
        BluetoothSocket tsocket = null;
        SocketCreator creator = new SocketCreator(remoteDevice);
        // Device number 6 always clears all three flags, so it always takes the secure
        // service-record path. The flags are global, so later connects also see them cleared.
        if (deviceNum == 6) {
            BluetoothCompat.useInsecureSocket = false;
            BluetoothCompat.useReflectSocket = false;
            BluetoothCompat.useReflectSocketFallback = false;
        }
        if (BluetoothCompat.useInsecureSocket && Build.VERSION.SDK_INT > 9) {
            try {
                tsocket = remoteDevice
                        .createInsecureRfcommSocketToServiceRecord(BluetoothUtils.PRIVATE_UUID);
                socket = tsocket;
                Log.v("BT2_Discovery",
                        "createInsecureRfcommSocketToServiceRecord ");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else if (BluetoothCompat.useReflectSocket) {
            try {
                Log.v("BT2_Discovery", "createRfcommSocket 6 +");
                tsocket = creator.createSocket(6);
                Log.v("BT2_Discovery", "createRfcommSocket 6 -");
                socket = tsocket;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (BluetoothCompat.useReflectSocketFallback) {
            try {
                Log.v("BT2_Discovery", "createRfcommSocket 6 +");
                tsocket = creator.createSocketFallback(6);
                Log.v("BT2_Discovery", "createRfcommSocket 6 -");
                socket = tsocket;
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else {
            try {
                tsocket = remoteDevice
                        .createRfcommSocketToServiceRecord(BluetoothUtils.PRIVATE_UUID);
                Log.v("BT2_Discovery", "createRfcommSocketToServiceRecord  ");
                socket = tsocket;
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    // 连接指定的蓝牙s
    private int connect() {
        // Returns 0 on success and -3 on any failure. Success sends 1012 with the MAC 500 ms
        // later; failure sends 1013 at once, closes the socket and marks connectFailed.
        Log.i("BT2_Discovery", "Bluetooth2 Connect +" + macAddress);
        int ret = 0;
        closeRequested = false;
        connectFailed = false;

        try {
            // Bonds only when the device has no bond (state 10), the compat layer requires
            // bonding, and either the model is BIOCARE or discovery listed the device.
            if ((isBiocareDevice() || containsDevice(remoteDevice))
                    && BluetoothCompat.needBond() && remoteDevice.getBondState() == 10) {
                Log.i("BT2_Discovery", "connect start bond...");
                bondDevice(remoteDevice);
                synchronized (remoteDevice) {
                    // This waits up to 12 s for bonding to finish. Only the BOND_STATE_CHANGED
                    // branch of the receiver calls notify() on this same device object, once the
                    // bond state reaches 12, whatever the model.
                    remoteDevice.wait(12000L);
                }
            }
            Log.i("BT2_Discovery", "connect state" + remoteDevice.getBondState());
            // Devices discovery did not list wait the compat connect delay; listed ones wait 800
            // ms and then stop any running discovery before the socket opens.
            if (!containsDevice(remoteDevice)) {
                Log.i("BT2_Discovery", "connect sleep" + BluetoothCompat.getConnectDelay());
                Thread.sleep(BluetoothCompat.getConnectDelay());
            } else {
                Log.i("BT2_Discovery", "cancelDiscovery");
                Thread.sleep(800L);
                if (adapter.isDiscovering())
                    adapter.cancelDiscovery();
            }
            Thread.sleep(100L);

            // 1011 tells the handler a connect attempt is starting, before the socket is created.
            Message message = handler.obtainMessage(1011);
            message.arg1 = (deviceNum << 16) | BFactory.getParentType(deviceNum);
            message.sendToTarget();
            createSocket();
            if (socket == null)
                throw new Exception("socket null");
            // The start and end times bracket only the blocking socket.connect() call.
            ConnectionStats.connectStartTime = System.currentTimeMillis();
            Log.i("BT2_Discovery", "connect+");
            socket.connect();
            Log.i("BT2_Discovery", "connect-");
            ConnectionStats.connectEndTime = System.currentTimeMillis();
            Message message3 = handler.obtainMessage(1012);
            message3.arg1 = BFactory.getParentType(deviceNum)
                    | deviceNum << 16;
            message3.obj = macAddress;
            handler.sendMessageDelayed(message3, 500L);
            ret = 0;
            lastFailedAddress = null;
        } catch (Exception exception2) {
            exception2.printStackTrace();
            lastFailedAddress = macAddress;
            closeSocket();
            // The failure time is recorded and reported only while ConnectionStats.reportTime is
            // still 0.
            if (ConnectionStats.reportTime == 0L) {
                ConnectionStats.failTime = System.currentTimeMillis();
                ConnectionStats.report();
            }
            Message message2 = handler.obtainMessage(1013);
            message2.arg1 = BFactory.getParentType(deviceNum)
                    | deviceNum << 16;
            message2.obj = macAddress;
            message2.sendToTarget();
            connectFailed = true;
            // Cleared here so that a close() arriving during a failed attempt does not trigger a
            // second close below, since closeSocket already ran.
            closeRequested = false;

            ret = -3;
        }
        if (closeRequested) {
            // close() sets the flag again, so it must be reset after the call.
            close();
            closeRequested = false;
        }
        Log.i("BT2_Discovery", "Bluetooth2 Connect -");
        return ret;
    }

    // 关闭连接
    private synchronized void closeSocket() {
        Log.i("BT2_Discovery", "closeSocket+");
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("BT2_Discovery", "closeSocket-");
    }

    private boolean isBiocareDevice() {
        return deviceModel != null ? deviceModel.startsWith("BIOCARE") : false;
    }

    @Override
    public int cancel() {
        Log.v("BT2_Discovery", "cancel +");
        // 关闭搜索
        if (getDiscoveryState() == 1)
            cancelSearch();
        else {
            searchHandler.removeMessages(8192);
            searchHandler.removeMessages(8193);
        }
        // 关闭蓝牙
        closeBt2Device();
        searching = false;
        Log.v("BT2_Discovery", "cancel -");
        return 0;
    }

    @Override
    public int close() {
        closeRequested = true;
        closeSocket();
        return 0;
    }

    public void closeBt2Device() {
        lastActivityTime = System.currentTimeMillis();
        BluetoothCompat.refresh();
    }

    // 返回设备列表
    public List getDevices() {
        return foundDevices;
    }

    // 获取输入流
    @Override
    public InputStream getInputStream() {
        InputStream stream = null;
        if (null != socket) {
            try {
                stream = socket.getInputStream();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return stream;
    }

    // 获取输出流
    @Override
    public OutputStream getOutputStream() {
        OutputStream stream = null;
        if (null != socket) {
            try {
                stream = socket.getOutputStream();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return stream;
    }

    @Override
    public int init(Context context) {
        Log.v("BT2_Discovery", "init +");
        if (context == null)
            return -1;
        this.context = context;
        if (bluetootheventreceiver == null) {
            Log.v("BT2_Discovery", "registerReceiver +");
            bluetootheventreceiver = new BluetoothEventReceiver();
            IntentFilter intentfilter = new IntentFilter();
            intentfilter
                    .addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
            intentfilter
                    .addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            intentfilter
                    .addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
            intentfilter.addAction("android.bluetooth.device.action.FOUND");
            intentfilter
                    .addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
            intentfilter
                    .addAction("android.bluetooth.device.action.PAIRING_REQUEST");
            intentfilter
                    .addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
            context.registerReceiver(bluetootheventreceiver, intentfilter);
            Log.v("BT2_Discovery", "registerReceiver -");
        }
        if (adapter == null) {
            return -2;
        }
        BluetoothCompat.init(null);
        Log.v("BT2_Discovery", "init -");
        return 0;
    }

    public boolean isDiscovering() {
        return adapter.isDiscovering();
    }

    /**
     * Reacts to adapter and device broadcasts on the main looper. Branches that return early skip
     * the BluetoothCompat.refresh at the end.
     */
    class BluetoothEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int i = 0;
            String s = intent.getAction();
            Log.v("BT2_Discovery", (new StringBuilder("bluetooth action =")).append(s).toString());
            if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(s)) {
                int extrastate = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
                // 12 and 10 are BluetoothAdapter.STATE_ON and STATE_OFF; turning off reports 1007
                // with arg2 1.
                if (extrastate == 12) {
                    if (resumeSearchPending) {
                        startSearch();
                        resumeSearchPending = false;
                    }
                } else if (extrastate == 10) {
                    sendStateMessage(1007, 1, null);
                }
            } else if ("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(s)) {
                Log.v("BT2_Discovery", "begin search...");
                if (!searching) {
                    return;
                }
                // Written under the list lock so that it changes together with the list's
                // discovery cycle.
                synchronized (foundDevices) {
                    discoveryState = 1;
                }
                Message message = handler.obtainMessage();
                message.what = 1002;
                message.arg1 = (deviceNum << 16)
                        | BFactory.getParentType(deviceNum);
                handler.sendMessage(message);
                BluetoothCompat.refresh();

                lastSearchTime = System.currentTimeMillis();
            } else if ("android.bluetooth.device.action.FOUND".equals(s)) {
                if (!searching) {
                    return;
                }
                BluetoothDevice bluetoothdevice = (BluetoothDevice) intent
                        .getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                Log.v("BT2_Discovery", (new StringBuilder("search dev Name  ="))
                        .append(bluetoothdevice.getName())
                        .append("dev addr =")
                        .append(bluetoothdevice.getAddress())
                        .append("math=")
                        .append(BluetoothUtils.isMacAddr(bluetoothdevice
                                .getAddress())).toString());
                String name = bluetoothdevice.getName();
                // Skips duplicates, devices with no name, and any search before a model is chosen.
                // BFactory.getChildType returning -1 means the name does not fit the current
                // device type, so that device is skipped too.
                if (containsDevice(bluetoothdevice) || name == null
                        || deviceModel == null)
                    return;
                int childType = BFactory.getChildType(BFactory.getDeviceEnum(deviceNum),
                        bluetoothdevice.getName());
                if (deviceModel != null && bluetoothdevice.getName() != null
                        && childType == -1)
                    return;
                // ID card readers (CVR-100B) that are not yet bonded (state 12) are bonded as soon
                // as they are found.
                if (bluetoothdevice.getBondState() != 12
                        && deviceModel.equals("CVR-100B"))
                    bondDevice(bluetoothdevice);
                emptySearchCount = 0;
                List list = foundDevices;
                synchronized (list) {
                    foundDevices.add(bluetoothdevice);
                    Message message1 = handler.obtainMessage();
                    message1.what = 12288;
                    message1.arg1 = (deviceNum << 16)
                            | BFactory.getParentType(deviceNum);
                    message1.arg2 = bluetoothdevice.getBondState();
                    // obj carries "name|address", and arg2 carries the bond state at the time of
                    // discovery.
                    message1.obj = (new StringBuilder(
                            String.valueOf(bluetoothdevice.getName()))).append(
                            "|").append(bluetoothdevice.getAddress())
                            .toString();
                    handler.sendMessage(message1);
                }
            } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED"
                    .equals(s)) {
                if (!searching)
                    return;
                Log.v("BT2_Discovery", (new StringBuilder("...end search device type="))
                        .append(deviceNum).toString());
                synchronized (foundDevices) {
                    discoveryState = 2;
                    // Reports 12289 when nothing matched and 12290 otherwise, then removes the
                    // pending 8193 message, because this search has already finished.
                    if (foundDevices.size() == 0) {
                        Message message2 = handler.obtainMessage();
                        message2.what = 12289;
                        message2.arg1 = (deviceNum << 16)
                                | BFactory.getParentType(deviceNum);
                        handler.sendMessage(message2);
                        emptySearchCount++;
                        if (emptySearchCount > 2) {
                            adapter.disable();
                            emptySearchCount = 0;
                        }
                    } else {
                        Message message3 = handler.obtainMessage();
                        message3.what = 12290;
                        message3.arg1 = (deviceNum << 16)
                                | BFactory.getParentType(deviceNum);
                        handler.sendMessage(message3);
                    }
                }
                lastActivityTime = System.currentTimeMillis();
                BluetoothCompat.refresh();
                searchHandler.removeMessages(8193);
                searching = false;
            } else if ("android.bluetooth.device.action.PAIRING_REQUEST"
                    .equals(s)) {
                // Only BIOCARE models answer pairing requests here, and only for devices named
                // CVR-100B or when the compat layer requires bonding.
                if (!isBiocareDevice())
                    return;
                BluetoothDevice bluetoothdevice1 = (BluetoothDevice) intent
                        .getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                if ("CVR-100B".equals(bluetoothdevice1.getName())
                        || BluetoothCompat.needBond()) {
                    setPairingPin(bluetoothdevice1);
                }
            } else if ("android.bluetooth.device.action.BOND_STATE_CHANGED"
                    .equals(s)) {
                BluetoothDevice bluetoothdevice2 = (BluetoothDevice) intent
                        .getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                Log.v("BT2_Discovery", (new StringBuilder(
                        "bluetooth bond state =")).append(
                        bluetoothdevice2.getBondState()).toString());
                // && binds tighter than ||, so this reads: BIOCARE model, and (named CVR-100B or
                // bond required), and bond state 11 (bonding); in that case the PIN is supplied.
                if (isBiocareDevice() && (bluetoothdevice2.getName() != null
                        && bluetoothdevice2.getName().equals(
                        "CVR-100B") || BluetoothCompat.needBond())
                        && 11 == bluetoothdevice2.getBondState()) {
                    bonding = true;
                    setPairingPin(bluetoothdevice2);
                } else if (12 == bluetoothdevice2.getBondState()) {

                    // Wakes connect(), which waits on this same object while bonding; compares
                    // addresses exactly, unlike containsDevice.
                    if (remoteDevice != null
                            && bluetoothdevice2
                            .getAddress()
                            .equals(remoteDevice.getAddress())) {
                        synchronized (remoteDevice) {
                            remoteDevice.notify();
                        }
                    }
                    bonding = false;
                    if ("CVR-100B".equals(bluetoothdevice2.getName())) {
                        Message message4 = handler.obtainMessage();
                        message4.what = 16385;
                        message4.arg1 = (deviceNum << 16)
                                | BFactory.getParentType(deviceNum);
                        handler.sendMessage(message4);
                    }
                } else {
                    bluetoothdevice2.getBondState();
                }
            } else if ("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED"
                    .equals(s)) {
                Log.i("BT2_Discovery", "ACL_disconnected...");
                lastActivityTime = System.currentTimeMillis();
                BluetoothCompat.refresh();
            } else if ("android.bluetooth.device.action.ACL_DISCONNECTED"
                    .equals(s)) {
                BluetoothDevice bluetoothdevice3 = (BluetoothDevice) intent
                        .getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                // Only disconnects of the connected device are reported. arg2 is 1 when the
                // adapter is off and 0 otherwise, so the handler can tell a radio shutdown from a
                // link loss.
                if (remoteDevice == null
                        || !remoteDevice.getAddress().equalsIgnoreCase(
                        bluetoothdevice3.getAddress()))
                    return;
                Message message5 = handler.obtainMessage();
                message5.what = 1014;
                message5.arg1 = (deviceNum << 16)
                        | BFactory.getParentType(deviceNum);
                message5.arg2 = !adapter.isEnabled() ? 1 : i;
                message5.obj = bluetoothdevice3.getAddress();
                handler.sendMessage(message5);
                Log.v("BT2_Discovery", (new StringBuilder("disconnected"))
                        .append(deviceNum).toString());
            }
            BluetoothCompat.refresh();
        }
    }

    @Override
    public boolean isProbable(String mac) {
        boolean ret = false;
        if (mac != null && BluetoothUtils.isMacAddr(mac))
            ret = true;
        if (ret && lastFailedAddress != null && mac.equals(lastFailedAddress)) {
            ret = false;
        }
        if (ret && BFactory.IsLastSearchByBLE()) {
            ret = false;
        }
        return ret;
    }

    @Override
    public int open(DeviceType devicetype, String addr) {
        Log.v("BT2_Discovery", "open device type = " + deviceNum + ", addr="
                + addr);
        int ret = 0;
        if (!BluetoothUtils.isMacAddr(addr)) {
            ret = -1;
        } else {
            setDeviceType(devicetype);
            macAddress = addr;
            ConnectionStats.macAddress = macAddress;
            remoteDevice = adapter.getRemoteDevice(macAddress);
            ret = connect();
        }
        return ret;
    }

    /**
     * Returns false for a malformed address, or when BluetoothUtils.removeBond throws.
     */
    public boolean removeBond(String addr) {
        boolean flag = false;
        if (BluetoothUtils.isMacAddr(addr)) {
            BluetoothDevice device = adapter.getRemoteDevice(addr);
            if (device != null) {
                try {
                    flag = BluetoothUtils.removeBond(device);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    @Override
    public int research(DeviceType devicetype, String s) {
        int ret = 0;
        if (bluetootheventreceiver == null) {
            ret = -1;
        } else {
            setDeviceType(devicetype);
            sendStateMessage(1002, 1, null);
            BFactory.setLastSearchType(false);
            Log.v("BT2_Discovery", (new StringBuilder("mDeviceType = "))
                    .append(deviceNum).toString());
            searchHandler.removeMessages(8192);
            searchHandler.removeMessages(8193);
            Message message = searchHandler.obtainMessage();
            message.what = 8192;
            searchHandler.sendMessageDelayed(message, 2000L);
            message = searchHandler.obtainMessage();
            message.what = 8193;
            searchHandler.sendMessageDelayed(message, 4000L);
            discoveryState = 0;
            ret = 0;
        }
        return ret;
    }

    @Override
    public int search(DeviceType devicetype, String s) {
        int ret = 0;
        if (bluetootheventreceiver == null) {
            ret = -1;
        } else {
            setDeviceType(devicetype);
            boolean flag = false;
            BFactory.setLastSearchType(false);
            Log.v("BT2_Discovery", (new StringBuilder("mDeviceType = "))
                    .append(deviceNum).toString());
            searchHandler.removeMessages(8192);
            searchHandler.removeMessages(8193);
            long l = System.currentTimeMillis() - lastActivityTime;
            long l1 = BluetoothCompat.getConnectDelay();
            if (l1 < 5000L) {
                l1 = 5000L;
            }
            Log.v("BT2_Discovery", (new StringBuilder("last ts= ")).append(
                    lastActivityTime).append("gap =").append(l).append("wait =")
                    .append(l1).toString());
            Log.v("BT2_Discovery",
                    (new StringBuilder("connect model =")).append(Build.MODEL)
                            .toString());
            // After a failed connect, non-CVR models may have the adapter switched off with a 1 s
            // pause; the enable step below then turns it back on if it reports disabled.
            if (!"CVR-100B".equals(deviceModel) && connectFailed
                    && BluetoothCompat.restartOnConnectFail()) {
                adapter.disable();
                connectFailed = false;
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!adapter.isEnabled()) {
                Log.v("BT2_Discovery", "connect restart bluetooth");
                if (BluetoothCompat.requestEnableByUser()) {
                    Intent intent = new Intent(
                            "android.bluetooth.adapter.action.REQUEST_ENABLE");
                    // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the enable prompt
                    // start from a context that is not an Activity.
                    intent.addFlags(0x10000000);
                    context.startActivity(intent);
                } else {
                    adapter.enable();
                }
            }
            if (deviceModel != null && deviceModel.equals("CVR-100B"))
                flag = true;
            Message message = searchHandler.obtainMessage();
            message.what = 8192;
            searchHandler.sendMessageDelayed(message, l1);
            message = searchHandler.obtainMessage();
            message.what = 8193;
            long l2;
            // 延迟时间为 l2
            if(flag){
                l2 = l1 + 12000L;
            }else{
                l2 = l1 + 12000L;
            }
            searchHandler.sendMessageDelayed(message, l2);
            discoveryState = 0;
            ret = 0;
        }
        return ret;
    }

    @Override
    public int uninit(Context context) {
        Log.v("BT2_Discovery", (new StringBuilder("unint +")).append(deviceNum)
                .toString());
        if (bluetootheventreceiver != null) {
            context.unregisterReceiver(bluetootheventreceiver);
            bluetootheventreceiver = null;
        }
        Log.v("BT2_Discovery", (new StringBuilder("unint -")).append(deviceNum)
                .toString());
        return 0;
    }

}
