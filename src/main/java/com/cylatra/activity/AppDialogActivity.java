/*
 * A dialog-styled screen that reads an AppDialogMessage from the launching intent, fills the
 * title, message and two buttons, and hides any of them whose text is empty. The message's type
 * string is mapped once to mFinishType in initData. Clicks then pass through onClick and
 * doFinishedClick into doPositiveEvent or doNegativeEvent, and each of those switches on
 * mFinishType to decide whether to close, jump to the splash screen, post events, install an
 * update or open settings. The Back key is kept from the default handler, so the buttons are the
 * way to leave. initView must run before initData, because initData writes into the views it
 * finds.
 */
package com.cylatra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.room.RtSdk;
import com.cylatra.app.ActivityManager;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.AppDialogMessage;
import com.cylatra.entity.EventBusType;
import com.cylatra.holder.AppUpdateEvent;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.PermissionUtils;
import com.cylatra.view.FeedbackDialogView;
import com.netmeetingsdk.R;

public class AppDialogActivity extends Activity implements View.OnClickListener{
    private TextView mTitle ;//标题
    private RelativeLayout mContentLayout;

    private TextView mMessage ;//提示信息

    private View mBottomLine;

    private Button mPositiveButton;

    private View mBottomCenterLine;

    private Button mNegativeButton;

    /**
     * Stays 0 when the type string matches none of the known values; neither switch has a case for
     * 0, so both buttons then do nothing.
     */
    private int mFinishType ;
    private static final int TYPE_ROOM_VIDEO_FINISHED = 1;
    private static final int TYPE_ROOM_VIDEO_COMMON = 2;
    private static final int TYPE_COMMON_POSITION = 3;
    private static final int TYPE_FROM_BROWS_ANOTHER_SESSION = 4;
    /**
     * These two values say which button was pressed; they are a separate set from the dialog kinds
     * declared around them.
     */
    private static final int TYPE_POSITIVE = 10;
    private static final int TYPE_NEGATIVE = 11;
    private static final int TYPE_IN_MEETING = 12;
    private static final int TYPE_FEED_BACK_DIALOG = 13;
    private static final int TYPE_UPDATE_DIALOG = 14;
    private static final int TYPE_PERMISSION_DIALOG = 15;

    private final static String TAG = AppDialogActivity.class.getSimpleName();

