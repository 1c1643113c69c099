package com.sellarel.mcloud.background.abHelper;

/**
 * A decoded device reply. command -1 is a raw chunk (status = bytes received since the last send,
 * detail = its hex text); status -1 with "err time out" means no valid reply after three tries.
 */
public class Reply {
	public int command;
	public int status;
	public byte[] detail;
}
