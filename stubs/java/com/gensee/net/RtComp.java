/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Holder of the init callback interface that RtSdk.initWithLaunchCode answers (onInit).
 */
package com.gensee.net;

import android.content.Context;

import com.gensee.common.ServiceType;

public class RtComp {

	public interface Callback {

		public ServiceType getServiceType();

		public void onInit(boolean b);

		public void onErr(int errorCode);

		public void onNetworkBandwidth(int arg0, int arg1);

		public void onNetworkReport(byte arg0);

		public void OnUpgradeNotify(String s);

		public void onJoin(boolean b);

		public void onSettingSet(String arg0, int arg1);

		public void onSettingSet(String arg0, String arg1);

		public int onSettingQuery(String arg0, int arg1);

		public String onSettingQuery(String arg0);

		public Context onGetContext();
	}
}
