package com.cylatra.app;

/**
 * App-wide settings. NetMettingApplication.loadConfig fills the server address and the two
 * switches from assets/config.properties; the rest is set at run time. Not final, since the
 * setters change them while the app runs.
 */
public class ConfigApp {
	/** Server address with its scheme, e.g. "https://host". */
	public static String ADDRESS_SERVER;
	public static String ADDRESS_SERVER_PORT;
	public static boolean UPDATE_APP;
	public static boolean SENSOR_SETTING;
	/** True while an app update is being downloaded. */
	public static boolean isUpdateLoadingApp;
	public static int HEIGHT_STATUSBAR;

	public static void setServerAddress(String server, String port) {
		ADDRESS_SERVER = server;
		ADDRESS_SERVER_PORT = port;
	}

	public static void setUpdateApp(boolean updateApp) {
		UPDATE_APP = updateApp;
	}

	public static void setSensorSetting(boolean sensorSetting) {
		SENSOR_SETTING = sensorSetting;
	}

	public static void setHeightStatusBar(int height) {
		HEIGHT_STATUSBAR = height;
	}

	public static void setUpdateLoadingAppFlag(boolean loading) {
		isUpdateLoadingApp = loading;
	}
}
