/*
 * A fixed-size FIFO queue of short arrays with 100 slots. add and get are synchronized, and each
 * advances its own index, iadd or iget, which wrap from 99 back to 0. elementcounts records how
 * many slots are filled. A full queue rejects add and returns false; an empty queue makes get
 * return null.
 */
package com.dalravik.common;

public class CircularBuffer {

	protected class Element {

		public int elength = 0;
		public short[] element;

		public Element(int elementsize) {
			element = new short[elementsize];
		}
	}

	public static int EleBufSize = 0;
	private final int MAX = 100;
	public int iadd = 0;
	public int iget = 0;
	private int elementcounts = 0;
	private Element mElement = null;
	private Element[] buffer = null;

	public CircularBuffer(int elementsize) {
		// EleBufSize is static, so every new buffer overwrites the value for all instances.
		EleBufSize = elementsize;
		mElement = new Element(elementsize);
		buffer = new Element[MAX];
	}

	private int addring(int i) {
		return (i + 1 == MAX) ? 0 : i + 1;

	}

	public synchronized Element get() {
		Element element = null;
		if (elementcounts > 0) {
			int previous = iget;
			iget = addring(iget);
			--elementcounts;
			element = buffer[previous];
		}else{
			System.out.printf("CircularBuffer.get() ==> empty!");
		}
		return element;
	}

	public synchronized boolean add(short[] ele, int len) {
		boolean res = false;
		if (elementcounts < MAX) {
			mElement = new Element(0);
			// The caller's array is stored by reference, not copied, so changing it after add
			// changes the queued data.
			mElement.element = ele;
			mElement.elength = len;
			buffer[iadd] = mElement;
			iadd = addring(iadd);
			++elementcounts;
			res = true;
		}else{
			System.out.printf("CircularBuffer.add() ==> full!");
		}

		return res;
	}

	public boolean isempty() {
		return elementcounts == 0;
	}
	public boolean isfull() {
		return elementcounts == MAX;
	}
	public boolean firstMaxCapa(){
		// True when the next add goes into the last slot, index 99, just before the index wraps.
		return iadd == MAX-1;
	}

}
