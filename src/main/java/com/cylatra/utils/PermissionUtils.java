package com.cylatra.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.AppDialogMessage;
import com.cylatra.entity.EventBusType;
import com.netmeetingsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions (API 23 and up). A refusal, or a failed camera probe of CheckPermission
 * below API 23, shows the "APP_PERMISSION_DIALOG" of AppDialogActivity, whose second button opens
 * the settings: pCode "0" the overlay settings, any other value the app settings.
 */
public class PermissionUtils {

	public static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	public static final int REQUEST_CODE_PERMISSION = 0x100;

	private Activity mActivity;
	private String mAppName;

	public PermissionUtils(Activity activity, String appName) {
		mActivity = activity;
		mAppName = appName;
	}

	/**
	 * Asks for those of the permissions that are not granted yet.
	 */
	public void requestPermission(String[] permissions, int requestCode) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (!missing.isEmpty()) {
			mActivity.requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE_PERMISSION) {
			return;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				permissionFail(1);
				return;
			}
		}
	}

	/**
	 * Shows the permission dialog; type 0 leads to the overlay settings, any other to the app
	 * settings.
	 */
	public void permissionFail(int type) {
		AppDialogMessage msg = new AppDialogMessage();
		msg.setTitle(mAppName);
		msg.setMessage(mActivity.getString(R.string.permission_camera_tips));
		msg.setPositiveStr(mActivity.getString(R.string.cancel));
		msg.setNegativeStr(mActivity.getString(R.string.ok));
		msg.setType("APP_PERMISSION_DIALOG");
		msg.setpCode(String.valueOf(type));
		RtSDKLive.getInstance().sendEventBusMessage(EventBusType.AppDialogType.TYPE_APP_DIALOG_SHOW, null, msg);
	}

	public static void startAppSettings(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivity(intent);
	}

	public static void startAppWindowAlertSettings(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			startAppSettings(activity);
			return;
		}
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
				Uri.parse("package:" + activity.getPackageName()));
		activity.startActivity(intent);
	}
}
