/*
 * Keeps an ordered list of room user IDs whose cameras are shown, capped at four, and publishes
 * its first entry as the room's active video when the local user is host. IDs enter through add,
 * initVideoActiveList and updateId, all via addId. addId puts the presenter and host at the front,
 * appends other users and drops one entry when the list grows past four. After addId or removeId,
 * activeVideo sends the head ID only when it differs from the last one sent. Other methods free a
 * camera slot, clear room data on leave, or move presenter rights to the host.
 */
package com.cylatra.holder;

import android.text.TextUtils;

import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.cylatra.base.RtSDKLive;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频权限控制
 */
public class VideoCameraManager {
    private static final VideoCameraManager instance = new VideoCameraManager();
    private static final String TAG = "VideoCameraManager";
    /**
     * 显示的最大视频个数为4个
     */
    private static final int MAX_VIDEO_CAMERA_INDEX = 4;

    /**
     * Layout order; index 0 is the ID that activeVideo publishes.
     */
    private List<Long> mActiveIdList = new ArrayList<Long>();
    /**
     * UserInfo for each listed ID as of the last activeVideo rebuild; updateId compares roles
     * against it.
     */
    private List<UserInfo> mInfoList = new ArrayList<>();

    /**
     * Last head ID sent to the room, or -1 when none, so an unchanged head is not sent again.
     */
    private long mActiveId = -1;

    private VideoCameraManager() {
    }

    public static VideoCameraManager getInstance() {
        return instance;
    }

    /**
     * Adds each room user with open video in getAllUsers order, and addId reorders each one by
     * role as it arrives.
     */
    public void initVideoActiveList() {
        List<UserInfo> users = RtSDKLive.getInstance().getRtSDK().getAllUsers();
        if (users == null) return;
        for (UserInfo userInfo : users) {
            if (userInfo != null && userInfo.IsVideoOpen()) {
                addId(userInfo.getId());
            }
        }
    }

    /**
     * mInfoList is not emptied here. Resetting mActiveId lets the next head be published even if
     * it is the same ID.
     */
    public void clearIdList() {
        mActiveIdList.clear();
        mActiveId = -1;
    }

    public void add(long id) {
        if (mActiveIdList.contains(id)) {
        }
        RtSdk mRtSdk = RtSDKLive.getInstance().getRtSDK();
        mRtSdk.getSelfUserInfo();
        // 忽略该特殊ID
        if (id != 9151314442816847872L) {
            addId(id);
        }
        Log(TAG, "VideoCameraManager add mActiveIdList: " + mActiveIdList);
    }

