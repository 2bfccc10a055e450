/*
 * Connects DeviceManagerActivity's layout views to the activity's fields and sends clicks on two
 * of them to the activity's onClick. The constructor finds each id under the source view with
 * ButterKnife Utils, which throws if a view is absent or has the wrong type. The two clickable
 * views are also kept here so that unbind can detach their listeners. unbind nulls every field it
 * set and may run only once per binding.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberen.hud.R;

public class DeviceManagerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null is the marker that the bindings are already
   * cleared.
   */
  private DeviceManagerActivity target;

  /**
   * Kept only so unbind can remove this view's click listener, because that listener holds a
   * reference to target.
   */
  private View rlYanView;

  private View tvJieView;

  /**
   * Uses the window's decor view as the root, so it must run after the activity has set its
   * content view, or the required lookups throw.
   */
  public DeviceManagerActivity_ViewBinding(DeviceManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceManagerActivity_ViewBinding(final DeviceManagerActivity target, View source) {
    this.target = target;

    View view;
    target.ivCarIcon = Utils.findRequiredViewAsType(source, R.id.iv_car_icon, "field 'ivCarIcon'", ImageView.class);
    target.tvCarnum = Utils.findRequiredViewAsType(source, R.id.tv_carnum, "field 'tvCarnum'", TextView.class);
    target.tvCartype = Utils.findRequiredViewAsType(source, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", TextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tvDeadline'", TextView.class);
    target.carinfoHeader = Utils.findRequiredViewAsType(source, R.id.carinfo_header, "field 'carinfoHeader'", RelativeLayout.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvYanTitle = Utils.findRequiredViewAsType(source, R.id.tv_yan_title, "field 'tvYanTitle'", TextView.class);
    // The description names both the field and the method, so a failed lookup reports everything
    // that depends on this id.
    view = Utils.findRequiredView(source, R.id.rl_yan, "field 'rlYan' and method 'onClick'");
    target.rlYan = Utils.castView(view, R.id.rl_yan, "field 'rlYan'", RelativeLayout.class);
    rlYanView = view;
    // A DebouncingOnClickListener drops rapid repeat clicks, so the activity's onClick does not
    // run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLine1 = Utils.findRequiredViewAsType(source, R.id.iv_line1, "field 'ivLine1'", ImageView.class);
    target.llGong = Utils.findRequiredViewAsType(source, R.id.ll_gong, "field 'llGong'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_jie, "field 'tvJie' and method 'onClick'");
    target.tvJie = Utils.castView(view, R.id.tv_jie, "field 'tvJie'", TextView.class);
    tvJieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llFan = Utils.findRequiredViewAsType(source, R.id.ll_fan, "field 'llFan'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceManagerActivity target = this.target;
    // A second unbind fails fast here instead of clearing fields on an activity that is no longer
    // held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCarIcon = null;
    target.tvCarnum = null;
    target.tvCartype = null;
    target.tvSn = null;
    target.tvDeadline = null;
    target.carinfoHeader = null;
    target.rlHeader = null;
    target.tvTitle = null;
    target.ivArrow = null;
    target.tvYanTitle = null;
    target.rlYan = null;
    target.ivLine1 = null;
    target.llGong = null;
    target.tvJie = null;
    target.llFan = null;

    // Listeners are removed before the view references are dropped; this is the only place that
    // needs rlYanView and tvJieView.
    rlYanView.setOnClickListener(null);
    rlYanView = null;
    tvJieView.setOnClickListener(null);
    tvJieView = null;
  }
}
