/*
 * Binds the phone-rebinding layout to ExPhoneActivity. It finds fifteen views, stores them in the
 * activity's fields, and sends clicks on the four buttons to the activity's onClick. Views are
 * looked up under a given root, which defaults to the window's decor view, so the content view
 * must already be set. unbind clears every field and listener and may be called only once.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixberen.hud.R;
import com.ixberen.hud.widget.TimeButton;

public class ExPhoneActivity_ViewBinding implements Unbinder {
  /**
   * This is non-null while the bindings are live, and unbind sets it back to null.
   */
  private ExPhoneActivity target;

  /**
   * Each button view is kept here so unbind can detach its listener even after the activity's
   * fields are cleared.
   */
  private View codeOldClickView;
  private View nextOldClickView;
  private View codeNewClickView;
  private View commitClickView;

  public ExPhoneActivity_ViewBinding(ExPhoneActivity target) {
    // The decor view is used as the root, so this constructor must run after setContentView or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ExPhoneActivity_ViewBinding(final ExPhoneActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw, with the quoted field text
    // in the message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.etPhoneOld = Utils.findRequiredViewAsType(source, R.id.et_phone_old, "field 'etPhoneOld'", TextInputEditText.class);
    target.phoneInputLayoutOld = Utils.findRequiredViewAsType(source, R.id.phoneInputLayout_old, "field 'phoneInputLayoutOld'", TextInputLayout.class);
    target.etPhoneOldCode = Utils.findRequiredViewAsType(source, R.id.et_phone_old_code, "field 'etPhoneOldCode'", TextInputEditText.class);
    target.phoneInputLayoutOldCode = Utils.findRequiredViewAsType(source, R.id.phoneInputLayout_old_code, "field 'phoneInputLayoutOldCode'", TextInputLayout.class);
    // The same lookup feeds the TimeButton field and the click listener, so a click on the
    // countdown button reaches ExPhoneActivity.onClick.
    view = Utils.findRequiredView(source, R.id.btn_code_old, "field 'btnCodeOld' and method 'onClick'");
    target.btnCodeOld = Utils.castView(view, R.id.btn_code_old, "field 'btnCodeOld'", TimeButton.class);
    codeOldClickView = view;
    // Clicks coming in before the debouncing listener re-enables on the main thread are dropped,
    // so a double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_old, "field 'btnNextOld' and method 'onClick'");
    target.btnNextOld = Utils.castView(view, R.id.btn_next_old, "field 'btnNextOld'", Button.class);
    nextOldClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlOld = Utils.findRequiredViewAsType(source, R.id.rl_old, "field 'rlOld'", RelativeLayout.class);
    target.etPhoneNew = Utils.findRequiredViewAsType(source, R.id.et_phone_new, "field 'etPhoneNew'", TextInputEditText.class);
    target.phoneInputLayoutNew = Utils.findRequiredViewAsType(source, R.id.phoneInputLayout_new, "field 'phoneInputLayoutNew'", TextInputLayout.class);
    target.etPhoneNewCode = Utils.findRequiredViewAsType(source, R.id.et_phone_new_code, "field 'etPhoneNewCode'", TextInputEditText.class);
    target.phoneInputLayoutNewCode = Utils.findRequiredViewAsType(source, R.id.phoneInputLayout_new_code, "field 'phoneInputLayoutNewCode'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_code_new, "field 'btnCodeNew' and method 'onClick'");
    target.btnCodeNew = Utils.castView(view, R.id.btn_code_new, "field 'btnCodeNew'", TimeButton.class);
    codeNewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    commitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlNew = Utils.findRequiredViewAsType(source, R.id.rl_new, "field 'rlNew'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ExPhoneActivity target = this.target;
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.etPhoneOld = null;
    target.phoneInputLayoutOld = null;
    target.etPhoneOldCode = null;
    target.phoneInputLayoutOldCode = null;
    target.btnCodeOld = null;
    target.btnNextOld = null;
    target.rlOld = null;
    target.etPhoneNew = null;
    target.phoneInputLayoutNew = null;
    target.etPhoneNewCode = null;
    target.phoneInputLayoutNewCode = null;
    target.btnCodeNew = null;
    target.btnCommit = null;
    target.rlNew = null;

    // The listeners capture the activity, so removing them lets the views stop holding the
    // activity.
    codeOldClickView.setOnClickListener(null);
    codeOldClickView = null;
    nextOldClickView.setOnClickListener(null);
    nextOldClickView = null;
    codeNewClickView.setOnClickListener(null);
    codeNewClickView = null;
    commitClickView.setOnClickListener(null);
    commitClickView = null;
  }
}
