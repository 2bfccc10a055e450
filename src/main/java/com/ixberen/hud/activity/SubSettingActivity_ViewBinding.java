/*
 * Binds the settings screen's views and click handlers to a SubSettingActivity and releases them
 * again. The constructor looks up each view by id and writes it into the activity's fields. Five
 * clickable views all forward to the activity's single onClick(View), so that method has to tell
 * them apart by the clicked view. The click views are also kept here so that unbind can detach
 * their listeners and null every field it set; unbind may run only once per binding.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberen.hud.R;

public class SubSettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, which sets it to null and uses that null as the sign
   * that bindings are already cleared.
   */
  private SubSettingActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener; the speed, displacement and
   * gasoline rows are held only here, not in activity fields.
   */
  private View btnCommitClick;
  private View rlCheckClick;
  private View rlSpeedClick;
  private View rlDisplacementClick;
  private View rlGasolineClick;

  public SubSettingActivity_ViewBinding(SubSettingActivity target) {
    // The decor view is the root of the activity window, so this constructor works only once the
    // content view is set, or the lookups below will not find their ids.
    this(target, target.getWindow().getDecorView());
  }

  public SubSettingActivity_ViewBinding(final SubSettingActivity target, View source) {
    this.target = target;

    // A view that is missing, or of the wrong class, makes the lookup throw; the quoted text names
    // the member in that error message.
    target.tvScanStatus = Utils.findRequiredViewAsType(source, R.id.tv_scan_status, "field 'tvScanStatus'", TextView.class);
    target.tvScanTips = Utils.findRequiredViewAsType(source, R.id.tv_scan_tips, "field 'tvScanTips'", TextView.class);
    target.swPriority = Utils.findRequiredViewAsType(source, R.id.sw_priority, "field 'swPriority'", Switch.class);
    target.tvSpeedValue = Utils.findRequiredViewAsType(source, R.id.tv_speed_value, "field 'tvSpeedValue'", TextView.class);
    target.llSpeed = Utils.findRequiredViewAsType(source, R.id.ll_speed, "field 'llSpeed'", LinearLayout.class);
    target.tvDisplacementValue = Utils.findRequiredViewAsType(source, R.id.tv_displacement_value, "field 'tvDisplacementValue'", TextView.class);
    target.tvGasolineValue = Utils.findRequiredViewAsType(source, R.id.tv_gasoline_value, "field 'tvGasolineValue'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitClick = view;
    // The debouncing listener drops a rapid repeat tap, so one press does not send onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_check, "field 'rlCheck' and method 'onClick'");
    target.rlCheck = Utils.castView(view, R.id.rl_check, "field 'rlCheck'", RelativeLayout.class);
    rlCheckClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
    // This row has no activity field, so its lookup names only the click method.
    view = Utils.findRequiredView(source, R.id.rl_speed, "method 'onClick'");
    rlSpeedClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_displacement, "method 'onClick'");
    rlDisplacementClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gasoline, "method 'onClick'");
    rlGasolineClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SubSettingActivity target = this.target;
    // A second unbind call on the same binding throws here instead of doing its work again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScanStatus = null;
    target.tvScanTips = null;
    target.swPriority = null;
    target.tvSpeedValue = null;
    target.llSpeed = null;
    target.tvDisplacementValue = null;
    target.tvGasolineValue = null;
    target.llContent = null;
    target.btnCommit = null;
    target.rlCheck = null;
    target.tvCheck = null;

    // The listeners are removed as well, because the anonymous listeners hold the activity and
    // would keep it reachable through the views.
    btnCommitClick.setOnClickListener(null);
    btnCommitClick = null;
    rlCheckClick.setOnClickListener(null);
    rlCheckClick = null;
    rlSpeedClick.setOnClickListener(null);
    rlSpeedClick = null;
    rlDisplacementClick.setOnClickListener(null);
    rlDisplacementClick = null;
    rlGasolineClick.setOnClickListener(null);
    rlGasolineClick = null;
  }
}
