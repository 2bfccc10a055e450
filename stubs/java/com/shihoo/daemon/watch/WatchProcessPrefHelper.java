/** Replacement for com.shihoo.daemon.watch.WatchProcessPrefHelper (not served): the work service class a watch
 *  process keeps alive (DaemonEnv.sendStartWorkBroadcast starts it there). */
package com.shihoo.daemon.watch;

import android.app.Service;

public class WatchProcessPrefHelper {
    public static Class<? extends Service> mWorkServiceClass;
}
