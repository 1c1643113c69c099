package com.sellarel.mcloud.background;

import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.DeviceDiscovery;
import com.sellarel.mcloud.background.abHelper.DeviceWorker;

/**
 * One registry entry of BFactory, filled by each worker's loadclass(). childTypes lists the
 * device numbers this type opens (a parent lists its children and itself).
 */
public class MeasureDeviceInfo {
	public DeviceType deviceType;
	public int deviceNum;
	public int[] childTypes;
	public boolean autoOpen;
	public BFactory.ChannelType channelType;
	public Class workerClass;
	public DeviceDiscovery discovery;
	public DeviceWorker worker;
}
