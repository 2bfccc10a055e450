package com.ixberen.hud.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * App process facts.
 */
public class ApkHelper {

    /**
     * Name of the process this code runs in (e.g. "com.youze.jiulu.hud:watch"), or null if unknown.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) return null;
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) return info.processName;
        }
        return null;
    }
}
