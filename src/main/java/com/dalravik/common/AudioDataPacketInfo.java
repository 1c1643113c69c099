/*
 * Holds one decoded audio packet: header fields, a status, and a data array that initDataArray
 * allocates.
 */
package com.dalravik.common;

import java.util.Arrays;

public class AudioDataPacketInfo {
	public int packetInfo;
	public short function;
	public short status;
	public short[] data;
	public short packetNumber;
	
	
	public void initDataArray(int len) {
		// Replaces any earlier array with a new zero-filled one of len elements; a negative len
		// throws.
		this.data = new short[len];
		
	}
	
	public void print() {
		System.out.println("packetInfo=" + this.packetInfo + 
				" ;function=" + this.function + 
				" ;status=" + this.status + 
				" ;data=" + Arrays.toString(data));
	}
}
