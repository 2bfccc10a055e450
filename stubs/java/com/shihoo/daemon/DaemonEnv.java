/** Replacement for com.shihoo.daemon.DaemonEnv (not served): starts the work service and sends the start/stop
 *  work broadcasts (to this app only) that a running AbsWorkService obeys. */
package com.shihoo.daemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.shihoo.daemon.watch.WatchProcessPrefHelper;

public class DaemonEnv {
    public static final String ACTION_START_WORK = "com.shihoo.daemon.START_WORK";
    public static final String ACTION_STOP_WORK = "com.shihoo.daemon.STOP_WORK";

    /** Starts the service, logging instead of failing where the system refuses (e.g. from the background). */
    public static void startServiceSafely(Context context, Class<? extends Service> serviceClass) {
        try {
            context.startService(new Intent(context, serviceClass));
        } catch (Exception e) {
            Log.w("DaemonEnv", "cannot start " + serviceClass.getName(), e);
        }
    }

    /** A running work service starts its work if it should; a watch process also (re)starts its work service. */
    public static void sendStartWorkBroadcast(Context context) {
        context.sendBroadcast(new Intent(ACTION_START_WORK).setPackage(context.getPackageName()));
        if (WatchProcessPrefHelper.mWorkServiceClass != null) startServiceSafely(context, WatchProcessPrefHelper.mWorkServiceClass);
    }

    /** A running work service stops its work and itself. */
    public static void sendStopWorkBroadcast(Context context) {
        context.sendBroadcast(new Intent(ACTION_STOP_WORK).setPackage(context.getPackageName()));
    }
}
