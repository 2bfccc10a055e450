/*
 * Serves as a retryWhen handler: each error becomes either a timer, whose tick resubscribes the
 * source, or an error that ends the stream.
 */
package com.ixberen.hud.http;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Resubscribes after a network failure, up to maxRetries times, delaySeconds apart; server
 * answers (codes, 401) fail at once.
 */
public class RetryFunction implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int delaySeconds;

    public RetryFunction(int maxRetries, int delaySeconds) {
        this.maxRetries = maxRetries;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        // One counter per call to apply, shared by every error that follows, so the count is not
        // reset between failures.
        AtomicInteger count = new AtomicInteger();
        return errors.flatMap(e -> {
            // Unwraps ApiException to its cause, so network errors already mapped by
            // HttpResponseFunc still retry; with maxRetries 2 the third IOException is passed on.
            Throwable cause = e instanceof ApiException ? e.getCause() : e;
            if (cause instanceof IOException && count.incrementAndGet() <= maxRetries) {
                return Observable.timer(delaySeconds, TimeUnit.SECONDS);
            }
            return Observable.error(e);
        });
    }
}
