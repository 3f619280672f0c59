/*
 * Runs the in-meeting screen: a two-page pager with the remote-video fragment first and the
 * local-camera fragment second, plus top and bottom bars with the mic, speaker, phone-switch,
 * share, contacts and leave controls. onCreate shows a login progress view with a 30 s timeout,
 * registers for EventBus and starts room init through RtSDKLive. A TYPE_INIT_ROOM_JOIN_FLAG
 * message on mHandler with result 0 then runs initAllStatus, which starts sensors, listeners and
 * services. SDK and system callbacks arrive as EventBus events in onEventMainThread or as messages
 * on mHandler. Both paths update shared flags such as isMicOpen, isSpeakerOpen, mIndexPage and
 * isAllMuteMode. Leaving goes through a dialog, the SDK leave call and a 10 s fallback message
 * that releases the SDK and moves to the next screen.
 */
package com.cylatra.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.cylatra.adapter.VideoFragmentAdapter;
import com.cylatra.app.ActivityManager;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.cylatra.db.ChatDataBaseManager;
import com.cylatra.entity.DialogItemParam;
import com.cylatra.entity.EventBusObject;
import com.cylatra.entity.EventBusType;
import com.cylatra.entity.LoginRequestParam;
import com.cylatra.holder.ContactVideoAudioEvent;
import com.cylatra.holder.DistanceSensorManager;
import com.cylatra.holder.HeadSetEvent;
import com.cylatra.holder.PhoneStatusEvent;
import com.cylatra.holder.VideoCameraManager;
import com.cylatra.receiver.ConnectionReceiver;
import com.cylatra.service.CameraWindowServices;
import com.cylatra.service.LoginHttpsRequest;
import com.cylatra.service.LogoService;
import com.cylatra.service.ShortUrlHttpsRequest;
import com.cylatra.utils.DeskViewEvent;
import com.cylatra.utils.DisplayMetricsUtil;
import com.cylatra.utils.GenseeUtils;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.ToastUtils;
import com.cylatra.view.AudioLevelView;
import com.cylatra.view.CustomDialog;
import com.cylatra.view.CustomDialogSameIphone;
import com.cylatra.view.CustomViewPager;
import com.cylatra.view.GuideAboutShareView;
import com.cylatra.view.HeaderToast;
import com.cylatra.view.ProgressView;
import com.cylatra.view.ShareDialogView;
import com.netmeetingsdk.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoFragmentActivity extends FragmentActivity implements View.OnClickListener,
        ConnectionReceiver.OnNetSwitchListener {

    protected static final String TAG = "VideoFragmentActivity";
    private ImageView mCancel, mMore, mContact;
    private AudioLevelView mMic;
    private CustomViewPager mViewPager;
    private List<Fragment> mList;
    private VideoFragmentAdapter mAdapter;
    private TextView mTitle;
    /**
     * Index of the page the pager currently shows, 0 or 1, kept by onPageSelected. Click handling,
     * the back key and several events branch on it.
     */
    private int mIndexPage;
    /**
     * mLanchCode comes from the SESSION_LAUCHER_CODE extra and is handed to initRtSDK. Both values
     * are written to the saved instance state.
     */
    private String mLanchCode, mAppStartType;
    private ConnectionReceiver mConnectionReceiver;
    /**
     * Loaded from preferences in initData and switched by the TYPE_ALL_MUTE and TYPE_ALL_CAN_SPEAK
     * events. While true, a non-host can close the mic but not open it.
     */
    private boolean isAllMuteMode;
    private static final String APP_START_TYPE = "APP_START_TYPE";
    private static final String APP_LANCHCODE = "APP_LANCHCODE";
    private RtSDKLive mRtSDKLive;
    private RtSdk mRtSdk;
    private LinearLayout mPointContain;
    private ReceiveAnotherFragment mReceiveFragment;
    private LocalCameraWindowFragment mLocalFragment;
    private int mWidth, mHeight;
    private int mDialogWidth;
    /**
     * Page indices must match the order in which initView adds the fragments to mList.
     */
    private static final int INDEX_FIRST_PAGE = 0;
    private static final int INDEX_SECOND_PAGE = 1;
    private static final int PAGE_COUNT = 2;
    private String mTitleInfo;
    private String mPassword;
    private String mUrl;
    private ImageView mChatPoint;
    /**
     * Remembers that unread chat exists, so changeStatusBar can bring the red dot back when the
     * pager settles near the first page.
     */
    private boolean isShowChatPoint;
    /**
     * One-shot latch: TYPE_MOVE_CURRENT_FLYING is sent once per swipe away from the first page,
     * and the latch is re-armed only when the offset returns to exactly 0.
     */
    private boolean isPageMoveOpen = true;
    /**
     * Mic state captured in eventAppFont before the mic is closed, so the mic is reopened only if
     * it had been open.
     */
    private boolean isMicOpened;
    /**
     * Intended mic state. It flips at once on a click or an SDK callback, before the debounced
     * TYPE_AUDIO_OPEN or TYPE_AUDIO_CLOSE message reaches the SDK.
     */
    private boolean isMicOpen;
    /**
     * Message codes are chained from 10: NET_ENABLE 10, HOME_FONT 11, AUDIO_OPEN 12, AUDIO_CLOSE
     * 13, AUDIO_LEVEL_HANDLER 14, then LEAVE_PROGRESS 15, INIT_ROOM_JOIN 16, INIT_ROOM_TIME_OUT
     * 17, UPDATE_SHORT_URL 18, with NET_MOBILE_CHANGE_SWITCH fixed at 21. The same handler also
     * takes DistanceSensorManager codes, so new codes must not collide with them.
     */
    private static final int TYPE_NET_ENABLE = 10;
    private static final int TYPE_HOME_FONT = TYPE_NET_ENABLE + 1;
    /**
     * Set when the room reports reconnecting. The delayed TYPE_NET_ENABLE message triggers a
     * re-login only while this is true, and it clears the flag so each reconnect sends one login
     * request.
     */
    private boolean isReconnecting;
    private static final int TYPE_AUDIO_OPEN = TYPE_HOME_FONT + 1;
    private static final int TYPE_AUDIO_CLOSE = TYPE_AUDIO_OPEN + 1;
    public static final int TYPE_AUDIO_LEVEL_HANDLER = TYPE_AUDIO_CLOSE + 1;
    /**
     * Set while the second page is being scrolled. It lets changeStatusBar send TYPE_ACTION_MOVING
     * once when the user drags back below 0.8 of the first page.
     */
    private boolean isCurrentSecondPage;
    private View mTopViewLayout;
    private View mBottomViewLayout;
    private ProgressBar mProgressBar;
    /**
     * Counts mic state changes since the last SDK callback. A click raises it to 1, so the SDK's
     * confirming callback raises it to 2 and posts nothing. A callback not preceded by a click
     * goes from 0 to 1 and posts the matching handler message. Both callbacks then reset it to 0.
     */
    private int micOpenflag;
    private static final int TYPE_NET_MOBILE_CHANGE_SWITCH = 21;
    /**
     * Audio state recorded when the Lod mic disable arrives, used to reopen the mic on the
     * matching enable.
     */
    private boolean isLodAudioOpen;
    private boolean isOnLodDisableMic;
    private HeadSetEvent mEvent;
    private static final int TYPE_LEAVE_PROGRESS_DIALOG_FLAG = TYPE_AUDIO_LEVEL_HANDLER + 1;
    /**
     * Ten seconds after leave starts, the fallback message releases the SDK even if no leave
     * callback has come.
     */
    private static final int DELAY_ROOM_LEAVE_PROGRESS_DIALOG_MILLIS = 10 * 1000;
    private ProgressView mLeaveProgressView;
    private EditText mDocLimit;
    private boolean isMyVideoBroadcasting;
    public static final int TYPE_INIT_ROOM_JOIN_FLAG = TYPE_LEAVE_PROGRESS_DIALOG_FLAG + 1;
    private DistanceSensorManager mDistanceSensorManager;
    private AudioManager mAudioManager;
    /**
     * isFromBrowsJoinAnotherSession picks the re-login screen in dismissLeaveProgress.
     * isFromBrowsView makes the next return to the foreground switch the pager back to the first
     * page.
     */
    private boolean isFromBrowsJoinAnotherSession;
    private boolean isFromBrowsView;
    private boolean isNoName;
    private ImageView mSpeaker;
    private boolean isSpeakerOpen;
    /**
     * Records that joining the meeting by phone turned the speaker off, so leaving by phone turns
     * it back on, and only then.
     */
    private boolean isVoiceSwitchPhoneClose = false;
    private static final int TYPE_INIT_ROOM_TIME_OUT = TYPE_INIT_ROOM_JOIN_FLAG + 1;
    /**
     * Join timeout: without a join result within 30 s, the activity leaves the room.
     */
    private static final long DELAY_INIT_ROOM_TIME_OUT_MILLIS = 30 * 1000;
    /**
     * Updated by the distance sensor and passed to setSpeakerphoneOn as the on argument for volume
     * keys.
     */
    private boolean isNearScreen;
    /**
     * True after the no-network header has been shown, so the "network back" toast appears only
     * after a real loss.
     */
    private boolean isSwitchNetEnableShow = false;
    /**
     * Used both as the toggle flag for speakerClick and as the "no key" value for
     * setSpeakerphoneOn.
     */
    private static final int TYPE_NEAR_SCREEN_DEFAULT = -1;
    public static final int TYPE_UPDATE_SHORT_URL = TYPE_INIT_ROOM_TIME_OUT + 1;

    private PowerManager.WakeLock mWakeLock;

    /**
     * Leave dialog. Each showDialog call builds a new one, and the master-changed event and
     * leave() dismiss it.
     */
    private CustomDialogSameIphone mCustomDialog;

    private FrameLayout mVoiceSwtichPhoneLayout;
    private ImageView mVoiceSwitchPhoneImg;
    private FrameLayout mContactLayout;
    private FrameLayout mShareLayout, mMoreLayout;
    private ImageView mShareIcon;
    private DeskViewEvent mDeskViewEvent;
    private MyPhoneStateListener mPhoneStateListener;
    private HeaderToast mHeaderToast;
    private View mView;
    private ShareDialogView mShareDialogView;
    private ShortUrlHttpsRequest mShortUrlHttpsRequest;
    /**
     * True between a ringing or off-hook call state and idle. While set, returning to the
     * foreground skips the mic and sensor restore.
     */
    private boolean isTelePhoneWorking;
    private ProgressView initProgressView;
    /**
     * Becomes true only on a successful join message and is passed to the UI controller when the
     * room is left.
     */
    private boolean isJoinMeeting;

    /**
     * Lets other components post to the main-thread handler, for example the public
     * TYPE_AUDIO_LEVEL_HANDLER, TYPE_INIT_ROOM_JOIN_FLAG and TYPE_UPDATE_SHORT_URL codes.
     */
    public Handler getmHandler() {
        return mHandler;
    }

    public String getmTitleInfo() {
        return mTitleInfo;
    }

    public void setmTitleInfo(String mTitleInfo) {
        this.mTitleInfo = mTitleInfo;
    }

    public String getmPassword() {
        return mPassword;
    }

    public void setmPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * Reads the access number from the launch intent. A null or empty extra falls back to the
     * fixed default string.
     */
    public String getAccessNumber() {
        String accessNumber = getIntent().getStringExtra("SESSION_ACESS_NUMBER");
        if (null == accessNumber || "".equals(accessNumber)) {
            accessNumber = "95040-000-000";
        }
        return accessNumber;
    }

    /**
     * @Description 全路径会议地址
     */
    public String getAccessNumberUrl() {
        // A null or empty extra gives the same default as getAccessNumber.
        String accessNumberUrl = getIntent().getStringExtra("SESSION_ACESS_NUMBER_URL");
        if (null == accessNumberUrl || "".equals(accessNumberUrl)) {
            accessNumberUrl = "95040-000-000";
        }
        return accessNumberUrl;
    }

    /**
     * Created in a field initializer while the activity is built on the main thread, so every
     * message below runs on the UI thread and the mic, network, leave and timeout steps never
     * overlap.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_AUDIO_LEVEL_HANDLER:
                    // Level values are drawn only while the mic is meant to be open. Otherwise the
                    // closed icon is drawn, so late level reports cannot show a live meter.
                    if (isMicOpen) {
                        mMic.refreshDrawableImg((Integer) msg.obj);
                    } else {
                        refreshMicImage(true, R.drawable.mic_closed);
                    }
                    break;
                case TYPE_AUDIO_OPEN:
                    // obj is an optional string resource id. Mic reopenings without a tip leave it
                    // null.
                    Object obj = msg.obj;
                    if (obj != null) {
                        showToastTips((Integer) obj);
                    }
                    mRtSDKLive.openMic();
                    refreshMicImage(true, R.drawable.mic_sound_0);
                    // Hides the spinner that sendMessageHandler showed when the request was
                    // queued.
                    showProgressBar(false);
                    break;

                case TYPE_AUDIO_CLOSE:
                    mRtSDKLive.closeMic();
                    refreshMicImage(true, R.drawable.mic_closed);
                    showProgressBar(false);
                    break;
                // Reopens the mic after eventAppFont closed it successfully on returning to the
                // foreground.
                case TYPE_HOME_FONT:
                    mRtSDKLive.openMic();
                    Log("VideoFragmentActivity", "handler TYPE_HOME_FONT audioOpenMic...");
                    break;
                case TYPE_NET_ENABLE:
                    // Checks the network again 2 s after the switch. Re-login happens only if a
                    // reconnect is pending and the network is still up.
                    if (isReconnecting && GenseeUtils.isNetEnable(VideoFragmentActivity.this)) {
                        isReconnecting = false;
                        reLoginRequest();
                    }
                    break;
                // Leave fallback. Dismissing the progress view also cancels this code and
                // navigates away, then the SDK is released.
                case TYPE_LEAVE_PROGRESS_DIALOG_FLAG:
                    dismissLeaveProgress();
                    mRtSdk.release(null);
                    break;
                case TYPE_NET_MOBILE_CHANGE_SWITCH:
                    // obj carries the network state from onSwitchMobile. Loss shows the persistent
                    // header, and recovery removes it with a toast only if a loss was shown
                    // before.
                    boolean isNetEnable = (Boolean) msg.obj;
                    if (!isNetEnable) {
                        showNoNetHeadUp();
                        isSwitchNetEnableShow = true;
                    } else if (isSwitchNetEnableShow) {
                        dismissNoNetHeadUp();
                        ToastUtils.showCommonToast(getString(R.string.net_switch_has_tips));
                        isSwitchNetEnableShow = false;
                    }
                    break;
                // obj is 0 for a successful join. Any other value is a string resource id shown in
                // a dialog whose OK button leaves the room.
                case TYPE_INIT_ROOM_JOIN_FLAG:
                    initDissProgressView();
                    Integer id = (Integer) msg.obj;
                    if (id != 0) {
                        showInitRoomDialog(id);
                    }else {
                        isJoinMeeting = true;
                        initAllStatus();
                    }
                    break;
                // Treats a missing join result as an ordinary leave, the same as dialog item 0.
                case TYPE_INIT_ROOM_TIME_OUT:
                    initDissProgressView();
                    ToastUtils.showCommonToast(getString(R.string.init_room_join_timeout));
                    onDialogItemClick(0);
                    break;
                case TYPE_UPDATE_SHORT_URL:
                    // Refreshes an open share dialog with the fragment's current mSessionCopyInfo
                    // once the short URL has updated. Nothing happens if share was never opened.
                    if (mShareDialogView != null) {
                        mShareDialogView.setContent(mReceiveFragment.mSessionCopyInfo);
                    }

                    break;
                case DistanceSensorManager.TYPE_NEAR_SCREEN:// 距离传感器：靠近屏幕
                    isNearScreen = true;
                    // With the default key value, setSpeakerphoneOn changes no volume. The lasting
                    // effect is isNearScreen, which later volume key presses pass on.
                    setSpeakerphoneOn(false, TYPE_NEAR_SCREEN_DEFAULT);
                    break;
                case DistanceSensorManager.TYPE_FAR_AWAY_SCREEN:// 距离传感器：离开屏幕
                    isNearScreen = false;
                    setSpeakerphoneOn(true, TYPE_NEAR_SCREEN_DEFAULT);
                    break;
            }
        }
    };

    /**
     * EventBus is registered before initData starts room init, so join and mic events from the SDK
     * are not missed. The progress view needs the content view already set.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(this, R.layout.video_fragment_activity, null);
        setContentView(mView);
        initProgressView();
        EventBus.getDefault().register(this);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        initView();
        initData();
    }

    /**
     * Runs only after a successful join message. startDistanceSensor needs isSpeakerOpen, so the
     * sensor actually starts in initSpeakerDevice, which opens the speaker. initMicStatus opens a
     * host's mic through the normal debounce.
     */
    private void initAllStatus() {
        initCustomizeLogo();
        Intent mIntent = new Intent(this, CameraWindowServices.class);
        startService(mIntent);
        initAudioReceiver();
        initDistanceSensor();
        initPowerManagerEvent();
        initPhoneListener();
        startDistanceSensor();
        initMicStatus();
        mDeskViewEvent = DeskViewEvent.getInstance();
        initMuteData();
        initSpeakerDevice();
        startLogoService();
        initShortUrl();
    }
    
    /**
     * Registers the headset receiver. onDestroy unregisters it through unRegisterAudioReciver.
     */
    private void initAudioReceiver() {
        mEvent = new HeadSetEvent(this);
        mEvent.register();
        boolean checkOn = mEvent.checkOn();
        if (!checkOn) {
            showCustomToast();
        }
    }

    private void unRegisterAudioReciver() {
        // mEvent is null when the join never succeeded, because initAllStatus never ran.
        if (mEvent != null) {
            mEvent.unRegister();
        }
    }
    
    private void showCustomToast() {
    }

    /**
     * Debounces mic requests: the spinner is shown, any pending message of the same code and of
     * the opposite code is removed, and the new one is posted after delayMillis. Example: open,
     * then close 0.4 s later, leaves only the close message, which fires 1 s after the second
     * click.
     */
    private void sendMessageHandler(Message msg, int msgFlag, int removeFlag, int delayMillis) {
        showProgressBar(true);
        msg.what = msgFlag;
        mHandler.removeMessages(msg.what);
        mHandler.removeMessages(removeFlag);
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * The spinner and the mic icon share the slot, so exactly one of them is visible.
     */
    private void showProgressBar(boolean flag) {
        if (flag) {
            mProgressBar.setVisibility(View.VISIBLE);
            mMic.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mMic.setVisibility(View.VISIBLE);
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Wires views and click listeners and builds the pager. The fragment order here defines
     * INDEX_FIRST_PAGE (remote) and INDEX_SECOND_PAGE (local camera).
     */
    private void initView() {
        mCancel = (ImageView) findViewById(R.id.video_cancel);
        mMore = (ImageView) findViewById(R.id.video_more);
        mContact = (ImageView) findViewById(R.id.video_contact);

        mTitle = (TextView) findViewById(R.id.video_title);
        mTitle.setVisibility(View.VISIBLE);
        mMoreLayout = (FrameLayout) findViewById(R.id.video_more_layout);
        findViewById(R.id.video_cancel_layout).setOnClickListener(this);
        mMoreLayout.setOnClickListener(this);
        mShareLayout = (FrameLayout) findViewById(R.id.share_layout);
        mShareLayout.setOnClickListener(this);
        mShareIcon = (ImageView) findViewById(R.id.share_icon_img);

        mContactLayout = (FrameLayout) findViewById(R.id.video_contact_layout);
        mContactLayout.setOnClickListener(this);
        mChatPoint = (ImageView) findViewById(R.id.chat_point);
        mChatPoint.setVisibility(View.GONE);
        mMic = (AudioLevelView) findViewById(R.id.video_mic);
        mMic.setOnClickListener(this);
        mMic.setEnabled(true);
        mViewPager = (CustomViewPager) findViewById(R.id.video_viewpager);

        mList = new ArrayList<Fragment>();
        // The receiving fragment gets mHandler so it can post join, short-URL and audio-level
        // messages.
        mReceiveFragment = new ReceiveAnotherFragment(mHandler);
        mList.add(mReceiveFragment);
        mLocalFragment = new LocalCameraWindowFragment();
        mList.add(mLocalFragment);
        mAdapter = new VideoFragmentAdapter(getSupportFragmentManager());
        mAdapter.setmList(mList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(mpageChangeListener);

        mPointContain = (LinearLayout) findViewById(R.id.video_point_contain);
        mPointContain.setVisibility(View.VISIBLE);
        // Builds PAGE_COUNT indicator dots of 9 dp with a 7 dp gap after each dot but the last.
        // The enabled state marks the current page.
        for (int i = 0; i < PAGE_COUNT; i++) {
            View pointView = new View(this);
            pointView.setBackgroundResource(R.drawable.expression_bottom_point_background);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayMetricsUtil.dip2px(this, 9),
                    DisplayMetricsUtil.dip2px(this, 9));
            if (i < PAGE_COUNT - 1) {
                lp.rightMargin = DisplayMetricsUtil.dip2px(this, 7);
            }
            pointView.setLayoutParams(lp);
            pointView.setEnabled(false);
            mPointContain.addView(pointView);
        }
        mPointContain.getChildAt(mIndexPage).setEnabled(true);

        mTopViewLayout = findViewById(R.id.video_top_layout);
        mBottomViewLayout = findViewById(R.id.video_bottom_layout);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mLeaveProgressView = new ProgressView(this);
        mDocLimit = (EditText) findViewById(R.id.doc_limit);
        mDocLimit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and text starting with "0" are not forwarded. For example "0" and
                // "05" are dropped, while "12" is sent as the string "12".
                if (!TextUtils.isEmpty(s.toString()) && !s.toString().startsWith("0")) {
                    RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnDocLimitListener.TYPE_ON_DOC_LIMIT_NUM, s.toString(), null);
                }
            }
        });
        mVoiceSwtichPhoneLayout = (FrameLayout) findViewById(R.id.voice_switch_phone_layout);
        mVoiceSwitchPhoneImg = (ImageView) findViewById(R.id.voice_switch_phone_img);
        mVoiceSwtichPhoneLayout.setOnClickListener(this);
        mVoiceSwitchPhoneImg.setOnClickListener(this);

        findViewById(R.id.mic_layout).setOnClickListener(this);

        findViewById(R.id.speaker_layout).setOnClickListener(this);
        mSpeaker = (ImageView) findViewById(R.id.speaker_img);
        mSpeaker.setOnClickListener(this);
    }

    /**
     * Customized or framework mode uses the customized background, otherwise the participants
     * background. It runs again on TYPE_CUSTOMIZED_REQUEST_CALL_BACK.
     */
    private void initCustomizeLogo() {
        if (SharePreferences.getIns().getCustomizedSwitch() ||
                NetMettingApplication.getInstance().getSdkUIController().isFrameWork()) {
            mView.setBackgroundResource(R.drawable.customize_background);
        } else {
            mView.setBackgroundResource(R.drawable.participants_background);
        }
    }

    /**
     * Marks the session as broadcasting, registers the network receiver, reads the session extras
     * and starts SDK init. The null check keeps the receiver from being registered twice.
     */
    private void initData() {
        NetMettingApplication.getInstance().setSessionBroadcasting(true);
        mRtSDKLive = RtSDKLive.getInstance();
        mRtSdk = mRtSDKLive.getRtSDK();
        if (null == mConnectionReceiver) {
            mConnectionReceiver = new ConnectionReceiver();
            mConnectionReceiver.setOnNetSwitchListener(this);
            registerReceiver(mConnectionReceiver, mConnectionReceiver.getFilter());
        }

        WindowManager wManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mWidth = wManager.getDefaultDisplay().getWidth();
        mHeight = wManager.getDefaultDisplay().getHeight();
        // mWidth and mHeight are measured once here, and onConfigurationChanged reuses them to
        // recompute the dialog width when the screen rotates.
        mDialogWidth = mWidth - DisplayMetricsUtil.dip2px(this, 96);

        Intent intent = getIntent();
        String title = intent.getStringExtra("SESSION_TITLE");// 会议title
        String password = intent.getStringExtra("SESSION_PASSWORD");// 会议密码
        String url = intent.getStringExtra("SESSION_URL");// 会议URL
        mLanchCode = intent.getStringExtra("SESSION_LAUCHER_CODE");
        setmTitleInfo(title);
        setmPassword(password);
        setmUrl(url);
        isAllMuteMode = SharePreferences.getIns().getAllMuteData();
        NetMettingApplication.getInstance().setMeetingBroadcasting(true);
        // Clears the camera id list before the new room is initialized.
        VideoCameraManager.getInstance().clearIdList();
        RtSDKLive.getInstance().initRtSDK(NetMettingApplication.getAppContext(), mLanchCode);
    }

    /**
     * The mic and the mic layout share one handler, as do the voice-switch image and layout, and
     * the speaker image and layout.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mic_layout || id == R.id.video_mic) {
            onMicClick();
        } else if (id == R.id.video_cancel_layout) {// 退出
            showDialog();
        } else if (id == R.id.video_contact_layout) {// 联系人
            Intent contact = new Intent(this, ContactActivity.class);
            contact.putExtra("isShowPublicChatRedPoint", mChatPoint.getVisibility() == View.VISIBLE);
            startActivity(contact);
            overridePendingTransition(R.anim.enter_bottom, R.anim.enter_top);
        } else if (id == R.id.video_more_layout) {// 更多
            // On the local-camera page "more" is forwarded to that fragment over EventBus. On the
            // first page it opens MoreActivity.
            if (mIndexPage == INDEX_SECOND_PAGE) {
                mRtSDKLive.sendEventBusMessage(EventBusType.TYPE_VIDEO_LOCAL_FRAGMENT_MORE_VIEW, null, null);
            } else if (mIndexPage == INDEX_FIRST_PAGE) {
                Intent more = new Intent(this, MoreActivity.class);
                startActivity(more);
                overridePendingTransition(R.anim.enter_bottom, R.anim.enter_top);
            }
        } else if (id == R.id.voice_switch_phone_layout || id == R.id.voice_switch_phone_img) {
            matchIntent();
        } else if (id == R.id.speaker_layout || id == R.id.speaker_img) {
            // The speaker cannot be toggled while a phone line is in the meeting.
            if (!PhoneStatusEvent.getInstance().isPhoneInMeeting()) {
                speakerClick(TYPE_NEAR_SCREEN_DEFAULT, false);
            }
        } else if (id == R.id.share_layout) {
            showShareDialog();
        }
    }

    /**
     * 语音按钮
     */
    private void onMicClick() {
        // The order of checks decides the result: no network shows a tip, a Lod disable shows a
        // tip, a host always toggles, and under all-mute a non-host can only close.
        if (!GenseeUtils.isNetEnableTips(this)) {
            return;
        }
        if (isOnLodDisableMic) {
            showToastTips(R.string.tips_mic_on_lod);
            return;
        }
        Message msg = mHandler.obtainMessage();
        if (NetMettingApplication.getInstance().isHostLogin()) {
            onMicClickMsg(msg);
            return;
        }
        if (!isAllMuteMode) {
            onMicClickMsg(msg);
        } else {
            if (isMicOpen) {
                isMicOpen = false;
                micOpenflag++;
                sendMessageHandler(msg, TYPE_AUDIO_CLOSE, TYPE_AUDIO_OPEN, 1000);
            } else {
                showToastTips(R.string.video_mic_all_mute_tips);
            }
        }
    }

    /**
     * Flips isMicOpen at once so a quick second click reverses the first. The debounce then sends
     * only the latest state to the SDK after 1 s. The counter increment marks the change as local,
     * so the SDK confirmation is not posted again.
     */
    private void onMicClickMsg(Message msg) {
        if (isMicOpen) {
            isMicOpen = false;
            micOpenflag++;
            sendMessageHandler(msg, TYPE_AUDIO_CLOSE, TYPE_AUDIO_OPEN, 1000);
        } else {
            isMicOpen = true;
            micOpenflag++;
            msg.obj = R.string.video_mic_open_tips;
            sendMessageHandler(msg, TYPE_AUDIO_OPEN, TYPE_AUDIO_CLOSE, 1000);
        }
    }

    /**
     * @param flag 为-1时切换扬声器开关，否则按isOpen设置
     * @param isOpen flag不为-1时需要此标记
     */
    private void speakerClick(int flag, boolean isOpen) {
        // isSpeakerOpen is set before startDistanceSensor because that method starts the sensor
        // only while the speaker is open. Any flag other than -1, such as 0, sets the state from
        // isOpen instead of toggling.
        if (flag == TYPE_NEAR_SCREEN_DEFAULT) {
            if (!isSpeakerOpen) {
                isSpeakerOpen = true;
                startDistanceSensor();
                showAudioManagerUI();
                mSpeaker.setImageResource(R.drawable.speaker_open);
                mRtSdk.audioOpenSpeaker(null);
            } else {
                isSpeakerOpen = false;
                stopDistanceSensor();
                mSpeaker.setImageResource(R.drawable.speaker_close);
                mRtSdk.audioCloseSpeaker(null);
            }
        } else {
            if (isOpen) {
                isSpeakerOpen = true;
                startDistanceSensor();
                showAudioManagerUI();
                mSpeaker.setImageResource(R.drawable.speaker_open);
                mRtSdk.audioOpenSpeaker(null);
            } else {
                isSpeakerOpen = false;
                stopDistanceSensor();
                mSpeaker.setImageResource(R.drawable.speaker_close);
                mRtSdk.audioCloseSpeaker(null);
            }
        }

    }

    /**
     * 弹出dialog后点击离开会议室
     * 
     * @param isEnd
     */
    private void dialogLeaveAction(boolean isEnd) {
        // The stop-services broadcast goes out first. Being offline only adds a tip, and the leave
        // still proceeds.
        stopService();
        if (!GenseeUtils.isNetEnable(this)) {
            showToastTips(R.string.video_no_net_back_tips);
        }
        leave(isEnd);
    }

    /**
     * 电话加入会议室
     */
    private void joinMeetingRoomByPhoneEvent() {
        // When the phone that joined is not this device's number, an open speaker is closed and
        // this is remembered for outMeetingRoomByPhoneEvent. The mic is then synced to the SDK's
        // audio state for this user.
        if (!PhoneStatusEvent.getInstance().isMyselfPhoneNumber(this)) {
            if (isSpeakerOpen) {
                isVoiceSwitchPhoneClose = true;
                speakerClick(0, false);
            } else {
                isVoiceSwitchPhoneClose = false;
            }
        }
        if (mRtSdk.getSelfUserInfo().IsAudioOpen()) {
            mRtSDKLive.openMic();
        } else {
            mRtSDKLive.closeMic();
        }
    }

    /**
     * 电话退出会议室
     */
    private void outMeetingRoomByPhoneEvent() {
        // Cancels the phone-switch dialog if it is still showing, since the call it offered to
        // hang up has already left.
        try {
            if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
                mPhoneDialog.cancel();
                Log("VideoFragmentActivity", "outMeetingRoomByPhoneEvent mPhoneDialog.cancel()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The speaker is reopened only if joinMeetingRoomByPhoneEvent closed it. The mic follows
        // the local isMicOpen flag, not the SDK state.
        if (isVoiceSwitchPhoneClose) {
            speakerClick(0, true);
            isVoiceSwitchPhoneClose = false;
        }
        if (isMicOpen) {
            mRtSDKLive.openMic();
        } else {
            mRtSDKLive.closeMic();
        }

    }

    /**
     * After 500 ms, if the local page is showing, the pager moves back to the first page, the
     * touch view is notified, and the brows flag is cleared so this happens once.
     */
    private void transformCurrentItem() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIndexPage == INDEX_SECOND_PAGE) {
                    mViewPager.setCurrentItem(INDEX_FIRST_PAGE);
                    RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnDoublePointerViewTouch.TYPE_ACTION_MOVING, null, null);
                    isFromBrowsView = false;
                }
            }
        }, 500);
    }

    /**
     * 关闭应用所有的service显示
     */
    private void stopService() {
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnWindowAlert.TYPE_STOP_SERVICES, null, null);
    }

    /**
     * 重新设置麦按钮
     * 
     * @param micState
     * @param resId
     */
    private void refreshMicImage(boolean micState, int resId) {
        mMic.setEnabled(micState);
        mMic.refreshDrawableBackground(resId);
    }

    /**
     * Keeps the start type and launcher code under the APP_START_TYPE and APP_LANCHCODE keys.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(APP_START_TYPE, mAppStartType);
        outState.putString(APP_LANCHCODE, mLanchCode);
    }

    /**
     * Undoes what onCreate and initAllStatus set up. The receiver reference is nulled after
     * unregistering, and the call-state listener is detached with LISTEN_NONE.
     */
    protected void onDestroy() {
        Log("VideoFragmentActivity", "VideoFragmentActivity onDestroy...");
        RtSDKLive.getInstance().clearMeetingStatus();
        NetMettingApplication.getInstance().setSessionBroadcasting(false);
        EventBus.getDefault().unregister(this);
        if (mConnectionReceiver != null) {
            unregisterReceiver(mConnectionReceiver);
            mConnectionReceiver = null;
        }
        RtSDKLive.getInstance().clearMeetingStatus();
        ContactVideoAudioEvent.getInstance().clear();
        unRegisterAudioReciver();
        stopDistanceSensor();
        if (mDeskViewEvent != null) {
            mDeskViewEvent.dismissView();
        }
        if (mPhoneStateListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        dismissNoNetHeadUp();
        stopLogoService();
        super.onDestroy();
    }

    private ViewPager.OnPageChangeListener mpageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Dots are updated only while visible, because they are hidden in landscape. The new
            // dot is enabled before the old one is disabled.
            if (mPointContain.getVisibility() == View.VISIBLE) {
                mPointContain.getChildAt(position).setEnabled(true);
                mPointContain.getChildAt(mIndexPage).setEnabled(false);
            }
            mIndexPage = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left and positionOffset is how far the drag has moved
            // toward the next page, from 0 to 1.
            changeStatusBar(position, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Fades the top bar between the two page layouts. On the first page, alpha is 1 minus the
     * offset: offset 0.3 gives first-page buttons at alpha 0.7, while offset 0.6 gives the title
     * and camera-switch icon at alpha 0.6.
     */
    private void changeStatusBar(int flag, float percentage) {
        switch (flag) {
            case INDEX_FIRST_PAGE:
                mDocLimit.setVisibility(View.VISIBLE);
                Log("VideoFragmentActivity", "percentage:" + percentage);
                // Fires when the user drags back from the second page past 0.8 of the first.
                if (isCurrentSecondPage && percentage < 0.8) {
                    isCurrentSecondPage = false;
                    RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnDoublePointerViewTouch.TYPE_ACTION_MOVING, null, null);
                }
                float currentPercentage = 1 - percentage;
                // The fly message goes out once per swipe after 5 %. The first-page message needs
                // an offset of exactly 0, which happens only when the pager rests.
                if (percentage > 0.05) {
                    if (isPageMoveOpen) {
                        isPageMoveOpen = false;
                        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.PageViewType.TYPE_MOVE_CURRENT_FLYING, null, null);
                    }
                } else if (percentage == 0) {
                    RtSDKLive.getInstance().sendEventBusMessage(EventBusType.PageViewType.TYPE_MOVE_FIRST_PAGE, null, null);
                    isPageMoveOpen = true;
                }
                if (currentPercentage > 0.5) {
                    mCancel.setVisibility(View.VISIBLE);

                    mContact.setVisibility(View.VISIBLE);
                    mShareIcon.setVisibility(View.VISIBLE);
                    mVoiceSwitchPhoneImg.setVisibility(View.VISIBLE);
                    mVoiceSwtichPhoneLayout.setVisibility(View.VISIBLE);
                    mContactLayout.setVisibility(View.VISIBLE);

                    mVoiceSwitchPhoneImg.setAlpha(currentPercentage);
                    mCancel.setAlpha(currentPercentage);
                    mContact.setAlpha(currentPercentage);
                    mShareIcon.setAlpha(currentPercentage);
                    mChatPoint.setAlpha(currentPercentage);
                    mMore.setImageResource(R.drawable.participants_icon_more);
                    mMore.setAlpha(currentPercentage);
                    mTitle.setVisibility(View.GONE);
                } else {
                    mTitle.setVisibility(View.VISIBLE);
                    mTitle.setAlpha(percentage);
                    showLocalViewTitle();
                    mCancel.setVisibility(View.GONE);
                    mContact.setVisibility(View.GONE);
                    mShareIcon.setVisibility(View.GONE);
                    mVoiceSwitchPhoneImg.setVisibility(View.GONE);
                    mMore.setImageResource(R.drawable.video_cam_chg);
                    mMore.setAlpha(percentage);
                    mChatPoint.setVisibility(View.GONE);
                }
                // The red chat dot returns only when the pager is within 10 % of resting on the
                // first page.
                if (isShowChatPoint && percentage < 0.1) {
                    mChatPoint.setVisibility(View.VISIBLE);
                }
                break;
            // With two pages, position 1 is reported only when the second page is fully shown, so
            // every first-page control is hidden outright.
            case INDEX_SECOND_PAGE:
                mDocLimit.setVisibility(View.GONE);
                isCurrentSecondPage = true;
                mCancel.setVisibility(View.GONE);
                mContact.setVisibility(View.GONE);
                mShareIcon.setVisibility(View.GONE);
                mVoiceSwitchPhoneImg.setVisibility(View.GONE);
                mVoiceSwtichPhoneLayout.setVisibility(View.GONE);
                mContactLayout.setVisibility(View.GONE);
                mTitle.setVisibility(View.VISIBLE);
                mChatPoint.setVisibility(View.GONE);
                mTitle.setAlpha(1);
                mMore.setAlpha(1);
                mMore.setImageResource(R.drawable.video_cam_chg);
                showLocalViewTitle();
                RtSDKLive.getInstance().sendEventBusMessage(EventBusType.PageViewType.TYPE_MOVE_SECOND_PAGE, null, null);
                break;
        }
    }

    private void showLocalViewTitle() {
        if (isMyVideoBroadcasting) {
            mTitle.setText(getResources().getString(R.string.video_local_title_broadcasting));
        } else {
            mTitle.setText(getResources().getString(R.string.video_local_title));
        }
    }

    /**
     * Greenrobot EventBus calls this on the main thread for every posted EventBusObject, so the UI
     * can be touched directly.
     */
    public void onEventMainThread(EventBusObject event) {
        switch (event.getType()) {
            case EventBusType.TYPE_VIDEO_ON_ROOM_LEAVE:// 离开房间
                onRoomLeave((Integer) event.getObj());
                break;
            case EventBusType.TYPE_VIDEO_ROOM_JOIN:// 加入房间
                Integer joinRoomResult = (Integer) event.getObj();
                // The share guide is shown only after a successful join, and only while the guide
                // preference is off.
                if (0 == joinRoomResult) {
                    if (!SharePreferences.getIns().getGuideShareSwitch()) {
                        GuideAboutShareView guideAboutShareView = new GuideAboutShareView(this);
                        guideAboutShareView.show(mShareLayout, mMoreLayout);
                    }
                }
                break;
            case EventBusType.TYPE_VIDEO_OPEN_MIC: // 麦打开
                eventMicOpenedCallBack();
                break;
            case EventBusType.TYPE_VIDEO_CLOSE_MIC: // 麦关闭
                eventMicClosedCallBack();
                break;
            case EventBusType.TYPE_VIDEO_OPEN_CAMERA:
                isMyVideoBroadcasting = true;
                if (mIndexPage == INDEX_SECOND_PAGE) {
                    showLocalViewTitle();
                }
                break;
            case EventBusType.TYPE_VIDEO_CLOSE_CAMERA:
                isMyVideoBroadcasting = false;
                if (mIndexPage == INDEX_SECOND_PAGE) {
                    showLocalViewTitle();
                }
                break;
            case EventBusType.ChatModeType.TYPE_CHAT_ON_PUBLIC: // 显示红点
            case EventBusType.ChatModeType.TYPE_CHAT_ON_PRIVATE:
                eventRedPointShow();
                break;
            case EventBusType.ChatModeType.TYPE_CHAT_ON_PUBLIC_READED: // 隐藏红点
                mChatPoint.setVisibility(View.GONE);
                isShowChatPoint = false;
                break;
            case EventBusType.OnDoublePointerViewTouch.TYPE_ACTION_POINTER_DOWN:
                // A two-finger touch stops paging until the finger lifts, so pinch gestures do not
                // swipe pages.
                mViewPager.setScanScroll(false);
                break;
            case EventBusType.OnDoublePointerViewTouch.TYPE_ACTION_UP:
                mViewPager.setScanScroll(true);
                break;
            case EventBusType.OnDoublePointerViewTouch.TYPE_CATION_PAGE_DOWN:// 有视频流
                if (mIndexPage == INDEX_FIRST_PAGE) {
                    mViewPager.setCurrentItem(INDEX_SECOND_PAGE);
                }
                break;
            case EventBusType.OnDoublePointerViewTouch.TYPE_ACTION_FIRST_PAGE_DOWN:
                mViewPager.setCurrentItem(INDEX_FIRST_PAGE, true);
                break;
            case EventBusType.TYPE_ALL_MUTE:
                isAllMuteMode = true;
                showToastTips(R.string.video_mic_all_mute_tips);
                break;
            case EventBusType.TYPE_ALL_CAN_SPEAK:
                isAllMuteMode = false;
                break;
            case EventBusType.OnBackToFont.TYPE_HOME_FONT: // 界面切换到前台
                Log("VideoFragmentActivity", "EventBusType.OnBackToFont.TYPE_HOME_FONT...");
                if (mDeskViewEvent != null) {
                    mDeskViewEvent.dismissView();
                }
                // During a phone call the return exits the whole method, so the mic, sensor and
                // page are not restored.
                if (isTelePhoneWorking) {
                    return;
                }
                eventAppFont();
                startDistanceSensor();
                if (isFromBrowsView) {
                    transformCurrentItem();
                }
                break;
            case EventBusType.OnBackToFont.TYPE_HOME_BACK: // 界面切换到后台
                Log("VideoFragmentActivity", "EventBusType.OnBackToFont.TYPE_HOME_BACK...");
                if (mDeskViewEvent != null) {
                    mDeskViewEvent.show();
                }
                // Boolean.parseBoolean gives true only for "true", ignoring case. Any other string
                // or null keeps the sensor running.
                boolean boolInfo = Boolean.parseBoolean(event.getStrInfo());
                if (boolInfo) {
                    stopDistanceSensor();
                }
                break;
            case EventBusType.OnVideoCallBack.TYPE_VIDEO_JOIN_CONFIRM:// 按当前状态重新设置扬声器
                // Reapplies the current speaker state, which also restarts or stops the distance
                // sensor.
                speakerClick(0, isSpeakerOpen);
                break;
            case EventBusType.OnRoomReconnecting.TYPE_AUDIO_STATE:
                eventMicReconnecting();
                break;
            case EventBusType.OnRoomReconnecting.TYPE_ROOM_RECONNECTING_JOIN:// 网络断开
                isReconnecting = true;
                // Stops Lod while the room reconnects. The flag makes the next network-enabled
                // message send a re-login.
                RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnLodCallBack.TYPE_LOD_STOP, null, null);
                break;
            case EventBusType.OnRoomReconnetState.TYPE_REQUEST_LOG_IN_SUCCESS:
                eventReLoginRequestCallBack(event);
                break;
            case EventBusType.OnMasterChangedCallBack.TYPE_ON_MASTER_CHANGED_CALL_BACK:
                if (mCustomDialog != null && mCustomDialog.isShowing()) {
                    mCustomDialog.dismissDialog();
                }
                break;
            case EventBusType.onLodMicState.TYPE_ON_LOD_MIC_ENABLE:
                eventOnLodMicEnable();
                break;
            case EventBusType.onLodMicState.TYPE_ON_LOD_MIC_DISABLE:
                eventOnLodMicDisable();
                break;
            case EventBusType.OnAudioListener.TYPE_ON_AUDIO_VOLUME:
                eventAudioVolume(event);
                break;
            case EventBusType.OnPhoneListener.TYPE_ON_PHONE_WORKING_STATE:
                // Ringing and off-hook both close the speaker and stop the sensor. Idle reopens
                // both.
                isTelePhoneWorking = true;
                stopDistanceSensor();
                speakerClick(0, false);
                break;
            case EventBusType.OnPhoneListener.TYPE_ON_PHONE_IDLE_STATE:
                isTelePhoneWorking = false;
                startDistanceSensor();
                speakerClick(0, true);
                setSpeakerphoneOn(true, TYPE_NEAR_SCREEN_DEFAULT);
                break;
            case EventBusType.BrowsListener.TYPE_JOIN_ANOTHER_SESSION:
                isFromBrowsView = true;
                isFromBrowsJoinAnotherSession = true;
                // Leaves without ending the session, and the brows flag sends dismissLeaveProgress
                // to a re-login screen.
                dialogLeaveAction(false);
                break;
            case EventBusType.BrowsListener.TYPE_IN_MEETING_DIALOG:
                isFromBrowsView = true;
                break;
            case EventBusType.OnRoomPhoneListener.TYPE_ROOM_PHONE_IN_MEETING:
                joinMeetingRoomByPhoneEvent();
                break;
            case EventBusType.OnRoomPhoneListener.TYPE_ROOM_PHONE_OUT_MEETING:
                outMeetingRoomByPhoneEvent();
                break;
            case EventBusType.OnRequestShortUrl.TYPE_SHORT_URL_NO_NAME:
                isNoName = true;
                break;
            case EventBusType.OnRequestShortUrl.TYPE_SHORT_URL_HAS_NAME:
                isNoName = false;
                break;
            case EventBusType.OnCustomizedListener.TYPE_CUSTOMIZED_REQUEST_CALL_BACK:
                initCustomizeLogo();
                break;
            default:
                break;
        }
    }

    /**
     * Example: a host opening my mic gives micOpenflag 0 to 1, so an open message with a tip is
     * posted. A click already raised it to 1, so the callback reaches 2 and posts nothing. Either
     * way it is reset to 0.
     */
    private void eventMicOpenedCallBack() {
        Log("Tests", "eventMicOpenedCallBack->TYPE_VIDEO_OPEN_MIC");
        isMicOpen = true;
        micOpenflag++;
        Message msg = mHandler.obtainMessage();
        msg.obj = R.string.video_mic_open_tips;
        if (micOpenflag == 1) {
            sendMessageHandler(msg, TYPE_AUDIO_OPEN, TYPE_AUDIO_CLOSE, 1000);
        }
        micOpenflag = 0;
        showCustomToast();
    }

    private void eventMicClosedCallBack() {
        Log("Tests", "eventMicClosedCallBack->TYPE_VIDEO_CLOSE_MIC");
        isMicOpen = false;
        micOpenflag++;
        // Same counter rule as the open callback: only an SDK-initiated close posts a message.
        if (micOpenflag == 1) {
            sendMessageHandler(mHandler.obtainMessage(), TYPE_AUDIO_CLOSE, TYPE_AUDIO_OPEN, 1000);
        }
        micOpenflag = 0;
    }

    /**
     * The flag is set even on the second page, where the dot is hidden, so changeStatusBar can
     * show it after swiping back.
     */
    private void eventRedPointShow() {
        mChatPoint.setVisibility(View.VISIBLE);
        isShowChatPoint = true;
        if (mIndexPage == INDEX_SECOND_PAGE) {
            mChatPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the mic on returning to the foreground and, only if it had been open and the close
     * succeeded, posts TYPE_HOME_FONT so the reopen runs on the main thread. Without self info
     * nothing happens.
     */
    private void eventAppFont() {
        UserInfo selfInfo = mRtSDKLive.getRtSDK().getSelfUserInfo();
        if (selfInfo != null) {
            isMicOpened = selfInfo.IsAudioOpen();
            mRtSDKLive.closeMic(new OnTaskRet() {
                @Override
                public void onTaskRet(boolean success, int retCode, String retMsg) {
                    Log("VideoFragmentActivity", "eventAppFont audioCloseMic ret : " + success);
                    if (isMicOpened && success) {
                        mHandler.sendEmptyMessage(TYPE_HOME_FONT);
                    }
                }
            });
            Log("VideoFragmentActivity", "eventAppFont audioCloseMic...");
        }

    }

    /**
     * Reopens the mic only if it was open when Lod disabled it. No tip is attached to the message.
     */
    private void eventOnLodMicEnable() {
        isOnLodDisableMic = false;
        if (isLodAudioOpen) {
            isMicOpen = true;
            micOpenflag++;
            sendMessageHandler(mHandler.obtainMessage(), TYPE_AUDIO_OPEN, TYPE_AUDIO_CLOSE, 1000);
        }
    }

    /**
     * Without self info the disable flag is not set, so mic clicks stay allowed.
     */
    private void eventOnLodMicDisable() {
        UserInfo selfInfo = mRtSDKLive.getRtSDK().getSelfUserInfo();
        if (selfInfo != null) {
            isLodAudioOpen = selfInfo.IsAudioOpen();
            isOnLodDisableMic = true;
        }
    }

    /**
     * Forces the mic open after a reconnect and resets the counter. The SDK's open callback then
     * posts one more open message, which replaces this pending one.
     */
    private void eventMicReconnecting() {
        isMicOpen = true;
        micOpenflag++;
        Message micRMsg = mHandler.obtainMessage();
        micRMsg.obj = R.string.video_mic_open_tips;
        sendMessageHandler(micRMsg, TYPE_AUDIO_OPEN, TYPE_AUDIO_CLOSE, 1000);
        micOpenflag = 0;
    }

    /**
     * strInfo is the key code that onKeyDown sends as a string. A non-numeric value makes parseInt
     * throw.
     */
    private void eventAudioVolume(EventBusObject event) {
        if (mAudioManager != null) {
            int keyCode = Integer.parseInt(event.getStrInfo());
            setSpeakerphoneOn(!isNearScreen, keyCode);
        }
    }

    /**
     * Shows Title as a warning toast and finishes the activity 500 ms later through
     * showWaringToast.
     */
    public void startDialogActivity(String Title, String btnText, String imgType) {
        showWaringToast(Title);
    }

    /**
     * 断网重连登录请求
     */
    private void reLoginRequest() {
        // Logs in again with the stored nick and password. The three result types come back over
        // EventBus, and the success type reaches eventReLoginRequestCallBack.
        new LoginHttpsRequest(this, SharePreferences.getIns().getLoginNick(), SharePreferences.getIns().getLoginPass(),
                EventBusType.OnRoomReconnetState.TYPE_REQUEST_LOG_IN_SUCCESS, EventBusType.OnRoomReconnetState.TYPE_REQUEST_LOG_IN_ERROR,
                EventBusType.OnRoomReconnetState.TYPE_REQUEST_LOG_IN_TIMEOUT, 0, null)
                .start();
    }

    /**
     * 重新登录回调
     * 
     * @param event
     */
    private void eventReLoginRequestCallBack(EventBusObject event) {
        // Error code "0" means success. Any other code shows its message and finishes the
        // activity. On success the login result is forwarded so the room can rejoin.
        LoginRequestParam mParam = (LoginRequestParam) event.getObj();
        if (!"0".equals(mParam.getErrorCode())) {
            String errorCodeMsg = mParam.getErrorCodeMsg(mParam.getErrorCode());
            startDialogActivity(errorCodeMsg, getResources().getString(R.string.ok), "FINISHIMG_VIDEOIMG");

        } else {
            // 重新登录成功，继续加入会议房间
            RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnRoomReconnecting.TYPE_SESSION_INFO_RENAME, null, mParam);
        }
    }

    /**
     * Code 0 is a normal leave with no message. Codes 1 to 4 choose the toast text shown before
     * closing; any other code closes with an empty toast. The chat history is deleted in every
     * case.
     */
    private void onRoomLeave(int code) {
        clearContentList();
        int errText = 0;
        String errTitle = getString(R.string.i_known);// 确定
        if (code == 0) {
            // A normal leave skips stopService and the toast. afterLeaveAction releases the SDK,
            // and dismissLeaveProgress picks the next screen.
            afterLeaveAction();
            return;
        } else if (code == 1) {
            errText = R.string.leave_err_eject_tip;
        } else if (code == 2) {
            errText = R.string.leave_webcast_err_timeup;
        } else if (code == 3) {
            errText = R.string.leave_err_close_tip;
        } else if (code == 4) {
            errText = R.string.leave_err_ip_deny;
        } else {
            errText = 0;
        }
        stopService();
        onRoomLeaveActivity(errText == 0 ? "" : getString(errText));
    }

    /**
     * The toast shows for 3 s. After 500 ms the activity stack is cleared, the controller is told
     * whether the join had succeeded, this activity finishes and the SDK is released.
     */
    private void onRoomLeaveActivity(String errText) {
        ToastUtils.showWaringToast(errText, 3000);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityManager.getIns().clear(NetMettingApplication.getInstance().getSdkUIController().isFrameWork
                        ());
                NetMettingApplication.getInstance().getSdkUIController().onRoomLeaveActivity(
                        VideoFragmentActivity.this,
                        isJoinMeeting);
                finish();
                RtSdk mRtSdk = RtSDKLive.getInstance().getRtSDK();
                mRtSdk.release(null);
            }
        }, 500);
    }

    /*
     * 切换网络检测
     */
    @Override
    public void onSwitchMobile(int netClass) {
        // Each switch replaces pending messages of the same type, so rapid switches collapse to
        // the last one: the header update after 1 s and, when online, the re-login check after 2
        // s.
        Log("VideoFragmentActivity", "onSwitchMobile  netClass:" + netClass);
        boolean isNetEnable = GenseeUtils.isNetEnable(this);
        if (isNetEnable) {
            Message msg = mHandler.obtainMessage();
            msg.what = TYPE_NET_ENABLE;
            mHandler.removeMessages(TYPE_NET_ENABLE);
            mHandler.sendMessageDelayed(msg, 2000);
        }

        Message message = mHandler.obtainMessage();
        message.what = TYPE_NET_MOBILE_CHANGE_SWITCH;
        message.obj = isNetEnable;
        mHandler.removeMessages(TYPE_NET_MOBILE_CHANGE_SWITCH);
        mHandler.sendMessageDelayed(message, 1000);

    }

    /**
     * Integer.MAX_VALUE as duration keeps the header up until dismissNoNetHeadUp. Each call
     * replaces the stored toast.
     */
    private void showNoNetHeadUp() {
        mHeaderToast = new HeaderToast();
        mHeaderToast.show(R.drawable.toast_waring, R.color.header_toast_waring_info_bg,
                R.color.header_toast_waring_tv_color, getString(R.string.net_switch_no_tips), Integer.MAX_VALUE);
    }

    private void dismissNoNetHeadUp() {
        if (mHeaderToast != null) {
            mHeaderToast.animDismiss();
        }
    }

    private void showToastTips(int msgCode) {
        ToastUtils.showCommonToast(getResources().getString(msgCode));
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the bars and dots, locks paging and goes fullscreen. mHeight, measured
        // in portrait in initData, becomes the base for the dialog width.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    configurationScreenChanged(true);
                    mViewPager.setScanScroll(false);
                    mDialogWidth = mHeight - DisplayMetricsUtil.dip2px(VideoFragmentActivity.this, 96);
                    fullscreen(true);
                }
            });

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    configurationScreenChanged(false);
                    mViewPager.setScanScroll(true);
                    mDialogWidth = mWidth - DisplayMetricsUtil.dip2px(VideoFragmentActivity.this, 96);
                    fullscreen(false);
                }

            });
        }
    }

    private void configurationScreenChanged(boolean isLandScape) {
        if (isLandScape) {
            mTopViewLayout.setVisibility(View.GONE);
            mBottomViewLayout.setVisibility(View.GONE);
            mPointContain.setVisibility(View.GONE);
        } else {
            mTopViewLayout.setVisibility(View.VISIBLE);
            mBottomViewLayout.setVisibility(View.VISIBLE);
            mPointContain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every key is broadcast as TYPE_ON_AUDIO_VOLUME so eventAudioVolume can act on volume keys.
     * Back shows the leave dialog instead of reaching super, so the activity is not finished by
     * the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnAudioListener.TYPE_ON_AUDIO_VOLUME, String.valueOf(keyCode), null);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIndexPage == INDEX_SECOND_PAGE) {
                mViewPager.setCurrentItem(INDEX_FIRST_PAGE);
            }
            showDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The fallback timer and progress view start before the SDK leave. end is true only for dialog
     * item 1, the host's end-session choice.
     */
    private void leave(boolean end) {
        if (mCustomDialog != null) {
            mCustomDialog.dismissDialog();
        }
        showProgressDialog();
        mRtSdk.leave(end, null);
    }

    private void clearContentList() {
        ChatDataBaseManager.getInstance().deleteChatContentSync();
    }

    private void afterLeaveAction() {
        // The pager's views are removed through the handler, so this runs on the UI thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.removeAllViews();
            }
        });
        mRtSdk.release(new OnTaskRet() {
            @Override
            public void onTaskRet(boolean success, int retCode, String msg) {
                // On failure nothing is dismissed here, and the 10 s fallback message still
                // handles navigation.
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLeaveProgress();
                        }
                    });
                }
            }
        });
    }

    /**
     * The fallback is posted before the progress view is shown, so a leave with no callback still
     * completes.
     */
    private void showProgressDialog() {
        mHandler.sendEmptyMessageDelayed(TYPE_LEAVE_PROGRESS_DIALOG_FLAG, DELAY_ROOM_LEAVE_PROGRESS_DIALOG_MILLIS);
        mLeaveProgressView.showProgress(getResources().getString(R.string.room_leave_tips), false);
    }

    /**
     * Cancels the fallback so navigation happens once. A browser join with a name goes to
     * LoginLoadingActivityEx, no name goes to the re-login watch screen, and anything else goes to
     * the splash screen when online.
     */
    private void dismissLeaveProgress() {
        NetMettingApplication.getInstance().setMeetingBroadcasting(false);
        mHandler.removeMessages(TYPE_LEAVE_PROGRESS_DIALOG_FLAG);
        mLeaveProgressView.dismissProgress();
        if (isFromBrowsJoinAnotherSession && !isNoName) {
            skipToReLoginActivity();
        } else if (isNoName) {
            skipToReLoginWatchActivity();
        } else {
            skipToRealActivity();
        }
    }

    private boolean isLeaveProgressShowing() {
        return mLeaveProgressView.isShowing();
    }

    private void showDialog() {
        String[] itemTitleArray = null;
        int[] itemTitleColor = null;
        String title = "";
        // The host gets two items, leave and end, and an attendee gets one. The item tag becomes
        // the index passed to onDialogItemClick.
        if (NetMettingApplication.getInstance().isHostLogin()) {
            itemTitleArray = new String[] { getString(R.string.video_leave_session), getString(R.string.video_end_session) };
            itemTitleColor = DialogItemParam.LeaveMeetingRoomParam.LEAVE_PARAM_HOST_COLOR;
            title = getString(R.string.leave_room_host_title);
        } else {
            itemTitleArray = new String[] { getString(R.string.video_leave_session) };
            itemTitleColor = DialogItemParam.LeaveMeetingRoomParam.LEAVE_PARAM_ATTENDEE_COLOR;
            title = getString(R.string.leave_room_attendee_title);
        }

        mCustomDialog = new CustomDialogSameIphone(VideoFragmentActivity.this);
        mCustomDialog.setTitleAndCancel(title, getString(R.string.cancel));
        mCustomDialog.setItemList(itemTitleArray);
        mCustomDialog.setItemTextColor(itemTitleColor);
        mCustomDialog.setOnItemListener(new CustomDialogSameIphone.OnItemClickCallback() {
            @Override
            public void onItemClick(View view) {
                onDialogItemClick((Integer) view.getTag());
            }

            @Override
            public void onItemCancel(View view) {
                mCustomDialog.dismissDialog();
            }
        });
        mCustomDialog.createDialog();
        // The dialog is not shown while the leave progress is visible, so leave cannot be started
        // twice from the dialog.
        if (!mCustomDialog.isShowing() && !isLeaveProgressShowing()) {
            mCustomDialog.show();
        }
    }

    /**
     * Closes this user's own video and tells the phone status the room is being left before any
     * leave. Index 0 leaves and 1 ends; other values do only this cleanup.
     */
    private void onDialogItemClick(int index) {
        VideoCameraManager.getInstance().onLeaveCloseMyselfVideoView();
        PhoneStatusEvent.getInstance().onRoomleave();
        switch (index) {
            case 0:
                dialogLeaveAction(false);
                break;
            case 1:
                dialogLeaveAction(true);
                break;
        }
    }

    private void skipToSplashActivity() {
        NetMettingApplication.getInstance().getSdkUIController().skipToSplashActivity(this);
        finish();
    }

    private void skipToRealActivity() {
        // Offline, the user gets a warning and the activity finishes 500 ms later instead of going
        // to the splash screen.
        if (!GenseeUtils.isNetEnable(this)) {
            showWaringToast(getString(R.string.video_no_net_back_time_out_tips));
        } else {
            skipToSplashActivity();
        }
    }

    private void skipToReLoginActivity() {
        Intent intent = new Intent(this, LoginLoadingActivityEx.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing LoginLoadingActivityEx in
        // the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void skipToReLoginWatchActivity() {
        NetMettingApplication.getInstance().getSdkUIController().skipToReLoginWatchActivity(this);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log("VideoFragmentActivity", "onWindowFocusChanged isBackground: " + NetMettingApplication.getInstance().isBackground());
        // Maps window focus to TYPE_IS_FONT or TYPE_IS_BACK events for other listeners.
        if (hasFocus) {
            mRtSDKLive.sendEventBusMessage(EventBusType.OnBackToFont.TYPE_IS_FONT, null, null);
        } else {
            mRtSDKLive.sendEventBusMessage(EventBusType.OnBackToFont.TYPE_IS_BACK, null, null);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Sets or clears both the fullscreen and no-limits window flags together, so portrait fully
     * undoes landscape.
     */
    private void fullscreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Call-state listener, detached in onDestroy.
     */
    private void initPhoneListener() {
        TelephonyManager tpm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        mPhoneStateListener = new MyPhoneStateListener();
        tpm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook both map to the working state and idle maps to the idle state.
            // Posting over EventBus moves the handling to the main thread in onEventMainThread.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log("VideoFragmentActivity", "TelephonyManager.CALL_STATE_IDLE");
                    RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnPhoneListener.TYPE_ON_PHONE_IDLE_STATE, null, null);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log("VideoFragmentActivity", "TelephonyManager.CALL_STATE_RINGING Working...");
                    RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnPhoneListener.TYPE_ON_PHONE_WORKING_STATE, null, null);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log("VideoFragmentActivity", "TelephonyManager.CALL_STATE_OFFHOOK Working...");
                    RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnPhoneListener.TYPE_ON_PHONE_WORKING_STATE, null, null);
                    break;
            }
        }
    }

    private void initDistanceSensor() {
        // The sensor reports near and far through mHandler with its own message codes.
        mDistanceSensorManager = new DistanceSensorManager(this, mHandler);
    }

    private void startDistanceSensor() {
        // Starts only when the sensor exists, is not already running and the speaker is open, so
        // it tracks the ear only in speaker mode.
        if (mDistanceSensorManager != null && !mDistanceSensorManager.isSensorRunning() && isSpeakerOpen) {
            wakeLockAcquire();
            mDistanceSensorManager.startSensorEvent();
        }
    }

    /**
     * The null check allows a call before initAllStatus, as onDestroy and the phone events may do.
     */
    private void stopDistanceSensor() {
        wakeLockRelease();
        if (mDistanceSensorManager != null) {
            mDistanceSensorManager.stopSensorEvent();
        }
    }

    private void setSpeakerphoneOn(boolean on, int keyCode) {
        // Only volume up and down adjust STREAM_MUSIC, by one step with a sound. Any other key
        // code, including -1, changes nothing.
        if (keyCode != TYPE_NEAR_SCREEN_DEFAULT && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_PLAY_SOUND);
            Log("VideoFragmentActivity", "mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC)  on : " + on + "  keyCode : "
                    + keyCode);
        } else if (keyCode != TYPE_NEAR_SCREEN_DEFAULT && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_PLAY_SOUND);
            Log("VideoFragmentActivity", "mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC)  on : " + on + "  keyCode : "
                    + keyCode);
        }
    }

    private void showAudioManagerUI() {
        // ADJUST_SAME with FLAG_SHOW_UI shows the volume panel without changing the volume.
        mAudioManager.adjustVolume(AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
    }

    private void initPowerManagerEvent() {
    }

    private void wakeLockAcquire() {
    }

    private void wakeLockRelease() {
    }

    private void matchIntent() {
        // With a phone line in the meeting, a dialog offers to hang up. Otherwise
        // VoiceSwitchActivity opens.
        if (PhoneStatusEvent.getInstance().isPhoneInMeeting()) {
            showPhoneSwitchDialog();
        } else {
            Intent intent = new Intent(this, VoiceSwitchActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_bottom, R.anim.enter_top);
        }
    }

    private void showPhoneSwitchDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.phone_calling_switch_dialog_title));
        builder.setMessage(getResources().getString(R.string.phone_calling_switch_dialog_msg));
        builder.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // The negative button hangs up the stored phone number, and only when the network is
        // available. The positive button is labelled cancel and only closes.
        builder.setNegativeButton(getResources().getString(R.string.phone_bottom_btn_hand_up_tips),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (GenseeUtils.isNetEnableTips(VideoFragmentActivity.this)) {
                            mRtSdk.roomCancelCalling(SharePreferences.getIns().getPhoneNumber(), null);
                        }
                    }
                });
        mPhoneDialog = builder.create();
        mPhoneDialog.show();
    }

    /**
     * Shared by the phone-switch and init-room dialogs, so it always holds the latest one.
     * outMeetingRoomByPhoneEvent cancels it.
     */
    private CustomDialog mPhoneDialog;

    /**
     * The finish is posted 500 ms ahead while the toast lasts 3 s, so the message outlives the
     * screen.
     */
    private void showWaringToast(String errerMsg) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
        ToastUtils.showWaringToast(errerMsg, 3000);
    }

    /**
     * isMicOpen starts false, so a host's mic is opened on join through the usual 1 s debounce.
     */
    private void initMicStatus() {
        if (NetMettingApplication.getInstance().isHostLogin()) {
            onMicClickMsg(mHandler.obtainMessage());
        }
    }

    /**
     * A mute value of 1 only shows the all-mute tip. isAllMuteMode comes from preferences in
     * initData.
     */
    private void initMuteData() {
        long muteData = RtSDKLive.getInstance().getMuteData();
        if (muteData == 1) {
            showToastTips(R.string.video_mic_all_mute_tips);
        }
    }

    /**
     * Forces the speaker open on join, which also starts the distance sensor.
     */
    private void initSpeakerDevice() {
        speakerClick(0, true);
    }

    /**
     * Each call builds a new dialog with the fragment's current share text. If that text is still
     * being updated and the last short-URL request has finished, a new request starts, and
     * TYPE_UPDATE_SHORT_URL refreshes the dialog later.
     */
    private void showShareDialog() {
        mShareDialogView = new ShareDialogView(this);
        mShareDialogView.createDialog();
        String shareInfo = mReceiveFragment.mSessionCopyInfo;
        mShareDialogView.setContent(shareInfo);
        mShareDialogView.setTitle(getmTitleInfo());
        mShareDialogView.show();
        if(mShareDialogView.isContentUpdatingTips()){
            if(mShortUrlHttpsRequest != null && !mShortUrlHttpsRequest.isShortUrlRunning()){
                Log("VideoFragmentActivity", "showShareDialog and initShortUrl...");
                initShortUrl();
            }
        }
    }

    private void startLogoService(){
        Intent intent = new Intent(VideoFragmentActivity.this, LogoService.class);
        startService(intent);
    }

    public void initShortUrl(){
        // Builds a new short-URL request for the session password on each call.
        mShortUrlHttpsRequest = new ShortUrlHttpsRequest(getmPassword());
        mShortUrlHttpsRequest.start();
    }

    private void stopLogoService(){
        Intent intent = new Intent(VideoFragmentActivity.this, LogoService.class);
        stopService(intent);
    }

    private void initProgressView() {
        // The timeout is posted before the view is shown. initDissProgressView removes both on a
        // join result.
        mHandler.sendEmptyMessageDelayed(TYPE_INIT_ROOM_TIME_OUT, DELAY_INIT_ROOM_TIME_OUT_MILLIS);
        initProgressView = new ProgressView(this);
        initProgressView.showProgress(getString(R.string.login_prompt), false);
    }

    private void initDissProgressView() {
        mHandler.removeMessages(TYPE_INIT_ROOM_TIME_OUT);
        if(initProgressView != null){
            initProgressView.dismissProgress();
        }
    }

    /**
     * id is a string resource. The dialog cannot be cancelled, so OK, which leaves the room, is
     * the only exit.
     */
    private void showInitRoomDialog(int id) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(id));
        builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDialogItemClick(0);
            }
        });

        mPhoneDialog = builder.create();
        mPhoneDialog.setCancelable(false);
        mPhoneDialog.show();
    }

    private void Log(String tag, String msg){
        LogUtils.i(tag, msg);
    }

}
