/*
 * Posts and cancels status-bar notifications that open a given activity when tapped.
 * pushMessageNotification vibrates briefly and stores the NotificationManager in a static field.
 * It then wraps an Intent for the target class in a PendingIntent and posts the notification built
 * by createSystemNotification under the caller's id. The cancel methods act through that stored
 * manager, so they do nothing until a notification has been pushed in this process.
 */
package com.cylatra.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.netmeetingsdk.R;

public class NotificationUtils {
    /**
     * push消息
     */
    public static NotificationManager mNotificationManager;
    /**
     * push消息 标志*
     */
    public static final int PUSH_MESSAGE_NOTIFICATION_FLAG = 0x01;

    /**
     * 发送通知栏通知
     */
    public static void pushMessageNotification(Context context, String strInfo, Class clazz, int id) {
        // An 80 ms vibration accompanies each notification; ViberTools swallows any failure.
        ViberTools.viber(context, 80);
        /** 获取NotificationManager **/
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        /** 实例Intent并设置Intent类别为Activity **/
        Intent notificationIntent = new Intent(context, clazz);
        // Every call uses request code 1 and FLAG_UPDATE_CURRENT, so pushes for the same class
        // share one PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                1, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager.notify(id,
                createSystemNotification(context, strInfo, contentIntent));
    }

    /**
     * 创建通知栏消息
     *
     * @param info 消息内容
     */
    private static Notification createSystemNotification(final Context context,
                                                         String info, PendingIntent pendingIntent) {
        String notificationTitle = context
                .getString(R.string.notification_title);
        int notificationIcon = R.drawable.ic_launcher_cylatra;
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        notification.setSmallIcon(notificationIcon);
        notification.setContentTitle(notificationTitle);
        notification.setContentText(info);
        notification.setContentIntent(pendingIntent);
        // Auto-cancel removes the notification once the user taps it.
        notification.setAutoCancel(true);
        return notification.getNotification();
    }

    /**
     * flag must match the id given to pushMessageNotification, such as
     * PUSH_MESSAGE_NOTIFICATION_FLAG.
     */
    public static void cancelMessageNotification(int flag) {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(flag);
        }
    }

    public static void cancelAllMessageNotification() {
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
    }
}
