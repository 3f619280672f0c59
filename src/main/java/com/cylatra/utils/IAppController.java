package com.cylatra.utils;

/**
 * app 重新启动的
 */
public interface IAppController {

    /**
     * 重启app
     */
    void restartApp();
}
