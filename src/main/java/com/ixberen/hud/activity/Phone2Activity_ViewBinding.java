/*
 * Binds the login TimeButton, the phone TextView and the VerificationCodeView, and wires the
 * button to the activity's argument-less onClick. A lookup throws if an id is missing or the view
 * has another class, for example if btn_login is a plain Button rather than a TimeButton. Unbind
 * detaches the button listener, nulls the fields and throws when repeated.
 */
package com.ixberen.hud.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberen.hud.R;
import com.ixberen.hud.widget.TimeButton;
import com.tuo.customview.VerificationCodeView;

/**
 * Binds Phone2Activity's view fields and routes its clicks; unbind() releases them.
 */
public class Phone2Activity_ViewBinding implements Unbinder {
  private Phone2Activity target;

  private View viewBtnLogin;

  @UiThread
  public Phone2Activity_ViewBinding(Phone2Activity target) {
    // Needs setContentView to have run, as the decor view is the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Phone2Activity_ViewBinding(final Phone2Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TimeButton.class);
    viewBtnLogin = view;
    // Debounced, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.icv = Utils.findRequiredViewAsType(source, R.id.icv, "field 'icv'", VerificationCodeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Phone2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
    target.tvPhone = null;
    target.icv = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
  }
}
