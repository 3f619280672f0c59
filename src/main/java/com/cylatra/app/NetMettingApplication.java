/*
 * Holds app-wide state in one eagerly created instance whose init must run first, since it stores
 * the application context that later calls rely on. init loads server settings from the bundled
 * properties asset, prepares SDK libraries, preferences and the chat message database, and hooks
 * activity lifecycle callbacks, a locale receiver and WeChat sharing. The lifecycle callbacks and
 * a handler keep the isBackGround flag in step with process importance and post front or back
 * events through RtSDKLive. Events delivered through EventBus on the main thread drive room
 * release, host-change toasts, dialog and progress screens, and the wake lock.
 */
package com.cylatra.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.gensee.common.RTSharedPref;
import com.gensee.room.RtSdk;
import com.gensee.rtlib.ChatResource;
import com.gensee.voiceengine.AudioManagerAndroid;
import com.cylatra.activity.AppDialogActivity;
import com.cylatra.activity.AppProgressDialog;
import com.cylatra.base.RtSDKLive;
import com.cylatra.db.ChatDataBaseManager;
import com.cylatra.entity.AppDialogMessage;
import com.cylatra.entity.EventBusObject;
import com.cylatra.entity.EventBusType;
import com.cylatra.holder.ActivityStackManager;
import com.cylatra.holder.chat.impl.MsgQueue;
import com.cylatra.receiver.LocaleReceiver;
import com.cylatra.sdk.SdkUIController;
import com.cylatra.utils.DateUtil;
import com.cylatra.utils.GenseeUtils;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.StringUtil;
import com.cylatra.utils.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

@SuppressLint("ShowToast")
public class NetMettingApplication {
    private static final String TAG = "NetMettingApplication";
    public  static final String INTENT_PROGRESS_DATA = "INTENT_PROGRESS_DATA";

    private static NetMettingApplication mInstance = new NetMettingApplication();
    /**
     * Set to the current pid on each activity creation; mHandler ignores messages handled in any
     * other process.
     */
    private int mainProcessId;
    private List<android.app.ActivityManager.RunningAppProcessInfo> list;
    private android.app.ActivityManager am;
    /**
     * Starts true, so the first resume of a foreground activity posts a front event.
     */
    private boolean isBackGround = true;
    /**
     * While this is false, isBackground reports background for the app's process regardless of its
     * importance.
     */
    private boolean isScreen = true;
    private PowerManager powerManager;
    private android.os.PowerManager.WakeLock mWakeLock;
    /**
     * Default controller until setSdkUIController replaces it.
     */
    private SdkUIController sdkUIController = new SdkUIController(null);
    private Map<Integer, Integer> errMap;

    /**
     * 服务类型
     */
    private int nServiceType = 0;
    private Context context;
    private boolean isSessionBroadcasting = false;
    private boolean isHostLogin = false;

    private boolean isCylaTra = false;

    private NetMettingApplication() {

    }

