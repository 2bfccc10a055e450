/*
 * Drives the phone-number change end to end from the account screen. The old number is prefilled,
 * its code is requested and checked, then the new number's section takes over, gets its own code
 * and confirms the switch. up logs the old number in before the test and down tears the host down
 * after it. Countdown state lives in App.map, which the test edits between cover and uncover to
 * age one countdown. The last checks compare the app's cached user with the server's accounts.
 */
package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixberen.hud.App;
import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.util.ACacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 26: changing the account's phone number in two steps. */
@RunWith(RobolectricTestRunner.class)
public class ExPhoneActivityTest {
    private static final String OLD = "13700137000", NEW = "13600136000";

    @Before
    public void up() throws Exception {
        Host.up();
        Host.login(OLD);
    }

    @After
    public void down() {
        Host.down();
    }

    @Test
    public void bothCodesCheckedThenTheNewPhoneIsStored() throws Exception {
        MyActivity my = (MyActivity) Host.open(new Intent(Host.app(), MyActivity.class));
        assertTrue(Host.tap(my, "更换手机号"));
        ExPhoneActivity ex = (ExPhoneActivity) Host.next();
        assertEquals(OLD, ex.etPhoneOld.getText().toString());
        assertTrue(Host.tap(ex, "获取验证码"));
        // A code must be requested successfully before the first step can be passed. The toast is
        // polled for up to 10 s because the request completes asynchronously.
        assertTrue(Host.until(() -> "获取验证码成功！".equals(Host.toast()), 10000));

        // A 5-digit code is refused locally with the 6-digit toast, and the new-number section
        // stays hidden.
        ex.etPhoneOldCode.setText("12345");
        assertTrue(Host.tap(ex, "下一步"));
        assertEquals("请输入6位验证码！", Host.toast());
        assertEquals(View.GONE, ex.rlNew.getVisibility());
        ex.etPhoneOldCode.setText("123456");
        assertTrue(Host.tap(ex, "下一步"));
        assertEquals(View.GONE, ex.rlOld.getVisibility());
        assertEquals(View.VISIBLE, ex.rlNew.getVisibility());

        ex.etPhoneNew.setText(NEW);
        assertTrue(Host.tap(ex, "获取验证码"));
        assertTrue(Host.until(() -> "获取验证码成功！".equals(Host.toast()), 10000));
        // Both countdowns go on after the screen comes back; one that ran out meanwhile offers the code again.
        Host.cover(ex);
        Host.uncover(ex);
        String left = ex.btnCodeNew.getText().toString();
        assertTrue(Host.until(() -> !left.equals(ex.btnCodeNew.getText().toString()), 3000));
        assertFalse(ex.btnCodeNew.isEnabled());
        Host.cover(ex);
        // Moving the new-number countdown's stored start time back 61 000 ms while the screen is
        // covered makes it count as run out on return. The old-number countdown is not aged, so
        // its button stays disabled.
        App.map.put("ctimenew", App.map.get("ctimenew") - 61000);
        Host.uncover(ex);
        assertTrue(ex.btnCodeNew.isEnabled());
        assertEquals("获取验证码", ex.btnCodeNew.getText().toString());
        assertFalse(ex.btnCodeOld.isEnabled());
        ex.etPhoneNewCode.setText("65432");
        assertTrue(Host.tap(ex, "确认换绑"));
        assertEquals("请输入6位验证码！", Host.toast());
        // A wrong-length code never moves the account, so the old number still exists on the
        // server.
        assertNotNull(Host.server.user(OLD));
        ex.etPhoneNewCode.setText("654321");
        assertTrue(Host.tap(ex, "确认换绑"));
        assertTrue(Host.until(ex::isFinishing, 10000));
        assertEquals("换绑手机成功！", Host.toast());
        assertEquals(NEW, ACacheUtil.getLoginUserInfo(ex).getUser().getMobile());
        // After confirmation the server holds the account only under the new number.
        assertNull(Host.server.user(OLD));
        assertNotNull(Host.server.user(NEW));
    }
}
