/*
 * Queues EventBus messages for later delivery through a lazily created singleton. Messages are
 * accepted only between a call to init and the next clearData, and sendEventBusMsg posts every
 * queued message to the default EventBus in the order it was added. Sending leaves the queue
 * intact, so only clearData empties it.
 */
package com.cylatra.holder;

import com.cylatra.entity.EventBusObject;
import com.cylatra.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * EventBus单例，用于延时发送EventBus
 */
public class EventBusDelayInstance {

	private static EventBusDelayInstance instance = null;
	private boolean isInitialized = false;
	private List<EventBusObject> mList = new ArrayList<EventBusObject>();
	private final static String TAG = "EventBusDelayInstance";

	private EventBusDelayInstance(){
	}

	public static EventBusDelayInstance getInstance() {
		if(instance == null){
			synchronized(EventBusDelayInstance.class){
				if(instance == null)
					instance = new EventBusDelayInstance();
			}
		}
		return instance;
	}
	
	/**
	 * 添加EventBus message
	 * @param type
	 * @param str
	 * @param obj
	 */
	public void addEventMsg(int type, String str, Object obj) {
		// While not initialized, which is the state at creation and after clearData, the message
		// is dropped without any notice.
		if (isInitialized) {
			EventBusObject eventMsg = new EventBusObject();
			eventMsg.setType(type);
			eventMsg.setStrInfo(str);
			eventMsg.setObj(obj);
			mList.add(eventMsg);
			Log("addEventMsg...");
		}
	}

	/**
	 * 发送List中的EventBus配置信息
	 */
	public void sendEventBusMsg(){
		// Posts in insertion order and does not remove anything, so each later call posts the same
		// messages again.
		for (int i=0; i<mList.size(); i++) {
			EventBusObject msg = mList.get(i);
			EventBus.getDefault().post(msg);
		}
		Log("sendEventBusMsg...mList.size : " + mList.size());
	}
	
	public void clearData(){
		isInitialized = false;
		mList.clear();
		Log("clearData...");
	}
	
	public void init(){
		isInitialized = true;
		Log("回复状态...");
	}
	
	private void Log(String str){
		LogUtils.i(TAG, str);
	}
}
