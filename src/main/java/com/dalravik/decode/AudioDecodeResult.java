package com.dalravik.decode;

/**
 * One frame found in a recording: its bytes, the function, status and data, and the text the
 * analyzer gives it.
 */
public class AudioDecodeResult {
	public short[] frame;
	public int function;
	public int status;
	public short[] data;
	public String info;
}
