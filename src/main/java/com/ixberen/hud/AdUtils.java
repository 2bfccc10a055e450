/*
 * Keeps one shared TTAdNative through the single enum constant. It is built on first request from
 * the given Activity and reused afterwards, and the ad manager is fetched here if init was not
 * called first.
 */
package com.ixberen.hud;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public enum  AdUtils {
    instance;
    private TTAdManager ttAdManager;
    private TTAdNative mTTAdNative ;
    public void init(){
        ttAdManager = TTAdSdk.getAdManager();
    }
    public TTAdNative  getTTAdNative(Activity ctx){
        if (mTTAdNative != null) {
            return mTTAdNative;
        }
        if (ttAdManager == null) {
           init();
        }
        mTTAdNative = ttAdManager.createAdNative(ctx);
        return mTTAdNative;
    }
}
