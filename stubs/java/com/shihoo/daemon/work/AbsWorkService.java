/** Replacement for com.shihoo.daemon.work.AbsWorkService (not served): a Service that starts its work on a start command
 *  or start broadcast (if it should and is idle) and stops work and itself on the stop broadcast or when it should not run. */
package com.shihoo.daemon.work;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.shihoo.daemon.DaemonEnv;
import com.shihoo.daemon.ForegroundNotificationUtils;

public abstract class AbsWorkService extends Service {

    public abstract Boolean needStartWorkService();

    public abstract void startWork();

    public abstract void stopWork();

    public abstract Boolean isWorkRunning();

    public abstract void onServiceKilled();

    public abstract IBinder onBindService(Intent intent, Void alwaysNull);

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DaemonEnv.ACTION_STOP_WORK.equals(intent.getAction())) stopService();
            else startService();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(DaemonEnv.ACTION_START_WORK);
        filter.addAction(DaemonEnv.ACTION_STOP_WORK);
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver, filter);
        ForegroundNotificationUtils.startForegroundNotification(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService();
        return START_STICKY;
    }

    private void startService() {
        if (!Boolean.TRUE.equals(needStartWorkService())) stopService();
        else if (!Boolean.TRUE.equals(isWorkRunning())) startWork();
    }

    private void stopService() {
        stopWork();
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return onBindService(intent, null);
    }

    /** Destroyed while still working (not through the stop broadcast): the work is killed with it. */
    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        if (Boolean.TRUE.equals(isWorkRunning())) {
            onServiceKilled();
            stopWork();
        }
        super.onDestroy();
    }
}
