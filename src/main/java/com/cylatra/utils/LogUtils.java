package com.cylatra.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.cylatra.app.SharePreferences;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Logs to logcat and, once initLog has run, also appends each line to an "app-" file in
 * <external storage>/gensee/log/, where LocalLogProcessingEvent picks up the .log files. From then
 * on an uncaught exception is written to a "stack-" file there and sets the crash-feedback flag,
 * so that the next entry screen offers to send the logs.
 */
public class LogUtils {

	private static File mLogFile;
	private static Thread.UncaughtExceptionHandler mCrashHandler;

	/**
	 * Starts a new log file; later lines go there.
	 */
	public static synchronized void initLog(Context context) {
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/gensee/log/");
		dir.mkdirs();
		mLogFile = new File(dir, "app-" + DeviceTool.getDate(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".log");
		if (mCrashHandler == null) {
			final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
			mCrashHandler = new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable e) {
					recordCrash(e);
					if (next != null) {
						next.uncaughtException(thread, e);
					}
				}
			};
			Thread.setDefaultUncaughtExceptionHandler(mCrashHandler);
		}
	}

	private static synchronized void recordCrash(Throwable e) {
		try {
			File file = new File(mLogFile.getParentFile(), "stack-" + DeviceTool.getDate(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".log");
			PrintWriter writer = new PrintWriter(new FileWriter(file, true));
			e.printStackTrace(writer);
			writer.close();
		} catch (Exception ex) {
			Log.w("LogUtils", "stack file write failed: " + ex);
		}
		SharePreferences.getIns().putFeedBackCrashFlag(true);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		write(tag, msg);
	}

	private static synchronized void write(String tag, String msg) {
		if (mLogFile == null) {
			return;
		}
		try {
			FileWriter writer = new FileWriter(mLogFile, true);
			writer.write(DeviceTool.getDate(System.currentTimeMillis(), "MM-dd HH:mm:ss.SSS") + " " + tag + ": " + msg + "\n");
			writer.close();
		} catch (Exception e) {
			Log.w("LogUtils", "log file write failed: " + e);
		}
	}
}
