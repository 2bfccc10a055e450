/*
 * Connects FenceActivity's fields to the views in its layout by id, and sends clicks on the three
 * radius texts and the two buttons to FenceActivity.onClick. unbind reverses all of this, clearing
 * the fields and removing the listeners.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ixberen.hud.R;

public class FenceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FenceActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners after the target's fields are
   * cleared.
   */
  private View view7f0802d7;

  private View view7f0802da;

  private View view7f0802dd;

  private View view7f080070;

  private View view7f080073;

  public FenceActivity_ViewBinding(FenceActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FenceActivity_ViewBinding(final FenceActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type throws at bind time, and the message names the field.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'tv1' and method 'onClick'");
    target.tv1 = Utils.castView(view, R.id.tv_1, "field 'tv1'", TextView.class);
    view7f0802d7 = view;
    // The debouncing listener ignores a click that comes right after another one, so a double tap
    // on commit sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'tv2' and method 'onClick'");
    target.tv2 = Utils.castView(view, R.id.tv_2, "field 'tv2'", TextView.class);
    view7f0802da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "field 'tv3' and method 'onClick'");
    target.tv3 = Utils.castView(view, R.id.tv_3, "field 'tv3'", TextView.class);
    view7f0802dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_car, "field 'btnCar' and method 'onClick'");
    target.btnCar = Utils.castView(view, R.id.btn_car, "field 'btnCar'", Button.class);
    view7f080070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    view7f080073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FenceActivity target = this.target;
    // A second unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.btnCar = null;
    target.btnCommit = null;

    // Removing the listeners means the views no longer hold a reference back to the activity.
    view7f0802d7.setOnClickListener(null);
    view7f0802d7 = null;
    view7f0802da.setOnClickListener(null);
    view7f0802da = null;
    view7f0802dd.setOnClickListener(null);
    view7f0802dd = null;
    view7f080070.setOnClickListener(null);
    view7f080070 = null;
    view7f080073.setOnClickListener(null);
    view7f080073 = null;
  }
}
