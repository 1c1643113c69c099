package com.sellarel.mcloud.background.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A text file lines are appended to; failures are printed and the line is dropped.
 */
public class LogFile {
	private File file;

	public void openFile(String path) {
		file = new File(path);
		file.getParentFile().mkdirs();
	}

	public void writeFile(String line) {
		if (file == null) {
			return;
		}
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.write(line + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
