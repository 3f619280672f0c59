/*
 * Defines integer codes that name application events. Meeting, video, audio, document and chat
 * events are public static final int constants on the class itself, and further codes are grouped
 * into nested interfaces by concern, such as login, reconnection, chat, orientation or updates.
 * Interfaces here hold only constants, so each member is implicitly public static final and is
 * read as EventBusType.Group.NAME. Every value in the file is distinct, so a receiver can branch
 * on the bare int without knowing which group it came from; new codes need to keep that property.
 */
package com.cylatra.entity;

/**
 * Most constants exist only for other classes to reference, so warnings about members unused
 * inside this class are suppressed.
 */
@SuppressWarnings("unused")
public class EventBusType {
    //视频会议入会成功，入会视频对像回调
    public static final int TYPE_VIDEO_ROOM_JOIN = 1000;
    //视频会议离开
    public static final int TYPE_VIDEO_ON_ROOM_LEAVE = 1001;
    //本地视频打开摄像头状况回调
    public static final int TYPE_VIDEO_OPEN_CAMERA = 1002;
    //本地视频关闭摄像头回调
    public static final int TYPE_VIDEO_CLOSE_CAMERA = 1003;
    //麦克风打开回调
    public static final int TYPE_VIDEO_OPEN_MIC = 1004;
    //麦克风关闭回调
    public static final int TYPE_VIDEO_CLOSE_MIC = 1005;
    //视频回调声音强度回调
    public static final int TYPE_VIDEO_AUDIO_LEVEL = 1006;
    //主持人同步广播入会完成回调
    public static final int TYPE_BROADCASTING_JOIN_CALL_BACK = 1013;
    //场景功能语音操作，打开扬声器
    public static final int TYPE_AUDIO_OPEN_SPEAKER = 1015;
    //场景功能语音操作，关闭扬声器
    public static final int TYPE_AUDIO_CLOSE_SPEAKER = 1016;
    //连接会控成功
    public static final int TYPE_AUDIO_JOIN_CONFIRM = 1017;
    //场景功能界面，本地视频区域点
    public static final int TYPE_VIDEO_LOCAL_FRAGMENT_MORE_VIEW = 1018;
    //视频区域显示身份标识
    public static final int TYPE_VIDEO_NOT_MYSLEF_ID_DISPLAY = 1019;
    //视频区域不显示身份标识
    public static final int TYPE_VIDEO_NOT_MYSLEF_ID_UNDISPLAY = 1020;
    //主持人同步广播开始回调
    public static final int TYPE_BROADCASTING_BEGIN_CALL_BACK = 1021;
    //主持人同步广播结束回调
    public static final int TYPE_BROADCASTING_END_CALL_BACK = 1022;
    //打开文档
    public static final int TYPE_DOC_OPEN = 1023;
    //关闭文档
    public static final int TYPE_DOC_CLOSE = 1024;
    //主持人设置全员静音
    public static final int TYPE_ALL_MUTE = 1025;
    //主持人设置全员发言
    public static final int TYPE_ALL_CAN_SPEAK = 1026;
    //主持人跳转指定页码
    public static final int TYPE_DOC_GO_TO_PAGE = 1027;
    //gif加载成功的回调
    public static final int TYPE_GIF_SUCCESS = 1028;

    //请求离开视频会议
    public static final int TYPE_VIDEO_LEAVE = 102999;
    //会议消息加入成功
    public static final int TYPE_ROOM_USER_JOIN = 1030;
    //会议消息离开回调
    public static final int TYPE_ROOM_USER_LEAVE = 1031;
    //会议用户属性变更
    public static final int TYPE_ROOM_USER_UPDATE = 1032;
    //麦克风状况回调
    public static final int TYPE_VIDEO_OPEN_MIC_CALLBACK = 1033;
    //文档浏览器加载完成
    public static final int TYPE_DOC_PAGE_READY = 1034;
    //文档加载成功
    public static final int TYPE_DOC_JOIN_CONFIRM = 1035;
    //共享数据连接成功
    public static final int TYPE_AS_DATA_JOIN_CONFIRM = 1036;
    //切换视频分辨率
    public static final int TYPE_SWITCH_VIDEO_RESOLUTION = 1037;

    /**
     * The four login outcome codes take 1009 to 1012, numbers the class-level 10xx constants leave
     * unused, so they never collide with those constants.
     */
    public interface LoginNetState {
        int TYPE_REQUEST_LOG_IN_SUCCESS = 1009;
        int TYPE_REQUEST_LOG_IN_ERROR = 1010;
        int TYPE_REQUEST_LOG_IN_TIMEOUT = 1011;
        int TYPE_REQUEST_LOG_IN_NO_NET = 1012;
    }

    /**
     * Wake-lock actions start this block at 6000, while most other groups begin their numbering at
     * x001.
     */
    public interface WakeLocakManagerType {
        int TYPE_ACTION_WAKE_INIT = 6000;
        int TYPE_ACTION_WAKE = 6001;
        int TYPE_ACTION_RELEASE = 6002;
    }


