package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.adapter.BleListAdapter;
import com.ixberen.hud.bean.DeviceInfo;
import com.ixberen.hud.util.ACacheUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.hud.Hud;

/** Job 3: binding a HUD over BLE from the home screen's "添加设备". */
@RunWith(RobolectricTestRunner.class)
public class BleBindActivityTest {
    @After
    public void down() {
        Host.down();
    }

    private static Activity bindScreen() throws Exception {
        // Stored before launch, so the launcher starts with the privacy statement already set.
        ACacheUtil.setPrivacyStatement(Host.app());
        Host.launch();
        // The launcher hands on to the home screen, which must be running its service before
        // "添加设备" is tapped.
        Activity home = Host.next();
        Host.idle(600);
        Host.service();
        assertTrue(Host.tap(home, "添加设备"));
        Activity bind = Host.next();
        assertTrue(bind instanceof BleBindActivity);
        return bind;
    }

    private static BleListAdapter list(Activity bind) {
        return (BleListAdapter) ((RecyclerView) bind.findViewById(R.id.rv_list)).getAdapter();
    }

    @Test
    public void pickingTheScannedHudBindsItAndHomeShowsItConnected() throws Exception {
        Host.up();
        Activity bind = bindScreen();
        Hud hud = Hud.get();
        // Scanning runs in the background; the wait allows up to 10 s for exactly one listed
        // device.
        assertTrue(Host.until(() -> list(bind).getData().size() == 1, 10000));
        Host.idle(100);
        assertEquals(hud.mac, list(bind).getData().get(0).getMac());
        // The HUD is tapped by the name it advertises; binding then has up to 20 s to close the
        // screen.
        assertTrue(Host.tap(bind, "GX-HUD"));
        assertTrue(Host.until(bind::isFinishing, 20000));
        assertEquals("绑定成功", Host.toast());
        DeviceInfo.PageData.ListData device = ACacheUtil.getCarDeviceInfo(Host.app()).getDeviceInfo();
        assertEquals(32, device.getSn());
        assertEquals(4, device.getModel());
        assertEquals(hud.mac, device.getMac());
        Activity home = Host.back();
        // Once a device is bound, home shows its bottom panel and hides the add button.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_add).getVisibility());
        TextView state = home.findViewById(R.id.tv_ble_state);
        assertTrue(Host.until(() -> "连接状态：已连接".contentEquals(state.getText()), 20000));
    }

    @Test
    public void emptyScanShowsTheEmptyViewRefreshFindsTheHudScanOpensQrBinding() throws Exception {
        Host.up();
        // With a name other than GX-HUD the scan lists nothing, which the empty view then reports.
        Hud.get().name = "Phone";
        Activity bind = bindScreen();
        Host.waitFor(1000);
        // Idles the looper for 30 s so the scan can run out and show its empty view.
        Host.idle(30000);
        assertEquals("未搜索到HUD设备，请确认设备已开启后刷新",
                ((TextView) list(bind).getEmptyLayout().getChildAt(0)).getText().toString());
        Hud.get().name = "GX-HUD";
        assertTrue(Host.tap(bind, "刷新"));
        assertTrue(Host.until(() -> list(bind).getData().size() == 1, 10000));
        assertTrue(Host.tap(bind, "扫码绑定"));
        // QR binding closes this screen and opens BindDeviceActivity.
        assertTrue(bind.isFinishing());
        assertTrue(Host.next() instanceof BindDeviceActivity);
    }
}
