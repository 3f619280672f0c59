/*
 * Checks on background threads whether the server wants a customized logo and, when the server
 * timestamp differs from the stored one, downloads and unpacks the logo file.
 * LogoCustomizedRequest reports back through customizedCallback. That callback either resets the
 * stored state or starts LogoFileCustomizedRequest, whose outcome arrives in MLogoZipInterface.
 * The stored timestamp and switch in SharePreferences are the shared state. customizedCallback and
 * both unzip outcomes post the same EventBus message so listeners reread that state.
 */
package com.cylatra.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.EventBusType;
import com.cylatra.request.LogoCustomizedRequest;
import com.cylatra.request.LogoFileCustomizedRequest;
import com.cylatra.utils.LogUtils;

/**
 * 描述：获取logo图片，将图片文件下载到本地<br>
 */

public class LogoService extends IntentService implements LogoCustomizedRequest.LogoCustomizedListener {
    private static final String TAG = "LogoService";
    private String netCustomize;
    /**
     * Kept so MLogoZipInterface can store the timestamp after the download finishes.
     * customizedCallback sets it before loadImage starts that thread, and this order is required.
     */
    private String netCustomizeTs;

    public LogoService() {
        super("LogoService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Only starts the request thread, so this returns before any callback arrives.
        request();
    }

    private void request() {
        Log("LogoService LogoCustomizedRequest request ...");

        LogoCustomizedRequest logoRequest = new LogoCustomizedRequest();
        logoRequest.setCustomizedListener(this);
        new Thread(logoRequest).start();
    }

    private void Log(String log) {
        LogUtils.i(TAG, log);
    }

    @Override
    public void customizedCallback(String netCustomize, String netCustomizeFid, String netCustomizeTs) {
        this.netCustomize = netCustomize;
        this.netCustomizeTs = netCustomizeTs;

        String lastTimeStamp = SharePreferences.getIns().getCustomizedLogoTimeStamp();
        if ("1".equals(netCustomize)) {// 需要定制logo

            // The stored timestamp is written only in onUnZipSuccess, so a match means an earlier
            // download completed. Any other value starts a new download, including the empty value
            // left after a failed or unfinished one.
            if (!lastTimeStamp.equals(netCustomizeTs)) {
                Log("customizedCallback start download image...");
                SharePreferences.getIns().putCustomizedTimeStamp("");// 先把时间戳清空
                SharePreferences.getIns().putCustomizedSwitch(false);// 会议前显示的logo处是默认logo

                loadImage(netCustomizeFid);
            }else {
                Log("has logo customized png image....");
            }

        } else {
            SharePreferences.getIns().putCustomizedTimeStamp("");
            SharePreferences.getIns().putCustomizedSwitch(false);
            Log("putCustomizedSwitch false, putCustomizedTimeStamp null");
        }
        // Posted at once on every branch, so listeners see the cleared or unchanged state now.
        // When a download starts, they get a second message from MLogoZipInterface.
        sendCustomizedLogoMsg();
    }

    /**
     * Errors and timeouts leave the stored timestamp and switch untouched and post no message.
     */
    @Override
    public void customizedErrorCallback() {

    }

    @Override
    public void customizedTimeOutCallback() {

    }

    private void loadImage(String netCustomizeFid) {

        LogoFileCustomizedRequest mLogoFileCustomizedRequest = new LogoFileCustomizedRequest(netCustomizeFid);
        mLogoFileCustomizedRequest.setLogoZipInterface(new MLogoZipInterface());
        new Thread(mLogoFileCustomizedRequest).start();

    }

    /**
     * Receives the result of downloading and unpacking the logo file. Success is the only place
     * the new timestamp and switch=true are stored; failure resets both.
     */
    public class MLogoZipInterface implements LogoFileCustomizedRequest.LogoZipInterface {

        @Override
        public void onUnZipSuccess() {
            SharePreferences.getIns().putCustomizedTimeStamp(netCustomizeTs);// 存储最新的时间戳
            SharePreferences.getIns().putCustomizedSwitch(true);
            Log("MLogoZipInterface onUnZipSuccess...");
            sendCustomizedLogoMsg();
        }

        @Override
        public void onUnZipFail() {
            SharePreferences.getIns().putCustomizedTimeStamp("");
            SharePreferences.getIns().putCustomizedSwitch(false);
            Log("MLogoZipInterface onUnZipFail...");
            sendCustomizedLogoMsg();
        }
    }

    private void sendCustomizedLogoMsg() {
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnCustomizedListener.TYPE_CUSTOMIZED_REQUEST_CALL_BACK, null, null);
    }
}
