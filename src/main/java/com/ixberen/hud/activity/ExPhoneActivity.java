/*
 * Changes the phone number bound to the logged-in account in two steps shown in the same screen.
 * In the first step (rlOld), the user requests a code for the old number with type "unbinding" and
 * enters it. "Next" checks only that the code is present and at least 6 characters long before it
 * shows the second step (rlNew). There the user requests a code for the new number with type
 * "binding". Commit then sends the old and new numbers and both codes to rebinding. On success it
 * replaces the cached login info and closes the screen. Back, from the key or the action bar,
 * steps from the second page to the first and only finishes the activity from the first page.
 */
package com.ixberen.hud.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.CodeInfo;
import com.ixberen.hud.bean.LoginUserInfo;
import com.ixberen.hud.http.RxSubscriber;
import com.ixberen.hud.http.UserInfoLoader;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.widget.GlideRoundTransform;
import com.ixberen.hud.widget.TimeButton;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ExPhoneActivity extends BaseActivity {


    @BindView(R.id.btn_code_old)
    TimeButton btnCodeOld;
    @BindView(R.id.btn_next_old)
    Button btnNextOld;
    @BindView(R.id.btn_code_new)
    TimeButton btnCodeNew;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.rl_new)
    RelativeLayout rlNew;
    @BindView(R.id.rl_old)
    RelativeLayout rlOld;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.et_phone_old)
    TextInputEditText etPhoneOld;
    @BindView(R.id.phoneInputLayout_old)
    TextInputLayout phoneInputLayoutOld;
    @BindView(R.id.et_phone_new)
    TextInputEditText etPhoneNew;
    @BindView(R.id.phoneInputLayout_new)
    TextInputLayout phoneInputLayoutNew;
    @BindView(R.id.et_phone_old_code)
    TextInputEditText etPhoneOldCode;
    @BindView(R.id.phoneInputLayout_old_code)
    TextInputLayout phoneInputLayoutOldCode;
    @BindView(R.id.et_phone_new_code)
    TextInputEditText etPhoneNewCode;
    @BindView(R.id.phoneInputLayout_new_code)
    TextInputLayout phoneInputLayoutNewCode;

    /**
     * Created in onCreate and used by every request on this screen.
     */
    private UserInfoLoader userInfoLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_phone);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);//设置左上角是否可以点击
            actionBar.setDisplayHomeAsUpEnabled(true);//设置左上角的返回按钮
        }
        // Both countdown buttons wait 60 * 1000L = 60000 ms before allowing another request, and
        // each gets its own label.
        btnCodeOld.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLength(60 * 1000L).setLabel("old");
        btnCodeNew.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLength(60 * 1000L).setLabel("new");
        // The loader is built with the life subject that BaseActivity provides.
        userInfoLoader = new UserInfoLoader(getLifeSubject());
        // The screen always opens on the first step, whatever state it had before.
        rlOld.setVisibility(View.VISIBLE);
        rlNew.setVisibility(View.GONE);

        // With a cached login, the old number is prefilled from the user's mobile. Without one,
        // the launcher icon is shown and the old-number field stays empty for the user to type.
        // This branch assumes getUser() is non-null whenever the login info is non-null.
        LoginUserInfo loginUserInfo = ACacheUtil.getLoginUserInfo(this);
        if (loginUserInfo != null) {
            LoginUserInfo.User user = loginUserInfo.getUser();
            Glide.with(this).load(user.getAvatar()).apply(new RequestOptions().transform(new GlideRoundTransform(72))).into(ivIcon);
            etPhoneOld.setText(user.getMobile());
        } else {
            Glide.with(this).load(R.drawable.ic_launcher).apply(new RequestOptions().transform(new GlideRoundTransform(72))).into(ivIcon);
        }

    }


    @Override
    protected void onResume() {
        // The lifecycle is forwarded to both countdown buttons so their timers follow the
        // activity.
        btnCodeOld.onResume();
        btnCodeNew.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        btnCodeOld.onPause();
        btnCodeNew.onPause();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                return true;


        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the step logic in back() decides whether the
        // activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {

        // rlOld is GONE only while the second step is showing. The text already entered on either
        // page is left in place when switching back.
        if (this.rlOld.getVisibility() == View.GONE) {
            this.rlOld.setVisibility(View.VISIBLE);
            this.rlNew.setVisibility(View.GONE);

        } else {
            this.finish();
        }
    }

    @OnClick({R.id.btn_code_old, R.id.btn_next_old, R.id.btn_code_new, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_code_new:
                codeNew();
                break;
            case R.id.btn_code_old:
                oldCode();
                break;
            case R.id.btn_commit:
                commit();
                break;
            case R.id.btn_next_old:
                // requireNonNull throws if the field has no Editable. An empty code and a short
                // one get the same toast. For example, "12345" is rejected, while "123456" and
                // longer codes advance.
                if (TextUtils.isEmpty(Objects.requireNonNull(etPhoneOldCode.getText()).toString())) {
                    ToastUtils.showShort("请输入6位验证码！");
                    return;
                }
                if (etPhoneOldCode.getText().toString().length() < 6) {
                    ToastUtils.showShort("请输入6位验证码！");
                    return;
                }

                // Moving to the second step makes no server call. The old code is sent to the
                // server only later, by commit.
                rlOld.setVisibility(View.GONE);
                rlNew.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void oldCode() {
        // The number is checked against RegexUtils' exact mobile pattern before any request or
        // countdown starts.
        if (!RegexUtils.isMobileExact(etPhoneOld.getText())) {
            Toast.makeText(this, "手机号不对", Toast.LENGTH_SHORT).show();
            return;
        }

        // Calling the button's own onClick starts its countdown before the request is made, so the
        // countdown runs even if the request fails.
        btnCodeOld.onClick(btnCodeOld);
        // Only onNext is handled here; errors and the progress text are handled inside
        // RxSubscriber.
        userInfoLoader.getPhoneCode(Objects.requireNonNull(etPhoneOld.getText()).toString(), "unbinding").subscribe(new RxSubscriber<CodeInfo>(this, "获取验证码中") {
            @Override
            public void onNext(CodeInfo codeInfo) {
                ToastUtils.showShort("获取验证码成功！");
            }
        });
    }

    private void codeNew() {
        if (!RegexUtils.isMobileExact(etPhoneNew.getText())) {
            Toast.makeText(this, "手机号不对", Toast.LENGTH_SHORT).show();
            return;
        }

        btnCodeNew.onClick(btnCodeNew);
        // "binding" requests the code for the number being added, and "unbinding" requests it for
        // the number being removed.
        userInfoLoader.getPhoneCode(Objects.requireNonNull(etPhoneNew.getText()).toString(), "binding").subscribe(new RxSubscriber<CodeInfo>(this, "获取验证码中") {
            @Override
            public void onNext(CodeInfo codeInfo) {
                ToastUtils.showShort("获取验证码成功！");
            }
        });
    }

    private void commit() {
        // The new code is checked before the new number, so a missing code is reported first even
        // when the number is also wrong.
        if (TextUtils.isEmpty(Objects.requireNonNull(etPhoneNewCode.getText()).toString())) {
            ToastUtils.showShort("请输入6位验证码！");
            return;
        }
        if (etPhoneNewCode.getText().toString().length() < 6) {
            ToastUtils.showShort("请输入6位验证码！");
            return;
        }
        if (!RegexUtils.isMobileExact(etPhoneNew.getText())) {
            Toast.makeText(this, "手机号不对", Toast.LENGTH_SHORT).show();
            return;
        }
        // The four keys must match the names the rebinding request expects; a capacity of 10 only
        // sizes the map.
        Map<String, String> map = new HashMap<>(10);
        map.put("oldphone", Objects.requireNonNull(etPhoneOld.getText()).toString());
        map.put("oldcode", Objects.requireNonNull(etPhoneOldCode.getText()).toString());
        map.put("newphone", Objects.requireNonNull(etPhoneNew.getText()).toString());
        // No null check is needed here because the same Editable was already checked at the top of
        // commit.
        map.put("newcode", etPhoneNewCode.getText().toString());
        userInfoLoader.rebinding(map).subscribe(new RxSubscriber<LoginUserInfo>(this, "换绑手机中") {
            @Override
            public void onNext(LoginUserInfo loginUserInfo) {
                ToastUtils.showShort("换绑手机成功！");
                //刷新登陆状态信息
                ACacheUtil.setLoginUserInfo(ExPhoneActivity.this, loginUserInfo);
                ExPhoneActivity.this.finish();
            }
        });

    }


}
