/*
 * Hosts a two-page pager holding a contact list and a chat fragment under a pair of tab radio
 * buttons, and keeps the toolbar in step with the selected page. Tab clicks, pager callbacks and
 * bus events all read or write the shared mPageIndex, which decides whether the unread red point
 * is raised and whether the mute toggle icon and its progress bar replace the participant count.
 * Tapping the icon asks the room SDK to flip public chat, and the room's reply comes back as a bus
 * event that redraws the icon. The activity joins ActivityManager and the event bus in onCreate
 * and leaves both in onDestroy.
 */
package com.cylatra.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gensee.room.RtSdk;
import com.gensee.taskret.OnTaskRet;
import com.cylatra.app.ActivityManager;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.EventBusObject;
import com.cylatra.entity.EventBusType;
import com.cylatra.utils.GenseeUtils;
import com.netmeetingsdk.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天与人员界面
 */
public class ContactActivity extends FragmentActivity implements
        View.OnClickListener {

    private static final int PAGE_FIRST = 0;
    private static final int PAGE_SECOND = 1;
    /**
     * Set by tab clicks and onPageSelected but not by onPageScrolled, so it holds the last settled
     * page; bus events and chatEnablePublicImg read it.
     */
    private int mPageIndex = PAGE_FIRST;//当前viewPager界面
    private ImageView mSpeechImg ;
    /**
     * Its visibility doubles as the unread flag: sendPublicMsgReaded reads it back instead of
     * keeping a separate boolean.
     */
    private ImageView mChatRedPoint; //公聊消息小红点提示
    private TextView mChatPersonNum;
    private ViewPager mViewPager;
    private RadioButton mChat;
    private RadioButton mContactBtn;
    private List<Fragment> mFragmentList;
    /**
     * Shown while a mute or unmute request is pending, and hidden again when the icon is redrawn
     * on the chat page.
     */
    private ProgressBar mEnableChatBar; //公聊禁言／解禁 progress bar

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getIns().push(this);
        EventBus.getDefault().register(this);
        setContentView(R.layout.contact_list_and_chat_layout);
        // initView must run first because initData gives the adapter and the red point to views
        // that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.btnback).setOnClickListener(this);
        mContactBtn = (RadioButton) findViewById(R.id.tv_contact);
        mChat = (RadioButton) findViewById(R.id.tv_chat);
        mViewPager = (ViewPager) findViewById(R.id.vp_fragment);
        mSpeechImg = (ImageView) findViewById(R.id.speech_img);
        mEnableChatBar = (ProgressBar) findViewById(R.id.enable_public_chat_bar);
        mChatRedPoint = (ImageView) findViewById(R.id.contact_chat_red_point);
        mChatPersonNum = (TextView) findViewById(R.id.chat_person_num);

        // Hidden at start because the pager opens on the contact page, where the participant count
        // is shown instead.
        mSpeechImg.setVisibility(View.GONE);

        mChatPersonNum.setVisibility(View.VISIBLE);

        mContactBtn.setOnClickListener(this);
        mChat.setOnClickListener(this);
        mSpeechImg.setOnClickListener(this);
        setRadionButtonbg(true);
        // With mPageIndex still on the contact page, this only picks the icon image and changes no
        // visibility.
        chatEnablePublicImg(!RtSDKLive.getInstance().isEnablePublicChat());
    }

    private void initData() {
        mFragmentList = new ArrayList<Fragment>();

        ContactListFragment contactFragment = new ContactListFragment();
        ChatFragment chatFragment = new ChatFragment();

        mFragmentList.add(contactFragment);
        mFragmentList.add(chatFragment);

        // The list order fixes the page numbers: index 0 is the contact list (PAGE_FIRST) and
        // index 1 is the chat (PAGE_SECOND).
        CustomPagerAdapter mAdapter = new CustomPagerAdapter(
                getSupportFragmentManager(), mFragmentList);

        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(PAGE_FIRST);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        // A caller can pass this extra to show the unread marker on arrival; without it the point
        // is left as it is.
        boolean isShowPublicChatRedPoint = getIntent().getBooleanExtra("isShowPublicChatRedPoint" , false);
        if(isShowPublicChatRedPoint){
            mChatRedPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true checks and highlights the contact tab, false the chat tab; choosing chat also reports
     * public messages as read through sendPublicMsgReaded.
     */
    private void setRadionButtonbg(boolean flag) {
        if (flag) {
            mContactBtn.setChecked(true);
            mChat.setChecked(false);
            mContactBtn.setTextColor(getResources().getColor(
                    R.color.contact_title_checked));
            mChat.setTextColor(getResources().getColor(
                    R.color.white));
        } else {
            sendPublicMsgReaded();
            mContactBtn.setChecked(false);
            mChat.setChecked(true);
            mContactBtn.setTextColor(getResources().getColor(
                    R.color.white));
            mChat.setTextColor(getResources().getColor(
                    R.color.contact_title_checked));
        }
    }

    /**
     * Called on the main thread by the event bus for each posted EventBusObject; types not listed
     * fall to default and are ignored.
     */
    public void onEventMainThread(EventBusObject obj) {
        switch (obj.getType()) {
            case EventBusType.ChatModeType.TYPE_CHAT_ON_PUBLIC:
            case EventBusType.ChatModeType.TYPE_CHAT_ON_PRIVATE:
                // A new public or private message raises the red point only while the contact page
                // is active.
                if(mPageIndex == PAGE_FIRST){
                    mChatRedPoint.setVisibility(View.VISIBLE);
                }
                break;
            case EventBusType.OnMasterChangedCallBack.TYPE_ON_MASTER_CHANGED_CALL_BACK:
                onEventMasterChanged();
                break;
            case EventBusType.OnChatMode.TYPE_ROOM_CHAT_PUBLIC:
                // Public chat was switched in the room; redrawing the icon also clears the pending
                // progress bar when on the chat page.
                chatEnablePublicImg(!RtSDKLive.getInstance().isEnablePublicChat());
                break;
            case EventBusType.OnContactListener.TYPE_NUM_PERSON_CONTACT:
                // String.valueOf turns the payload into text, so a null payload displays as
                // "null".
                mChatPersonNum.setText(String.valueOf(obj.getObj()));
                break;
            default:
                break;

        }
    }

    /**
     * After a host change, a user not logged in as host loses the toggle icon.
     */
    private void onEventMasterChanged() {
        if (!NetMettingApplication.getInstance().isHostLogin()) {
            mSpeechImg.setVisibility(View.GONE);
        }
    }

    private void sendPublicMsgReaded(){
        // Sends the read event only when the red point is hidden; the chat tab and page paths hide
        // it first, so switching to chat always sends it, while leaving with the point still
        // showing does not.
        boolean isHasNewMsg = mChatRedPoint.getVisibility() == View.VISIBLE;
        if(!isHasNewMsg){
            RtSDKLive.getInstance().sendEventBusMessage(
                    EventBusType.ChatModeType.TYPE_CHAT_ON_PUBLIC_READED, null, null);
        }
    }


    /**
     * 更换禁言／解禁图标
     *
     * @param flag true 无声图标/需解禁
     */
    private void chatEnablePublicImg(boolean flag) {
        // On the chat page this ends a pending toggle: the bar goes away, the icon returns in
        // place of the count, and showViewInvisible hides it again for non-hosts.
        if (mPageIndex == PAGE_SECOND) {
            mEnableChatBar.setVisibility(View.GONE);
            mSpeechImg.setVisibility(View.VISIBLE);
            mChatPersonNum.setVisibility(View.GONE);
            showViewInvisible();
        }

        // Callers pass the negation of isEnablePublicChat, so disabled public chat shows the muted
        // image and enabled chat shows the speaking one.
        if (flag) {
            mSpeechImg.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.make_no_speech));
        } else {
            mSpeechImg.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.make_speech));
        }
    }

    private void onClickSpeechImg() {
        mSpeechImg.setVisibility(View.GONE);
        mChatPersonNum.setVisibility(View.GONE);
        // The bar stands in for the icon until a TYPE_ROOM_CHAT_PUBLIC event makes
        // chatEnablePublicImg restore it.
        mEnableChatBar.setVisibility(View.VISIBLE);
        // 隐藏键盘
        GenseeUtils.hideSoftInputmethod(this);
        RtSdk mRtSdk = RtSDKLive.getInstance().getRtSDK();
        // Writes the opposite of the current state: enabled sends 0 to disable, disabled sends 1
        // to enable; the callbacks are empty, so the UI waits for the bus event.
        if (RtSDKLive.getInstance().isEnablePublicChat()) {
            mRtSdk.roomSetData("room.enable.public.chat",
                    0L, new OnTaskRet() {
                        @Override
                        public void onTaskRet(boolean success, int retCode, String retMsg) {

                        }
                    });
        } else {
            mRtSdk.roomSetData("room.enable.public.chat",
                    1L, new OnTaskRet() {
                        @Override
                        public void onTaskRet(boolean success, int retCode, String retMsg) {

                        }
                    });
        }
    }

    private void initChatBar() {
        // Posts to the UI thread so it can be called from any thread; it hides the bar and repeats
        // the chat-page visibility and icon logic.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEnableChatBar.setVisibility(View.GONE);
                if (mPageIndex == PAGE_SECOND) {//禁言/解禁图标显示／隐藏逻辑
                    mSpeechImg.setVisibility(View.VISIBLE);
                    mChatPersonNum.setVisibility(View.GONE);
                    showViewInvisible();
                }
                chatEnablePublicImg(!RtSDKLive.getInstance().isEnablePublicChat());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnback) {
            goBack();
        } else if (i == R.id.tv_contact) {
            GenseeUtils.hideSoftInputmethod(this);
            mSpeechImg.setVisibility(View.GONE);
            // 参与人
            mChatPersonNum.setVisibility(View.VISIBLE);
            // Set before moving the pager; if the page actually changes, onPageSelected then
            // repeats the same tab update.
            mPageIndex = PAGE_FIRST;
            mViewPager.setCurrentItem(PAGE_FIRST);
            setRadionButtonbg(true);
        } else if (i == R.id.tv_chat) {
            // Hiding the red point before setRadionButtonbg(false) makes sendPublicMsgReaded send
            // the read event.
            mChatRedPoint.setVisibility(View.GONE);
            mSpeechImg.setVisibility(View.VISIBLE);
            mChatPersonNum.setVisibility(View.GONE);
            showViewInvisible();
            mPageIndex = PAGE_SECOND;
            mViewPager.setCurrentItem(PAGE_SECOND);
            setRadionButtonbg(false);
        } else if (i == R.id.speech_img) {
            //判断权限：普通角色不允许设置禁言／解禁功能
            boolean isHasRight = NetMettingApplication.getInstance().isHostLogin() ||
                    RtSDKLive.getInstance().getRtSDK().getSelfUserInfo().IsPresentor();
            // A user who is neither host nor presenter gets no response at all.
            if (!isHasRight) {
                return;
            }
            // The toggle request goes out only when isNetEnableTips returns true.
            if(GenseeUtils.isNetEnableTips(this)){
                onClickSpeechImg();
            }
        }
    }

    /**
     * Serves fragments from the list by index; FragmentPagerAdapter calls getItem only when a
     * page's fragment has not yet been added to the fragment manager.
     */
    class CustomPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the activity's own list, so that list's order and size define the pages.
         */
        List<Fragment> mFragments;

        public CustomPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * 显示聊天界面禁言按钮逻辑：不是主持人时隐藏
     */
    private void showViewInvisible() {
        if (!NetMettingApplication.getInstance().isHostLogin()) {
            mSpeechImg.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through goBack on key down, and the event is still passed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        sendPublicMsgReaded();
        GenseeUtils.hideSoftInputmethod(this);
        finish();
        overridePendingTransition(R.anim.exit_bottom, R.anim.exit_top);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching the views of a
        // finishing activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Popped last, mirroring the push done first in onCreate.
        ActivityManager.getIns().pop(this);
    }

    private void onPageChangListener(int position) {
        // Reached from onPageSelected after a swipe or setCurrentItem; only the two page indices
        // are handled.
        switch (position) {
            case PAGE_FIRST:
                GenseeUtils.hideSoftInputmethod(this);
                mPageIndex = PAGE_FIRST;
                setRadionButtonbg(true);
                break;
            case PAGE_SECOND:
                mPageIndex = PAGE_SECOND;
                // Selecting chat also runs sendPublicMsgReaded through setRadionButtonbg(false),
                // after the red point is hidden as the chat tab does.
                mChatRedPoint.setVisibility(View.GONE);
                setRadionButtonbg(false);
                break;
        }
    }


    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            onPageChangListener(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the leftmost visible page. During a swipe from chat back to contacts it is
            // already 0, so the toolbar switches as the swipe starts. With two pages, 1 is
            // reported only when resting on chat.
            switch (position) {
                case PAGE_FIRST:
                    mSpeechImg.setVisibility(View.GONE);
                    mChatPersonNum.setVisibility(View.VISIBLE);
                    break;
                case PAGE_SECOND:
                    mSpeechImg.setVisibility(View.VISIBLE);
                    mChatPersonNum.setVisibility(View.GONE);
                    showViewInvisible();
                    // Any scroll that rests on chat hides the red point, even before
                    // onPageSelected runs.
                    mChatRedPoint.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
