/*
 * Checks MainService against a HUD already bound in the cache. It links, sends a time frame,
 * caches the settings for sn 32 and shows the link state. It links again after the HUD drops, and
 * it passes the HUD's GNSS fix on to the server.
 */
package com.ixberen.hud.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.util.ACacheUtil;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.hud.Hud;

/** Job 5: MainService links to the cached HUD; job 14: it relays a non-G9 HUD's fixes to the server. */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {
    @After
    public void down() {
        Host.down();
    }

    @Test
    public void linksToTheCachedHudSendsTimeGetsSettingsAndRelinksAfterADrop() throws Exception {
        TextView state = Host.bound().findViewById(R.id.tv_ble_state);
        Hud hud = Hud.get();
        // The link counts as made once a time frame has reached the HUD and settings for sn 32 are
        // cached.
        assertTrue(Host.until(() -> hud.lastTime() != null && ACacheUtil.getSetting(32, Host.app()) != null, 20000));
        assertEquals("连接状态：已连接", state.getText().toString());
        // This is the same seven-byte start that ToolTest expects from Tool.setTimeCommand(32).
        assertArrayEquals(new byte[]{0x40, 0, 0, 0x40, 0, 0x11, (byte) 0xF0}, Arrays.copyOf(hud.lastTime(), 7));
        // Kept by reference: after the drop, a different array in lastTime marks a new time frame
        // and so a new link.
        byte[] time = hud.lastTime();
        hud.drop();
        Host.idle(100);
        assertEquals("连接状态：未连接", state.getText().toString());
        assertTrue(Host.until(() -> hud.lastTime() != time, 30000));
        assertEquals("连接状态：已连接", state.getText().toString());
    }

    @Test
    public void relaysTheFixOfANonG9Hud() throws Exception {
        long start = System.currentTimeMillis();
        Host.bound();
        assertTrue(Host.until(() -> {
            JsonObject fix = Host.server.lastFix(32);
            // A heart at or after start rules out a fix left over from before this test.
            return fix != null && fix.get("heart").getAsLong() >= start;
        }, 20000));
        assertEquals(Hud.get().lat, Host.server.lastFix(32).get("Latitude").getAsInt());
    }
}
