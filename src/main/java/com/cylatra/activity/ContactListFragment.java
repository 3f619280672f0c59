/*
 * Shows the meeting's member list and the per-user controls around it: a hand-up button for
 * ordinary attendees and a mute-all switch for the host. Room events from EventBus and the user's
 * own taps reload mData from ChatImpl, and mHandler debounces a 200 ms refresh that sorts the list
 * into role groups and hands it to the adapter. Host actions on a row (video, audio, presenter)
 * are sent to the RtSDK, recorded in ContactVideoAudioEvent and re-checked 8.5 s later by a
 * delayed message that reports failure. The fragment listens on EventBus from onCreate to
 * onDestroy, and mSelfUserInfo is only known after the first sort.
 */
package com.cylatra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.cylatra.adapter.ContactListAdapter;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.EventBusObject;
import com.cylatra.entity.EventBusType;
import com.cylatra.holder.ContactVideoAudioEvent;
import com.cylatra.holder.InitializationEvent;
import com.cylatra.holder.VideoCameraManager;
import com.cylatra.holder.chat.impl.ChatImpl;
import com.cylatra.utils.GenseeUtils;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.StringUtil;
import com.cylatra.utils.ToastUtils;
import com.cylatra.view.CustomDialogSameIphone;
import com.netmeetingsdk.R;

import de.greenrobot.event.EventBus;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Handles clicks on the hand-up and mute panels and taps on list rows; one instance keeps the
 * sorted list, the self and host entries and the open user dialog between events.
 */
