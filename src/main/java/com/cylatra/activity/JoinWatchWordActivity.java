/*
 * Collects a nickname and a password, saves them, and starts LoginLoadingActivityEx. The join
 * button acts as enabled only when both fields have content, shown by its clickability and text
 * color. That state is recomputed on every text change and when either clear icon is tapped.
 * onCreate wires the views and records the app version name, and every onStart refills both fields
 * from SharePreferences before applying any short-URL focus rule.
 */
package com.cylatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.common.RTSharedPref;
import com.cylatra.app.SharePreferences;
import com.cylatra.utils.GenseeUtils;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.ToastUtils;
import com.netmeetingsdk.R;

@SuppressWarnings("ConstantConditions")
public class JoinWatchWordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText mInputName;
    private EditText mInputPwd;
    private Button join;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(this).inflate(R.layout.join_watchword_layout, null);
        setContentView(view);

        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(R.string.quick);

        textView = (TextView) findViewById(R.id.btnback);
        textView.setOnClickListener(this);
        textView.setText(R.string.cancel);
        join = (Button) findViewById(R.id.join_btn);
        join.setOnClickListener(this);
        mInputName = (EditText) findViewById(R.id.join_input_name_edt);
        mInputName.addTextChangedListener(this);

        mInputPwd = (EditText) findViewById(R.id.join_input_pwd_edt);
        mInputPwd.addTextChangedListener(this);

        findViewById(R.id.join_input_name_clear_iv).setOnClickListener(this);
        findViewById(R.id.join_input_pass_clear_iv).setOnClickListener(this);

        String version = GenseeUtils.getVersionName(this);
        // The version name is written to RTSharedPref under the key "app.version".
        RTSharedPref.getIns().putString("app.version", version);

        initInputPwdListener();
    }

    private void initData() {
        Intent intent = getIntent();
        // Runs after initInputData in onStart. For short-URL launches it overrides that method's
        // focus choice, moving focus to the name field with the cursor at the end.
        if (intent.hasExtra("fromShortUrl")) {
            boolean isFromShortUrl = intent.getBooleanExtra("fromShortUrl", false);
            if(isFromShortUrl) {
                mInputName.setSelection(mInputName.length());
                mInputName.requestFocus();
            }
        }
    }

    /**
     * Restores the saved nickname and password. Focus goes to the password when a nickname is
     * saved and to the name otherwise. For example, saved nick "Ann" with an empty password puts
     * the cursor at the end of the password field.
     */
    private void initInputData() {
        String loginNickString = SharePreferences.getIns().getLoginNick();
        String loginPass = SharePreferences.getIns().getLoginPass();
        mInputName.setText(loginNickString);
        mInputPwd.setText(loginPass);
        if (!TextUtils.isEmpty(loginNickString)) {
            mInputPwd.requestFocus();
            mInputPwd.setSelection(mInputPwd.length());
        } else {
            mInputName.requestFocus();
            mInputName.setSelection(mInputName.length());
        }

        // This check can only enable the button. Disabling already happened through onTextChanged,
        // which fires when setText replaces the field contents.
        if (!TextUtils.isEmpty(mInputName.getText().toString()) &&
                !TextUtils.isEmpty(mInputPwd.getText().toString())) {
            join.setClickable(true);
            join.setTextColor(getResources().getColor(R.color.info_join_enable));
        }
    }

    @Override
    protected void onStart() {
        // Called on every start, so returning to this screen replaces whatever is in the fields
        // with the last saved values.
        initInputData();
        initData();
        super.onStart();
    }

    private void initInputPwdListener() {
        mInputPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override

            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The IME GO action joins only when the button is clickable. Returning false
                // otherwise lets the default editor handling proceed.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (join.isClickable()) {
                        join();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The soft keyboard is hidden before finishing so it does not remain over the previous
        // screen.
        if (id == R.id.btnback) {
            GenseeUtils.hideSoftInputmethod(this);
            finish();
        } else if (id == R.id.join_btn) {
            join();

        } else if (id == R.id.join_input_name_clear_iv) {
            // Clearing either field disables the button at once, because one field is now empty.
            mInputName.setText("");
            mInputName.requestFocus();
            join.setClickable(false);
            join.setTextColor(getResources().getColor(R.color.info_join_unable));
        } else if (id == R.id.join_input_pass_clear_iv) {
            mInputPwd.setText("");
            mInputPwd.requestFocus();
            join.setClickable(false);
            join.setTextColor(getResources().getColor(R.color.info_join_unable));
        }
    }

    private void join() {
        // Without a network connection, nothing is saved and no navigation happens.
        if (!GenseeUtils.isNetEnable(this)) {
            ToastUtils.showCommonToast(getString(R.string.login_no_net_tips));
            return;
        }

        // Both values are saved trimmed, so " Ann " is stored as "Ann".
        SharePreferences.getIns().putLoginNick(mInputName.getText().toString().trim());
        SharePreferences.getIns().putLoginPass(mInputPwd.getText().toString().trim());

        release();
        Log(TAG, "name : " + mInputName.getText().toString());

        // The all-mute flag is reset before each join starts the loading screen.
        SharePreferences.getIns().putAllMuteData(false);
        Intent intent = new Intent(this, LoginLoadingActivityEx.class);
        startActivity(intent);

        // This activity is not finished, so it remains on the back stack behind the loading
        // screen.
        overridePendingTransition(R.anim.login_enter, R.anim.login_out);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the name is trimmed in this check. A name of "   " keeps the button disabled, while
        // a password of "   " counts as filled.
        if (!TextUtils.isEmpty(mInputName.getText().toString().trim()) &&
                !TextUtils.isEmpty(mInputPwd.getText().toString())) {
            join.setClickable(true);
            join.setTextColor(getResources().getColor(R.color.info_join_enable));
        } else {
            join.setClickable(false);
            join.setTextColor(getResources().getColor(R.color.info_join_unable));
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    private void release() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void Log(String tag, String msg) {
        LogUtils.i(tag, msg);
    }
}
