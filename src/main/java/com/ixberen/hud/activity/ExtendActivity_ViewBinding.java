/*
 * Connects ExtendActivity's annotated fields and click handler to the inflated views, and undoes
 * that on unbind. The constructor looks up each view by id, casts it to the field's type and
 * stores it straight into the activity. The seven clickable views are also kept in fields of their
 * own, each with a debouncing listener that forwards to ExtendActivity.onClick. unbind clears the
 * activity's fields and removes those listeners, and it can succeed only once per binding.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberen.hud.R;

public class ExtendActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private ExtendActivity target;

  /**
   * Clickable views are held here so unbind can detach their listeners even after the activity's
   * own fields have been cleared.
   */
  private View ll1ClickView;
  private View ll2ClickView;
  private View ll3ClickView;
  private View btnCommitClickView;
  private View tvXieClickView;
  private View rlWxClickView;
  private View rlAliClickView;

  /**
   * Searches from the window's decor view, so the activity must already have called
   * setContentView, as ExtendActivity does before binding.
   */
  public ExtendActivity_ViewBinding(ExtendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with an exception when the id is missing from the layout or the
   * view has a different type; the quoted text names the field in that error.
   */
  public ExtendActivity_ViewBinding(final ExtendActivity target, View source) {
    this.target = target;

    View view;
    target.ivCarIcon = Utils.findRequiredViewAsType(source, R.id.iv_car_icon, "field 'ivCarIcon'", ImageView.class);
    target.tvCarnum = Utils.findRequiredViewAsType(source, R.id.tv_carnum, "field 'tvCarnum'", TextView.class);
    target.tvCartype = Utils.findRequiredViewAsType(source, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", TextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tvDeadline'", TextView.class);
    target.carinfoHeader = Utils.findRequiredViewAsType(source, R.id.carinfo_header, "field 'carinfoHeader'", RelativeLayout.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    target.tv1Title = Utils.findRequiredViewAsType(source, R.id.tv_1_title, "field 'tv1Title'", TextView.class);
    target.tv1Price = Utils.findRequiredViewAsType(source, R.id.tv_1_price, "field 'tv1Price'", TextView.class);
    // For clickable views the lookup and the cast are separate steps, so the same View can be
    // saved in ll1ClickView and given the listener.
    view = Utils.findRequiredView(source, R.id.ll_1, "field 'll1' and method 'onClick'");
    target.ll1 = Utils.castView(view, R.id.ll_1, "field 'll1'", LinearLayout.class);
    ll1ClickView = view;
    // Forwards the clicked view to onClick, whose switch on the view id picks the branch; the
    // debouncing base class drops a repeat click that comes right after an accepted one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv2Title = Utils.findRequiredViewAsType(source, R.id.tv_2_title, "field 'tv2Title'", TextView.class);
    target.tv2Price = Utils.findRequiredViewAsType(source, R.id.tv_2_price, "field 'tv2Price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_2, "field 'll2' and method 'onClick'");
    target.ll2 = Utils.castView(view, R.id.ll_2, "field 'll2'", LinearLayout.class);
    ll2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv3Title = Utils.findRequiredViewAsType(source, R.id.tv_3_title, "field 'tv3Title'", TextView.class);
    target.tv3Price = Utils.findRequiredViewAsType(source, R.id.tv_3_price, "field 'tv3Price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_3, "field 'll3' and method 'onClick'");
    target.ll3 = Utils.castView(view, R.id.ll_3, "field 'll3'", LinearLayout.class);
    ll3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llMid = Utils.findRequiredViewAsType(source, R.id.ll_mid, "field 'llMid'", LinearLayout.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.rlMid = Utils.findRequiredViewAsType(source, R.id.rl_mid, "field 'rlMid'", RelativeLayout.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_xie, "field 'tvXie' and method 'onClick'");
    target.tvXie = Utils.castView(view, R.id.tv_xie, "field 'tvXie'", TextView.class);
    tvXieClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'tvTitle4'", TextView.class);
    target.ivWxIcon = Utils.findRequiredViewAsType(source, R.id.iv_wx_icon, "field 'ivWxIcon'", ImageView.class);
    target.ivWxCheck = Utils.findRequiredViewAsType(source, R.id.iv_wx_check, "field 'ivWxCheck'", ImageView.class);
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_wx, "field 'rlWx' and method 'onClick'");
    target.rlWx = Utils.castView(view, R.id.rl_wx, "field 'rlWx'", RelativeLayout.class);
    rlWxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivLine2 = Utils.findRequiredViewAsType(source, R.id.iv_line2, "field 'ivLine2'", ImageView.class);
    target.ivAliIcon = Utils.findRequiredViewAsType(source, R.id.iv_ali_icon, "field 'ivAliIcon'", ImageView.class);
    target.ivAliCheck = Utils.findRequiredViewAsType(source, R.id.iv_ali_check, "field 'ivAliCheck'", ImageView.class);
    target.tvAli = Utils.findRequiredViewAsType(source, R.id.tv_ali, "field 'tvAli'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_ali, "field 'rlAli' and method 'onClick'");
    target.rlAli = Utils.castView(view, R.id.rl_ali, "field 'rlAli'", RelativeLayout.class);
    rlAliClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Copies target to a local and clears the field before anything else, so a repeated call throws
   * instead of clearing the views a second time.
   */
  @Override
  public void unbind() {
    ExtendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds references to its views.
    target.ivCarIcon = null;
    target.tvCarnum = null;
    target.tvCartype = null;
    target.tvSn = null;
    target.tvDeadline = null;
    target.carinfoHeader = null;
    target.rlHeader = null;
    target.tvTitle1 = null;
    target.tv1Title = null;
    target.tv1Price = null;
    target.ll1 = null;
    target.tv2Title = null;
    target.tv2Price = null;
    target.ll2 = null;
    target.tv3Title = null;
    target.tv3Price = null;
    target.ll3 = null;
    target.llMid = null;
    target.tvTitle2 = null;
    target.rlMid = null;
    target.tvTitle3 = null;
    target.tvTime = null;
    target.btnCommit = null;
    target.cb = null;
    target.tvXie = null;
    target.tvTitle4 = null;
    target.ivWxIcon = null;
    target.ivWxCheck = null;
    target.tvWx = null;
    target.rlWx = null;
    target.ivLine2 = null;
    target.ivAliIcon = null;
    target.ivAliCheck = null;
    target.tvAli = null;
    target.rlAli = null;

    // Listeners are removed through the saved click views because the activity's fields were
    // already nulled above; left in place, they would still call target.onClick.
    ll1ClickView.setOnClickListener(null);
    ll1ClickView = null;
    ll2ClickView.setOnClickListener(null);
    ll2ClickView = null;
    ll3ClickView.setOnClickListener(null);
    ll3ClickView = null;
    btnCommitClickView.setOnClickListener(null);
    btnCommitClickView = null;
    tvXieClickView.setOnClickListener(null);
    tvXieClickView = null;
    rlWxClickView.setOnClickListener(null);
    rlWxClickView = null;
    rlAliClickView.setOnClickListener(null);
    rlAliClickView = null;
  }
}
