/*
 * Assigns and clears the view field of CarList2Activity for ButterKnife. The constructors look up
 * expend_list in the given view, by default the window's decor view, and store it in the activity.
 * unbind nulls it again and may run once only: a second call finds target already null and throws
 * IllegalStateException.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixberen.hud.R;

public class CarList2Activity_ViewBinding implements Unbinder {

    private CarList2Activity target;

    public CarList2Activity_ViewBinding( CarList2Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CarList2Activity_ViewBinding( CarList2Activity target, View source) {
        this.target = target;

        target.expendList = Utils.findRequiredViewAsType(source, R.id.expend_list, "field 'expendList'", ExpandableListView.class);
    }

    @Override
    public void unbind() {
        CarList2Activity   target =   this.target;
        if (target == null)   {
               throw new IllegalStateException("Bindings already cleared.");
        }
        this.target   =   null;

        target.expendList = null;
    }
}
