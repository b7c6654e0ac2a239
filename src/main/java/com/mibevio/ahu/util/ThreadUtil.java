/*
 * Runs tasks on one shared cached pool, which reuses idle threads and creates new ones without
 * limit.
 */
package com.mibevio.ahu.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
