/*
 * Background thread that posts a quick-login JSON request over HTTPS and publishes the parsed
 * reply as a LoginRequestParam event. The constructor fixes the target URL, using either the URL
 * given or one built from the domain and port stored in SharePreferences. run sends the username
 * and password through RequestHttpsClient, and MServiceResponse maps the reply code to one of the
 * caller's success, timeout or error event codes. analyzeJson copies the known reply fields into
 * the param, decrypts two of them with the reply's own deskey, saves a few to SharePreferences,
 * and sends the event through RtSDKLive.
 */
package com.cylatra.service;

import android.content.Context;
import android.text.TextUtils;

import com.cylatra.app.ConfigApp;
import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.LoginRequestParam;
import com.cylatra.net.RequestHttpsClient;
import com.cylatra.net.ServiceResponse;
import com.cylatra.utils.DecryptUtils;
import com.cylatra.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHttpsRequest extends Thread {
    private static final String REQUEST_VERSION = "1.0.0";
    private Context mContext;
    private String mName;
    private String mPassword;
    /**
     * These are event codes chosen by the caller; the one matching the reply becomes the type of
     * the RtSDKLive event, so the receiver can tell success from failure.
     */
    private int mSuccessCode;
    private int mErrorCode;
    private int mTimeOutCode;
    private int mNoNetCode;
    private String Url;
    private static final String TAG = "LoginHttpsRequest";

    public LoginHttpsRequest(Context context, String name, String password,
                       int successCode, int errorCode, int timeOutCode, int noNetCode, String url) {
        this.mContext = context;
        this.mName = name;
        this.mPassword = password;
        this.mSuccessCode = successCode;
        this.mErrorCode = errorCode;
        this.mTimeOutCode = timeOutCode;
        this.mNoNetCode = noNetCode;
        // A null or empty url falls back to the stored server address; any other value is used
        // unchanged.
        if(TextUtils.isEmpty(url)) {
            getServerAddress();
        }else {
            Url = url;
        }
    }

    @Override
    public void run() {
        RequestHttpsClient httpsClient = new RequestHttpsClient();
        // The request is issued from whichever thread executes run, so start() is what moves it
        // off the caller's thread.
        httpsClient.request(Url, getLoginRequestJson(), new MServiceResponse());
    }

    private class MServiceResponse implements ServiceResponse {

        @Override
        public void onResponse(int responCode, String respon) {

            Log(TAG, "respon code : " + responCode);

            // SERVICE_SUCCESS, SERVICE_TIMEOUT and SERVICE_ERROR come from ServiceResponse. Only
            // success passes the body on, and a code matching no case sends no event.
            switch (responCode) {
                case SERVICE_SUCCESS:
                    analyzeJson(respon, mSuccessCode);
                    break;
                case SERVICE_TIMEOUT:
                    analyzeJson(null, mTimeOutCode);
                    break;
                case SERVICE_ERROR:
                    analyzeJson(null, mErrorCode);
                    break;
            }



        }

    }

    private void analyzeJson(String response, int type) {
        LoginRequestParam param = new LoginRequestParam();
        // Failures pass a null body, so parsing is skipped and the event carries an empty
        // LoginRequestParam. A JSONException stops parsing at that field but keeps the fields
        // already copied, and the event is still sent.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                // Each field is copied only when present and always as its string form, so numbers
                // arrive as text; absent keys leave the param's defaults.
                if (object.has("launcherCode")) {
                    param.setLauncherCode(object.get("launcherCode").toString());
                }
                if (object.has("deskey")) {

                    param.setDeskey(object.get("deskey").toString());
                }

                if (object.has("maxFps")) {
                    param.setMaxFps(object.get("maxFps").toString());
                }
                if (object.has("dropFrames")) {
                    param.setDropFrames(object.get("dropFrames")
                            .toString());
                }
                if (object.has("maxUploadNum")) {
                    param.setMaxUploadNum(object.get("maxUploadNum")
                            .toString());
                }
                if (object.has("pcode")) {
                    param.setPcode(object.get("pcode").toString());
                }
                if (object.has("maxOpenDocument")) {
                    param.setMaxOpenDocument(object.get("maxOpenDocument")
                            .toString());
                }
                if (object.has("netRoomNumber")) {
                    param.setNetRoomNumber(object.get("netRoomNumber")
                            .toString());
                }
                if (object.has("gPcode")) {
                    param.setgPcode(decrypt(object.get("gPcode").toString(), param));
                }
                if (object.has("maxVieoNumber")) {
                    param.setMaxVieoNumber(object.get("maxVieoNumber")
                            .toString());
                }
                if (object.has("bestVideoQuality")) {
                    param.setBestVideoQuality(object
                            .get("bestVideoQuality").toString());
                }
                if (object.has("token")) {
                    param.setToken(object.get("token").toString());
                }
                if (object.has("confName")) {
                    param.setConfName(object.get("confName").toString());
                }
                if (object.has("errorCode")) {
                    param.setErrorCode(object.get("errorCode").toString());
                }
                if (object.has("joinWebUrl")) {
                    param.setJoinWebUrl(object.get("joinWebUrl")
                            .toString());
                }
                if (object.has("hostName")) {
                    param.setHostName(object.get("hostName").toString());
                }
                if (object.has("hPcode")) {
                    param.sethPcode(decrypt(object.get("hPcode").toString(), param));
                }
                // meetingType, userSign and feedbackUrl are also written to SharePreferences, so
                // they stay available after this param object is gone.
                if (object.has("meetingType")) {
                    param.setMeetingType(object.get("meetingType")
                            .toString());
                    SharePreferences.getIns().putMeetingType(
                            object.get("meetingType").toString());
                }
                if (object.has("recordAuto")) {
                    param.setRecordAuto(object.get("recordAuto")
                            .toString());
                }
                if (object.has("userSign")) {
                    param.setUserSign(object.get("userSign")
                            .toString());
                    SharePreferences.getIns().putUserSign(object.get("userSign").toString());
                }
                if (object.has("feedbackUrl")) {// 日志上传
                    param.setFeedbackUrl(object.get("feedbackUrl")
                            .toString());
                    SharePreferences.getIns().putUploadLogUrl(
                            object.get("feedbackUrl").toString());
                }
                if (object.has("emailTempletId")) {
                    param.setEmailTempletId(object
                            .get("emailTempletId").toString());
                }
                if (object.has("telTempletId")) {
                    param.setTelTempletId(object.get("telTempletId")
                            .toString());
                }
                // feedbackFileUrl goes only to preferences and is never set on the param.
                if (object.has("feedbackFileUrl")) { //客户发送的msg保存路径
                    SharePreferences.getIns().putUploadMsgUrl(object.get("feedbackFileUrl")
                            .toString());
                }
                if (object.has("accessNumberUrl")) {
                    param.setAccessNumberUrl(object.get("accessNumberUrl")
                            .toString());
                }
                if (object.has("accessNumber")) {
                    param.setAccessNumber(object.get("accessNumber")
                            .toString());
                }

                // customerBridge alone is read with getInt, so a value that is neither an integer
                // nor a numeric string throws JSONException and ends parsing here.
                if (object.has("customerBridge")) {
                    param.setCustomerBridge(object.getInt("customerBridge"));
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sent whatever happened above, with the caller's code as the event type and null as the
        // middle argument.
        RtSDKLive.getInstance().sendEventBusMessage(type, null, param);
    }

    /**
     * Reads the key from param, so it depends on deskey being parsed before gPcode and hPcode in
     * analyzeJson; moving those checks above deskey would decrypt with whatever key param held
     * before.
     */
    private String decrypt(String decryptStr, LoginRequestParam param){
        String result = param.getDeskey();
        try {
            result = DecryptUtils.decrypt(decryptStr, param.getDeskey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 返回服务端地址
     */

    private void getServerAddress() {
        String serverIpString = SharePreferences.getIns()
                .getDomain_CylaTra();
        String serverPortString = SharePreferences.getIns()
                .getPort_CylaTra();
        // Both domain and port must be set; if either is missing, the ConfigApp server and port
        // are used instead.
        if (TextUtils.isEmpty(serverIpString)
                || TextUtils.isEmpty(serverPortString)) {
            Url = ConfigApp.ADDRESS_SERVER + ":"
                    + ConfigApp.ADDRESS_SERVER_PORT + "/rest/user/quickLoginNet";
        } else {
            if (serverIpString.contains("https://")) {
                Url = serverIpString + ":" + serverPortString
                        + "/rest/user/quickLoginNet";
            } else {
                Url = "https://" + serverIpString + ":" + serverPortString
                        + "/rest/user/quickLoginNet";
            }

        }
        Log(TAG, "getServerAddress Url : " + Url);
    }

    /**
     * 获取登录参数
     *
     * @return
     */
    private JSONObject getLoginRequestJson() {
        JSONObject loginRequestJson = new JSONObject();
        try {
            loginRequestJson.put("username", mName);
            loginRequestJson.put("pCode", mPassword);
            // clientType is a fixed 10 and version is REQUEST_VERSION; LoginRequest sends no
            // version field.
            loginRequestJson.put("clientType", 10);
            loginRequestJson.put("version", REQUEST_VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the username is logged, never the password.
        Log(TAG, "loginRequestJson username : " + mName);
        return loginRequestJson;
    }
    private void Log(String logTag, String logMsg) {
        LogUtils.i(logTag, logMsg);
    }
}
