/*
 * Runs a screen where a meeting participant asks the room SDK to call a phone number, and it shows
 * a countdown of up to about a minute while the call is pending. A Handler message chain drives
 * the countdown: FLAG_TIMER_UPDATE hands off to FLAG_TIMER_UPDATE_LINK_DECLINE, which schedules
 * FLAG_TIMER_DECLINE one second later, and that sends LINK_DECLINE again. The chain stops when
 * mTimekeeper drops below zero or isTimerUpdate is cleared. Clicks and EventBus room-phone events
 * move the call button between the PHONE_STAGE_ values. Progress outlives the activity through the
 * shared PhoneStatusEvent singleton: goBack stores a back-dated start time, and
 * initializeLastStatus uses it to resume.
 */
package com.cylatra.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.room.RtSdk;
import com.cylatra.app.ConfigApp;
import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.CallingPhoneStatus;
import com.cylatra.entity.EventBusObject;
import com.cylatra.entity.EventBusType;
import com.cylatra.holder.PhoneStatusEvent;
import com.cylatra.utils.GenseeUtils;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.StringUtil;
import com.cylatra.utils.ToastUtils;
import com.netmeetingsdk.R;

import de.greenrobot.event.EventBus;

public class VoiceSwitchActivity extends BaseActivity implements View.OnClickListener {
    private TextView mPhoneStatusTips;
    private EditText mPhoneNumEt;
    private TextView mCallingBtn;
    private PhoneStatusEvent mPhoneEvent;
    private RtSdk mRtSdk;
    //是否可见
    private boolean isPhoneAvailable;
    //当前计时器状态：false：停止， true：更新
    private boolean isTimerUpdate = false;
    //语音按钮状态：1："呼叫状态"，2："挂断状态"
    private int mPhoneStatus = 0;
    //倒计时
    private int mTimekeeper = TOTAL_TIMED_NUM;

    /**
     * The tip text seen before the last availability event, restored when the phone becomes
     * available again. The "invisible" tip itself is never saved here.
     */
    private String mLastStatusTips;

