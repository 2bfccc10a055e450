/*
 * Connects BleBindActivity to its layout: each annotated field is looked up by id under a root
 * view, and clicks on tv_scan and tv_refresh are routed to onClick and scan. The one-argument
 * constructor uses the window's decor view as that root. unbind clears the fields and detaches
 * both listeners, and it may run only once.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberen.hud.R;

public class BleBindActivity_ViewBinding implements Unbinder {
  private BleBindActivity target;

  /**
   * These two click targets are kept so unbind can remove their listeners.
   */
  private View viewTvScan;

  private View viewTvRefresh;

  @UiThread
  public BleBindActivity_ViewBinding(BleBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleBindActivity_ViewBinding(final BleBindActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or the view has another type, so layout mismatches
    // fail at bind time.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tvScan' and method 'onClick'");
    target.tvScan = Utils.castView(view, R.id.tv_scan, "field 'tvScan'", TextView.class);
    viewTvScan = view;
    // The debouncing listener drops further clicks until the main thread has handled the first, so
    // a double tap opens BindDeviceActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.pbBleLoad = Utils.findRequiredViewAsType(source, R.id.pb_ble_load, "field 'pbBleLoad'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'scan'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    viewTvRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BleBindActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.tvTitle = null;
    target.tvScan = null;
    target.pbBleLoad = null;
    target.tvRefresh = null;

    viewTvScan.setOnClickListener(null);
    viewTvScan = null;
    viewTvRefresh.setOnClickListener(null);
    viewTvRefresh = null;
  }
}
