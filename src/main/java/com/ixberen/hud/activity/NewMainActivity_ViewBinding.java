/*
 * Binds views from a root view into NewMainActivity's fields and routes clicks on nine of them to
 * the activity's single onClick(View). The constructor fills the typed fields and, for clickable
 * views, attaches a debounced listener and keeps the raw view in a private field. unbind() later
 * clears every field on the activity and removes those listeners through the kept views. Binding
 * and unbinding are one-shot: once unbind has run, this object cannot bind or unbind again.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ixberen.hud.R;
import com.xw.repo.BubbleSeekBar;

/**
 * Holds the bound activity until unbind; a null target marks the binding as cleared.
 */
public class NewMainActivity_ViewBinding implements Unbinder {
  private NewMainActivity target;

  /**
   * Each ...ClickView field keeps the exact view that got a listener, so unbind can detach it even
   * for views with no matching field on the activity.
   */
  private View ibPosition3ClickView;

  private View llMid3BleClickView;

  private View llMid3HudClickView;

  private View rlModel3ClickView;

  private View btnAddClickView;

  private View ivMyClickView;

  private View llJiaClickView;

  private View llWorkClickView;

  private View llAddClickView;

  /**
   * Uses the window's decor view as the search root, so it only works after the activity has
   * called setContentView; otherwise every required lookup fails.
   */
  public NewMainActivity_ViewBinding(NewMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Required lookups throw if an id is absent from source or has the wrong view type; the quoted
   * text only feeds that exception's message.
   */
  public NewMainActivity_ViewBinding(final NewMainActivity target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.textNotuse = Utils.findRequiredViewAsType(source, R.id.text_notuse, "field 'textNotuse'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    View view;
    // Looks the view up once as a plain View, then casts it for the typed field, so the same
    // instance serves both the field and the listener below.
    view = Utils.findRequiredView(source, R.id.ib_position3, "field 'ibPosition3' and method 'onClick'");
    target.ibPosition3 = Utils.castView(view, R.id.ib_position3, "field 'ibPosition3'", ImageView.class);
    ibPosition3ClickView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before it re-enables on the
    // next main-thread frame, so a fast double tap reaches onClick once; the activity tells views
    // apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivBleState = Utils.findRequiredViewAsType(source, R.id.iv_ble_state, "field 'ivBleState'", ImageView.class);
    target.ivHudState = Utils.findRequiredViewAsType(source, R.id.iv_hud_state, "field 'ivHudState'", ImageView.class);
    target.tvBleState = Utils.findRequiredViewAsType(source, R.id.tv_ble_state, "field 'tvBleState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mid3_ble, "field 'llMid3Ble' and method 'onClick'");
    target.llMid3Ble = Utils.castView(view, R.id.ll_mid3_ble, "field 'llMid3Ble'", LinearLayout.class);
    llMid3BleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mid3_hud, "field 'llMid3Hud' and method 'onClick'");
    target.llMid3Hud = Utils.castView(view, R.id.ll_mid3_hud, "field 'llMid3Hud'", LinearLayout.class);
    llMid3HudClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llMid3 = Utils.findRequiredViewAsType(source, R.id.ll_mid3, "field 'llMid3'", LinearLayout.class);
    target.ivLine0 = Utils.findRequiredViewAsType(source, R.id.iv_line0, "field 'ivLine0'", ImageView.class);
    target.ivModel3 = Utils.findRequiredViewAsType(source, R.id.iv_model3, "field 'ivModel3'", ImageView.class);
    target.tvModel3 = Utils.findRequiredViewAsType(source, R.id.tv_model3, "field 'tvModel3'", TextView.class);
    target.ivArrow3 = Utils.findRequiredViewAsType(source, R.id.iv_arrow3, "field 'ivArrow3'", ImageView.class);
    target.tvModel3Value = Utils.findRequiredViewAsType(source, R.id.tv_model3_value, "field 'tvModel3Value'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_model3, "field 'rlModel3' and method 'onClick'");
    target.rlModel3 = Utils.castView(view, R.id.rl_model3, "field 'rlModel3'", RelativeLayout.class);
    rlModel3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLine1 = Utils.findRequiredViewAsType(source, R.id.iv_line1, "field 'ivLine1'", ImageView.class);
    target.ivLight3 = Utils.findRequiredViewAsType(source, R.id.iv_light3, "field 'ivLight3'", ImageView.class);
    target.tvLight3 = Utils.findRequiredViewAsType(source, R.id.tv_light3, "field 'tvLight3'", TextView.class);
    target.bsk = Utils.findRequiredViewAsType(source, R.id.bsk, "field 'bsk'", BubbleSeekBar.class);
    target.rlLight = Utils.findRequiredViewAsType(source, R.id.rl_light, "field 'rlLight'", RelativeLayout.class);
    target.rlInfo3 = Utils.findRequiredViewAsType(source, R.id.rl_info3, "field 'rlInfo3'", RelativeLayout.class);
    target.detailNewmain = Utils.findRequiredViewAsType(source, R.id.detail_newmain, "field 'detailNewmain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'onClick'");
    target.btn_add = Utils.castView(view, R.id.btn_add, "field 'btn_add'", Button.class);
    btnAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views get only a click listener and no field on the activity, so their view is
    // stored here alone.
    view = Utils.findRequiredView(source, R.id.iv_my, "method 'onClick'");
    ivMyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jia, "method 'onClick'");
    llJiaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_work, "method 'onClick'");
    llWorkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add, "method 'onClick'");
    llAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must run at most once; clears the activity's references so views can be released once the
   * activity no longer needs them.
   */
  @Override
  public void unbind() {
    NewMainActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field writes below, so a failure partway still leaves this binding marked
    // as used.
    this.target = null;

    target.mapView = null;
    target.textNotuse = null;
    target.llBottom = null;
    target.ibPosition3 = null;
    target.ivBleState = null;
    target.ivHudState = null;
    target.tvBleState = null;
    target.llMid3Ble = null;
    target.llMid3Hud = null;
    target.llMid3 = null;
    target.ivLine0 = null;
    target.ivModel3 = null;
    target.tvModel3 = null;
    target.ivArrow3 = null;
    target.tvModel3Value = null;
    target.rlModel3 = null;
    target.ivLine1 = null;
    target.ivLight3 = null;
    target.tvLight3 = null;
    target.bsk = null;
    target.rlLight = null;
    target.rlInfo3 = null;
    target.detailNewmain = null;
    target.btn_add = null;

    // Detaching matters because each listener captures target; left in place, the views would keep
    // the activity reachable.
    ibPosition3ClickView.setOnClickListener(null);
    ibPosition3ClickView = null;
    llMid3BleClickView.setOnClickListener(null);
    llMid3BleClickView = null;
    llMid3HudClickView.setOnClickListener(null);
    llMid3HudClickView = null;
    rlModel3ClickView.setOnClickListener(null);
    rlModel3ClickView = null;
    btnAddClickView.setOnClickListener(null);
    btnAddClickView = null;
    ivMyClickView.setOnClickListener(null);
    ivMyClickView = null;
    llJiaClickView.setOnClickListener(null);
    llJiaClickView = null;
    llWorkClickView.setOnClickListener(null);
    llWorkClickView = null;
    llAddClickView.setOnClickListener(null);
    llAddClickView = null;
  }
}
