/*
 * Connects ModifyCarActivity's fields to views found under a root view and routes clicks from four
 * views (plate row, type row, commit button, delete link) to target.onClick. Each lookup is
 * required and fails with a message naming the field or method if the view is missing. Click
 * listeners are ButterKnife DebouncingOnClickListener instances. unbind clears the fields and
 * listeners and may be called only once.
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

public class ModifyCarActivity_ViewBinding implements Unbinder {
  private ModifyCarActivity target;

  /**
   * These four views are kept only so unbind can detach their click listeners.
   */
  private View rlCarnumView;
  private View rlCartypeView;
  private View btnCommitView;
  private View tvDeleteView;

  public ModifyCarActivity_ViewBinding(ModifyCarActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyCarActivity_ViewBinding(final ModifyCarActivity target, View source) {
    this.target = target;

    target.inputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'inputView'", InputView.class);
    target.tvCarnumTitle = Utils.findRequiredViewAsType(source, R.id.tv_carnum_title, "field 'tvCarnumTitle'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvCarnum = Utils.findRequiredViewAsType(source, R.id.tv_carnum, "field 'tvCarnum'", TextView.class);
    View view;
    // The description names both the field and the click method; it is used in the error when the
    // view is absent.
    view = Utils.findRequiredView(source, R.id.rl_carnum, "field 'rlCarnum' and method 'onClick'");
    target.rlCarnum = Utils.castView(view, R.id.rl_carnum, "field 'rlCarnum'", RelativeLayout.class);
    rlCarnumView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to the activity's
    // single onClick handler.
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
    // The delete link has no field in the activity, only a click binding, so it is kept just in
    // tvDeleteView.
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyCarActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before the fields are reset.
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

    // Removing the listeners stops the views from keeping a reference to the listener and, through
    // it, to the activity.
    rlCarnumView.setOnClickListener(null);
    rlCarnumView = null;
    rlCartypeView.setOnClickListener(null);
    rlCartypeView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
