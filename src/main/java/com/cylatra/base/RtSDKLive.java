/*
 * A process-wide singleton that connects the Gensee RtSdk room SDK to the rest of the app. It
 * receives the SDK's init, room, user, setting and phone callbacks and turns most of them into
 * EventBusObject posts on the default EventBus. Along the way it updates shared helpers such as
 * ChatImpl, PhoneStatusEvent, ContactVideoAudioEvent, VideoCameraManager and SharePreferences. The
 * expected order is initRtSDK, then a successful onInit that calls join, after which room
 * callbacks arrive. Room state received through onRoomData is kept in fields that callers read
 * later, and clearMeetingStatus resets part of it. Outgoing actions wrap the SDK for mic, camera,
 * chat and line (IDC) selection.
 */
package com.cylatra.base;

import android.content.Context;
import android.text.TextUtils;

import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IRoomCallBack;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.net.RtComp;
import com.gensee.room.RtSdk;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.app.SharePreferences;
import com.cylatra.entity.CallingPhoneStatus;
import com.cylatra.entity.EventBusObject;
import com.cylatra.entity.EventBusType;
import com.cylatra.holder.ContactVideoAudioEvent;
import com.cylatra.holder.InitializationEvent;
import com.cylatra.holder.PhoneStatusEvent;
import com.cylatra.holder.VideoCameraManager;
import com.cylatra.holder.chat.impl.ChatImpl;
import com.cylatra.utils.GenseeUtils;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.StringUtil;
import com.netmeetingsdk.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 数据回调与网络状态时时监听
 */
public class RtSDKLive implements RtComp.Callback, IRoomCallBack {
    private final static String TAG                          = "RtSDKLive";
    private static       RtSDKLive instance                  = null;
    public static final  String   KEY_LOCAL_VIDEO_ACTIVE    = "KEY_VIDEO_";//视频正在共享的Key，{#ID},比如主持人是KEY_VIDEO_1
    /**
     * Audio counterpart of KEY_LOCAL_VIDEO_ACTIVE; onRoomData routes any key containing it, and
     * only the caller's own id with value 1 acts.
     */
    private static final String   KEY_AUDIO_ACTIVE           = "KEY_AUDIO_";
    public static final  String   ROOM_VIDEO_ACTIVE          = "room.video.active";
    public static final  String   ROOM_SET_VIDEO_POLLING     = "room.video.poll";//轮询
    /**
     * Room data key whose value is the id of the user whose hand is lowered; onRoomData acts on it
     * only when the value equals the own user id.
     */
    private static final String   KEY_ROOM_HAND_DOWN         = "handdown.userid";
    /**
     * These three setting keys are the only ones onSettingSet persists into SharePreferences.
     */
    private static final String ON_SETTING_SITE_ID = "site.id";
    private static final String ON_SETTING_TRAINING_CLASS_ID = "training.class.id";
    private static final String ON_SETTING_USER_MY_ID = "training.user.my.id";

    private static final int    TYPE_ENABLE_VALUE            = 1;
    /**
     * Static ids collected from room.video.active, appended in arrival order with duplicates kept;
     * null until the first add, so readers must handle null.
     */
    private static List<Long> mRoomDataList                = null;
    /**
     * Static id of the current host, -1 until a host is seen in onRoomUserJoin or
     * onRoomUserUpdate.
     */
    private static long       masterId                     = -1;
    /**
     * Created lazily by initRtSDK or getRtSDK; mic and camera methods use this field directly, so
     * one of those must run first.
     */
    private        RtSdk      mRtSdk;
    private        Context    mContext;
    /**
     * Last mute.all value received; onRoomData posts all-muted for 1 and all-can-speak for 0, and
     * clearMeetingStatus resets it to 0.
     */
    private        long       muteData;
    public static final  String KEY_MUTE_ALL         = "mute.all";
    public static final  String  KEY_ENABLE_PUBLIC_CHAT    = "room.enable.public.chat";
    /**
     * Starts enabled and clearMeetingStatus restores it to true; onRoomData sets it from
     * room.enable.public.chat.
     */
    private              boolean isEnablePublicChat        = true;
    /**
     * Written only by onRoomPhoneServiceStatus.
     */
    private              boolean isPhoneAvailable;
    private              boolean isVideoPolling            = false;