    public void init(Context context) {
        AudioManagerAndroid.setAudioSource(1);
        // The parameter is swapped for the application context before anything keeps it, and the
        // cast to Application below depends on that.
        context = context.getApplicationContext();
        // Registration is what routes EventBus events into onEventMainThread; onTerminate undoes
        // it.
        EventBus.getDefault().register(this);
        this.context = context;
        // loadConfig reads assets through this.context, so it must follow the assignment above.
        loadConfig();
        RtSdk.loadLibrarys();
        ChatResource.initChatResource(context);
        RTSharedPref.initPref(context);
        String versionName = GenseeUtils.getVersionName(context);
        RTSharedPref.getIns().putString("app.version", versionName);
        initDataBase();
        ((Application) context).registerActivityLifecycleCallbacks(new AppActivityLifecycleCallbacks());
        am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        registerLocaleReceiver();
        initWeChatShare();
    }


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the process that last created an activity updates the flag; in any other
            // process the message is dropped.
            int pid = android.os.Process.myPid();
            if (pid != mainProcessId) {
                return;
            }
            if (isBackground()) {
                isBackGround = true;
            } else if (isBackGround) {
                isBackGround = false;
            }
        }

        ;
    };

    public void onEventMainThread(EventBusObject obj) {
        switch (obj.getType()) {
            case EventBusType.TYPE_VIDEO_ON_ROOM_LEAVE:
                // A leave reason of 0 releases the SDK only while no meeting broadcast is marked;
                // otherwise the room stays loaded.
                int reason = (int) obj.getObj();
                if (reason == 0) {
                    if (!isMeetingBroadcasting()) {
                        RtSDKLive.getInstance().getRtSDK().release(null);
                        Log(TAG, "room release...");
                    }
                }
                break;
            case EventBusType.OnMasterChangedCallBack.TYPE_ON_MASTER_CHANGED_CALL_BACK:

                boolean isChinese = StringUtil.isChineseLanguage();

                String tips;

                // The toast language follows StringUtil.isChineseLanguage, and both branches show
                // the new host's name for 5000.
                if (isChinese) {
                    String name = obj.getStrInfo();
                    tips = "主持人已变更为" + name;
                    ToastUtils.showCommonToast(tips, 5000);
                } else {
                    String name = obj.getStrInfo();
                    tips = name + " is the host now.";
                    ToastUtils.showCommonToast(tips, 5000);
                }
                break;
            case EventBusType.AppDialogType.TYPE_APP_DIALOG_SHOW:
                showDialogActivity((AppDialogMessage) obj.getObj());
                break;
            case EventBusType.ProgressListener.TYPE_PROGRESS_SHOW:
                showAppProgress((AppDialogMessage) obj.getObj());
                break;
            case EventBusType.WakeLocakManagerType.TYPE_ACTION_WAKE:
                wakeLockAcquire();
                break;
            case EventBusType.WakeLocakManagerType.TYPE_ACTION_RELEASE:
                wakeLockRelease();
                break;
            case EventBusType.WakeLocakManagerType.TYPE_ACTION_WAKE_INIT:
                initKeepScreenOn();
                break;

            default:
                break;
        }
    }

    public void showDialogActivity(AppDialogMessage appDialogMessage) {
        Intent intent = new Intent(getAppContext(), AppDialogActivity.class);
        intent.putExtra("APP_DIALOG_MESSAGE", appDialogMessage);
        // NEW_TASK is needed because the start comes from the application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    public void showAppProgress(AppDialogMessage appDialogMessage) {
        Intent intent = new Intent(getAppContext(), AppProgressDialog.class);
        intent.putExtra(INTENT_PROGRESS_DATA, appDialogMessage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    /**
     * 获取唤醒锁
     */
    public void wakeLockAcquire() {
        // Does nothing until initKeepScreenOn has created the lock. Making it
        // non-reference-counted before release then acquire leaves it held once, however many
        // times this runs.
        if (mWakeLock != null) {
            mWakeLock.setReferenceCounted(false);
            mWakeLock.release();
            mWakeLock.acquire();
        }
    }

    public void wakeLockRelease() {
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    /**
     * 初始化唤醒锁
     */
    public void initKeepScreenOn() {
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        try {
            // Tries a proximity lock that turns the screen off; if creating it throws, a full wake
            // lock that also wakes the device is used instead.
            mWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        } catch (Exception e) {
            e.printStackTrace();
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
        }
    }

    private void initDataBase() {
        // The message queue takes this helper, so chat storage is ready before any activity
        // starts.
        ChatDataBaseManager chatDataBaseManager = new ChatDataBaseManager(context);
        Log(TAG, "PlayerChatDataBaseManager...");
        MsgQueue.getIns().initMsgDbHelper(chatDataBaseManager);
        Log(TAG, "initMsgDbHelper...");
    }

    public static NetMettingApplication getInstance() {
        return mInstance;
    }

    public static Context getAppContext() {
        // Null until init has run.
        return getInstance().context;
    }

    public void release() {
        ActivityManager.release();
    }

    public void onTerminate() {
        EventBus.getDefault().unregister(this);
    }

    public class AppActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Last resumed activity; only its stop counts as the app leaving the foreground.
         */
        private Activity mActivity;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mainProcessId = android.os.Process.myPid();
            Log(TAG, "onActivityCreated.." + activity.getClass().getName());
            ActivityStackManager.getInstance().add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log(TAG, "onActivityDestroyed.." + activity.getClass().getName());
            ActivityStackManager.getInstance().remove(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log(TAG, "onActivityPaused.." + activity.getClass().getName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            this.mActivity = activity;
            Log(TAG, "onActivityResumed.." + activity.getClass().getName());
            // When the process is now foreground but the flag still says background, one front
            // event is posted and the flag is recomputed.
            if (!isBackground()) {
                if (isBackGround) {
                    eventSendAppFontMsg(null, null);
                    isBackGround = isBackground();
                    Log(TAG, "onActivityResumed isBackGround :" + isBackGround);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Log(TAG, "onActivitySaveInstanceState.." + activity.getClass().getName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log(TAG, "onActivityStarted.." + activity.getClass().getName());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log(TAG, "onActivityStopped.." + activity.getClass().getName());
            if (this.mActivity == activity) {
                // Recomputes the state when the last resumed activity stops and posts it, as
                // "true" or "false", with the back event.
                isBackGround = isBackground();
                eventSendAppBackMsg(String.valueOf(isBackGround), null);
                Log(TAG, "onActivityStopped isBackGround:" + isBackGround);
            }
        }
    }

    public void eventSendAppFontMsg(String strInfo, Object obj) {
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnBackToFont.TYPE_HOME_FONT, strInfo, obj);
    }


    public void eventSendAppBackMsg(String strInfo, Object obj) {
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnBackToFont.TYPE_HOME_BACK, strInfo, obj);
    }


    public boolean isBackground() {
        // A null process list counts as background.
        list = am.getRunningAppProcesses();
        if (list == null) {
            return true;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo rpi : list) {
            // The first process whose name contains the package name decides the result: visible
            // or foreground importance means not in background, any other importance means
            // background. No match means background.
            if (rpi.processName.contains(context.getPackageName())) {
                if (!isScreen) {
                    return true;
                } else if (rpi.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE || rpi.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    public void loadConfig() {

        Properties properties = new Properties();

        try {
            AssetManager assetManager = context.getResources().getAssets();
            // On an IOException the properties stay empty, so the lookups below return null.
            InputStream is = assetManager.open("config.properties");
            properties.load(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String updateApp = properties.getProperty("UPDATE_APP");
        String sensorSetting = properties.getProperty("SENSOR_SETTING");
        String url = properties.getProperty("URL");
        int index = url.lastIndexOf(":");
        String[] urls = url.split(":");
        String port = urls[urls.length - 1];
        if (DateUtil.isNum(port)) {
            ConfigApp.setServerAddress(url.substring(0, index), port);
        } else {
            ConfigApp.setServerAddress(url, "443");
        }
        // parseBoolean yields false for a missing key or any value other than true in any letter
        // case.
        ConfigApp.setUpdateApp(Boolean
                .parseBoolean(updateApp));
        ConfigApp.setSensorSetting(Boolean
                .parseBoolean(sensorSetting));
    }


    private void registerLocaleReceiver() {
        // Registered on the application context, so the receiver stays registered for as long as
        // the process runs.
        LocaleReceiver mLocaleReceiver = new LocaleReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        context.registerReceiver(mLocaleReceiver, filter);
    }

    /**
     * 微信分享
     */
    private static final String WECHAT_APP_ID = "";

    private static final String WECHAT_APP_SECRET = "";
    private IWXAPI mWeChatApi;

    private void initWeChatShare() {
        // Creates the WeChat API handle and registers the app with it; getWeChatApi returns null
        // before init.
        mWeChatApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        mWeChatApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public IWXAPI getWeChatApi() {
        return mWeChatApi;
    }

    public boolean isSessionBroadcasting() {
        return isSessionBroadcasting;
    }

    public void setSessionBroadcasting(boolean isSessionBroadcasting) {
        this.isSessionBroadcasting = isSessionBroadcasting;
    }

    public boolean isHostLogin() {
        return isHostLogin;
    }

    public void setHostLogin(boolean hostLogin) {
        isHostLogin = hostLogin;
        Log(TAG, "role changed isHostLogin : " + hostLogin);
    }

    /**
     * Read by the room-leave handler to decide whether the SDK is released.
     */
    public boolean isMeetingBroadcasting() {
        return isMeetingBroadcasting;
    }

    public void setMeetingBroadcasting(boolean meetingBroadcasting) {
        isMeetingBroadcasting = meetingBroadcasting;
    }

    /**
     * Set only through setMeetingBroadcasting; false keeps the room-leave release path enabled.
     */
    private boolean isMeetingBroadcasting = false;

    private void Log(String TAG, String log) {
        LogUtils.i(TAG, log);
    }

    /**
     * Replaces the default controller made with null, so callers of getSdkUIController get this
     * one from then on.
     */
    public void setSdkUIController(SdkUIController sdkUIController) {
        this.sdkUIController = sdkUIController;
    }

    public SdkUIController getSdkUIController() {
        return sdkUIController;
    }
}
