/*
 * Turns each connectivity broadcast into one listener callback. The owner registers the receiver
 * with the intent filter from getFilter and sets a listener, and onReceive then looks up the
 * active network and passes on its type.
 */
package com.cylatra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports each connectivity change with the class of the active network (a
 * ConnectivityManager.TYPE_* value, -1 when there is none).
 */
public class ConnectionReceiver extends BroadcastReceiver {

	public interface OnNetSwitchListener {
		void onSwitchMobile(int netClass);
	}

	private OnNetSwitchListener mListener;

	public void setOnNetSwitchListener(OnNetSwitchListener listener) {
		mListener = listener;
	}

	public IntentFilter getFilter() {
		return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Until setOnNetSwitchListener has run, broadcasts are dropped without querying the
		// connectivity service.
		if (mListener == null) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service, no active network and a network that is present but not connected all
		// end as -1.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		mListener.onSwitchMobile(info != null && info.isConnected() ? info.getType() : -1);
	}
}
