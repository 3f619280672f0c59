/*
 * Stand-in for the app-update service SDK's check callback (com.baidu.autoupdatesdk), not the real
 * SDK. Both arguments null means the app is up to date.
 */
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
	void onCheckUpdateCallback(AppUpdateInfo appUpdateInfo, AppUpdateInfoForInstall installInfo);
}
