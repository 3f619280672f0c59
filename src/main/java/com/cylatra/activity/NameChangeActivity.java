/*
 * Lets the user change their display name in the current room. The field is prefilled with the
 * stored nickname and the keyboard is shown. On confirm it checks the network and requires a
 * non-blank name, then asks RtSdk to rename the user's own entry. The stored nickname is updated
 * only in the rename callback when it reports success. The screen closes at once, without waiting
 * for that callback.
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

import com.gensee.room.RtSdk;
import com.gensee.taskret.OnTaskRet;
import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.cylatra.utils.GenseeUtils;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.ToastUtils;
import com.netmeetingsdk.R;

public class NameChangeActivity extends BaseActivity implements View.OnClickListener {
	EditText nameText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.name_change);
		findViewById(R.id.btnback).setOnClickListener(this);
		findViewById(R.id.btnright).setOnClickListener(this);
		findViewById(R.id.input_name_clear_iv).setOnClickListener(this);
		nameText = (EditText) findViewById(R.id.name);
		nameText.requestFocus();
		String loginNickString = SharePreferences.getIns().getLoginNick();
		
		if (!TextUtils.isEmpty(loginNickString)){
			// When the stored nickname is not empty it is placed in the field and the cursor is
			// moved to the end, so typing continues after the existing text.
			nameText.setText(loginNickString);
			// 设置光标位于末尾
			nameText.setSelection(loginNickString.length());
		} else {
			nameText.setText("");
		}
		
		// Toggles the soft keyboard so it appears for the field that was just given focus.
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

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
			// 检查网络是否可用
			if (!GenseeUtils.isNetEnableTips(this)) {
				return;
			}
			/** 判断用户是否输入姓名 */
			if (TextUtils.isEmpty(nameText.getText().toString().trim())) {
				ToastUtils.showCommonToast(getString(R.string.join_name_tip));
				return;
			}
			if (!TextUtils.isEmpty(nameText.getText())) {
				RtSdk mRtSdk = RtSDKLive.getInstance().getRtSDK();
				// The rename targets the user's own id from getSelfUserInfo. The callback reads
				// nameText again when it runs, rather than using the text captured at click time.
				mRtSdk.roomRename(mRtSdk.getSelfUserInfo().getId(), nameText
						.getText().toString().trim(), new OnTaskRet() {
					@Override
					public void onTaskRet(boolean ret, int retCode, String retMsg) {
						if (ret)
							SharePreferences.getIns().putLoginNick(
									nameText.getText().toString().trim());
					}
				});
			}
			// Runs immediately after the rename request is sent, so the screen may close before
			// the result arrives.
			goBack();

			Log(TAG, "name : " + nameText.getText());
		} else if (i == R.id.btnback) {
			goBack();
		} else if (i == R.id.input_name_clear_iv) {
			// Clears the field without saving anything.
			nameText.setText("");
		}
	}
	
	private void Log(String tag, String msg) {
		LogUtils.i(tag, msg);
	}
}
