/*
 * Each lookup is required, so a missing id or a view of the wrong class throws at bind time; the
 * layout must hold iv_scan, rl_scan, btn_commit, et_code and tv_title. The one-argument
 * constructor searches the window's decor view, so it must run after setContentView. Both
 * clickable views feed the same target.onClick, and unbind must be called at most once.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberen.hud.R;

/**
 * Binds BindDeviceActivity's view fields and routes its clicks; unbind() releases them.
 */
public class BindDeviceActivity_ViewBinding implements Unbinder {
  private BindDeviceActivity target;

  /**
   * Kept apart from target.ivScan so unbind can still detach the listener after the activity's
   * fields are nulled.
   */
  private View viewIvScan;

  private View viewBtnCommit;

  @UiThread
  public BindDeviceActivity_ViewBinding(BindDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindDeviceActivity_ViewBinding(final BindDeviceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onClick'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    viewIvScan = view;
    // The debouncing listener collapses rapid repeated taps into a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on because ivScan and btnCommit share one onClick, which must
        // tell them apart by that view.
        target.onClick(p0);
      }
    });
    target.rlScan = Utils.findRequiredViewAsType(source, R.id.rl_scan, "field 'rlScan'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    viewBtnCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw instead of repeating the teardown.
    this.target = null;

    target.ivScan = null;
    target.rlScan = null;
    target.btnCommit = null;
    target.etCode = null;
    target.tvTitle = null;

    viewIvScan.setOnClickListener(null);
    viewIvScan = null;
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
  }
}
