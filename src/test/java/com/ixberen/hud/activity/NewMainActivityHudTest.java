/*
 * Drives the home activity against the Hud object returned with Host.connected(). Slider touches
 * and dialog taps go out as settings, which each test reads back through hud.setting(protocol,
 * type). Brightness frames queued through CommandUtil come back as slider positions. Replies
 * arrive asynchronously, so the tests wait on toasts or on the slider before asserting.
 */
package com.ixberen.hud.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.deviceparse.Tool;
import com.ixberen.hud.util.CommandUtil;
import com.ixberen.hud.widget.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.hud.Hud;

/** Job 6 on the home screen: the brightness slider and the display-mode dialog set the HUD and show what it reports. */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityHudTest {
    /**
     * Shared through Hud.get(); the tests set its sensor and silent fields before acting on the
     * screen.
     */
    private final Hud hud = Hud.get();
    private Activity home;
    private SeekBar bsk;

    @Before
    public void up() throws Exception {
        home = Host.connected();
        bsk = home.findViewById(R.id.bsk);
    }

    @After
    public void down() {
        Host.down();
    }

    @Test
    public void sliderSendsOffsetWithoutSensorAndShowsAck() throws Exception {
        // Before any input the slider shows 5.
        assertEquals(5, bsk.getProgress());
        // A touch at the bar's full width moves the thumb to its top end, which the last line
        // checks is 11.
        slide(bsk.getWidth());
        assertTrue(Host.toasted("设置成功", 10000));
        // Only the offset goes out, 6 with type 0, and not the 11 on screen, because in type 0 the
        // slider shows offset plus sensor.
        assertArrayEquals(new byte[]{6, 0}, hud.setting(0x13, 1));
        assertEquals(11, bsk.getProgress());
    }

    @Test
    public void silentHudTimesOut() throws Exception {
        // With the Hud silent no reply comes, so the app shows its timeout toast, waited on for up
        // to 20 s, and the recorded 0x13/1 value stays {0, 0}.
        hud.setSilent(true);
        slide(bsk.getWidth());
        assertTrue(Host.toasted("设置超时", 20000));
        assertArrayEquals(new byte[]{0, 0}, hud.setting(0x13, 1));
    }

    /** Auto shows offset + sensor; manual a negative offset the same way, else the offset alone, and sends it as is. */
    @Test
    public void sliderShowsReportedBrightness() throws Exception {
        // Each step sets the sensor, queues a frame with an offset and a type, and waits for the
        // progress; type 0 gives -2 + 9 = 7.
        hud.sensor = 9;
        report(-2, 0, 7);
        // Type 1 with a negative offset is shown the same way: -3 + 5 = 2.
        hud.sensor = 5;
        report(-3, 1, 2);
        // Type 1 with positive offset 6 shows 6, and the sensor value 9 is left out.
        hud.sensor = 9;
        report(6, 1, 6);
        // After the manual report, a touch at the left end sends offset 0 with type 1 kept.
        slide(0);
        assertTrue(Host.toasted("设置成功", 10000));
        assertArrayEquals(new byte[]{0, 1}, hud.setting(0x13, 1));
    }

    /** The dialog spans the 320 dp screen (not only its title), so the four columns' names read in one line. */
    @Test
    public void modeDialogSetsMode() throws Exception {
        TextView label = home.findViewById(R.id.tv_model3_value);
        assertEquals("时间", label.getText().toString());
        home.findViewById(R.id.rl_model3).performClick();
        Dialog dialog = Host.dialog();
        assertTrue(dialog instanceof CommonDialog);
        // Waits 100 ms so the dialog window is laid out before its width is compared.
        Host.idle(100);
        assertTrue(dialog.getWindow().getDecorView().getWidth() >= 0.9 * home.getWindow().getDecorView().getWidth());
        // Host.until retries the tap for up to 10 s, since the option may not be drawn yet.
        assertTrue(Host.until(() -> Host.tap(home, "卫星数量"), 10000));
        assertTrue(Host.toasted("设置成功", 10000));
        // Byte 1 of protocol 0x13 type 0 is the mode value (ParseUtilTest reads "13 00 00 02" as
        // mode 2), and it is 3 for the chosen option.
        assertEquals(3, hud.setting(0x13, 0)[1]);
        assertEquals("卫星数量", label.getText().toString());
        dialog.dismiss();
    }

    /**
     * Queues command 8 carrying a brightness frame for hud.sn, then waits up to 10 s until the
     * slider shows how that offset and type are displayed.
     */
    private void report(int offset, int type, int progress) throws Exception {
        CommandUtil.putNaviCommand(new CommandUtil.CommandBean(8, Tool.setBrightnessCommand(hud.sn, offset, type), hud.sn));
        assertTrue(Host.until(() -> bsk.getProgress() == progress, 10000));
    }

    /**
     * A down and an up at the same x and time, with y 1, act as one tap that moves the thumb to x.
     */
    private void slide(int x) {
        long now = SystemClock.uptimeMillis();
        bsk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        bsk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
    }
}
