package com.cylatra.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.cylatra.activity.JoinSelectActivity;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.AppDialogMessage;
import com.cylatra.entity.EventBusType;
import com.cylatra.utils.DecryptUtils;
import com.cylatra.utils.LogUtils;
import com.netmeetingsdk.R;

import java.net.URLDecoder;

import org.json.JSONObject;

public class FromBrowsEvent {

	private final static String TAG = "FromBrowsEvent";
	/**
	 * 接收浏览器传递过来的intent数据,处理intent数据
	 * @param context
	 * @param intent
	 */
	public boolean fromBrowsIntentData(Context context, Intent intent){
		boolean isIntent = true;

		if(intent != null && (intent == null || intent.getData() != null)){
			Log(TAG,"FromBrowsEvent fromBrowsIntentData from web browse...");
			boolean mIsUserInfo = false;
			Uri mWebUri = intent.getData();
			Log(TAG,"Short link Uri : "+mWebUri.toString());
			if(mWebUri != null){
				try {
					String mScheme = mWebUri.getScheme();
					String mUri = mWebUri.toString();
					if(mScheme != null && mUri != null && mUri.length() == (mScheme.length()+3)){
						/**来自系统空间入口*/
						Intent i = new Intent(context, JoinSelectActivity.class);
						context.startActivity(i);
						((Activity)context).finish();
						isIntent = false;
					}else{
						String mParams = mWebUri.getHost();

						// The host part of the link carries the whole encoded payload.
						String mAfterDec = DecryptUtils.getFromBase64(mParams);//BASE64解密
						if(TextUtils.isEmpty(mAfterDec)){
							return mIsUserInfo;
						}
						String split[] = mAfterDec.split("%%");
						// Exactly three parts are required, but only the first two are used: the
						// key and the encrypted value.
						if(split.length != 3){
							return mIsUserInfo;
						}
						String key = split[0];
						String value = split[1];
						String realParam = DecryptUtils.decrypt(value, key);
						JSONObject jsonObject = new JSONObject(realParam);
						Log(TAG,"meetingParams : " + realParam+"    json : "+jsonObject.toString());
						
						String userName = "";
						if(jsonObject.has("username")){
							userName = jsonObject.get("username").toString();
							/**进行URL解码*/
							userName = URLDecoder.decode(userName, "utf-8");
							
							// "SortUrlLogin" counts as no name, like an empty one. An existing
							// nickname is kept, and the device model is used only when none is
							// stored.
							if(TextUtils.isEmpty(userName) || "SortUrlLogin".equals(userName)){
								if(TextUtils.isEmpty(SharePreferences.getIns().getLoginNick())){
									SharePreferences.getIns().putLoginNick(Build.MODEL);
								}
							}else{
								SharePreferences.getIns().putLoginNick(userName);
							}
						}else{
							if(TextUtils.isEmpty(SharePreferences.getIns().getLoginNick())){
								SharePreferences.getIns().putLoginNick(Build.MODEL);
							}
						}
						
						String pCode = "";
						if(jsonObject.has("pCode")){
							pCode = jsonObject.get("pCode").toString();
						}
						// Defaults to "0" when the JSON has no type.
						String type = "0";
						if(jsonObject.has("type")){
							type = jsonObject.get("type").toString();
						}
						// This call may finish the activity and store pCode as the login pass.
						isIntent = checkCurrentStatus(context,pCode,type,userName);
						
						/**未在参会且没有传递有效username时，发送入会事件*/
						if(!NetMettingApplication.getInstance().isSessionBroadcasting() && (TextUtils.isEmpty(userName) || "SortUrlLogin".equals(userName))){
							RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnRequestShortUrl.TYPE_SHORT_URL_NO_NAME, null, null);
							LogUtils.i(TAG, "userName is null or SortUrlLogin...");
							isIntent = false;
						}
					}
				} catch (Exception e) {
					// Any decoding, decryption or JSON failure returns true.
					isIntent = true;
					e.printStackTrace();
				}
			}
		}
		
		return isIntent;
	}
	
	/**
	 * 检测当前状态
	 * @param context
	 * @param pCode
	 * @param type
	 * @param pName
	 * @return
	 */
	public static boolean checkCurrentStatus(Context context,String pCode,String type,String pName){
		boolean result = false;
		
		// While a session is broadcasting, a pCode equal to the stored login pass just finishes
		// the activity. Any other pCode shows a confirm dialog carrying pCode and pName, posts the
		// in-meeting event, and then finishes.
		if(NetMettingApplication.getInstance().isSessionBroadcasting()){
			
			if(!TextUtils.isEmpty(pCode) && (pCode.equals(SharePreferences.getIns().getLoginPass()))){
				result = false;
				((Activity)context).finish();
			}else{
				AppDialogMessage msg = new AppDialogMessage();
				msg.setMessage(context.getString(R.string.person_is_transform_meeting));
				msg.setNegativeStr(context.getString(R.string.cancel));
				msg.setPositiveStr(context.getString(R.string.ok));
				msg.setType("APP_DIALOG_FROM_BROWS_JOIN_ANOTHER_SESSION");
				msg.setpCode(pCode);
				msg.setpName(pName);
				RtSDKLive.getInstance().sendEventBusMessage(EventBusType.AppDialogType.TYPE_APP_DIALOG_SHOW, null, msg);
				
				RtSDKLive.getInstance().sendEventBusMessage(EventBusType.BrowsListener.TYPE_IN_MEETING_DIALOG, null, null);
				result = false;
				((Activity)context).finish();
				Log(TAG,"session broadcasting... in another session");
			}
		}else{
			// When no session is running, the pCode is stored as the login pass so the join can
			// use it. True is the only outcome that leaves the activity open.
			SharePreferences.getIns().putLoginPass(pCode);
			result = true;
		}
		
		return result;
	}
	
	private static void Log(String tag,String log){
		LogUtils.i(tag, log);
	}
}
