/*
 * Runs submitted Runnables on one shared cached thread pool, which starts threads on demand and
 * reuses idle ones.
 */
package com.lanvovia.fj.mobileclient.log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
