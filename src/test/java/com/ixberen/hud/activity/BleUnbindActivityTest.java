/*
 * Unbinds a bound HUD from the home screen's connection panel. The unbind screen must show the
 * HUD's MAC, SN and name, and confirming must clear both caches and drop the BLE link. A second
 * test opens the screen with nothing bound, which must refuse and close at once.
 */
package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.util.ACacheUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.hud.Hud;

/** Job 4: unbinding the HUD from the home screen's connection panel. */
@RunWith(RobolectricTestRunner.class)
public class BleUnbindActivityTest {
    @After
    public void down() {
        Host.down();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void unbindShowsTheHudThenClearsTheCachesAndTheLink() throws Exception {
        // Starts from a home screen with a HUD already bound; the link can take up to 20 s to
        // report connected.
        Activity home = Host.bound();
        Hud hud = Hud.get();
        assertTrue(Host.until(() -> text(home, R.id.tv_ble_state).endsWith("已连接"), 20000));
        assertTrue(Host.tap(home, "连接状态：已连接"));
        Activity unbind = Host.next();
        assertEquals(hud.mac, text(unbind, R.id.tv_ble_mac));
        assertEquals("32", text(unbind, R.id.tv_ble_sn));
        assertEquals("GX-HUD", text(unbind, R.id.tv_ble_name));
        assertTrue(Host.tap(unbind, "解除绑定"));
        // The confirm button's label ends in a space.
        assertTrue(Host.tap(unbind, "解绑 "));
        assertEquals("解绑成功", Host.toast());
        assertTrue(unbind.isFinishing());
        // Both the car's device cache and the BLE device cache under SN "32" must be empty after
        // unbinding.
        assertNull(ACacheUtil.getCarDeviceInfo(Host.app()));
        assertNull(ACacheUtil.getBLEDeviceInfo("32", Host.app()));
        assertTrue(Host.until(() -> !hud.linked(hud.mac), 10000));
        assertEquals(View.VISIBLE, Host.back().findViewById(R.id.btn_add).getVisibility());
    }

    @Test
    public void noBoundDeviceIsABindingDataError() {
        // Built directly with no bound device cached, so the screen has no data to show and
        // finishes in its own setup.
        Activity unbind = Robolectric.buildActivity(BleUnbindActivity.class).setup().get();
        assertEquals("绑定数据异常", Host.toast());
        assertTrue(unbind.isFinishing());
    }
}
