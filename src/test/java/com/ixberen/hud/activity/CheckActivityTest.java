package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.brivivik.OBDPID;
import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.adapter.CheckListAdapter;
import com.ixberen.hud.util.ACacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.hud.Hud;

/** Job 10 (CheckActivity, started as SubSettingActivity starts it): the health check fills the PID list from the HUD's
 * OBD frames and stops when the HUD starts over; a HUD that falls silent trips the watchdog. */
@RunWith(RobolectricTestRunner.class)
public class CheckActivityTest {
    private final Hud hud = Hud.get();
    private Activity check;
    private Button start;

    @Before
    public void up() throws Exception {
        Activity home = Host.connected();
        // The application context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK
        // for this start.
        Host.app().startActivity(new Intent(Host.app(), CheckActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("CarDeviceInfo", ACacheUtil.getCarDeviceInfo(Host.app())));
        // Returns the screen started over home, which must be the health check.
        check = Host.cover(home);
        start = check.findViewById(R.id.btn_start);
    }

    @After
    public void down() {
        Host.down();
    }

    @Test
    public void checkFillsPidListAndStopsAtTheEnd() throws Exception {
        start.performClick();
        // The check ends when the HUD starts over, reported as "体检终止", and the button returns to
        // its start label.
        assertTrue(Host.toasted("体检终止", 10000));
        assertEquals("开始体检", start.getText().toString());
        assertFalse(hud.checking());
        StringBuilder rows = new StringBuilder();
        for (OBDPID pid : ((CheckListAdapter) ((RecyclerView) check.findViewById(R.id.recyclerView)).getAdapter()).getData()) {
            rows.append(pid.getDescCH()).append('=').append(pid.getValueStr()).append(pid.getUnit()).append(' ');
        }
        // Each row is written as description=value plus unit with a trailing space, for example
        // 发动机转速=800.0rpm.
        assertEquals("发动机负荷=40.0% 冷却液温度=90℃ 发动机转速=800.0rpm 车速=0km/h 进气温度=30℃ 节气门位置=14.9% 燃油液位=60.0% "
                + "控制模块电压=13.8V 故障码=- 车辆识别码=LFV2A21K8A3000001 ", rows.toString());
    }

    @Test
    public void silentHudTripsWatchdog() throws Exception {
        start.performClick();
        assertTrue(Host.until(hud::checking, 10000));
        // The HUD goes silent only once checking is under way, so the timeout comes from the
        // watchdog and not from a failed start.
        hud.setSilent(true);
        assertTrue(Host.toasted("体检超时", 10000));
        assertEquals("开始体检", start.getText().toString());
    }
}
