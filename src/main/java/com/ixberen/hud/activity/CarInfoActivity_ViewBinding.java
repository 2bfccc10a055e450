/*
 * Connects the views of a CarInfoActivity layout to the activity's fields and sends clicks on a
 * set of those views to the activity's single onClick method. Construction does all lookups in one
 * pass. Each view is found by resource id, checked for type and written into a field on the
 * target. Each view that takes a click gets a debouncing listener, and its View is also kept in a
 * field of this object. unbind then walks the same lists in reverse roles: it nulls the activity's
 * fields, detaches every listener and drops the kept Views, which leaves the binding unusable.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ixberen.hud.R;
import com.xw.repo.BubbleSeekBar;

/**
 * One instance serves one activity instance. It must be created after the activity's content view
 * is set, and unbound at most once.
 */
public class CarInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set by the constructor and nulled by unbind, so null here
   * means the bindings are already cleared.
   */
  private CarInfoActivity target;

  /**
   * Kept only so unbind can detach this view's click listener. The same holds for each other View
   * field below, one per clickable view.
   */
  private View rlHis1View;

  private View llMarkerView;

  private View llPathView;

  private View rlHis2View;

  private View ibPosition1View;

  private View ibCarlist1View;

  private View ivEdit1View;

  private View btnBind1View;

  private View btnBuy1View;

  private View ivTips1View;

  private View ibPosition2View;

  private View ibPosition3View;

  private View ibCarlist2View;

  private View ibCarlist3View;

  private View ivEdit2View;

  private View ivEdit3View;

  private View llMid2HudView;

  private View llMid2DeviceView;

  private View tvSet2View;

  private View ivAccountView;

  private View rlHis3View;

  private View llMid3HudView;

  private View llMid3DeviceView;

  private View rlModel3View;

  /**
   * Uses the window's decor view as the search root, so lookups reach every view in the window.
   * This only works once setContentView has run, or the required lookups fail.
   */
  public CarInfoActivity_ViewBinding(CarInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. A missing id or a view of the wrong class throws at
   * once, so a layout change surfaces here rather than as a later null.
   */
  public CarInfoActivity_ViewBinding(final CarInfoActivity target, View source) {
    this.target = target;

    // Reused scratch variable for views that need both a field and a click listener, so each is
    // looked up once.
    View view;
    // The string argument only labels the error message if the id is absent or the view is not a
    // MapView.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.ivUp1 = Utils.findRequiredViewAsType(source, R.id.iv_up1, "field 'ivUp1'", ImageView.class);
    target.ivCarIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_car_icon1, "field 'ivCarIcon1'", ImageView.class);
    target.iv2g1 = Utils.findRequiredViewAsType(source, R.id.iv_2g1, "field 'iv2g1'", ImageView.class);
    target.ivBle1 = Utils.findRequiredViewAsType(source, R.id.iv_ble1, "field 'ivBle1'", ImageView.class);
    target.tvNum1 = Utils.findRequiredViewAsType(source, R.id.tv_num1, "field 'tvNum1'", TextView.class);
    target.tvAddress1 = Utils.findRequiredViewAsType(source, R.id.tv_address1, "field 'tvAddress1'", TextView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);
    // Found as a plain View first so the same instance can both be cast into the activity's field
    // and receive the listener. The label names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.rl_his1, "field 'rlHis1' and method 'onClick'");
    target.rlHis1 = Utils.castView(view, R.id.rl_his1, "field 'rlHis1'", RelativeLayout.class);
    rlHis1View = view;
    // ButterKnife's debouncing listener shares one enabled flag across all such listeners. After a
    // click it drops further clicks until the main thread runs its posted re-enable, so a double
    // tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view routes to this same method. The activity must tell views apart by
        // the passed view, usually by its id.
        target.onClick(p0);
      }
    });
    // Plain field lookups need no listener, so nothing about them is kept here for unbind.
    target.rlBottomSheetBehavior1 = Utils.findRequiredViewAsType(source, R.id.rl_bottom_sheet_behavior1, "field 'rlBottomSheetBehavior1'", RelativeLayout.class);
    target.inCarinfo1 = Utils.findRequiredViewAsType(source, R.id.in_carinfo1, "field 'inCarinfo1'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_marker, "field 'llMarker' and method 'onClick'");
    target.llMarker = Utils.castView(view, R.id.ll_marker, "field 'llMarker'", LinearLayout.class);
    llMarkerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_path, "field 'llPath' and method 'onClick'");
    target.llPath = Utils.castView(view, R.id.ll_path, "field 'llPath'", LinearLayout.class);
    llPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivUp2 = Utils.findRequiredViewAsType(source, R.id.iv_up2, "field 'ivUp2'", ImageView.class);
    target.ivCarIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_car_icon2, "field 'ivCarIcon2'", ImageView.class);
    target.iv2g2 = Utils.findRequiredViewAsType(source, R.id.iv_2g2, "field 'iv2g2'", ImageView.class);
    target.ivBle2 = Utils.findRequiredViewAsType(source, R.id.iv_ble2, "field 'ivBle2'", ImageView.class);
    target.tvNum2 = Utils.findRequiredViewAsType(source, R.id.tv_num2, "field 'tvNum2'", TextView.class);
    target.tvAddress2 = Utils.findRequiredViewAsType(source, R.id.tv_address2, "field 'tvAddress2'", TextView.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
    target.llMid2 = Utils.findRequiredViewAsType(source, R.id.ll_mid2, "field 'llMid2'", LinearLayout.class);
    // Same pattern as rl_his1: one lookup feeds the field, the kept View and the listener.
    view = Utils.findRequiredView(source, R.id.rl_his2, "field 'rlHis2' and method 'onClick'");
    target.rlHis2 = Utils.castView(view, R.id.rl_his2, "field 'rlHis2'", RelativeLayout.class);
    rlHis2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A Switch bound as a field only. Its checked-change handling, if any, is not set up here.
    target.sw2 = Utils.findRequiredViewAsType(source, R.id.sw_2, "field 'sw2'", Switch.class);
    target.rlFang2 = Utils.findRequiredViewAsType(source, R.id.rl_fang2, "field 'rlFang2'", RelativeLayout.class);
    target.rlBottomSheetBehavior2 = Utils.findRequiredViewAsType(source, R.id.rl_bottom_sheet_behavior2, "field 'rlBottomSheetBehavior2'", RelativeLayout.class);
    target.inCarinfo2 = Utils.findRequiredViewAsType(source, R.id.in_carinfo2, "field 'inCarinfo2'", CoordinatorLayout.class);
    target.tvPai1 = Utils.findRequiredViewAsType(source, R.id.tv_pai1, "field 'tvPai1'", TextView.class);
    target.tvPai2 = Utils.findRequiredViewAsType(source, R.id.tv_pai2, "field 'tvPai2'", TextView.class);
    target.textNotuse = Utils.findRequiredViewAsType(source, R.id.text_notuse, "field 'textNotuse'", TextView.class);
    target.ivUp3 = Utils.findRequiredViewAsType(source, R.id.iv_up3, "field 'ivUp3'", ImageView.class);
    target.ivCarIcon3 = Utils.findRequiredViewAsType(source, R.id.iv_car_icon3, "field 'ivCarIcon3'", ImageView.class);
    target.iv2g3 = Utils.findRequiredViewAsType(source, R.id.iv_2g3, "field 'iv2g3'", ImageView.class);
    target.ivBle3 = Utils.findRequiredViewAsType(source, R.id.iv_ble3, "field 'ivBle3'", ImageView.class);
    target.tvNum3 = Utils.findRequiredViewAsType(source, R.id.tv_num3, "field 'tvNum3'", TextView.class);
    target.tvPai3 = Utils.findRequiredViewAsType(source, R.id.tv_pai3, "field 'tvPai3'", TextView.class);
    target.tvAddress3 = Utils.findRequiredViewAsType(source, R.id.tv_address3, "field 'tvAddress3'", TextView.class);
    target.tvTime3 = Utils.findRequiredViewAsType(source, R.id.tv_time3, "field 'tvTime3'", TextView.class);
    target.rlBottomSheetBehavior3 = Utils.findRequiredViewAsType(source, R.id.rl_bottom_sheet_behavior3, "field 'rlBottomSheetBehavior3'", RelativeLayout.class);
    target.inCarinfo3 = Utils.findRequiredViewAsType(source, R.id.in_carinfo3, "field 'inCarinfo3'", CoordinatorLayout.class);
    target.tvModel3Value = Utils.findRequiredViewAsType(source, R.id.tv_model3_value, "field 'tvModel3Value'", TextView.class);
    // The seek bar comes from an external library. The lookup still only checks that the view's
    // class matches BubbleSeekBar.
    target.bsk = Utils.findRequiredViewAsType(source, R.id.bsk, "field 'bsk'", BubbleSeekBar.class);
    // From here on the views are bound for clicks only. The activity has no field for them, so the
    // kept View in this object is the only reference unbind can use to detach the listener.
    view = Utils.findRequiredView(source, R.id.ib_position1, "method 'onClick'");
    ibPosition1View = view;
    // Each anonymous listener captures the final target parameter. A view therefore keeps the
    // activity reachable until unbind clears its listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_carlist1, "method 'onClick'");
    ibCarlist1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit1, "method 'onClick'");
    ivEdit1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind1, "method 'onClick'");
    btnBind1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy1, "method 'onClick'");
    btnBuy1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tips1, "method 'onClick'");
    ivTips1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The position, car-list and edit buttons come in numbered variants (1, 2, 3) for separate
    // panels. All of them funnel into the same onClick.
    view = Utils.findRequiredView(source, R.id.ib_position2, "method 'onClick'");
    ibPosition2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_position3, "method 'onClick'");
    ibPosition3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_carlist2, "method 'onClick'");
    ibCarlist2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_carlist3, "method 'onClick'");
    ibCarlist3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit2, "method 'onClick'");
    ivEdit2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit3, "method 'onClick'");
    ivEdit3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Clickable container rows inside the second panel. They only need a listener, not a field on
    // the activity.
    view = Utils.findRequiredView(source, R.id.ll_mid2_hud, "method 'onClick'");
    llMid2HudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mid2_device, "method 'onClick'");
    llMid2DeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set2, "method 'onClick'");
    tvSet2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_account, "method 'onClick'");
    ivAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_his3, "method 'onClick'");
    rlHis3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mid3_hud, "method 'onClick'");
    llMid3HudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mid3_device, "method 'onClick'");
    llMid3DeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last click binding. If a new clickable view is added, it also needs its own View field and a
    // matching detach in unbind.
    view = Utils.findRequiredView(source, R.id.rl_model3, "method 'onClick'");
    rlModel3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first while the activity's fields are still
    // reachable below.
    CarInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so a repeated call fails fast at the check above.
    this.target = null;

    // After these lines the activity's view fields are null. Any activity code that touches them
    // after unbind gets a NullPointerException.
    target.mapView = null;
    target.ivUp1 = null;
    target.ivCarIcon1 = null;
    target.iv2g1 = null;
    target.ivBle1 = null;
    target.tvNum1 = null;
    target.tvAddress1 = null;
    target.tvTime1 = null;
    target.rlHis1 = null;
    target.rlBottomSheetBehavior1 = null;
    target.inCarinfo1 = null;
    target.llMarker = null;
    target.llPath = null;
    target.ivUp2 = null;
    target.ivCarIcon2 = null;
    target.iv2g2 = null;
    target.ivBle2 = null;
    target.tvNum2 = null;
    target.tvAddress2 = null;
    target.tvTime2 = null;
    target.llMid2 = null;
    target.rlHis2 = null;
    target.sw2 = null;
    target.rlFang2 = null;
    target.rlBottomSheetBehavior2 = null;
    target.inCarinfo2 = null;
    target.tvPai1 = null;
    target.tvPai2 = null;
    target.textNotuse = null;
    target.ivUp3 = null;
    target.ivCarIcon3 = null;
    target.iv2g3 = null;
    target.ivBle3 = null;
    target.tvNum3 = null;
    target.tvPai3 = null;
    target.tvAddress3 = null;
    target.tvTime3 = null;
    target.rlBottomSheetBehavior3 = null;
    target.inCarinfo3 = null;
    target.tvModel3Value = null;
    target.bsk = null;

    // Removing each listener drops the captured activity reference held by the view. Nulling the
    // kept View lets the view itself be released from this object.
    rlHis1View.setOnClickListener(null);
    rlHis1View = null;
    llMarkerView.setOnClickListener(null);
    llMarkerView = null;
    llPathView.setOnClickListener(null);
    llPathView = null;
    rlHis2View.setOnClickListener(null);
    rlHis2View = null;
    ibPosition1View.setOnClickListener(null);
    ibPosition1View = null;
    ibCarlist1View.setOnClickListener(null);
    ibCarlist1View = null;
    ivEdit1View.setOnClickListener(null);
    ivEdit1View = null;
    btnBind1View.setOnClickListener(null);
    btnBind1View = null;
    btnBuy1View.setOnClickListener(null);
    btnBuy1View = null;
    ivTips1View.setOnClickListener(null);
    ivTips1View = null;
    ibPosition2View.setOnClickListener(null);
    ibPosition2View = null;
    ibPosition3View.setOnClickListener(null);
    ibPosition3View = null;
    ibCarlist2View.setOnClickListener(null);
    ibCarlist2View = null;
    ibCarlist3View.setOnClickListener(null);
    ibCarlist3View = null;
    ivEdit2View.setOnClickListener(null);
    ivEdit2View = null;
    ivEdit3View.setOnClickListener(null);
    ivEdit3View = null;
    llMid2HudView.setOnClickListener(null);
    llMid2HudView = null;
    llMid2DeviceView.setOnClickListener(null);
    llMid2DeviceView = null;
    tvSet2View.setOnClickListener(null);
    tvSet2View = null;
    ivAccountView.setOnClickListener(null);
    ivAccountView = null;
    rlHis3View.setOnClickListener(null);
    rlHis3View = null;
    llMid3HudView.setOnClickListener(null);
    llMid3HudView = null;
    llMid3DeviceView.setOnClickListener(null);
    llMid3DeviceView = null;
    // Every View field set in the constructor is cleared by this point. Nothing here is reusable
    // afterwards.
    rlModel3View.setOnClickListener(null);
    rlModel3View = null;
  }
}
