/*
 * Builds the base server address from the saved domain and port, falling back to the configured
 * default address when either value is empty.
 */
package com.cylatra.app;

import android.text.TextUtils;

import com.cylatra.utils.LogUtils;

public class ConfigUrl {

    private static final String TAG = "ConfigUrl";

    /**
     * 获取基础地址（域名:端口），未配置时使用默认服务器地址
     */
    public static String getRequestUrl() {
        String domain = SharePreferences.getIns().getDomain_CylaTra();
        String port = SharePreferences.getIns().getPort_CylaTra();
        String url;
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(port)) {
            url = ConfigApp.ADDRESS_SERVER + ":" + ConfigApp.ADDRESS_SERVER_PORT;
        } else {
            if (domain.contains("https://")) {
                url = domain + ":" + port;
            } else {
                url = "https://" + domain + ":" + port;
            }
        }
        Log("getSortRequestUrl : " + url);
        return url;
    }


    private static void Log(String log) {
        LogUtils.i(TAG, log);
    }

}
