package com.ixberen.hud.http;

import io.reactivex.Observer;

/**
 * Hands every failure on as an ApiException.
 */
public abstract class ErrorSubscriber<T> implements Observer<T> {

    @Override
    public void onError(Throwable e) {
        onError(HttpResponseFunc.handle(e));
    }

    protected abstract void onError(ApiException ex);
}
