package com.dalravik.communicate;

/**
 * The sending side of the audio link.
 */
public interface CommunicateInterface {
	void configure(boolean onevsone, boolean isdirnect, boolean sync);

	void setCommunicateType(int type);
}
