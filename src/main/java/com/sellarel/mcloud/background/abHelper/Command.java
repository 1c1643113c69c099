package com.sellarel.mcloud.background.abHelper;

/**
 * A request queued on a BaseChannel. An exclusive command replaces the one pending slot instead of
 * joining the queue.
 */
public class Command {
	public int code;
	public byte[] data;
	public boolean exclusive;

	public Command(int code, byte[] data) {
		this(code, data, false);
	}

	public Command(int code, byte[] data, boolean exclusive) {
		this.code = code;
		this.data = data;
		this.exclusive = exclusive;
	}
}
