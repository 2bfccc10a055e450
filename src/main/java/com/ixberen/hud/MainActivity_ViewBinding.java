/*
 * Binds MainActivity's annotated fields to views found by id under a root view. It also routes
 * clicks on ib_position, ib_carlist, iv_account and btn_add to MainActivity.onClick. The
 * one-argument constructor uses the window's decor view as that root. unbind nulls the fields and
 * removes the four listeners, and a second call throws IllegalStateException.
 */
package com.ixberen.hud;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there relies on this.
   */
  private MainActivity target;

  /**
   * Kept apart from the target's fields so unbind can remove the listeners after those fields are
   * cleared.
   */
  private View ibPositionView;
  private View ibCarlistView;
  private View ivAccountView;
  private View btnAddView;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has another type. The quoted text names
   * the field and method in that error.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.ib_position, "field 'ibPosition' and method 'onClick'");
    target.ibPosition = Utils.castView(view, R.id.ib_position, "field 'ibPosition'", ImageView.class);
    ibPositionView = view;
    // The debouncing listener drops repeated clicks until the main thread re-enables clicking,
    // then calls onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_carlist, "field 'ibCarlist' and method 'onClick'");
    target.ibCarlist = Utils.castView(view, R.id.ib_carlist, "field 'ibCarlist'", ImageView.class);
    ibCarlistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one call.
    target.rvCarlist = Utils.findRequiredViewAsType(source, R.id.rv_carlist, "field 'rvCarlist'", RecyclerView.class);
    target.rlCars = Utils.findRequiredViewAsType(source, R.id.rl_cars, "field 'rlCars'", RelativeLayout.class);
    target.ivUp = Utils.findRequiredViewAsType(source, R.id.iv_up, "field 'ivUp'", ImageView.class);
    target.inCarinfo = Utils.findRequiredViewAsType(source, R.id.in_carinfo, "field 'inCarinfo'", CoordinatorLayout.class);
    target.rlBottomSheetBehavior = Utils.findRequiredViewAsType(source, R.id.rl_bottom_sheet_behavior, "field 'rlBottomSheetBehavior'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_account, "field 'ivAccount' and method 'onClick'");
    target.ivAccount = Utils.castView(view, R.id.iv_account, "field 'ivAccount'", ImageView.class);
    ivAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textNotuse = Utils.findRequiredViewAsType(source, R.id.text_notuse, "field 'textNotuse'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Fails on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.ibPosition = null;
    target.ibCarlist = null;
    target.rvCarlist = null;
    target.rlCars = null;
    target.ivUp = null;
    target.inCarinfo = null;
    target.rlBottomSheetBehavior = null;
    target.ivAccount = null;
    target.btnAdd = null;
    target.textNotuse = null;

    // Listeners are removed so these views no longer call into the activity.
    ibPositionView.setOnClickListener(null);
    ibPositionView = null;
    ibCarlistView.setOnClickListener(null);
    ibCarlistView = null;
    ivAccountView.setOnClickListener(null);
    ivAccountView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
