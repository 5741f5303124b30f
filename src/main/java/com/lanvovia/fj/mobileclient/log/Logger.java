/*
 * Routes tagged messages at Android log levels to the console, a daily log file, or both, as the
 * AppPaths switches allow. The public level methods funnel into log, which prints synchronously
 * and hands file writes to TaskExecutor as LogTask jobs. Those jobs call back into writeToFile on
 * pool threads. Both static methods lock the Logger class, so appends never interleave, but queued
 * records may land out of call order.
 */
package com.lanvovia.fj.mobileclient.log;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Logger {

	private static Logger instance = new Logger();

	/**
	 * Fixed when Logger loads, from AppPaths.logDir at that moment.
	 */
	public static final String logFilePrefix = AppPaths.logDir + File.separator + "log";

	private Logger() {

	}

	public static Logger getInstance() {
		return instance;
	}

	private static synchronized void log(String tag, int level, String info) {
		// Null or empty messages are dropped completely, from both console and file.
		if (!StorageUtils.isEmpty(info)) {
			// always print console before file
			if (AppPaths.logToConsole) {
				// A level outside the five handled Log constants prints nothing on the console.
				switch (level) {
					case Log.VERBOSE:
						Log.v(tag, info);
						break;
					case Log.DEBUG:
						Log.d(tag, info);
						break;
					case Log.INFO:
						Log.i(tag, info);
						break;
					case Log.WARN:
						Log.w(tag, info);
						break;
					case Log.ERROR:
						Log.e(tag, info);
						break;
				}
			}

			if (AppPaths.logToFile) {
				TaskExecutor.execute(new LogTask(tag, level, info));
			}
		}
	}

	static synchronized void writeToFile(String tag, int level, String info) {
		StringBuilder builder = new StringBuilder();
		long time = System.currentTimeMillis();
		builder.append("[" + DateUtils.formatDate(time, "HH:mm:ss") + "]");
		// An unknown level gets no label, but the line is still written.
		switch (level) {
			case Log.VERBOSE:
				builder.append("[VERBOSE]\t");
				break;
			case Log.DEBUG:
				builder.append("[DEBUG]\t");
				break;
			case Log.INFO:
				builder.append("[INFO ]\t");
				break;
			case Log.WARN:
				builder.append("[WARN ]\t");
				break;
			case Log.ERROR:
				builder.append("[ERROR]\t");
				break;
		}
		if (StorageUtils.isExternalStorageMounted()) {
			RandomAccessFile raf = null;
			try {
				// One file per day, named from the prefix, an underscore and the yyyyMMdd date, so
				// each new day starts a new file.
				String logFileName = logFilePrefix + "_"
						+ DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd");
				File logFile = new File(logFileName);
				if (!logFile.exists()) {
					// Creates the app folders first, passing false so that no old files are pruned
					// here.
					StorageUtils.initDirs(false);
					logFile.createNewFile();
				}
				raf = new RandomAccessFile(logFileName, "rw");
				// Seeking to the current length makes each write an append.
				raf.seek(raf.length());
				builder.append(tag + "\t" + info + "\r\n");
				// Bytes use the platform default charset; on an IOException the trace is printed
				// and the record is lost.
				byte[] bytes = builder.toString().getBytes();
				raf.write(bytes);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (raf != null) {
					try {
						raf.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	public void verbose(String tag, String info) {
		log(tag, Log.VERBOSE, info);
	}

	public void debug(String tag, String info) {
		log(tag, Log.DEBUG, info);
	}

	public void info(String tag, String info) {
		log(tag, Log.INFO, info);
	}

	public void warn(String tag, String info) {
		log(tag, Log.WARN, info);
	}

	public void error(String tag, String info) {
		log(tag, Log.ERROR, info);
	}
}
