package com.ixberen.hud.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aries.ui.widget.alert.UIAlertDialog;
import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.widget.TimeLoadingUtil;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.hud.Hud;

/** Jobs 7 and 8 (and brightness of job 6): the device settings screen and those it opens show what the HUD reports and
 * set it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {
    private final Hud hud = Hud.get();
    private Activity home, screen;

    @Before
    public void up() throws Exception {
        home = Host.connected();
    }

    @After
    public void down() {
        Host.down();
    }

    /**
     * The home screen's HUD tile opens the settings screen over home.
     */
    private void open() throws Exception {
        home.findViewById(R.id.ll_mid3_hud).performClick();
        screen = Host.cover(home);
        assertTrue(screen instanceof DeviceSettingActivity);
    }

    private void opened() throws Exception {
        open();
        // The settings are fetched from the HUD after the screen opens, and a success toast marks
        // that they have arrived.
        assertTrue(Host.toasted("获取设置成功", 10000));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private boolean checked(int id) {
        return checked(screen, id);
    }

    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    /**
     * Holds the button pressed around the click, as a finger would, so code that checks
     * isPressed() treats it as a user change.
     */
    private void press(int id) {
        CompoundButton button = screen.findViewById(id);
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    @Test
    public void showsHudSettings() throws Exception {
        opened();
        assertEquals("5种模式", text(R.id.tv_mode_value));
        assertEquals("5", text(R.id.tv_speed_value));
        assertEquals("3小时", text(R.id.tv_hour_value));
        assertEquals("120km/h", text(R.id.tv_xing_value));
        assertEquals("自动 | 5", text(R.id.tv_light1_value));
        assertTrue(checked(R.id.sw_luo));
        assertFalse(checked(R.id.sw_yin));
    }

    @Test
    public void firstGetTimeoutOffersRetry() throws Exception {
        // Silenced before opening, so the first fetch gets no reply and the retry dialog comes up.
        hud.setSilent(true);
        open();
        assertTrue(Host.until(() -> Host.dialog() instanceof UIAlertDialog, 20000));
        hud.setSilent(false);
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(Host.toasted("获取设置成功", 10000));
    }

    @Test
    public void aSettingRightAfterAnotherKeepsItsOwnLoadingTime() throws Exception {
        opened();
        press(R.id.sw_luo);
        assertTrue(Host.until(() -> "设置成功".equals(Host.toast()), 10000));
        // The 3 s pause after the first setting succeeds, and the limit below, together check that
        // the second setting's timeout runs from its own press: the timeout toast must come more
        // than 9 s after sw_yin is pressed.
        Thread.sleep(3000);
        hud.setSilent(true);
        long shown = System.currentTimeMillis();
        press(R.id.sw_yin);
        Host.idle(600);
        assertTrue(TimeLoadingUtil.isShown());
        assertTrue(Host.toasted("设置超时", 15000));
        assertTrue(System.currentTimeMillis() - shown > 9000);
    }

    @Test
    public void switchesSetCompassAndMuteAndMotorButtonsDrive() throws Exception {
        opened();
        press(R.id.sw_luo);
        assertTrue(Host.toasted("设置成功", 10000));
        assertEquals(0, hud.setting(0x30, 0x10)[0]);
        assertFalse(checked(R.id.sw_luo));
        press(R.id.sw_yin);
        assertTrue(Host.toasted("设置成功", 10000));
        assertArrayEquals(new byte[]{1, 0}, hud.setting(0x21, 0));
        assertTrue(checked(R.id.sw_yin));
        assertTrue(Host.tap(screen, "电机加"));
        assertTrue(Host.until(() -> hud.lastMotor() != null, 10000));
        assertArrayEquals(new byte[]{1, 10, 0}, Arrays.copyOfRange(hud.lastMotor(), 7, 10));
        assertTrue(Host.tap(screen, "电机减"));
        assertTrue(Host.until(() -> hud.lastMotor()[7] == 2, 10000));
    }

    @Test
    public void pickersSetWarningsAndResetRestoresThem() throws Exception {
        opened();
        screen.findViewById(R.id.rl_xing).performClick();
        // The picker index is written as target speed minus 29, so 61 should pick 90 km/h, as the
        // stored value and label then show.
        Host.pick(90 - 29);
        assertTrue(Host.toasted("设置成功", 10000));
        assertEquals(90, hud.setting(0x21, 1)[1]);
        assertEquals("90km/h", text(R.id.tv_xing_value));
        screen.findViewById(R.id.rl_hour).performClick();
        // Index 1 is expected to show "2小时".
        Host.pick(1);
        assertTrue(Host.toasted("设置成功", 10000));
        assertArrayEquals(new byte[]{0x20, 0x1C, 0, 0}, hud.setting(0x21, 3));
        assertEquals("2小时", text(R.id.tv_hour_value));
        screen.findViewById(R.id.rl_reset).performClick();
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(Host.toasted("恢复出厂设置成功", 10000));
        assertEquals(120, hud.setting(0x21, 1)[1]);
        assertEquals("120km/h", text(R.id.tv_xing_value));
        assertEquals("3小时", text(R.id.tv_hour_value));
    }

    @Test
    public void displayItemsCommit() throws Exception {
        opened();
        screen.findViewById(R.id.rl_mode).performClick();
        Activity mode = Host.cover(screen);
        assertTrue(mode instanceof ModeSettingActivity);
        for (int id : new int[]{R.id.sw_1, R.id.sw_2, R.id.sw_3, R.id.sw_4, R.id.sw_5}) assertTrue(checked(mode, id));
        // Turning one of the five display items off must leave "4种模式" on the settings screen once
        // it is back in front.
        mode.findViewById(R.id.sw_4).performClick();
        mode.findViewById(R.id.btn_commit).performClick();
        assertTrue(Host.toasted("设置成功", 10000));
        assertTrue(mode.isFinishing());
        assertArrayEquals(new byte[]{0, 0x2D, 0}, hud.setting(0x13, 2));
        // Brings the settings screen back to the front after the mode screen closes, so its label
        // can be read.
        Host.uncover(screen);
        assertEquals("4种模式", text(R.id.tv_mode_value));
    }

    @Test
    public void speedOffsetCommits() throws Exception {
        opened();
        screen.findViewById(R.id.rl_speed).performClick();
        Activity speed = Host.cover(screen);
        SeekBar bsk = speed.findViewById(R.id.bsk);
        assertEquals(5, bsk.getProgress());
        // The offset is set below zero, and the settings label must then read "-3".
        bsk.setProgress(-3);
        speed.findViewById(R.id.btn_commit).performClick();
        assertTrue(Host.toasted("设置成功", 10000));
        assertArrayEquals(new byte[]{(byte) 0xE2, (byte) 0xFF, 0, 0}, hud.setting(0x20, 1));
        assertTrue(Host.until(speed::isFinishing, 10000));
        Host.uncover(screen);
        assertEquals("-3", text(R.id.tv_speed_value));
    }

    @Test
    public void brightnessSwitchesManualAndAuto() throws Exception {
        opened();
        screen.findViewById(R.id.rl_light1).performClick();
        Activity light = Host.cover(screen);
        assertTrue(light instanceof LightActivity);
        assertTrue(checked(light, R.id.sw_light));
        // The first click switches to manual at brightness 5; the second switches back to
        // automatic, and the switch is checked again.
        light.findViewById(R.id.sw_light).performClick();
        assertTrue(Host.toasted("设置成功", 10000));
        assertArrayEquals(new byte[]{5, 1}, hud.setting(0x13, 1));
        assertEquals(5, ((SeekBar) light.findViewById(R.id.bsk)).getProgress());
        light.findViewById(R.id.sw_light).performClick();
        assertTrue(Host.toasted("设置成功", 10000));
        assertArrayEquals(new byte[]{0, 0}, hud.setting(0x13, 1));
        assertTrue(checked(light, R.id.sw_light));
    }
}
