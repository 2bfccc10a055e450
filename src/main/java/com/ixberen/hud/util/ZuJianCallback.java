/*
 * Relays callbacks from the AMap navigation page onto the app's EventBus as BLEEvents. Starting
 * guidance posts NAVI_START; arriving at the destination and leaving the navigation page each post
 * NAVI_END. Every other callback does nothing, and the three custom-view getters return null. The
 * constructor ignores its Context and the class keeps no state.
 */
package com.ixberen.hud.util;

import android.content.Context;
import android.view.View;

import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.orhanobut.logger.Logger;
import com.ixberen.hud.event.BLEEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 初始化高德导航界面上的回调
 */
public  class ZuJianCallback implements INaviInfoCallback {
    public ZuJianCallback(Context mContext) {
    }

    @Override
    public void onInitNaviFailure() {

    }
    @Override
    public void onGetNavigationText(String s) {

    }
    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }
    @Override
    public void onArriveDestination(boolean b) {
        Logger.d("到达目的地");
        // The arrived flag is ignored. This method and onExitPage both post NAVI_END, so a session
        // that arrives and then leaves the page posts NAVI_END twice.
        EventBus.getDefault().post(new BLEEvent(BLEEvent.NAVI_END));


    }
    @Override
    public void onStartNavi(int i) {
        Logger.d("开始导航");
        // The int argument is not read, so NAVI_START is posted for every start.
        EventBus.getDefault().post(new BLEEvent(BLEEvent.NAVI_START));
    }
    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }
    @Override
    public void onCalculateRouteFailure(int i) {

    }
    @Override
    public void onReCalculateRoute(int i) {

    }
    @Override
    public void onExitPage(int i) {

        // Posted for any exit code, even if guidance never started.
        EventBus.getDefault().post(new BLEEvent(BLEEvent.NAVI_END));
    }
    @Override
    public void onStrategyChanged(int i) {

    }
    @Override
    public void onArrivedWayPoint(int i) {

    }
    @Override
    public void onMapTypeChanged(int i) {

    }
    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }
    @Override
    public View getCustomNaviView() {
        return null;
    }
    @Override
    public View getCustomMiddleView() {
        return null;
    }
    @Override
    public void onNaviDirectionChanged(int i) {

    }
    @Override
    public void onDayAndNightModeChanged(int i) {

    }
    @Override
    public void onBroadcastModeChanged(int i) {

    }
    @Override
    public void onStopSpeaking() {

    }
}
