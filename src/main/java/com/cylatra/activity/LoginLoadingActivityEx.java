/*
 * Shows a loading screen while it logs into a meeting with the nickname and password held in
 * SharePreferences, then either opens the video screen or shows a warning and closes. onCreate
 * runs initData, which can take a meeting name and password from the launching Intent and store
 * them, then fromBrowsData; only if both return true does it set the layout, start
 * LoginHttpsRequest and set up the views. The request's result comes back as an EventBus event to
 * onEventMainThread. On success, dealWithSuccessResponse configures the RtSdk's ExtraInitParam and
 * the stored video size before starting VideoFragmentActivity. The EventBus registration made at
 * the start of onCreate is released in onDestroy.
 */
package com.cylatra.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.gensee.common.RTSharedPref;
import com.gensee.routine.ExtraInitParam;
import com.gensee.utils.GenseeLog;
import com.cylatra.app.NetMettingApplication;
import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.EventBusObject;
import com.cylatra.entity.EventBusType;
import com.cylatra.entity.LoginRequestParam;
import com.cylatra.holder.FromBrowsEvent;
import com.cylatra.pojo.VideoResolution;
import com.cylatra.service.LoginHttpsRequest;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.StringUtil;
import com.cylatra.utils.ToastUtils;
import com.netmeetingsdk.R;

import de.greenrobot.event.EventBus;

/** 登陆加载等待界面 */
@SuppressLint("HandlerLeak")
public class LoginLoadingActivityEx extends BaseActivity implements View.OnClickListener {
	/**
	 * Filled only by a successful login response, in dealWithSuccessResponse.
	 */
	private LoginRequestParam mParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this must
		// stay ahead of the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registration comes before the checks below, so it is already in place when onCreate
		// returns early, and onDestroy can always unregister it.
		EventBus.getDefault().register(this);
		// On false, onCreate stops here: no layout is set and no login request is sent.
		if (!initData()) {
			return;
		}
		if (!fromBrowsData()) {
			return;
		}
		// The layout must be set before initView, whose findViewById calls would otherwise return
		// null.
		setContentView(R.layout.login_loading_activity);
		loginRequest();
		
