/*
 * Looks up five views of a LightActivity by id and stores them in its fields, then clears those
 * fields again on unbind. Each lookup goes through Utils.findRequiredViewAsType, so a missing id
 * or a view of the wrong class throws inside the constructor rather than leaving a null field.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberen.hud.R;
import com.xw.repo.BubbleSeekBar;

public class LightActivity_ViewBinding implements Unbinder {
  private LightActivity target;

  public LightActivity_ViewBinding(LightActivity target) {
    // The window's decor view is the root searched, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LightActivity_ViewBinding(LightActivity target, View source) {
    this.target = target;

    target.swLight = Utils.findRequiredViewAsType(source, R.id.sw_light, "field 'swLight'", Switch.class);
    target.rlLightTitle = Utils.findRequiredViewAsType(source, R.id.rl_light_title, "field 'rlLightTitle'", RelativeLayout.class);
    target.ivLine5 = Utils.findRequiredViewAsType(source, R.id.iv_line5, "field 'ivLine5'", ImageView.class);
    target.bsk = Utils.findRequiredViewAsType(source, R.id.bsk, "field 'bsk'", BubbleSeekBar.class);
    target.rlLight = Utils.findRequiredViewAsType(source, R.id.rl_light, "field 'rlLight'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LightActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swLight = null;
    target.rlLightTitle = null;
    target.ivLine5 = null;
    target.bsk = null;
    target.rlLight = null;
  }
}