    private OnUserLeaveListener onUserLeaveListener;
    private OnRoomDataListener  mRoomDataListener;
    private OnSysMsgListener    onSysMsgListener;

    private RtSDKLive() {
    }

    /**
     * Creates the instance once, checking again under the class lock so that two threads racing
     * past the first null test still share one instance.
     */
    public static RtSDKLive getInstance() {
        if (instance == null) {
            synchronized (RtSDKLive.class) {
                if (instance == null)
                    instance = new RtSDKLive();
            }
        }
        return instance;
    }

    /**
     * Keeps the context for string resources, onGetContext and the network check, and reuses any
     * existing RtSdk; the outcome arrives later through onInit with this object as callback.
     */
    public void initRtSDK(Context context, String launcherCode) {
        this.mContext = context;
        if (mRtSdk == null)
            mRtSdk = new RtSdk();
        mRtSdk.initWithLaunchCode("", launcherCode, this);
    }

    public RtSdk getRtSDK() {
        if (mRtSdk == null)
            mRtSdk = new RtSdk();
        return mRtSdk;
    }

    /**
     * While PhoneStatusEvent reports the phone in the meeting, the SDK's user audio is opened for
     * the numeric value of the stored phone number instead of the local microphone.
     */
    public void openMic() {
        if (PhoneStatusEvent.getInstance().isPhoneInMeeting()) {
            mRtSdk.openUserAudio(StringUtil.parseLong(PhoneStatusEvent.getInstance().getPhoneNumber()), null);
        } else {
            mRtSdk.audioOpenMic(null);
        }
    }

    /**
     * Mirrors openMic: closes the phone participant's audio while the phone is in the meeting,
     * otherwise the local microphone.
     */
    public void closeMic() {
        if (PhoneStatusEvent.getInstance().isPhoneInMeeting()) {
            mRtSdk.closeUserAudio(StringUtil.parseLong(PhoneStatusEvent.getInstance().getPhoneNumber()), null);
        } else {
            mRtSdk.audioCloseMic(null);
        }
    }

    /**
     * Always closes the local microphone whatever the phone state, and hands the result to the
     * given callback.
     */
    public void closeMic(OnTaskRet onTaskRet) {
        mRtSdk.audioCloseMic(onTaskRet);
    }


    /**
     * The SDK result is only logged; callers learn nothing about failure.
     */
    public void openCamera() {
        mRtSdk.videoOpenCamera(new OnTaskRet() {
            @Override
            public void onTaskRet(boolean b, int i, String s) {
                Log("RtSDKIVideoCallBack", "videoOpenCamera onTaskRet ret : "+b);
            }
        });
    }


    public void closeCamera() {
        mRtSdk.videoCloseCamera(new OnTaskRet() {
            @Override
            public void onTaskRet(boolean b, int i, String s) {
                Log("RtSDKIVideoCallBack", "videoCloseCamera onTaskRet ret : "+b);
            }
        });

    }


    @Override
    public ServiceType getServiceType() {
        return null;
    }

    /**
     * Only success acts: it posts the join callback event first, then asks the SDK to join,
     * ignoring the join task result; a failed init does nothing.
     */
    @Override
    public void onInit(boolean b) {
        if (b) {
            sendEventBusMessage(EventBusType.TYPE_BROADCASTING_JOIN_CALL_BACK, null, null);
            Log(TAG, "onInit : " + b);
            mRtSdk.join(new OnTaskRet() {
                @Override
                public void onTaskRet(boolean b, int i, String s) {
                }
            });
        }
    }


    @Override
    public void onErr(int errorCode) {

    }

    @Override
    public void onNetworkBandwidth(int arg0, int arg1) {

    }

    @Override
    public void onNetworkReport(byte arg0) {
    }

    @Override
    public void OnUpgradeNotify(String s) {
        Log(TAG, "OnUpgradeNotify arg0 : " + s);
    }

    @Override
    public void onJoin(boolean b) {
        //加入站点的结果返回,如果失败,则可以不需要起界面
    }

    /**
     * Only modes 0 and 1 reach the listener, each with a localized tip; other modes and a missing
     * listener are just logged.
     */
    @Override
    public void onChatMode(int nChatMode) {
        Log(TAG, "onChatMode nChatMode : " + nChatMode);
        if (onSysMsgListener != null) {
            if (nChatMode == 0) {
                String modeDenytips = mContext.getResources().getString(R.string.chat_publicchat_close);
                onSysMsgListener.onChatMode(nChatMode, modeDenytips);
            } else if (nChatMode == 1) {
                String modeAllowTips = mContext.getResources().getString(R.string.chat_publicchat_open);
                onSysMsgListener.onChatMode(nChatMode, modeAllowTips);
            }
        }
    }

