/*
 * Tracks, in one shared instance, whether the user's own dial-in phone has joined the meeting and
 * keeps the room in step with it. A caller sets isSelfDialNum when dialing. dealWithPhoneCallBack
 * then either cancels the call and renames the user with an empty third argument, or on status 3
 * renames them with the normalized phone number. Room join and leave events pass a user ID to
 * matchPhoneNumInMeeting and matchPhoneNumOutMeeting, which compare it with getPhoneNumber() and
 * post event bus messages. While the phone is in the meeting, matchPhoneStatusUpdate turns changes
 * in that phone user's audio into open or close mic events.
 */
package com.cylatra.holder;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.EventBusType;
import com.cylatra.holder.chat.impl.ChatImpl;
import com.cylatra.utils.GenseeUtils;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话接听状态管理类
 */
public class PhoneStatusEvent {

    private static final String TAG = "PhoneStatusEvent";
    private final static PhoneStatusEvent instance = new PhoneStatusEvent();
    /**
     * Sentinel that the join, leave and clear paths write to lastFinishSysMillis; isInvalidTime()
     * tests for it.
     */
    public static final int TIMED_INVALID_NUM = -1;

    private boolean isPhoneInMeeting = false;//电话是否在会议中
    /**
     * Starts at 0, so isInvalidTime() is false until some path stores TIMED_INVALID_NUM.
     */
    private long lastFinishSysMillis = 0;//获取上次定时任务结束时间
    /*点击电话按钮*/
    private boolean isSelfDialNum = false;// 是否是自己点击主叫方 pad
    private boolean isChangeUserData = false;//是否修改用户状态实体类信息

    private boolean isStartVoiceSwitchActivity = false;//是否打开语音切换面板

    private boolean isBtnEnable = true;//电话按钮是否可以点击

    /**
     * Audio snapshots of the phone user, one per reported change; created lazily in
     * matchPhoneStatusUpdate and emptied by clearPhoneStatus.
     */
    private List<UserInfo> mPhoneInfoList;

    private PhoneStatusEvent() {
    }

    public static PhoneStatusEvent getInstance() {
        return instance;
    }

    /********************************电话匹配*************************************/

