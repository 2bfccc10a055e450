/*
 * Finds tv_version in the root and stores it in the activity, throwing if it is missing or not a
 * TextView; unbind nulls it and throws if called again.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberen.hud.R;

/**
 * Binds NewMyActivity's view fields; unbind() releases them.
 */
public class NewMyActivity_ViewBinding implements Unbinder {
  private NewMyActivity target;

  @UiThread
  public NewMyActivity_ViewBinding(NewMyActivity target) {
    // The decor view is searched, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMyActivity_ViewBinding(NewMyActivity target, View source) {
    this.target = target;

    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
  }
}
