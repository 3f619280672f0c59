/*
 * A settings menu screen: each row opens another activity through BaseActivity's startIntent. The
 * help row is hidden in framework mode; otherwise it opens EmSelfBrowserActivity with a title and
 * a help URL chosen by the device language. The back button and the back key both go through
 * goBack.
 */
package com.cylatra.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.cylatra.app.NetMettingApplication;
import com.cylatra.utils.StringUtil;
import com.netmeetingsdk.R;

public class MoreActivity extends BaseActivity implements View.OnClickListener{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		findViewById(R.id.btnback).setOnClickListener(this);
        View help = findViewById(R.id.helpLayout);
        help.setOnClickListener(this);
        if (NetMettingApplication.getInstance().getSdkUIController().isFrameWork()) {
            help.setVisibility(View.GONE);
        }
		findViewById(R.id.changeNameLayout).setOnClickListener(this);
		findViewById(R.id.netLayout).setOnClickListener(this);
		findViewById(R.id.feedback_layout).setOnClickListener(this);
		findViewById(R.id.video_setting_layout).setOnClickListener(this);
	}
	
	/**
	 * Sets the inherited mTopAnimFlag before finishing, so leaving by button or by key behaves the
	 * same way.
	 */
	private void goBack() {
		mTopAnimFlag = true;
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.changeNameLayout) {
			startIntent(NameChangeActivity.class);

		} else if (i == R.id.helpLayout) {
			// The browser screen receives its title and URL through this bundle, with the Chinese
			// or English help URL chosen by the device language.
			Bundle bundle = new Bundle();
			bundle.putString("title", getResources().getString(R.string.help));
			if (StringUtil.isChineseLanguage()) {
				bundle.putString("url", getResources().getString(
						R.string.help_browser_url));
			} else {
				bundle.putString("url", getResources().getString(
						R.string.help_browser_url_en));
			}

			startIntent(EmSelfBrowserActivity.class, bundle);
		} else if (i == R.id.netLayout) {

			startIntent(NetworkSelectActivity.class);

		} else if (i == R.id.btnback) {
			goBack();
		} else if (i == R.id.feedback_layout) {

			startIntent(FeedbackProblemActivity.class);

		} else if (i == R.id.video_setting_layout) {
			startIntent(VideoSettingActivity.class);
		}
	}
}