public class ContactListFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Context mContext;
    private ContactListAdapter mAdapter;
    /**
     * The list the adapter is given; refreshAdapterData refills it from ChatImpl and sortData
     * reorders it in place. Position lookups in onHostSetting and onPrivateChat index into it, so
     * they match the rows only while it holds the last sorted order.
     */
    private List<UserInfo> mData = new ArrayList<UserInfo>();
    /**
     * Set by each sortData pass to the host found in the list, or null when none; the presenter
     * toggle in setting hands the presenter role back to this user.
     */
    private UserInfo hostInfo = null;
    /**
     * Last hand state from EventBus, true after TYPE_ON_HAND_UP and false after TYPE_ON_HAND_DOWN;
     * used to redraw the button when sortData found no self entry.
     */
    private boolean isHandUp = false;
    private static List<UserInfo> mTargetData;

    /**
     * Message codes for mHandler. The three public ones are the codes of the delayed checks that
     * setting posts after a video, audio or presenter change.
     */
    private static final int TYPE_REFRESH_WHAT = 0x11001;
    private static final int TYPE_REFRESH_UP_OR_DOWN_FLAG = 0x11002;
    private static final int TYPE_HANDUP_REFRESH_FLAG = 0x11003;
    public static final int TYPE_ACTIVE_VIDEO_PROGRESS_FLAG = 0x11004;
    public static final int TYPE_ACTIVE_AUDIO_PROGRESS_FLAG = 0x11005;
    public static final int TYPE_ACTIVE_PRESENTOR_FLAG = 0x11006;
    /**
     * Wait in ms after a hand-up tap; if no hand event arrives within these 10 s, the queued
     * refresh restores the button from the spinner.
     */
    private static final int HANDUP_DELAY_MILLIS = 10000;

    protected static final String TAG = "ContactListFragment";

    /**
     * When false, taps on list rows are ignored entirely; being static, it applies to every
     * instance.
     */
    public static boolean isShowPrivateChat = true;

    private View mView;
    /**
     * 成员列表控件
     */
    private ListView mListView;
    /**
     * 举手控件
     */
    private ImageView mHandup;

    /**
     * 举手说明文字
     */
    private TextView mHandupDesc;

    /**
     * 关麦，开麦说明文字
     */
    private TextView mMuteDesc;

    /**
     * 举手等待进度条
     */
    private ProgressBar mHandupProgress;

    /**
     * 关麦，开麦
     */
    private ImageView mMuteImg;
    /**
     * 举手布局
     */
    private LinearLayout mHandUpLayout;

    /**
     * 关麦，开麦布局
     */
    private LinearLayout mMuteLayout;

    /**
     * Shared tracker of pending video, audio and presenter changes, queried by the delayed checks
     * in mHandler.
     */
    private ContactVideoAudioEvent mVideoAudioEvent;
    /**
     * The per-user dialog for host or presenter; kept so a second one isn't opened while it shows
     * and so onEventMasterChanged can close it.
     */
    private CustomDialogSameIphone mSettingDialog;
    /**
     * The local user's entry as found by the last sortData pass, or null if none; onClickHandup
     * reads it, so a sort must have run before the hand-up button is used.
     */
    private UserInfo mSelfUserInfo;

    /**
     * Created with no looper argument, so messages run on the looper of the thread that builds the
     * fragment; list refreshes, hand-button updates and the delayed checks all go through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Debounced refresh: sendRefreshMsg cancels any pending copy first, so a burst of
                // join or leave events ends in one sort and redraw.
                case TYPE_REFRESH_WHAT:
                    notifyAdapter();
                    Log(TAG, "handleMessage TYPE_REFRESH_WHAT..");
                    break;

                // Reloads from ChatImpl and queues the debounced redraw.
                case TYPE_REFRESH_UP_OR_DOWN_FLAG:
                    refreshAdapterData();
                    break;

                case TYPE_HANDUP_REFRESH_FLAG:
                    // sortData runs first only to recompute mSelfUserInfo for the check below;
                    // refreshAdapterData then reloads the list and queues the normal sorted
                    // redraw.
                    sortData();
                    refreshAdapterData();
                    Log(TAG, "TYPE_HANDUP_REFRESH_FLAG msg.obj : " + msg.obj);
                    // A null obj skips the button update. obj must be a Long user id, unboxed for
                    // the comparison; if it isn't the local user's id, another attendee's hand
                    // changed and the button stays as is.
                    if (null != msg.obj) {
                        // No self entry was found, so the button falls back to the isHandUp flag
                        // from the last event.
                        if (mSelfUserInfo == null) {
                            initHandUpView(isHandUp);
                            handupOnProgress(false);
                        } else if (mSelfUserInfo.getId() == (Long) msg.obj) {
                            initHandUpView(mSelfUserInfo.IsHandup());
                            handupOnProgress(false);
                        }
                    }
                    break;
                // Runs 8.5 s after a host video toggle. If the tracker has not seen the change
                // take effect, a failure toast is shown, the close-failed text when the stored
                // user still reports video open, and the list is reloaded and redrawn.
                case TYPE_ACTIVE_VIDEO_PROGRESS_FLAG:
                    UserInfo info = (UserInfo) msg.obj;
                    boolean isVideorRefreshed = mVideoAudioEvent
                            .isVideoRefreshed(info.getId());
                    Log(TAG, "TYPE_ACTIVE_VIDEO_PROGRESS_FLAG refreshAdapterData..isVideorRefreshed : "
                            + isVideorRefreshed);
                    if (!isVideorRefreshed) {
                        if (info.IsVideoOpen()) {
                            showToast(getString(R.string.contact_close_video_fail));
                        } else {
                            showToast(getString(R.string.contact_open_video_fail));
                        }
                        refreshAdapterData();
                    }

                    break;
                // Same check for an audio toggle; obj is the user whose audio was changed, which
                // for a linked phone account is the phone user rather than the tapped row.
                case TYPE_ACTIVE_AUDIO_PROGRESS_FLAG:
                    UserInfo audioInfo = (UserInfo) msg.obj;
                    boolean isAudioRefreshed = mVideoAudioEvent
                            .isAudioRefreshed(audioInfo.getId());
                    Log(TAG, "TYPE_ACTIVE_AUDIO_PROGRESS_FLAG refreshAdapterData..isAudioRefreshed : "
                            + isAudioRefreshed);
                    if (!isAudioRefreshed) {
                        if (audioInfo.IsAudioOpen()) {
                            showToast(getString(R.string.contact_close_audio_fail));
                        } else {
                            showToast(getString(R.string.contact_open_audio_fail));
                        }
                        refreshAdapterData();
                    }
                    break;
                // Presenter check: the failure toast is shown when isPresentorStatus returns true,
                // choosing the cancel text when the stored user is presenter; the list is not
                // reloaded here.
                case TYPE_ACTIVE_PRESENTOR_FLAG:
                    UserInfo presentorInfo = (UserInfo) msg.obj;
                    boolean isPresentorRefresh = mVideoAudioEvent
                            .isPresentorStatus(presentorInfo.getId());
                    if (isPresentorRefresh) {
                        if (presentorInfo.IsPresentor()) {
                            showToast(getString(R.string.contact_cancel_presentor_fail));
                        } else {
                            showToast(getString(R.string.contact_setting_presentor_fail));
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; onEventMainThread receives events for the whole
        // span between them.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are applied to the root.
        mView = inflater.inflate(R.layout.contact_list_activity, null);
        // mContext must be set before initView, which builds the adapter with it; initData must
        // follow initView since it disables and fills mListView.
        mContext = getActivity();
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mListView = (ListView) mView.findViewById(R.id.chat_contact_list);
        mHandup = (ImageView) mView.findViewById(R.id.chat_handup);
        mHandupProgress = (ProgressBar) mView.findViewById(R.id.hand_up_progress);
        mHandupDesc = (TextView) mView.findViewById(R.id.handup_desc);
        mHandup.setOnClickListener(this);
        // Starts with no list; the first data arrives through initData's immediate refresh.
        mAdapter = new ContactListAdapter(mContext, null);
        mListView.setAdapter(mAdapter);

        // The SDK's self user draws the initial hand-up button before any sort has set
        // mSelfUserInfo.
        UserInfo selfUserInfo = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo();

        initHandup(selfUserInfo);
        mListView.setOnItemClickListener(this);
        mHandUpLayout = (LinearLayout) mView.findViewById(R.id.handup_layout);
        mHandUpLayout.setOnClickListener(this);
        mMuteLayout = (LinearLayout) mView.findViewById(R.id.mute_layout);
        mMuteImg = (ImageView) mView.findViewById(R.id.mute_img);
        mMuteDesc = (TextView) mView.findViewById(R.id.mute_desc);
        mMuteLayout.setOnClickListener(this);

        // A host login shows the mute-all panel instead of the hand-up panel; a nonzero
        // getMuteData means the room is already muted, so for example 1 draws the cancel-mute
        // icon.
        if (NetMettingApplication.getInstance().isHostLogin()) {
            mHandUpLayout.setVisibility(View.GONE);
            mMuteLayout.setVisibility(View.VISIBLE);

            long value = RtSDKLive.getInstance().getMuteData();

            initMuteView(value != 0);
        } else {
            mHandUpLayout.setVisibility(View.VISIBLE);
            mMuteLayout.setVisibility(View.GONE);
        }

        // refreshAdapterData disables the list and notifyDataSetChanged requests a layout; this
        // callback enables it again once a layout pass runs, so row taps are dropped while a
        // reload is in flight.
        mListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Log(TAG, "mListView addOnLayoutChangeListener...onLayoutChange...");
                mListView.setEnabled(true);
            }
        });

    }

    /**
     * flag true means everyone is muted, so the image and text offer to cancel; false offers to
     * mute all.
     */
    private void initMuteView(boolean flag) {
        if (flag) {
            mMuteImg.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.mute_cancel_all));
            mMuteDesc.setText(getString(R.string.mute_cancel_all_tips));
        } else {
            mMuteImg.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.mute_can_all));
            mMuteDesc.setText(getString(R.string.mute_can_all_tips));
        }
    }

    /**
     * Does nothing for a null user, leaving the button as it was.
     */
    private void initHandup(UserInfo selfUserInfo) {
        if (null != selfUserInfo) {
            if (selfUserInfo.IsHandup()) { // 当前举手何举手取消
                initHandUpView(true);
            } else {
                initHandUpView(false);
            }
        }
    }

    /**
     * flag true means the hand is up, so the button offers to lower it; any exception is printed
     * and swallowed, leaving the button unchanged.
     */
    private void initHandUpView(boolean flag) {
        try {
            if (flag) {
                mHandup.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.chat_no_handup));
                mHandupDesc.setText(mContext.getString(R.string.hand_no_up_me));
            } else {
                mHandup.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.chat_handup));
                mHandupDesc.setText(mContext.getString(R.string.hand_up_me));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the zero-delay reload so the first list appears without the 200 ms debounce, then gives
     * mHandler to the shared ContactVideoAudioEvent.
     */
    private void initData() {
        refreshAdapterData(0);
        mVideoAudioEvent = ContactVideoAudioEvent.getInstance();
        ContactVideoAudioEvent.getInstance().initMapHandleMsg(mHandler);
    }

    /**
     * Copies ChatImpl's current users into mData and queues a redraw 200 ms out; mData stays
     * unsorted until the queued message runs sortData, and the list stays disabled until the
     * following layout.
     */
    private void refreshAdapterData() {
        mListView.setEnabled(false);
        Log(TAG, "refreshAdapterData...");
        List<UserInfo> userInfoList = ChatImpl.getInstance().getUsers();
        mData.clear();
        mData.addAll(userInfoList);
        Log(TAG, "refreshAdapterData mData : " + mData.size());
        sendRefreshMsg();
    }

    /**
     * Same reload as above, but the redraw is queued at zero delay.
     */
    private void refreshAdapterData(int delay) {
        mListView.setEnabled(false);
        Log(TAG, "refreshAdapterData...");
        List<UserInfo> userInfoList = ChatImpl.getInstance().getUsers();
        mData.clear();
        mData.addAll(userInfoList);
        Log(TAG, "refreshAdapterData delay mData : " + mData.size());
        sendRefreshMsg(0);
    }

    private void sendRefreshMsg() {
        sendRefreshMsg(200);
    }

    /**
     * Removing first keeps at most one pending refresh and restarts the wait on each call, so ten
     * calls 50 ms apart give a single redraw 200 ms after the last one.
     */
    private void sendRefreshMsg(int delay) {
        mHandler.removeMessages(TYPE_REFRESH_WHAT);
        mHandler.sendEmptyMessageDelayed(TYPE_REFRESH_WHAT, delay);
    }

    /**
     * When attached, the redraw is posted through the activity's UI thread; when detached it runs
     * right here on mHandler's thread.
     */
    private void notifyAdapter() {
        if (null != getActivity()) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Sorting must come before setList so the adapter gets the grouped order and row positions
     * match mData.
     */
    private void notifyDataSetChanged() {
        sortData();
        mAdapter.setList(mData);
        mListView.requestLayout();
    }

    /**
     * Reports the member count, taken after sortData moved linked phone users out, through the SDK
     * wrapper's EventBus message.
     */
    private void refreshTitleNum() {
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnContactListener.TYPE_NUM_PERSON_CONTACT, null, mData.size());
    }

    /**
     * Reorders mData in place: by name with the China collator, then grouped as host, presenter,
     * self, pinned (order above 0), hand raised, video on, audio on, and the rest. E.g. names C
     * (self), A (hand up), B (host), D sort to A, B, C, D and end as B, C, A, D. It also re-finds
     * hostInfo and mSelfUserInfo and moves linked phone users out.
     */
    private void sortData() {
        List<UserInfo> list = new ArrayList<UserInfo>();
        UserInfo presentorInfo = null;
        List<UserInfo> topInfoList = new ArrayList<UserInfo>();
        // An empty list is left as is; otherwise sortPinyin drains mData and returns the ordered
        // copy, so mData is refilled from it.
        if (mData.size() != 0) {
            List<UserInfo> sortPinyin = sortPinyin(mData);
            mData.clear();
            mData.addAll(sortPinyin);
        }

        // Both are cleared before the scan so a user who left or lost the role doesn't linger from
        // the last pass.
        hostInfo = null;
        mSelfUserInfo = null;

        List<UserInfo> handupTempList = new ArrayList<UserInfo>();
        List<UserInfo> videoTempList = new ArrayList<UserInfo>();
        List<UserInfo> audioTempList = new ArrayList<UserInfo>();

        for (int i = 0; i < mData.size(); i++) {
            UserInfo userInfo = mData.get(i);
            // The checks run in this order, so each user lands in exactly one group. A host who is
            // also presenter takes the host slot. A self user who is presenter takes the presenter
            // slot and is kept as mSelfUserInfo too.
            if (userInfo != null && userInfo.IsHost()) {///主持人
                hostInfo = userInfo;
                if (userInfo.getId() == RtSDKLive.getInstance().getRtSDK().getSelfUserInfo().getId()) {
                    mSelfUserInfo = hostInfo;
                }
                mData.remove(i);/// 主持人从mData中删除，放在列表第一个
                // 删除一个就要减一个，避免移除list后，下标不存在
                i--;
            } else if (userInfo != null && userInfo.IsPresentor()) {//主讲人
                presentorInfo = userInfo;
                if (userInfo.getId() == RtSDKLive.getInstance().getRtSDK().getSelfUserInfo().getId()) {
                    mSelfUserInfo = presentorInfo;
                }
                mData.remove(i);
                i--;
            } else if (null != userInfo
                    && userInfo.getId() == RtSDKLive.getInstance().getRtSDK().getSelfUserInfo().getId()) {//自己
                mSelfUserInfo = userInfo;
                mData.remove(i);
                i--;
            } else if (null != userInfo && userInfo.getOrder() > 0) {///置顶用户从mData中删除，放在列表主持人、主讲人、自己下面
                topInfoList.add(userInfo);
                mData.remove(i);
                i--;
            } else if (userInfo.IsHandup()) {///普通用户举手从mData中删除，放在自己、置顶、后面
                handupTempList.add(userInfo);
                mData.remove(i);
                i--;
            } else if (userInfo.IsVideoOpen()) {///普通用户视频开启从mData中删除，放在自己、置顶、举手后面
                videoTempList.add(userInfo);
                mData.remove(i);
                i--;
            } else if (userInfo.IsAudioOpen()) {///普通用户音频开启从mData中删除，放在自己、置顶、举手、视频后面
                audioTempList.add(userInfo);
                mData.remove(i);
                i--;
            }
        }

        // Only one host and one presenter are kept; if the scan met several, the last one found
        // holds the slot and the earlier ones are no longer in the list.
        if (null != hostInfo) {
            list.add(hostInfo); // 放在列表第一个
        }

        if (null != presentorInfo) {
            list.add(presentorInfo);
        }

        // When self is the host or presenter, mSelfUserInfo is the same object already added as
        // hostInfo or presentorInfo, so adding it again would list that user twice.
        if (null != mSelfUserInfo && mSelfUserInfo != hostInfo && mSelfUserInfo != presentorInfo) {
            list.add(mSelfUserInfo);//自己不是主持人、主讲人时单独加入
        }

        if (null != topInfoList) {
            list.addAll(topInfoList);//置顶用户
        }

        if (handupTempList.size() != 0) {
            list.addAll(handupTempList);//举手用户
        }

        if (videoTempList.size() != 0) {
            list.addAll(videoTempList);//视频开启用户
        }

        if (audioTempList.size() != 0) {
            list.addAll(audioTempList);//音频开启用户
        }

        // What's left in mData after the scan is the remaining users, still in name order.
        list.addAll(mData);//其余普通用户

        mData.clear();
        mData.addAll(list);

        // 关联手机号处理,将已与网页用户关联的手机用户从成员列表移除
        List<String> tempList = new ArrayList<String>();
        // Collects, as strings, the user ids that each user's user data names as a linked account.
        for (int i = 0; i < mData.size(); i++) {
            UserInfo info = mData.get(i);
            if (!TextUtils.isEmpty(StringUtil.getUserDataRefUserInfo(info))) {
                tempList.add(StringUtil.getUserDataRefUserInfo(info));
            }
        }
        // Each user whose id appears in that list moves from mData into ChatImpl's phone-user map,
        // so the linked pair is listed once, under the user that holds the reference.
        HashMap<Long, UserInfo> phoneUserMap = ChatImpl.getInstance().getPhoneUser();

        for (int i = 0; i < mData.size(); i++) {
            UserInfo info = mData.get(i);
            // Ids are compared as decimal strings, e.g. a user with id 42 matches a stored
            // reference of "42".
            if (tempList.contains(String.valueOf(info.getId()))) {
                phoneUserMap.put(info.getId(), info);
                mData.remove(i);
                i--;
            }
        }

        refreshTitleNum();

    }

    /**
     * Sorts names with the China-locale Collator, then rebuilds the user list by taking, for each
     * sorted name, the first still-unmatched user of that name; removing matched users from the
     * input lets two users with the same name both be placed. Every matched user is removed from
     * the input list, so callers must use the returned list. Null or empty input is returned
     * unchanged.
     */
    private List<UserInfo> sortPinyin(List<UserInfo> listPinyin) {
        if (listPinyin != null && listPinyin.size() > 0) {
            List<String> tempList = new ArrayList<String>();
            for (int i = 0; i < listPinyin.size(); i++) {
                UserInfo info = listPinyin.get(i);
                tempList.add(info.getName());
            }
            // Collator gives locale-aware ordering for Chinese names rather than ordering by raw
            // char codes.
            Comparator cmp = Collator.getInstance(Locale.CHINA);
            Collections.sort(tempList, cmp);
            List<UserInfo> tempInfo = new ArrayList<UserInfo>();

            for (int i = 0; i < tempList.size(); i++) {
                String name = tempList.get(i);
                for (int j = 0; j < listPinyin.size(); j++) {
                    if (name != null && name.equals(listPinyin.get(j).getName())) {
                        tempInfo.add(listPinyin.get(j));
                        listPinyin.remove(j);/// 删除mData里边对应的用户
                        break;
                    }
                }
            }
            return tempInfo;
        }
        return listPinyin;
    }

    // EventBus接收方法
    public void onEventMainThread(EventBusObject obj) {
        switch (obj.getType()) {
            case EventBusType.TYPE_ROOM_USER_JOIN:
                Log(TAG, "EventBusType.TYPE_ROOM_USER_JOIN");
                refreshAdapterData();
                break;
            case EventBusType.TYPE_ROOM_USER_LEAVE:
                Log(TAG, "EventBusType.TYPE_ROOM_USER_LEAVE");
                refreshAdapterData();
                break;
            case EventBusType.TYPE_ROOM_USER_UPDATE:
                Log(TAG, "EventBusType.TYPE_ROOM_USER_UPDATE");
                refreshAdapterData();
                break;

            case EventBusType.ChatModeType.TYPE_CHAT_ON_PRIVATE_RECEIVE:
                // A private message reloads the list, then checks whether every chat is read.
                refreshAdapterData();
                sendMsgReaded();
                break;

            case EventBusType.ChatModeType.TYPE_CHAT_ON_PUBLIC:
            case EventBusType.ChatModeType.TYPE_CHAT_ON_PUBLIC_TEMP_READED:
                sendMsgReaded();
                break;
            // 举手
            case EventBusType.onHandUpOrDown.TYPE_ON_HAND_UP:
                // Any pending hand refresh, including the 10 s one from onClickHandup, is
                // cancelled and replaced by this immediate one carrying the event's object as its
                // id.
                isHandUp = true;
                Message msg = mHandler.obtainMessage();
                msg.what = TYPE_HANDUP_REFRESH_FLAG;
                msg.obj = obj.getObj();
                mHandler.removeMessages(TYPE_HANDUP_REFRESH_FLAG);
                mHandler.sendMessage(msg);
                Log(TAG, "EventBusType.onHandUpOrDown.TYPE_ON_HAND_UP");
                break;
            // 取消举手
            case EventBusType.onHandUpOrDown.TYPE_ON_HAND_DOWN:
                isHandUp = false;
                Message downMsg = mHandler.obtainMessage();
                downMsg.what = TYPE_HANDUP_REFRESH_FLAG;
                downMsg.obj = obj.getObj();
                mHandler.removeMessages(TYPE_HANDUP_REFRESH_FLAG);
                mHandler.sendMessage(downMsg);
                Log(TAG, "EventBusType.onHandUpOrDown.TYPE_ON_HAND_DOWN");
                break;

            // 全员禁音
            case EventBusType.TYPE_ALL_MUTE:
                // Panels here follow the local user's live role, not the login type: a host or
                // presenter gets the mute panel drawn as muted, anyone else the hand-up panel.
                UserInfo info = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo();
                if (info.IsHost() || info.IsPresentor()) {
                    mHandUpLayout.setVisibility(View.GONE);
                    mMuteLayout.setVisibility(View.VISIBLE);
                    initMuteView(true);
                } else {
                    mHandUpLayout.setVisibility(View.VISIBLE);
                    mMuteLayout.setVisibility(View.GONE);/// 显示举手
                }
                break;
            // 取消全员禁音
            case EventBusType.TYPE_ALL_CAN_SPEAK:
                // Same split as for mute, with the mute panel drawn as unmuted.
                UserInfo userinfo = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo();
                if (userinfo.IsHost() || userinfo.IsPresentor()) {
                    mHandUpLayout.setVisibility(View.GONE);
                    mMuteLayout.setVisibility(View.VISIBLE);
                    initMuteView(false);
                } else {
                    mHandUpLayout.setVisibility(View.VISIBLE);
                    mMuteLayout.setVisibility(View.GONE);/// 显示举手
                }
                break;
            case EventBusType.OnMasterChangedCallBack.TYPE_ON_MASTER_CHANGED_CALL_BACK:
                onEventMasterChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the login type: a non-host gets the hand-up panel redrawn from the SDK's self user and
     * any open user dialog is closed.
     */
    private void onEventMasterChanged() {
        if (!NetMettingApplication.getInstance().isHostLogin()) {
            mMuteLayout.setVisibility(View.GONE);
            mHandUpLayout.setVisibility(View.VISIBLE);
            initHandup(RtSDKLive.getInstance().getRtSDK().getSelfUserInfo());

            if (mSettingDialog != null && mSettingDialog.isShowing()) {
                mSettingDialog.dismissDialog();
            }
        } else {
            mMuteLayout.setVisibility(View.VISIBLE);
            mHandUpLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The hand-up layout and its image both lead to the same toggle.
        if (id == R.id.handup_layout || id == R.id.chat_handup) {
            onClickHandup();
        } else if (id == R.id.mute_layout) {
            onClickMute();
        }

    }

    /**
     * Shows the spinner, sends the raise or lower request, then queues a hand refresh 10 s out
     * with the own id; the SDK's hand event normally replaces it sooner. Raise or lower is read
     * from mSelfUserInfo, so a sort must have run.
     */
    private void onClickHandup() {
        // With no network the helper shows its tip and nothing is sent.
        if (!GenseeUtils.isNetEnableTips(mContext)) {
            return;
        }
        handupOnProgress(true);
        if (!mSelfUserInfo.IsHandup()) {
            handUp(true);
            Message msg = mHandler.obtainMessage();
            msg.what = TYPE_HANDUP_REFRESH_FLAG;
            msg.obj = mSelfUserInfo.getId();

            mHandler.sendMessageDelayed(msg, HANDUP_DELAY_MILLIS);
        } else {
            handUp(false);
            Message msg = mHandler.obtainMessage();
            msg.what = TYPE_HANDUP_REFRESH_FLAG;
            msg.obj = mSelfUserInfo.getId();

            mHandler.sendMessageDelayed(msg, HANDUP_DELAY_MILLIS);
        }

    }

    /**
     * Toggles the room's mute.all data between 1 and 0 based on getMuteData; only muting also
     * closes audio for each listed user who is neither host nor presenter, unmuting makes no
     * per-user calls.
     */
    private void onClickMute() {

        if (!GenseeUtils.isNetEnableTips(mContext)) {
            return;
        }

        if (0 == RtSDKLive.getInstance().getMuteData()) {
            RtSDKLive.getInstance().getRtSDK().roomSetData("mute.all", 1L, null); //设置全员禁音标记
            initMuteView(true);
            muteAll();
        } else {
            RtSDKLive.getInstance().getRtSDK().roomSetData("mute.all", 0L, null);
            initMuteView(false);
        }

    }

    /**
     * Posted to mHandler so it can be called from any thread; true hides the button and text
     * behind the spinner, false brings them back.
     */
    private void handupOnProgress(final boolean flag) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    mHandup.setVisibility(View.GONE);
                    mHandupDesc.setVisibility(View.GONE);
                    mHandupProgress.setVisibility(View.VISIBLE);
                } else {
                    mHandup.setVisibility(View.VISIBLE);
                    mHandupDesc.setVisibility(View.VISIBLE);
                    mHandupProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Walks the current sorted mData, which no longer holds linked phone users moved out by
     * sortData.
     */
    private void muteAll() {
        for (int i = 0; i < mData.size(); i++) {
            UserInfo info = mData.get(i);
            if (!info.IsHost() && !info.IsPresentor()) {
                RtSDKLive.getInstance().getRtSDK().closeUserAudio(info.getId(), null);
            }

        }
    }

    /**
     * Posted to run after the current message. An empty user map counts as all read, so the read
     * event is then sent whenever the public chat isn't showing; a single false entry stops the
     * send.
     */
    private void sendMsgReaded() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                HashMap<Long, Boolean> map = ChatImpl.getInstance()
                        .getUserMap();
                boolean flag = true;
                for (Map.Entry<Long, Boolean> en : map.entrySet()) {
                    if (!en.getValue()) {
                        flag = false;
                        break;
                    }
                }
                if (flag
                        && !ChatImpl.getInstance().isShowPublic()) {
                    RtSDKLive.getInstance().sendEventBusMessage(
                            EventBusType.ChatModeType.TYPE_CHAT_ON_PUBLIC_READED, null, null);
                }
            }
        });
    }

    /**
     * The result callbacks only log success; the button state comes from the later hand event or
     * the 10 s fallback, not from these.
     */
    private void handUp(boolean handUp) {
        if (handUp) {
            RtSDKLive.getInstance().getRtSDK().roomHandup("", new OnTaskRet() {
                @Override
                public void onTaskRet(boolean isSuccess, int code, String desc) {
                    if (isSuccess) {
                        Log(TAG, "roomHandup OnTaskRet");
                    }
                }
            });
        } else {
            RtSDKLive.getInstance().getRtSDK()
                    .roomHanddown(false, new OnTaskRet() {
                        @Override
                        public void onTaskRet(boolean isSuccess, int code,
                                              String desc) {
                            if (isSuccess) {
                                Log(TAG, "roomHanddown OnTaskRet");
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no new events queue messages, then drops pending messages of all
        // six codes, including the 8.5 s and 10 s delayed checks.
        EventBus.getDefault().unregister(this);
        mHandler.removeMessages(TYPE_ACTIVE_AUDIO_PROGRESS_FLAG);
        mHandler.removeMessages(TYPE_ACTIVE_VIDEO_PROGRESS_FLAG);
        mHandler.removeMessages(TYPE_ACTIVE_PRESENTOR_FLAG);
        mHandler.removeMessages(TYPE_HANDUP_REFRESH_FLAG);
        mHandler.removeMessages(TYPE_REFRESH_WHAT);
        mHandler.removeMessages(TYPE_REFRESH_UP_OR_DOWN_FLAG);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!isShowPrivateChat) {
            return;
        }
        onHostSetting(position, view);
    }

    /**
     * Only a host or presenter may open the per-user dialog; anyone else's tap opens a private
     * chat with the user. A disabled list means a refresh or an earlier tap is in progress. Only
     * one dialog is shown at a time.
     */
    private void onHostSetting(int position, final View view) {
        // Host rights come from the login type, presenter rights from the SDK's live self user.
        boolean isHost = NetMettingApplication
                .getInstance().isHostLogin();
        boolean isPresentor = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo().IsPresentor();
        if (!isHost && !isPresentor) {///只有主持人和主讲人有权限打开设置对话框
            onPrivateChat(position);
            return;
        }

        if (!mListView.isEnabled()) {///防止多次点击
            return;
        }

        // Locks the list for 300 ms before the position is read, so a second tap in that window is
        // dropped by the check above.
        enableListView();
        // position indexes mData, which matches the rows only if no reload changed it since the
        // last redraw.
        final UserInfo info = mData.get(position);
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            return;
        }

        mSettingDialog = new CustomDialogSameIphone(mContext);
        ArrayList<String> mHostSettingList = new ArrayList<String>();
        // Labels and tags are added in pairs; the tag (0 video, 1 audio, 2 presenter) is what
        // setting dispatches on, so rows may be missing without shifting the meaning of the
        // others.
        ArrayList<Integer> mTagList = new ArrayList<Integer>();
        String videoTips = info.IsVideoOpen() ? getString(R.string.contact_cancel_broadcast_video) : getString(R.string.contact_broadcast_video);
        String audioTips = info.IsAudioOpen() ? getString(R.string.contact_cancel_broadcast_audio) : getString(R.string.contact_broadcast_audio);
        String speakerTips = info.IsPresentor() ? getString(R.string.contact_cancel_setting_speaker) : getString(R.string.contact_setting_speaker);
        if (info.hasVideoDevice()) {
            mHostSettingList.add(videoTips);
            mTagList.add(0);
        }

        /* 针对关联手机号 */
        UserInfo phoneUserInfo = null;
        // A user linked to a phone account takes its audio label from that phone user; a failed
        // lookup or parse is printed and the web user's label is kept.
        if (!TextUtils.isEmpty(StringUtil.getUserDataRefUserInfo(info))) {
            try {
                phoneUserInfo = RtSDKLive.getInstance().getRtSDK()
                        .getUserById(StringUtil.parseLong(StringUtil.getUserDataRefUserInfo(info)));

                if (phoneUserInfo != null) {
                    audioTips = phoneUserInfo.IsAudioOpen() ? getString(R.string.contact_cancel_broadcast_audio) : getString(R.string.contact_broadcast_audio);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The audio row appears for a user with a mic or with a found linked phone user.
        if (info.hasAudioDevice() || phoneUserInfo != null) {
            mHostSettingList.add(audioTips);
            mTagList.add(1);
        }

        // The presenter row is offered only for PC or Mac clients other than the local user.
        if ((info.IsPcClient() || info.IsMacClient())
                && info.getId() != RtSDKLive.getInstance().getRtSDK().getSelfUserInfo().getId()) {///pc端或者mac端
            mHostSettingList.add(speakerTips);
            mTagList.add(2);
        }

        mSettingDialog.setItemList(mHostSettingList.toArray(new String[mHostSettingList.size()]));
        mSettingDialog.setItemTag(mTagList.toArray(new Integer[mTagList.size()]));
        mSettingDialog.setTitleAndCancel(info.getName(), getString(R.string.cancel));
        mSettingDialog.createDialog();
        mSettingDialog.setOnItemListener(new CustomDialogSameIphone.OnItemClickCallback() {

            @Override
            public void onItemClick(View v) {
                // Reads back the Integer tag set through setItemTag.
                int index = (Integer) v.getTag(); //获取点击项的标记
                setting(index, info, view);
                mSettingDialog.dismissDialog();
            }

            @Override
            public void onItemCancel(View view) {
                mSettingDialog.dismissDialog();
            }
        });

        mSettingDialog.show();
    }

    /**
     * Re-enabled on mHandler after 300 ms; the layout listener may re-enable it sooner if a layout
     * pass runs.
     */
    private void enableListView() {
        mListView.setEnabled(false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setEnabled(true);
            }
        }, 300);
    }

    /**
     * Only a host login acts; a presenter who opened the dialog gets no effect. Each branch checks
     * the network, swaps the row's icon for a loading view, sends the SDK call and queues an 8.5 s
     * check message.
     */
    private void setting(int index, UserInfo item, View view) {
        if (NetMettingApplication.getInstance().isHostLogin()) {///只有主持人 有权限修改开关音、视频
            switch (index) {
                case 0://视频
                    if (!GenseeUtils.isNetEnableTips(mContext)) {
                        return;
                    }
                    if (null != item && item.hasVideoDevice()) {
                        // Opening is refused once isUpTo4Videos reports the limit; closing is
                        // always allowed.
                        if (!item.IsVideoOpen() && VideoCameraManager.getInstance().isUpTo4Videos()) {
                            ToastUtils.showCommonToast(mContext.getString(R.string.video_broadcast_max_videos_tips));
                            return;
                        }

                        // view is the tapped row, so these are that row's camera icon and loading
                        // view.
                        View chatItemCamera = view.findViewById(R.id.chat_item_camera);
                        View cameraLoading = view.findViewById(R.id.chat_camera_loading);
                        chatItemCamera.setVisibility(View.INVISIBLE);
                        cameraLoading.setVisibility(View.VISIBLE);

                        if (item.IsVideoOpen()) {
                            VideoCameraManager.getInstance().roomDataNoActive(item.getId());
                            RtSDKLive.getInstance().getRtSDK().roomCloseUserVideo(item.getId(), null);
                            VideoCameraManager.getInstance().roomSetDataVideoView(item.getId(), 0);
                        } else {
                            RtSDKLive.getInstance().getRtSDK().roomOpenUserVideo(item.getId(), null);
                            VideoCameraManager.getInstance().roomSetDataVideoView(item.getId(), 1);
                        }
                        // Records the pending video change with its start time so the delayed
                        // check can ask whether it took effect.
                        mVideoAudioEvent.add(item.getId(), 1, item.IsVideoOpen(),
                                false, System.currentTimeMillis(),
                                -1, item.IsAudioOpen(), false,
                                -1L, item);

                        Message msg = mHandler.obtainMessage();
                        msg.obj = item;
                        msg.what = TYPE_ACTIVE_VIDEO_PROGRESS_FLAG;
                        mHandler.sendMessageDelayed(msg, 8500L);
                    }
                    break;

                case 1:///音频
                    if (!GenseeUtils.isNetEnableTips(mContext)) {
                        return;
                    }
                    final String strUserData = StringUtil.getUserDataRefUserInfo(item);
                    if (null != item && (item.hasAudioDevice() || !TextUtils.isEmpty(strUserData))) {
                        // isLod blocks audio changes with a tip before anything is sent.
                        if (InitializationEvent.getInstance().isLod()) {
                            ToastUtils.showCommonToast(getString(R.string.tips_mic_on_lod));
                            return;
                        }
                        UserInfo audioTarget = item;
                        View chatItemMic = view.findViewById(R.id.chat_item_mic);
                        View chatMicLoading = view.findViewById(R.id.chat_mic_loading);
                        chatItemMic.setVisibility(View.INVISIBLE);
                        chatMicLoading.setVisibility(View.VISIBLE);

                        // Without a linked account the tapped user's audio is toggled; otherwise
                        // the linked phone user is looked up and toggled, and if that lookup fails
                        // nothing is sent but the check is still queued for the tapped user.
                        if (TextUtils.isEmpty(strUserData)) {
                            if (item.IsAudioOpen()) {
                                RtSDKLive.getInstance().getRtSDK().closeUserAudio(item.getId(), null);
                            } else {
                                RtSDKLive.getInstance().getRtSDK().openUserAudio(item.getId(), null);
                            }

                        } else {
                            UserInfo info = null;
                            try {
                                info = RtSDKLive.getInstance().getRtSDK()
                                        .getUserById(StringUtil.parseLong(StringUtil.getUserDataRefUserInfo(item)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (info != null) {
                                audioTarget = info;
                                if (info.IsAudioOpen()) {
                                    RtSDKLive.getInstance().getRtSDK().closeUserAudio(info.getId(), null);
                                } else {
                                    RtSDKLive.getInstance().getRtSDK().openUserAudio(info.getId(), null);
                                }
                            }
                        }
                        // Records the pending audio change against the user actually toggled, with
                        // its start time, for the delayed check.
                        mVideoAudioEvent.add(audioTarget.getId(), -1,
                                audioTarget.IsVideoActived(), false, -1L, 1,
                                audioTarget.IsAudioOpen(), false, System.currentTimeMillis(), audioTarget);
                        Message msg = mHandler.obtainMessage();
                        msg.obj = audioTarget;
                        msg.what = TYPE_ACTIVE_AUDIO_PROGRESS_FLAG;
                        mHandler.sendMessageDelayed(msg, 8500L);
                    }
                    break;
                case 2://主讲人
                    if (!GenseeUtils.isNetEnableTips(mContext)) {
                        return;
                    }
                    // Audio for the presenter change goes to the linked phone user when one is
                    // found, else to the tapped user; the role and video always go to the tapped
                    // user.
                    VideoCameraManager.getInstance().onSpeakerCloseVideo(item.getId());
                    UserInfo tempInfo = null;
                    String userData = StringUtil.getUserDataRefUserInfo(item);
                    if (TextUtils.isEmpty(userData)) {
                        tempInfo = item;
                    } else {
                        UserInfo info = RtSDKLive.getInstance().getRtSDK()
                                .getUserById(StringUtil.parseLong(userData));
                        if (info != null) {
                            tempInfo = info;
                        } else {
                            tempInfo = item;
                        }
                    }
                    VideoCameraManager.getInstance().cancelSpeaker();
                    // Granting opens video and audio; revoking hands the role back to hostInfo
                    // from the last sort and closes both, and with no known host nothing is sent
                    // though the check below is still queued.
                    if (!item.IsPresentor()) { // 不是Presentor，就设置
                        RtSDKLive.getInstance().getRtSDK().roomGrantPresentor(item.getId(), null);
                        RtSDKLive.getInstance().getRtSDK().roomOpenUserVideo(item.getId(), null);
                        RtSDKLive.getInstance().getRtSDK().openUserAudio(tempInfo.getId(), null);
                        mVideoAudioEvent.addPresentor(item.getId(), false, true, item);
                    } else {
                        if (null != hostInfo) {
                            RtSDKLive.getInstance().getRtSDK().roomGrantPresentor(hostInfo.getId(), null);
                            mVideoAudioEvent.addPresentor(item.getId(), true, false, item);
                            RtSDKLive.getInstance().getRtSDK().roomCloseUserVideo(item.getId(), null);
                            RtSDKLive.getInstance().getRtSDK().closeUserAudio(tempInfo.getId(), null);
                        }
                    }

                    Message msg = mHandler.obtainMessage();
                    msg.obj = item;
                    msg.what = TYPE_ACTIVE_PRESENTOR_FLAG;
                    mHandler.sendMessageDelayed(msg, 8500L);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 私信
     */
    private void onPrivateChat(int position) {
        // position indexes the sorted mData; chatting with oneself is refused with a toast.
        final long infoId = mData.get(position).getId();

        if (infoId == RtSDKLive.getInstance().getRtSDK().getSelfUserInfo()
                .getId()) {
            Toast.makeText(
                    mContext,
                    mContext.getResources().getString(
                            R.string.chat_contact_can_not_with_self),
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (mData.get(position).getClientType() == 12) {
            Toast.makeText(
                    mContext,
                    mContext.getResources().getString(
                            R.string.chat_contact_can_not_with_phone),
                    Toast.LENGTH_LONG).show();
        }

        // The chosen user's id is passed to ChatPrivateActivity as the infoId extra.
        Intent intent = new Intent(mContext, ChatPrivateActivity.class);
        intent.putExtra("infoId", infoId);
        startActivity(intent);
    }

    /**
     * Writes at info level through LogUtils.
     */
    private void Log(String tag, String msg) {
        LogUtils.i(tag, msg);
    }

    private void showToast(String info) {
        // Shows the shared toast for 3000 as passed to the helper.
        ToastUtils.showCommonToast(info, 3000);
    }
}
