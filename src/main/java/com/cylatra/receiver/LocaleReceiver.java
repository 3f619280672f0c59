package com.cylatra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylatra.utils.LogUtils;

import java.util.Locale;

/**
 * Notes a change of the system language. The texts that depend on it (StringUtil.isChineseLanguage)
 * read the current locale each time, so nothing is kept to refresh.
 */
public class LocaleReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.i("LocaleReceiver", "locale changed : " + Locale.getDefault());
	}
}