    @Override
    public void onFreeMode(boolean b) {

    }

    /**
     * Only site.id is stored, converted to a decimal string, e.g. value 42 becomes "42".
     */
    @Override
    public void onSettingSet(String key, int value) {
        Log(TAG, "onSettingSet arg0:" + key + "  int arg1:" + value);
        if(ON_SETTING_SITE_ID.equals(key)){
            SharePreferences.getIns().putSiteId(String.valueOf(value));
        }
    }

    @Override
    public void onSettingSet(String key, String value) {
        Log(TAG, "onSettingSet arg0:" + key + "  string arg1:" + value);
        // Both keys are tested independently, so each matching key is saved as its string value.
        if(ON_SETTING_TRAINING_CLASS_ID.equals(key)){
            SharePreferences.getIns().putSessionId(value);
        }
        if(ON_SETTING_USER_MY_ID.equals(key)){
            SharePreferences.getIns().putUserId(value);
        }
    }

    @Override
    public int onSettingQuery(String arg0, int arg1) {
        Log(TAG, "onSettingQuery arg0:" + arg0 + "   arg1:" + arg1);
        return 0;
    }

    @Override
    public String onSettingQuery(String key) {
        Log(TAG, "onSettingQuery arg0:" + key);
        if ("app.platform".equals(key)) {
            return "phone";
        }
        if ("app.version".equals(key)) {
           return APP_VERSION_NAME;
        }
        return null;
    }

    private static final String APP_VERSION_NAME = "4.4.11.10";

    @Override
    public Context onGetContext() {
        return mContext;
    }


    @Override
    public void onRoomJoin(int result, UserInfo userInfo, boolean b) {
        sendEventBusMessage(EventBusType.TYPE_VIDEO_ROOM_JOIN, null, result);
        if (result==0){
            ChatImpl.getInstance().clearUserPhoneMap();
            ChatImpl.getInstance().clearUsersList();
        }
        Log(TAG, "onRoomJoin result : " + result + "  UserInfo : " + userInfo.toString() + "  ret : " + b);
    }


    @Override
    public void onRoomLeave(int reason) {
        Log(TAG, "onRoomLeave reason : " + reason);
        sendEventBusMessage(EventBusType.TYPE_VIDEO_ON_ROOM_LEAVE, null, reason);
    }

    @Override
    public void onRoomUserJoin(UserInfo userInfo) {
        Log(TAG, "onRoomUserJoin..." + userInfo.toString());
        if (userInfo != null && userInfo.IsHost()) {
            masterId = userInfo.getId();
        }
        NetMettingApplication.getInstance().setHostLogin(mRtSdk.getSelfUserInfo().IsHost());
        ChatImpl.getInstance().onUserJoin(userInfo);
        PhoneStatusEvent.getInstance().matchPhoneNumInMeeting(userInfo.getId());
        sendEventBusMessage(EventBusType.TYPE_ROOM_USER_JOIN, null, userInfo);
    }

    @Override
    public void onRoomUserLeave(UserInfo userInfo) {
        Log(TAG, "onRoomUserLeave.." + userInfo.toString());
        ChatImpl.getInstance().onUserLeave(userInfo);
        PhoneStatusEvent.getInstance().matchPhoneNumOutMeeting(userInfo.getId());
        sendEventBusMessage(EventBusType.TYPE_ROOM_USER_LEAVE, null, userInfo);
        if (null != onUserLeaveListener) {
            onUserLeaveListener.onUserLeave(userInfo);
        }
        ContactVideoAudioEvent.getInstance().removeDataById(userInfo.getId());
    }

