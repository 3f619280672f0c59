/*
 * Reads and writes the device-wide brightness mode and level through Settings.System for a given
 * Context, and separately overrides the brightness of one Activity window. Reads fall back to a
 * default value when the setting cannot be read. Write failures are printed and swallowed, leaving
 * the setting unchanged.
 */
package com.cylatra.holder;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕亮度设置
 */
public class ScreenBrightnessManager {

    /**
     * setScreenBrightness casts this to Activity, so that method needs an Activity context.
     */
    private Context mContext;

    public ScreenBrightnessManager(Context context) {
        mContext = context;
    }

    /**
     * 自动模式
     */
    public int getAutoScreenMode() {
        return Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /**
     * 手动模式
     */
    public int getManualScreenMode() {
        return Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
    }

    /**
     * 获取屏幕模式
     */
    public int getScreenMode() {
        // Automatic mode is returned when the read fails.
        int screenMode = getAutoScreenMode();
        try {
            screenMode = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenMode;
    }


    /**
     * 获取亮度数值
     */
    public int getScreenBrightness() {
        // 100 is returned when the read fails.
        int brightness = 100;
        try {
            brightness = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return brightness;
    }

    /**
     * 设置屏幕模式
     */
    public void setScreenMode(int mode) {
        try {
            Settings.System.putInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存亮度设置状态
     *
     * @param brightness
     */
    public void saveScreenBrightness(int brightness) {
        try {
            // Changes the stored system-wide level, unlike setScreenBrightness, which affects only
            // this window.
            Settings.System.putInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    brightness);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前屏幕亮度值 0--255，并使之生效
     *
     * @param brightness
     */
    public void setScreenBrightness(int brightness) {
        // Throws ClassCastException when the context is not an Activity.
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Maps 0-255 onto the window's 0.0-1.0 scale, e.g. 128 -> about 0.502. Only this window is
        // affected. A negative value clears the window's override (BRIGHTNESS_OVERRIDE_NONE).
        float floatBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : (float) brightness / 255;
        params.screenBrightness = floatBrightness;
        // The edited params take effect only once they are set back on the window.
        window.setAttributes(params);
    }

}
