/*
 * Binds the views of HisInfoActivity's layout to the activity's fields, and later clears them. The
 * one-argument constructor uses the window's decor view as the root and passes it to the
 * two-argument constructor. That constructor looks up each id under the root and assigns the view
 * to the matching field on the target. unbind nulls the same fields. It can succeed only once per
 * binding, because it clears the stored target first.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ixberen.hud.R;

public class HisInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind. Null marks a binding that has already
   * been cleared, and unbind checks for it.
   */
  private HisInfoActivity target;

  public HisInfoActivity_ViewBinding(HisInfoActivity target) {
    // Searching from the decor view covers the whole window, so ids anywhere in the activity's
    // content can be found. setContentView must have run before this constructor is called.
    this(target, target.getWindow().getDecorView());
  }

  public HisInfoActivity_ViewBinding(HisInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id is
    // missing from the layout or the view is not of the given class. So a layout change that drops
    // or retypes any of these ids fails here, at bind time.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivLine1 = Utils.findRequiredViewAsType(source, R.id.iv_line1, "field 'ivLine1'", ImageView.class);
    target.tvItemTime = Utils.findRequiredViewAsType(source, R.id.tv_item_time, "field 'tvItemTime'", TextView.class);
    target.tvItemStartTime = Utils.findRequiredViewAsType(source, R.id.tv_item_start_time, "field 'tvItemStartTime'", TextView.class);
    target.tvItemMidTime = Utils.findRequiredViewAsType(source, R.id.tv_item_mid_time, "field 'tvItemMidTime'", TextView.class);
    target.tvItemEndTime = Utils.findRequiredViewAsType(source, R.id.tv_item_end_time, "field 'tvItemEndTime'", TextView.class);
    target.ivItemPb = Utils.findRequiredViewAsType(source, R.id.iv_item_pb, "field 'ivItemPb'", ImageView.class);
    target.ivItemCircle1 = Utils.findRequiredViewAsType(source, R.id.iv_item_circle1, "field 'ivItemCircle1'", ImageView.class);
    target.ivItemCircle2 = Utils.findRequiredViewAsType(source, R.id.iv_item_circle2, "field 'ivItemCircle2'", ImageView.class);
    target.tvItemStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_item_start_address, "field 'tvItemStartAddress'", TextView.class);
    target.tvItemMidAddress = Utils.findRequiredViewAsType(source, R.id.tv_item_mid_address, "field 'tvItemMidAddress'", TextView.class);
    target.tvItemEndAddress = Utils.findRequiredViewAsType(source, R.id.tv_item_end_address, "field 'tvItemEndAddress'", TextView.class);
    target.rlItemAddress = Utils.findRequiredViewAsType(source, R.id.rl_item_address, "field 'rlItemAddress'", RelativeLayout.class);
    target.tvItemAve = Utils.findRequiredViewAsType(source, R.id.tv_item_ave, "field 'tvItemAve'", TextView.class);
    target.tvItemMax = Utils.findRequiredViewAsType(source, R.id.tv_item_max, "field 'tvItemMax'", TextView.class);
    target.tvItemScore = Utils.findRequiredViewAsType(source, R.id.tv_item_score, "field 'tvItemScore'", TextView.class);
    target.tvItemAveTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_ave_title, "field 'tvItemAveTitle'", TextView.class);
    target.tvItemMaxTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_max_title, "field 'tvItemMaxTitle'", TextView.class);
    target.tvItemScoreTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_score_title, "field 'tvItemScoreTitle'", TextView.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    // This field is bound as a LinearLayout, so the view with this id must be a LinearLayout or a
    // subclass in the layout, or the bind fails.
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", LinearLayout.class);
    // The map view is only looked up and assigned here. Nothing in this class calls its lifecycle
    // methods, so those stay with the activity.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
  }

  @Override
  public void unbind() {
    HisInfoActivity target = this.target;
    // A second call throws instead of repeating the clearing, since the target reference is gone
    // after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be collected even if the activity object is
    // still referenced. Any use of these fields after this point sees null.
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.llBottom = null;
    target.ivLine1 = null;
    target.tvItemTime = null;
    target.tvItemStartTime = null;
    target.tvItemMidTime = null;
    target.tvItemEndTime = null;
    target.ivItemPb = null;
    target.ivItemCircle1 = null;
    target.ivItemCircle2 = null;
    target.tvItemStartAddress = null;
    target.tvItemMidAddress = null;
    target.tvItemEndAddress = null;
    target.rlItemAddress = null;
    target.tvItemAve = null;
    target.tvItemMax = null;
    target.tvItemScore = null;
    target.tvItemAveTitle = null;
    target.tvItemMaxTitle = null;
    target.tvItemScoreTitle = null;
    target.rlItem = null;
    target.rlBottom = null;
    target.mapView = null;
  }
}