    @Override
    public void onRoomUserUpdate(UserInfo userInfo) {
        Log(TAG, "onRoomUserUpdate..." + userInfo.toString());
        if (userInfo != null) {
            if (userInfo.IsHost()) {
                // Only a change of host id sets masterId, posts 19001 (host name, new id) and
                // adds the host's open camera. Repeated updates for the same host skip all of
                // this.
                if (userInfo.getId() != masterId) {
                    NetMettingApplication.getInstance().setHostLogin(getInstance().getSelfUserInfo().IsHost());
                    masterId = userInfo.getId();
                    sendEventBusMessage(EventBusType.OnMasterChangedCallBack.TYPE_ON_MASTER_CHANGED_CALL_BACK, userInfo.getName(), masterId);
                    if (userInfo.IsVideoOpen()) {
                        VideoCameraManager.getInstance().add(userInfo.getId());
                    }
                }
            }else if (userInfo.IsPresentor() && userInfo.IsVideoOpen()){
                VideoCameraManager.getInstance().add(userInfo.getId());
            }
            // Every non-null update re-posts the public-chat event so listeners refresh the chat
            // state.
            getInstance().sendEventBusMessage(EventBusType.OnChatMode.TYPE_ROOM_CHAT_PUBLIC,null,null);
        }
        // These updates run for every user, host or not.
        ChatImpl.getInstance().onUserUpdate(userInfo);
        PhoneStatusEvent.getInstance().matchPhoneStatusUpdate(userInfo);
        sendEventBusMessage(EventBusType.TYPE_ROOM_USER_UPDATE, null, userInfo);
        ContactVideoAudioEvent.getInstance().updateInfo(userInfo);
    }

    @Override
    public void onRoomBroadcastMsg(String s) {
        Log(TAG, "onRoomBroadcastMsg  msg : " + s);
    }

    @Override
    public void onRoomHanddown(long userId) {
        Log(TAG, "onRoomHanddown arg0 : " + userId);
        if (getRtSDK().getSelfUserInfo().getId() == userId) {
            sendEventBusMessage(EventBusType.onHandUpOrDown.TYPE_ON_HAND_DOWN, null, userId);
        }
    }

    @Override
    public void onRoomHandup(long handupUserId, String userName) {
        Log(TAG, "onRoomHandup");
        // Every hand-up is posted with the user name as text and the id as payload.
        sendEventBusMessage(EventBusType.onHandUpOrDown.TYPE_ON_HAND_UP, userName, handupUserId);
    }

    @Override
    public void onRoomLock(boolean ret) {
        Log(TAG, "onRoomLock ret : " + ret);
    }

    @Override
    public void onRoomPublish(State state) {
        Log(TAG, "onRoomPublish State arg0 : " + state.getValue());
    }

    @Override
    public void onRoomRecord(State state) {
        Log(TAG, "onRoomRecord State arg0 : " + state.getValue());
    }

    @Override
    public void onRoomReconnecting() {
        Log(TAG, "onRoomReconnecting");
        InitializationEvent.getInstance().initReconnecting();
        clearVideoActiveData();
        sendEventBusMessage(EventBusType.OnRoomReconnecting.TYPE_ROOM_RECONNECTING_JOIN, null, null);
    }

    @Override
    public void onRoomRollcall(int arg0) {
        Log(TAG, "onRoomRollcall int arg0 : " + arg0);
    }

    @Override
    public void onRoomRollcallAck(long arg0) {
        Log(TAG, "onRoomRollcallAck long arg0 : " + arg0);

    }

    @Override
    public void onRoomData(String key, long value) {
        Log(TAG, "onRoomData key:" + key + "   value:" + value);
        if (KEY_MUTE_ALL.equals(key)) {
            setMuteData(value);
            if (value == 1) {
                sendEventBusMessage(EventBusType.TYPE_ALL_MUTE, null, null);
            } else if (value == 0) {
                sendEventBusMessage(EventBusType.TYPE_ALL_CAN_SPEAK, null, null);
            }
            return;
        } else if (ROOM_VIDEO_ACTIVE.equals(key) && value != 0) {
            addRoomData(value);
            if (mRoomDataListener != null) {
                mRoomDataListener.onRoomData(key, value);
            }
            return;
        } else if (!TextUtils.isEmpty(key) && key.contains(KEY_LOCAL_VIDEO_ACTIVE)) {
            dealWithOnRoomReconnectingLocalVideoData(key, value);
            return;
        } else if (!TextUtils.isEmpty(key) && key.contains(KEY_AUDIO_ACTIVE)) {
            dealWithOnRoomReconnectingAudioData(key, value);
            return;
        }else if (KEY_ROOM_HAND_DOWN.equals(key) && getRtSDK().getSelfUserInfo().getId() == value){
            getInstance().getRtSDK().roomHanddown(false,null);
            sendEventBusMessage(EventBusType.onHandUpOrDown.TYPE_ON_HAND_DOWN, null, value);
        }else if (KEY_ENABLE_PUBLIC_CHAT.equals(key)){
            // Any non-zero value enables public chat; the event tells listeners to re-read it.
            setEnablePublicChat(value != 0);
            getInstance().sendEventBusMessage(EventBusType.OnChatMode.TYPE_ROOM_CHAT_PUBLIC,null,null);
        }else if (ROOM_SET_VIDEO_POLLING.equals(key)){
            // Only value 1 turns polling on; any other value turns it off.
            setVideoPolling(value == 1);
        }
    }

