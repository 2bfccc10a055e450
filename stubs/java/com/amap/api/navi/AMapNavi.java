// Plain stand-in for AMap's navigation engine (a native engine that cannot run here): a singleton keeping listeners.
// A run feeds guidance through notify* (listeners called on its thread); aimless data only while aimless mode is on.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    private static AMapNavi instance;
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private final List<AimlessModeListener> aimlessListeners = new CopyOnWriteArrayList<>();
    private volatile int aimlessMode;

    /**
     * The context is ignored and no AMapException is ever thrown, although the signature keeps the
     * checked exception from AMap.
     */
    public static synchronized AMapNavi getInstance(Context context) throws AMapException {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    // There is no voice here, nor spoken text.
    public void setUseInnerVoice(boolean useInnerVoice, boolean callBackText) {
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    public void addAimlessModeListener(AimlessModeListener listener) {
        aimlessListeners.add(listener);
    }

    /**
     * Only the mode is stored, and no detection runs, unlike AMap, where aimless mode begins
     * producing data on its own. Here data arrives only through the notify methods, and any
     * nonzero mode counts as on.
     */
    public void startAimlessMode(int mode) {
        aimlessMode = mode;
    }

    public void stopAimlessMode() {
        aimlessMode = 0;
    }

    public boolean isAimlessMode() {
        return aimlessMode != 0;
    }

    public void notifyNaviInfo(NaviInfo info) {
        for (AMapNaviListener l : listeners) l.onNaviInfoUpdate(info);
    }

    public void notifyCameraInfo(AMapNaviCameraInfo... infos) {
        for (AMapNaviListener l : listeners) l.updateCameraInfo(infos);
    }

    public void notifyIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) {
        for (AMapNaviListener l : listeners) l.updateIntervalCameraInfo(start, end, status);
    }

    // Null hides the lanes.
    public void notifyLaneInfo(AMapLaneInfo info) {
        for (AMapNaviListener l : listeners) {
            if (info != null) l.showLaneInfo(info);
            else l.hideLaneInfo();
        }
    }

    public void notifyArrived() {
        for (AMapNaviListener l : listeners) l.onArriveDestination();
        AmapNaviPage.getInstance().arrived();
    }

    public void notifyTrafficFacility(AMapNaviTrafficFacilityInfo... infos) {
        if (isAimlessMode()) for (AimlessModeListener l : aimlessListeners) l.onUpdateTrafficFacility(infos);
    }

    public void notifyElecCameraInfo(AMapNaviTrafficFacilityInfo... infos) {
        if (isAimlessMode()) for (AimlessModeListener l : aimlessListeners) l.onUpdateAimlessModeElecCameraInfo(infos);
    }

    public void notifyAimlessStatistics(AimLessModeStat stat) {
        if (isAimlessMode()) for (AimlessModeListener l : aimlessListeners) l.updateAimlessModeStatistics(stat);
    }

    public void notifyAimlessCongestion(AimLessModeCongestionInfo info) {
        if (isAimlessMode()) for (AimlessModeListener l : aimlessListeners) l.updateAimlessModeCongestionInfo(info);
    }
}
