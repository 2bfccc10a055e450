/*
 * Follows code login from the phone screen. An invalid number is refused locally, while a valid
 * one requests a code and opens Phone2Activity, where typing six digits logs in without a button.
 * Success is checked through the cached token and user, the user id matched against the server,
 * and the start of MainActivity. A second entry of the same code must then fail on the server.
 */
package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixberen.hud.Host;
import com.ixberen.hud.MainActivity;
import com.ixberen.hud.R;
import com.ixberen.hud.util.ACacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15: phone number, code request, 6-digit code login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void up() throws Exception {
        Host.up();
    }

    @After
    public void down() {
        Host.down();
    }

    @Test
    public void codeLoginCachesTokenAndUserAndOpensCarList() throws Exception {
        Activity phone = Host.open(new Intent(Host.app(), PhoneActivity.class));
        EditText number = phone.findViewById(R.id.et_phone);
        // Ten digits are rejected with a toast before any request is made, and no screen opens.
        number.setText("1380013800");
        assertTrue(Host.tap(phone, "获取验证码"));
        assertEquals("手机号不对", Host.toast());
        assertNull(Host.next());
        number.setText("13800138000");
        assertTrue(Host.tap(phone, "获取验证码"));
        assertTrue(Host.until(() -> "获取验证码成功！".equals(Host.toast()), 10000));
        Activity code = Host.next();
        assertTrue(code instanceof Phone2Activity);
        assertEquals("验证码已发送至13800138000", ((TextView) code.findViewById(R.id.tv_phone)).getText().toString());
        // Child 1 of the code view is the EditText that receives the digits; entering six digits
        // starts the login by itself.
        EditText digits = (EditText) ((ViewGroup) code.findViewById(R.id.icv)).getChildAt(1);
        digits.setText("123456");
        assertTrue(Host.until(() -> ACacheUtil.getToken(code) != null, 10000));
        assertEquals("13800138000", ACacheUtil.getLoginUserInfo(code).getUser().getMobile());
        assertEquals(Host.server.user("13800138000").userId, ACacheUtil.getLoginUserInfo(code).getUser().getUserId());
        // getNextStartedActivity consumes the intent, so the later null check sees only activities
        // started after this point.
        Intent main = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // The code was used up: the server's answer is shown and nothing opens.
        digits.setText("");
        digits.setText("123456");
        assertTrue(Host.until(() -> "验证码错误".equals(Host.toast()), 10000));
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }
}
