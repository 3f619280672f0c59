/*
 * Shows styled header toasts and keeps a standard Toast on screen for a chosen time. The common
 * and warning variants each build a new HeaderToast and pass it an icon, background color, text
 * color, message and duration, using -1 when no duration is given. showCustomToast keeps a Toast
 * visible longer than one show by re-showing it on a timer until a second timer cancels
 * everything.
 */
package com.cylatra.utils;

import android.widget.Toast;

import com.cylatra.view.HeaderToast;
import com.netmeetingsdk.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtils {
    /**
     * 三秒的Toast.*
     */
    public static final int DURATION_THREE_TOAST = 3000;

    /**
     * 自定义Toast
     * @param info
     */
    public static void showCommonToast(String info) {
        HeaderToast toast = new HeaderToast();
        toast.show(R.drawable.toast_common, R.color.header_toast_common_info_bg, R.color.header_toast_common_tv_color,info, -1);
    }


    /**
     *  自定义toast界面
     * @param info 提醒内容
     * @param continueMillis 提示持续时间（毫秒)
     */
    public static void showCommonToast(String info, int continueMillis) {
        // continueMillis is handed straight to HeaderToast along with the common style resources.
        HeaderToast toast = new HeaderToast();
        toast.show(R.drawable.toast_common, R.color.header_toast_common_info_bg, R.color.header_toast_common_tv_color,info, continueMillis);
    }



    /**
     * 警告提示
     * @param info 提示内容
     */
    public static void showWaringToast(String info) {
        // Same as the common toast but with the warning icon and colors.
        HeaderToast toast = new HeaderToast();
        toast.show(R.drawable.toast_waring, R.color.header_toast_waring_info_bg, R.color.header_toast_waring_tv_color,info, -1);

    }

    /**
     * 自定义 提示界面
     *
     * @param info 提示内容
     * @param continueMs 提示持续时间
     */
    public static void showWaringToast(String info, int continueMs) {
        HeaderToast toast = new HeaderToast();
        toast.show(R.drawable.toast_waring, R.color.header_toast_waring_info_bg, R.color.header_toast_waring_tv_color,info, continueMs);
    }


    /************************************************自定义持续时间toast**********************************************/

    /**
     * 自定义toast 持续时间
     */
    public static void showCustomToast(final Toast toast, final int continueMillis) {
        // Shows at once and again every DURATION_THREE_TOAST ms on the timer's own background
        // thread.
        final Timer showTimer = new Timer();
        showTimer.schedule(new TimerTask() {
            public void run() {
                toast.show();
            }
        }, 0, DURATION_THREE_TOAST);

        // After continueMillis, the toast and both timers are cancelled. For example,
        // 7000 gives shows at 0, 3000 and 6000 ms, ending at 7000.
        Timer cancelTimer = new Timer();
        cancelTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                showTimer.cancel();
                // The cancel timer also cancels itself so its thread can end.
                cancelTimer.cancel();
            }
        }, continueMillis);
    }

}
