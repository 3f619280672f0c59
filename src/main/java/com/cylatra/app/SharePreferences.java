/*
 * Keeps the app's saved settings in one private SharedPreferences file behind a single shared
 * instance. Callers reach it through getIns(), which creates the instance on first use, and
 * initPref can create it earlier from any context. Every value lives under one of the key
 * constants below. Each put method writes through a fresh editor and commit(), so the write
 * finishes before the call returns and the boolean says whether it succeeded. Each getter reads
 * the same key back, with a fixed default for when nothing has been stored.
 */
package com.cylatra.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存储配置 封装
 */
public class SharePreferences {
    // 文件配置名称
    private static final String PREF_NAME = "gensee_web_cast";
    // 域名
    public final static String DOMAIN_CYLATRA = "cylaTra_domain";
    // 端口
    public final static String PORT_CYLATRA = "cylaTra_port";
    // 昵称
    public static final String LOGIN_NICK = "login_nick";
    // 用户名
    public static final String LOGIN_PASS = "login_pass";
    //是否全体禁音
    public static final String ROOM_LOGIN_ALL_MUTE = "room_all_mute";
    // 是否有升级包
    public final static String UPDATE_HAS_NEW_APP = "UPDATE_HAS_NEW_APP";

    /**
     * Key strings are the names of the saved entries, so changing any of these values leaves data
     * saved under the old name unread.
     */
    public static final String APP_SITE_ID = "siteid";
    public static final String APP_SESSION_ID = "confid";
    public static final String APP_USER_ID = "userid";
    // 日志上传
    public final static String UPLOAD_APP_LOG_URL = "UPLOAD_APP_LOG_URL";
    // 问题反馈
    public final static String UPLOAD_MESSAGE_URL = "UPLOAD_MESSAGE_URL";
    // 联系方式
    public static final String PHONE_NUMBER = "PHONE_NUMBER";
    // 是否同意上传日志
    public static final String FEED_BACK_AGREED = "FEED_BACK_AGREED";
    /**
     * Read back by getFeedBackCrashFlag, which returns false when nothing has been stored.
     */
    public static final String FEED_BACK_CRASH_FLAG = "FEED_BACK_CRASH_FLAG";
    /**
     * Window position is saved as two separate int entries, and each reads back as 0 until
     * putDeskViewXY has run.
     */
    public static final String DESK_TOP_X = "DESK_TOP_X";
    public static final String DESK_TOP_Y = "DESK_TOP_Y";
    // 使用userSign签入服务器,验证拿第三方信息
    public static final String USERSIGN_FROM_SERVER = "userSign_from_server";

    // 会议类型-只支持EV还是只支持NetMeeting
    public static final String TYPE_LOGIN_MEETING = "TYPE_LOGIN_MEETING";
    // 是否有新版本更新
    public final static String TYPE_UPDATE_HAS_NEW_APP = "TYPE_UPDATE_HAS_NEW_APP";
    // 新版本保存路径
    public final static String TYPE_UPDATE_APP_FILE_PATH = "TYPE_UPDATE_APP_FILE_PATH";
    // 当前版本ver值
    public final static String TYPE_CURRENT_APP_VERSION = "TYPE_CURRENT_APP_VERSION";

    // 视频美颜
    public final static String TYPE_VIDEO_SETTING_BEAUTY = "TYPE_VIDEO_SETTING_BEAUTY";

    // 定制logo接口
    public final static String TYPE_CUSTOMIZED_LOGO_TIME_STAMP = "TYPE_CUSTOMIZED_LOGO_TIME_STAMP";
    /**
     * Stored as a boolean that reads back false by default, separate from the logo time stamp
     * entry above.
     */
    public final static String TYPE_CUSTOMIZED_LOGO_SWITCH = "TYPE_CUSTOMIZED_LOGO_SWITCH";
    // 引导共享接口
    public final static String TYPE_GUIDE_SHARE_SWITCH = "TYPE_GUIDE_SHARE_SWITCH";
    // 视频设置
    public final static String TYPE_VIDEO_BEST_QUALITY = "TYPE_VIDEO_BEST_QUALITY";
    /**
     * The selected quality has its own entry, independent of TYPE_VIDEO_BEST_QUALITY, and both
     * read back as 20 when absent.
     */
    public final static String TYPE_VIDEO_SELECT_QUALITY = "TYPE_VIDEO_SELECT_QUALITY";

    /**
     * Set once in the private constructor and never replaced, so every getter and setter works on
     * the same file.
     */
    private SharedPreferences preferences;
    /**
     * The only instance, created under the class lock in initPref and handed out by getIns.
     */
    private static SharePreferences webcastSharePreferences;