    //倒计时更新
    private static final int FLAG_TIMER_UPDATE = 0x11101;
    //倒计时刷新
    private static final int FLAG_TIMER_UPDATE_LINK_DECLINE = 0x11102;
    //倒计时递减
    private static final int FLAG_TIMER_DECLINE = 0x11103;
    //移除定时器
    private static final int FLAG_REMOVE_TIMER = 0x11104;
    //呼叫状态可用和不可
    private static final int FLAG_TYPE_ROOM_PHONE_AVAILABLE = 0x11105;
    //总共的时间
    private static final int TOTAL_TIMED_NUM = 59;
    //初始化状态可点，不可点
    private static final int PHONE_STAGE_INITIALIZE = 0x0000;
    //可点状态
    private static final int PHONE_STAGE_FIRST = 0x0001;
    //挂断状态
    private static final int PHONE_STAGE_SECOND = 0x0002;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Entry point of the chain: it forwards at once to LINK_DECLINE, so the first
                // number appears one second after start.
                case FLAG_TIMER_UPDATE:
                    Object obj = msg.obj;
                    Log(TAG, "FLAG_TIMER_UPDATE : " + obj);
                    Message updateMsg = mHandler.obtainMessage();
                    updateMsg.what = FLAG_TIMER_UPDATE_LINK_DECLINE;
                    if (obj != null) {
                        updateMsg.obj = obj;
                    }
                    mHandler.sendMessage(updateMsg);
                    break;
                // The one-second delay between displayed numbers comes from this step only.
                case FLAG_TIMER_UPDATE_LINK_DECLINE:
                    Object linkObj = msg.obj;
                    Log(TAG, "FLAG_TIMER_UPDATE_LINK_DECLINE : " + linkObj);
                    Message linkMsg = mHandler.obtainMessage();
                    linkMsg.what = FLAG_TIMER_DECLINE;
                    if (linkObj != null) {
                        linkMsg.obj = linkObj;
                    }
                    mHandler.sendMessageDelayed(linkMsg, 1000);
                    break;
                case FLAG_TIMER_DECLINE:
                    Object decObj = msg.obj;
                    Log(TAG, "FLAG_TIMER_DECLINE : " + decObj + "  mTimekeeper : " + mTimekeeper);
                    if (isTimerUpdate) {
                        String timerTips = getString(R.string.phone_status_calling_timer);
                        // Example: mTimekeeper 59 shows "59" and becomes 58, then the next tick
                        // follows one second later. After "0" is shown it is -1, and the following
                        // tick calls timerExpire, about 61 seconds after start.
                        if (mTimekeeper >= 0) {
                            timerTips = String.format(timerTips, mTimekeeper);
                            mTimekeeper--;
                            phoneStatusTips(timerTips);

                            Message decLineMsg = mHandler.obtainMessage();
                            decLineMsg.what = FLAG_TIMER_UPDATE_LINK_DECLINE;
                            if (decObj != null) {
                                decLineMsg.obj = decObj;
                            }
                            mHandler.sendMessage(decLineMsg);
                        } else {
                            timerExpire();
                            isTimerUpdate = false;
                            mHandler.removeMessages(FLAG_TIMER_UPDATE_LINK_DECLINE);
                        }
                    } else {
                        mHandler.removeMessages(FLAG_TIMER_UPDATE_LINK_DECLINE);
                    }
                    break;
                // Posted by removeTimerUpdateHandler; the string tag chooses the UI reset. A null
                // or unknown tag leaves the UI as it is, so only the timer stop takes effect.
                case FLAG_REMOVE_TIMER:
                    Object removeObj = msg.obj;
                    Log(TAG, "FLAG_REMOVE_TIMER : " + removeObj);
                    if (null != removeObj) {
                        String tips = (String) removeObj;
                        if ("handup".equals(tips)) {
                            Log(TAG, "case FLAG_REMOVE_TIMER handup");
                            phoneStatusTips(getString(R.string.phone_number_hand_down));
                            initphoneStatusTips();
                        } else if ("invisible".equals(tips)) {
                            Log(TAG, "case FLAG_REMOVE_TIMER invisible");
                            initphoneStatusTips();
                        } else if ("phoneInMeeting".equals(tips)) {
                            Log(TAG, "case FLAG_REMOVE_TIMER phoneInMeeting");
                            initializeHandupBtn();
                            mPhoneStatusTips.setText(getString(R.string.phone_status_success));
                        }
                    }
                    break;
                case FLAG_TYPE_ROOM_PHONE_AVAILABLE:
                    initphoneStatusTips();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before initData, because initData fills the number field and its
        // text watcher then sets the button stage.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.voice_switch_activity);
        initView();
        initData();
        initializeLastStatus(savedInstanceState);
        initphoneStatusTips();
    }


    /**
     * The call button starts disabled, and the text watcher or initphoneStatusTips enables it once
     * a valid number is present.
     */
    private void initView() {
        findViewById(R.id.phone_switch_layout).setOnTouchListener(new MHideSoftInputImpl());
        findViewById(R.id.btnback).setOnClickListener(this);
        mPhoneStatusTips = (TextView) findViewById(R.id.phone_status_tips);
        mPhoneNumEt = (EditText) findViewById(R.id.insert_phone_number);
        mCallingBtn = (TextView) findViewById(R.id.calling_btn);
        mCallingBtn.setOnClickListener(this);
        mCallingBtn.setEnabled(false);
        mCallingBtn.setOnTouchListener(new MCallingBtnTouchListener());
        mPhoneNumEt.addTextChangedListener(new MPhoneTextChangedListener());
        mPhoneNumEt.setOnClickListener(this);
        findViewById(R.id.phone_number_clear_img).setOnClickListener(this);
    }


    /**
     * The flag set on PhoneStatusEvent marks this screen as open, and onDestroy clears it. A
     * stored number is put back into the field with the cursor at its end.
     */
    private void initData() {
        mRtSdk = RtSDKLive.getInstance().getRtSDK();
        isPhoneAvailable = RtSDKLive.getInstance().isPhoneAvailable();
        mPhoneEvent = PhoneStatusEvent.getInstance();
        mPhoneEvent.setStartVoiceSwitchActivity(true);
        String phoneNumber =  SharePreferences.getIns().getPhoneNumber();
        if (!TextUtils.isEmpty(phoneNumber)) {
            mPhoneNumEt.setText(phoneNumber);
            mPhoneNumEt.setSelection(mPhoneNumEt.length());
        }
    }

    /**
     * When available, the button is enabled only if the trimmed input passes
     * StringUtil.isAllPhoneNumber. When unavailable, everything is disabled and the invisible tip
     * is shown.
     */
    private void initphoneStatusTips() {
        if (!isPhoneAvailable) {
            phoneStatusTips(getString(R.string.number_invisible_tips));
            mPhoneNumEt.setEnabled(false);
            mCallingBtn.setEnabled(false);
            mCallingBtn.setTextColor(getResources().getColor(R.color.button_text_color));
        } else {
            mPhoneNumEt.setEnabled(true);
            boolean isEnable = StringUtil.isAllPhoneNumber(mPhoneNumEt.getText().toString().trim());
            onPhoneClickInitStatus(isEnable);
        }
    }


    /**
     * Hides the keyboard on any touch of the root layout; returning false lets the touch go on to
     * the views.
     */
    private class MHideSoftInputImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            GenseeUtils.hideSoftInputmethod(VoiceSwitchActivity.this);
            return false;
        }

    }

    /**
     * Turns the button text white while a finger is down on it, and restores the stage colour when
     * the finger lifts or moves outside the button's vertical span. It returns false so onClick
     * still fires.
     */
    private class MCallingBtnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    mCallingBtn.setTextColor(Color.WHITE);
                    // Raw screen Y minus the status bar height, compared with getTop/getBottom,
                    // which are measured in the parent's coordinates.
                    float yValue = event.getRawY() - ConfigApp.HEIGHT_STATUSBAR;
                    int viewTop = v.getTop();
                    int bottom = v.getBottom();

                    if (yValue < viewTop || yValue > bottom) {
                        actionEventUp();
                        Log(TAG, "actionEventUp...moving or down..");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    actionEventUp();
                    break;
            }
            return false;
        }

        /**
         * Only PHONE_STAGE_FIRST gets the call colour; INITIALIZE and SECOND both get the cancel
         * colour.
         */
        private void actionEventUp() {
            if (mPhoneStatus == PHONE_STAGE_FIRST) {
                mCallingBtn.setTextColor(getResources().getColor(R.color
                        .btn_phone_calling_press));
            } else {
                mCallingBtn.setTextColor(getResources().getColor(R.color
                        .btn_phone_cancel_calling_press));
            }
        }
    }


    private class MPhoneTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit re-checks the number, resets the button to call or disabled, and puts the
            // idle tip back.
            if (editable != null) {
                boolean isEnable = StringUtil.isAllPhoneNumber(editable.toString().trim());
                onPhoneClickInitStatus(isEnable);
                phoneStatusTips(getString(R.string.phone_status_idle));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnback) {//back
            goBack();
        } else if (id == R.id.calling_btn) {//call or cancel
            // The order of checks is keyboard hidden, network, availability, number already in the
            // meeting, and only then the dial or hang-up.
            GenseeUtils.hideSoftInputmethod(VoiceSwitchActivity.this);
            if (!GenseeUtils.isNetEnableTips(VoiceSwitchActivity.this)) {
                return;
            }
            if (!isPhoneAvailable) {
                removeTimerUpdateHandler("invisible");
                return;       //语音呼叫按钮不可见，不显示
            }
            // A number that PhoneStatusEvent reports as already in the meeting can't be dialed,
            // but the hang-up stage still gets through so the call can be cancelled.
            if (PhoneStatusEvent.getInstance().isNumberInMeeting(PhoneStatusEvent.getInstance().getPhoneNumber())
                    && mPhoneStatus != PHONE_STAGE_SECOND) {
                phoneStatusTips(getString(R.string.number_in_meeting_tips));
                return;
            }
            onPhoneClick();
        } else if (id == R.id.phone_number_clear_img) {//clear phone number
            // Clearing is allowed only while the field is enabled, so the number can't be wiped
            // during a pending or active call.
            if (mPhoneNumEt.isEnabled()) {
                mPhoneNumEt.setText("");
                mPhoneNumEt.requestFocus();
            }
        } else if (id == R.id.insert_phone_number) {
            phoneStatusTips(getString(R.string.phone_status_idle));
        }
    }


    /**
     * Called by EventBus on the main thread for each posted EventBusObject.
     */
    public void onEventMainThread(EventBusObject object) {
        switch (object.getType()) {
            case EventBusType.OnRoomPhoneListener.TYPE_ROOM_PHONE_AVAILABLE: // phone availability changed
                isPhoneAvailable = RtSDKLive.getInstance().isPhoneAvailable();
                Log(TAG, "EventBusType.OnRoomPhoneListener.TYPE_ROOM_PHONE_AVAILABLE isPhoneAvailable : " + isPhoneAvailable);

                // The tip is saved before initphoneStatusTips may overwrite it with the invisible
                // tip.
                String statustipsStr = mPhoneStatusTips.getText().toString();
                if (!statustipsStr.equals(getString(R.string.number_invisible_tips))) {
                    mLastStatusTips = statustipsStr;
                }

                // A countdown or connected call keeps its button and input as they are.
                if (!isTimerUpdate && mPhoneStatus != PHONE_STAGE_SECOND) {
                    initphoneStatusTips();
                }
                if (isPhoneAvailable) {
                    phoneStatusTips(mLastStatusTips != null ? mLastStatusTips : getString(R.string.phone_status_idle));
                }
                break;
            case EventBusType.OnRoomPhoneListener.TYPE_ROOM_PHONE_CALLING_STATUS: // calling status callback
                handleCallbackCode((CallingPhoneStatus) object.getObj());
                break;
            case EventBusType.OnRoomPhoneListener.TYPE_ROOM_PHONE_IN_MEETING: // phone joined the meeting
                // Renames the own user with the login nickname and the dialed number, then posts
                // the "phoneInMeeting" reset, which shows the hang-up button.
                mRtSdk.roomRename(mRtSdk.getSelfUserInfo().getId(), SharePreferences.getIns().getLoginNick(), PhoneStatusEvent.getInstance().getPhoneNumber(), null);
                removeTimerUpdateHandler("phoneInMeeting");
                break;
            case EventBusType.OnRoomPhoneListener.TYPE_ROOM_PHONE_OUT_MEETING: // phone hung up
                // The button goes back to the enabled call stage before the "handup" reset
                // re-evaluates it against availability and the current input.
                onPhoneClickInitStatus(true);
                removeTimerUpdateHandler("handup");
                break;
            default:
                break;
        }
    }

    /**
     * Used only when the screen opens while PhoneStatusEvent already reports the phone in the
     * meeting.
     */
    private void handlePhoneInMeeting() {
        if (mPhoneEvent.isPhoneInMeeting()) {
            initializeHandupBtn();
            phoneStatusTips(getString(R.string.phone_status_success));
        }
    }


    /**
     * Puts the UI in the hang-up stage: the button is enabled with cancel text and style, the
     * input is locked, and the tip shows the current mTimekeeper.
     */
    private void initializeHandupBtn() {
        mPhoneStatus = PHONE_STAGE_SECOND;
        mCallingBtn.setEnabled(true);
        mCallingBtn.setText(getResources()
                .getString(R.string.phone_bottom_btn_hand_up_tips));
        mPhoneStatusTips.setText(String.format(getString(R.string.phone_status_calling), mTimekeeper));
        GenseeUtils.hideSoftInputmethod(this);
        mPhoneNumEt.setEnabled(false);
        mCallingBtn.setBackgroundResource(R.drawable.btn_phone_cancel_selector);
        mCallingBtn.setTextColor(getResources().getColor(R.color.btn_phone_cancel_calling_press));
    }

    /**
     * Acts only on calls this client dialed. Status 3 is the one case that keeps the call and
     * switches to the hang-up button. Any other status ends the attempt: it clears the dial flags,
     * stops the timer, cancels the call, and shows the status text.
     */
    private void handleCallbackCode(CallingPhoneStatus item) {
        boolean isSelfDialNum = PhoneStatusEvent.getInstance().isSelfDialNum();
        Log(TAG, "handleCallbackCode CallingPhoneStatus toString : " + item.toString() + " isSelfDialNum : " + isSelfDialNum);
        if (item.getStatus() != 3 && isSelfDialNum) {
            mPhoneEvent.setBtnEnable(true);
            PhoneStatusEvent.getInstance().setSelfDialNum(false);
            PhoneStatusEvent.getInstance().setChangeUserData(false);

            String statusTips = item.handleCallingPhoneStatus(item, this);
            Log(TAG, "handleCallbackCode statusTips : " + statusTips);
            // A null tag makes FLAG_REMOVE_TIMER change no UI, so this only stops the countdown.
            removeTimerUpdateHandler(null);
            restoreInitializebyCallback();
            // If the user had already hung up, the hand-down tip stays instead of being replaced
            // by the callback text.
            if (!getString(R.string.phone_number_hand_down).equals(mPhoneStatusTips.getText().toString().trim())) {
                phoneStatusTips(statusTips);
            }

        } else if (item.getStatus() == 3 && isSelfDialNum) {
            mPhoneEvent.setBtnEnable(true);
            mPhoneEvent.joinMeetingRenameUserData();
            initializeHandupBtn();
        }
    }

    /**
     * Posted through runOnUiThread, so it can be called from any thread; on the main thread it
     * runs at once.
     */
    private void phoneStatusTips(final String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPhoneStatusTips.setText(tips);
            }
        });
    }

    /**
     * mPhoneStatus is set to SECOND first, but the final onPhoneClickInitStatus call replaces it
     * with FIRST or INITIALIZE depending on whether the number is valid. It also cancels the call
     * and clears the phone from the user name.
     */
    private void restoreInitializebyCallback() {
        mTimekeeper = TOTAL_TIMED_NUM;
        mPhoneStatus = PHONE_STAGE_SECOND;
        mPhoneNumEt.setEnabled(true);
        mCallingBtn.setBackgroundResource(R.drawable.btn_phone_calling_selector);
        mRtSdk.roomCancelCalling(mPhoneNumEt.getText().toString().trim(), null);
        mRtSdk.roomRename(mRtSdk.getSelfUserInfo().getId(), SharePreferences.getIns().getLoginNick(), "", null);
        onPhoneClickInitStatus(StringUtil.isAllPhoneNumber(mPhoneNumEt.getText().toString().trim()));
    }

    //goto back
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // goBack finishes the activity, and the key is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        GenseeUtils.hideSoftInputmethod(this);
        if (isTimerUpdate) {
            // Back-dates the start so the elapsed time can be rebuilt later. Example: mTimekeeper
            // 40 means 19 seconds have passed, so the stored time is now minus 19000 ms. A value
            // of -1 is stored when no countdown is running.
            long time = System.currentTimeMillis() - (TOTAL_TIMED_NUM - mTimekeeper) * 1000;
            mPhoneEvent.setLastFinishSysMillis(time);
            mPhoneEvent.setBtnEnable(mCallingBtn.isEnabled());
        } else {
            mPhoneEvent.setLastFinishSysMillis(-1);
        }
        mTopAnimFlag = true;
        finish();
    }

    /**
     * 设置上次活动记录
     */
    private void initializeLastStatus(Bundle savedInstanceState) {
        // Being in the meeting takes priority; otherwise a recent countdown is resumed from the
        // stored start time.
        if (mPhoneEvent.isPhoneInMeeting()) {
            handlePhoneInMeeting();
        } else if (!mPhoneEvent.isInvalidTime()) {
            long lastMillis = mPhoneEvent.getLastFinishSysMillis();
            // Whole seconds, truncated. Example: 19.8 s gives 19, so mTimekeeper resumes at 40. A
            // gap of 59 s or more doesn't resume.
            int costTime = (int) ((System.currentTimeMillis() - lastMillis) / 1000);
            if (costTime < TOTAL_TIMED_NUM && isPhoneAvailable) {
                mTimekeeper = TOTAL_TIMED_NUM - costTime;
                initializeHandupBtn();
                timerUpdateHandler(null);
            }
            // Restores the button lock saved by goBack while a dial was pending.
            if (!mPhoneEvent.isBtnEnable()) {
                mPhoneNumEt.setEnabled(false);
                onPhoneClickInitStatus(false);
            }
        }
    }

    /**
     * Both branches show call text. Only true enables the button and makes a click dial; false
     * leaves the button disabled in the initialize stage.
     */
    private void onPhoneClickInitStatus(boolean flag) {
        if (flag) {
            mPhoneStatus = PHONE_STAGE_FIRST;
            mCallingBtn.setEnabled(true);
            mCallingBtn.setTextColor(getResources().getColor(R.color.btn_phone_calling_press));
            mCallingBtn.setText(getResources()
                    .getString(R.string.phone_bottom_btn_call_tips));

        } else {
            mPhoneStatus = PHONE_STAGE_INITIALIZE;
            mCallingBtn.setEnabled(false);
            mCallingBtn.setTextColor(getResources().getColor(R.color.button_text_color));
            mCallingBtn.setText(getResources()
                    .getString(R.string.phone_bottom_btn_call_tips));
        }
    }

    /**
     * 处理呼叫按钮点击事件
     */
    private synchronized void onPhoneClick() {
        if (mPhoneStatus == PHONE_STAGE_FIRST) {//呼叫
            if (!PhoneStatusEvent.getInstance().isContainsHostInfo()) {
                ToastUtils.showCommonToast(getString(R.string.phone_no_calling_with_no_host));
                return;
            }
            PhoneStatusEvent.getInstance().setSelfDialNum(true);
            PhoneStatusEvent.getInstance().setChangeUserData(true);
            mTimekeeper = TOTAL_TIMED_NUM;
            mPhoneNumEt.setEnabled(false);
            // The button stays disabled while dialing; handleCallbackCode or timerExpire enables
            // it again.
            mCallingBtn.setEnabled(false);
            mCallingBtn.setTextColor(getResources().getColor(R.color.button_text_color));
            timerUpdateHandler(null);
            SharePreferences.getIns().putPhoneNumber(mPhoneNumEt.getText().toString().trim());
            mRtSdk.roomCallPhone(mPhoneNumEt.getText().toString().trim(), null);
            mRtSdk.roomRename(mRtSdk.getSelfUserInfo().getId(), SharePreferences.getIns().getLoginNick(), PhoneStatusEvent.getInstance().getPhoneNumber(), null);
        } else if (mPhoneStatus == PHONE_STAGE_SECOND) {
            // Hanging up locks both controls, and the "handup" reset then re-enables them by
            // availability and number validity.
            mPhoneNumEt.setEnabled(false);
            mCallingBtn.setEnabled(false);
            mCallingBtn.setTextColor(getResources().getColor(R.color.button_text_color));
            removeTimerUpdateHandler("handup");
            mCallingBtn.setBackgroundResource(R.drawable.btn_phone_calling_selector);
            mRtSdk.roomCancelCalling(mPhoneNumEt.getText().toString().trim(), null);
            mRtSdk.roomRename(mRtSdk.getSelfUserInfo().getId(), SharePreferences.getIns().getLoginNick(), "", null);
            phoneStatusTips(getString(R.string.phone_number_hand_down));
        }
    }

    /**
     * Routes this class's logging through LogUtils.i.
     */
    private void Log(String tag, String msg) {
        LogUtils.i(tag, msg);
    }

    @Override
    protected void onDestroy() {
        Log(TAG, "onDestroy ... mHandler.removeMessages : FLAG_TIMER_UPDATE, FLAG_TIMER_UPDATE_LINK_DECLINE, FLAG_TIMER_DECLINE");
        // Drops every queued countdown message so no tick runs after destroy. A pending
        // FLAG_REMOVE_TIMER is not removed here.
        mHandler.removeMessages(FLAG_TIMER_UPDATE);
        mHandler.removeMessages(FLAG_TIMER_UPDATE_LINK_DECLINE);
        mHandler.removeMessages(FLAG_TIMER_DECLINE);

        mPhoneEvent.setStartVoiceSwitchActivity(false);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Clears all three chain messages before posting FLAG_TIMER_UPDATE, so a restart leaves
     * exactly one chain running.
     */
    private void timerUpdateHandler(Object obj) {
        Log(TAG, "timerUpdateHandler : " + obj);
        isTimerUpdate = true;
        mHandler.removeMessages(FLAG_TIMER_UPDATE);
        mHandler.removeMessages(FLAG_TIMER_UPDATE_LINK_DECLINE);
        mHandler.removeMessages(FLAG_TIMER_DECLINE);

        Message msg = mHandler.obtainMessage();
        msg.what = FLAG_TIMER_UPDATE;
        if (null != obj) {
            msg.obj = obj;
        }
        mHandler.sendMessage(msg);
    }

    private void removeTimerUpdateHandler(Object obj) {
        Log(TAG, "removeTimerUpdateHandler : " + obj);
        // Stops the countdown, resets mTimekeeper to 59 for the next dial, and posts
        // FLAG_REMOVE_TIMER with the tag that chooses the UI reset.
        isTimerUpdate = false;
        mHandler.removeMessages(FLAG_TIMER_UPDATE);
        mHandler.removeMessages(FLAG_TIMER_UPDATE_LINK_DECLINE);
        mHandler.removeMessages(FLAG_TIMER_DECLINE);
        mTimekeeper = TOTAL_TIMED_NUM;
        Message msg = mHandler.obtainMessage();
        if (null != obj) {
            msg.obj = obj;
        }
        msg.what = FLAG_REMOVE_TIMER;
        mHandler.sendMessage(msg);
    }

    /**
     * Reached when the countdown passes zero. It shows the fail tip, re-enables the input, resets
     * the button by number validity, cancels the call and clears the phone from the user name.
     */
    private void timerExpire() {
        mPhoneNumEt.setEnabled(true);
        phoneStatusTips(getString(R.string.phone_calling_fail_tips));
        onPhoneClickInitStatus(StringUtil.isAllPhoneNumber(mPhoneNumEt.getText().toString().trim()));
        mRtSdk.roomCancelCalling(mPhoneNumEt.getText().toString().trim(), null);
        mRtSdk.roomRename(mRtSdk.getSelfUserInfo().getId(), SharePreferences.getIns().getLoginNick(), "", null);
        PhoneStatusEvent.getInstance().setChangeUserData(false);
    }
}
