/*
 * Looks up the RecyclerView, the line image and the title in the given root, throws if any id is
 * missing or has another class, and stores them in the activity's fields. No view gets a listener,
 * so unbind only nulls fields.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberen.hud.R;

/**
 * Binds CarList3Activity's view fields; unbind() releases them.
 */
public class CarList3Activity_ViewBinding implements Unbinder {
  private CarList3Activity target;

  @UiThread
  public CarList3Activity_ViewBinding(CarList3Activity target) {
    // Uses the decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarList3Activity_ViewBinding(CarList3Activity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarList3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind call throw.
    this.target = null;

    target.rv = null;
    target.ivLine = null;
    target.tvTitle = null;
  }
}
