/*
 * Singleton client that binds to MMeasureService and exchanges android.os.Message objects with it
 * through a pair of Messengers. init stores the application context and binds. Once the connection
 * callback supplies the server Messenger, an open command is sent; until then, every sendCommand
 * variant drops its command silently. The public wrappers pack a what code, the current device
 * type mType and a command code into each message, with replyTo set so the service answers into
 * this class's Handler. That Handler turns service replies into DEVICE_DETECTED, UPDATE_STATUS or
 * MEASURE_RESULT messages and passes them to each registered ICommandCallback; unInit undoes init.
 */
package com.jalvitra.health.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.sellarel.mcloud.background.MMeasureService;
import com.sellarel.mcloud.background.abHelper.BFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 对接中心Messenger
 *
 */
public class MeasureHelper {
    /**
     * Device type codes; open(int) stores one in mType, which then goes into arg1 of every
     * outgoing command and decides which service replies are forwarded to listeners.
     */
    public static final int BASE_TEMPERATURE = 8;
    public static final int BLOOD_OXYGEN = 2;
    public static final int BLOOD_OXYGEN_ALL = 22;
    public static final int BLOOD_OXYGEN_TWO = 21;
    public static final int BLOOD_PRESSURE = 1;
    public static final int BLOOD_PRESSURE_ARM = 12;
    public static final int BLOOD_PRESSURE_All = 13;
    public static final int BLOOD_SUGAR = 4;
    public static final int BODY_FAT = 9;
    public static final int EAR_TEMPERATURE = 3;
    public static final int ECG = 6;
    public static final int ECG2 = 206;
    public static final int FETAL_HEART = 5;
    public static final int ID_CARD = 100;
    public static final int OXYGEN_RING = 200;
    public static final int SJM = 201;
    public static final int URINE_ANALYSIS = 7;
    public static final int WELFARE_CARD = 101;
    public static final int WELFARE_CARD2 = 104;

    public static final int SHOW_DEVICE_LIST = 256;
    public static final int UPDATE_DEVICE_LIST = SHOW_DEVICE_LIST + 1;
    public static final int HIDE_DEVICE_LIST = UPDATE_DEVICE_LIST + 1;
    /**
     * What codes of the messages handed to listeners: UPDATE_STATUS for forwarded system replies,
     * DEVICE_DETECTED for found devices, MEASURE_RESULT for device results.
     */
    public static final int UPDATE_STATUS = 512;
    public static final int DEVICE_DETECTED = 513;
    public static final int MEASURE_RESULT = 514;

    protected static final String TAG = "MeausreHelper";
    private static String tag = MeasureHelper.class.getSimpleName();
    private static MeasureHelper instance = null;
    /**
     * Guards the listener list in addListener and removeListener; being public, other code can
     * synchronize on the same object.
     */
    public final static Object lock = new Object();
    /**
     * Application context set by init; bind and unbind dereference it, so init must run before any
     * binding.
     */
    private static Context mContext;
    /**
     * mDeviceLists and mRssiLists are parallel: the signal value at index i belongs to the address
     * at index i, since both are appended together and cleared together.
     */
    private ArrayList<String> mDeviceLists = new ArrayList<String>();// 设备地址
    private ArrayList<Integer> mRssiLists = new ArrayList<Integer>();// 信号质量
    private List<ICommandCallback> listeners = new ArrayList<ICommandCallback>();

    /**
     * Receives the Messages built in handler; one Message object is passed to every listener in a
     * single dispatch.
     */
    public interface ICommandCallback {
        void handleMessage(Message msg);
    }

