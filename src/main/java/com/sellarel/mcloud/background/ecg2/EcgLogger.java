/*
 * Keeps one shared logger that, only while enabled is true, makes a folder named by the formatted
 * current date under external storage and opens six log files there when it is built. logReceived
 * then appends timestamped received data to the command log.
 */
package com.sellarel.mcloud.background.ecg2;

import android.os.Environment;

import com.sellarel.mcloud.background.util.EcgTimeUtil;
import com.sellarel.mcloud.background.util.LogFile;

import java.io.File;

/**
 * 心电的日志工具类。
 * 
 * 在调试阶段设置好 enabled = true;
 * 
 * 这样就能生成基本的log 数据进行分析和定位问题。
 * 
 */
public class EcgLogger {

	static EcgLogger instance = null;
	private LogFile reportLog = new LogFile();
	private LogFile startLog = new LogFile();
	private LogFile listLog = new LogFile();
	private LogFile connectLog = new LogFile();
	private LogFile isLog = new LogFile();
	private LogFile commandLog = new LogFile();
	private boolean enabled = false;

	private EcgLogger() {
		 //构造函数中 创建当前的log文件。
		createLogFiles();
	}

	/**
	 * Creates the instance on the first call and returns that same object on later calls, so the
	 * log files are opened only when the instance is first built.
	 */
	public static EcgLogger getInstance() {

		if (instance != null) {
			return instance;
		}

		instance = new EcgLogger();
		return instance;
	}

	/**
	 * Does nothing unless enabled is true; the directory is created before any file is opened so
	 * every openFile call has an existing parent folder.
	 */
	private void createLogFiles() {
		if (enabled != true) {
			return;
		}

		final String sdcard = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		final String today = EcgTimeUtil.formatDate(System.currentTimeMillis());
		final String base = sdcard + "/ecg_log/" + today + "/";

		final String reportName = base + "report.txt";
		final String connectName = base + "connect.txt";
		final String listName = base + "list.txt";
		final String startName = base + "start.txt";
		final String commandName = base + "command.txt";
		final String isName = base + "is.txt";

		File directory = new File(base);
		directory.mkdirs();

		reportLog.openFile(reportName);
		connectLog.openFile(connectName);
		startLog.openFile(startName);
		listLog.openFile(listName);
		commandLog.openFile(commandName);
		isLog.openFile(isName);
	}

	public void logReceived(String recv) {
		if (enabled != true) {
			return;
		}

		String now = EcgTimeUtil.formatTime(System.currentTimeMillis());
		// Each line is the formatted time, the word recv and the message, separated by tabs.
		String msg = now + "\trecv\t" + recv;
		commandLog.writeFile(msg);
	}
}