    /**
     * Re-runs addId() for an already listed user with open video when their role differs from
     * their own entry in the snapshot taken by activeVideo(). addId() then moves them to the slot
     * for their current role.
     */
    public void updateId(UserInfo userInfo) {
        if (userInfo.IsVideoOpen()) {
            long id = userInfo.getId();
            if (mActiveIdList.contains(id)) {
                // The current role comes from the SDK's user, not from the passed userInfo.
                UserInfo currentInfo = RtSDKLive.getInstance().getRtSDK().getUserById(id);
                for (int i = 0; i < mInfoList.size(); i++) {
                    UserInfo info = mInfoList.get(i);
                    if (info.getId() == id && currentInfo.getRole() != info.getRole()) {
                        addId(userInfo.getId());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Moves id to its slot, removing any old entry first so the ID appears once. A host goes to
     * index 1 behind a presenter at the head, else to index 0; a presenter goes to index 0; others
     * are appended. Past four entries one is dropped: [P, H, A, B] plus ordinary C gives [P, H, A,
     * B, C], then A is dropped, leaving [P, H, B, C].
     */
    private void addId(long id) {
        if (mActiveIdList.contains(id)) {
            mActiveIdList.remove(id);
        }

        RtSdk mRtSdk = RtSDKLive.getInstance().getRtSDK();
        UserInfo userInfo = mRtSdk.getUserById(id);
        if (userInfo.IsHost()) {
            if (hasPresentor(mRtSdk)) {
                // hasPresentor is true only for a non-empty list, so index 1 is valid.
                mActiveIdList.add(1, id);

                // 超过最大个数时，从mActiveIdList中删除第3位摄像头ID
                if (mActiveIdList.size() > MAX_VIDEO_CAMERA_INDEX) {
                    // Drops index 2, the first entry after presenter and host: [P, A, B, C] plus
                    // host H gives [P, H, A, B, C] and A is dropped.
                    roomCloseUserVideo(mActiveIdList.get(MAX_VIDEO_CAMERA_INDEX - 2), mRtSdk);
                }
            } else {
                mActiveIdList.add(0, id);

                // 超过最大个数时，从mActiveIdList中删除第2位摄像头ID
                if (mActiveIdList.size() > MAX_VIDEO_CAMERA_INDEX) {
                    // The host is now the head, so index 1 goes: [H, A, B, C, D] loses A.
                    roomCloseUserVideo(mActiveIdList.get(MAX_VIDEO_CAMERA_INDEX - 3), mRtSdk);
                }
            }
        } else if (userInfo.IsPresentor()) {
            mActiveIdList.add(0, id);

            // 超过最大个数时，从mActiveIdList中删除主持人之后的摄像头ID
            if (mActiveIdList.size() > MAX_VIDEO_CAMERA_INDEX) {
                // hasHost searches the whole list. If it finds a host, index 2 is dropped;
                // otherwise index 1, the entry right behind the presenter, is dropped.
                if (hasHost(mRtSdk)) {
                    roomCloseUserVideo(mActiveIdList.get(MAX_VIDEO_CAMERA_INDEX - 2), mRtSdk);
                } else {
                    roomCloseUserVideo(mActiveIdList.get(MAX_VIDEO_CAMERA_INDEX - 3), mRtSdk);
                }
            }
        }

        if (!userInfo.IsHost() && !userInfo.IsPresentor()) {
            mActiveIdList.add(id);

            // 超过最大个数时，从mActiveIdList中删除第一个普通用户的摄像头ID
            if (mActiveIdList.size() > MAX_VIDEO_CAMERA_INDEX) {
                for (int i = 0; i < mActiveIdList.size(); i++) {
                    long tmpId = mActiveIdList.get(i);
                    // Scans from the front, so the earliest listed ordinary user is dropped.
                    UserInfo tmpInfo = mRtSdk.getUserById(tmpId);
                    if (!tmpInfo.IsHost() && !tmpInfo.IsPresentor()) {
                        roomCloseUserVideo(mActiveIdList.get(i), mRtSdk);
                        break;
                    }
                }
            }
        }
        activeVideo(mRtSdk);
    }

    /**
     * An absent ID changes nothing. Clearing mActiveId means the same ID is published again if it
     * later returns to the head.
     */
    public void removeId(long id) {
        RtSdk mRtSdk = RtSDKLive.getInstance().getRtSDK();
        mActiveIdList.remove(id);
        Log(TAG, "removeId : " + id);
        if (mActiveId == id) {
            mActiveId = -1;
        }
        activeVideo(mRtSdk);
    }

    /**
     * 主持人将列表首位摄像头设为激活视频
     *
     * @param mRtSdk
     */
    private void activeVideo(RtSdk mRtSdk) {
        // Non-hosts neither publish nor refresh mInfoList.
        if (!isMySelfHost()) {
            return;
        }

        if (mActiveIdList.size() > 0) {

            long id = mActiveIdList.get(0);
            // Returns before mInfoList is rebuilt, so the snapshot keeps the roles recorded at the
            // last head change.
            if (mActiveId == id) {
                return;
            }
            mActiveId = id;

            // 将视频布局最大的摄像头Id传递给 房间中的全部成员
            mRtSdk.videoActive(id, true, new OnTaskRet() {
                @Override
                public void onTaskRet(boolean ret, int errCode, String response) {
                    Log(TAG, "activeVideo ret : " + ret + " active video id : " + id);
                }
            });
            Log(TAG, "roomSetData room.video.active id : " + id);
            // 将视频布局最大的摄像头Id传递给 房间中的全部成员
            mRtSdk.roomSetData(RtSDKLive.ROOM_VIDEO_ACTIVE, id, null);
        }
        mInfoList.clear();
        for (int i = 0; i < mActiveIdList.size(); i++) {
            mInfoList.add(mRtSdk.getUserById(mActiveIdList.get(i)));
        }
        Log(TAG, "activeVideo mActiveIdList : " + mActiveIdList.toString() + "   mInfoList : " + mInfoList.toString());
    }

    private boolean hasHost(RtSdk mRtSdk) {
        boolean hasHost = false;
        if (mActiveIdList.size() > 0) {
            for (int i = 0; i < mActiveIdList.size(); i++) {
                UserInfo userInfo = mRtSdk.getUserById(mActiveIdList.get(i));
                if (userInfo.IsHost()) {
                    hasHost = true;
                    return hasHost;
                }
            }
        }

        return hasHost;
    }

    private boolean hasPresentor(RtSdk mRtSdk) {
        // Only the head entry is checked; an empty list gives false.
        boolean hasPresentor = false;
        if (mActiveIdList.size() > 0) {
            UserInfo info = mRtSdk.getUserById(mActiveIdList.get(0));
            hasPresentor = info.IsPresentor();
        }
        return hasPresentor;
    }


    /**
     * 是否是主持人
     *
     * @return
     */
    private boolean isMySelfHost() {
        UserInfo mySelfUserInfo = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo();
        if (mySelfUserInfo != null && mySelfUserInfo.IsHost()) {
            return true;
        }
        return false;
    }

    /**
     * Only removes the ID from the list. The long is boxed, so List.remove(Object) runs rather
     * than removal by index.
     */
    private void roomCloseUserVideo(long id, RtSdk mRtSdk) {
        mActiveIdList.remove(id);
    }

    /**
     * 处理大于MAX_VIDEO_CAMERA_INDEX的case，关闭主持人之后的其它摄像头
     *
     * @param activeId 要链接的摄像头
     */
    public void onSpeakerCloseVideo(long activeId) {
        // Acts only when exactly four room users have open video and activeId is not yet listed.
        // It then frees a slot by closing one listed user's video.
        boolean flag = isUpTo4Videos();
        if (flag) {
            //如果activeId 已经存在列表中，则直接返回
            if (mActiveIdList.contains(activeId)) {
                return;
            }
            UserInfo presenterInfo = null;
            UserInfo hostInfo = null;
            for (int i = 0; i < mActiveIdList.size(); i++) {
                long id = mActiveIdList.get(i);
                UserInfo userInfo = RtSDKLive.getInstance().getRtSDK().getUserById(id);
                if (userInfo != null) {
                    if (userInfo.IsHost()) {
                        hostInfo = userInfo;
                        // Stops at the first host, so a presenter listed after it is not seen: [H,
                        // P, A, B] counts as host-only, and index 1, which is P, is closed.
                        break;
                    } else if (userInfo.IsPresentor()) {
                        presenterInfo = userInfo;
                    }
                }
            }
            long cancelId = 0;
            // A host without an earlier presenter loses index 1; a host with one, or no host at
            // all, loses the head.
            if (hostInfo != null && presenterInfo == null) {
                long id = mActiveIdList.get(1);
                UserInfo userInfo = RtSDKLive.getInstance().getRtSDK().getUserById(id);
                if (userInfo != null) {
                    cancelId = id;
                }
            } else if (hostInfo != null && presenterInfo != null) {
                long id = mActiveIdList.get(0);
                UserInfo userInfo = RtSDKLive.getInstance().getRtSDK().getUserById(id);
                if (userInfo != null) {
                    cancelId = id;
                }
            } else {
                cancelId = mActiveIdList.get(0);
            }

            // The ID leaves the list before the room is asked to close that user's video; the
            // callback does nothing.
            mActiveIdList.remove(cancelId);
            Log(TAG, "roomCloseUserVideo cancelId : " + cancelId);
            RtSDKLive.getInstance().getRtSDK().roomCloseUserVideo(cancelId, new OnTaskRet() {
                @Override
                public void onTaskRet(boolean ret, int errCode, String s) {

                }
            });
        }
    }


    /**
     * 退出房间时回收摄像头
     */
    public void onLeaveCloseMyselfVideoView() {
        RtSdk mRtSdk = RtSDKLive.getInstance().getRtSDK();
        UserInfo selfUserInfo = mRtSdk.getSelfUserInfo();
        if (selfUserInfo != null) {
            // Writes 0 under this user's local-video key, then clears the room's active video if
            // this user was the last one published.
            roomSetDataVideoView(selfUserInfo.getId(), 0);
            roomDataNoActive(selfUserInfo.getId());
        }
    }

    public void roomSetDataVideoView(long id, int setValue) {
        // 将自己的摄像头ID 以及 前后摄像头切换标记 传递给 房间中的全部成员
        Log(TAG, "roomSetDataVideoView id : " + id + " value : " + setValue);
        RtSDKLive.getInstance().getRtSDK().roomSetData(RtSDKLive.KEY_LOCAL_VIDEO_ACTIVE + id, setValue, null);
    }

    public void roomDataNoActive(long id) {
        // Sends 0L only for the last published head; mActiveId itself is left unchanged.
        if (id == mActiveId) {
            Log(TAG, "roomSetData room.video.active id : 0");
            RtSDKLive.getInstance().getRtSDK().roomSetData(RtSDKLive.ROOM_VIDEO_ACTIVE, 0L, null);
        }
    }

    /**
     * 是否已经到4个视频
     *
     * @return true: 已经到4个视频; flag: 没有到4个视频
     */
    public boolean isUpTo4Videos() {
        // Counts open cameras among all room users, not the list. Exactly four is required, so
        // five returns false.
        List<UserInfo> infos = RtSDKLive.getInstance().getRtSDK().getAllUsers();
        int videoSize = 0;
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                UserInfo info = infos.get(i);
                if (info != null && info.IsVideoOpen()) {
                    videoSize++;
                }
            }
        }
        return videoSize == MAX_VIDEO_CAMERA_INDEX;
    }

    /**
     * 取消主讲人
     */
    public void cancelSpeaker() {
        // The last host and the last presenter seen are kept, and a user counted as host is not
        // also counted as presenter.
        List<UserInfo> users = RtSDKLive.getInstance().getRtSDK().getAllUsers();
        UserInfo hostInfo = null;
        UserInfo presentorInfo = null;
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                UserInfo info = users.get(i);
                if (info != null && info.IsHost()) {
                    hostInfo = info;
                } else if (info != null && info.IsPresentor()) {
                    presentorInfo = info;
                }
            }
        }
        UserInfo phoneInfo = null;
        String phone = null;
        if (presentorInfo != null) {
            phone = StringUtil.getUserDataRefUserInfo(presentorInfo);
        }
        // The presenter's user data may hold a number. If a room user has that number as ID, that
        // user's audio is closed instead of the presenter's; with no number or no such user, the
        // presenter's audio is closed.
        if (TextUtils.isEmpty(phone)) {
            phoneInfo = presentorInfo;
        } else {
            UserInfo temp = RtSDKLive.getInstance().getRtSDK().getUserById(StringUtil.parseLong(phone));
            if (temp != null) {
                phoneInfo = temp;
            } else {
                phoneInfo = presentorInfo;
            }
        }
        // Nothing happens unless a host and a presenter are both present. Then the presenter's
        // video and the chosen audio are closed and presenter rights go to the host.
        if (presentorInfo != null && hostInfo != null && phoneInfo != null) {
            //关闭主讲人视频
            RtSDKLive.getInstance().getRtSDK().roomCloseUserVideo(presentorInfo.getId(), null);
            //关闭主讲人声音
            RtSDKLive.getInstance().getRtSDK().closeUserAudio(phoneInfo.getId(), null);
            //授权他人
            RtSDKLive.getInstance().getRtSDK().roomGrantPresentor(hostInfo.getId(), null);
        }
    }

    private void Log(String tag, String msg) {
        LogUtils.i(tag, msg);
    }
}
