/*
 * Shows the info screen, whose help, about and server address entries each open another activity,
 * and hosts an UpdateView on the same root view. Update failure, completion and progress arrive as
 * bus events that onEventMainThread forwards to that UpdateView; registration in onCreate and
 * unregistration in onDestroy bound when they are received.
 */
package com.cylatra.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cylatra.entity.EventBusObject;
import com.cylatra.entity.EventBusType;
import com.cylatra.utils.GenseeUtils;
import com.cylatra.utils.StringUtil;
import com.cylatra.view.UpdateView;
import com.netmeetingsdk.R;

import de.greenrobot.event.EventBus;

/**
 * 帮助，关于，服务器地址设置界面
 */
public class InfoActivity extends BaseActivity implements
		View.OnClickListener {
	private View mView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		EventBus.getDefault().register(this);
		// Inflated and kept so that UpdateView receives the same root view that is displayed.
		mView = View.inflate(this, R.layout.info, null);
		setContentView(mView);
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.info);

		findViewById(R.id.btnback).setOnClickListener(this);
		findViewById(R.id.helpLayout).setOnClickListener(this);
		findViewById(R.id.aboutLayout).setOnClickListener(this);
		findViewById(R.id.addrLayout).setOnClickListener(this);
		initUpdateView();
	}

	private UpdateView mUpdateView;
	private void initUpdateView() {
		mUpdateView = new UpdateView(this,mView);
	}

	private void goBack() {
		// Sets the inherited mTopAnimFlag before finishing.
		mTopAnimFlag = true;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back runs goBack and still passes the key to the superclass, as other keys do.
		case KeyEvent.KEYCODE_BACK:
			goBack();
			return super.onKeyDown(keyCode, event);

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.aboutLayout) {
			Bundle bundle = new Bundle();
			// The about text is a format string filled in with the current year.
			bundle.putString("title",getResources().getString(R.string.about));
			bundle.putString(
					"text",
					String.format(
							getResources().getString(R.string.about_text),
							GenseeUtils.getCurrentYear()));
			startIntent(TextActivity.class, bundle);

		} else if (i == R.id.helpLayout) {
			Bundle bundle = new Bundle();
			bundle.putString("title",getResources().getString(R.string.help));
			// Chinese-language devices get the Chinese help page and all others the English one;
			// the browser is told not to keep the screen on.
			if (StringUtil.isChineseLanguage()) {
				bundle.putString("url",
						getResources().getString(R.string.help_browser_url));
			} else {
				bundle.putString("url", getResources().getString(
						R.string.help_browser_url_en));
			}
			bundle.putBoolean("isKeepScreenOn",false);
			startIntent(EmSelfBrowserActivity.class, bundle);
		} else if (i == R.id.addrLayout) {
			startIntent(ServerAddressSettingActivity.class);
		} else if (i == R.id.btnback) {
			goBack();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(EventBusObject obj){
		switch (obj.getType()){
			// A failed update makes UpdateView run its initUpdateView.
			case EventBusType.OnUpdateListener.TYPE_UPDATE_FAIL:
				mUpdateView.initUpdateView();
				break;
			case EventBusType.OnUpdateListener.TYPE_UPDATE_COMPLETE:
				mUpdateView.setPercentTips(getString(R.string.update_has_download_install_tips));
				break;
			case EventBusType.OnUpdateListener.TYPE_UPDATE_PERCENT:
				// The payload is cast to Integer and appended with a percent sign, so 42 shows the
				// downloading text followed by "42%".
				Integer percent = (Integer) obj.getObj();
				String checkingTips = getResources().getString(R.string.update_down_loading_app);
				checkingTips = checkingTips + percent + "%";
				mUpdateView.setPercentTips(checkingTips);
				break;
		}
	}
}
