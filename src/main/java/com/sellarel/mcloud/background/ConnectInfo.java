package com.sellarel.mcloud.background;

/**
 * The connection state kept by MMeasureService for one parent device type.
 */
class ConnectInfo {
	DeviceType parentType;
	DeviceType childType;
	String deviceAddr;
	String deviceFilter;
	Object openContext;
	Object searchContext;
	MMeasureService.ConnectionState state;
}
