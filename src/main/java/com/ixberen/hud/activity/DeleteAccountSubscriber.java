/*
 * Handles the account-deletion response for MyActivity: it shows a success toast and logs out
 * through Common.
 */
package com.ixberen.hud.activity;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.ixberen.hud.bean.Base;
import com.ixberen.hud.http.RxSubscriber;
import com.ixberen.hud.util.Common;

class DeleteAccountSubscriber extends RxSubscriber<Base<String>> {

    final MyActivity activity;

    DeleteAccountSubscriber(final MyActivity activity, Context context, String msg) {
        super(context, msg);
        this.activity = activity;
    }

    @Override
    public void onNext(Base<String> response) {
        ToastUtils.showShort("注销成功");
        Common.logout();
        // The process is ended 500 ms later, posted on one of the activity's views, so the toast
        // and logout get a chance to run first.
        activity.tvVersionNew.postDelayed(() -> System.exit(0),500);
    }
}
