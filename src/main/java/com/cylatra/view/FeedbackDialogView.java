/*
 * Helper for the feedback flow. It can post a request to show a feedback dialog through the SDK
 * event bus, open the feedback activity, or start the upload service, each from a caller-supplied
 * Context.
 */
package com.cylatra.view;

import android.content.Context;
import android.content.Intent;

import com.cylatra.activity.FeedbackProblemActivity;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.AppDialogMessage;
import com.cylatra.entity.EventBusType;
import com.cylatra.service.UploadServices;
import com.cylatra.utils.LogUtils;
import com.netmeetingsdk.R;

/**
 * 反馈弹框
 */
public class FeedbackDialogView {

	private static final String TAG = "FeedbackDialogView";

	/**
	 * 生成反馈弹框消息并发送
	 * 
	 * @param mContext
	 */
	public void createMsg(Context mContext){
		AppDialogMessage msg = new AppDialogMessage();
		msg.setTitle(mContext.getString(R.string.feedback_dialog_title));
		msg.setMessage(mContext.getString(R.string.feedback_dialog_msg));
		msg.setPositiveStr(mContext.getString(R.string.feedback_dialog_next_time));
		msg.setNegativeStr(mContext.getString(R.string.feedback_dialog_immediate));
		// The receiver of TYPE_APP_DIALOG_SHOW tells the feedback dialog apart by this type
		// string. This method shows nothing itself.
		msg.setType("APP_DIALOG_FEED_BACK_SPLASH_TYPE");
		RtSDKLive.getInstance().sendEventBusMessage(EventBusType.AppDialogType.TYPE_APP_DIALOG_SHOW, null, msg);
	}

	/**
	 * 启动反馈问题activity
	 * 
	 * @param mContext
	 */
	public void startActivity(Context mContext){
		Intent intent = new Intent(mContext, FeedbackProblemActivity.class);
		// This flag is needed when mContext is not an Activity, such as an application or service
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * 启动上传service
	 * 
	 * @param mContext
	 */
	public void startUploadService(Context mContext){
		Intent intent = new Intent(mContext, UploadServices.class);
		// The feedback_message extra is present but empty.
		intent.putExtra("feedback_message", "");
		mContext.startService(intent);
		Log("startUploadService ..");
	}
	
	private void Log(String log) {
		// Logs go through LogUtils under this class's TAG.
		LogUtils.i(TAG, log);
	}
}
