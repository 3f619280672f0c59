/*
 * Per-user store, keyed by user id, of pending video, audio and presenter changes for a contact
 * list. A pending state counts as active only while it is not marked refreshed and less than
 * MILLIS_PROGRESS_DELAY has passed since its timestamp; isVideoProgress, isAudioProgress and
 * isPresentorChangedTimeout apply this window. add and addPresentor write entries, and updateInfo
 * rebuilds an entry from a fresh UserInfo and marks it refreshed, which ends any pending state.
 * initMapHandleMsg replays each still-pending state to a Handler as a delayed message set to
 * arrive when its window runs out.
 */
package com.cylatra.holder;

import android.os.Handler;
import android.os.Message;

import com.gensee.routine.UserInfo;
import com.cylatra.activity.ContactListFragment;
import com.cylatra.entity.ContactParameter;
import com.cylatra.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ContactVideoAudioEvent {

    private static final String TAG = ContactVideoAudioEvent.class.getSimpleName();
    private static final ContactVideoAudioEvent instance = new ContactVideoAudioEvent();
    /**
     * Length of the pending window in milliseconds, also the base from which initMapHandleMsg
     * computes remaining delays.
     */
    public static final int MILLIS_PROGRESS_DELAY = 8000;
    /**
     * One ContactParameter per user id; entries stay until removeDataById or clear, and
     * clearVideoData or clearAudioData only reset fields.
     */
    private Map<Long, ContactParameter> map = new HashMap<Long, ContactParameter>();

    private ContactVideoAudioEvent() {
    }

    public static ContactVideoAudioEvent getInstance() {
        return instance;
    }


    /**
     * A value of -1 in enable, audioEnable, actualTime or actualAudioTime keeps the existing value, or
     * the ContactParameter default for a new id. For enable and audioEnable, 1 means true and any other
     * value means false. The opened flags, refreshed flags and user info are always overwritten.
     */
    public void add(long id, int enable, boolean isOpened, boolean isRefresh, long actualTime,
                    int audioEnable, boolean isAudioOpened, boolean isAudioRefresh, long actualAudioTime,
                    UserInfo userInfo
                    ) {
        // Both branches apply the same rules, so a known id is updated in place, e.g. add(7, -1,
        // true, false, -1, 1, ...) keeps id 7's video progress and video time but sets its audio
        // progress to true.
        if (map.containsKey(id)) {
            ContactParameter p = map.get(id);
            if (enable != -1) {
                p.setVideoProgress((enable == 1) ? true : false);
            }
            if (actualTime != -1) {
                p.setVideoUpdateTime(actualTime);
            }
            p.setVideoOpened(isOpened);

            //audio
            if (audioEnable != -1) {
                p.setAudioProgress((audioEnable == 1) ? true : false);
            }
            p.setAudioOpened(isAudioOpened);

            p.setVideoRefreshed(isRefresh);
            p.setAudioRefreshed(isAudioRefresh);
            p.setInfo(userInfo);
            if (actualAudioTime != -1) {
                p.setAudioUpdateTime(actualAudioTime);
            }
            map.put(id, p);

        } else {
            // For a new id, every -1 field keeps the ContactParameter default.
            ContactParameter p = new ContactParameter();
            if (enable != -1) {
                p.setVideoProgress((enable == 1) ? true : false);
            }
            p.setVideoOpened(isOpened);
            if (actualTime != -1) {
                p.setVideoUpdateTime(actualTime);
            }
            //audio
            if (audioEnable != -1) {
                p.setAudioProgress((audioEnable == 1) ? true : false);
            }
            p.setAudioOpened(isAudioOpened);

            p.setVideoRefreshed(isRefresh);
            p.setAudioRefreshed(isAudioRefresh);
            p.setInfo(userInfo);
            if (actualAudioTime != -1) {
                p.setAudioUpdateTime(actualAudioTime);
            }
            map.put(id, p);
        }
    }

    /**
     * Only ids already in the map are touched; an unknown id is ignored.
     */
    public void updateInfo(UserInfo userInfo) {
        if (map.containsKey(userInfo.getId())) {
            ContactParameter p = map.get(userInfo.getId());
            boolean videoProgress = p.isVideoProgress();
            boolean isVideoOpened = p.isVideoOpened();

            boolean audioProgress = p.isAudioProgress();
            boolean isAudioOpened = p.isAudioOpened();

            boolean videoOpen = userInfo.IsVideoOpen();
            boolean audioOpen = userInfo.IsAudioOpen();
            // A pending toggle is resolved once the reported state differs from the recorded one,
            // e.g. recorded opened=false with progress=true and the user now reports video open
            // gives progress=false, opened=true; with no pending toggle the recorded opened value
            // is kept even if it differs.
            if (videoProgress && isVideoOpened != videoOpen) {
                videoProgress = false;
                isVideoOpened = videoOpen;
            }
            if (audioProgress && isAudioOpened != audioOpen) {
                audioProgress = false;
                isAudioOpened = audioOpen;
            }

            // A new object replaces the old, so presenter flags and presenter time are not carried
            // over and fall back to ContactParameter defaults.
            ContactParameter p1 = new ContactParameter();
            p1.setVideoProgress(videoProgress);//state
            p1.setVideoOpened(isVideoOpened);

            p1.setAudioProgress(audioProgress);
            p1.setAudioOpened(isAudioOpened);

            // Stamping now and setting both refreshed flags makes isVideoProgress and
            // isAudioProgress return false for this id until add marks it unrefreshed again.
            p1.setVideoUpdateTime(System.currentTimeMillis());
            p1.setAudioUpdateTime(System.currentTimeMillis());
            p1.setVideoRefreshed(true);
            p1.setAudioRefreshed(true);
            boolean isPresentorBefore = p1.isIsPresentorBefore();
            boolean isPresentorAfter = p1.isIsPresentorAfter();
            if (isPresentorAfter != isPresentorBefore) {
                p1.setIsPresentorBefore(userInfo.IsPresentor());
            }
            p1.setInfo(userInfo);
            map.put(userInfo.getId(), p1);
        }
    }

    /**
     * True only when the entry exists, is not refreshed, has video progress set and is at most
     * 8000 ms old, e.g. stamped 5000 ms ago gives true and 9000 ms ago gives false.
     */
    public boolean isVideoProgress(long id) {
        boolean flag = false;
        if (map.containsKey(id)) {
            ContactParameter p = map.get(id);
            boolean videoProgress = p.isVideoProgress();
            long time = System.currentTimeMillis() - p.getVideoUpdateTime();
            boolean isRefresh = p.isVideoRefreshed();

            if (!isRefresh && videoProgress && time <= MILLIS_PROGRESS_DELAY) {
                flag = true;
            }
        } else {
            flag = false;
        }
        Log(TAG,"isVideoProgress : " + flag);
        return flag;
    }


    /**
     * Same test as isVideoProgress, applied to the audio fields.
     */
    public boolean isAudioProgress(long id) {
        boolean flag = false;
        if (map.containsKey(id)) {
            ContactParameter p = map.get(id);
            boolean audioProgress = p.isAudioProgress();
            long time = System.currentTimeMillis() - p.getAudioUpdateTime();
            boolean isRefresh = p.isAudioRefreshed();
            Log(TAG, "audioProgress : " + audioProgress + "  audioRefreshed : " + isRefresh);
            if (!isRefresh && audioProgress && time <= MILLIS_PROGRESS_DELAY) {
                flag = true;
            }
        } else {

            flag = false;
        }
        Log(TAG,"isAudioProgress : " + flag);
        return flag;
    }

    /**
     * An unknown id reads as not refreshed.
     */
    public boolean isVideoRefreshed(long id) {
        if (map.containsKey(id)) {
            ContactParameter p = map.get(id);
            return p.isVideoRefreshed();
        }
        return false;
    }

    public boolean isAudioRefreshed(long id) {
        if (map.containsKey(id)) {
            ContactParameter p = map.get(id);
            return p.isAudioRefreshed();
        }
        return false;
    }


    public void clear() {
        map.clear();
    }

    public void removeDataById(long id) {
        if (map.containsKey(id)) {
            map.remove(id);
        }
    }

    /**
     * For each pending state the delay is what is left of the window, e.g. a video change stamped
     * 3000 ms ago posts TYPE_ACTIVE_VIDEO_PROGRESS_FLAG carrying the UserInfo after 8000 - 3000 =
     * 5000 ms.
     */
    public void initMapHandleMsg(Handler handler) {
        for (Map.Entry<Long, ContactParameter> entry : map.entrySet()) {
            Long id = entry.getKey();
            ContactParameter param = entry.getValue();
            UserInfo info = param.getInfo();
            Log(TAG,"RtSDKLive.getInstance().getRtSDK().getUserById(id) : info "
                            + ((info == null) ? "null" : "info !=null " + info.toString())
            );
            // isVideoProgress has already checked that at most 8000 ms have passed, so the delay
            // computed from it is not more than the window.
            if (isVideoProgress(id)) {
                long subTime = (System.currentTimeMillis() - param.getVideoUpdateTime());
                long costVideoMillis = MILLIS_PROGRESS_DELAY - subTime;
                sendHandlerMsg(handler, ContactListFragment.TYPE_ACTIVE_VIDEO_PROGRESS_FLAG, costVideoMillis, info);
                Log("ContactListFragment", "costVideoMillis : " + costVideoMillis);
            }
            if (isAudioProgress(id)) {
                long subTime = (System.currentTimeMillis() - param.getAudioUpdateTime());
                long costAudioMillis = MILLIS_PROGRESS_DELAY - subTime;
                sendHandlerMsg(handler, ContactListFragment.TYPE_ACTIVE_AUDIO_PROGRESS_FLAG, costAudioMillis, info);
                Log("ContactListFragment", "costAudioMillis : " + costAudioMillis);
            }

            //过滤活动者
            if (isPresentorChangedTimeout(id)) {
                long subTime = (System.currentTimeMillis() - param.getPresentorUpdateTime());
                long costPresentor = MILLIS_PROGRESS_DELAY - subTime;
                sendHandlerMsg(handler, ContactListFragment.TYPE_ACTIVE_PRESENTOR_FLAG, costPresentor, info);
                Log("ContactListFragment", "costPresentor : " + costPresentor + " info : " + info.toString());
            }
        }

    }

    /**
     * The message comes from the handler's own pool, with the flag as what and the payload as obj.
     */
    private void sendHandlerMsg(Handler handler, int flag, long delayMillis, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = flag;
        msg.obj = obj;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * A zero timestamp puts the elapsed time far beyond the window, so the id stops reading as
     * pending; the opened and refreshed flags and the entry itself are kept.
     */
    public void clearVideoData(long id) {
        if (map.containsKey(id)) {
            ContactParameter p = map.get(id);
            p.setVideoProgress(false);
            p.setVideoUpdateTime(0);
        }
    }

    public void clearAudioData(long id) {
        if (map.containsKey(id)) {
            ContactParameter p = map.get(id);
            p.setAudioProgress(false);
            p.setAudioUpdateTime(0);
        }
    }

    /**
     * Stamping the current time starts the 8000 ms window that isPresentorChangedTimeout checks.
     */
    public void addPresentor(long id, boolean before, boolean after, UserInfo userInfo) {
        if (map.containsKey(id)) {
            ContactParameter p = map.get(id);
            p.setIsPresentorBefore(before);
            p.setIsPresentorAfter(after);
            p.setPresentorUpdateTime(System.currentTimeMillis());
            p.setInfo(userInfo);
            map.put(id, p);
        } else {
            ContactParameter p = new ContactParameter();
            p.setIsPresentorBefore(before);
            p.setIsPresentorAfter(after);
            p.setPresentorUpdateTime(System.currentTimeMillis());
            p.setInfo(userInfo);
            map.put(id, p);
        }
    }

    /**
     * True only when within the window and the before and after roles differ, e.g. before=false,
     * after=true stamped 2000 ms ago gives true, but 9000 ms ago gives false.
     */
    public boolean isPresentorChangedTimeout(long id) {
        if (map.containsKey(id)) {
            ContactParameter p = map.get(id);
            boolean before = p.isIsPresentorBefore();
            boolean after = p.isIsPresentorAfter();
            long actualTime = p.getPresentorUpdateTime();
            long time = System.currentTimeMillis() - actualTime;

            return (time > MILLIS_PROGRESS_DELAY) ? false : (before != after) ?
                    true : false;
        }
        return false;
    }

    /**
     * Same role comparison as isPresentorChangedTimeout but without the time limit.
     */
    public boolean isPresentorStatus(long id) {
        if (map.containsKey(id)) {
            ContactParameter p = map.get(id);
            boolean before = p.isIsPresentorBefore();
            boolean after = p.isIsPresentorAfter();
            return before != after;
        }
        return false;
    }

    private void Log(String tag, String msg) {
        LogUtils.i(tag, msg);
    }
}