		initView();
		Log(TAG, "LoginLoadingActivity onCreate...");
	}

    private boolean fromBrowsData() {
        FromBrowsEvent event = new FromBrowsEvent();
        return event.fromBrowsIntentData(this, getIntent());
    }
	
	private void loginRequest() {
		// Sends the nickname and password stored by initData or an earlier session. The event type
		// codes passed here are the ones posted back; the success, error and timeout codes are
		// matched in onEventMainThread.
		LoginHttpsRequest loginHttpsRequest = new LoginHttpsRequest(this,
				SharePreferences.getIns().getLoginNick(),SharePreferences.getIns().getLoginPass(), EventBusType.LoginNetState.TYPE_REQUEST_LOG_IN_SUCCESS,
				EventBusType.LoginNetState.TYPE_REQUEST_LOG_IN_ERROR, EventBusType.LoginNetState.TYPE_REQUEST_LOG_IN_TIMEOUT,
				EventBusType.LoginNetState.TYPE_REQUEST_LOG_IN_NO_NET, null);
		loginHttpsRequest.start();
	}

	private void initView() {
		findViewById(R.id.quitbtn).setOnClickListener(this);
		ImageView mLoginImg = (ImageView) findViewById(R.id.login_log);
		// The logo is shown only when the customized switch is off and the SDK UI is not in
		// framework mode, with a Chinese or English drawable chosen by the device language.
		if (!SharePreferences.getIns().getCustomizedSwitch()
				&& !NetMettingApplication.getInstance().getSdkUIController().isFrameWork()) {
			mLoginImg.setVisibility(View.VISIBLE);
			if (StringUtil.isChineseLanguage()) {
				mLoginImg.setImageResource(R.drawable.login_logo);
			} else {
				mLoginImg.setImageResource(R.drawable.login_logo_en);
			}
		} else {
			mLoginImg.setVisibility(View.GONE);
		}
	}

	private boolean initData() {
		// Clears the application's broadcasting flag before any login attempt.
		NetMettingApplication.getInstance().setMeetingBroadcasting(false);
		LogUtils.initLog(this);
		Intent intent = getIntent();
		// Meeting extras are used only when both keys are present; without them this returns true
		// and the stored credentials are used unchanged.
		if (intent != null && intent.hasExtra("meetingName")
				&& intent.hasExtra("meetingPwd")) {
			String meetingName = intent.getStringExtra("meetingName");
			String meetingPwd = intent.getStringExtra("meetingPwd");
			LogUtils.i(TAG, "initData meetingName : " + meetingName);
			// An empty name or password ends the screen with result code 11001, returned to the
			// caller.
			if (TextUtils.isEmpty(meetingName) || TextUtils.isEmpty(meetingPwd)) {
				setResult(11001);
				finish();
				return false;
			}
			// Long values are cut rather than rejected, e.g. a 40-character name keeps its first
			// 30 characters and a 20-character password keeps its first 15.
			if (!TextUtils.isEmpty(meetingName) && meetingName.length() > 30) {
				meetingName = meetingName.substring(0, 30);
			}
			if (!TextUtils.isEmpty(meetingPwd) && meetingPwd.length() > 15) {
				meetingPwd = meetingPwd.substring(0, 15);
			}
			// 校验当前会议状态，通过后保存登录信息
            if (FromBrowsEvent.checkCurrentStatus(this, meetingPwd, "-1", meetingName)) {
                // Credentials are saved only after checkCurrentStatus passes, and loginRequest
                // later reads them back from SharePreferences.
                SharePreferences.getIns().putLoginNick(meetingName);
                SharePreferences.getIns().putLoginPass(meetingPwd);
                return true;
            }
            return false;
		}
		return true;
	}

	/**
	 * greenrobot EventBus delivers events to methods with this name on the main thread, so the UI
	 * calls below are allowed here.
	 */
	public void onEventMainThread(EventBusObject obj) {
		switch (obj.getType()) {
		case EventBusType.LoginNetState.TYPE_REQUEST_LOG_IN_SUCCESS:
			dealWithSuccessResponse(obj);
			break;
		// Error and timeout both show the same network message and then close the screen through
		// showMsgDialog.
		case EventBusType.LoginNetState.TYPE_REQUEST_LOG_IN_ERROR:
			showMsgDialog(getResourceString(R.string.net_connect_error));
			break;
		case EventBusType.LoginNetState.TYPE_REQUEST_LOG_IN_TIMEOUT:
			showMsgDialog(getResourceString(R.string.net_connect_error));
			break;
		case EventBusType.OnRequestShortUrl.TYPE_SHORT_URL_NO_NAME:
            finish();
            // CLEAR_TASK together with NEW_TASK starts JoinSelectActivity as the root of a fresh
            // task, so no older screens remain under it.
            Intent intent = new Intent(this, JoinSelectActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fromShortUrl", true);
            startActivity(intent);
            break;
		}
	}

	/** 登陆成功返回 */
	private void dealWithSuccessResponse(EventBusObject obj) {
		mParam = (LoginRequestParam)obj.getObj();
		// An error code of "0" means success; any other code is turned into a message by the
		// response object itself.
		if(!"0".equals(mParam.getErrorCode())){
			showMsgDialog(mParam.getErrorCodeMsg(mParam.getErrorCode()));
		}else{
			// 验证 LAUNCHER
			if(TextUtils.isEmpty(mParam.getLauncherCode())){
				showMsgDialog(getResourceString(R.string.login_error_code_password_invalid));
			}else{
				RtSDKLive mRtSDKLive = RtSDKLive.getInstance();
				ExtraInitParam extraInitParam = new ExtraInitParam();
				extraInitParam.setAutoRecordOnServer( "0".equals(mParam.getRecordAuto()));// 是否自动录制
				extraInitParam.setEnablePhoneSupport("1".equals(mParam.getMeetingType()));// 是否支持电话接入
				// maxOpenDocument and maxFps must be decimal integer strings for Integer.parseInt.
				extraInitParam.setFileshareMaxFileQuantity(Integer.parseInt(mParam.getMaxOpenDocument()));// 能同时打开的最大文件个数
				extraInitParam.setFileshareMaxSizePerFile(10);// 每个共享文件的最大大小
				extraInitParam.setVideoAutoFps("0".equals(mParam.getDropFrames()));// 是否自动调整帧率
				extraInitParam.setVideoMaxFps(Integer.parseInt(mParam.getMaxFps()));// 最大可转发的 fps，0 表示完全根据采集的 fps 进行转发
				extraInitParam.setVideoMaxHeight(mParam.getVideoMaxHeight(mParam.getBestVideoQuality()));// 最大可采集的视频高度
				extraInitParam.setVideoMaxWidth(mParam.getVideoMaxWidth(mParam.getBestVideoQuality()));// 最大可采集的视频宽度
				// The extra parameters are set on the SDK before VideoFragmentActivity starts.
				mRtSDKLive.getRtSDK().setExtraInitParam(extraInitParam);
				setVideoQuality(mParam.getBestVideoQuality());
				Intent intent = new Intent(this, VideoFragmentActivity.class);
				intent.putExtra("SESSION_TITLE", mParam.getConfName());
				intent.putExtra("SESSION_PASSWORD", mParam.getgPcode());
				intent.putExtra("SESSION_URL", mParam.getJoinWebUrl());
				intent.putExtra("SESSION_LAUCHER_CODE", mParam.getLauncherCode());
				intent.putExtra("SESSION_ACESS_NUMBER", mParam.getAccessNumber());
				intent.putExtra("SESSION_ACESS_NUMBER_URL", mParam.getAccessNumberUrl());
				startActivity(intent);
				// finish after startActivity removes this loading screen from the back stack.
				overridePendingTransition(R.anim.enter_right, R.anim.enter_left);
				finish();
			}
		}
	}
	
	/**
	 * Parses the best quality, falling back to 20 when parsing fails. It stores that value and
	 * lowers the selected quality if it is higher, e.g. best 20 with selection 30 makes the
	 * selection 20. It then maps the selection to a capture size: the RESOLUTION_60 key gives
	 * 1280x720, the RESOLUTION_40 key gives 640x480, and any other value gives 320x240.
	 */
	private void setVideoQuality(String bestVideoQuality){
        int nBestVideoQuality = 20;
        try{
            nBestVideoQuality = Integer.parseInt(bestVideoQuality);
        }catch (Exception e){
            GenseeLog.d(e.getMessage());
        }
        SharePreferences.getIns().putVideoBestQuality(nBestVideoQuality);
		// 视频最佳质量低于所选质量时，将所选质量降为最佳质量
		int nSelectVideoQuality = SharePreferences.getIns().getVideoSelectQuality();
		if (nBestVideoQuality < nSelectVideoQuality) {
			SharePreferences.getIns().setVideoSelectQuality(nBestVideoQuality);
		}
		int videoW = 320;
		int videoH = 240;

		int selelctVideoQuality = SharePreferences.getIns().getVideoSelectQuality();
		if (selelctVideoQuality == VideoResolution.RESOLUTION_60.getKey()) {
			videoW = 1280;
			videoH = 720;
		} else if (selelctVideoQuality == VideoResolution.RESOLUTION_40
				.getKey()) {
			videoW = 640;
			videoH = 480;
		}
		// The chosen size is written to the SDK's RTSharedPref under these keys.
		RTSharedPref.getIns().putInt("save.video.width", videoW);
		RTSharedPref.getIns().putInt("save.video.height", videoH);
	}

	/** 提示消息并关闭界面 */
	private void showMsgDialog(String msg) {
		// The close is delayed by 500 ms through mHandler, so the warning toast appears before the
		// screen goes away.
		ToastUtils.showWaringToast(msg, 3000);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 500);
	}

	private String getResourceString(int res) {
		return getResources().getString(res);
	}

	/**
	 * Unregistering stops event delivery to an activity that is being destroyed.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	public void onClick(View v) {
		if (v.getId() == R.id.quitbtn) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private void Log(String tag, String msg) {
		LogUtils.i(tag, msg);
	}

}
