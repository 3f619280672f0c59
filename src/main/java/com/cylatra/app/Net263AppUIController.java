/*
 * Supplies the app's navigation for the SDK's UI hooks. Leaving a room, returning to the splash
 * step and forcing re-login each start one of two join screens with FLAG_ACTIVITY_CLEAR_TOP, so an
 * existing instance is reused and the activities above it are closed.
 */
package com.cylatra.app;

import android.app.Activity;
import android.content.Intent;

import com.cylatra.activity.JoinSelectActivity;
import com.cylatra.activity.JoinWatchWordActivity;
import com.cylatra.sdk.SdkUIController;

public class Net263AppUIController extends SdkUIController {

    @Override
    public void onRoomLeaveActivity(Activity activity,boolean joinMeeting) {
        Intent intent;
        // joinMeeting picks the join-selection screen; otherwise the watchword screen is opened.
        if(joinMeeting){
            intent = new Intent(activity,JoinSelectActivity.class);
        }else {
            intent = new Intent(activity,JoinWatchWordActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public boolean isFrameWork() {
        return false;
    }

    @Override
    public void skipToSplashActivity(Activity activity) {
        Intent intent = new Intent(activity,JoinSelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 跳转到首页重新登录
     */
    @Override
    public void skipToReLoginWatchActivity(Activity activity) {
        Intent intent = new Intent(activity, JoinSelectActivity.class);
        // Adding CLEAR_TASK with NEW_TASK drops the whole back stack rather than only what sits
        // above the target, and the fromShortUrl extra is set to true for the join screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromShortUrl", true);
        activity.startActivity(intent);
    }

}
