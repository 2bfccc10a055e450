/*
 * First login step: validates a mobile number, requests a verification code and, once the server
 * confirms, opens Phone2Activity with that number. A unionid received from the intent is forwarded
 * only when present, which decides whether the next screen binds a WeChat account or logs in by
 * phone alone. The request button also starts a 60-second countdown that is kept in step with
 * resume and pause.
 */
package com.ixberen.hud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.CodeInfo;
import com.ixberen.hud.http.RxSubscriber;
import com.ixberen.hud.http.UserInfoLoader;
import com.ixberen.hud.widget.GlideRoundTransform;
import com.ixberen.hud.widget.TimeButton;

public class PhoneActivity extends Base3Activity {

  @BindView(R.id.iv_icon)
  ImageView ivIcon;
  @BindView(R.id.phoneInputLayout)
  TextInputLayout phoneInputLayout;

  @BindView(R.id.et_phone)
  TextInputEditText etPhone;

  @BindView(R.id.btn_login)
  TimeButton btnLogin;
  private String unionid;
  private UserInfoLoader userInfoLoader;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_phone);
    ButterKnife.bind(this);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    unionid = getIntent().getStringExtra("unionid");
    // Loads the launcher icon with a rounded-corner transform of 72.
    Glide.with(this).load(R.drawable.ic_launcher)
        .apply(new RequestOptions().transform(new GlideRoundTransform(72))).into(ivIcon);
    btnLogin.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLength(60000);
    userInfoLoader = new UserInfoLoader(getLifeSubject());
  }

  @Override
  protected void onResume() {
    btnLogin.onResume();
    super.onResume();
  }

  @Override
  protected void onPause() {
    btnLogin.onPause();
    super.onPause();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @OnClick(R.id.btn_login)
  public void onClick() {
    // An invalid number stops here, before the countdown starts or any request is sent.
    if (!RegexUtils.isMobileExact(etPhone.getText())) {
      Toast.makeText(this, "手机号不对", Toast.LENGTH_SHORT).show();
      return;
    }
    // The countdown starts when the request is sent, not when it succeeds.
    btnLogin.onClick(btnLogin);
    userInfoLoader.getCode(etPhone.getText().toString(), 0)
        .subscribe(new RxSubscriber<CodeInfo>(this, "获取验证码中") {
          @Override
          public void onNext(CodeInfo codeInfo) {
            Toast.makeText(PhoneActivity.this, "获取验证码成功！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(PhoneActivity.this, Phone2Activity.class);
            // Phone2Activity shows this number and submits it with the entered code.
            intent.putExtra("phone", etPhone.getText().toString());
            // Left out when empty, so Phone2Activity sees no unionid and takes the phone-only
            // branch.
            if (!TextUtils.isEmpty(unionid)) {
              intent.putExtra("unionid", unionid);
            }
            startActivity(intent);
          }
        });
  }
}
