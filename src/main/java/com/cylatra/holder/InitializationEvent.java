/*
 * An eagerly created singleton that applies default room settings. initChatValue turns public chat
 * on through roomSetData only when the host is logged in. initReconnecting resets the isLod flag
 * to false, and callers share that flag through isLod and setLod.
 */
package com.cylatra.holder;

import com.gensee.room.RtSdk;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.base.RtSDKLive;
import com.cylatra.utils.LogUtils;

/**
 * 服务器某些参数初始化或默认配置
 *
 */
public class InitializationEvent {

	private final static String TAG = "InitializationEvent";

	private static final InitializationEvent instance = new InitializationEvent();

	private InitializationEvent() {
	}

	public static InitializationEvent getInstance() {
		return instance;
	}
	


	/**
	 * 初始化聊天值
	 */
	public void initChatValue() {
		RtSdk mRtSdk = RtSDKLive.getInstance().getRtSDK();
		/** 主持人登录时默认开启公共聊天 */
		if (NetMettingApplication.getInstance().isHostLogin()) {
			// The value 1L turns public chat on. For a non-host login no call is made, so the
			// room's current value stays as it is.
			mRtSdk.roomSetData(RtSDKLive.KEY_ENABLE_PUBLIC_CHAT, 1L, null);
			L("initChatValue " + RtSDKLive.KEY_ENABLE_PUBLIC_CHAT+" : "+"1");
		}
	}

	/** 初始化重连接值 */
	private boolean isLod;

	public void initReconnecting() {
		setLod(false);
	}

	public boolean isLod() {
		return isLod;
	}

	public void setLod(boolean isLod) {
		this.isLod = isLod;
	}

	private void L(String str) {
		LogUtils.i(TAG, str);
	}
	
}
