/*
 * Carries one log record's tag, level and text to a pool thread, where Logger.writeToFile appends
 * it to the log file.
 */
package com.lanvovia.fj.mobileclient.log;

class LogTask implements Runnable {

	private final String tag;

	private final String message;

	private final int level;

	LogTask(String tag, int level, String message) {
		this.tag = tag;
		this.level = level;
		this.message = message;
	}

	@Override
	public void run() {
		Logger.writeToFile(tag, level, message);
	}
}
