/*
 * Shows the logged-in user's profile and the app version status, and offers actions for phone
 * change, WeChat unbinding, update check, privacy text, feedback, account deletion and logout.
 * onCreate builds two loaders tied to getLifeSubject. Each onResume redraws the profile from
 * ACacheUtil through bindData and resolves the version label from cache or from the network.
 * WeChat unbinding and deletion hand their results to UnbindWxSubscriber and
 * DeleteAccountSubscriber, which call back into bindData and tvVersionNew.
 */
package com.ixberen.hud.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aries.ui.widget.alert.UIAlertDialog;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.LoginUserInfo;
import com.ixberen.hud.bean.VersionInfo;
import com.ixberen.hud.http.CarInfoLoader;
import com.ixberen.hud.http.RxSubscriber;
import com.ixberen.hud.http.UserInfoLoader;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.util.Common;
import com.ixberen.hud.util.NewVersionUtil;
import com.ixberen.hud.widget.GlideRoundTransform;

public class MyActivity extends BaseActivity {

    private UserInfoLoader userInfoLoader;
    /**
     * Set by bindData from the cached login and null while none is cached; the WeChat row returns
     * early when it is null.
     */
    private LoginUserInfo.User user;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    /**
     * Package-visible so DeleteAccountSubscriber can post its delayed exit on this view.
     */
    @BindView(R.id.tv_version_new)
    TextView tvVersionNew;
    /**
     * Kept so showPrivacyStatement can tell whether a dialog is already on screen.
     */
    private UIAlertDialog uiAlertDialog;
    private CarInfoLoader carInfoLoader;
    /**
     * Created on first use, either by the update row or by onActivityResult.
     */
    private NewVersionUtil newVersionUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        ButterKnife.bind(this);

        ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Both loaders must exist before onResume, which calls carInfoLoader in getNewVersion.
        carInfoLoader = new CarInfoLoader(getLifeSubject());
        userInfoLoader = new UserInfoLoader(getLifeSubject());

    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the profile and version text are redrawn each time the screen
        // comes back to the foreground.
        super.onResume();
        bindData();
        getNewVersion();
    }


    private void getNewVersion() {
        VersionInfo versionInfoCache = ACacheUtil.getVersion(Utils.getApp());
        // The network is used only when there is no cached version or it lacks apkVersion. A
        // response without apkVersion is not cached and changes no text, so the next resume asks
        // again.
        if (versionInfoCache == null || versionInfoCache.getApkVersion() == null) {
            carInfoLoader.newVersion().subscribe(new RxSubscriber<VersionInfo>() {
                @Override
                public void onNext(VersionInfo versionInfo) {
                    VersionInfo.ApkVersionData apkVersionData = versionInfo.getApkVersion();
                    if (apkVersionData != null) {
                        ACacheUtil.setVersion(Utils.getApp(), versionInfo);
                        // Example: a remote versionCode of 12 against an installed 11 shows the
                        // new-version label with the remote name; an equal or lower code shows the
                        // up-to-date label.
                        if (apkVersionData.getVersionCode() > AppUtils.getAppVersionCode()) {
                            tvVersionNew.setText("有新版本(V" + apkVersionData.getVersionName() + ")");
                        } else {
                            tvVersionNew.setText("最新版本");
                        }
                    }
                }
            });
        } else {
            // The check above guarantees apkVersion is non-null here, and a cached entry is reused
            // without asking the network again.
            VersionInfo.ApkVersionData apkVersionData = versionInfoCache.getApkVersion();
            if (apkVersionData.getVersionCode() > AppUtils.getAppVersionCode()) {
                tvVersionNew.setText("有新版本(V" + apkVersionData.getVersionName() + ")");
            } else {
                tvVersionNew.setText("最新版本");
            }
        }

    }

    final void bindData() {
        // With no cached login, only the launcher-icon avatar is set, and the text fields keep
        // their layout values.
        LoginUserInfo loginUserInfo = ACacheUtil.getLoginUserInfo(this);
        if (loginUserInfo != null) {
            user = loginUserInfo.getUser();
            // Users without a unionid get the launcher icon; others get their avatar URL. Both are
            // rounded by GlideRoundTransform(72).
            if (TextUtils.isEmpty(user.getUnionid())) {
                Glide.with(this).load(R.drawable.ic_launcher).apply(new RequestOptions().transform(new GlideRoundTransform(72))).into(ivHeader);
            }else{
                Glide.with(this).load(user.getAvatar()).apply(new RequestOptions().transform(new GlideRoundTransform(72))).into(ivHeader);
            }
            if (!TextUtils.isEmpty(user.getNickname())) {
                tvNick.setText(user.getNickname());
            } else {
                tvNick.setText("未绑定微信");
            }
            tvPhone.setText(user.getMobile());
            if (!TextUtils.isEmpty(user.getUnionid())) {
                tvWx.setText("已绑定");
            } else {
                tvWx.setText("未绑定");
            }
        }else{
            Glide.with(this).load(R.drawable.ic_launcher).apply(new RequestOptions().transform(new GlideRoundTransform(72))).into(ivHeader);
        }
        // The installed version name is shown whether or not a user is cached.
        tvVersion.setText("Version " + AppUtils.getAppVersionName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.rl_8, R.id.rl_3, R.id.rl_4, R.id.rl_5, R.id.rl_6, R.id.rl_7, R.id.tv_logout, R.id.rl_1, R.id.rl_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_3:
                startActivity(new Intent(this, ExPhoneActivity.class));
                break;
            case R.id.rl_4:
                if (user == null) {
                    return;
                }
                // Unbinding is offered only when a unionid exists; after the user confirms,
                // UnbindWxSubscriber stores the returned user and redraws this screen.
                if (!TextUtils.isEmpty(user.getUnionid())) {
                    //弹出提示框
                    Common.showWxUnbindDialog(this, (dialog, which) -> userInfoLoader.unbindWx("mimimi").subscribe(new UnbindWxSubscriber(this,this,"解绑微信中")));
                }
                break;
            case R.id.rl_5:
                if (newVersionUtil == null) {
                    newVersionUtil = new NewVersionUtil(this);
                }
                newVersionUtil.checkNew();
                break;
            case R.id.rl_6:
                showPrivacyStatement();
                break;
            case R.id.rl_7:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.rl_8:
                // Deletion needs two confirmations: the second dialog opens from the first one's
                // callback, and only its confirmation sends the delete request.
                Common.showCancelDialog(this, (dialog, which) ->
                        Common.showCancelTwoDialog(this, (dialog1, which1) ->
                                userInfoLoader.delete().subscribe(new DeleteAccountSubscriber(this,this,"注销账号中"))));
                break;
            case R.id.tv_logout:
                // Logout runs only after the user confirms it in the dialog.
                Common.showLogoutDialog(this, (dialog, which) -> Common.logout());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After an OK result for NewVersionUtil.UNKNOWN_CODE, the update check runs again; other
        // results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == NewVersionUtil.UNKNOWN_CODE) {
                if (newVersionUtil == null) {
                    newVersionUtil = new NewVersionUtil(this);
                }
                newVersionUtil.checkNew();
            }
        }
    }


    /**
     * 显示隐私保护指引
     */
    private void showPrivacyStatement() {
        // A new dialog is built only when none exists or the last one is closed, so repeated taps
        // do not stack dialogs.
        if (uiAlertDialog == null || !uiAlertDialog.isShowing()) {
            uiAlertDialog = new UIAlertDialog.DividerIOSBuilder(this)
                    .setTitle("隐私保护指引")
                    .setTitleTextSize(20)
                    .setTitleTextColor(Color.BLACK)
                    .setMessage(Common.getClickableHtml(Common.msg))
                    .setNeutralButtonTextColor(ContextCompat.getColor(this, R.color.ne_color1))
                    .setNeutralButton("同意", (dialog, which) -> {
                    }).create();
            // LinkMovementMethod makes the clickable spans in the HTML message respond to taps;
            // the neutral button's handler is empty.
            uiAlertDialog.getMessage().setMovementMethod(LinkMovementMethod.getInstance());
            uiAlertDialog.show();
        }
    }

}
