/*
 * Maps any call failure to an ApiException with a code and a user-facing message; apply puts it
 * back into the stream as an error, and ErrorSubscriber calls handle the same way.
 */
package com.ixberen.hud.http;

import com.google.gson.JsonParseException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * Turns any failure of a call into an ApiException whose message can be shown to the user.
 */
public class HttpResponseFunc<T> implements Function<Throwable, Observable<T>> {

    @Override
    public Observable<T> apply(Throwable throwable) {
        return Observable.error(handle(throwable));
    }

    static ApiException handle(Throwable e) {
        // An ApiException passes through as is, so mapping twice does not wrap it again.
        if (e instanceof ApiException) return (ApiException) e;
        ApiException ex;
        if (e instanceof ServerException) {
            ex = new ApiException(e, ((ServerException) e).code);
            ex.message = ((ServerException) e).message;
        } else if (e instanceof HttpException) {
            // Keeps the HTTP status code as the error code.
            ex = new ApiException(e, ((HttpException) e).code());
            ex.message = "网络错误";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ApiException(e, -2);
            ex.message = "连接超时";
        } else if (e instanceof IOException) {
            ex = new ApiException(e, -1);
            ex.message = "网络连接失败";
        } else if (e instanceof JsonParseException) {
            ex = new ApiException(e, -3);
            ex.message = "数据解析错误";
        } else {
            ex = new ApiException(e, -4);
            ex.message = "未知错误";
        }
        return ex;
    }
}
