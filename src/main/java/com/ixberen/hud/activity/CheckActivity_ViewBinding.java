/*
 * Finds btn_start and recyclerView in the root, throwing on a missing id or wrong class, and wires
 * the start button to the activity's argument-less onClick. The button view is kept separately so
 * unbind can remove its listener after the fields are nulled; a second unbind throws.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberen.hud.R;

/**
 * Binds CheckActivity's view fields and routes its clicks; unbind() releases them.
 */
public class CheckActivity_ViewBinding implements Unbinder {
  private CheckActivity target;

  private View viewBtnStart;

  @UiThread
  public CheckActivity_ViewBinding(CheckActivity target) {
    // The decor view is searched, so call this after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckActivity_ViewBinding(final CheckActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onClick'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    viewBtnStart = view;
    // Rapid repeated taps reach onClick once; the tapped view is not passed on, as only this one
    // view uses it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStart = null;
    target.recyclerView = null;

    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
  }
}
