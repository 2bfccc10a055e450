package com.ixberen.hud.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.ixberen.hud.http.LifeCycleEvent;

import io.reactivex.subjects.PublishSubject;

/**
 * Base of the screens: the loaders end their requests when onDestroy sends DESTROY through
 * getLifeSubject.
 */
public class BaseActivity extends AppCompatActivity {
    private final PublishSubject<LifeCycleEvent> lifeSubject = PublishSubject.create();

    public PublishSubject<LifeCycleEvent> getLifeSubject() {
        return lifeSubject;
    }

    @Override
    protected void onDestroy() {
        lifeSubject.onNext(LifeCycleEvent.DESTROY);
        super.onDestroy();
    }
}
