/*
 * Finds the SDK WebView and ib_position, and routes debounced ib_position taps to the activity's
 * argument-less onClick. Lookups throw at bind time when an id is missing or the class differs.
 * Unbind nulls both fields, detaches the listener through viewIbPosition and throws when called a
 * second time.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberen.hud.R;
import com.tencent.smtt.sdk.WebView;

/**
 * Binds PointActivity's view fields and routes its clicks; unbind() releases them.
 */
public class PointActivity_ViewBinding implements Unbinder {
  private PointActivity target;

  private View viewIbPosition;

  @UiThread
  public PointActivity_ViewBinding(PointActivity target) {
    // The decor view is the root, so setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointActivity_ViewBinding(final PointActivity target, View source) {
    this.target = target;

    View view;
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
    view = Utils.findRequiredView(source, R.id.ib_position, "field 'ibPosition' and method 'onClick'");
    target.ibPosition = Utils.castView(view, R.id.ib_position, "field 'ibPosition'", ImageView.class);
    viewIbPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PointActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw.
    this.target = null;

    target.web = null;
    target.ibPosition = null;

    viewIbPosition.setOnClickListener(null);
    viewIbPosition = null;
  }
}
