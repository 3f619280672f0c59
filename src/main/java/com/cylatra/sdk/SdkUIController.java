/*
 * Routes the meeting UI's leave, splash and re-login navigation hooks to one exit callback, which
 * receives the current activity through the registered OnMeetingListener. Built with no listener,
 * every hook does nothing.
 */
package com.cylatra.sdk;

import android.app.Activity;

public class SdkUIController {



    public SdkUIController() {

    }

    public boolean isFrameWork() {
        return true;
    }

    public void onRoomLeaveActivity(Activity activity, boolean joinMeeting) {
        onLeaveUI(activity);
    }

    public void skipToSplashActivity(Activity activity) {
        onLeaveUI(activity);
    }


    public void skipToReLoginWatchActivity(Activity activity) {
        onLeaveUI(activity);
    }


    private void onLeaveUI(Activity activity){
        if (listener != null){
            listener.onExit(activity);
        }
    }





    private OnMeetingListener listener;

    public SdkUIController( OnMeetingListener listener){
        this.listener = listener;
    }

}
