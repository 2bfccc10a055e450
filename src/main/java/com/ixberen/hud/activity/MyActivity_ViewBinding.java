/*
 * Connects MyActivity's views to its fields and click handler, and undoes that wiring on unbind.
 * The two-argument constructor finds six display views and nine clickable views under the given
 * root. Each clickable view gets a listener that forwards to target.onClick, and the constructor
 * keeps that view in a field so unbind can detach it later. unbind may run only once per binding,
 * and only after construction.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberen.hud.R;

public class MyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here marks a binding that has already been cleared.
   */
  private MyActivity target;

  /**
   * The view fields exist only so unbind can remove their click listeners; nothing else reads
   * them.
   */
  private View viewRl1;

  private View viewRl2;

  private View viewRl3;

  private View viewRl4;

  private View viewRl5;

  private View viewRl6;

  private View viewRl7;

  private View viewRl8;

  private View viewTvLogout;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before this runs, or the required lookups fail.
   */
  public MyActivity_ViewBinding(MyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyActivity_ViewBinding(final MyActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the quoted field
    // name is put into the message, so the layout and the field types must agree.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvVersionNew = Utils.findRequiredViewAsType(source, R.id.tv_version_new, "field 'tvVersionNew'", TextView.class);
    View view;
    // All nine clickable views call the same target method, so MyActivity.onClick has to tell them
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.rl_1, "method 'onClick'");
    viewRl1 = view;
    // The debouncing listener drops further clicks that arrive before the first one has been
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_2, "method 'onClick'");
    viewRl2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_3, "method 'onClick'");
    viewRl3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_4, "method 'onClick'");
    viewRl4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_5, "method 'onClick'");
    viewRl5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_6, "method 'onClick'");
    viewRl6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_7, "method 'onClick'");
    viewRl7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_8, "method 'onClick'");
    viewRl8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    viewTvLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so the guard above catches any repeat call, even one
    // made after a partial unbind.
    this.target = null;

    // Nulling the activity's fields lets it drop its view references once unbound.
    target.ivHeader = null;
    target.tvNick = null;
    target.tvPhone = null;
    target.tvWx = null;
    target.tvVersion = null;
    target.tvVersionNew = null;

    // Each listener is removed before its reference is dropped, so the view can no longer call
    // back into the released activity.
    viewRl1.setOnClickListener(null);
    viewRl1 = null;
    viewRl2.setOnClickListener(null);
    viewRl2 = null;
    viewRl3.setOnClickListener(null);
    viewRl3 = null;
    viewRl4.setOnClickListener(null);
    viewRl4 = null;
    viewRl5.setOnClickListener(null);
    viewRl5 = null;
    viewRl6.setOnClickListener(null);
    viewRl6 = null;
    viewRl7.setOnClickListener(null);
    viewRl7 = null;
    viewRl8.setOnClickListener(null);
    viewRl8 = null;
    viewTvLogout.setOnClickListener(null);
    viewTvLogout = null;
  }
}