    @Override
    public void onRoomWebLayoutChange(int arg0) {
    }

    /**
     * Wraps the type, text and payload into one EventBusObject; text and payload may be null, and
     * receivers tell events apart by type.
     */
    public void sendEventBusMessage(int type, String strInfo, Object obj) {
        EventBusObject eventBusObject = new EventBusObject();
        eventBusObject.setType(type);
        eventBusObject.setStrInfo(strInfo);
        eventBusObject.setObj(obj);
        EventBus.getDefault().post(eventBusObject);
    }

    public IDCInfo[] roomIDCGetList() {
        // Lists the network lines the SDK offers for selection by roomIDCSetCurrent.
        return getRtSDK().getIDCs();
    }

    /**
     * 获取当前线路url
     */
    public String roomIDCGetCurrent() {
        return getRtSDK().getCurIDC();
    }

    /**
     * 设置当前线路
     *
     * @param idcID 线路ID
     */
    public void roomIDCSetCurrent(String idcID) {
        // The switch result is not observed.
        getRtSDK().setCurIDC(idcID, null);
    }

    /**
     * Callback shape taking the join result code.
     */
    public interface RoomJoinListener {

        void join(int code);
    }


    public void setRoomDataListener(OnRoomDataListener listener) {
        this.mRoomDataListener = listener;
    }

    public interface OnRoomDataListener {
        void onRoomData(String key, long value);
    }


    /**
     * Creates the list on first use, so it stays null until a non-zero room.video.active value
     * arrives.
     */
    private void addRoomData(long value) {
        if (mRoomDataList == null) {
            mRoomDataList = new ArrayList<>();
        }
        Log(TAG, "mRoomData  add room data..." + value);
        mRoomDataList.add(value);
    }

    /**
     * Returns the live static list, not a copy, and null before any add.
     */
    public List<Long> getRoomVideoActiveData() {
        return mRoomDataList;
    }

    /**
     * Empties the list but keeps the object, so a list already created is never null again.
     */
    public void clearVideoActiveData() {
        if (mRoomDataList != null)
            mRoomDataList.clear();
    }

