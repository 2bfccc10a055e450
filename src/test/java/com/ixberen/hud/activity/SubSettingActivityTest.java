/*
 * Opens the OBD box screen over a connected home screen and walks it in a fixed order: connect the
 * box, change priority, displacement and fuel grade, then set the speed offset on
 * SubSpeedActivity. It then opens the health check and finally closes the box. Each step is
 * confirmed by a toast or a label and by the bytes the Hud records for a protocol and sub-type.
 * The text, value and confirm helpers read labels, read float settings and accept dialogs.
 */
package com.ixberen.hud.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.widget.TimeLoadingUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.hud.Hud;

/** Job 9: the OBD box screen (opened as DeviceSettingActivity's hidden OBD row would) connects the box, sets its
 * settings and, on SubSpeedActivity, its speed offset, opens the health check, then closes the box. */
@RunWith(RobolectricTestRunner.class)
public class SubSettingActivityTest {
    private final Hud hud = Hud.get();
    private Activity sub;

    @After
    public void down() {
        Host.down();
    }

    private String text(int id) {
        return ((TextView) sub.findViewById(id)).getText().toString();
    }

    /**
     * Reads a recorded setting as a little-endian float, for example 2.0f for the displacement.
     */
    private float value(int proto, int type) {
        return ByteBuffer.wrap(hud.setting(proto, type)).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    }

    /**
     * The connect and close dialogs carry their accept action on the neutral button.
     */
    private void confirm() {
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
    }

    @Test
    public void boxConnectsSetsAndCloses() throws Exception {
        Activity home = Host.connected();
        // Started from the application context, which requires FLAG_ACTIVITY_NEW_TASK; the cached
        // CarDeviceInfo goes in as the extra.
        Host.app().startActivity(new Intent(Host.app(), SubSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("CarDeviceInfo", ACacheUtil.getCarDeviceInfo(Host.app())));
        sub = Host.cover(home);
        // The screen first shows the box's current displacement and fuel grade.
        assertTrue(Host.until(() -> "1.5".equals(text(R.id.tv_displacement_value))
                && "92".equals(text(R.id.tv_gasoline_value)), 10000));
        assertEquals("未连接", text(R.id.tv_scan_status));
        assertTrue(Host.tap(sub, "连接OBD数据盒功能"));
        confirm();
        // Ready requires both the status text and the loading indicator to be gone.
        assertTrue(Host.until(() -> "已就绪".equals(text(R.id.tv_scan_status)) && !TimeLoadingUtil.isShown(), 10000));
        Host.waitFor(600);
        // Scan is set to 1 (ParseUtilTest reads "31 12 01" as scan 1). In 0x13 type 2, byte 1 goes
        // from 0x3D to 0xFD, adding model bits 6 and 7.
        assertEquals(1, hud.setting(0x31, 0x12)[0]);
        assertArrayEquals(new byte[]{0, (byte) 0xFD, 3}, hud.setting(0x13, 2));

        CompoundButton priority = sub.findViewById(R.id.sw_priority);
        // The click is wrapped in the pressed state, as a finger tap would leave it.
        priority.setPressed(true);
        priority.performClick();
        priority.setPressed(false);
        assertTrue(Host.toasted("设置成功", 10000));
        // The new priority value is recorded as 0x1E.
        assertEquals(0x1E, hud.setting(0x13, 3)[0]);
        assertTrue(priority.isChecked());
        sub.findViewById(R.id.rl_displacement).performClick();
        // Index 19 of the displacement list must be 2.0, sent as a float under 0x20 type 7.
        Host.pick(19);
        assertTrue(Host.toasted("设置成功", 10000));
        assertEquals(2.0f, value(0x20, 7), 0);
        assertEquals("2.0", text(R.id.tv_displacement_value));
        sub.findViewById(R.id.rl_gasoline).performClick();
        Host.pick(2);
        assertTrue(Host.toasted("设置成功", 10000));
        // Grade 95 is sent as density 0.737 under 0x20 type 6.
        assertEquals(0.737f, value(0x20, 6), 0);
        assertEquals("95", text(R.id.tv_gasoline_value));

        sub.findViewById(R.id.rl_speed).performClick();
        Activity speed = Host.cover(sub);
        assertTrue(speed instanceof SubSpeedActivity);
        ((SeekBar) speed.findViewById(R.id.bsk)).setProgress(4);
        speed.findViewById(R.id.btn_commit).performClick();
        assertTrue(Host.toasted("设置成功", 10000));
        // Progress 4 goes out as the little-endian shorts 40 and 0, while the label shows 4.
        assertArrayEquals(new byte[]{40, 0, 0, 0}, hud.setting(0x31, 3));
        assertTrue(Host.until(speed::isFinishing, 10000));
        // Returns to the box screen after the speed screen has finished.
        Host.uncover(sub);
        assertEquals("4", text(R.id.tv_speed_value));
        assertTrue(Host.tap(sub, "OBD体检"));
        // The health check is only checked as the next started activity.
        assertEquals(CheckActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());

        assertTrue(Host.tap(sub, "关闭OBD数据盒功能"));
        confirm();
        // Closing clears bits 6 and 7 again, leaving 0x3D, and scanning returns to 0.
        assertTrue(Host.until(() -> "未连接".equals(text(R.id.tv_scan_status)) && hud.setting(0x13, 2)[1] == 0x3D, 10000));
        assertEquals(0, hud.setting(0x31, 0x12)[0]);
    }
}