    /**
     * 进入会议中电话匹配
     *
     * @param joinID 进入会议人员ID
     */
    public void matchPhoneNumInMeeting(long joinID) {
        // Only a phone dialed by this user is matched. Its room user ID must equal the normalized
        // number as decimal text, e.g. stored "010-1234" becomes "101234" and matches only join ID
        // 101234.
        if (isSelfDialNum()) {
            String num = getPhoneNumber();
            if (num.equals(String.valueOf(joinID))) {
                setPhoneInMeeting(true);
                // Storing -1 makes isInvalidTime() return true.
                setLastFinishSysMillis(TIMED_INVALID_NUM);//有效时间
                RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnRoomPhoneListener.TYPE_ROOM_PHONE_IN_MEETING, null, null);
                L("setPhoneInMeeting(true);");
            }
        }
    }

    /**
     * Reads the stored number, maps null to "", removes every "-" and strips at most two leading
     * zeros, so it never returns null. For example "0007" gives "07" and "00-86-12" gives "8612".
     */
    public String getPhoneNumber() {
        String num = SharePreferences.getIns().getPhoneNumber();
        num = num == null ? "" : num;
        num = num.replace("-", "");
        if (num.startsWith("0")) {
            num = num.substring(1, num.length());
        }
        if (num.startsWith("0")) {
            num = num.substring(1, num.length());
        }
        return num;
    }

    /**
     * 自己打进来的拨号人与主持人连通后，修改权限（注意要先匹配，之后再修改user data )
     */
    public void joinMeetingRenameUserData() {
        L("joinMeetingRenameUserData isChangeUserData : " + isChangeUserData + " isSelfDialNum : " + isSelfDialNum);
        // Both flags are required. isChangeUserData changes only through setChangeUserData, and
        // dealWithPhoneCallBack clears it on a failed call.
        if (isChangeUserData() && isSelfDialNum()) {
            RtSdk mRtSdk = RtSDKLive.getInstance().getRtSDK();
            // Renames the local user with the login nick and the normalized phone number as the
            // third argument; the leave and failure paths pass "" there instead.
            mRtSdk.roomRename(mRtSdk.getSelfUserInfo().getId(), SharePreferences.getIns().getLoginNick(), PhoneStatusEvent.getInstance().getPhoneNumber(), null);
        }
    }


    /**
     * 离开会议的手机匹配处理
     */
    public void matchPhoneNumOutMeeting(long leaveID) {
        String num = getPhoneNumber();
        num = num == null ? "" : num;

        // State is cleared only when the leaving user ID is the phone this user dialed.
        if (isSelfDialNum() && num.equals(String.valueOf(leaveID))) {
            setPhoneInMeeting(false);
            setSelfDialNum(false);
            RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnRoomPhoneListener.TYPE_ROOM_PHONE_OUT_MEETING, null, null);
            UserInfo userInfo = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo();

            // Unlike onRoomleave, this keeps the user's current name rather than the login nick.
            RtSDKLive.getInstance().getRtSDK().roomRename(userInfo.getId(), userInfo.getName(), "", null);//去除拨号电话后面的数字，离开界面

            L("setPhoneInMeeting(false);");
            setLastFinishSysMillis(TIMED_INVALID_NUM);//时间置为 -1
        }
    }

    /**
     * 退出
     */
    public void onRoomleave() {
        String roomleaveNum = SharePreferences.getIns().getPhoneNumber();
        // With no stored number nothing is cancelled and the flags stay as they are, even if
        // isSelfDialNum is set.
        if (TextUtils.isEmpty(roomleaveNum)) {
            return;
        }
        if (isSelfDialNum()) {
            setPhoneInMeeting(false);
            setSelfDialNum(false);
            // Cancels with the raw stored number, dashes and leading zeros included, not the
            // getPhoneNumber() form.
            RtSDKLive.getInstance().getRtSDK().roomCancelCalling(roomleaveNum, null);

            RtSDKLive.getInstance().getRtSDK().roomRename(RtSDKLive.getInstance().getRtSDK().getSelfUserInfo().getId(), SharePreferences.getIns().getLoginNick(), "", null);//去除拨号电话后面的数字，离开界面
            L("onRoomleave ..roomCancelCalling num : " + roomleaveNum);
        }
    }

    /**
     * 匹配电话用户的麦克风状态变化
     */
    public void matchPhoneStatusUpdate(UserInfo userInfo) {
        // When the network is up, isPhoneInMeeting() also looks the phone user up in the room, so
        // updates can be ignored while the flag itself is true.
        if (isPhoneInMeeting() && userInfo != null) {
            if (mPhoneInfoList == null) {
                mPhoneInfoList = new ArrayList<>();
            }
            String num = PhoneStatusEvent.getInstance().getPhoneNumber();
            num = num == null ? "" : num;
            if (num.equals(String.valueOf(userInfo.getId()))) {
                // Compares only with the last recorded snapshot, so an event is sent only when the
                // audio state flips, and the first update after clearing always sends. E.g. last
                // snapshot open and update closed gives a close mic event.
                if (mPhoneInfoList.size() > 0) {
                    UserInfo lastInfo = mPhoneInfoList.get(mPhoneInfoList.size() - 1);
                    boolean lastAudio = lastInfo.IsAudioOpen();
                    if (userInfo.IsAudioOpen() != lastAudio) {
                        sendMsg(userInfo);
                    }
                } else {
                    sendMsg(userInfo);
                }
            }
        }
    }

    /**
     * Records the snapshot before posting, so the next update is compared with this one.
     */
    private void sendMsg(UserInfo info) {
        mPhoneInfoList.add(info);
        if (info.IsAudioOpen()) {
            L("matchPhoneStatusUpdate open mic event...");
            RtSDKLive.getInstance().sendEventBusMessage(
                    EventBusType.TYPE_VIDEO_OPEN_MIC, null, null);// 取消静音
        } else {
            L("matchPhoneStatusUpdate close mic event...");
            RtSDKLive.getInstance().sendEventBusMessage(
                    EventBusType.TYPE_VIDEO_CLOSE_MIC, null, null);// 主动静音
        }
    }

    /**
     * Returns to the idle state; isChangeUserData, isBtnEnable and isStartVoiceSwitchActivity are
     * left as they are.
     */
    public void clearPhoneStatus() {
        if (mPhoneInfoList != null) {
            mPhoneInfoList.clear();
        }
        this.setLastFinishSysMillis(TIMED_INVALID_NUM);
        this.setPhoneInMeeting(false);
        this.setSelfDialNum(false);
    }


    /**
     * 处理拨号回调方法
     */
    public void dealWithPhoneCallBack(int status) {
        // Callbacks for calls this user did not dial are ignored, and the button state is then
        // left unchanged.
        if (!isSelfDialNum()) return;

        // Re-enabled for every status that gets this far, success or not.
        setBtnEnable(true);

        // Any status other than 3 is handled as a failed call. The flags are cleared, the call is
        // cancelled with the raw stored number and the rename's third argument is emptied.
        if (status != 3) {
            L("start --  setSelfDialNum  setChangeUserData");
            this.setSelfDialNum(false);
            this.setChangeUserData(false);
            L("end --  setSelfDialNum  setChangeUserData");

            RtSdk mRtSdk = RtSDKLive.getInstance().getRtSDK();
            mRtSdk.roomCancelCalling(SharePreferences.getIns().getPhoneNumber(), null);
            mRtSdk.roomRename(mRtSdk.getSelfUserInfo().getId(), SharePreferences.getIns().getLoginNick(), "", null);
            L("dealWithPhoneCallBack roomCancelCalling");
        } else if (status == 3) {
            // Status 3 applies the phone number through the rename, but only while
            // isChangeUserData is still true.
            joinMeetingRenameUserData();
            L("dealWithPhoneCallBack joinMeetingRenameUserData");
        }
    }

    /**
     * 是否是本机号码
     *
     * @param context
     * @return true: 是本机号码; false:不是本机号码
     */
    public boolean isMyselfPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can return null or a differently formatted number; exact string equality
        // with the unnormalized stored value then yields false.
        String lineNum = tm.getLine1Number();
        String serverNum = SharePreferences.getIns().getPhoneNumber();
        serverNum = serverNum == null ? "" : serverNum;

        L("isMyselfPhoneNumber : " + serverNum.equals(lineNum));

        return serverNum.equals(lineNum);
    }

    /**
     * 判断用户列表中是否包含 组织者信息
     *
     * @return true 包含; false 不包含
     */
    public boolean isContainsHostInfo() {
        // True on the first host found in the chat user list; an empty list gives false.
        List<UserInfo> userInfos = ChatImpl.getInstance().getUsers();
        for (int i = 0; i < userInfos.size(); i++) {
            UserInfo userInfo = userInfos.get(i);
            if (userInfo.IsHost()) {
                L("isContainsHostInfo : true");
                return true;
            }
        }
        L("isContainsHostInfo : false");
        return false;
    }

    /**
     * 匹配此号码是否在会议中
     *
     * @param phone
     * @return
     */
    public boolean isNumberInMeeting(String phone) {
        // phone must not be null. A parsed value of 0 skips the room search and returns false;
        // otherwise the number must equal some user's ID.
        phone = phone.replace("-", "");
        long phoneNum = StringUtil.parseLong(phone);
        if (phoneNum != 0) {
            List<UserInfo> userInfos = RtSDKLive.getInstance().getRtSDK().getAllUsers();
            for (UserInfo info : userInfos) {
                if (phoneNum == info.getId()) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 判断手机号码是否在用户实体类中
     *
     * @return
     */
    public boolean isPhoneNumInUserInfo() {
        // Looks for a room user whose ID equals the number kept in the local user's data after
        // dashes are removed. The result is false when there is no self user, no number or no such
        // user.
        boolean flag = false;

        RtSdk mRtSdk = RtSDKLive.getInstance().getRtSDK();
        UserInfo userInfo = mRtSdk.getSelfUserInfo();
        if (userInfo == null) {
            flag = false;
        } else {
            String userPhoneNum = StringUtil.getUserDataRefUserInfo(userInfo);
            if (!TextUtils.isEmpty(userPhoneNum)) {
                userPhoneNum = userPhoneNum.replace("-", "");
                UserInfo userInfoById = mRtSdk.getUserById(StringUtil.parseLong(userPhoneNum));
                if (userInfoById == null) {
                    flag = false;
                } else {
                    flag = true;
                }
            }
        }

        L("isPhoneNumInUserInfo flag : " + flag);
        return flag;
    }


    /********************************定时未响应，恢复计时状态*************************************/
    /**
     * 是否被恢复为无效定时计时
     *
     * @return true:无效 flag: 有效
     */
    public boolean isInvalidTime() {
        // True once any path stores -1; the initial 0 or a real stored time gives false.
        return TIMED_INVALID_NUM == this.getLastFinishSysMillis();
    }

    /********************************  get set 方法  *************************************/
    public boolean isPhoneInMeeting() {
        // Online, the flag counts only while the phone user is also found in the room; offline,
        // the stored flag alone is returned.
        boolean isNetEnable = GenseeUtils.isNetEnable(NetMettingApplication.getAppContext());
        if (isNetEnable) {
            return isPhoneInMeeting
                    && isPhoneNumInUserInfo();
        } else {
            return isPhoneInMeeting;
        }
    }

    public void setPhoneInMeeting(boolean phoneInMeeting) {
        isPhoneInMeeting = phoneInMeeting;
    }

    public long getLastFinishSysMillis() {
        return lastFinishSysMillis;
    }

    public void setLastFinishSysMillis(long lastFinishSysMillis) {
        this.lastFinishSysMillis = lastFinishSysMillis;
    }

    public boolean isSelfDialNum() {
        return isSelfDialNum;
    }

    public void setSelfDialNum(boolean selfDialNum) {
        L("setSelfDialNum isSelfDialNum : " + selfDialNum);
        isSelfDialNum = selfDialNum;
    }

    public boolean isChangeUserData() {
        return isChangeUserData;
    }

    public void setChangeUserData(boolean changeUserData) {
        isChangeUserData = changeUserData;
    }

    public boolean isStartVoiceSwitchActivity() {
        return isStartVoiceSwitchActivity;
    }

    public void setStartVoiceSwitchActivity(boolean startVoiceSwitchActivity) {
        isStartVoiceSwitchActivity = startVoiceSwitchActivity;
    }

    public boolean isBtnEnable() {
        return isBtnEnable;
    }

    public void setBtnEnable(boolean btnEnable) {
        isBtnEnable = btnEnable;
    }

    private void L(String msg) {
        LogUtils.i(TAG, msg);
    }

}
