package com.cylatra.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

/**
 * Logs to logcat and, once initLog has run, also appends each line to an "app-" file in
 * <external storage>/gensee/log/, where LocalLogProcessingEvent picks up the .log files.
 */
public class LogUtils {

	private static File mLogFile;

	/**
	 * Starts a new log file; later lines go there.
	 */
	public static synchronized void initLog(Context context) {
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/gensee/log/");
		dir.mkdirs();
		mLogFile = new File(dir, "app-" + DeviceTool.getDate(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".log");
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
