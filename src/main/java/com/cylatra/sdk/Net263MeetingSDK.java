/*
 * Entry point for embedding the meeting client. init hands the application context to the
 * NetMettingApplication singleton. join writes the server and login details into SharePreferences
 * and opens LoginLoadingActivityEx. setOnMeetingListener registers an exit callback by wrapping it
 * in an SdkUIController.
 */
package com.cylatra.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cylatra.activity.LoginLoadingActivityEx;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.app.SharePreferences;

public class Net263MeetingSDK {


	public static void init(Context applicationContext){
		NetMettingApplication.getInstance().init(applicationContext);
	}


	public void join(Activity context, String domain, String port,
					 String nickName, String pwd) {
		// 开始登陆拉起互动
		
		SharePreferences.getIns().putDomain_CylaTra(domain);
		
		// Domain and port are the values LoginRequest and LoginHttpsRequest read back in
		// getServerAddress; if either is empty, they fall back to ConfigApp's server address.
		SharePreferences.getIns().putPort_CylaTra(port);
		
		SharePreferences.getIns().putLoginNick(nickName);
		
		SharePreferences.getIns().putLoginPass(pwd);

		// Each join resets the stored all-mute flag to false, so it starts cleared for every
		// meeting.
		SharePreferences.getIns().putAllMuteData(false);
		
		context.startActivity(new Intent(context.getApplicationContext(), LoginLoadingActivityEx.class));
	}

	public void setOnMeetingListener(OnMeetingListener listener){
		NetMettingApplication.getInstance().setSdkUIController(new SdkUIController(listener));
	}
}
