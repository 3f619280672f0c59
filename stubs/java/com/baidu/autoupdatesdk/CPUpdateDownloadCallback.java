/*
 * Stand-in for the app-update service SDK's download callback (com.baidu.autoupdatesdk), not the
 * real SDK.
 */
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {
	void onStart();

	void onPercent(int percent, long rcvLen, long fileSize);

	void onDownloadComplete(String apkPath);

	void onFail(Throwable error, String errorMsg);

	void onStop();
}
