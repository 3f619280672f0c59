/*
 * Checks the customized logo once its switch in SharePreferences is on. When the logo file cannot
 * be decoded into a bitmap, it clears the stored timestamp, turns the switch off and logs the
 * reset.
 */
package com.cylatra.holder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cylatra.app.SharePreferences;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.UnZipUtils;

public class LogoCustomizedEvent {

    private static LogoCustomizedEvent instance = null;

    private final static String TAG = "LogoCustomizedEvent";


    private LogoCustomizedEvent() {

    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from creating two instances.
     */
    public static LogoCustomizedEvent getInstance() {
        if (instance == null) {
            synchronized (LogoCustomizedEvent.class) {
                if (instance == null) {
                    instance = new LogoCustomizedEvent();
                }
            }
        }
        return instance;
    }

    public void checkLogoImage() {
        if (SharePreferences.getIns().getCustomizedSwitch())
        {
            // BitmapFactory.decodeFile returns null both for a missing file and for one it cannot
            // decode, so either case resets the customization.
            Bitmap bitmap = BitmapFactory.decodeFile(UnZipUtils.getCustomizedLogoPath());
            if (null == bitmap) {
                SharePreferences.getIns().putCustomizedTimeStamp("");
                SharePreferences.getIns().putCustomizedSwitch(false);
                Log("logo image file not found or bitmap is null... and set timestamp null , set logo customized switch false...");
            }
        }
    }

    private void Log(String log) {
        LogUtils.i(TAG, log);
    }
}
