/*
 * Keeps the last 44100 decoded PCM samples in a fixed ring. Sequential adds advance a write index
 * that wraps to zero. Index-based set and get map any absolute index onto the ring with modulo, so
 * indices 44100 apart share one slot.
 */
package com.dalravik.decode;

/**
 * 环形缓冲，用于缓冲解码的PCM数据
 * 
 *
 */
public class CircleBuffer {

	// 缓冲区最大数量
	private final int MAX = 44100;

	// 缓冲写入索引
	private int iadd;

	// 最大数量的缓冲区
	private short[] buffer;

	public CircleBuffer() {
		buffer = new short[MAX];
	}

	/**
	 * Steps one slot forward, wrapping 44099 back to 0.
	 */
	private int addring(int i) {
		return i + 1 == MAX ? 0 : i + 1;
	}

	/***
	 * 添加音频数据
	 * 
	 * @param tmp
	 */
	public void add(short[] tmp) {
		for (int i = 0; i < tmp.length; i++) {
			addSingle(tmp[i]);
		}
	}

	/**
	 * 
	 * 按顺序布置音频数据
	 * 
	 * @param tmp
	 */
	public void addSingle(short tmp) {
		// After more than 44100 samples, this overwrites the oldest one. The index-based setters
		// never move iadd.
		buffer[iadd] = tmp;
		iadd = addring(iadd);
	}

	/**
	 * 按索引布置数据
	 * 
	 * @param index
	 * @param tmp
	 */
	public void setByIndex(int index, short[] tmp) {
		for (int i = 0; i < tmp.length; i++) {
			setSingleByIndex(index + i, tmp[i]);
		}
	}

	public void setSingleByIndex(int index, short tmp) {
		// For example, index 44105 maps to slot 5. A negative index leaves a negative remainder
		// and is out of bounds.
		int i = index % MAX;
		buffer[i] = tmp;
	}

	public short[] get(int start, int length) {
		short[] tmp = new short[length];
		for (int i = 0; i < length; i++) {
			tmp[i] = getSingleByIndex(start + i);
		}
		return tmp;
	}

	public short getSingleByIndex(int index) {
		int i = index % MAX;
		return buffer[i];

	}

}
