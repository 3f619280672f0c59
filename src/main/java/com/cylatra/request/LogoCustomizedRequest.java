/*
 * Fetches the logo customization settings. run builds the endpoint URL, posts the user sign and a
 * fixed version as JSON through RequestHttpsClient, and RequestCallBack routes the result.
 * analyzeJson parses a successful reply and passes the three customization fields to the listener
 * only when errorCode reads "0". Timeouts and server errors go to the matching listener methods.
 * The listener is optional, since every call to it is null-checked.
 */
package com.cylatra.request;

import com.cylatra.app.ConfigUrl;
import com.cylatra.app.SharePreferences;
import com.cylatra.net.RequestHttpsClient;
import com.cylatra.net.ServiceResponse;
import com.cylatra.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * logo自定义文件请求，包括获取自定义File时间戳、自定义File标志
 */

public class LogoCustomizedRequest implements Runnable{

    private static final String TAG = "LogoCustomizedRequest";

    private String mUrl;

    /**
     * Optional; if it is left null, every result is dropped without notice.
     */
    private LogoCustomizedListener mListener;

    @Override
    public void run() {
        // Must come before request, which reads mUrl.
        getLogoRequestUrl();
        request();
    }

    public void setCustomizedListener(LogoCustomizedListener mListener) {
        this.mListener = mListener;
    }

    private void request() {
        RequestHttpsClient client = new RequestHttpsClient();

        client.request(mUrl, prepareJson(), new RequestCallBack());
    }

    public interface LogoCustomizedListener {

        void customizedCallback(String netCustomize, String netCustomizeFid, String netCustomizeTs);

        void customizedTimeOutCallback();

        void customizedErrorCallback();

    }

    public class RequestCallBack implements ServiceResponse {

        @Override
        public void onResponse(int responCode, String respon) {
            Log("LogoService responCode : " + responCode + " respon : " + respon);
            switch (responCode) {
                case SERVICE_SUCCESS:

                    // SERVICE_SUCCESS only means the transport worked. If errorCode is missing or
                    // not "0", no listener method is called at all; malformed JSON gives the error
                    // callback.
                    analyzeJson(respon);

                    break;
                case SERVICE_TIMEOUT:

                    if(mListener != null) mListener.customizedTimeOutCallback();

                    break;
                case SERVICE_ERROR:

                    if(mListener != null) mListener.customizedErrorCallback();

                    break;
                // Codes other than the three known ones are ignored without notifying the
                // listener.
                default:
                    break;
            }
        }
    }

    private void analyzeJson(String response) {
        try {

            JSONObject obj = new JSONObject(response);
            if (obj.has("errorCode")) {
                // Taking the value's toString accepts both a number and a string, so
                // {"errorCode":0} and {"errorCode":"0"} both match below.
                String errorCode = obj.get("errorCode").toString();
                if ("0".equals(errorCode)) {

                    // Absent fields are passed on as empty strings; for example, a reply with only
                    // errorCode 0 yields three empty strings.
                    String netCustomize = "";
                    if (obj.has("netCustomize")) {
                        netCustomize = obj.get("netCustomize").toString();
                    }
                    String netCustomizeFid = "";
                    if (obj.has("netCustomizeFid")) {
                        netCustomizeFid = obj.get("netCustomizeFid").toString();
                    }
                    String netCustomizeTs = "";
                    if (obj.has("netCustomizeTs")) {
                        netCustomizeTs = obj.get("netCustomizeTs").toString();
                    }

                    if(mListener != null) mListener.customizedCallback(netCustomize, netCustomizeFid, netCustomizeTs);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if(mListener != null) mListener.customizedErrorCallback();
        }
    }

    private void getLogoRequestUrl() {
        // ConfigUrl supplies the base address and the fixed path is appended directly, so a base
        // without a trailing slash gives base/rest/user/getCustomerConfig.
        mUrl = ConfigUrl.getRequestUrl() + "/rest/user/getCustomerConfig";
        Log("getLogoRequestUrl url : " + mUrl);
    }

    private JSONObject prepareJson() {

        JSONObject obj = new JSONObject();
        // If a put fails, the exception is only logged and the object is sent with whatever was
        // added before it.
        try {
            obj.put("userSign", SharePreferences.getIns().getUserSign());
            //版本号
            obj.put("isVersion", "1.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log("prepareJson : " + obj.toString());

        return obj;
    }

    private void Log(String log) {
        LogUtils.i(TAG, log);
    }
}
