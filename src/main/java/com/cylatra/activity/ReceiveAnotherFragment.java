/*
 * Receives a meeting's remote camera video, shared-screen (auxiliary) stream and documents from
 * RtSdk, and arranges them in one FrameLayout. In portrait the views are stacked; in landscape one
 * view fills the screen and another sits in a small draggable window. EventBus events arrive on
 * the main thread and SDK callbacks arrive through the interfaces this class implements; both set
 * the isOpenVideo, isOpenDoc and isOpenAsData flags and then post WHAT_VIDEO_FLAG to mHandler,
 * which rebuilds the layout for the current orientation. Join-confirm events schedule a one-second
 * check that closes a stream unless a display or page event re-confirms it first. mRtSdk is
 * assigned only by initCallBack after a successful room join.
 */
package com.cylatra.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.doc.IDocModule;
import com.gensee.doc.OnDocViewEventListener;
import com.gensee.pdu.AnnoFreepenEx;
import com.gensee.pdu.AnnoPointerEx;
import com.gensee.pdu.IGSDocView;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewEx;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSPduView;
import com.gensee.view.GSVideoView;
import com.gensee.view.GSVideoViewEx;
import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKIAsCallBack;
import com.cylatra.base.RtSDKIAudioCallBack;
import com.cylatra.base.RtSDKIDocCallBack;
import com.cylatra.base.RtSDKILodCallBack;
import com.cylatra.base.RtSDKIVideoCallBack;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.DocPageMessage;
import com.cylatra.entity.EventBusObject;
import com.cylatra.entity.EventBusType;
import com.cylatra.entity.LoginRequestParam;
import com.cylatra.holder.chat.impl.ChatImpl;
import com.cylatra.utils.DisplayMetricsUtil;
import com.cylatra.utils.ImageUtils;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.ToastUtils;
import com.cylatra.utils.ViberTools;
import com.cylatra.view.CustomDocLayout;
import com.cylatra.view.CustomRelativeLayout;
import com.netmeetingsdk.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 负责音视频、文档和辅流的接收与显示
 *
 */
