/*
 * A full-screen progress indicator driven by EventBus. It registers in onCreate and unregisters in
 * onDestroy, shows a ProgressView built from the AppDialogMessage in the intent, and closes only
 * when a TYPE_PROGRESS_DISMISS event arrives, because Back is blocked.
 */
package com.cylatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cylatra.entity.AppDialogMessage;
import com.cylatra.entity.EventBusObject;
import com.cylatra.entity.EventBusType;
import com.cylatra.view.ProgressView;
import com.netmeetingsdk.R;

import de.greenrobot.event.EventBus;

public class AppProgressDialog extends Activity{
    private TextView mTitle ;//标题
    private AppDialogMessage mMessage ;

    private ProgressView mProgressView ;//进度条动画
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_dialog_progress_activity);
        EventBus.getDefault().register(this);
        // initData must run first, since initView reads mMessage, and the intent must carry
        // "INTENT_PROGRESS_DATA".
        initData();
        initView() ;

    }


    private void initView() {
        mProgressView = new ProgressView(this);
        mProgressView.showProgress(mMessage.getMessage(),mMessage.isCancel());

    }

    private void initData() {
        Intent intent = getIntent();
        mMessage = intent.getParcelableExtra("INTENT_PROGRESS_DATA");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            return false;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Delivered on the main thread by greenrobot EventBus's method-name convention; every other
     * event type is ignored.
     */
    public void onEventMainThread(EventBusObject obj){
        switch (obj.getType()) {
            case EventBusType.ProgressListener.TYPE_PROGRESS_DISMISS:
                goBack();
                break;
        }
    }

    private void goBack() {
        // The view is dismissed before the activity finishes.
        mProgressView.dismissProgress();
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
