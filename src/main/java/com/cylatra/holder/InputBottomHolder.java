/*
 * Drives the chat input bar at the bottom of the chat screen: an edit box, a send button, an "only
 * me" toggle and a tip strip that hides itself after a delay. The selected tab (public or private)
 * decides which listener receives a sent message. initComp wires the views. A click then goes
 * through onClick and send() to send(text, rich), and from there to the listener. onChatMode and
 * onMessage enable or disable the box as chat rights change. The public draft is saved and
 * restored across tab switches and mute changes. OnResize tracks whether the keyboard is up, and
 * subclasses fill in the keyBoardShow and emotionPanel hooks.
 */
package com.cylatra.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.chat.gif.SpanResource;
import com.gensee.routine.UserInfo;
import com.gensee.view.ChatEditText;
import com.cylatra.activity.ChatFragment;
import com.cylatra.base.RtSDKLive;
import com.cylatra.holder.chat.impl.ChatImpl;
import com.cylatra.utils.GenseeUtils;
import com.cylatra.view.ResizeLayout;
import com.netmeetingsdk.R;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public abstract class InputBottomHolder extends BaseHolder implements ChatImpl.OnMsgBottomListener,
        View.OnFocusChangeListener, ResizeLayout.OnResizeListener
{
    /**
     * Receives the public tab's sends and each flip of the "only me" toggle made while the public
     * tab is selected.
     */
    public interface OnPublicChatBottomListener
    {
        /**
         * 发公聊消息
         * 
         * @param content
         *            文本消息
         * @param richText
         *            富文本消息
         */
        void sendPublicMsg(String content, String richText);

        /**
         * 查看点击了查看我
         * 
         * @param bTrue
         */
        void querySelfMsg(boolean bTrue);

    }

    /**
     * Receives sends made while the private tab is selected.
     */
    public interface OnPrivateChatBottomListener
    {

        /**
         * 发私聊消息
         * 
         * @param content
         *            文本消息
         * @param richText
         *            富文本消息
         */
        void sendPrivateMsg(String content, String richText);
    }

    /**
     * Values for keyBoardStatus, which OnResize uses to ignore repeated resize events in the same
     * direction.
     */
    protected static final int KEYBOARD_SHOW = 1;
    protected static final int KEYBOARD_HIDE = 0;
    /**
     * Delay in milliseconds before the tip strip hides again, so 3000 keeps a tip up for three
     * seconds after its last update.
     */
    private static final int BOTTOM_TIP_LENGTH = 3000;
    protected int keyBoardStatus = KEYBOARD_HIDE;
    public static final int SELECT_PUBLIC_INDEX = 0;
    public static final int SELECT_PRIVATE_INDEX = 1;
    /**
     * Selected tab, either SELECT_PUBLIC_INDEX (0) or SELECT_PRIVATE_INDEX (1); initComp starts it
     * on public.
     */
    private int nCurSelectIndex;
    protected ImageView ivSelectSelf;
    protected ChatEditText edtChat;
    protected TextView tvSend;
    protected LinearLayout lyChat;
    private LinearLayout lyBottomTop;
    private TextView tvChatTip;
    private InputMethodManager inputMethodManager;
    /**
     * Wall-clock time in milliseconds, set at construction and refreshed by each send that passes
     * send()'s checks.
     */
    private long chatPreTime = Calendar.getInstance().getTimeInMillis();
    // 消息提示
    private LinearLayout lyMsgBottom;
    private TextView tvMsgBottom;
    /**
     * Bit set of toggle states; the PUBLIC_CHAT_SELECT_SELF bit remembers the "only me" selection
     * so setCurSelectIndex can restore the icon when the public tab comes back.
     */
    private int nSelectSelfStatus = 0;
    private static final int PUBLIC_CHAT_SELECT_SELF = 0x01;
    /**
     * Public-tab draft, saved when leaving the public tab or when chat is disabled; showChatEdt
     * and chatEnable(true) put it back in the box.
     */
    private String sPublicContent = "";
    /**
     * Draft kept by qaEnable while questions are disabled.
     */
    private String sQaContent = "";

    private OnPublicChatBottomListener onPublicChatBottomListener;
    private OnPrivateChatBottomListener onPrivateChatBottomListener;

    public InputBottomHolder(View contentView, Object data)
    {
        super(contentView, data);
    }

    /**
     * Switching public to private saves the public draft and clears the box. Switching private to
     * public does not save anything; it restores the icon selection, and the public draft comes
     * back only through showChatEdt. Either switch closes the emotion panel.
     */
    public void setCurSelectIndex(int nCurSelectIndex)
    {
        // This reads the old index before it is overwritten, so the saved text belongs to the tab
        // being left.
        if (this.nCurSelectIndex == SELECT_PUBLIC_INDEX)
        {
            sPublicContent = edtChat.getText().toString();
        }

        this.nCurSelectIndex = nCurSelectIndex;
        switch (nCurSelectIndex)
        {
            case SELECT_PUBLIC_INDEX:
                ivSelectSelf.setVisibility(View.VISIBLE);
                // For example, a status of 0x01 gives a selected icon and 0 gives an unselected
                // one.
                ivSelectSelf.setSelected((nSelectSelfStatus & PUBLIC_CHAT_SELECT_SELF) == PUBLIC_CHAT_SELECT_SELF);
                emotionPanel(false);
                break;

            case SELECT_PRIVATE_INDEX:
                edtChat.setText("");
                emotionPanel(false);
                break;
        }
        // The root view is made visible whichever tab was chosen.
        show(true);
    }

    @Override
    public void show(boolean bTrue)
    {
        rootView.setVisibility(bTrue ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.chat_send_tv)
        {
            // Text made only of spaces counts as empty and shows a toast without sending.
            if (TextUtils.isEmpty(edtChat.getText().toString().trim()))
            {
                Toast.makeText(
                        getContext(),
                        getContext().getResources().getString(
                                R.string.chat_send_no_msg_tips), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // When the network check fails, the click does nothing more.
            if (!GenseeUtils.isNetEnableTips(getContext()))
            {
                return;
            }
            send();
        }
        else if (v.getId() == R.id.chat_select_self_iv)
        {
            querySelf();
        }
    }

    @Override
    protected void initData(Object data)
    {
    }

    @Override
    protected void initComp(Object data)
    {
        // Only a ResizeLayout root reports height changes; with any other root, OnResize is never
        // called and the keyboard state stays hidden.
        if (null != rootView && rootView instanceof ResizeLayout)
        {
            ((ResizeLayout) rootView).setOnResizeListener(this);
        }
        edtChat = (ChatEditText) findViewById(R.id.chat_content_edt);
        edtChat.setOnFocusChangeListener(this);
        UserInfo selfInfo = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo();
        // Hosts and presenters keep the box enabled. Other users follow the public-chat permission
        // and see the disabled hint when it is off. A null self user skips this step.
        if (selfInfo != null && !selfInfo.IsHost()
                && !selfInfo.IsPresentor())
        {
            edtChat.setEnabled(RtSDKLive.getInstance().isEnablePublicChat());
            if (!RtSDKLive.getInstance().isEnablePublicChat())
            {
                edtChat.setHint(R.string.chat_edit_disable_hint_text);
            }
        }
        edtChat.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
                // Keeps the send button in step with the text, so "  " leaves it disabled and " a"
                // enables it.
                tvSend.setEnabled(!TextUtils.isEmpty(s.toString().trim()));

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        tvChatTip = (TextView) findViewById(R.id.chat_tip_tv);
        lyChat = (LinearLayout) findViewById(R.id.chat_ly);
        tvSend = (TextView) findViewById(R.id.chat_send_tv);
        tvSend.setOnClickListener(this);
        // The button starts disabled until the first non-blank text is typed.
        tvSend.setEnabled(false);
        ivSelectSelf = (ImageView) findViewById(R.id.chat_select_self_iv);
        ivSelectSelf.setOnClickListener(this);
        lyMsgBottom = (LinearLayout) findViewById(R.id.msg_bottom_ly);
        tvMsgBottom = (TextView) findViewById(R.id.msg_bottom_tv);
        nCurSelectIndex = SELECT_PUBLIC_INDEX;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
    }

    /**
     * Chooses between three backgrounds. A disabled bar gets the disabled one. An enabled bar gets
     * the selected one while its tag is true, which OnResize sets when the keyboard is up, and the
     * plain enabled one otherwise.
     */
    private void chatLyBg()
    {
        if (lyChat.isEnabled())
        {
            if ((null != lyChat.getTag()) && ((Boolean) lyChat.getTag()))
            {
                lyChat.setBackgroundResource(R.drawable.chat_edt_select);
            }
            else
            {
                lyChat.setBackgroundResource(R.drawable.chat_edt_enable);
            }
        }
        else
        {
            lyChat.setBackgroundResource(R.drawable.chat_edt_unenable);
        }
    }

    public void hideKeyBoard()
    {
        // The input method service is fetched once, the first time it is needed, and reused after
        // that.
        if (null == inputMethodManager)
        {
            if (inputMethodManager == null)
            {
                inputMethodManager = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
            }
        }
        inputMethodManager.hideSoftInputFromWindow(edtChat.getWindowToken(), 0);
    }

    protected void showKeyBoard()
    {
        if (inputMethodManager == null)
        {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }

        // A new Timer fires the call after 100 ms on its own thread. toggleSoftInputFromWindow
        // switches the keyboard's state rather than forcing it open.
        Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                inputMethodManager.toggleSoftInputFromWindow(
                        edtChat.getWindowToken(), InputMethodManager.SHOW_IMPLICIT,
                        0);
            };
        }, 100);
    }

    /**
     * Clears the box, so unsent text is lost, and then closes the keyboard.
     */
    protected void hide()
    {
        edtChat.setText("");
        hideKeyBoard();
    }

    /**
     * The rich text must be non-empty and the session must not be reconnecting; otherwise a tip is
     * shown and nothing is sent. On success the box is cleared and, on the public tab, the saved
     * draft is reset so it cannot reappear later.
     */
    private void send()
    {
        // The empty check uses the rich form from ChatEditText, while onClick's check uses the
        // trimmed plain text.
        String sContent = edtChat.getRichText();
        if ("".equals(sContent))
        {
            showMsgBottom(getString(R.string.chat_content_null));
            return;
        }
        if (RtSDKLive.getInstance().isReconnecting())
        {
            showMsgBottom(getString(R.string.net_have_disconnect_tip));
            return;
        }

        long nCurrent = Calendar.getInstance().getTimeInMillis();

        String sText = edtChat.getChatText().toString();
        send(sText, sContent);
        edtChat.setText("");
        if (nCurSelectIndex == SELECT_PUBLIC_INDEX)
        {
            sPublicContent = "";
        }

        chatPreTime = nCurrent;

        UserInfo info = RtSDKLive.getInstance().getSelfUserInfo();
        // The own public line is shown here; an own private line comes back through
        // ChatImpl.onChatToPersion.
        if (nCurSelectIndex == SELECT_PUBLIC_INDEX)
        {
            ChatImpl.getInstance().onChatWithPublic(info , sText, sContent);
        }
    }

    /**
     * Flips the icon first, then acts on its new state. On the public tab, turning the toggle off
     * while the strip shows the chat_only_me text cancels the pending hide and removes the strip
     * at once. On the private tab, only the icon changes.
     */
    private void querySelf()
    {
        ivSelectSelf.setSelected(!ivSelectSelf.isSelected());
        switch (nCurSelectIndex)
        {
            case SELECT_PUBLIC_INDEX:
                // For example, a status of 0 with the icon now selected gives 0 | 1 = 1, and
                // deselecting gives 1 & ~1 = 0.
                nSelectSelfStatus = ivSelectSelf.isSelected() ? (nSelectSelfStatus | PUBLIC_CHAT_SELECT_SELF)
                        : (nSelectSelfStatus & (~PUBLIC_CHAT_SELECT_SELF));
                if (null != onPublicChatBottomListener)
                {
                    onPublicChatBottomListener.querySelfMsg(ivSelectSelf.isSelected());
                }
                if (!ivSelectSelf.isSelected()
                        && getString(R.string.chat_only_me).equals(
                                tvMsgBottom.getText()))
                {
                    if (null != msgBottomRunnable)
                    {
                        removeCallbacks(msgBottomRunnable);
                    }
                    lyMsgBottom.setVisibility(View.GONE);
                }
                break;

            case SELECT_PRIVATE_INDEX:
                break;

            default:
                break;
        }
    }


    protected void insertValue(String sValue)
    {
        edtChat.insertAvatar(sValue, 0);
    }

    /**
     * Sends to the listener for the selected tab. If that listener is not set, the message is
     * dropped without notice.
     */
    protected void send(String text, String rich)
    {
        switch (nCurSelectIndex)
        {
            case SELECT_PUBLIC_INDEX:
                if (null != onPublicChatBottomListener)
                {
                    onPublicChatBottomListener.sendPublicMsg(text, rich);
                }
                break;

            case SELECT_PRIVATE_INDEX:
                if (null != onPrivateChatBottomListener)
                {
                    onPrivateChatBottomListener.sendPrivateMsg(text, rich);
                }
                break;

            default:
                break;
        }
    }

    public void setOnPublicChatBottomListener(
            OnPublicChatBottomListener onPublicChatBottomListener)
    {
        this.onPublicChatBottomListener = onPublicChatBottomListener;
    }

    public void setOnPrivateChatBottomListener(
            OnPrivateChatBottomListener onPrivateChatBottomListener)
    {
        this.onPrivateChatBottomListener = onPrivateChatBottomListener;
    }

    /**
     * The work is posted so the views change through the holder's post queue. Mode 0 disables
     * chat, mode 1 enables it, and any other value changes nothing.
     */
    @Override
    public void onChatMode(final int nChatMode)
    {
        post(new Runnable()
        {

            @Override
            public void run()
            {
                if (nCurSelectIndex == SELECT_PUBLIC_INDEX || nCurSelectIndex == SELECT_PRIVATE_INDEX)
                {
                    if (nChatMode == 0)
                    {
                        chatEnable(false);
                    }
                    else if (nChatMode == 1)
                    {
                        chatEnable(true);
                    }
                }
            }
        });
    }

    @Override
    public void onMessage(int what, Object obj, Bundle data)
    {
        super.onMessage(what, obj, data);
        switch (what)
        {
            // 私聊对象提示
            case 40001:
                if (nCurSelectIndex != SELECT_PUBLIC_INDEX && nCurSelectIndex != SELECT_PRIVATE_INDEX)
                {
                    return;
                }
                if (null == obj)
                {
                    return;
                }
                UserInfo toUser = (UserInfo)obj;
                showMsgBottom(String.format(
                        getString(R.string.chat_bottom_private_tip),
                        toUser.getName()));
                break;

            // 公聊权限变化
            case ChatFragment.TYPE_ENABLE_PUBLIC_CHAT:
                UserInfo selfInfo = RtSDKLive.getInstance().getRtSDK().getSelfUserInfo();
                // Non-host, non-presenter users follow the permission, and muting also clears what
                // they had typed. The host check that follows runs afterwards, so a host always
                // ends with an enabled box and the normal hint.
                if (!selfInfo.IsHost() && !selfInfo.IsPresentor())
                {
                    edtChat.setEnabled(RtSDKLive.getInstance().isEnablePublicChat());
                    if (!RtSDKLive.getInstance().isEnablePublicChat())
                    {
                        edtChat.setHint(R.string.chat_edit_disable_hint_text);
                        edtChat.setText(""); // 禁言时下清空edtChat
                    }
                    else
                    {
                        edtChat.setHint(R.string.chat_edit_hint_text);
                    }
                }

                if(RtSDKLive.getInstance().getRtSDK().getSelfUserInfo().IsHost())
                {
                    edtChat.setHint(R.string.chat_edit_hint_text);
                    edtChat.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 私聊
     * 
     * @param toUser
     */
    @Override
    public void onPrivateMsg(UserInfo toUser)
    {
        if (null == toUser)
        {
            return;
        }
        removeMessages(40001);
        sendMessage(40001, toUser);
    }

    public void onlyMeMsg(String msg)
    {
        showMsgBottom(msg);
    }

    /**
     * Hides the tip strip; showMsgBottom posts it and querySelf can cancel it.
     */
    private Runnable msgBottomRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            lyMsgBottom.setVisibility(View.GONE);
        }
    };

    /**
     * Each call replaces the text and restarts the timer. For example, tips shown one second apart
     * stay up until three seconds after the second one.
     */
    private void showMsgBottom(String msg)
    {

        if (lyMsgBottom.getVisibility() != View.VISIBLE)
        {
            lyMsgBottom.setVisibility(View.VISIBLE);
        }

        tvMsgBottom.setText(msg);
        if (null != msgBottomRunnable)
        {
            removeCallbacks(msgBottomRunnable);
            postDelayed(msgBottomRunnable, BOTTOM_TIP_LENGTH);
        }
    }

    /**
     * Puts the saved public draft back into the box after converting it through
     * SpanResource.convetToSpan.
     */
    public void showChatEdt()
    {
        edtChat.setText(SpanResource.convetToSpan(sPublicContent, getContext()));
    }

    /**
     * Enabled: restores the public draft and puts the cursor at its end. Disabled: saves the public
     * draft, hides the box, shows the disabled tip, and closes the emotion panel and keyboard.
     */
    private void chatEnable(boolean bTrue)
    {
        edtChat.setVisibility(bTrue ? View.VISIBLE : View.GONE);
        tvSend.setEnabled(bTrue);
        lyChat.setEnabled(bTrue);
        tvChatTip.setVisibility(bTrue ? View.GONE : View.VISIBLE);
        chatLyBg();
        if (bTrue)
        {
            if (nCurSelectIndex == SELECT_PUBLIC_INDEX)
            {
                edtChat.setText(SpanResource.convetToSpan(sPublicContent, getContext()));
                edtChat.setSelection(edtChat.getText().length());
            }
        }
        else
        {
            if (nCurSelectIndex == SELECT_PUBLIC_INDEX)
            {
                sPublicContent = edtChat.getText().toString();
            }
            tvChatTip.setText(R.string.chat_unenable);
            emotionPanel(false);
            hideKeyBoard();
        }
    }

    /**
     * Same as chatEnable, but it saves and restores sQaContent and does not touch the emotion
     * panel.
     */
    public void qaEnable(boolean bTrue)
    {
        edtChat.setVisibility(bTrue ? View.VISIBLE : View.GONE);
        tvSend.setEnabled(bTrue);
        lyChat.setEnabled(bTrue);
        tvChatTip.setVisibility(bTrue ? View.GONE : View.VISIBLE);
        chatLyBg();
        if (bTrue)
        {
            edtChat.setText(sQaContent);
            edtChat.setSelection(edtChat.getText().length());
        }
        else
        {
            sQaContent = edtChat.getText().toString();
            tvChatTip.setText(R.string.qa_unenable);
            hideKeyBoard();
        }
    }

    
    /**
     * A smaller height is taken as the keyboard opening, and a larger or equal height as it
     * closing. For example, going from 1200 to 800 marks it shown. The tag set here is what
     * chatLyBg reads to pick the selected background.
     */
    @Override
    public void OnResize(int h, int oldh)
    {
        if (h < oldh)
        {
            if (keyBoardStatus == KEYBOARD_SHOW)
            {
                return;
            }
            keyBoardStatus = KEYBOARD_SHOW;

            lyChat.setTag(true);
            chatLyBg();
            keyBoardShow(true);
        }
        else
        {
            if (keyBoardStatus == KEYBOARD_HIDE)
            {
                return;
            }

            keyBoardStatus = KEYBOARD_HIDE;
            lyChat.setTag(false);
            chatLyBg();
            keyBoardShow(false);
        }

    }

    /**
     * Hook called with the new keyboard state after each change OnResize detects; it does nothing
     * here.
     */
    protected void keyBoardShow(boolean bTrue)
    {
    }

    /**
     * Hook for opening or closing the emotion panel; tab switches and chatEnable(false) call it
     * with false.
     */
    protected void emotionPanel(boolean bTrue)
    {
    }
}
