/*
 * Subscriber base that shows a loading dialog on subscribe, hides it on completion or error, and
 * toasts the ApiException message; subclasses supply onNext.
 */
package com.ixberen.hud.http;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.ixberen.hud.widget.LoadingUtil;

import io.reactivex.disposables.Disposable;

public abstract class RxSubscriber<T> extends ErrorSubscriber<T> {
    private Context context;
    /**
     * Dialog text used unless the two-argument constructor replaces it.
     */
    private String loadText = "获取数据中";

    public RxSubscriber() {
        super();
    }

    public RxSubscriber(Context context) {
        this.context = context;
    }

    public RxSubscriber(Context context, String loadText) {
        this.context = context;
        this.loadText = loadText;
    }

    @Override
    public abstract void onNext(T result);

    @Override
    protected void onError(ApiException ex) {
        ex.printStackTrace();
        // Failures while dismissing or toasting are caught and printed, so error handling itself
        // does not throw.
        try {
            LoadingUtil.dismiss();
            ToastUtils.showShort(ex.message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSubscribe(Disposable d) {
        try {
            // A failure to show the dialog is printed, not rethrown.
            LoadingUtil.show(context, loadText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        LoadingUtil.dismiss();
    }

}
