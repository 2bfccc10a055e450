package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.adapter.ModelListAdapter;
import com.ixberen.hud.bean.ModelInfo;
import com.ixberen.hud.util.ACache;
import com.ixberen.hud.util.ACacheUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.hud.Hud;

/** Job 6 on a CC HUD, whose mode values differ from the G9 Pro's (no trip mileage, satellites = 2): the mode grid opens
 * before its settings are read (the default modes list trip mileage), as home does, and sets a mode. */
@RunWith(RobolectricTestRunner.class)
public class ModelValueActivityTest {
    @After
    public void down() {
        Host.down();
        System.clearProperty("hud.sn");
        Hud.get().reset();
    }

    @Test
    public void gridSetsModeOfCc() throws Exception {
        System.setProperty("hud.sn", "40");
        Activity home = Host.connected();
        ACache.get(Host.app()).remove("Setting_40"); // the grid opens before the settings are read
        Host.app().startActivity(new Intent(Host.app(), ModelValueActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("CarDeviceInfo", ACacheUtil.getCarDeviceInfo(Host.app())));
        Activity grid = Host.cover(home);
        ModelListAdapter adapter = (ModelListAdapter) ((RecyclerView) grid.findViewById(R.id.rv_model)).getAdapter();
        assertEquals("[速度, 时间, 卫星数量, 海拔高度] 时间", titles(adapter));
        assertTrue(Host.until(() -> Host.tap(grid, "卫星数量"), 10000));
        assertTrue(Host.toasted("设置成功", 10000));
        assertEquals(2, Hud.get().setting(0x13, 0)[1]);
        assertEquals("[速度, 时间, 卫星数量, 海拔高度] 卫星数量", titles(adapter));
    }

    private static String titles(ModelListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        String checked = null;
        for (ModelInfo info : adapter.getData()) {
            titles.add(info.getTitle());
            if (info.isChecked()) checked = info.getTitle();
        }
        return titles + " " + checked;
    }
}
