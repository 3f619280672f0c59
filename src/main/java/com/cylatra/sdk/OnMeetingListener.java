/*
 * Callback the host app implements to learn when the meeting UI exits.
 */
package com.cylatra.sdk;

import android.app.Activity;

public interface OnMeetingListener {
	/**退出，传回当前的activity实例*/
    void onExit(Activity ac);
}
