/*
 * Writes timestamped, tab-separated diagnostic lines for the ECG link into six LogFile targets
 * under a per-date folder on external storage. A single lazily created instance is fetched through
 * getInstance. Its constructor creates the six LogFile objects and then calls initLogFiles, which
 * makes the folder and opens each file, so openFile runs before any writeFile. Every public log
 * method, and the folder set-up, first tests logEnabled, which starts false, and returns at once
 * while it stays false.
 */
package com.sellarel.mcloud.background.ecg;

import android.os.Environment;

import com.sellarel.mcloud.background.util.EcgTimeUtil;
import com.sellarel.mcloud.background.util.LogFile;

import java.io.File;

public class EcgLogReporter {

	/**
	 * Holds the shared instance; getInstance creates it on the first call and returns the same
	 * object on later calls.
	 */
	static EcgLogReporter instance = null;

	private boolean logEnabled = false;
	private LogFile commandFile;
	private LogFile reportFile;
	private LogFile monitorFile;
	private LogFile statusFile;
	private LogFile connectFile;
	private LogFile fileListFile;

	private EcgLogReporter() {
		commandFile = new LogFile();
		reportFile = new LogFile();
		monitorFile = new LogFile();
		fileListFile = new LogFile();
		connectFile = new LogFile();
		statusFile = new LogFile();
		initLogFiles();
	}

	private void initLogFiles() {
		if (!logEnabled)
			return;

		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		// The folder is named from EcgTimeUtil.getDateString of the current time, so the logs go
		// to the folder for the date on which the instance was created.
		String id = EcgTimeUtil.getDateString(System.currentTimeMillis());

		String dir = path + "/ecg_log/" + id + "/";

		String report = dir + "report.txt";
		String connect = dir + "connect.txt";
		String list = dir + "list.txt";
		String start = dir + "start.txt";
		String cmd = dir + "command.txt";
		String status = dir + "is.txt";

		// The folder must exist before the files inside it are opened; mkdirs also creates ecg_log
		// if it is missing.
		new File(dir).mkdirs();

		reportFile.openFile(report);
		connectFile.openFile(connect);
		monitorFile.openFile(start);
		fileListFile.openFile(list);
		commandFile.openFile(cmd);
		statusFile.openFile(status);
	}

	public static EcgLogReporter getInstance() {
		if (instance != null) {
			return instance;
		}
		instance = new EcgLogReporter();
		return instance;

	}

	public void logCommandRecv(String content) {

		if (!logEnabled)
			return;

		String time = EcgTimeUtil.getTimeString(System.currentTimeMillis());
		commandFile.writeFile(time + "	" + "recv" + "	" + content);
	}

	public void logCommandSend(String content) {

		if (!logEnabled)
			return;

		String time = EcgTimeUtil.getTimeString(System.currentTimeMillis());
		commandFile.writeFile(time + "	" + "send" + "	" + content);
	}

	public void logConnect(String content) {

		if (!logEnabled)
			return;

		String time = EcgTimeUtil.getTimeString(System.currentTimeMillis());
		connectFile.writeFile(time + "	" + content);
	}

	public void logFileContent(String content) {
		if (!logEnabled)
			return;

		String time = EcgTimeUtil.getTimeString(System.currentTimeMillis());
		fileListFile.writeFile(time + "	" + content);
	}

	/**
	 * Shares command.txt with logCommandRecv and logCommandSend; here the second column is the
	 * length argument instead of a recv or send tag.
	 */
	public void logInputStream(String content, int length) {

		if (!logEnabled)
			return;

		String time = EcgTimeUtil.getTimeString(System.currentTimeMillis());
		commandFile.writeFile(time + "	" + length + "	" + content);
	}

	/**
	 * Writes to start.txt, which is the file opened on monitorFile.
	 */
	public void logMonitor(String content) {
		if (!logEnabled)
			return;

		String time = EcgTimeUtil.getTimeString(System.currentTimeMillis());
		monitorFile.writeFile(time + "	" + content);
	}

	public void logReport(String content) {
		if (!logEnabled)
			return;

		String time = EcgTimeUtil.getTimeString(System.currentTimeMillis());
		reportFile.writeFile(time + "	" + content);
	}
}
