/*
 * Vibrates the device for the given milliseconds, printing and otherwise ignoring any exception,
 * such as one from a null service.
 */
package com.cylatra.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动工具类
 *
 */
public class ViberTools {
    public static void viber(Context context, long milliseconds) {
        try {
            Vibrator vib = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(milliseconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
