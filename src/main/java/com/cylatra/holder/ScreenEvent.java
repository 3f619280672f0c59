package com.cylatra.holder;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * 屏幕亮度状态控制
 */
public class ScreenEvent {
    private static final ScreenEvent event = new ScreenEvent();
    /**
     * Bound to the Context of the latest getInstance call.
     */
    private static ScreenBrightnessManager mScreenManager;
    private int mOldScreenMode = -1;
    private int mOldScreenBrightness = -1;

    private ScreenEvent() {
    }

    public static ScreenEvent getInstance(Context context) {
        mScreenManager = new ScreenBrightnessManager(context);
        return event;
    }

    /**
     * 设置手动模式、亮度调节到最低
     */
    public void setScreenNearParam() {
        // Only the first dim since the last reset saves the values, so a repeated near event
        // does not save the dimmed ones.
        if (mOldScreenMode == -1) {
            mOldScreenMode = mScreenManager.getScreenMode();
            mOldScreenBrightness = mScreenManager.getScreenBrightness();
        }
        Log.i("Test", "mode : " + mOldScreenMode + "   brightness : " + mOldScreenBrightness);
        mScreenManager.setScreenMode(
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

        mScreenManager.saveScreenBrightness(
                0);

        mScreenManager.setScreenBrightness(
                0);
    }


    /**
     * 还原模式
     */
    public void resetScreenBrightnessParam() {
        // Restores only after setScreenNearParam() has captured values. They are cleared
        // afterwards, so a repeated call restores nothing and the next dim saves afresh.
        if (mOldScreenMode == -1 || mOldScreenBrightness == -1) return;

        mScreenManager.saveScreenBrightness(
                mOldScreenBrightness);

        // -1 clears the window's override, so automatic brightness applies to it again.
        mScreenManager.setScreenBrightness(
                mOldScreenMode == mScreenManager.getAutoScreenMode() ? -1 : mOldScreenBrightness);

        mScreenManager.setScreenMode(
                mOldScreenMode);
        mOldScreenMode = -1;
    }

}
