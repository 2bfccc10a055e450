/*
 * Looks up the device-settings layout's views and stores them in the fields of
 * DeviceSettingActivity. It also routes clicks on seven rows to the activity's single onClick
 * method. Both constructors look views up inside a given root, so the activity's content view must
 * already be set. unbind clears those fields and detaches the listeners, and it can only be called
 * once for a binding.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberen.hud.R;

public class DeviceSettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value here means the bindings have been cleared.
   */
  private DeviceSettingActivity target;

  /**
   * These references are kept only so unbind can remove the click listeners. Most of these rows,
   * such as rl_mode and rl_speed, have no field in the activity, so this is the only place they
   * are held.
   */
  private View rlLight1ClickView;
  private View rlSubClickView;
  private View rlModeClickView;
  private View rlSpeedClickView;
  private View rlHourClickView;
  private View rlResetClickView;
  private View rlXingClickView;

  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
    // Searches from the window's decor view. If setContentView has not run yet, the required
    // lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType fails with an exception that carries the quoted field text if
    // the id is not in the layout or the view is of the wrong type.
    target.ivCarIcon = Utils.findRequiredViewAsType(source, R.id.iv_car_icon, "field 'ivCarIcon'", ImageView.class);
    target.tvCarnum = Utils.findRequiredViewAsType(source, R.id.tv_carnum, "field 'tvCarnum'", TextView.class);
    target.tvCartype = Utils.findRequiredViewAsType(source, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", TextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tvDeadline'", TextView.class);
    target.tvModeValue = Utils.findRequiredViewAsType(source, R.id.tv_mode_value, "field 'tvModeValue'", TextView.class);
    target.swLuo = Utils.findRequiredViewAsType(source, R.id.sw_luo, "field 'swLuo'", Switch.class);
    target.rlLuo = Utils.findRequiredViewAsType(source, R.id.rl_luo, "field 'rlLuo'", RelativeLayout.class);
    target.ivLine2 = Utils.findRequiredViewAsType(source, R.id.iv_line2, "field 'ivLine2'", ImageView.class);
    target.tvSpeedValue = Utils.findRequiredViewAsType(source, R.id.tv_speed_value, "field 'tvSpeedValue'", TextView.class);
    target.ivLine3 = Utils.findRequiredViewAsType(source, R.id.iv_line3, "field 'ivLine3'", ImageView.class);
    target.tvHourValue = Utils.findRequiredViewAsType(source, R.id.tv_hour_value, "field 'tvHourValue'", TextView.class);
    target.swYin = Utils.findRequiredViewAsType(source, R.id.sw_yin, "field 'swYin'", Switch.class);
    target.tvXingValue = Utils.findRequiredViewAsType(source, R.id.tv_xing_value, "field 'tvXingValue'", TextView.class);
    target.tvLight1Value = Utils.findRequiredViewAsType(source, R.id.tv_light1_value, "field 'tvLight1Value'", TextView.class);
    // One lookup serves both the field and the click listener for the same row, so the field and
    // the listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.rl_light1, "field 'rlLight1' and method 'onClick'");
    target.rlLight1 = Utils.castView(view, R.id.rl_light1, "field 'rlLight1'", RelativeLayout.class);
    rlLight1ClickView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runs on the main
    // thread, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every row uses the same handler, so the activity must tell rows apart by the id of the
        // clicked view.
        target.onClick(p0);
      }
    });
    target.ivLine33 = Utils.findRequiredViewAsType(source, R.id.iv_line33, "field 'ivLine33'", ImageView.class);
    target.tvSubValue = Utils.findRequiredViewAsType(source, R.id.tv_sub_value, "field 'tvSubValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sub, "field 'rlSub' and method 'onClick'");
    target.rlSub = Utils.castView(view, R.id.rl_sub, "field 'rlSub'", RelativeLayout.class);
    rlSubClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_mode is bound for clicks only; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.rl_mode, "method 'onClick'");
    rlModeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_speed, "method 'onClick'");
    rlSpeedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_hour, "method 'onClick'");
    rlHourClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reset, "method 'onClick'");
    rlResetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_xing, "method 'onClick'");
    rlXingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSettingActivity target = this.target;
    // Checking target first makes a second unbind throw instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCarIcon = null;
    target.tvCarnum = null;
    target.tvCartype = null;
    target.tvSn = null;
    target.tvDeadline = null;
    target.tvModeValue = null;
    target.swLuo = null;
    target.rlLuo = null;
    target.ivLine2 = null;
    target.tvSpeedValue = null;
    target.ivLine3 = null;
    target.tvHourValue = null;
    target.swYin = null;
    target.tvXingValue = null;
    target.tvLight1Value = null;
    target.rlLight1 = null;
    target.ivLine33 = null;
    target.tvSubValue = null;
    target.rlSub = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // the activity reachable after unbind.
    rlLight1ClickView.setOnClickListener(null);
    rlLight1ClickView = null;
    rlSubClickView.setOnClickListener(null);
    rlSubClickView = null;
    rlModeClickView.setOnClickListener(null);
    rlModeClickView = null;
    rlSpeedClickView.setOnClickListener(null);
    rlSpeedClickView = null;
    rlHourClickView.setOnClickListener(null);
    rlHourClickView = null;
    rlResetClickView.setOnClickListener(null);
    rlResetClickView = null;
    rlXingClickView.setOnClickListener(null);
    rlXingClickView = null;
  }
}
