/*
 * Looks up BleUnbindActivity's three text fields by id under a root view and sends btn_unbind
 * clicks to onClick, passing the clicked view so that method's switch on the id matches. The
 * one-argument constructor uses the window's decor view as root. unbind clears the fields and the
 * listener, and a second call throws IllegalStateException.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberen.hud.R;

public class BleUnbindActivity_ViewBinding implements Unbinder {
  private BleUnbindActivity target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View viewBtnUnbind;

  @UiThread
  public BleUnbindActivity_ViewBinding(BleUnbindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleUnbindActivity_ViewBinding(final BleUnbindActivity target, View source) {
    this.target = target;

    View view;
    target.tv_ble_name = Utils.findRequiredViewAsType(source, R.id.tv_ble_name, "field 'tv_ble_name'", TextView.class);
    target.tv_ble_mac = Utils.findRequiredViewAsType(source, R.id.tv_ble_mac, "field 'tv_ble_mac'", TextView.class);
    target.tv_ble_sn = Utils.findRequiredViewAsType(source, R.id.tv_ble_sn, "field 'tv_ble_sn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_unbind, "method 'onClick'");
    viewBtnUnbind = view;
    // Repeated taps are dropped until the main thread handles the first, so the confirm dialog
    // opens once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BleUnbindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_ble_name = null;
    target.tv_ble_mac = null;
    target.tv_ble_sn = null;

    viewBtnUnbind.setOnClickListener(null);
    viewBtnUnbind = null;
  }
}
