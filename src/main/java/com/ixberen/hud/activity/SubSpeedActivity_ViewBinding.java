/*
 * Binds a title, a RelativeLayout, the BubbleSeekBar and the commit button, and routes debounced
 * commit taps to the activity's argument-less onClick. Binding throws if an id is missing or a
 * view has another class. Unbind nulls the fields before detaching the listener through
 * viewBtnCommit, and throws when called twice.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberen.hud.R;
import com.xw.repo.BubbleSeekBar;

/**
 * Binds SubSpeedActivity's view fields and routes its clicks; unbind() releases them.
 */
public class SubSpeedActivity_ViewBinding implements Unbinder {
  private SubSpeedActivity target;

  /**
   * Retained so the listener can be removed after target.btnCommit is null.
   */
  private View viewBtnCommit;

  @UiThread
  public SubSpeedActivity_ViewBinding(SubSpeedActivity target) {
    // The decor view is the root, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubSpeedActivity_ViewBinding(final SubSpeedActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl1'", RelativeLayout.class);
    target.bsk = Utils.findRequiredViewAsType(source, R.id.bsk, "field 'bsk'", BubbleSeekBar.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    viewBtnCommit = view;
    // A fast double tap results in one onClick call.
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
    SubSpeedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle1 = null;
    target.rl1 = null;
    target.bsk = null;
    target.btnCommit = null;

    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
  }
}
