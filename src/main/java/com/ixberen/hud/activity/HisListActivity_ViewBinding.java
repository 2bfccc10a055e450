/*
 * Binds the car header views, the month bar with its left, date and right controls, the list and
 * the status view, throwing at bind time if any id is missing or has another class. The three
 * month controls share the activity's onClick, which receives the tapped view. Those three views
 * are kept in their own fields so unbind can remove their listeners after the activity's fields
 * are nulled. Call unbind once; a second call throws.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberen.hud.R;
import com.shehuan.statusview.StatusView;

/**
 * Binds HisListActivity's view fields and routes its clicks; unbind() releases them.
 */
public class HisListActivity_ViewBinding implements Unbinder {
  private HisListActivity target;

  private View viewIvLeft;

  private View viewTvDate;

  private View viewIvRight;

  @UiThread
  public HisListActivity_ViewBinding(HisListActivity target) {
    // The decor view is the search root, so setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HisListActivity_ViewBinding(final HisListActivity target, View source) {
    this.target = target;

    View view;
    // The header views are only stored here; no listener is attached to them.
    target.ivCarIcon = Utils.findRequiredViewAsType(source, R.id.iv_car_icon, "field 'ivCarIcon'", ImageView.class);
    target.tvCarnum = Utils.findRequiredViewAsType(source, R.id.tv_carnum, "field 'tvCarnum'", TextView.class);
    target.tvCartype = Utils.findRequiredViewAsType(source, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tvDeadline'", TextView.class);
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", TextView.class);
    target.carinfoHeader = Utils.findRequiredViewAsType(source, R.id.carinfo_header, "field 'carinfoHeader'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewIvLeft = view;
    // Taps on the left, date and right controls are debounced the same way, so a fast double tap
    // yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets the shared onClick tell ivLeft, tvDate and ivRight apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onClick'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    viewTvDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rlList'", RelativeLayout.class);
    // The status view must exist in this layout too, or binding throws, so the field is non-null
    // once binding succeeds.
    target.statusView = Utils.findRequiredViewAsType(source, R.id.statusView, "field 'statusView'", StatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HisListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the teardown makes a repeated call fail at the check above.
    this.target = null;

    target.ivCarIcon = null;
    target.tvCarnum = null;
    target.tvCartype = null;
    target.tvDeadline = null;
    target.tvSn = null;
    target.carinfoHeader = null;
    target.ivLeft = null;
    target.tvDate = null;
    target.ivRight = null;
    target.rlHeader = null;
    target.rvList = null;
    target.llTime = null;
    target.rlList = null;
    target.statusView = null;

    // Removing the listeners stops these views from calling into the activity after unbind.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
  }
}
