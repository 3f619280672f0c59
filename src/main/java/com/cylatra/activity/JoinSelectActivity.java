package com.cylatra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.cylatra.app.ConfigApp;
import com.cylatra.app.SharePreferences;
import com.cylatra.holder.AppUpdateEvent;
import com.cylatra.holder.LogoCustomizedEvent;
import com.cylatra.utils.CheckPermission;
import com.cylatra.utils.GenseeUtils;
import com.cylatra.utils.ImageUtils;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.NotificationUtils;
import com.cylatra.utils.PermissionUtils;
import com.cylatra.utils.StringUtil;
import com.cylatra.utils.ToastUtils;
import com.cylatra.utils.UnZipUtils;
import com.cylatra.view.FeedbackDialogView;
import com.netmeetingsdk.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

 public class JoinSelectActivity extends Activity implements
        AppUpdateEvent.CheckListener, CheckPermission.CameraPermissionListener{

    /**
     * Opacity shared by both buttons. The GIF-finished message resets it to 0, and each animation
     * tick raises it by 0.01 up to a cap of 1.
     */
    private float mAlpha = 0.0f;

    private FrameLayout mSplashLayout;

    private PermissionUtils mPermission;

    /**
     * Both message types end in initBtn, which posts the next tick 10 ms later. The loop therefore
     * keeps running after the alpha reaches 1, until onDestroy removes the messages. It takes
     * about 100 ticks of 0.01, roughly one second, to go from 0 to full opacity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_GIF_FINISHED:
                    mAlpha = 0f;
                    initBtn();
                    break;

                case TYPE_BTN_ANIMATION:
                    mAlpha += 0.01f;
                    // The cap keeps float rounding or extra ticks from pushing the alpha past 1
                    // once the fade is done.
                    if(mAlpha>=1f){
                        mAlpha = 1.0f;
                    }
                    initBtn();
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Private message codes used only by mHandler; they only need to stay distinct from each
     * other.
     */
    private static final int TYPE_GIF_FINISHED = 0x11001;
    private static final int TYPE_BTN_ANIMATION = 0x11002;
    private static final String TAG = "JoinSelectActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task is only being
        // brought forward. This duplicate instance finishes at once, and the return skips setup
        // that would touch views never inflated.
        if((getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0) {
            finish();
            return;
        }
        setContentView(R.layout.join_select_layout);

        // Must follow setContentView because it looks up views. It also assigns mSplashLayout,
        // which onStart relies on when it calls initSplashLayout again.
        initSplashView();
        ConfigApp.setHeightStatusBar(ImageUtils.getStatusHeight(this));//获取状态栏的高度
        initCopyRight();
        initData();
        // mPermission is created before either permission path runs, because
        // onCameraPermissionFail and onRequestPermissionsResult both call into it.
        mPermission = new PermissionUtils(this, getString(R.string.net263_app_name));
        mPermission.requestPermission(PermissionUtils.PERMISSIONS, mPermission.REQUEST_CODE_PERMISSION);
        checkLowerMversionPermission();
    }

    private void initCopyRight() {
        TextView tvCopyRight = (TextView) findViewById(R.id.join_text_desc);
        tvCopyRight.setText(String.format(getString(R.string.copy_right_info), GenseeUtils.getCurrentYear()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runtime permission results are handed to the same PermissionUtils instance that made the
        // request.
        mPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void checkLowerMversionPermission() {
        // Runtime permissions exist only from Android M onward. On older systems the camera is
        // probed through CheckPermission instead, and a failure comes back through
        // onCameraPermissionFail.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            CheckPermission permission = new CheckPermission();
            permission.setCameraListener(this);
            permission.checkCameraPermission(this);
        }
    }

    @Override
    public void onCameraPermissionFail() {
        mPermission.permissionFail(1);
    }

    private void initData() {
        Intent intent = getIntent();
        // A launch with fromShortUrl set to true opens the watchword screen immediately and passes
        // the flag on, leaving this activity beneath it. A missing or false extra does nothing.
        if (intent.hasExtra("fromShortUrl")) {
            boolean fromShortUrl = intent.getBooleanExtra("fromShortUrl", false);
            if(fromShortUrl) {
                Intent i = new Intent(this,JoinWatchWordActivity.class);
                i.putExtra("fromShortUrl", true);
                startActivity(i);
                overridePendingTransition(R.anim.enter_right, R.anim.enter_left);

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initSplashView() {
        try {
             // If the GIF cannot be loaded, the error is only printed and the layout keeps its
             // default background; the rest of the setup still runs.
             GifDrawable gifFromResource = new GifDrawable(getResources(), R.drawable.login);
             View layout = findViewById(R.id.login_layout);
             layout.setBackgroundDrawable(gifFromResource);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The buttons are wired here, but their visibility and opacity are set only later by
        // initBtn once the fade starts.
        mJoinBtn = findViewById(R.id.join_text_btn);
        mJoinBtn.setOnClickListener(onClickListener);

        mInfoBtn = findViewById(R.id.info_btn);
        mInfoBtn.setOnClickListener(onClickListener);

        mSplashLayout = (FrameLayout) findViewById(R.id.splash_layout);
        initSplashLayout();

        // Being offline only triggers a warning toast; the splash and buttons continue as normal.
        if (!GenseeUtils.isNetEnable(this)) {
            ToastUtils.showWaringToast(getString(R.string.net_disconnect));
        }
        mHandler.sendEmptyMessageDelayed(TYPE_GIF_FINISHED, 800);
        updateAppInfo();
        showFeedBackDialogView();
    }

    private void showFeedBackDialogView() {
        // The flag is cleared inside the runnable, just before the dialog is created, so the
        // dialog appears once per set flag. Because the runnable runs on mHandler, leaving within
        // 500 ms cancels it.
        if (SharePreferences.getIns().getFeedBackCrashFlag()) {
            Log("on splashActivity showFeedBackDialogView..");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharePreferences.getIns().putFeedBackCrashFlag(false);
                    new FeedbackDialogView().createMsg(JoinSelectActivity.this);
                }
            }, 500);
        }
    }

    @Override
    protected void onStart() {
        // The logo is re-applied on every start, so a customization switch changed elsewhere shows
        // up when the user returns. This call runs before super.onStart.
        initSplashLayout();
        super.onStart();
    }

    private void initSplashLayout() {

        LogoCustomizedEvent.getInstance().checkLogoImage();
        // With the customization switch off, the built-in logo is chosen by language. With it on,
        // the image is decoded from the customized logo file path.
        if (!SharePreferences.getIns().getCustomizedSwitch()) {
            if (StringUtil.isChineseLanguage()) {
                mSplashLayout.setBackgroundResource(R.drawable.splash_logo);
            } else {
                mSplashLayout.setBackgroundResource(R.drawable.splash_logo_en);
            }

        } else {//has customized logo
            mSplashLayout.setBackgroundDrawable(
                new BitmapDrawable(getResources(),
                    BitmapFactory.decodeFile(UnZipUtils.getCustomizedLogoPath())));

        }
    }

    /**
     * Applies the current alpha to both buttons and schedules the next animation tick.
     */
    private void initBtn() {
        mJoinBtn.setAlpha(mAlpha);
        mJoinBtn.setVisibility(View.VISIBLE);

        mInfoBtn.setAlpha(mAlpha);
        mInfoBtn.setVisibility(View.VISIBLE);

        mHandler.sendEmptyMessageDelayed(TYPE_BTN_ANIMATION, 10);
    }

    private void updateAppInfo() {
        int versionCode = GenseeUtils.getVersionCode(this);
        String appVersionCode = SharePreferences.getIns().getAppVersionCode();
        // When the stored version code matches the installed one (for example, stored "12" and
        // current 12), the recorded new-app path is reset to an empty string.
        if (appVersionCode.equals(String.valueOf(versionCode))) {

            AppUpdateEvent.getInstance().addNewAppPath("");
        }

        // The result of checkUpdateApp comes back through checkInfo, because this activity
        // registers itself as the listener.
        if (ConfigApp.UPDATE_APP && GenseeUtils.isNetEnable(this)) {
            AppUpdateEvent event = AppUpdateEvent.getInstance();
            event.setCheckUpdateListener(this);
            event.checkUpdateApp();
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and runnable, which stops the fade loop and
        // any queued feedback dialog.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void checkInfo(boolean hasUpdateInfo, AppUpdateInfo updateInfo, AppUpdateInfoForInstall install) {
        // A negative result clears the new-app path. The flag is stored in both cases, and only a
        // positive result posts a notification that opens InfoActivity.
        if (!hasUpdateInfo) {
            AppUpdateEvent.getInstance().addNewAppPath("");
        }

        SharePreferences.getIns().putNewUpdateInfo(hasUpdateInfo);
        if (hasUpdateInfo) {
            NotificationUtils.pushMessageNotification(this,
                    getResources().getString(R.string.update_has_new_app_tips),
                    InfoActivity.class,
                    1);
        }
    }

    /**
     * Dispatches on the view id: join opens the watchword screen, and info opens InfoActivity,
     * both using the same slide transition.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.join_text_btn) {
                joinText();
            } else if (id == R.id.info_btn) {
                Intent intent = new Intent(JoinSelectActivity.this, InfoActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_right, R.anim.enter_left);
            }

        }
    };
    private View mJoinBtn;
    private View mInfoBtn;

    private void joinText() {
        Intent intent = new Intent(this, JoinWatchWordActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_right, R.anim.enter_left);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back sets result code 1 and finishes. The event is still passed to super afterward, so
        // default handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1);
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    private void Log(String msg) {
        LogUtils.i(TAG,msg);
    }
}
