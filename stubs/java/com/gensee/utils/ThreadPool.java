/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Runs work on a background executor.
 */
package com.gensee.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

	private static final ThreadPool instance = new ThreadPool();
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static ThreadPool getInstance() {
		return instance;
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