    /**
     * Private, so instances come only from initPref; MODE_PRIVATE limits the file to this app.
     */
    private SharePreferences(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * 初始化
     *
     * @param context
     */
    public static void initPref(Context context) {
        // Locking on the class means two threads calling at once still end up sharing one
        // instance.
        synchronized (SharePreferences.class) {
            // Once an instance exists, later calls do nothing, so only the context from the first
            // successful call is used to open the file.
            if (null == webcastSharePreferences) {
                webcastSharePreferences = new SharePreferences(context);
            }
        }
    }

    /**
     * 获取实例
     *
     * @return SharePreferences
     */
    public static SharePreferences getIns() {
        // This check runs without the lock; if two threads race past it, the check inside initPref
        // still keeps a single instance.
        if (webcastSharePreferences == null) {
            // When no caller has initialised the store yet, the context from
            // NetMettingApplication.getAppContext() is used.
            initPref(NetMettingApplication.getAppContext());
        }

        return webcastSharePreferences;
    }

    /**
     * commit() returns false if the write failed. Passing null for a string removes the entry, so
     * the getter then returns its default.
     */
    public boolean putDomain_CylaTra(String cylaTraDomain) {
        return preferences.edit()
                .putString(DOMAIN_CYLATRA, cylaTraDomain).commit();
    }

    /**
     * The value is saved under the key "cylaTra_port", whatever the parameter holds.
     */
    public boolean putPort_CylaTra(String port) {
        return preferences.edit()
                .putString(PORT_CYLATRA, port)
                .commit();
    }

    /**
     * Returns an empty string until putDomain_CylaTra has stored a value.
     */
    public String getDomain_CylaTra() {
        return preferences.getString(DOMAIN_CYLATRA, "");
    }

    public String getPort_CylaTra() {
        return preferences.getString(PORT_CYLATRA, "");
    }

    public boolean putLoginNick(String loginNick) {
        return preferences.edit().putString(LOGIN_NICK, loginNick).commit();
    }


    public boolean putLoginPass(String loginPass) {
        return preferences.edit().putString(LOGIN_PASS, loginPass).commit();
    }


    public String getLoginNick() {
        return preferences.getString(LOGIN_NICK, "");
    }

    public String getLoginPass() {
        return preferences.getString(LOGIN_PASS, "");
    }

    /**
     * Read back by getAllMuteData, which returns false when nothing has been stored.
     */
    public boolean putAllMuteData(boolean isAllMute) {
        return preferences.edit().putBoolean(ROOM_LOGIN_ALL_MUTE, isAllMute).commit();
    }

    public boolean getAllMuteData() {
        return preferences.getBoolean(ROOM_LOGIN_ALL_MUTE, false);
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws NullPointerException on unboxing
     * before anything is written. This key is separate from the one putNewAppFlag uses, so the two
     * update flags are set and read independently.
     */
    public boolean putNewUpdateInfo(Boolean hasNewApp) {
        return preferences.edit().putBoolean(UPDATE_HAS_NEW_APP, hasNewApp).commit();
    }

    public boolean getNewUpdateInfo() {
        return preferences.getBoolean(UPDATE_HAS_NEW_APP, false);
    }

    public boolean putSiteId(String siteId) {
        return preferences.edit().putString(APP_SITE_ID, siteId).commit();
    }

    public String getSiteId() {
        return preferences.getString(APP_SITE_ID, "");
    }

    public boolean putSessionId(String sessionId) {
        return preferences.edit().putString(APP_SESSION_ID, sessionId).commit();
    }

    public String getSessionId() {
        return preferences.getString(APP_SESSION_ID, "");
    }

    public boolean putUserId(String userId) {
        return preferences.edit().putString(APP_USER_ID, userId).commit();
    }

    public String getUserId() {
        return preferences.getString(APP_USER_ID, "");
    }


    public boolean putUploadLogUrl(String url) {
        return preferences.edit().putString(UPLOAD_APP_LOG_URL, url).commit();
    }

    public String getUploadLogUrl() {
        return preferences.getString(UPLOAD_APP_LOG_URL, "");
    }

    public boolean putUploadMsgUrl(String url) {
        return preferences.edit().putString(UPLOAD_MESSAGE_URL, url).commit();
    }

    public String getUploadMsgUrl() {
        return preferences.getString(UPLOAD_MESSAGE_URL, "");
    }

    public boolean putPhoneNumber(String phoneNumber) {
        return preferences.edit().putString(PHONE_NUMBER, phoneNumber).commit();
    }

    public String getPhoneNumber() {
        return preferences.getString(PHONE_NUMBER, "");
    }

    /**
     * Read back by getFeedBackAgreed, whose default differs from the other boolean flags.
     */
    public boolean putFeedBackAgreed(boolean agreed) {
        return preferences.edit().putBoolean(FEED_BACK_AGREED, agreed).commit();
    }

    /**
     * Defaults to true, so agreement counts as given until false has been stored.
     */
    public boolean getFeedBackAgreed() {
        return preferences.getBoolean(FEED_BACK_AGREED, true);
    }

    public boolean putFeedBackCrashFlag(boolean flag) {
        return preferences.edit().putBoolean(FEED_BACK_CRASH_FLAG, flag).commit();
    }

    public boolean getFeedBackCrashFlag() {
        return preferences.getBoolean(FEED_BACK_CRASH_FLAG, false);
    }

    /**
     * Uses two separate editors and commits: x is saved first and then y. Neither commit result is
     * returned, so the caller cannot tell whether both values were stored.
     */
    public void putDeskViewXY(int x, int y) {
        preferences.edit().putInt(DESK_TOP_X, x).commit();
        preferences.edit().putInt(DESK_TOP_Y, y).commit();
    }

    /**
     * Returns 0 when no position has been saved, and the same holds for Y below.
     */
    public int getDeskViewX() {
        return preferences.getInt(DESK_TOP_X, 0);
    }

    public int getDeskViewY() {
        return preferences.getInt(DESK_TOP_Y, 0);
    }

    public boolean putUserSign(String userSign) {
        return preferences.edit().putString(USERSIGN_FROM_SERVER, userSign).commit();
    }

    public String getUserSign() {
        return preferences.getString(USERSIGN_FROM_SERVER, "");
    }


    /**
     * The stored string alone decides isOnlyCylaTra: only exactly "1" counts as CylaTra-only, and
     * any other value turns it off.
     */
    public boolean putMeetingType(String meetingtype) {
        return preferences.edit().putString(TYPE_LOGIN_MEETING, meetingtype).commit();
    }

    public boolean isOnlyCylaTra() {
        // An absent key reads as "1", so a fresh install counts as CylaTra only. Any other
        // stored value, an empty string included, returns false.
        String meetingType = preferences.getString(TYPE_LOGIN_MEETING, "1");

        return "1".equals(meetingType);
    }

    /**
     * 存储是否有新版本升级
     */
    public boolean putNewAppFlag(boolean isHasNewApp) {
        // Uses TYPE_UPDATE_HAS_NEW_APP, a different entry from UPDATE_HAS_NEW_APP written by
        // putNewUpdateInfo, so setting one does not change the other.
        return preferences.edit().putBoolean(TYPE_UPDATE_HAS_NEW_APP, isHasNewApp).commit();
    }

    public boolean getNewAppFlag() {
        return preferences.getBoolean(TYPE_UPDATE_HAS_NEW_APP, false);
    }

    /**
     * 存储最新升级包路径
     */
    public boolean putNewAppPath(String path) {
        // Stores the path string only; nothing here checks that a file exists there.
        return preferences.edit().putString(TYPE_UPDATE_APP_FILE_PATH, path).commit();
    }

    public String getNewAppPath() {
        return preferences.getString(TYPE_UPDATE_APP_FILE_PATH, "");
    }

    /**
     * 当前app版本号
     */
    public boolean putAppVersionCode(String versionCode) {
        // The version is stored as a string, exactly as passed.
        return preferences.edit().putString(TYPE_CURRENT_APP_VERSION, versionCode).commit();
    }

    public String getAppVersionCode() {
        return preferences.getString(TYPE_CURRENT_APP_VERSION, "");
    }

    // 美颜设置
    public boolean putVideoSettingBeautyFlag(boolean isBeauty) {
        return preferences.edit().putBoolean(TYPE_VIDEO_SETTING_BEAUTY, isBeauty).commit();
    }

    public boolean getVideoSettingBeautyFlag() {
        return preferences.getBoolean(TYPE_VIDEO_SETTING_BEAUTY, false);
    }

    // 存储时间戳
    public boolean putCustomizedTimeStamp(String timeStamp) {
        return preferences.edit().putString(TYPE_CUSTOMIZED_LOGO_TIME_STAMP, timeStamp).commit();
    }

    public String getCustomizedLogoTimeStamp() {
        return preferences.getString(TYPE_CUSTOMIZED_LOGO_TIME_STAMP, "");
    }

    // 存储logo开关状态
    public boolean putCustomizedSwitch(boolean flag) {
        return preferences.edit().putBoolean(TYPE_CUSTOMIZED_LOGO_SWITCH, flag).commit();
    }

    public boolean getCustomizedSwitch() {
        return preferences.getBoolean(TYPE_CUSTOMIZED_LOGO_SWITCH, false);
    }

    // 引导共享开关状态
    public boolean putGuideShareSwitch(boolean flag) {
        return preferences.edit().putBoolean(TYPE_GUIDE_SHARE_SWITCH, flag).commit();
    }

    public boolean getGuideShareSwitch() {
        return preferences.getBoolean(TYPE_GUIDE_SHARE_SWITCH, false);
    }

    // 从配置项里获取到的最好视频质量
    public boolean putVideoBestQuality(int bestVideoQuality) {
        // Reads back as 20 when no value has been stored.
        return preferences.edit().putInt(TYPE_VIDEO_BEST_QUALITY, bestVideoQuality).commit();
    }
    public int getVideoBestQuality() {
        return preferences.getInt(TYPE_VIDEO_BEST_QUALITY, 20);
    }

    // 存储目前设定的视频质量
    public boolean setVideoSelectQuality(int selectVideoQuality) {
        // Named set rather than put, but it writes and commits like the other setters and reports
        // the commit result.
        return preferences.edit().putInt(TYPE_VIDEO_SELECT_QUALITY, selectVideoQuality).commit();
    }
    public int getVideoSelectQuality() {
        return preferences.getInt(TYPE_VIDEO_SELECT_QUALITY, 20);
    }

}
