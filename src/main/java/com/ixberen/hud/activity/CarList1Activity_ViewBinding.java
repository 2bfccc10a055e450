/*
 * Looks up the fast-scroll recycler view for CarList1Activity and assigns it to the activity's
 * field. unbind clears that field again and can run only once.
 */
package com.ixberen.hud.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberen.hud.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public class CarList1Activity_ViewBinding implements Unbinder {
  private CarList1Activity target;

  /**
   * Searches the whole window through the decor view, so it must run after setContentView.
   */
  public CarList1Activity_ViewBinding(CarList1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarList1Activity_ViewBinding(CarList1Activity target, View source) {
    this.target = target;

    target.fastScrollerRecycler = Utils.findRequiredViewAsType(source, R.id.fast_scroller_recycler, "field 'fastScrollerRecycler'", IndexFastScrollRecyclerView.class);
  }

  @Override
  public void unbind() {
    CarList1Activity target = this.target;
    // A second unbind throws here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fastScrollerRecycler = null;
  }
}
