package com.sellarel.mcloud.background.abHelper;

import com.sellarel.mcloud.background.DeviceType;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A link to one device. open blocks until the link is up or has failed; 0 lets the caller fetch
 * the streams.
 */
public interface Connection {
	int open(DeviceType type, String mac);

	int close();

	InputStream getInputStream();

	OutputStream getOutputStream();
}
