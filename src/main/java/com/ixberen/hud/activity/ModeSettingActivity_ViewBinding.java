/*
 * Connects ModeSettingActivity's fields and two click handlers to a layout's views, and undoes
 * both on unbind. The two clickable views are also kept in this object's own fields, so unbind can
 * still remove their listeners after the activity's fields are nulled.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberen.hud.R;

/**
 * Fills ModeSettingActivity's view fields and sends clicks on btn_commit to onClick() and on
 * ll_obd to toSubSetting(). A missing id or wrong view type throws in this constructor.
 */
public class ModeSettingActivity_ViewBinding implements Unbinder {
  private ModeSettingActivity target;

  private View btnCommitView;

  private View llObdView;

  public ModeSettingActivity_ViewBinding(ModeSettingActivity target) {
    // The decor view is the search root, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ModeSettingActivity_ViewBinding(final ModeSettingActivity target, View source) {
    this.target = target;

    View view;
    target.sw1 = Utils.findRequiredViewAsType(source, R.id.sw_1, "field 'sw1'", Switch.class);
    target.sw2 = Utils.findRequiredViewAsType(source, R.id.sw_2, "field 'sw2'", Switch.class);
    target.sw3 = Utils.findRequiredViewAsType(source, R.id.sw_3, "field 'sw3'", Switch.class);
    target.sw4 = Utils.findRequiredViewAsType(source, R.id.sw_4, "field 'sw4'", Switch.class);
    target.sw5 = Utils.findRequiredViewAsType(source, R.id.sw_5, "field 'sw5'", Switch.class);
    // The lookup and the cast are split because the untyped view is needed for the listener as
    // well as for the typed field.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not queue the
    // two setting commands of onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvObdTips = Utils.findRequiredViewAsType(source, R.id.tv_obd_tips, "field 'tvObdTips'", TextView.class);
    target.sw6 = Utils.findRequiredViewAsType(source, R.id.sw_6, "field 'sw6'", Switch.class);
    target.sw7 = Utils.findRequiredViewAsType(source, R.id.sw_7, "field 'sw7'", Switch.class);
    target.sw8 = Utils.findRequiredViewAsType(source, R.id.sw_8, "field 'sw8'", Switch.class);
    target.sw9 = Utils.findRequiredViewAsType(source, R.id.sw_9, "field 'sw9'", Switch.class);
    view = Utils.findRequiredView(source, R.id.ll_obd, "field 'llObd' and method 'toSubSetting'");
    target.llObd = Utils.castView(view, R.id.ll_obd, "field 'llObd'", LinearLayout.class);
    llObdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSubSetting();
      }
    });
    target.viLiLine = Utils.findRequiredViewAsType(source, R.id.vi_li_line, "field 'viLiLine'", ImageView.class);
    target.rlLi = Utils.findRequiredViewAsType(source, R.id.rl_li, "field 'rlLi'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ModeSettingActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sw1 = null;
    target.sw2 = null;
    target.sw3 = null;
    target.sw4 = null;
    target.sw5 = null;
    target.btnCommit = null;
    target.tvObdTips = null;
    target.sw6 = null;
    target.sw7 = null;
    target.sw8 = null;
    target.sw9 = null;
    target.llObd = null;
    target.viLiLine = null;
    target.rlLi = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    llObdView.setOnClickListener(null);
    llObdView = null;
  }
}
