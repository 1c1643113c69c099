package com.sellarel.mcloud.background.abHelper;

import android.content.Context;

import com.sellarel.mcloud.background.DeviceType;

/**
 * Finds devices of one channel and reports to the handler given to its constructor (1002 search
 * started, 12288 found "name|addr", 12289 none found, 12290 search done).
 */
public interface DeviceDiscovery {
	int init(Context context);

	int uninit(Context context);

	int search(DeviceType type, String filter);

	int research(DeviceType type, String addr);

	int cancel();

	boolean isProbable(String addr);
}
