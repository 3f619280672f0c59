package com.cylatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cylatra.app.SharePreferences;
import com.cylatra.service.UploadServices;
import com.cylatra.utils.GenseeUtils;
import com.cylatra.utils.LogUtils;
import com.netmeetingsdk.R;

/**
 * Collects a free-text problem report, shows its trimmed length as the user types, and on submit
 * hands the text to UploadServices before closing. The upload-consent check box is loaded from
 * SharePreferences and written back on submit, so the last choice carries over to the next visit.
 */
public class FeedbackProblemActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher {
    private EditText mContentEt; // 反馈编辑内容
    private TextView mCountNum; // 字数计数
    private CheckBox mCheckBox; // 上传同意勾选框
    private TextView mCommitTv; // 提交按钮
    private TextView mBoxDesc;  //勾选框描述文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_problem_activity);
        initView();
    }

    private void initView() {
        TextView btnback = (TextView) findViewById(R.id.btnback);
        mCommitTv = (TextView) findViewById(R.id.feed_back_commit);
        btnback.setOnClickListener(this);
        mCommitTv.setOnClickListener(this);
        mContentEt = (EditText) findViewById(R.id.content_insert);
        mContentEt.addTextChangedListener(this);
        mCountNum = (TextView) findViewById(R.id.feed_count);
        mCheckBox = (CheckBox) findViewById(R.id.check_box);
        mBoxDesc = (TextView) findViewById(R.id.check_box_desc);
        mBoxDesc.setOnClickListener(this);

        // Restores the consent saved at the last submit; setCountNum(0) then shows the counter for
        // the empty field.
        mCheckBox.setChecked(SharePreferences.getIns().getFeedBackAgreed());
        setCountNum(0);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnback) {
            hideSoftWareAndFinish();
        } else if (i == R.id.feed_back_commit) {
            commit();
        } else if (i == R.id.check_box_desc) {
            // The description text toggles the check box, so it acts as its label.
            mCheckBox.setChecked(!mCheckBox.isChecked());
        }
    }

    private void commit() {
        // Without network the report is not sent and the screen stays open.
        if(!GenseeUtils.isNetEnableTips(this)){
            return;
        }
        // Disabled at once so a second tap cannot start another upload while the screen closes.
        mCommitTv.setEnabled(false);
        // The message is trimmed before sending; an empty message is not blocked here.
        String msg = mContentEt.getText().toString().trim();
        // 隐藏键盘
        GenseeUtils.hideSoftInputmethod(this);
        // Consent is saved only on submit, so toggling it and then pressing back keeps the old
        // value.
        SharePreferences.getIns().putFeedBackAgreed(mCheckBox.isChecked());
        Intent intent = new Intent(FeedbackProblemActivity.this,
                UploadServices.class);
        // The text travels in the intent under the key "feedback_message".
        intent.putExtra("feedback_message", msg);
        startService(intent);

        hideSoftWareAndFinish();
        Log(TAG, "Feed back problem commit.. start services UploadServices..");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts characters after trimming, so "  ab " shows 2, matching the trimmed text that
        // commit sends.
        setCountNum(s.toString().trim().length());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void hideSoftWareAndFinish() {
        GenseeUtils.hideSoftInputmethod(this);
        finish();
    }

    private void setCountNum(int count) {
        // feedback_count_num is a format string filled in with the count.
        String format = String.format(getString(R.string.feedback_count_num), count);
        mCountNum.setText(format);
    }


    private void Log(String tag, String msg) {
        LogUtils.i(tag, msg);
    }
}