    private Messenger mSeverMessenger;
    private Messenger mClientMessenger;

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wrapping the binder enables sendCommand, and the open command with address ":" is
            // sent right away using whatever mType is current.
            mSeverMessenger = new Messenger(service);
            open(":");
            Log.i(tag, "+onServiceConnected()");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(tag, "+onServiceDisconnected()");
        }
    };

    private MeasureHelper() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static MeasureHelper getInstance() {
        if (instance == null) {
            instance = new MeasureHelper();
        }
        return instance;
    }

    /**
     * 初始化并绑定测量服务
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
        getInstance().bind();
    }

    /**
     * 与init(Context context)对应
     */
    public static void unInit() {
        getInstance().unbind();
    }


    /**
     * 绑定测量服务
     */
    private void bind() {
        // Skips binding if already connected; the client Messenger is created before bindService
        // so the open sent from onServiceConnected already has a reply target.
        if (mSeverMessenger == null) {
            Log.i(tag, "+bind()");
            mClientMessenger = new Messenger(handler);
            Intent intent = new Intent(mContext, MMeasureService.class);
            mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 解除绑定测量服务
     */
    private void unbind() {
        // After the first call mClientMessenger is null, so repeated unInit calls do nothing.
        if (mClientMessenger != null) {
            Log.i(tag, "+unbind()");
            mContext.unbindService(conn);
            mSeverMessenger = null;
            mClientMessenger = null;
        }
    }

    /**
     * 注册监听
     *
     * @param listener 监听类
     */
    public void addListener(ICommandCallback listener) {
        synchronized (lock) {
            // contains uses equals, so registering the same listener twice keeps one entry and it
            // is notified once per message.
            if (!listeners.contains(listener)) {
                Log.i(tag, "+addListener():" + listener.hashCode());
                listeners.add(listener);
            }
        }
    }

    /**
     * 注销监听
     */
    public void removeListener(ICommandCallback listener) {
        synchronized (lock) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
                Log.i(tag, "+removeListener():" + listener.hashCode());
            }
        }
    }

    /****************
     * 上层接口
     ******************/
    private int mType;

    public void open(int type) {
        // Records the type used in all later commands and resets the scan lists before sending the
        // open command.
        mType = type;
        mDeviceLists.clear();
        mRssiLists.clear();
        String devAddr = ":";
        if (devAddr != null && devAddr != "" && devAddr != ":")
            mDeviceLists.add(devAddr);
        open(devAddr);
    }

    /**
     * Returns new arrays, so later scan results do not change an array already handed out.
     */
    public String[] getDeviceList() {
        return (String[]) mDeviceLists.toArray(new String[mDeviceLists.size()]);
    }

    public Integer[] getRssiList() {
        return (Integer[]) mRssiLists.toArray(new Integer[mRssiLists.size()]);
    }

    public void open(String addr) {
        // Remembers the address and sends what 1 with cmd 0; with cmd 0 the packed arg1 in
        // sendCommand equals mType.
        mDevAddress = addr;
        sendCommand(1, 0,
                mDevAddress);
    }

    public void query() {
        // The wrappers from here to setting each send a fixed what and cmd pair, with mType in
        // arg1; the service can tell them apart only by that pair.
        sendCommand(2, 1);
    }

    public void measure() {
        sendCommand(2, 2);
    }

    public void record() {
        sendCommand(2, 6);
    }


    public void progress() {
        sendCommand(2, 4);
    }

    public void cancelMeasure() {
        sendCommand(2, 3);
    }

    public void calabrateTime() {
        sendCommand(2, 8);
    }

    public void calabrate() {
        sendCommand(2, 6);
    }

    public void queryLatest() {
        sendCommand(2, 5);
    }


    public void testBT() {
        sendCommand(2, 11);
    }


    public void clearData() {
        sendCommand(2,
                7);
    }

    public void close() {
        // close uses what 3 and getStatus uses what 4; the other wrappers from query to setting
        // use what 2.
        sendCommand(3, 0);
    }

    public void getStatus() {
        sendCommand(4, 0);
    }

    public void queryData() {
        sendCommand(2, 2);
    }

    public void maternalAndChild() {
        sendCommand(2, 3);
    }

    public void closeBT() {
        sendCommand(2, 10);
    }

    public void closeDevice() {
        sendCommand(2, 4);
    }

    public void setTermainalTime() {
        sendCommand(2, 6);
    }

    public void cache() {
        sendCommand(2, 4);
    }

    public void setBlackTime() {
        sendCommand(2, 7);
    }

    public void setUserInfo() {
        sendCommand(2, 5);
    }

    /**
     * 获取实时数据
     */
    public void getInstanceData() {
        sendCommand(2, 2);
    }

    /**
     * 历史数据
     */
    public void getHistoryData() {
        sendCommand(2, 3);
    }

    public void detectStaticPressure() {
        sendCommand(2, 4);
    }

    /**
     * 设置参数
     */
    public void setting() {
        sendCommand(2, 8);
    }

    public void send(int cmd) {
        // Sends an arbitrary command code with what 2, for codes without a named wrapper.
        sendCommand(2, cmd);
    }

    public void send(int cmd, byte[] params) {
        // The byte array travels in msg.obj, inside a HashMap under the key "data".
        sendCommand(2, cmd, params);
    }

    private String mDevAddress;
    private Integer mRssi;
    /**
     * The only variant that packs cmd into the high 16 bits of arg1, with mType in the low bits:
     * cmd 2 with mType 9 gives (2 << 16) | 9 = 131081, while arg2 still carries cmd unpacked. Does
     * nothing while mSeverMessenger is null, that is, before connection or after unbind.
     */
    private void sendCommand(int what, int cmd, String param) {
        if (mSeverMessenger != null) {
            Message msg = Message.obtain(null, 0);
            msg.what = what;
            msg.arg1 = (cmd << 16) | mType;
            msg.arg2 = cmd;
            msg.obj = param;
            msg.replyTo = mClientMessenger;
            try {
                mSeverMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendCommand(int what, int cmd, byte[] param) {
        if (mSeverMessenger != null) {
            HashMap<String, byte[]> result = new HashMap<String, byte[]>();
            result.put("data", param);
            Message msg = Message.obtain(null, 0);
            msg.what = what;
            msg.arg1 = mType;
            msg.arg2 = cmd;
            msg.obj = result;
            msg.replyTo = mClientMessenger;
            try {
                mSeverMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendCommand(int what, int cmd) {
        if (mSeverMessenger != null) {
            Message msg = Message.obtain(null, 0);
            msg.what = what;
            msg.arg1 = mType;
            msg.arg2 = cmd;
            msg.obj = null;
            msg.replyTo = mClientMessenger;
            try {
                mSeverMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, and
     * every listener callback below runs on that thread.
     */
    Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 100 carries system replies, with the event code in arg2 and a type in arg1.
                case 100: {
                    // 系统回调
                    switch (msg.arg2) {
                        case 1003: {
                            // 发现设备
                            HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
                            // msg.obj is cast to a HashMap whose "detail" entry is the address and
                            // whose "rssi" entry is an Integer; the latest values also overwrite
                            // mDevAddress and mRssi.
                            mDevAddress = (String) result.get("detail");
                            mRssi = (Integer) result.get("rssi");
                            Log.v(TAG, "device received " + mDevAddress);
                            // A repeated address keeps its first signal value, but listeners still
                            // receive DEVICE_DETECTED again.
                            if (!mDeviceLists.contains(mDevAddress)) {
                                mDeviceLists.add(mDevAddress);
                                mRssiLists.add(mRssi);
                            }
                            Message subMsg2 = handler.obtainMessage(DEVICE_DETECTED);
                            subMsg2.obj = mDevAddress;
                            for (ICommandCallback item : listeners) {
                                item.handleMessage(subMsg2);
                            }
                            break;
                        }
                    }
                    // Status is forwarded when BFactory.isChild holds for mType and the reply's
                    // type in either argument order, so a 1003 reply can produce both
                    // DEVICE_DETECTED and UPDATE_STATUS.
                    if (
                            BFactory.isChild(mType, msg.arg1) || BFactory.isChild(msg.arg1, mType)
                            ) {
                        Message subMsg = handler.obtainMessage(UPDATE_STATUS);
                        subMsg.arg1 = msg.arg2;
                        // For code 1012 with type 105, EAR_TEMPERATURE or BLOOD_SUGAR, status and
                        // detail from the reply map are added; otherwise arg2 and obj stay unset.
                        if (msg.arg2 == 1012
                                && (mType == 105 || mType == EAR_TEMPERATURE || mType == BLOOD_SUGAR)) {
                            HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
                            subMsg.arg2 = (Integer) result.get("status");
                            subMsg.obj = result.get("detail");
                        }
                        for (ICommandCallback item : listeners) {
                            item.handleMessage(subMsg);
                        }
                    }
                    break;
                }
                case 200: {
                    // 设备回调
                    int type = msg.arg1;
                    HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
                    // Only replies whose arg1 equals mType exactly reach listeners, as
                    // MEASURE_RESULT carrying the command code, status and detail.
                    if (mType == type) {
                        Message subMsg = handler.obtainMessage(MEASURE_RESULT);
                        subMsg.arg1 = msg.arg2;
                        subMsg.arg2 = (Integer) result.get("status");
                        subMsg.obj = result.get("detail");
                        for (ICommandCallback item : listeners) {
                            item.handleMessage(subMsg);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
