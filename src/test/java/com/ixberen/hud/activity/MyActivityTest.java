/*
 * Covers the account screen for a logged-in user with a WeChat binding. up creates the user on the
 * server, sets its WeChat ids and nickname, then logs the app in, and open starts MyActivity
 * before each test reads it. The tests cover the profile and version labels, unbinding WeChat, the
 * privacy dialog, feedback through a share chooser and logout. They also cover the
 * install-permission result, the latest-version case and two-step account deletion. Each effect is
 * checked on the screen, in ACacheUtil's cache or on the server.
 */
package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.aries.ui.widget.alert.UIAlertDialog;
import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.util.NewVersionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Server;

/** Job 25: the account screen of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
    private static final String PHONE = "13900139000";
    private MyActivity my;

    @Before
    public void up() throws Exception {
        Host.up();
        Host.server.login(PHONE);
        Server.User user = Host.server.user(PHONE);
        // The WeChat ids and nickname are set on the server's user before the app logs in, so the
        // profile shows a bound account.
        user.unionid = user.openid = "wx-union-1";
        user.nickname = "小柚";
        Host.login(PHONE);
    }

    private void open() throws Exception {
        my = (MyActivity) Host.open(new Intent(Host.app(), MyActivity.class));
    }

    @After
    public void down() {
        Host.down();
    }

    private String text(int id) {
        return ((TextView) my.findViewById(id)).getText().toString();
    }

    @Test
    public void profileVersionWechatUnbindPrivacyFeedbackAndLogout() throws Exception {
        open();
        assertEquals("小柚", text(R.id.tv_nick));
        assertEquals(PHONE, text(R.id.tv_phone));
        assertEquals("已绑定", text(R.id.tv_wx));
        assertEquals("Version 1.5.2025042101", text(R.id.tv_version));
        // The newer-version label arrives asynchronously after the version check, so it is polled.
        assertTrue(Host.until(() -> text(R.id.tv_version_new).equals("有新版本(V1.5.2025060101)"), 10000));

        my.findViewById(R.id.rl_4).performClick();
        // The label includes a trailing space and must match exactly.
        assertTrue(Host.tap(my, "解绑 "));
        assertTrue(Host.until(() -> text(R.id.tv_wx).equals("未绑定"), 10000));
        assertEquals("未绑定微信", text(R.id.tv_nick));
        // Unbinding also clears the union id on the server.
        assertNull(Host.server.user(PHONE).unionid);

        assertTrue(Host.tap(my, "隐私保护指引"));
        assertNotNull(Host.dialog());
        assertTrue(Host.tap(my, "同意"));
        assertNull(Host.dialog());

        assertTrue(Host.tap(my, "意见反馈"));
        Activity feedback = Host.next();
        assertTrue(feedback instanceof FeedbackActivity);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("导航很好用");
        feedback.findViewById(R.id.btn_commit).performClick();
        // Feedback is sent as a chooser wrapping an ACTION_SEND intent that carries the typed
        // text.
        Intent chooser = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("导航很好用", send.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(Host.tap(my, "退出登录"));
        assertTrue(Host.tap(my, "确定"));
        // Logout clears both the token and the user info and returns to the splash screen.
        assertNull(ACacheUtil.getToken(my));
        assertNull(ACacheUtil.getLoginUserInfo(my));
        assertTrue(Host.next() instanceof SplashActivity);
    }

    @Test
    public void installRightGrantedToARecreatedScreenChecksAgain() throws Exception {
        open();
        // Delivering the install-permission result with RESULT_OK to a freshly opened screen must
        // run the version check again, which shows up as the alert dialog.
        my.onActivityResult(NewVersionUtil.UNKNOWN_CODE, Activity.RESULT_OK, null);
        assertTrue(Host.until(() -> Host.dialog() instanceof UIAlertDialog, 10000));
    }

    @Test
    public void newestVersionInstalledShowsLatest() throws Exception {
        // The installed version code is raised to the one the server offers, so the check reports
        // the latest version.
        shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName()).versionCode = 2025060101;
        open();
        assertTrue(Host.until(() -> ACacheUtil.getVersion(my) != null, 10000));
        assertEquals("最新版本", text(R.id.tv_version_new));
    }

    @Test
    public void deleteAccountOnlyAfterBothConfirmations() throws Exception {
        open();
        assertTrue(Host.tap(my, "注销账号"));
        assertTrue(Host.tap(my, "继续"));
        // Cancelling at the second confirmation leaves the account on the server.
        assertTrue(Host.tap(my, "取消"));
        assertNotNull(Host.server.user(PHONE));

        assertTrue(Host.tap(my, "注销账号"));
        assertTrue(Host.tap(my, "继续"));
        assertTrue(Host.tap(my, "注销账号"));
        // Deletion counts as done once the token is gone from the cache.
        assertTrue(Host.until(() -> ACacheUtil.getToken(my) == null, 10000));
        // The app then ends its process 500 ms later (System.exit): dropped here so the test JVM lives on.
        my.getWindow().getDecorView().getHandler().removeCallbacksAndMessages(null);
        assertEquals("注销成功", Host.toast());
        assertNull(Host.server.user(PHONE));
        assertTrue(Host.next() instanceof SplashActivity);
    }
}
