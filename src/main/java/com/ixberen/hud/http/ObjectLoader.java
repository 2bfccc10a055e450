/*
 * Base for loaders: observe wraps a request so that it stops on the first DESTROY event, retries
 * via RetryFunction, runs on the io scheduler and delivers on the main thread.
 */
package com.ixberen.hud.http;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class ObjectLoader {

    private final PublishSubject<LifeCycleEvent> lifecycleSubject;
    private Observable<LifeCycleEvent> observableLife;

    public <T> Observable<T> observe(Observable<T> observable) {
        // The DESTROY stream is built lazily on first use; PublishSubject does not replay, so a
        // DESTROY published before subscribing is missed.
        if (observableLife == null) initObservableLife();
        return observable
                .takeUntil(observableLife)
                .retryWhen(new RetryFunction(3, 3))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public ObjectLoader(PublishSubject<LifeCycleEvent> lifecycleSubject) {
        this.lifecycleSubject = lifecycleSubject;
    }

    private void initObservableLife() {
        observableLife = lifecycleSubject
                .filter(lifeCycleEvent -> lifeCycleEvent.equals(LifeCycleEvent.DESTROY))
                .take(1);
    }

}
