/*
 * Looks up ModelValueActivity's title row, title text and mode grid by id when constructed, and
 * clears those three fields on unbind. A missing id or a wrong view type throws in the
 * constructor.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberen.hud.R;

public class ModelValueActivity_ViewBinding implements Unbinder {
  private ModelValueActivity target;

  public ModelValueActivity_ViewBinding(ModelValueActivity target) {
    // The decor view is the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public ModelValueActivity_ViewBinding(ModelValueActivity target, View source) {
    this.target = target;

    target.tvTitle0 = Utils.findRequiredViewAsType(source, R.id.tv_title0, "field 'tvTitle0'", TextView.class);
    target.rlTitle0 = Utils.findRequiredViewAsType(source, R.id.rl_title0, "field 'rlTitle0'", RelativeLayout.class);
    target.rvModel = Utils.findRequiredViewAsType(source, R.id.rv_model, "field 'rvModel'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ModelValueActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle0 = null;
    target.rlTitle0 = null;
    target.rvModel = null;
  }
}
