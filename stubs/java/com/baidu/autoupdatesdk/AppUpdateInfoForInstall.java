/*
 * Stand-in for the app-update service SDK's "already downloaded" offer (com.baidu.autoupdatesdk),
 * not the real SDK: the local offer never has one, so the stand-in always passes null.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
}
