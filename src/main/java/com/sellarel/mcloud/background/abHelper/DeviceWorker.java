package com.sellarel.mcloud.background.abHelper;

import java.util.HashMap;

/**
 * Talks to an opened device. Each call returns 0 when queued and -1 when refused. params carries
 * "data" (byte[]) and, for relays, the relay keys.
 */
public interface DeviceWorker {
	int init(String addr, int timeoutMs);

	int uninit();

	int sendTo(int cmd, HashMap<String, Object> params);

	int sendRelayTo(int cmd, HashMap<String, Object> params);

	int cancelRelay(int id);
}
