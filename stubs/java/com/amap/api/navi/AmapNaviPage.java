// Plain stand-in for AMap's route page (a native navigation UI that cannot run here): showRouteActivity shows nothing but, on the main looper, reports
// a started route (onCalculateRouteSuccess, onStartNavi(1)); exitRouteActivity() -> onExitPage(0); AMapNavi.notifyArrived() -> onArriveDestination(false).
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();
    private volatile INaviInfoCallback callback;
    private volatile AmapNaviParams params;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        this.params = params;
        this.callback = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCalculateRouteSuccess(new int[]{0});
            callback.onStartNavi(1);
        });
    }

    public AmapNaviParams getParams() {
        return params;
    }

    public void exitRouteActivity() {
        INaviInfoCallback c = callback;
        callback = null;
        if (c != null) c.onExitPage(0);
    }

    void arrived() {
        if (callback != null) callback.onArriveDestination(false);
    }
}