    private void dealWithOnRoomReconnectingLocalVideoData(String key, long value) {
        // With own id 7, key KEY_VIDEO_7 and value 1 posts the local video state; KEY_VIDEO_7 with
        // 0, or KEY_VIDEO_3, posts the broadcasting state with the key. Any exception is only
        // printed.
        try {
            long myUserId = mRtSdk.getSelfUserInfo().getId();
            String roomVideoActiveKey = KEY_LOCAL_VIDEO_ACTIVE + myUserId;
            if (roomVideoActiveKey.equals(key) && value == 1) {
                sendEventBusMessage(EventBusType.OnRoomReconnecting.TYPE_LOCAL_VIDEO_STATE, null, value);
            } else {
                sendEventBusMessage(EventBusType.OnRoomReconnecting.TYPE_VIDEO_BROADCASTING_STATE, key, value);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void dealWithOnRoomReconnectingAudioData(String key, long value) {
        // Only the own audio key with value 1 posts; keys of other users and other values are
        // dropped.
        try {
            long myUserId = mRtSdk.getSelfUserInfo().getId();
            String roomAudioActiveKey = KEY_AUDIO_ACTIVE + myUserId;
            if (roomAudioActiveKey.equals(key) && value == 1) {
                sendEventBusMessage(EventBusType.OnRoomReconnecting.TYPE_AUDIO_STATE, null, value);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * 设置聊天的回调
     */
    public void setChatCallBack(IChatCallBack iChatCallBack) {
        getRtSDK().setChatCallback(iChatCallBack);
    }

    /**
     * 网络连接的状态
     */
    public boolean isReconnecting() {
        // Derived from device network availability, not from the SDK's reconnect callback.
        return !GenseeUtils.isNetEnable(mContext);
    }

    public void setOnUserLeaveListener(OnUserLeaveListener l) {
        this.onUserLeaveListener = l;
    }

    public interface OnUserLeaveListener {

        void onUserLeave(UserInfo user);
    }

    public interface OnSysMsgListener {
        void onSysMsg(String info);

        void onBraodcastMsg(String msg);

        void onChatMode(int nChatMode, String tips);
    }

    public void setOnSysMsgListener(OnSysMsgListener l) {
        this.onSysMsgListener = l;
    }

    public UserInfo getSelfUserInfo() {
        return getRtSDK().getSelfUserInfo();
    }

    public void chatWithPublic(String content, String rich) {
        // Sends a type 0 chat message with a random UUID id; the send result is ignored.
        String id = UUID.randomUUID().toString();
        ChatMsg msg = new ChatMsg(content, rich, 0, id);
        getRtSDK().chatWithPublic(msg, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean b, int i, String s) {

            }
        });
    }

    public void chatWithPersion(String content, String rich, long receiveId) {
        String id = UUID.randomUUID().toString();
        // Same as chatWithPublic but type 2 with the receiver id set.
        ChatMsg msg = new ChatMsg(content, rich, 2, id);
        msg.setReceiverId(receiveId);
        getRtSDK().chatWithPersion(msg, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean b, int i, String s) {

            }
        });
    }

    public long getMuteData() {
        return muteData;
    }

    public void setMuteData(long muteData) {
        this.muteData = muteData;
    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {

    }

    @Override
    public void onLottery(byte b, String s) {


    }

    @Override
    public void onLessonTimerStart(long l) {

    }

    @Override
    public void onLessonTimerPaused(boolean b) {

    }

    public boolean isEnablePublicChat() {
        return isEnablePublicChat;
    }

    public void setEnablePublicChat(boolean enablePublicChat) {
        isEnablePublicChat = enablePublicChat;
    }

    public boolean isPhoneAvailable() {
        return isPhoneAvailable;
    }

    public void setPhoneAvailable(boolean phoneAvailable) {
        isPhoneAvailable = phoneAvailable;
    }

    @Override
    public void onRoomPhoneServiceStatus(boolean inService) {
        Log(TAG, "onRoomPhoneServiceStatus : " + inService);
        boolean isOnlyCylaTra = SharePreferences.getIns().isOnlyCylaTra();
        if (isOnlyCylaTra){
            setPhoneAvailable(inService);
        }else{
            setPhoneAvailable(false);
        }
        sendEventBusMessage(EventBusType.OnRoomPhoneListener.TYPE_ROOM_PHONE_AVAILABLE, null, null);
    }

    @Override
    public void onRoomPhoneCallingStatus(String phoneNumber, int reason, int status) {
        // While the voice switch screen is active the full status goes out as an event; otherwise
        // only the status code goes to PhoneStatusEvent.
        boolean isStartVoiceSwitchActivity = PhoneStatusEvent.getInstance().isStartVoiceSwitchActivity();
        Log(TAG, "onRoomPhoneCallingStatus phoneNumber : " + phoneNumber + "  reason : " + reason+"  status : "+status+" isStartVoiceSwitchActivity : "+isStartVoiceSwitchActivity);
        if(isStartVoiceSwitchActivity){
            sendEventBusMessage(EventBusType.OnRoomPhoneListener.TYPE_ROOM_PHONE_CALLING_STATUS, null, new CallingPhoneStatus(phoneNumber,reason,status));
        }else {
            PhoneStatusEvent.getInstance().dealWithPhoneCallBack(status);
        }
    }

    public boolean isVideoPolling() {
        return isVideoPolling;
    }

    public void setVideoPolling(boolean videoPolling) {
        isVideoPolling = videoPolling;
    }

    /**
     * Resets mute to 0, public chat to enabled and empties the video list; polling, phone
     * availability and host id keep their values.
     */
    public void clearMeetingStatus(){
        setMuteData(0);
        setEnablePublicChat(true);
        clearVideoActiveData();
    }

    /**
     * All logging here goes through LogUtils at info level.
     */
    private void Log(String tag, String msg) {
        LogUtils.i(tag, msg);
    }
}
