/*
 * Checks the car detail screen against four cars: one with only a marked spot, and three with
 * devices bound with arguments 0, 4 and 6 and marked spots or fixes. Tapping a car's map marker
 * switches which of the three panels (in_carinfo1 to 3) shows, and each panel's links are tapped
 * to check the screens they open. Other tests post a BLE GNSS report for another car's device and
 * check that its marker moves, and check that the fence switch needs a marked spot, which a marker
 * tap and a remark dialog then upload.
 */
package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.google.gson.JsonObject;
import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.deviceparse.ParseUtil;
import com.ixberen.hud.event.BLEEvent;
import com.ixberen.hud.http.Garage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.hud.Hud;

/** Job 17: the car detail shows the panel of the car's device (a CC's too), its online state and last fix, and leads to every car screen. */
@RunWith(RobolectricTestRunner.class)
public class CarInfoActivityTest {
    @After
    public void down() {
        // The navigation page is one shared instance; closing its route screen keeps the
        // parameters from the navigation step out of the next test.
        AmapNaviPage.getInstance().exitRouteActivity();
        Host.down();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Marker markerAt(Activity a, double lat) {
        // Latitude alone picks the marker, within 0.01 degrees, so the test's cars are spaced
        // further apart than that; null when none is close.
        for (Marker m : ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers())
            if (Math.abs(m.getPosition().latitude - lat) < 0.01) return m;
        return null;
    }

    /** Taps the car's marker near the latitude, as a user picks a car on the detail's map. */
    private static void pick(Activity a, double lat) {
        ((MapView) a.findViewById(R.id.map)).getMap().clickMarker(markerAt(a, lat));
    }

    /** Taps each link's word and checks the screen it opens. */
    private static void leads(Activity a, String[][] links) throws Exception {
        for (String[] link : links) {
            assertTrue(link[0], Host.tap(a, link[0]));
            assertEquals(link[1], Host.next().getClass().getSimpleName());
        }
    }

    @Test
    public void panelFollowsTheDeviceAndLeadsToEveryCarScreen() throws Exception {
        Garage.login();
        int a = Garage.addCar("京A10001");
        // Marking car a gives its panel an address line, which is expected at 506 as "北纬39.95000
        // 东经116.30000".
        Garage.mark(a, 39.95, 116.30);
        int b = Garage.addCar("京B10002");
        int sn = Garage.bind(b, 0);
        Garage.fix(sn, 39545220, 116238500);
        int c = Garage.addCar("京C10003");
        Garage.bind(c, 4);
        Garage.mark(c, 39.80, 116.50);
        int d = Garage.addCar("京F10006");
        Garage.bind(d, 6);
        Garage.mark(d, 39.70, 116.60);
        // The home screen is awaited with all four cars listed.
        Activity main = Garage.home(4);

        Activity info = Garage.detail(main, "10001", R.id.in_carinfo1);
        Garage.until(() -> "北纬39.95000 东经116.30000".equals(text(info, R.id.tv_address1)));
        // A car with no device shows only the first panel, with no 2G or BLE icon.
        assertFalse(shown(info, R.id.in_carinfo2) || shown(info, R.id.in_carinfo3));
        assertEquals("京A·10001", text(info, R.id.tv_num1));
        assertEquals("奥迪·奥迪A4L", text(info, R.id.tv_pai1));
        assertTrue(shown(info, R.id.tv_time1));
        assertFalse(shown(info, R.id.iv_2g1) || shown(info, R.id.iv_ble1));
        assertTrue(Host.tap(info, "标记车位"));
        assertTrue(Host.next() instanceof PointActivity);
        assertTrue(Host.tap(info, "绑定设备"));
        assertTrue(Host.next() instanceof BleBindActivity);

        // The fix is sent again just before the pick, so panel 2's time reads "现在".
        Garage.fix(sn, 39545220, 116238500);
        // Car b's marker is the one near latitude 39.91.
        pick(info, 39.91);
        Garage.until(() -> shown(info, R.id.in_carinfo2) && text(info, R.id.tv_address2).startsWith("北纬39.91"));
        assertFalse(shown(info, R.id.in_carinfo1) || shown(info, R.id.ll_marker));
        assertEquals("现在", text(info, R.id.tv_time2));
        assertTrue(shown(info, R.id.iv_2g2));
        assertFalse(((Switch) info.findViewById(R.id.sw_2)).isChecked());
        // Each pair is a word to tap and the simple class name of the screen it must open.
        leads(info, new String[][]{{"设备管理", "DeviceManagerActivity"}, {"HUD设置", "DeviceSettingActivity"},
                {"历史行程", "HisListActivity"}, {"编辑", "ModifyCarActivity"}, {"电子围栏", "FenceActivity"}, {"我的", "MyActivity"}});
        assertTrue(Host.tap(info, "去车辆"));
        // Driving navigation must end at car b's marker, which the AMap navi page's parameters are
        // polled for.
        assertTrue(Host.tap(info, "驾车导航"));
        LatLng car = markerAt(info, 39.91).getPosition();
        Garage.until(() -> {
            AmapNaviParams p = AmapNaviPage.getInstance().getParams();
            return p != null && p.getEnd() != null && car.equals(p.getEnd().getCoordinate());
        });
        assertEquals(AmapNaviType.DRIVER, AmapNaviPage.getInstance().getParams().getNaviType());

        // Car c (bound with argument 4) shows panel 3, with the BLE icon and no 2G icon.
        pick(info, 39.80);
        Garage.until(() -> shown(info, R.id.in_carinfo3));
        assertEquals("京C·10003", text(info, R.id.tv_num3));
        assertFalse(shown(info, R.id.iv_2g3));
        assertTrue(shown(info, R.id.iv_ble3));

        // Car d reuses panel 3, which must now show its own plate, and it refuses HUD settings
        // because its device is offline.
        pick(info, 39.70);
        Garage.until(() -> "京F·10006".equals(text(info, R.id.tv_num3)));
        assertTrue(shown(info, R.id.in_carinfo3));
        assertEquals("时间", text(info, R.id.tv_model3_value));
        assertTrue(Host.tap(info, "HUD设置"));
        assertEquals("设备不在线，无法设置", Host.toast());
        leads(info, new String[][]{{"设备管理", "DeviceManagerActivity"}, {"历史行程", "HisListActivity"}});
    }

    @Test
    public void fixOfAnotherCarsDeviceMovesItsMarkerOnTheDetailOfACarWithout() throws Exception {
        Garage.login();
        Garage.mark(Garage.addCar("京G10007"), 39.95, 116.30);
        int b = Garage.addCar("京J10009");
        Garage.mark(b, 39.80, 116.50);
        int sn = Garage.bind(b, 0);
        Activity info = Garage.detail(Garage.home(2), "10007", R.id.in_carinfo1);
        // Car b's marker must be drawn before the report arrives, so the test can see it move.
        Garage.until(() -> markerAt(info, 39.80) != null);
        Hud hud = Hud.get();
        hud.sn = sn;
        hud.lat = 39300000;
        hud.lng = 116300000;
        BLEEvent report = new BLEEvent(8);
        report.setReceiveInfo(ParseUtil.receive(hud.gnssFrame()));
        report.setSn(sn);
        EventBus.getDefault().post(report);
        assertTrue(markerAt(info, 39.50) != null);
    }

    @Test
    public void remarkUploadsTheSpotAndTheFenceWaitsForOne() throws Exception {
        Garage.login();
        Garage.bind(Garage.addCar("京D10004"), 0);
        int y = Garage.addCar("京E10005");
        Garage.fix(Garage.bind(y, 0), 39545220, 116238500);
        Activity main = Garage.home(2);
        Activity info = Garage.detail(main, "10004", R.id.in_carinfo2);
        Switch fence = info.findViewById(R.id.sw_2);
        // With no spot marked, turning the fence on is undone at once and a toast asks for a spot.
        fence.setChecked(true);
        assertFalse(fence.isChecked());
        assertEquals("请先标记车位", Host.toast());

        AMap map = ((MapView) info.findViewById(R.id.map)).getMap();
        map.clickMarker(markerAt(info, 39.91));
        // After car y is picked, two markers are expected; clicking the second one opens the
        // remark dialog.
        Garage.until(() -> text(info, R.id.tv_address2).startsWith("北纬39.91") && map.getMapScreenMarkers().size() == 2);
        map.clickMarker(map.getMapScreenMarkers().get(1));
        ((EditText) Host.dialog().getCurrentFocus()).setText(" 地库B2 ");
        assertTrue(Host.tap(info, "确定"));
        Garage.until(() -> Host.server.location(y) != null);
        JsonObject spot = Host.server.location(y);
        assertEquals("地库B2", spot.get("remark").getAsString());
        // The uploaded description and latitude must match the panel's address and the car's
        // marker.
        assertEquals(text(info, R.id.tv_address2), spot.get("description").getAsString());
        assertEquals(markerAt(info, 39.91).getPosition().latitude, spot.get("Latitude").getAsDouble(), 1e-9);
    }
}