    /**
     * Touch codes 5001 to 5005 and the pager-moving code 5006 share one group, so a handler
     * switching on the 5xxx block sees both touch and pager movement.
     */
    public interface OnDoublePointerViewTouch {
        int TYPE_ACTION_POINTER_DOWN = 5001;
        int TYPE_ACTION_UP = 5002;
        int TYPE_CATION_PAGE_DOWN = 5003;
        int TYPE_ACTION_FIRST_PAGE_DOWN = 5004;
        int TYPE_ACTION_MOVING = 5005;
        int TYPE_ACTION_VIEWPAGER_MOVING = 5006;
    }

    /**
     * Page movement targets, numbered 4001 to 4003.
     */
    public interface PageViewType {
        int TYPE_MOVE_CURRENT_FLYING = 4001;
        int TYPE_MOVE_FIRST_PAGE = 4002;
        int TYPE_MOVE_SECOND_PAGE = 4003;
    }


    /**
     * A single dialog code, the only one in the 3xxx block.
     */
    public interface AppDialogType{
        int TYPE_APP_DIALOG_SHOW=3001;
    }

    /**
     * Chat codes 2001 to 2009 cover both the permission modes (deny or allow all) and message
     * arrival or read states in one block.
     */
    public interface ChatModeType {
        int TYPE_CHAT_MODE_DENY = 2001;
        int TYPE_CHAT_MODE_ALLOW_ALL = 2002;
        int TYPE_CHAT_ENABLE = 2003;
        int TYPE_CHAT_JOIN_CONFIRM = 2004;
        int TYPE_CHAT_ON_PUBLIC = 2005;
        int TYPE_CHAT_ON_PRIVATE = 2006;
        int TYPE_CHAT_ON_PUBLIC_READED = 2007;
        int TYPE_CHAT_ON_PRIVATE_RECEIVE = 2008;
        int TYPE_CHAT_ON_PUBLIC_TEMP_READED = 2009;
    }

    //前后台切换
    public interface OnBackToFont {
        /**
         * 8001 and 8002 are the general foreground and background states, kept apart from the
         * home-key cases that follow.
         */
        int TYPE_IS_FONT = 8001;
        int TYPE_IS_BACK = 8002;
        //按home 键后返回前台
        int TYPE_HOME_FONT = 8003;
        //按home 键进入后台
        int TYPE_HOME_BACK = 8004;
    }

    /**
     * Reuses the constant names of LoginNetState with 7xxx values, so the same name means a
     * different code depending on the qualifying interface. Reference these with the interface
     * prefix; static imports of both groups would make the names ambiguous. 7013 adds a
     * network-switch case that the login group does not have.
     */
    public interface OnRoomReconnetState {
        int TYPE_REQUEST_LOG_IN_SUCCESS = 7009;
        int TYPE_REQUEST_LOG_IN_ERROR = 7010;
        int TYPE_REQUEST_LOG_IN_TIMEOUT = 7011;
        int TYPE_REQUEST_LOG_IN_NO_NET = 7012;
        int TYPE_ON_NET_SWITCH_DISABLE = 7013;
    }

    /**
     * Camera permission codes, 9001 and 9002.
     */
    public interface OnPermission {
        //权限请求，摄像头权限没有打开情况
        int TYPE_CAMERA_NO_PERMISSION = 9001;
        //权限请求，摄像头权限对话框结束
        int TYPE_CAMERA_DIALOG_FINISH = 9002;
    }

    /**
     * Window-menu actions use the 11xxx block; no group in this file uses 10xxx.
     */
    public interface OnWindowAlert {
        //  资源窗口菜单，选项事件，打开摄像头
        int TYPE_OPEN_CAMERA = 11001;
        //  资源窗口菜单，选项事件，关闭摄像头
        int TYPE_CLOSE_CAMERA = 11002;
        //  资源窗口菜单，选项事件，关闭服务
        int TYPE_STOP_SERVICES = 11003;
    }

    /**
     * Only two orientation values exist, portrait 12001 and landscape 12002.
     */
    public interface Orientation {
        //  屏幕方向监听，竖屏
        int TYPE_ORIENTATION_PORT = 12001;
        //  屏幕方向监听，横屏
        int TYPE_ORIENTATION_LAND = 12002;
    }


    //回看事件id,试听lod等操作
    public interface OnLodCallBack {
        /**
         * Playback states for LOD, 13001 to 13004: start, playing, stop and pause.
         */
        int TYPE_LOD_START = 13001;
        int TYPE_LOD_PLAYING = 13002;
        int TYPE_LOD_STOP = 13003;
        int TYPE_LOD_PAUSE = 13004;
    }

    /**
     * One video join code, 14001.
     */
    public interface OnVideoCallBack {
        int TYPE_VIDEO_JOIN_CONFIRM = 14001;
    }

