/*
 * Startup screen that requires privacy consent before entering the app. Each onResume schedules
 * jump, which opens NewMainActivity if consent was stored earlier and otherwise shows a consent
 * dialog that cannot be cancelled. Agreeing stores consent and runs App.init. Its callback opens
 * NewMainActivity, or PhoneActivity when it reports false, after which the next onResume finishes
 * this screen. onPause removes the pending jump and finish runnables so they do not fire while the
 * screen is hidden.
 */
package com.ixberen.hud.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.aries.ui.widget.alert.UIAlertDialog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ixberen.hud.AdUtils;
import com.ixberen.hud.App;
import com.ixberen.hud.R;
import com.ixberen.hud.UIUtils;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.util.Common;

import java.lang.ref.WeakReference;

public class SplashActivity extends Base3Activity {

    private static String TAG = "Splash";
    private static final int AD_TIME_OUT = 3000;
    private String mCodeId = "YOUR_SPLASH_CODE_ID";
    private boolean mForceGoMain = false;
    private Handler handler;
    /**
     * The two runnables are kept as fields so onPause can cancel exactly these posts with
     * removeCallbacks.
     */
    private Runnable jumpRunnable;
    private Runnable finishRunnable;
    private FrameLayout mSplashContainer;
    /**
     * Set once PhoneActivity has been started; it turns the next onResume into a delayed finish
     * instead of another consent check.
     */
    private boolean isShowLogin = false;
    /**
     * Built on first need and reused, so later calls only show it again.
     */
    private UIAlertDialog uiAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        mSplashContainer = findViewById(R.id.splash_container);

        jumpRunnable = () -> jump();
        finishRunnable = () -> finish();

        // Bound to the main looper, so posted runnables start activities and touch views on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from PhoneActivity finishes this screen after 500 ms; otherwise the consent
        // check runs 50 ms after each resume.
        if (isShowLogin) {
            handler.postDelayed(finishRunnable, 500);
        } else
            handler.postDelayed(jumpRunnable, 50);
    }


    private boolean privacyStatement() {
        // Consent is a cached string; a null or empty value counts as not yet agreed.
        String privacyStatement = ACacheUtil.getPrivacyStatement(this);

        // Returns false after opening the dialog, so jump stops and waits for the user's choice.
        if (TextUtils.isEmpty(privacyStatement)) {
            showPrivacyStatement();
            return false;
        }
        return true;
    }

    private void showPrivacyStatement() {

        // Avoids stacking a second dialog when onResume runs again while the first is still open.
        if (uiAlertDialog != null && uiAlertDialog.isShowing()) return;
        if (uiAlertDialog == null) {
            // Outside touches and back are disabled, so the dialog closes only through one of its
            // two buttons.
            uiAlertDialog = new UIAlertDialog.DividerIOSBuilder(this)
                    .setTitle("隐私保护指引")
                    .setTitleTextSize(20)
                    .setTitleTextColor(Color.BLACK)
                    .setNeutralButtonTextColor(ContextCompat
                            .getColor(this, R.color.ne_color1))
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setMessage(Common.getClickableHtml(Common.msg))
                    .setNeutralButton("同意", (dialog, which) -> {

                        // Consent is saved before init, so later launches skip the dialog even
                        // when init then routes to PhoneActivity.
                        ACacheUtil.setPrivacyStatement(this);
                        handler.postDelayed(() -> {
                            // App.init reports through a callback; true leads straight to the main
                            // screen.
                            App.init(isOk -> {
                                if (isOk)
                                    goToMainActivity();
                                else {
                                    // The flag is set before PhoneActivity starts, so that when
                                    // this activity resumes it finishes instead of asking again.
                                    isShowLogin = true;
                                    Intent intent = new Intent(SplashActivity.this, PhoneActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }, 50);


                    })
                    .setNegativeButton("不同意", (dialog, which) -> {
                        // Declining closes the splash screen without saving consent, so the dialog
                        // appears again on the next launch.
                        finish();
                    })

                    .create();

            uiAlertDialog.getMessage().setMovementMethod(LinkMovementMethod.getInstance());//让TextView开始链接处理功能


        }
        uiAlertDialog.show();


    }

    private void jump() {

        // jump proceeds only when consent already exists; in the dialog path, the agree button's
        // handler decides the next screen instead.
        if (!privacyStatement()) return;

        goToMainActivity();


    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(jumpRunnable);
        // Cancels both pending posts, so a hidden screen neither jumps nor finishes later.
        handler.removeCallbacks(finishRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    private void loadSplashAd() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // 获取屏幕的宽、高
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        float screenWidthDp = UIUtils.getScreenWidthDp(this);
        int screenWidthPx = UIUtils.getScreenWidthInPx(this);


        int screenHeight = UIUtils.getScreenHeight(this);
        float screenHeightDp = UIUtils.px2dip(this, screenHeight);

        //创建广告位置
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId) //广告位id
                .setExpressViewAcceptedSize(screenWidthDp, screenHeightDp) // 期望模板广告view的size,单位dp
                .setImageAcceptedSize(screenWidthPx, screenHeight)//广告图片的size
                .build();

        //广告事件监听
        CSJSplashAd.SplashAdListener csjSplashAdListener = new SplashAdListener
                (this);


        //开始真正的去请求广告

        TTAdNative ttAdNative = AdUtils.instance.getTTAdNative(this);

        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {


            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {

                goToMainActivity();

                // 加载广告失败，跳转到首页
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd == null) {
                    goToMainActivity();
                } else {
                    csjSplashAd.showSplashView(mSplashContainer);
                    //设置SplashView的交互监听器
                    csjSplashAd.setSplashAdListener(csjSplashAdListener);
                }

            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                goToMainActivity();
            }
        }, AD_TIME_OUT);


    }

    /**
     * 静态内部类，持有外部Activity的弱引用
     */
    public static class SplashAdListener implements CSJSplashAd.SplashAdListener {

        public WeakReference<Activity> mContextRef;

        public SplashAdListener(Activity context) {
            mContextRef = new WeakReference<>(context);
        }

        private void goToMainActivity() {

            if (mContextRef.get() == null) return;

            Intent intent = new Intent(mContextRef.get(), NewMainActivity.class);
            mContextRef.get().startActivity(intent);
            mContextRef.get().finish();
        }


        @Override
        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
            Log.d(TAG, "onAdClicked");
        }

        @Override
        public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
            goToMainActivity();
        }


    }

    /**
     * Shared exit to NewMainActivity: the new screen is started first, the container's views are
     * cleared, and then this splash is finished so back does not return to it.
     */
    private void goToMainActivity() {


        Intent intent = new Intent(SplashActivity.this, NewMainActivity
                .class);
        startActivity(intent);

        if (mSplashContainer != null)
            mSplashContainer.removeAllViews();
        finish();

    }
}
