/*
 * Finds ib_position and the SDK WebView, and wires ib_position to the activity's argument-less
 * onClick through a debouncing listener. A missing id or wrong class throws at bind time; unbind
 * clears both fields, detaches the listener and throws on a second call.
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
 * Binds NewPointActivity's view fields and routes its clicks; unbind() releases them.
 */
public class NewPointActivity_ViewBinding implements Unbinder {
  private NewPointActivity target;

  /**
   * Held separately so the listener can still be removed once target.ibPosition is null.
   */
  private View viewIbPosition;

  @UiThread
  public NewPointActivity_ViewBinding(NewPointActivity target) {
    // The decor view is the root, so call this after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPointActivity_ViewBinding(final NewPointActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_position, "field 'ibPosition' and method 'onClick'");
    target.ibPosition = Utils.castView(view, R.id.ib_position, "field 'ibPosition'", ImageView.class);
    viewIbPosition = view;
    // Rapid repeated taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPointActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibPosition = null;
    target.web = null;

    viewIbPosition.setOnClickListener(null);
    viewIbPosition = null;
  }
}
