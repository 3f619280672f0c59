/*
 * Reports wired headset state. checkOn queries AudioManager once and returns whether a wired
 * headset is connected. register and unRegister attach and detach a receiver for headset plug
 * broadcasts, and that receiver only logs whether the "state" extra is 0 (unplugged) or 1
 * (plugged).
 */
package com.cylatra.holder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

public class HeadSetEvent {

	private static final String TAG = "HeadSetEvent";
	
	private final static String ACTION_HEAD_SET = Intent.ACTION_HEADSET_PLUG;
	
	private Context mContext;
	private HeadSetPlugBroadcastReceiver mReceiver;
	
	public HeadSetEvent(Context context){
		this.mContext = context;
	}
	
	/**
	 * 检测扬声器及有线耳机状态，返回是否插入有线耳机
	 */
	public boolean checkOn(){
		AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// The speakerphone state is read only for the log; it does not affect the result.
		boolean isSpeakerphoneOn = am.isSpeakerphoneOn();
		boolean isHeadSetOn = am.isWiredHeadsetOn();
		L("speakerphoneOn : "+isSpeakerphoneOn+"     headsetOn : "+isHeadSetOn);
		return isHeadSetOn;
	}
	
	/**
	 * 注册耳机插入变化监听
	 */
	public void register(){
		mReceiver = new HeadSetPlugBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_HEAD_SET);
		// The receiver is bound to mContext, and unRegister unregisters it through the same
		// context.
		mContext.registerReceiver(mReceiver, intentFilter);
	}
	
	/**
	 * 注销耳机插入变化监听
	 */
	public void unRegister(){
		// Does nothing if register was never called.
		if(mReceiver != null){
			mContext.unregisterReceiver(mReceiver);
		}
	}
	
	/**
	 * 广播接收耳机插入事件
	 */
	private class HeadSetPlugBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without a "state" extra are ignored, and state values other than 0 or 1 log
			// nothing.
			if(intent!=null && ACTION_HEAD_SET.equals(intent.getAction()) && intent.hasExtra("state"))
			{	
				if (0 == intent.getIntExtra("state", 0)) { 
					L("耳机未插入....");
				} else if (1 == intent.getIntExtra("state", 0)) { 
					L("耳机已插入------");
				}
			}
		}
	}
	
	private void L(String str){
		Log.i(TAG, str);
	}
}
