/*
 * Edits the server address and port used for connections. onCreate first fills both fields with
 * the ConfigApp defaults through setServerAddress, then replaces each one with its stored value
 * when that value is not empty. Confirm saves the trimmed text of both fields to SharePreferences.
 * The default button reloads the application config and refills the fields, but nothing is saved
 * until confirm is pressed.
 */
package com.cylatra.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cylatra.app.ConfigApp;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.app.SharePreferences;
import com.cylatra.utils.GenseeUtils;
import com.cylatra.utils.LogUtils;
import com.netmeetingsdk.R;

/** 服务器地址设置界面 */
public class ServerAddressSettingActivity extends BaseActivity implements
		View.OnClickListener {
	EditText serverIp;
	EditText serverPort;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.server_address);

		findViewById(R.id.btnback).setOnClickListener(this);
		findViewById(R.id.btnright).setOnClickListener(this);

		serverIp = (EditText) findViewById(R.id.serverIp);
		serverIp.requestFocus();
		serverPort = (EditText) findViewById(R.id.port);

		// Defaults are written first, so a field whose stored value is empty still shows the
		// default.
		setServerAddress();

		String serverIpString = SharePreferences.getIns().getDomain_CylaTra();
		String serverPortString = SharePreferences.getIns().getPort_CylaTra();

		if (!TextUtils.isEmpty(serverPortString)) {
			serverPort.setText(serverPortString);
		}
		if (!TextUtils.isEmpty(serverIpString)) {
			serverIp.setText(serverIpString);
		}
		// 设置光标位于末尾
		if (!TextUtils.isEmpty(serverIp.getText().toString())) {
			serverIp.setSelection(serverIp.length());
		}
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard so it appears for the focused address field.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		View address_setting_default = findViewById(R.id.address_setting_default);
		address_setting_default.setClickable(true);
		address_setting_default.setOnClickListener(this);

		Log(TAG, "onCreate input ip:[" + serverIp.getText().toString() + "]");
		Log(TAG,
				"onCreate input port:[" + serverPort.getText().toString() + "]");

	}

	private void goBack() {
		GenseeUtils.hideSoftInputmethod(this);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.btnright) {
			Log(TAG, "input ip:[" + serverIp.getText().toString() + "]");
			Log(TAG, "input port:[" + serverPort.getText().toString() + "]");

			// Saves the trimmed text exactly as typed, an empty string included.
			SharePreferences.getIns().putDomain_CylaTra(serverIp.getText().toString().trim());
			SharePreferences.getIns().putPort_CylaTra(serverPort.getText().toString().trim());

			goBack();
		} else if (i == R.id.btnback) {
			goBack();
		} else if (i == R.id.address_setting_default) {
			// Calls the application's loadConfig and then refills both fields from ConfigApp.
			NetMettingApplication.getInstance().loadConfig();
			setServerAddress();
			// 设置光标位于末尾
			if (serverPort.isFocusable()) {
				serverPort.setSelection(serverPort.length());
			}

		}
	}

	private void setServerAddress() {
		String ip = ConfigApp.ADDRESS_SERVER;
		if (ip.contains("https://")) {
			ip = ip.substring("https://".length());
		}
		serverIp.setText(ip);
		serverPort.setText(ConfigApp.ADDRESS_SERVER_PORT);
		// 设置光标位于末尾
		serverIp.setSelection(serverIp.length());
	}

	private void Log(String tag, String msg) {
		LogUtils.i(tag, msg);
	}
}