    /**
     * Reconnection and state-change codes run from 15001 to 15005.
     */
    public interface OnRoomReconnecting {
        //视频对像重连后入会回调
        int TYPE_ROOM_RECONNECTING_JOIN = 15001;
        //本地视频状态变更
        int TYPE_LOCAL_VIDEO_STATE = 15002;
        //会议信息名称变更
        int TYPE_SESSION_INFO_RENAME = 15003;
        //音频设备状态变更
        int TYPE_AUDIO_STATE = 15004;
        //视频广播状态变更
        int TYPE_VIDEO_BROADCASTING_STATE = 15005;
    }


    //onHandUpOrDown 回调
    public interface onHandUpOrDown {
        //举手成功回调
        int TYPE_ON_HAND_UP = 17001;
        //取消举手回调
        int TYPE_ON_HAND_DOWN = 17002;
    }

    //onLodMicState 回调
    public interface onLodMicState {
        //麦克风开启回调
        int TYPE_ON_LOD_MIC_ENABLE = 16001;
        //麦克风关闭回调
        int TYPE_ON_LOD_MIC_DISABLE = 16002;
    }


    //传感器线程中回调message
    public interface OnSensorListener {
        //传感器事件回调
        int TYPE_ON_SENSOR_EVENT = 18001;
    }

    /**
     * One-code groups such as this one still get their own thousand block, 19xxx here.
     */
    public interface OnMasterChangedCallBack {
        //主持人切换回调
        int TYPE_ON_MASTER_CHANGED_CALL_BACK = 19001;
    }

    /**
     * Document count limit, 20001.
     */
    public interface OnDocLimitListener {
        //文档个数限制回调
        int TYPE_ON_DOC_LIMIT_NUM = 20001;
    }

    /**
     * Volume code, 21001.
     */
    public interface OnAudioListener {
        //音量回调
        int TYPE_ON_AUDIO_VOLUME = 21001;
    }

    /**
     * Phone call states: 22001 while a call is in progress, 22002 after hang-up.
     */
    public interface OnPhoneListener {
        //电话呼入回调
        int TYPE_ON_PHONE_WORKING_STATE = 22001;
        //电话挂机回调
        int TYPE_ON_PHONE_IDLE_STATE = 22002;
    }

    /**
     * Codes 23001 and 23002.
     */
    public interface BrowsListener {
        //加入另一个视频会议
        int TYPE_JOIN_ANOTHER_SESSION = 23001;
        //正在会议中提示框
        int TYPE_IN_MEETING_DIALOG = 23002;
    }


    /**
     * Show and dismiss codes for progress, 24001 and 24002.
     */
    public interface ProgressListener {
        int TYPE_PROGRESS_SHOW = 24001;
        int TYPE_PROGRESS_DISMISS = 24002;
    }

    /**
     * Room phone states run in sequence from 25001 (available) to 25004 (hung up).
     */
    public interface OnRoomPhoneListener {
        //可连接状态
        int TYPE_ROOM_PHONE_AVAILABLE = 25001;
        //正在呼叫状态
        int TYPE_ROOM_PHONE_CALLING_STATUS = 25002;
        //正在电话会议状态
        int TYPE_ROOM_PHONE_IN_MEETING = 25003;
        //已经挂机状态
        int TYPE_ROOM_PHONE_OUT_MEETING = 25004;
    }

    //文字聊天
    public interface OnChatMode {
        //公共聊天消息
        int TYPE_ROOM_CHAT_PUBLIC = 26001;

    }

    //显示成员面板
    public interface OnContactListener {
        //成员人数回调
        int TYPE_NUM_PERSON_CONTACT = 27001;
    }

    /**
     * Short-link codes run from 28001 to 28004.
     */
    public interface OnRequestShortUrl {
        //请求短链
        int TYPE_GET_REQUEST_SHORT_URL = 28001;
        //短链尚无名称
        int TYPE_SHORT_URL_NO_NAME = 28002;
        //短链已有名称
        int TYPE_SHORT_URL_HAS_NAME = 28003;
        //短链更新完成，通知分享对话框
        int TYPE_SHORT_URL_UPDATE_TO_SHARE_DIALOG = 28004;
    }

    /**
     * Update lifecycle codes, 29001 to 29005, including a percent-progress code.
     */
    public interface OnUpdateListener {
        //更新开始回调
        int TYPE_UPDATE_START = 29001;
        //更新结束，更新中或已经更新好
        int TYPE_UPDATE_STOP = 29002;
        //更新出错
        int TYPE_UPDATE_FAIL = 29003;
        //更新完成
        int TYPE_UPDATE_COMPLETE = 29004;
        //更新进度
        int TYPE_UPDATE_PERCENT = 29005;
    }
    //视频设置美颜
    public interface OnVideoSettingBeautyListener {
        //美颜开关切换
        int TYPE_VIDEO_SETTING_BEAUTY_SWITCH = 30001;
    }

    /**
     * 31001 is the highest block in the file.
     */
    public interface OnCustomizedListener{
        //定制请求回调
        int TYPE_CUSTOMIZED_REQUEST_CALL_BACK=31001;
    }



}
