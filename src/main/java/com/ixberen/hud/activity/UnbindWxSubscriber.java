/*
 * Handles a successful WeChat unbind by showing a toast, saving the returned LoginUserInfo as the
 * cached login, and redrawing MyActivity's profile.
 */
package com.ixberen.hud.activity;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.ixberen.hud.bean.LoginUserInfo;
import com.ixberen.hud.http.RxSubscriber;
import com.ixberen.hud.util.ACacheUtil;

class UnbindWxSubscriber extends RxSubscriber<LoginUserInfo> {

    final MyActivity activity;
    
    UnbindWxSubscriber(final MyActivity activity, Context context, String msg) {
        super(context, msg);
        this.activity = activity;
    }

    @Override
    public void onNext(LoginUserInfo loginUserInfo) {
        ToastUtils.showShort("解绑成功");
        // The cache must be written before bindData, because bindData reads the user from the
        // cache.
        ACacheUtil.setLoginUserInfo(activity, loginUserInfo);
        activity.bindData();
    }
}
