/*
 * Stand-in for the app-update service SDK's update offer (com.baidu.autoupdatesdk), not the real
 * SDK: filled by BDAutoUpdateSDK from the local offer file.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
	private final int versionCode;
	private final String changeLog;
	final String apkPath;

	AppUpdateInfo(int versionCode, String changeLog, String apkPath) {
		this.versionCode = versionCode;
		this.changeLog = changeLog;
		this.apkPath = apkPath;
	}

	public int getAppVersionCode() {
		return versionCode;
	}

	public String getAppChangeLog() {
		return changeLog;
	}
}
