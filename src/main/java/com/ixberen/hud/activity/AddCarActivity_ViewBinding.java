/*
 * Binds AddCarActivity's views and click handlers from a root view and clears them again. The
 * constructor looks up each required view by id, stores it in the target's field, and sends clicks
 * on the plate row, type row and commit button to the target's onClick through debouncing
 * listeners. unbind() must run once and only after binding: it nulls the target's view fields and
 * removes the three listeners.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.parkingwang.keyboard.view.InputView;
import com.ixberen.hud.R;

public class AddCarActivity_ViewBinding implements Unbinder {
  private AddCarActivity target;

  /**
   * These three views are kept here only so unbind() can detach their click listeners.
   */
  private View rlCarnumView;
  private View rlCartypeView;
  private View btnCommitView;

  /**
   * Uses the window's decor view as the root, so every id must be in the activity's content.
   */
  public AddCarActivity_ViewBinding(AddCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCarActivity_ViewBinding(final AddCarActivity target, View source) {
    this.target = target;

    View view;
    // Each description string names the field or method and appears in the error if the id is
    // missing or the view has the wrong type.
    target.inputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'inputView'", InputView.class);
    target.tvCarnumTitle = Utils.findRequiredViewAsType(source, R.id.tv_carnum_title, "field 'tvCarnumTitle'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvCarnum = Utils.findRequiredViewAsType(source, R.id.tv_carnum, "field 'tvCarnum'", TextView.class);
    // Found once, then cast to the field type and also used for the click listener, so the field
    // and the listener share one view.
    view = Utils.findRequiredView(source, R.id.rl_carnum, "field 'rlCarnum' and method 'onClick'");
    target.rlCarnum = Utils.castView(view, R.id.rl_carnum, "field 'rlCarnum'", RelativeLayout.class);
    rlCarnumView = view;
    // A debouncing listener drops rapid repeat taps before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLine1 = Utils.findRequiredViewAsType(source, R.id.iv_line1, "field 'ivLine1'", ImageView.class);
    target.tvCartypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_cartype_title, "field 'tvCartypeTitle'", TextView.class);
    target.ivArrow2 = Utils.findRequiredViewAsType(source, R.id.iv_arrow2, "field 'ivArrow2'", ImageView.class);
    target.tvCartype = Utils.findRequiredViewAsType(source, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_cartype, "field 'rlCartype' and method 'onClick'");
    target.rlCartype = Utils.castView(view, R.id.rl_cartype, "field 'rlCartype'", RelativeLayout.class);
    rlCartypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLine2 = Utils.findRequiredViewAsType(source, R.id.iv_line2, "field 'ivLine2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddCarActivity target = this.target;
    // A second unbind finds target already null and throws, so cleanup cannot run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputView = null;
    target.tvCarnumTitle = null;
    target.ivArrow = null;
    target.tvCarnum = null;
    target.rlCarnum = null;
    target.ivLine1 = null;
    target.tvCartypeTitle = null;
    target.ivArrow2 = null;
    target.tvCartype = null;
    target.rlCartype = null;
    target.ivLine2 = null;
    target.btnCommit = null;

    // Removing the listeners drops their references to the target activity.
    rlCarnumView.setOnClickListener(null);
    rlCarnumView = null;
    rlCartypeView.setOnClickListener(null);
    rlCartypeView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
