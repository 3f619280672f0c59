/*
 * Stand-in for the app-update service SDK (com.baidu.autoupdatesdk), not the real SDK: the service
 * cannot be had here, so the offer comes from a local properties file named by the system property
 * "autoupdate.offer" (default stubs/update-offer.properties; absent means up to date) with the keys
 * versionCode, changeLog and apk (the path of the package file on this machine).
 */
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class BDAutoUpdateSDK {

	/** Answers with the offer when it is newer than the app, with nulls otherwise. */
	public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
		AppUpdateInfo offer = null;
		File file = new File(System.getProperty("autoupdate.offer", "stubs/update-offer.properties"));
		try {
			if (file.isFile()) {
				Properties p = new Properties();
				InputStream in = new FileInputStream(file);
				try {
					p.load(in);
				} finally {
					in.close();
				}
				int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				int code = Integer.parseInt(p.getProperty("versionCode", "0").trim());
				if (code > current) {
					offer = new AppUpdateInfo(code, p.getProperty("changeLog", ""), p.getProperty("apk", ""));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final AppUpdateInfo info = offer;
		post(new Runnable() {
			@Override
			public void run() {
				callback.onCheckUpdateCallback(info, null);
			}
		});
	}

	/** Copies the offered package into the app's storage in parts, on a thread of its own. */
	public static void cpUpdateDownload(final Context context, final AppUpdateInfo info, final CPUpdateDownloadCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				post(new Runnable() {
					@Override
					public void run() {
						callback.onStart();
					}
				});
				try {
					File source = new File(info.apkPath);
					if (!source.isFile()) {
						throw new FileNotFoundException(info.apkPath);
					}
					final File target = new File(context.getExternalFilesDir(null), source.getName());
					final long size = source.length();
					InputStream in = new FileInputStream(source);
					OutputStream out = new FileOutputStream(target);
					try {
						byte[] buf = new byte[64 * 1024];
						long done = 0;
						int len;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
							done += len;
							final long received = done;
							post(new Runnable() {
								@Override
								public void run() {
									callback.onPercent((int) (received * 100 / size), received, size);
								}
							});
						}
					} finally {
						in.close();
						out.close();
					}
					post(new Runnable() {
						@Override
						public void run() {
							callback.onDownloadComplete(target.getAbsolutePath());
						}
					});
				} catch (final Exception e) {
					post(new Runnable() {
						@Override
						public void run() {
							callback.onFail(e, String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}

	/** Hands the package file to the system installer. */
	public static void cpUpdateInstall(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
