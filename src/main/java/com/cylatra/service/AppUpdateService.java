/*
 * IntentService whose only work, on its background worker thread, is obtaining the AppUpdateEvent
 * singleton for each intent it receives.
 */
package com.cylatra.service;

import android.app.IntentService;
import android.content.Intent;

import com.cylatra.holder.AppUpdateEvent;

public class AppUpdateService extends IntentService {

    private static final String TAG = "AppUpdateService";

    public AppUpdateService() {
        super("AppUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppUpdateEvent.getInstance();
    }


}
