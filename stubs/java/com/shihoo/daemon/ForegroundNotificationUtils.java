/** Replacement for com.shihoo.daemon.ForegroundNotificationUtils (not served): icon, title and text of the
 *  notification that keeps a work service in the foreground once an icon is set. */
package com.shihoo.daemon;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.os.Build;

public class ForegroundNotificationUtils {
    private static final String CHANNEL = "daemon";
    private static int resId;
    private static String title, content;

    public static void setResId(int id) {
        resId = id;
    }

    public static void setNotifyTitle(String notifyTitle) {
        title = notifyTitle;
    }

    public static void setNotifyContent(String notifyContent) {
        content = notifyContent;
    }

    /** Puts the service in the foreground with the set notification; without an icon nothing is done. */
    public static void startForegroundNotification(Service service) {
        if (resId == 0) return;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = service.getSystemService(NotificationManager.class);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, title == null ? CHANNEL : title, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(service, CHANNEL);
        } else {
            builder = new Notification.Builder(service);
        }
        service.startForeground(1, builder.setSmallIcon(resId).setContentTitle(title).setContentText(content).build());
    }
}
