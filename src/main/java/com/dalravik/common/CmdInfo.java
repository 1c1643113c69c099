package com.dalravik.common;

/**
 * Index of the first and last word of a frame in a command (AudioUtils.getCmdInfo).
 */
public class CmdInfo {
	public int start;
	public int end;
}
