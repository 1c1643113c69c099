package com.dalravik.savedata;

/**
 * A text file measurements are written to.
 */
public interface SaveFileInterface {
	boolean isFileCreated();

	void write(String content);

	void close();

	int getWritedNumbers();

	void setWritedNumbers(int number);
}