    /**
     * Both are copied from the message. pCode is stored as the login code in the browser-join
     * case, and in the permission case the value "0" picks the overlay-window settings screen
     * instead of the app settings screen.
     */
    private String pCode;
    private String pName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);

        // The order matters: the layout is set first, then the views are found, then initData
        // fills them.
        initView();
        initData();
    }

    /**
     * 获取控件
     */
    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mContentLayout = (RelativeLayout) findViewById(R.id.content);
        mMessage = (TextView) findViewById(R.id.message);
        mBottomLine = findViewById(R.id.iv_bottom);
        mPositiveButton = (Button) findViewById(R.id.positiveButton);
        mBottomCenterLine = findViewById(R.id.iv_bottom_center);
        mNegativeButton = (Button) findViewById(R.id.negativeButton);

        mPositiveButton.setOnClickListener(this);
        mNegativeButton.setOnClickListener(this);


    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
         // msg is used without a null check, so every launching intent must carry this extra.
         AppDialogMessage msg = intent.getParcelableExtra("APP_DIALOG_MESSAGE");
        String mTitleStr = msg.getTitle();
        String mMessageStr = msg.getMessage();
        String mPositiveStr = msg.getPositiveStr();
        String mNegativeStr = msg.getNegativeStr();
         String type = msg.getType();

        this.pCode = msg.getpCode();
        this.pName = msg.getpName();

        //设置信息
        mMessage.setText(mMessageStr);

        //设置标题
        if (TextUtils.isEmpty(mTitleStr)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setText(mTitleStr);
        }

        //设置确认按钮
        if (TextUtils.isEmpty(mPositiveStr)) {
            mPositiveButton.setVisibility(View.GONE);
            // The centre divider sits between the two buttons, so it is hidden as soon as either
            // button is missing.
            mBottomCenterLine.setVisibility(View.GONE);
        } else {
            mPositiveButton.setText(mPositiveStr);
        }

        //设置取消按钮

        if (TextUtils.isEmpty(mNegativeStr)) {
            mNegativeButton.setVisibility(View.GONE);
            // This repeats the divider rule for a missing negative button; with only one button
            // left, no divider shows.
            mBottomCenterLine.setVisibility(View.GONE);
        } else {
            mNegativeButton.setText(mNegativeStr);
        }

        if (TextUtils.isEmpty(mMessageStr)) {
            mMessage.setVisibility(View.GONE);
        }

        // Each known type string maps to one dialog kind. For example "APP_PERMISSION_DIALOG"
        // gives TYPE_PERMISSION_DIALOG, which routes the negative button to a settings screen.
        if ("FINISHIMG_VIDEOIMG".equals(type)) {
            mFinishType = TYPE_ROOM_VIDEO_FINISHED;
        } else if ("DIALOG_COMMON".equals(type)) {
            mFinishType = TYPE_ROOM_VIDEO_COMMON;
        } else if ("UPDATE_CHECKING_LOADING".equals(type)) {
            mFinishType = TYPE_COMMON_POSITION;
        } else if ("APP_DIALOG_FROM_BROWS_JOIN_ANOTHER_SESSION".equals(type)) {
            // 来自于浏览器的跳转
            mFinishType = TYPE_FROM_BROWS_ANOTHER_SESSION;
        } else if ("APP_DIALOG_IN_MEETING".equals(type)) {
            mFinishType = TYPE_IN_MEETING;
        } else if ("APP_DIALOG_FEED_BACK_SPLASH_TYPE".equals(type)) {
            mFinishType = TYPE_FEED_BACK_DIALOG;
        } else if ("APP_UPDATE_DIALOG_TYPE_9".equals(type)) {
            //检查更新
            mFinishType = TYPE_UPDATE_DIALOG;
        } else if ("APP_PERMISSION_DIALOG".equals(type)) {
            //权限
            mFinishType = TYPE_PERMISSION_DIALOG;
        }
        Log(TAG,"getIntent-->AppDialogMessage-->msg : "+msg.toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.positiveButton) {
            // Both buttons share this listener and are told apart by view id.
            doFinishedClick(TYPE_POSITIVE);

        } else if (id == R.id.negativeButton) {
            doFinishedClick(TYPE_NEGATIVE);

        }
    }

    /**
     * 点击事件进入处理,进入session或者finish
     */
    private void doFinishedClick(int state) {

        if (state == TYPE_POSITIVE) {
            doPositiveEvent();
        } else if (state == TYPE_NEGATIVE) {
            doNegativeEvent();
        }
    }

    /**
     * 点击了 确定按钮
     */
    private void doPositiveEvent() {
        switch (mFinishType) {
            case TYPE_ROOM_VIDEO_FINISHED:
                skipToSplashActivity();
                break;
            case TYPE_ROOM_VIDEO_COMMON:
                finish();
                break;
            // For the update-checking kind, neither button has an action, so the dialog stays
            // open.
            case TYPE_COMMON_POSITION:
                break;
            // This posts the join-another-session event, stores pCode as the login code, then
            // requests the short-URL login before closing.
            case TYPE_FROM_BROWS_ANOTHER_SESSION:
                //来自于浏览器的跳转
                RtSDKLive.getInstance().sendEventBusMessage(EventBusType.BrowsListener.TYPE_JOIN_ANOTHER_SESSION,
                        null, null);

                SharePreferences.getIns().putLoginPass(pCode);//将登录码存储到本地
                // An empty pName or the marker "SortUrlLogin" selects the no-name request. For
                // example pName "Room A" sends TYPE_SHORT_URL_HAS_NAME instead.
                if (TextUtils.isEmpty(pName) || "SortUrlLogin".equals(pName)) {
                    RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnRequestShortUrl.TYPE_SHORT_URL_NO_NAME, null, null);
                } else {
                    RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnRequestShortUrl.TYPE_SHORT_URL_HAS_NAME, null,
                            null);
                }
                finish();
                break;
            case TYPE_IN_MEETING:
                finish();
                break;
            case TYPE_FEED_BACK_DIALOG:
                finish();
                break;
            case TYPE_UPDATE_DIALOG:
                finish();
                break;
            case TYPE_PERMISSION_DIALOG:
                finish();
                break;

        }
    }

    /**
     * 点击了 否定按钮
     */
    private void doNegativeEvent() {
        switch (mFinishType) {
            case TYPE_ROOM_VIDEO_FINISHED:
                skipToSplashActivity();
                break;
            case TYPE_ROOM_VIDEO_COMMON:
                finish();
                break;
            case TYPE_COMMON_POSITION:
                break;
            case TYPE_FROM_BROWS_ANOTHER_SESSION:
                finish();
                break;
            // For the in-meeting kind, the negative button does nothing and the dialog stays.
            case TYPE_IN_MEETING:
                break;
            // For the feedback kind, the negative button starts the upload service through a fresh
            // FeedbackDialogView and then closes.
            case TYPE_FEED_BACK_DIALOG:
                // 上传服务
                FeedbackDialogView dialogView = new FeedbackDialogView();
                dialogView.startUploadService(this);
                finish();
                break;
            case TYPE_UPDATE_DIALOG:
                // For the update kind, the negative button installs the package at the path saved
                // in SharePreferences.
                AppUpdateEvent.getInstance().installApk(SharePreferences.getIns().getNewAppPath());
                finish();
                break;
            case TYPE_PERMISSION_DIALOG:
                // "0" opens the overlay-window permission screen; any other pCode, including null,
                // opens the app's general settings.
                if("0".equals(pCode)){
                    PermissionUtils.startAppWindowAlertSettings(this);
                }else {
                    PermissionUtils.startAppSettings(this);
                }
                finish();
                break;

        }
    }

    /**
     * 跳转到SplashActivity
     */
    private void skipToSplashActivity(){
        // This clears the tracked activities, has the SDK UI controller open the splash screen,
        // finishes this screen, and only then releases the RtSdk room with a null argument.
        ActivityManager.getIns().clear(true);
        NetMettingApplication.getInstance().getSdkUIController().skipToSplashActivity(this);
        finish();
        RtSdk mRtSdk = RtSDKLive.getInstance().getRtSDK();
        mRtSdk.release(null);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown, the handler that would normally lead to closing the
        // activity. Every other key keeps the default behaviour.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Routes this class's log lines to LogUtils at info level.
     */
    private void Log(String tag, String message) {
        LogUtils.i(tag, message);
    }
}
