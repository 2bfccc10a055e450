/*
 * Drives AMapNavi's callbacks by hand with the HUD bound and linked. It then reads, in hex, the
 * argument bytes of the last navigation frame the HUD got for each sub-type and compares them with
 * the expected commands. Values are polled for up to 15 s because they reach the HUD
 * asynchronously. One test checks the aimless map's starting camera instead.
 */
package com.ixberen.hud.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.activity.AimlessActivity;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.util.CommandUtil;
import com.ixberen.hud.util.Common;
import com.ixberen.hud.util.MapUtil;

import java.lang.reflect.Field;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.hud.Hud;

/** Job 11: navigation from home's search to the HUD; guidance and cruise data become HUD commands; the aimless map. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * The HUD singleton; lastNavi keeps the latest frame for each sub-type.
     */
    private final Hud hud = Hud.get();
    /**
     * Set by linkedHome and by the listener test before any callback is fired.
     */
    private AMapNavi navi;

    @Before
    public void up() throws Exception {
        Host.up();
        // Empties CommandUtil's navigation commands so that one test's commands do not show up in
        // the next.
        CommandUtil.clearNaviCommand();
        ACacheUtil.setPrivacyStatement(Host.app());
    }

    @After
    public void down() {
        Host.down();
    }

    /** Home with the stand-in HUD bound and linked. */
    private Activity linkedHome() throws Exception {
        Activity home = Host.connected();
        navi = AMapNavi.getInstance(home);
        return home;
    }

    @Test
    public void searchStartsGuidanceOnTheHudAndArrivalResetsIt() throws Exception {
        Activity home = linkedHome();
        Field last = Common.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Resets Common's static lastClickTime to 0 so the tap below is not measured against a
        // click from an earlier test.
        last.setLong(null, 0);
        // Taps the first SearchView found in the home window; the asserts that follow show that
        // this starts guidance.
        tap(find(home.getWindow().getDecorView()));
        until("00000000", () -> args(5));
        assertEquals("81020000 0000", args(1));
        assertEquals("02", args(0x10));

        // The second argument, 150, is 0x96 written low byte first: "9600" in sub-type 1 and
        // "96000000" in sub-type 5.
        navi.notifyNaviInfo(new NaviInfo(2, 150));
        until("88020000 9600", () -> args(1));
        until("96000000", () -> args(5));
        until("00000082 00000000 00000000", () -> args(0x20));
        assertEquals("0000", args(0x21));

        AMapLaneInfo lanes = new AMapLaneInfo();
        lanes.laneCount = 3;
        lanes.backgroundLane = new int[]{1, 0, 3};
        lanes.frontLane = new int[]{255, 0, 255};
        // Three lanes with front lanes 255, 0 and 255 change sub-type 0x20's first group from 82
        // to the lane value.
        navi.notifyLaneInfo(lanes);
        until("000041A0 44000000 00000000", () -> args(0x20));

        navi.notifyCameraInfo(new AMapNaviCameraInfo(1, 0, 40), new AMapNaviCameraInfo(0, 250, 80),
                new AMapNaviCameraInfo(8, 120, 60));
        until("013C0A00", () -> args(0));
        // The cameras fill sub-type 0 only; sub-type 4 gets no frame at all.
        assertNull(hud.lastNavi(4));

        // Arrival puts each touched sub-type back to its idle value, with sub-type 0x10 going from
        // 02 during guidance to 01.
        navi.notifyArrived();
        until("81020000 0000", () -> args(1));
        until("01", () -> args(0x10));
        until("00000000", () -> args(5));
        until("00000000 00000000 00000000", () -> args(0x20));
    }

    @Test
    public void iconTypesBecomeDirectionCodesWithRoundaboutAndUTurnFlags() throws Exception {
        linkedHome();
        // Each row holds an icon type, the direction code expected in sub-type 1, the byte
        // expected at the end of sub-type 0x20's first group, and the flag expected in sub-type
        // 0x21.
        int[][] cases = {{3, 0x290, 0x88, 0}, {8, 0x688, 0x82, 1}, {21, 0x210, 0, 0x100}, {19, 0xA90, 0x88, 1},
                {12, 0x281, 0xA0, 0}, {17, 0x210, 0, 0x100}};
        for (int[] c : cases) {
            navi.notifyNaviInfo(new NaviInfo(c[0], 40));
            // The direction code goes out low byte first, then the distance 40 as 0x28, so row {3,
            // 0x290, ...} must read "90020000 2800".
            until(String.format("%02X%02X0000 2800", c[1] & 0xFF, c[1] >> 8), () -> args(1));
            until(String.format("%04X", c[3]), () -> args(0x21));
            until(String.format("000000%02X 00000000 00000000", c[2]), () -> args(0x20));
        }
    }

    @Test
    public void cruiseCameraShowsOnTheHudUntilThreeSecondsAfterTheLastOne() throws Exception {
        linkedHome();
        // The facilities are (0, 0), (300, 80) and (200, 50). Sub-type 4 shows 0xC8, which is 200,
        // and sub-type 0 shows 0x32, which is 50, so the last facility's values reach the HUD.
        navi.notifyTrafficFacility(new AMapNaviTrafficFacilityInfo(0, 0), new AMapNaviTrafficFacilityInfo(300, 80),
                new AMapNaviTrafficFacilityInfo(200, 50));
        until("00C80001", () -> args(4));
        until("01323200", () -> args(0));
        long seen = System.nanoTime();
        while (System.nanoTime() - seen < 1500_000_000L) Host.waitFor(50);
        seen = System.nanoTime();
        navi.notifyElecCameraInfo(new AMapNaviTrafficFacilityInfo(100, 0));
        until("00640001", () -> args(4));
        until("00000000", () -> args(4));
        // The clear comes more than 2.5 s after the second camera. A timer running from the first
        // camera would have cleared about 1.5 s after the second, so the timer restarts with each
        // camera.
        assertTrue(System.nanoTime() - seen > 2500_000_000L);
    }

    @Test
    public void aTapOnTheSearchFieldSearchesOnce() throws Exception {
        Activity home = Host.bound();
        int[] searches = {0};
        // One down, move and up sequence on the field returned by initTopSearch must call the
        // listener exactly once.
        tap(MapUtil.initTopSearch(new MenuBuilder(home), 85, home, v -> searches[0]++));
        assertEquals(1, searches[0]);
    }

    @Test
    public void anotherStartCommandAddsNoSecondGuidanceListener() throws Exception {
        Host.bound();
        navi = AMapNavi.getInstance(Host.app());
        // Starting the already running service again makes it run its start command a second time.
        Host.app().startService(new Intent(Host.app(), MainService.class));
        // The camera notification below still yields a type-4 command after stopWork, so the
        // guidance listener outlives it.
        Host.service().stopWork();
        Host.waitFor(200);
        CommandUtil.clearNaviCommand();
        navi.notifyCameraInfo(new AMapNaviCameraInfo(0, 250, 80));
        // One camera must give exactly one type-4 command; a second listener would add a second
        // command.
        assertEquals(1, CommandUtil.naviCommands.stream().filter(c -> c.getType() == 4).count());
    }

    @Test
    public void aimlessMapCentresOnTheLocationWhileCruising() throws Exception {
        Host.app().startActivity(new Intent(Host.app(), AimlessActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity aimless = Host.next();
        AMap map = ((MapView) aimless.findViewById(R.id.map)).getMap();
        assertEquals(new LatLng(39.9087, 116.3975), map.getCameraPosition().target);
        assertEquals(17, map.getCameraPosition().zoom, 0);
        assertTrue(AMapNavi.getInstance(aimless).isAimlessMode());
    }

    /** The arguments the HUD last got in a navigation frame (protocol 0x30) of the sub-type, in hex, 4 bytes a group. */
    private String args(int sub) {
        // Returns null when the HUD has not yet got a frame of that sub-type; String.valueOf in
        // until turns that into "null".
        byte[] f = hud.lastNavi(sub);
        if (f == null) return null;
        StringBuilder s = new StringBuilder();
        // Skips the seven header bytes and the two CRC bytes at the end, and puts a space before
        // every fourth argument byte after the first.
        for (int i = 7; i < f.length - 2; i++) s.append(i > 7 && (i - 7) % 4 == 0 ? " " : "").append(String.format("%02X", f[i]));
        return s.toString();
    }

    /** A finger's tap: down, a small move and up. */
    private static void tap(View view) {
        // All three events have down time and event time 0 and sit at (1, 1), inside the view.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    private static View find(View view) {
        // Depth-first: the first SearchView met in child order wins, and null comes back if there
        // is none.
        if (view instanceof SearchView) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Waits (up to 15 s) until the value reads as expected. */
    private static void until(String expected, Supplier<CharSequence> value) throws InterruptedException {
        // 300 polls of 50 ms give the 15 s limit; on timeout the final assertEquals reports the
        // last value read.
        for (int i = 0; i < 300 && !expected.equals(String.valueOf(value.get())); i++) Host.waitFor(50);
        assertEquals(expected, String.valueOf(value.get()));
    }
}
