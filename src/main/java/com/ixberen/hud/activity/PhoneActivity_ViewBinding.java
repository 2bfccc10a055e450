/*
 * Binds the icon, the phone TextInputLayout with its TextInputEditText, and the login TimeButton,
 * whose taps go to the activity's argument-less onClick. Each lookup throws on a missing id or a
 * view of another class. Unbind nulls the four fields, then removes the button's listener through
 * the separately held view; a second call throws.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixberen.hud.R;
import com.ixberen.hud.widget.TimeButton;

/**
 * Binds PhoneActivity's view fields and routes its clicks; unbind() releases them.
 */
public class PhoneActivity_ViewBinding implements Unbinder {
  private PhoneActivity target;

  private View viewBtnLogin;

  @UiThread
  public PhoneActivity_ViewBinding(PhoneActivity target) {
    // Searches the decor view, so it only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneActivity_ViewBinding(final PhoneActivity target, View source) {
    this.target = target;

    View view;
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.phoneInputLayout = Utils.findRequiredViewAsType(source, R.id.phoneInputLayout, "field 'phoneInputLayout'", TextInputLayout.class);
    // The edit text is checked against TextInputEditText, so an ordinary EditText under that id
    // throws.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TimeButton.class);
    viewBtnLogin = view;
    // A fast double tap produces one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.phoneInputLayout = null;
    target.etPhone = null;
    target.btnLogin = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
  }
}
