/*
 * Second login step: the user enters the code sent to the phone passed in the intent, optionally
 * linked to a WeChat unionid. Once exactly six characters are in, the code auto-submits to a
 * WeChat-binding login when unionid is present, or to a plain code login otherwise. Both success
 * paths store the token and user info and restart MainActivity in a fresh task. The button
 * re-requests a code and runs a countdown that follows the activity's resume and pause.
 */
package com.ixberen.hud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixberen.hud.MainActivity;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.CodeInfo;
import com.ixberen.hud.bean.LoginUserInfo;
import com.ixberen.hud.http.RxSubscriber;
import com.ixberen.hud.http.UserInfoLoader;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.widget.TimeButton;
import com.tuo.customview.VerificationCodeView;

import java.util.HashMap;
import java.util.Map;

public class Phone2Activity extends Base3Activity {

  @BindView(R.id.btn_login)
  TimeButton btnLogin;
  @BindView(R.id.tv_phone)
  TextView tvPhone;
  @BindView(R.id.icv)
  VerificationCodeView icv;
  private UserInfoLoader userInfoLoader;
  private String phone, unionid;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_phone2);
    ButterKnife.bind(this);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    // The loader gets the activity's lifecycle subject, tying its requests to this screen's
    // lifetime.
    userInfoLoader = new UserInfoLoader(getLifeSubject());
    phone = getIntent().getStringExtra("phone");
    unionid = getIntent().getStringExtra("unionid");
    tvPhone.setText("验证码已发送至" + phone);
    // 60000 ms gives a 60-second countdown before another code can be requested.
    btnLogin.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLength(60000);
    icv.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
      @Override
      public void inputComplete() {
        // The listener also fires on completion events with a different length; only a full
        // six-character code submits.
        if (icv.getInputContent().length() == 6) {
          commit(icv.getInputContent());
        }
      }

      @Override
      public void deleteContent() {
      }
    });
  }

  private void commit(String code) {

    // A null or empty unionid selects the phone-only login branch.
    if (!TextUtils.isEmpty(unionid)) {
      // Capacity 10 comfortably holds the three entries without resizing.
      Map<String, String> parms = new HashMap<>(10);
      parms.put("unionid", unionid);
      parms.put("mobile", phone);
      parms.put("code", code);
      userInfoLoader.loginByWx2(parms).subscribe(new RxSubscriber<LoginUserInfo>(this, "微信登录中") {
        @Override
        public void onNext(LoginUserInfo loginUserInfo) {
          Toast.makeText(Phone2Activity.this, "登录成功！", Toast.LENGTH_SHORT).show();
          // The login response's msg field is what gets stored as the token.
          ACacheUtil.setToken(loginUserInfo.getMsg(), Phone2Activity.this);
          ACacheUtil.setLoginUserInfo(Phone2Activity.this, loginUserInfo);
          Intent intent = new Intent(Phone2Activity.this, MainActivity.class);
          // NEW_TASK with CLEAR_TASK drops both login screens from the back stack, so Back from
          // MainActivity cannot return here.
          intent.setFlags(
              Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent);
        }
      });
    } else {
      userInfoLoader.loginByCode(this.phone, code)
          .subscribe(new RxSubscriber<LoginUserInfo>(this, "手机号登录中") {
            @Override
            public void onNext(LoginUserInfo loginUserInfo) {
              Toast.makeText(Phone2Activity.this, "登录成功！", Toast.LENGTH_SHORT).show();
              ACacheUtil.setToken(loginUserInfo.getMsg(), Phone2Activity.this);
              ACacheUtil.setLoginUserInfo(Phone2Activity.this, loginUserInfo);
              Intent intent = new Intent(Phone2Activity.this, MainActivity.class);
              intent.setFlags(
                  Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              startActivity(intent);
            }
          });
    }
  }

  @OnClick(R.id.btn_login)
  public void onClick() {
    // Starts the countdown before the request, so it runs even if sending the code fails.
    btnLogin.onClick(btnLogin);
    // Same request and 0 argument as PhoneActivity uses for the first send.
    userInfoLoader.getCode(phone, 0).subscribe(new RxSubscriber<CodeInfo>(this, "获取验证码中") {
      @Override
      public void onNext(CodeInfo codeInfo) {
        Toast.makeText(Phone2Activity.this, "获取验证码成功！", Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  protected void onResume() {
    // TimeButton is told about resume before super and pause before super, matching PhoneActivity.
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
}