@SuppressLint("ValidFragment")
public class ReceiveAnotherFragment extends Fragment implements View.OnLongClickListener, View.OnClickListener, OnDocViewEventListener, RtSDKIAsCallBack.OnAsDataCallBack, View.OnTouchListener, RtSDKIVideoCallBack.OnVideoDataCallBack, CustomRelativeLayout.CustomRlDispatchListener, CustomDocLayout.OnDocTouchListener, RtSDKLive.OnRoomDataListener {
    private static final String TAG = "ReceiveFragment";
    private Context mContext;
    private GSDocViewGx mDocView;
    private GSVideoViewEx mVideoView;
    private GSVideoView mAsDataView;
    private boolean isLandScape = false;
    private boolean isOpenDoc = false;
    private boolean isOpenAsData = false;
    private boolean isOpenVideo = false;
    private TextView mSessionInfo;
    private RtSdk mRtSdk;
    /**
     * Id of the user whose camera stream fills the video view. -1 means none; onRoomData sets it
     * and a leave event for that user resets it to -1.
     */
    private long mActiveId = -1;
    private FrameLayout mContainer;
    /**
     * Screen size in pixels, read once in initData. The landscape code takes mHeight as the
     * landscape screen width and mWidth as its height.
     */
    private int mWidth;
    private int mHeight;
    private FrameLayout mVideoContainImg;
    private View mDocViewLayout;
    private View mAsViewLayout;
    private View mVideoViewLayout;
    /**
     * These three fields start as dp values and initData converts them in place to pixels, so they
     * hold pixels only after initData has run once.
     */
    private int mPortTopTitleHeight = 72;  //顶部标题高度dp
    private int mLandWindowWidth = 134;  //横屏小窗口宽高dp
    private int mLandWindowHeight = 96;
    /**
     * Both heights are computed from mWidth in initData. The auxiliary height may be enlarged
     * there to fill the space left under the video.
     */
    private int mTargetVideoHeight;//计算视频高度
    private int mTargetAsDataHeight;//计算投屏高度
    //竖屏显示
    private ImageView mMinImg;
    private ImageView mMaxImg;
    //横屏显示几个界面
    private int landIndexWidget = 0;
    private static final int INDEX_DOC_WIDGET = 1;
    private static final int INDEX_AS_WIDGET = 2;
    private static final int INDEX_VIDEO_WIDGET = 3;
    private static final int PORT_MARGIN = 7;//横竖屏最小化图标
    private static final int LAND_MARGIN = 5;
    private static final int MAX_IMAGE_LAND_MARGIN_BOTTOM = 23;
    private static final int MAX_IAMGE_LAND_MARGIN_LEFT = 23;
    private static final int MAX_IMAGE_PORT_MARGIN_BOTTOM = 100;
    private static final int MAX_IMAGE_PORT_MARGIN_LEFT = 29;
    /**
     * Message codes for mHandler. WHAT_VIDEO_FLAG rebuilds the layout, and the three *_CONFIRM
     * codes are the delayed checks started by the join-confirm events.
     */
    private static final int WHAT_VIDEO_FLAG = 1;
    private static final int WHAT_DOUBLE_CLICK_FLAG = 2;
    /**
     * Milliseconds after a double tap before another double tap may switch orientation again.
     */
    private static final int WHAT_DOUBLE_CLICK_DELAY = 1500;
    private static final int WHAT_MAX_IMAGE_GONE_FLAG = 4099;
    private static final int WHAT_MAX_IMAGE_VISIBLE_FLAG = 4100;
    private static final int WHAT_DOC_CONFIRM = 4101;
    private static final int WHAT_AS_DATA_CONFIRM = 4102;
    private static final int WHAT_VIDEO_DATA_CONFIRM = 4103;
    //横屏子界面位移参数
    private int mLandWindowX = -1;
    private int mLandWindowY = -1;
    private TextView mPswd;
    public String mSessionCopyInfo;
    /**
     * True while the user has minimized the camera video. Stream events then only show the restore
     * icon (mMaxImg) instead of opening the video view.
     */
    private boolean isMaxImageShow = false;
    /**
     * Offset of the finger inside the small window during a drag. The offset is subtracted from
     * raw touch coordinates so the window does not jump under the finger.
     */
    private int mDragOffsetX;
    private int mDragOffsetY;
    private boolean isMoving;
    /**
     * Time of the last ACTION_DOWN. A move within 100 ms of it is ignored, and an up within 100 ms
     * counts as a tap.
     */
    private long mFirstMotionDown = 0;
    private int mLandMaxX;
    private int mLandMaxY;
    /**
     * Timestamps of ACTION_DOWN events used to detect double taps. It is cleared after a double
     * tap or after a small-window swap.
     */
    private List<Long> mDoubleClickList = new ArrayList<Long>();
    //文档页码标记
    private int mCurrentDocId;
    private int mCurrentPageId;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs on the main thread. Every change of the open flags ends up here through
        // WHAT_VIDEO_FLAG, so layout work happens in one place after a short delay.
        public synchronized void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_VIDEO_FLAG:
                    // In landscape, showLandCloseAll may drop to portrait and clear isLandScape.
                    // The inner check then skips changeWindowIndex, but landLayoutControl is still
                    // posted.
                    if (!isLandScape) {
                        portLayoutControl();
                    } else {
                        showLandCloseAll();
                        if (isLandScape) {
                            changeWindowIndex();
                        }
                        landLayoutControl();
                    }
                    break;
                case WHAT_DOUBLE_CLICK_FLAG:
                    // Re-arms double taps once WHAT_DOUBLE_CLICK_DELAY has passed since the last
                    // orientation switch.
                    isCanDoubleClick = true;
                    break;
                case WHAT_MAX_IMAGE_GONE_FLAG:
                    mMaxImg.setVisibility(View.GONE);
                    break;
                case WHAT_MAX_IMAGE_VISIBLE_FLAG:
                    mMaxImg.setVisibility(View.VISIBLE);
                    break;
                case WHAT_DOC_CONFIRM:
                    // isDocConfirmOpenDoc was cleared one second earlier by
                    // eventRoomDocJoinConfirm. If no go-to-page event set it again in between, the
                    // document counts as gone and is closed.
                    if (!isDocConfirmOpenDoc && isOpenDoc) {
                        isOpenDoc = false;
                        Message sendmsg = mHandler.obtainMessage();
                        sendmsg.what = WHAT_VIDEO_FLAG;
                        mHandler.removeMessages(sendmsg.what);
                        mHandler.sendMessageDelayed(sendmsg, 100);
                    }
                    break;
                case WHAT_AS_DATA_CONFIRM:
                    // Same check for the auxiliary stream: eventBroadcastingBegin sets the flag
                    // back to true if the stream is still alive.
                    if (!isAsDataConfirmOpenData && isOpenAsData) {
                        isOpenAsData = false;
                        Message sendmsg = mHandler.obtainMessage();
                        sendmsg.what = WHAT_VIDEO_FLAG;
                        mHandler.removeMessages(sendmsg.what);
                        mHandler.sendMessageDelayed(sendmsg, 100);
                    }
                    break;
                case WHAT_VIDEO_DATA_CONFIRM:
                    // The video counts as open here even when it is minimized with the restore
                    // icon showing, so that icon is hidden as well when no display event
                    // re-confirmed the stream.
                    if (!isVideoConfirmOpenData && (mMaxImg.getVisibility() == View.VISIBLE || isOpenVideo)) {
                        mMaxImg.setVisibility(View.GONE);
                        isOpenVideo = false;
                        Message sendmsg = mHandler.obtainMessage();
                        sendmsg.what = WHAT_VIDEO_FLAG;
                        mHandler.removeMessages(sendmsg.what);
                        mHandler.sendMessageDelayed(sendmsg, 100);
                    }
                    break;
            }
        }
    };
    /**
     * False from a successful double tap until WHAT_DOUBLE_CLICK_FLAG arrives.
     */
    private boolean isCanDoubleClick = true;
    private View mView;
    private float mDocRawX;
    /**
     * True when the last document move went left, that is when raw X dropped below the X of the
     * down event. onEndHDirection reads it.
     */
    private boolean mDocScrollViewPager = false;
    private MotionEvent mDocMotionEvent;
    /**
     * Set when LOD starts. The next frame from a user other than mActiveId then opens the
     * auxiliary view once and clears it.
     */
    private boolean isLodOpen;
    private long doSwitchChangeCurrentTimeMillis;
    private Handler mVideoFragmentHandler;
    /**
     * Confirm flags. The display, go-to-page and broadcast-begin events set them to true; the
     * join-confirm events clear them and check them one second later.
     */
    private boolean isDocConfirmOpenDoc = false;
    private boolean isAsDataConfirmOpenData = false;
    private boolean isVideoConfirmOpenData = false;
    private boolean isLodOpened;//lod是否开启过一次，只算是否开启过，并不代表是否是开启状态
    private boolean isFirstLodAsData = false;//第一次收到辅流数据
    /**
     * Shown as a placeholder text until a short-link event or a reconnect updates it.
     */
    private String mShortUrl = "";
    private String mTitleInfo;
    private String mPCode;
    /**
     * Defaults are replaced in initData with the values of the host activity.
     */
    private String accessNumber = "12345-000-000";
    private String accessNumberUrl = "https://access.example/download/access.html";

    public ReceiveAnotherFragment() {
    }

    /**
     * The system recreates fragments through the no-arg constructor, which leaves
     * mVideoFragmentHandler null until onCreate takes the activity's handler. onRoomJoin and the
     * short-link event both use it.
     */
    public ReceiveAnotherFragment(Handler videoFragmentHandler) {
        mVideoFragmentHandler = videoFragmentHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a VideoFragmentActivity, because this cast and the ones in initData and
        // eventReconnectingReNameRoomInfo assume it.
        if (mVideoFragmentHandler == null) {
            mVideoFragmentHandler = ((VideoFragmentActivity) getActivity()).getmHandler();
        }
        // Registered here and unregistered in onDestroy. greenrobot EventBus delivers events to
        // onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        Log(TAG, "onCreate....");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log(TAG, "onCreateView....");
        // The root of this layout must be a CustomRelativeLayout, because initView casts mView to
        // it to install the dispatch listener.
        mView = inflater.inflate(R.layout.video_receive_contains_fragment, null);
        // mContext must be set before initView, which inflates the child layouts with it.
        mContext = getActivity();
        initView(mView);
        // 标注资源
        initAnnotationResource();
        // initData runs after initView because it ends with setSessionInfo, which writes into
        // mSessionInfo and mPswd.
        initData();
        return mView;
    }

    /**
     * Finds the views and inflates the three stream layouts without attaching them. The layout
     * methods add them to mContainer later, as the open flags require.
     */
    private void initView(View view) {
        //显示会议信息栏布局
        mSessionInfo = (TextView) view.findViewById(R.id.video_session_info);
        mPswd = (TextView) view.findViewById(R.id.video_info_password);
        RelativeLayout video_session_containers = (RelativeLayout) view.findViewById(R.id.video_session_containers);
        video_session_containers.setOnLongClickListener(this);
        mContainer = (FrameLayout) view.findViewById(R.id.video_container);
        // Inflated with no parent, these layouts have no layout params until addView gives them
        // FrameLayout params. That is why every layout method adds a view to mContainer before
        // calling layoutParams on it.
        mDocViewLayout = View.inflate(mContext, R.layout.video_doc_view, null);
        mAsViewLayout = View.inflate(mContext, R.layout.video_as_data_view, null);
        mVideoViewLayout = View.inflate(mContext, R.layout.video_receive_view, null);
        mDocView = (GSDocViewGx) mDocViewLayout.findViewById(R.id.docView);
        mAsDataView = (GSVideoView) mAsViewLayout.findViewById(R.id.video_as_data);
        mVideoView = (GSVideoViewEx) mVideoViewLayout.findViewById(R.id.videoView);
        mVideoContainImg = (FrameLayout) mVideoViewLayout.findViewById(R.id.video_contain_img);
        mMinImg = (ImageView) mVideoViewLayout.findViewById(R.id.video_stop_img);
        // mMaxImg belongs to the fragment root rather than to the video layout, so it stays on
        // screen while the video layout is removed. setMaxImageLandPosition casts its params to
        // RelativeLayout.LayoutParams.
        mMaxImg = (ImageView) view.findViewById(R.id.video_restart_img);
        //最小化或者最大化视频流显示图标事件
        mMinImg.setOnClickListener(this);
        mMaxImg.setOnClickListener(this);
        mContainer.removeAllViews();
        // All three views share onTouch, and the id of the touched view tells the gesture code
        // which one it was.
        mDocView.setOnTouchListener(this);
        mAsDataView.setOnTouchListener(this);
        mVideoView.setOnTouchListener(this);
        mDocView.setOnDocViewClickedListener(this);
        mDocView.showAdaptView();
        //触摸事件分发监听
        ((CustomRelativeLayout) mView).setDispatchListener(this);
        ((CustomDocLayout) mDocViewLayout).setDispatchListener(this);
        //显示黑色背景底色
        setDocBackgroud();
    }

    /**
     * 设置文档背景颜色
     */
    private void setDocBackgroud() {
        try {
            // Reads the private glDocView field by reflection to paint it black. Any exception is
            // printed and ignored, which leaves the default background.
            Field pduView = mDocView.getClass().getDeclaredField("glDocView");
            pduView.setAccessible(true);
            GSDocViewEx object = (GSDocViewEx) pduView.get(mDocView);
            object.setBackgroundColor(Color.BLACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化callback
     */
    private void initCallBack() {
        // From here on mRtSdk is non-null. The handlers that call mRtSdk assume a successful join
        // has already happened.
        mRtSdk = RtSDKLive.getInstance().getRtSDK();
        //设置视频流数据回调处理
        mRtSdk.setVideoCallBack(new RtSDKIVideoCallBack(this));
        mRtSdk.setAudioCallback(new RtSDKIAudioCallBack(getActivity()));
        mRtSdk.setGSDocViewGx(mDocView);
        mRtSdk.setDocCallback(new RtSDKIDocCallBack());
        //设置辅流回调
        mRtSdk.setAsCallBack(new RtSDKIAsCallBack(this));
        // onRoomData arrives here from now on; onDestroy sets the listener back to null.
        RtSDKLive.getInstance().setRoomDataListener(this);
        //设置lod讲播
        mRtSdk.setLodCallBack(new RtSDKILodCallBack());
        mRtSdk.setAllowLodWithMic();
        RtSDKLive.getInstance().setChatCallBack(ChatImpl.getInstance());
    }

    //EventBus事件回调
    public void onEventMainThread(EventBusObject obj) {
        switch (obj.getType()) {
            case EventBusType.TYPE_VIDEO_ROOM_JOIN:
                // Unboxing the Integer payload throws NullPointerException if the event carries
                // null.
                int result = (Integer) obj.getObj();
                onRoomJoin(result);
                break;
            case EventBusType.TYPE_VIDEO_NOT_MYSLEF_ID_DISPLAY:
                eventVideoDisplay(obj);
                break;
            case EventBusType.TYPE_VIDEO_NOT_MYSLEF_ID_UNDISPLAY:
                eventVideoUnDisplay(obj);
                break;
            case EventBusType.TYPE_DOC_OPEN:
                Log("tester", "TYPE_DOC_OPEN");
                break;
            case EventBusType.TYPE_DOC_CLOSE:
                eventDocCloseCallBack(obj);
                break;
            case EventBusType.TYPE_DOC_PAGE_READY:
                eventDocPageReady(obj);
                break;
            case EventBusType.TYPE_ALL_MUTE:
                Log(TAG, "TYPE_ALL_MUTE");
                SharePreferences.getIns().putAllMuteData(true);
                break;
            case EventBusType.TYPE_ALL_CAN_SPEAK:
                SharePreferences.getIns().putAllMuteData(false);
                break;
            case EventBusType.TYPE_DOC_GO_TO_PAGE:
                eventDocGoToPageCallBack(obj);
                break;
            case EventBusType.OnLodCallBack.TYPE_LOD_START:
                Log("Tests", "TYPE_LOD_START");
                // Acts only on the first start after a stop, because eventLodStop clears
                // isLodOpened. The mic is disabled and isLodOpen arms onVideoDataRender to open
                // the auxiliary view.
                if (!isLodOpened) {
                    eventSendLodState(EventBusType.onLodMicState.TYPE_ON_LOD_MIC_DISABLE);
                    isLodOpen = true;
                    isLodOpened = true;
                }
                break;
            case EventBusType.OnLodCallBack.TYPE_LOD_STOP:
                eventLodStop(obj);
                break;
            case EventBusType.OnLodCallBack.TYPE_LOD_PAUSE:
                Log("Tests", "TYPE_LOD_PAUSE");
                // A pause only re-enables the mic. isLodOpened stays true, so the next start is
                // ignored until a stop.
                eventSendLodState(EventBusType.onLodMicState.TYPE_ON_LOD_MIC_ENABLE);
                break;
            case EventBusType.OnVideoCallBack.TYPE_VIDEO_JOIN_CONFIRM:
                eventRoomVideoConfirm();
                break;
            case EventBusType.TYPE_DOC_JOIN_CONFIRM:
                eventRoomDocJoinConfirm();
                break;
            case EventBusType.TYPE_AS_DATA_JOIN_CONFIRM:
                Log(TAG, "EventBusType.TYPE_AS_DATA_JOIN_CONFIRM");
                eventRoomAsDataJoinConfirm();
                break;
            case EventBusType.OnRoomReconnecting.TYPE_SESSION_INFO_RENAME:
                eventReconnectingReNameRoomInfo(obj);
                break;
            case EventBusType.TYPE_BROADCASTING_BEGIN_CALL_BACK:
                eventBroadcastingBegin(obj);
                break;
            case EventBusType.TYPE_BROADCASTING_END_CALL_BACK:
                eventBroadcastingEnd(obj);
                break;
            case EventBusType.TYPE_VIDEO_LEAVE:
                eventVideoLeaveCallBack(obj);
                break;
            case EventBusType.OnRoomReconnecting.TYPE_VIDEO_BROADCASTING_STATE:
                eventOnRoomReconnectingVideoBroadCasting(obj);
                break;
            case EventBusType.OnRequestShortUrl.TYPE_GET_REQUEST_SHORT_URL: // 短链接生成成功
                // The payload is the new short link. mVideoFragmentHandler must be non-null here,
                // which onCreate ensures.
                mShortUrl = (String) obj.getObj();
                setSessionInfo();
                mVideoFragmentHandler.sendEmptyMessage(VideoFragmentActivity.TYPE_UPDATE_SHORT_URL);
                break;
            default:
                break;
        }
    }

    /**
     * 重连后视频广播信息返回时更新视频广播流ui
     *
     * @param obj
     */
    private void eventOnRoomReconnectingVideoBroadCasting(EventBusObject obj) {
        // Matches the event to the active user through its key. For example, with mActiveId 42,
        // strInfo "KEY_VIDEO_42" and value 0, the stream is undisplayed and the video view closes
        // 100 ms later.
        String key = "KEY_VIDEO_" + mActiveId;
        long value = (long) obj.getObj();
        if (key.equals(obj.getStrInfo()) && value == 0) {
            mRtSdk.unDisplayVideo(mActiveId, null);
            isOpenVideo = false;
            mMaxImg.setVisibility(View.GONE);
            sendMessageHandler(mHandler.obtainMessage(), WHAT_VIDEO_FLAG, 100);
        }
    }

    /**
     * 加入房间结果回调，成功时初始化callback，失败时通知错误提示
     */
    private void onRoomJoin(int result) {
        Log(TAG, "onRoomJoin result:" + result);
        // resId stays 0 on success. Each listed failure code maps to its own error string
        // resource.
        int resId = 0;
        switch (result) {
            case 0:
                initCallBack();
                break;
            case 4:
                resId = R.string.join_err_license;
                break;
            case 5:
                resId = R.string.join_err_codec;
                break;
            case 3:
                resId = R.string.join_err_host;
                break;
            case 1:
                resId = R.string.init_room_join_error;
                break;
            case 2:
                resId = R.string.join_err_locked;
                break;
            case -1:
                resId = R.string.join_err_param;
                break;
            case 6:
                resId = R.string.init_room_join_timeout;
                break;
            case 7:
                resId = R.string.join_webcast_err_ip;
                break;
            default:
                break;
        }
        // TYPE_INIT_ROOM_JOIN_FLAG is sent for every result. resId stays 0 on success and for unlisted codes.
        Message msg = mVideoFragmentHandler.obtainMessage();
        msg.what = VideoFragmentActivity.TYPE_INIT_ROOM_JOIN_FLAG;
        // The resource id travels as a boxed Integer in msg.obj.
        msg.obj = resId;
        mVideoFragmentHandler.sendMessage(msg);
    }

    /**
     * 对应界面确认操作 TYPE_AS_DATA_JOIN_CONFIRM
     */
    private void eventRoomAsDataJoinConfirm() {
        // Clears the confirm flag, and WHAT_AS_DATA_CONFIRM checks it one second later.
        // removeMessages restarts that second on repeated confirms, so only the last confirm
        // counts.
        if (isOpenAsData) {
            isAsDataConfirmOpenData = false;
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_AS_DATA_CONFIRM;
            mHandler.removeMessages(msg.what);
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * 对应界面确认操作 TYPE_DOC_JOIN_CONFIRM
     */
    private void eventRoomDocJoinConfirm() {
        // Same one-second check for the document. Only eventDocGoToPageCallBack sets
        // isDocConfirmOpenDoc back to true.
        if (isOpenDoc) {
            isDocConfirmOpenDoc = false;
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_DOC_CONFIRM;
            mHandler.removeMessages(msg.what);
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * 对应界面确认操作 TYPE_VIDEO_CONFIRM
     */
    private void eventRoomVideoConfirm() {
        // Checks both the open flag and the restore icon, so a minimized stream is also confirmed.
        if (mMaxImg.getVisibility() == View.VISIBLE || isOpenVideo) {
            isVideoConfirmOpenData = false;
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_VIDEO_DATA_CONFIRM;
            mHandler.removeMessages(msg.what);
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * called when EventBusType.TYPE_BROADCASTING_BEGIN_CALL_BACK
     *
     * @param obj
     */
    private void eventBroadcastingBegin(EventBusObject obj) {
        // The confirm flag is set first, so a pending WHAT_AS_DATA_CONFIRM sees that the stream is
        // alive. obj is not read; onAsData passes null.
        isAsDataConfirmOpenData = true;
        Log(TAG, "TYPE_BROADCASTING_BEGIN_CALL_BACK");
        Message sendmsg = mHandler.obtainMessage();
        isOpenAsData = true;
        sendMessageHandler(sendmsg, WHAT_VIDEO_FLAG, 100);
    }

    /**
     * called when EventBusType.TYPE_BROADCASTING_END_CALL_BACK
     *
     * @param obj
     */
    private void eventBroadcastingEnd(EventBusObject obj) {
        Log(TAG, "TYPE_BROADCASTING_END_CALL_BACK");
        Message sendmsg = mHandler.obtainMessage();
        isOpenAsData = false;
        if (mAsDataView != null) {
            // renderDefault clears the last auxiliary frame so that it does not reappear the next
            // time the view is shown.
            mAsDataView.renderDefault();
        }
        sendMessageHandler(sendmsg, WHAT_VIDEO_FLAG, 100);
    }

    /**
     * 对应可用视频流的回调 TYPE_VIDEO_NOT_MYSLEF_ID_DISPLAY
     * 若为当前激活的视频且未显示,则显示视频流;最小化状态下只显示最大化图标
     *
     * @param obj 通过obj.getObj()获取视频流对应userId(为Long类型)
     */
    private void eventVideoDisplay(EventBusObject obj) {
        Log("tester", "TYPE_VIDEO_NOT_MYSLEF_ID_DISPLAY");
        // The confirm flag is set for any user's display event, even one that does not match
        // mActiveId.
        isVideoConfirmOpenData = true;
        Message sendmsg = mHandler.obtainMessage();
        long currentVideoDisplayId = (long) obj.getObj();
        // Opens the video only when it is closed, belongs to the active user and the restore icon
        // is hidden. While minimized, only the restore icon is shown instead.
        if (!isOpenVideo && mActiveId == currentVideoDisplayId && mMaxImg.getVisibility() == View.GONE) {
            if (isMaxImageShow) {
                mMaxImg.setVisibility(View.VISIBLE);
            } else {
                isOpenVideo = true;
                sendMessageHandler(sendmsg, WHAT_VIDEO_FLAG, 100);
            }
        }
    }

    /**
     * 对应视频流失去的回调 TYPE_VIDEO_NOT_MYSLEF_ID_UNDISPLAY
     *
     * @param obj 通过obj.getObj()获取视频流失去对应userId(为Long类型)
     */
    private void eventVideoUnDisplay(EventBusObject obj) {
        Message sendmsg = mHandler.obtainMessage();
        long currentVideoUndisplayId = (long) obj.getObj();
        Log("tester", "TYPE_VIDEO_NOT_MYSLEF_ID_UNDISPLAY id : " + currentVideoUndisplayId + " mActiveId : " + mActiveId);
        // Acts only while minimized. In that case isOpenVideo is cleared so the next relayout
        // leaves the video layout out.
        if (isMaxImageShow && mActiveId == currentVideoUndisplayId) {
            isOpenVideo = false;
            sendMessageHandler(sendmsg, WHAT_VIDEO_FLAG, 100);
        }
    }

    /**
     * LEAVE 的通知，取消显示，如果没有其他视频，则取消显示
     *
     * @param obj
     */
    private void eventVideoLeaveCallBack(EventBusObject obj) {
        Message sendmsg = mHandler.obtainMessage();
        long id = (long) obj.getObj();
        Log(TAG, "eventVideoLeaveCallBack id : " + id + " mActiveId : " + mActiveId);
        // Each leaving user's stream is undisplayed, whether or not that user is the active one.
        mRtSdk.unDisplayVideo(id, null);
        // When the active user leaves, there is no active id any more. The restore icon is hidden
        // after 1000 ms, and the layout is rebuilt after 100 ms.
        if (mActiveId == id) {
            isOpenVideo = false;
            mActiveId = -1;
            sendMessageHandler(mHandler.obtainMessage(), WHAT_MAX_IMAGE_GONE_FLAG, 1000);
            sendMessageHandler(sendmsg, WHAT_VIDEO_FLAG, 100);
        }//判关闭的是否是该id
        else {
            // For another user, it waits a second and then checks whether anyone still has video
            // open.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onVideoLeaveWithVideoView();
                }
            }, 1000);
        }
    }

    /**
     * 离开回调是否该被销毁
     */
    private void onVideoLeaveWithVideoView() {
        // Closes the video view and hides the restore icon only when no user in the list has video
        // open. A null list leaves everything unchanged.
        List<UserInfo> list = RtSDKLive.getInstance().getRtSDK().getAllUsers();
        boolean flag = false;
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            UserInfo info = list.get(i);
            if (info != null && info.IsVideoOpen()) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            isOpenVideo = false;
            sendMessageHandler(mHandler.obtainMessage(), WHAT_MAX_IMAGE_GONE_FLAG, 1000);
            sendMessageHandler(mHandler.obtainMessage(), WHAT_VIDEO_FLAG, 100);
        }
    }

    /**
     * 表示文档被关闭. TYPE_DOC_CLOSE
     *
     * @param obj 携带数据：被关闭的doc的docId
     */
    private void eventDocCloseCallBack(EventBusObject obj) {
        Log("tester", "TYPE_DOC_CLOSE");
        Message sendmsg = mHandler.obtainMessage();
        int curId = (int) obj.getObj();
        // Only closing the document that was last shown closes the document view; closing other
        // documents is ignored.
        if (mCurrentDocId == curId) {
            isOpenDoc = false;
            sendMessageHandler(sendmsg, WHAT_VIDEO_FLAG, 100);
        }
    }

    /**
     * 表示收到Go To消息，能通过传递过来的DocPageMessage对象获取相关信息
     *
     * @param obj
     */
    private void eventDocGoToPageCallBack(EventBusObject obj) {
        // Marks the document as confirmed and records the ids. A relayout is scheduled only if the
        // document view was closed, so page turns in an open document cause none.
        isDocConfirmOpenDoc = true;
        Message sendmsg = mHandler.obtainMessage();
        DocPageMessage docMessage = (DocPageMessage) obj.getObj();
        mCurrentDocId = docMessage.getDocId();
        mCurrentPageId = docMessage.getPageId();
        if (!isOpenDoc) {
            isOpenDoc = true;
            sendMessageHandler(sendmsg, WHAT_VIDEO_FLAG, 100);
        }
    }

    /**
     * 表示某个文档已经准备好，可以显示了.TYPE_DOC_PAGE_READY
     *
     * @param obj 数据，可用的docId
     */
    private void eventDocPageReady(EventBusObject obj) {
        int pageId = (int) obj.getObj();
        // The payload is compared with mCurrentDocId, and on a match the document view redraws.
        if (mCurrentDocId == pageId) {
            mDocView.onUpdate();
        }
    }

    /**
     * TYPE_LOD_STOP
     *
     * @param obj
     */
    private void eventLodStop(EventBusObject obj) {
        Log(TAG, "TYPE_LOD_STOP");
        // Only a LOD that was started re-enables the mic, closes the auxiliary view and rebuilds
        // the layout. isLodOpened is then cleared in every case, so the next TYPE_LOD_START is
        // handled again.
        if (isLodOpened) {
            eventSendLodState(EventBusType.onLodMicState.TYPE_ON_LOD_MIC_ENABLE);
            isOpenAsData = false;
            if (mAsDataView != null) {
                mAsDataView.renderDefault();
            }
            Message sendmsg = mHandler.obtainMessage();
            sendMessageHandler(sendmsg, WHAT_VIDEO_FLAG, 100);
        }
        isLodOpened = false;
    }

    /**
     * TYPE_ROOM_RECONNECTING_SHARE_RENAME
     *
     * @param obj
     */
    private void eventReconnectingReNameRoomInfo(EventBusObject obj) {
        LoginRequestParam mParams = (LoginRequestParam) obj.getObj();
        // After a reconnect the title and password come from the new login params. The short link
        // shows the placeholder text until a TYPE_GET_REQUEST_SHORT_URL event supplies a new one.
        mTitleInfo = mParams.getConfName();//主题
        mPCode = mParams.getgPcode();
        mShortUrl = mContext.getString(R.string.short_url_updating_url_tips);
        setSessionInfo();
        ((VideoFragmentActivity) getActivity()).initShortUrl();
    }


    /**
     * 发送lod状态变化的EventBus事件.
     *
     * @param type lod状态事件类型
     */
    private void eventSendLodState(int type) {
        // The mic state goes out as an EventBus event with no payload.
        RtSDKLive.getInstance().sendEventBusMessage(type, null, null);
    }

    /**
     * 用GSDocView显示文档，并且同步更新pdu的文档显示
     */
    private void refreshDocView() {
        // Sends the page at index mCurrentPageId to the document view's own handler, then redraws.
        // mCurrentPageId is used as a list index, so it must lie within the page count.
        IDocModule docModule = mRtSdk.getDocModule();
        PduDoc currentDoc = docModule.getCurrentDoc();
        if (currentDoc != null) {
            List<PduPage> pages = currentDoc.getPages();
            Handler docHandler = mDocView.getHandler();
            Message docMsg = docHandler.obtainMessage();
            docMsg.obj = pages.get(mCurrentPageId);
            docMsg.what = 140;
            docHandler.sendMessage(docMsg);
        }
        mDocView.onUpdate();
    }

    /**
     * 在mHandler发送一个指定的消息内容
     *
     * @param msg      原始消息
     * @param whatId   需要替换的消息type
     * @param timeInms 延时发送时间
     */
    private void sendMessageHandler(Message msg, int whatId, int timeInms) {
        // Removing pending messages with the same what merges bursts into one. For example, three
        // events within 100 ms produce a single relayout 100 ms after the last of them.
        msg.what = whatId;
        mHandler.removeMessages(msg.what);
        mHandler.sendMessageDelayed(msg, timeInms);
    }

    /**
     * 竖屏显示(视频和Doc排列问题)
     */
    private void portLayoutControl() {
        portLayoutControlInMain();
    }

    private void portLayoutControlInMain() {
        //竖屏显示放置最大化图标
        setMaxImageLandPosition(MAX_IMAGE_PORT_MARGIN_LEFT, MAX_IMAGE_PORT_MARGIN_BOTTOM);
        Log(TAG, "portLayoutControlInMain isOpenVideo:" + isOpenVideo + "   isOpenAsData:" + isOpenAsData + "  isOpenDoc:" + isOpenDoc);
        Log(TAG, "portLayoutControlInMain container is visible " + (mContainer.getVisibility() == View.VISIBLE) + "   videoView visible " + (mVideoView.getVisibility() == View.VISIBLE) + "  mVideoViewLayout visible " + (mVideoViewLayout.getVisibility() == View.VISIBLE));
        // Each branch empties the container and adds back only what is open. The auxiliary stream
        // takes precedence over the document, so with both open only the auxiliary view is shown.
        if (isOpenVideo && !isOpenDoc && !isOpenAsData) {
            mContainer.removeAllViews();
            mContainer.addView(mVideoViewLayout);
            setPortSingleLayoutParams(mVideoViewLayout);
            setMinImagePosition(PORT_MARGIN);
        } else if (!isOpenVideo && isOpenDoc && !isOpenAsData) {
            mContainer.removeAllViews();
            mContainer.addView(mDocViewLayout);
            setPortSingleLayoutParams(mDocViewLayout);
            setMinImagePosition(PORT_MARGIN);
        } else if (!isOpenVideo && isOpenAsData) {
            mContainer.removeAllViews();
            mContainer.addView(mAsViewLayout);
            setPortSingleLayoutParams(mAsViewLayout);
            setMinImagePosition(PORT_MARGIN);
        } else if (isOpenVideo && isOpenDoc && !isOpenAsData) {
            mContainer.removeAllViews();
            mContainer.addView(mDocViewLayout);
            mContainer.addView(mVideoViewLayout);
            // The document fills what is left above the video. Example: mHeight 1920, title 216 px
            // and video 810 px give a document 894 px high at the top, with the video starting at
            // 894.
            int docHeight = mHeight - mPortTopTitleHeight - mTargetVideoHeight;
            layoutParams(mDocViewLayout, docHeight, mWidth, 0, 0);
            layoutParams(mVideoViewLayout, mTargetVideoHeight, mWidth, docHeight, 0);
            setMinImagePosition(PORT_MARGIN);
        } else if (isOpenVideo && isOpenAsData) {
            mContainer.removeAllViews();
            mContainer.addView(mAsViewLayout);
            mContainer.addView(mVideoViewLayout);
            int allHeight = mHeight - mPortTopTitleHeight;
            // Splits the leftover height evenly above and below the pair, and a negative leftover
            // becomes 0. With 1080x1920, allHeight 1704, and initData has already stretched the
            // auxiliary height to 894, so perMargin is (1704-894-810)>>1 = 0.
            int perMargin = (allHeight - mTargetAsDataHeight - mTargetVideoHeight) >> 1;
            if (perMargin < 0) perMargin = 0;
            layoutParams(mAsViewLayout, mTargetAsDataHeight, mWidth, perMargin, 0);
            layoutParams(mVideoViewLayout, mTargetVideoHeight, mWidth, perMargin + mTargetAsDataHeight, 0);
            setMinImagePosition(PORT_MARGIN);
        } else if (!isOpenVideo && !isOpenDoc && !isOpenAsData) {
            mContainer.removeAllViews();
        }
        // Every portrait rebuild restores the fit view and allows zoom again, which a small
        // landscape document window disables.
        mDocView.showAdaptView();
        mDocView.forbidZoomGestrue(false);
        // Clears the video surface when the video is not open, so a stale frame is not shown next
        // time.
        renderVideoDefault();
        showScreenChangeLog(System.currentTimeMillis());
    }

    /**
     * 横屏显示(视频和Doc横向排列问题)
     */
    private void landLayoutControl() {
        // Posting runs the layout on a later turn of the main looper instead of inside the current
        // call.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                landLayoutControlInMain();
            }
        });
    }

    private void landLayoutControlInMain() {
        // Zoom is allowed first, and only the small document window case below disables it again.
        mDocView.forbidZoomGestrue(false);
        if (isLandScape) {
            //设置横屏放大缩小图标
            setMaxImageLandPosition(MAX_IMAGE_LAND_MARGIN_BOTTOM, MAX_IAMGE_LAND_MARGIN_LEFT);
        }
        // Default small window: 14 dp from the top and from the right edge, taking mHeight as the
        // screen width. Example: mHeight 1920, margin 42 and window 402 give a left of 1476.
        int margin = DisplayMetricsUtil.dip2px(mContext, 14);
        int marginTop = margin;
        int marginLeft = mHeight - margin - mLandWindowWidth;
        // The main view fills the container. The small window is added only if its stream is open,
        // and it uses the dragged position only when both coordinates are set.
        if (landIndexWidget == INDEX_AS_WIDGET) {
            Log(TAG, "landLayoutControl INDEX_AS_WIDGET");
            mContainer.removeAllViews();
            mContainer.addView(mAsViewLayout);
            layoutParams(mAsViewLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0, 0);
            if (isOpenVideo) {
                mContainer.addView(mVideoViewLayout);
                if (mLandWindowX != -1 && mLandWindowY != -1) {
                    marginTop = mLandWindowY;
                    marginLeft = mLandWindowX;
                }
                layoutParams(mVideoViewLayout, mLandWindowHeight,
                        mLandWindowWidth, marginTop, marginLeft);
                setMinImagePosition(LAND_MARGIN);
            }
        } else if (landIndexWidget == INDEX_DOC_WIDGET) {
            Log(TAG, "landLayoutControl INDEX_DOC_WIDGET");
            mContainer.removeAllViews();
            mContainer.addView(mDocViewLayout);
            layoutParams(mDocViewLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0, 0);
            if (isOpenVideo) {
                mContainer.addView(mVideoViewLayout);
                if (mLandWindowX != -1 && mLandWindowY != -1) {
                    marginTop = mLandWindowY;
                    marginLeft = mLandWindowX;
                }
                layoutParams(mVideoViewLayout, mLandWindowHeight, mLandWindowWidth, marginTop, marginLeft);
                setMinImagePosition(LAND_MARGIN);
            }
        } else if (landIndexWidget == INDEX_VIDEO_WIDGET) {
            Log(TAG, "landLayoutControl INDEX_VIDEO_WIDGET");
            mContainer.removeAllViews();
            mContainer.addView(mVideoViewLayout);
            layoutParams(mVideoViewLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0, 0);
            setMinImagePosition(PORT_MARGIN);
            // With video as the main view, the auxiliary stream takes the small window before the
            // document. setZOrderOnTop lets its surface draw above the video surface.
            if (isOpenAsData) {
                Log(TAG, "landLayoutControl INDEX_VIDEO_WIDGET isOpenAsData:" + isOpenAsData);
                mContainer.addView(mAsViewLayout);
                if (mLandWindowX != -1 && mLandWindowY != -1) {
                    marginTop = mLandWindowY;
                    marginLeft = mLandWindowX;
                }
                layoutParams(mAsViewLayout, mLandWindowHeight, mLandWindowWidth, marginTop, marginLeft);
                mAsDataView.setZOrderOnTop(true);
            } else if (isOpenDoc && !isOpenAsData) {
                Log(TAG, "landLayoutControl INDEX_VIDEO_WIDGET isOpenDoc:" + isOpenDoc);
                mContainer.addView(mDocViewLayout);
                if (mLandWindowX != -1 && mLandWindowY != -1) {
                    marginTop = mLandWindowY;
                    marginLeft = mLandWindowX;
                }
                layoutParams(mDocViewLayout, mLandWindowHeight, mLandWindowWidth, marginTop, marginLeft);
                // Zoom is disabled in the small document window so that touches drag the window
                // instead of scaling the page.
                mDocView.forbidZoomGestrue(true);
                mDocView.setZOrderOnTop(true);
                mDocView.setZOrderMediaOverlay(true);
            }
        }
        // Reconciles the children with the open flags. When only one stream remains, it may also
        // reset landIndexWidget and make that view full screen.
        showLandLayoutWidget();
        mDocView.showAdaptView();

        renderVideoDefault();
        showScreenChangeLog(System.currentTimeMillis());
    }

    private void renderVideoDefault() {
        if (!isOpenVideo) {
            mVideoView.renderDefault();
        }
    }

    /**
     * Adds a view only if no child with the same id is present, so repeated calls do not add
     * duplicates.
     */
    private void addWidget(View view) {
        if (!hasContainView(view)) {
            mContainer.addView(view);
        }
    }

    private void removeWidget(View view) {
        if (hasContainView(view)) {
            mContainer.removeView(view);
        }
    }

    /**
     * 判断是否包含指定的布局
     *
     * @param view 判断的布局
     * @return true 包含指定的布局false 不包含指定的布局
     */
    private boolean hasContainView(View view) {
        // Matches children by view id, not by object identity.
        int count = mContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = mContainer.getChildAt(i);
            if (view.getId() == childAt.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 横屏按当前打开状态添加或移除子布局
     */
    private void showLandLayoutWidget() {
        mContainer.setVisibility(View.VISIBLE);
        // The auxiliary and document layouts are never both left in the container here, and the
        // auxiliary one wins.
        if (!isOpenAsData) {
            removeWidget(mAsViewLayout);
            if (isOpenDoc) {
                addWidget(mDocViewLayout);
            } else {
                removeWidget(mDocViewLayout);
            }
        } else {
            removeWidget(mDocViewLayout);
            addWidget(mAsViewLayout);
        }
        if (isOpenVideo) {
            addWidget(mVideoViewLayout);
        } else {
            removeWidget(mVideoViewLayout);
        }
        showLandSingleWidget();
    }

    private void showLandSingleWidget() {
        // With a single main stream, or with the auxiliary stream and a document but no video,
        // that view becomes the main one and fills the screen with its z-order lowered.
        if (isOpenVideo && !isOpenAsData && !isOpenDoc) {
            landIndexWidget = INDEX_VIDEO_WIDGET;
            layoutParams(mVideoViewLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0, 0);
        } else if ((!isOpenVideo && isOpenAsData && !isOpenDoc) || (!isOpenVideo && isOpenAsData && isOpenDoc)) {
            landIndexWidget = INDEX_AS_WIDGET;
            mAsDataView.setZOrderOnTop(false);
            layoutParams(mAsViewLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0, 0);
        } else if (!isOpenVideo && !isOpenAsData && isOpenDoc) {
            landIndexWidget = INDEX_DOC_WIDGET;
            mDocView.setZOrderOnTop(false);
            layoutParams(mDocViewLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0, 0);
        }
    }

    /**
     * 没有视频时强制转为竖屏时关闭横屏
     */
    private void showLandCloseAll() {
        //显示关闭
        if (!isOpenVideo && !isOpenAsData && !isOpenDoc && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // With nothing left to show, landscape is left.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // isLandScape is cleared at once, and the icon is moved to its portrait place without
            // waiting for the configuration change.
            isLandScape = false;
            setMaxImageLandPosition(MAX_IMAGE_PORT_MARGIN_LEFT, MAX_IMAGE_PORT_MARGIN_BOTTOM);
        }
    }

    /**
     * 横屏转换子界面的放置布局
     */
    private void transformWidget() {
        // A tap on the small window swaps it into the main place: a document or auxiliary main
        // view gives way to open video, and a video main view gives way to the auxiliary stream
        // first, otherwise to the document.
        if (landIndexWidget == INDEX_AS_WIDGET && isOpenVideo) {
            landIndexWidget = INDEX_VIDEO_WIDGET;
        } else if (landIndexWidget == INDEX_DOC_WIDGET && isOpenVideo) {
            landIndexWidget = INDEX_VIDEO_WIDGET;
        } else if (landIndexWidget == INDEX_VIDEO_WIDGET && isOpenAsData) {
            landIndexWidget = INDEX_AS_WIDGET;
        } else if (landIndexWidget == INDEX_VIDEO_WIDGET && isOpenDoc && !isOpenAsData) {
            landIndexWidget = INDEX_DOC_WIDGET;
        }
        // Both surfaces are lowered before relayout; the small-window branch raises whichever one
        // needs it again.
        mAsDataView.setZOrderOnTop(false);
        mDocView.setZOrderOnTop(false);
        landLayoutControl();
    }

    /**
     * 刷新界面布局参数
     *
     * @param view         布局 height 高 width 宽 topMargin 顶部间距高度 leftMargin 左部间距高度
     */
    private void layoutParams(View view, int height, int width, int topMargin, int leftMargin) {
        layoutParams(view, height, width, topMargin, leftMargin, false);
    }

    /**
     * isPortDocShow centers the view vertically for a single portrait document; all other layouts
     * anchor it top-left.
     */
    private void layoutParams(View view, int height, int width, int topMargin, int leftMargin, boolean isPortDocShow) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.height = height;
        params.width = width;
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        if (isPortDocShow) {
            params.gravity = Gravity.CENTER_VERTICAL;
        } else {
            params.gravity = Gravity.LEFT | Gravity.TOP;
        }
        view.setLayoutParams(params);
        view.invalidate();
        // In portrait nothing overlaps, so every call lowers both surfaces that landscape small
        // windows may have raised.
        if (!isLandScape) {
            mAsDataView.setZOrderOnTop(false);
            mDocView.setZOrderOnTop(false);
        }
    }

    /**
     * 竖屏单个模式布局，文档居中，视频和辅流按4:3显示
     *
     * @param view
     */
    private void setPortSingleLayoutParams(View view) {
        // A document fills the height below the title. Video and auxiliary use a 4:3 height placed
        // 112 dp from the top; for example, mWidth 1080 gives 810 px.
        if (view == mDocViewLayout) {
            layoutParams(view, mHeight - mPortTopTitleHeight, mWidth, 0, 0, true);
        } else {
            int videoHeight = (mWidth * 3) / 4;
            int margin = DisplayMetricsUtil.dip2px(mContext, 112);
            layoutParams(view, videoHeight, mWidth, margin, 0);
        }
        mContainer.invalidate();
    }

    /**
     * 设置最小化图标位置
     *
     * @param marginDip 顶部和左部间距dp
     */
    private void setMinImagePosition(int marginDip) {
        // The icon is a 24 dp square, placed marginDip dp from the top and left of its parent.
        int mMinImgWH = DisplayMetricsUtil.dip2px(mContext, 24);
        int mMinImgMargin = DisplayMetricsUtil.dip2px(mContext, marginDip);
        layoutParams(mMinImg, mMinImgWH, mMinImgWH, mMinImgMargin, mMinImgMargin);
        mMinImg.setVisibility(View.VISIBLE);
    }

    /**
     * 放大图标位置显示
     *
     * @param marginLeft  左部间距
     * @param marginBottom 底部间距
     */
    private void setMaxImageLandPosition(int marginLeft, int marginBottom) {
        // The first argument is used as the left margin and the second as the bottom margin. Both
        // landscape constants are 23, so their order at the landscape call makes no difference.
        int mMinImgWH = DisplayMetricsUtil.dip2px(mContext, 24);
        int mMinImgMargin = DisplayMetricsUtil.dip2px(mContext, marginLeft);
        marginBottom = DisplayMetricsUtil.dip2px(mContext, marginBottom);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMaxImg.getLayoutParams();
        params.height = mMinImgWH;
        params.width = mMinImgWH;
        params.bottomMargin = marginBottom;
        params.leftMargin = mMinImgMargin;
        mMaxImg.setLayoutParams(params);
        mMaxImg.invalidate();
    }

    private void initData() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // initData is the only place that sets these, so they keep the size measured when the view
        // was created.
        mWidth = wm.getDefaultDisplay().getWidth();
        mHeight = wm.getDefaultDisplay().getHeight();
        mPortTopTitleHeight = DisplayMetricsUtil.dip2px(mContext, mPortTopTitleHeight);
        mLandWindowWidth = DisplayMetricsUtil.dip2px(mContext, mLandWindowWidth);
        mLandWindowHeight = DisplayMetricsUtil.dip2px(mContext, mLandWindowHeight);
        // Division happens before multiplication, so the result is truncated. For mWidth 1080:
        // 1080/4*3 = 810, and 1080/16*9 = 67*9 = 603.
        mTargetVideoHeight = mWidth / 4 * 3;//计算视频分辨率（4:3）
        mTargetAsDataHeight = mWidth / 16 * 9;//计算投屏分辨率（16:9）
        int allHeight = mHeight - mPortTopTitleHeight;
        int margin = allHeight - mTargetAsDataHeight - mTargetVideoHeight;
        // Spare height is given to the auxiliary stream. Example: allHeight 1704 minus 603 and 810
        // leaves 291, so the auxiliary height becomes 1704-810 = 894.
        if (margin > 0) {
            mTargetAsDataHeight = allHeight - mTargetVideoHeight;
        }
        // Title, password and access details come from the host activity.
        mTitleInfo = ((VideoFragmentActivity) getActivity()).getmTitleInfo();
        mPCode = ((VideoFragmentActivity) getActivity()).getmPassword();
        mShortUrl = mContext.getString(R.string.short_url_updating_url_tips);
        accessNumber = ((VideoFragmentActivity) getActivity()).getAccessNumber();
        accessNumberUrl = ((VideoFragmentActivity) getActivity()).getAccessNumberUrl();
        Log(TAG, "titleInfo:" + mTitleInfo + "  mShortUrl:" + mShortUrl + " accessNumber:" + accessNumber + " accessNumberUrl:" + accessNumberUrl);
        //视频界面位置基准
        mDragOffsetX = mLandWindowHeight >> 1;
        mDragOffsetY = mLandWindowWidth >> 1;
        // mLandMaxY = mWidth - window height is the Y limit and mLandMaxX = mHeight - window width
        // is the X limit of a dragged landscape window.
        mLandMaxY = mWidth - mLandWindowHeight;
        mLandMaxX = mHeight - mLandWindowWidth;
        setSessionInfo();
    }

    private void setSessionInfo() {
        // The copied text holds the title, password and short link. When the isOnlyCylaTra
        // preference is set, the formatted access number and link are appended. The screen shows
        // only title and password.
        mSessionCopyInfo = mContext.getResources().getString(R.string.session_title_info) + mTitleInfo + "\n" + mContext.getResources().getString(R.string.session_password_info) + mPCode + "\n" + mContext.getResources().getString(R.string.session_address_info) + mShortUrl;
        boolean isOnlyCylaTra = SharePreferences.getIns().isOnlyCylaTra();
        if (isOnlyCylaTra) {
            String msg = String.format(getString(R.string.share_fuse_meeting_tips), accessNumber, accessNumberUrl);
            mSessionCopyInfo = mSessionCopyInfo + "\n" + msg;
        }
        mSessionInfo.setText(mTitleInfo);
        mPswd.setText(mPCode);
    }

    /**
     * 初始化标注图片资源
     */
    private void initAnnotationResource() {
        //标注点
        AnnoPointerEx.setPointerCircleDrawable((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.anno_pointer));
        //标注激光
        AnnoPointerEx.setPointerCrossDrawable((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.anno_pointer));
        //标注画笔
        Drawable zoomDrawable = ImageUtils.zoomDrawable(mContext.getResources().getDrawable(R.drawable.freepen_ex), DisplayMetricsUtil.dip2px(mContext, 10), DisplayMetricsUtil.dip2px(mContext, 13));
        AnnoFreepenEx.setFreepenExDrawable((BitmapDrawable) zoomDrawable);
    }

    @Override
    public boolean onLongClick(View view) {
        // Returns false, which reports the long click as not consumed.
        copySessionInfo(mSessionCopyInfo);
        return false;
    }

    /**
     * 复制会议信息到剪贴板并提示
     *
     * @param info
     */
    @SuppressLint("NewApi")
    private void copySessionInfo(String info) {
        ClipboardManager mClipboard = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData plainText = ClipData.newPlainText("text", info);
        mClipboard.setPrimaryClip(plainText);
        ToastUtils.showCommonToast(mContext.getResources().getString(
                R.string.video_session_info));
        ViberTools.viber(mContext, 30);
    }

    @Override
    public void onClick(View v) {
        // Minimize stops the active stream and shows the restore icon. Restore displays it again.
        // Both act on mActiveId, which may be -1 when no user is active.
        int i = v.getId();
        if (i == R.id.video_stop_img) {//竖屏最小化事件
            isMaxImageShow = true;
            mMinImg.setVisibility(View.GONE);
            mMaxImg.setVisibility(View.VISIBLE);
            //停止视频
            mRtSdk.unDisplayVideo(mActiveId, null);
        } else if (i == R.id.video_restart_img) {//竖屏最大化事件
            isMaxImageShow = false;
            mMinImg.setVisibility(View.VISIBLE);
            mMaxImg.setVisibility(View.GONE);
            //开启视频
            mRtSdk.displayVideo(mActiveId, null);
        } else if (i == R.id.video_as_data) {

        }
    }

    @Override
    public boolean onDoubleClicked(IGSDocView igsDocView) {
        // A double tap on the document switches orientation, and in landscape the document becomes
        // the main view.
        doSwitchOrientation(mDocView);
        return true;
    }

    /**
     * 文档横向滑动到边界
     *
     * @param igsDocView 文档
     * @param direction  滑动方向
     * @param touchType
     * @return 是否已消费掉该事件
     */
    @Override
    public boolean onEndHDirection(IGSDocView igsDocView, int direction, int touchType) {
        Log(TAG, "onEndHDirection");
        //横向滚动左右结束
        if (2 == direction && mDocScrollViewPager) {
            if (!isLandScape) {
                portLayoutCanScroll(true);
                mDocMotionEvent.setAction(MotionEvent.ACTION_UP);
                doDragDocViewActionUp(mDocMotionEvent);
            }
        }
        return false;
    }

    @Override
    public boolean onSingleClicked(IGSDocView igsDocView) {
        Log(TAG, "onEndHDirection");
        return false;
    }


    //视频渲染回调接口
    //渲染userId的视频, data数据返回,width宽度, height高度
    @Override
    public void onVideoDataRender(long userId, int width, int height, int frameFormat, float displayRatio, byte[] data) {
        // Frames for the active user go to the camera view, and frames for any other user go to
        // the auxiliary view.
        if (userId == mActiveId) {
            mVideoView.onReceiveFrame(data, width, height);
        } else {
            // The first non-active frame after a LOD start opens the auxiliary view.
            if (isLodOpen) {
                isLodOpen = false;
                isOpenAsData = true;
                sendMessageHandler(new Message(), WHAT_VIDEO_FLAG, 100);
            }
            mAsDataView.onReceiveFrame(data, width, height);
        }
    }

    @Override
    public void onVideoActived(UserInfo user, boolean bActived) {

    }


    //辅流视频渲染回调接口
    @Override
    public void onAsData(byte[] data, int width, int height) {
        //第一次来数据表明开启了
        if (!isFirstLodAsData) {
            // Only the first frame can open the auxiliary view; isFirstLodAsData is never cleared
            // here, so later frames are just rendered.
            isFirstLodAsData = true;
            if (!isOpenAsData) {
                eventBroadcastingBegin(null);
            }
        }
        mAsDataView.onReceiveFrame(data, width, height);
        Log.i(TAG, "onAsData...");
    }

    //触摸事件，主要处理横竖屏切换、窗口事件、左右滑动等
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //move刷新太快会引起视频抖动效果，做时间判断处理
        doMotionEvent(v, event);
        // Returns true so each touch on the three views is consumed here.
        return true;
    }

    private void doMotionEvent(View v, MotionEvent event) {
        //第一次触摸点击屏幕开始
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            mFirstMotionDown = System.currentTimeMillis();
            isMoving = false;
            doDoubleClickEvent(v);
            Log(TAG, "ACTION_DOWN..");
            //滑动
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            // Moves within 100 ms of the down are ignored, so a quick tap never starts a drag.
            if (System.currentTimeMillis() - mFirstMotionDown > 100) {
                doMoveMotionEvent(v, event, isMoving);
            }
            //放开屏幕
        } else if (MotionEvent.ACTION_UP == event.getAction()) {//up
            doLandWindowClickMotionEvent(v);
            isMoving = false;
            Log(TAG, "onTouch  ACTION_UP ...");
        }
    }

    private void doDoubleClickEvent(View v) {
        mDoubleClickList.add(System.currentTimeMillis());
        //300毫秒内两次点击才执行
        if (mDoubleClickList.size() >= 2 && mDoubleClickList.get(mDoubleClickList.size() - 1) - mDoubleClickList.get(mDoubleClickList.size() - 2) < 300 && isCanDoubleClick) {
            isCanDoubleClick = false;
            mDoubleClickList.clear();
            mHandler.sendEmptyMessageDelayed(WHAT_DOUBLE_CLICK_FLAG, WHAT_DOUBLE_CLICK_DELAY);
            System.gc();
            doSwitchOrientation(v);
        }
    }

    private void doLandWindowClickMotionEvent(View v) {
        if (isLandScape) {
            boolean flag = false;
            long currentTimeMillis = System.currentTimeMillis();
            // An up within 100 ms of the down counts as a tap. A tap on a view that is not the
            // current main view swaps it in.
            if (currentTimeMillis - mFirstMotionDown < 100) {
                flag = true;
            }
            //执行切换效果
            if (((v.getId() == mVideoView.getId() && landIndexWidget != INDEX_VIDEO_WIDGET)
                    || (v.getId() == mDocView.getId() && landIndexWidget != INDEX_DOC_WIDGET)
                    || (v.getId() == mAsDataView.getId() && landIndexWidget != INDEX_AS_WIDGET))
                    && flag) {
                mDoubleClickList.clear();
                transformWidget();
            }
        }
    }

    private void doMoveMotionEvent(View v, MotionEvent event, boolean isMove) {
        if (isLandScape) {
            // A drag moves a view only when it is the current small window: video over document or
            // auxiliary, or auxiliary or document over video.
            if (landIndexWidget == INDEX_DOC_WIDGET && v.getId() == mVideoView.getId()
                    || landIndexWidget == INDEX_AS_WIDGET && v.getId() == mVideoView.getId()) {
                int newX = (int) event.getRawX();
                int newY = (int) event.getRawY();
                if (!isMove) {
                    isMoving = true;
                    //记录按下点相对布局左上角的偏移,否则touch位置会偏移
                    int left = mVideoViewLayout.getLeft();
                    int top = mVideoViewLayout.getTop();
                    // mDragOffsetX keeps the X offset and mDragOffsetY the Y
                    // offset of the finger inside the small window. They are measured once, on the
                    // first move of each drag, and subtracted on every later move so the window's
                    // corner stays under the same spot of the finger.
                    mDragOffsetX = newX - left;
                    mDragOffsetY = newY - top;
                }
                newX = newX - mDragOffsetX;
                newY = newY - mDragOffsetY;
                //限制在屏幕范围内
                if (newX < 0) {
                    newX = 0;
                }
                if (newY < 0) {
                    newY = 0;
                }
                // mLandMaxX (mHeight minus window width) caps X and mLandMaxY (mWidth
                // minus window height) caps Y, because the code takes mHeight as the landscape
                // screen width. Example: mHeight 1920 and a window 402 px wide keep X within
                // 0..1518.
                if (newX > mLandMaxX) {
                    newX = mLandMaxX;
                }
                if (newY > mLandMaxY) {
                    newY = mLandMaxY;
                }
                // The position is saved so that later relayouts keep the window where it was
                // dropped. All three small windows share it.
                layoutParams(mVideoViewLayout, mLandWindowHeight,
                        mLandWindowWidth, newY, newX);
                mLandWindowX = newX;
                mLandWindowY = newY;
                Log(TAG, "ACTION_MOVE mVideoView " + newX + ":" + newY);
            } else if (landIndexWidget == INDEX_VIDEO_WIDGET && v.getId() == mAsDataView.getId()) {
                int newX = (int) event.getRawX();
                int newY = (int) event.getRawY();
                if (!isMove) {
                    isMoving = true;
                    //记录按下点相对布局左上角的偏移,否则touch位置会偏移
                    int left = mAsViewLayout.getLeft();
                    int top = mAsViewLayout.getTop();
                    mDragOffsetX = newX - left;
                    mDragOffsetY = newY - top;
                }
                newX = newX - mDragOffsetX;
                newY = newY - mDragOffsetY;
                //限制在屏幕范围内
                if (newX < 0) {
                    newX = 0;
                }
                if (newY < 0) {
                    newY = 0;
                }
                if (newX > mLandMaxX) {
                    newX = mLandMaxX;
                }
                if (newY > mLandMaxY) {
                    newY = mLandMaxY;
                }
                layoutParams(mAsViewLayout, mLandWindowHeight,
                        mLandWindowWidth, newY, newX);
                mLandWindowX = newX;
                mLandWindowY = newY;
                Log(TAG, "ACTION_MOVE mVideoView " + newX + ":" + newY);
            } else if (landIndexWidget == INDEX_VIDEO_WIDGET && v.getId() == mDocView.getId()) {
                int newX = (int) event.getRawX();
                int newY = (int) event.getRawY();
                if (!isMove) {
                    isMoving = true;
                    //记录按下点相对布局左上角的偏移,否则touch位置会偏移
                    int left = mDocViewLayout.getLeft();
                    int top = mDocViewLayout.getTop();
                    mDragOffsetX = newX - left;
                    mDragOffsetY = newY - top;
                }
                newX = newX - mDragOffsetX;
                newY = newY - mDragOffsetY;
                //限制在屏幕范围内
                if (newX < 0) {
                    newX = 0;
                }
                if (newY < 0) {
                    newY = 0;
                }
                if (newX > mLandMaxX) {
                    newX = mLandMaxX;
                }
                if (newY > mLandMaxY) {
                    newY = mLandMaxY;
                }
                layoutParams(mDocViewLayout, mLandWindowHeight,
                        mLandWindowWidth, newY, newX);
                mLandWindowX = newX;
                mLandWindowY = newY;
                Log(TAG, "ACTION_MOVE mDocViewLayout " + newX + ":" + newY);
            }
        }
    }

    /**
     * Flips based on the current configuration and sets isLandScape right away, so the relayout
     * does not wait for the rotation to finish.
     */
    private void doSwitchOrientation(View v) {
        doSwitchChangeCurrentTimeMillis = System.currentTimeMillis();
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isLandScape = true;
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLandScape = false;
        }
        setScreenOrientationLayoutChanged(v);
    }

    /**
     * @param v 触发切换的界面，横屏时决定其作为主界面
     */
    private void setScreenOrientationLayoutChanged(View v) {
        if (isLandScape) {//横屏状态下调用
            int i = v.getId();
            // The touched view becomes the landscape main view; a touch on the video image
            // container also counts as video.
            if (i == R.id.videoView || i == R.id.video_contain_img) {
                landIndexWidget = INDEX_VIDEO_WIDGET;
            } else if (i == R.id.docView) {
                landIndexWidget = INDEX_DOC_WIDGET;
            } else if (i == R.id.video_as_data) {
                landIndexWidget = INDEX_AS_WIDGET;
            }
            landLayoutControl();
        } else {
            portLayoutControl();
        }
    }

    /**
     * 切换窗口序列
     */
    private void changeWindowIndex() {
        // Keeps the landscape main view on an open stream: the auxiliary main view gives way to
        // the document once the auxiliary stream closes, and the document main view gives way to
        // the auxiliary stream once it opens.
        if (isOpenVideo && isOpenDoc && !isOpenAsData && landIndexWidget == INDEX_AS_WIDGET) {
            landIndexWidget = INDEX_DOC_WIDGET;
        } else if (isOpenVideo && isOpenDoc && isOpenAsData && landIndexWidget == INDEX_DOC_WIDGET) {
            landIndexWidget = INDEX_AS_WIDGET;
        }
    }

    @Override
    public void onDestroy() {
        // After this, no EventBus event, room data callback or delayed layout message reaches the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        RtSDKLive.getInstance().setRoomDataListener(null);
        mHandler.removeCallbacksAndMessages(null);
        Log(TAG, "onDestroy....");
        super.onDestroy();
    }


    @Override
    public void onVideoJoin(UserInfo user) {
        if (user == null) {
            return;
        }
        //lod用户或当前激活的视频
        if (user.IsLodUser() || user.getId() == mActiveId) {
            mRtSdk.displayVideo(user.getId(), null);
        }
    }


    /**
     * 多指按下时禁止外层滑动
     */
    @Override
    public void onActionPointerDown() {
        // While a second finger is down, the outer pager is told to stop scrolling, so a pinch
        // zooms the document instead.
        portLayoutCanScroll(false);
    }

    @Override
    public void onActionPointerUp() {
        portLayoutCanScroll(true);
    }

    @Override
    public void onActionDown(MotionEvent ev) {
        mDocRawX = ev.getRawX();
        /** 当手指按下去后，取消截获viewPager事件 **/
        portLayoutCanScroll(false);
    }

    @Override
    public void onActionMove(MotionEvent ev) {
        //放开屏幕后，touch事件是否继续往上传递要进一步判断
        mDocMotionEvent = ev;
        float mDocCurrentRawX = ev.getRawX();
        // A leftward move marks that, at the document's edge, the gesture should go to the outer
        // pager.
        if ((mDocCurrentRawX - mDocRawX) < 0) {// 前滑一页
            mDocScrollViewPager = true;
        } else { //后退一页
            mDocScrollViewPager = false;
        }
    }

    @Override
    public void onActionUp(MotionEvent ev) {
        /** 当手指松开后，重新允许viewPager截获事件. **/
        portLayoutCanScroll(true);
        Log(TAG, "onActionUp");
    }

    private void portLayoutCanScroll(boolean flag) {
        // Only portrait sends these events; in landscape the outer pager is left alone.
        if (!isLandScape) {
            if(flag) {
                RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnDoublePointerViewTouch.TYPE_ACTION_UP, null, null);
            }else {
                RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnDoublePointerViewTouch.TYPE_ACTION_POINTER_DOWN, null, null);
            }
        }
    }

    /**
     * 将抬起事件交给文档的缩放处理
     * @param ev
     */
    private void doDragDocViewActionUp(MotionEvent ev) {
        try {
            // Reads the private pduView field and calls the scale(MotionEvent) method declared on
            // its superclass. Any exception is printed and ignored, leaving the gesture
            // unfinished.
            Field pduView = mDocView.getClass().getDeclaredField("pduView");
            pduView.setAccessible(true);
            GSPduView object = (GSPduView) pduView.get(mDocView);
            Method method = object.getClass().getSuperclass().getDeclaredMethod("scale", MotionEvent.class);
            method.setAccessible(true);
            method.invoke(object, ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRoomData(String key, long value) {
        Log(TAG, "onRoomData...key:" + key + "  value:" + value);
        // Switching to another user undisplays the previous stream first. key is only logged.
        if (mActiveId != -1 && mActiveId != value) {
            mRtSdk.unDisplayVideo(mActiveId, null);
        }
        // While minimized, the new stream is not displayed and only the restore icon is shown;
        // mActiveId still takes the new value, so the restore displays the new user.
        if (isMaxImageShow) {
            showMaxImage();
        } else {
            mRtSdk.displayVideo(value, null);
        }
        // mActiveId changes after the display call, so frames for the new user reach the camera
        // view from now on.
        mActiveId = value;
    }

    private void showScreenChangeLog(long currents) {
        Log(TAG, "showScreenChangeLog : " + (currents - doSwitchChangeCurrentTimeMillis));
    }

    private void showMaxImage() {
        // Cancels a pending hide, so the icon stays visible.
        mHandler.removeMessages(WHAT_MAX_IMAGE_GONE_FLAG);
        mHandler.sendEmptyMessage(WHAT_MAX_IMAGE_VISIBLE_FLAG);
    }

    private void Log(String tag, String msg) {
        // Log output goes through LogUtils.i; the Log.i call in onAsData uses android.util.Log
        // directly.
        LogUtils.i(tag, msg);
    }
}
