/*
 * Exercises the geofence map opened from a car's fence switch. A first FenceActivity is built from
 * the pending intent and only created, so its map has not settled and saving is refused. The real
 * screen then opens centred on App.center. touch sends a synthetic drag to move the camera, a
 * radius is chosen, and saving is checked against the fence JSON the server stores for the user's
 * first car. Turning the switch off afterwards must clear only the enabled flag.
 */
package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Switch;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.ixberen.hud.App;
import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.CarInfo;
import com.ixberen.hud.http.Garage;
import com.ixberen.hud.util.Common;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 19: the fence switch opens the fence map, which has no centre until the map has settled; a drag sets the centre
 * and its address, a radius is picked and the fence saved; the switch then turns it off.
 */
@RunWith(RobolectricTestRunner.class)
public class FenceActivityTest {
    @After
    public void down() {
        Host.down();
    }

    /**
     * Builds each event with down time and event time both set to now and no meta state. The three
     * calls in the test form one down-move-up gesture.
     */
    private static void touch(MapView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * The server keeps the fence as a JSON string on the car, which is parsed back into the app's
     * FenceInfo bean.
     */
    private static CarInfo.PageData.ListData.FenceInfo fence(String phone) {
        return Common.parse(CarInfo.PageData.ListData.FenceInfo.class, Host.server.cars(phone).get(0).fence);
    }

    @Test
    public void dragSetsTheCentreAndCommitSavesTheFence() throws Exception {
        String phone = Garage.login();
        int car = Garage.addCar("京F10006");
        Garage.fix(Garage.bind(car, 0), 39545220, 116238500);
        Activity main = Garage.home(1);
        Activity info = Garage.detail(main, "10006", R.id.in_carinfo2);
        ((Switch) info.findViewById(R.id.sw_2)).setChecked(true);
        ActivityController<FenceActivity> early =
                Robolectric.buildActivity(FenceActivity.class, shadowOf(Host.app()).peekNextStartedActivity()).create();
        early.get().findViewById(R.id.btn_commit).performClick();
        assertEquals("中心点设置错误", Host.toast());
        early.destroy();
        Activity fence = Host.next();
        assertEquals(App.center, ((MapView) fence.findViewById(R.id.map)).getMap().getCameraPosition().target);

        MapView map = fence.findViewById(R.id.map);
        touch(map, MotionEvent.ACTION_DOWN, 100, 100);
        touch(map, MotionEvent.ACTION_MOVE, 200, 150);
        // A drag of 100 by 50 pixels moves the camera away from App.center, and the new camera
        // target becomes the fence centre.
        touch(map, MotionEvent.ACTION_UP, 200, 150);
        assertTrue(Host.tap(fence, "5公里"));
        assertTrue(fence.findViewById(R.id.tv_3).isSelected() && !fence.findViewById(R.id.tv_1).isSelected());
        LatLng centre = map.getMap().getCameraPosition().target;
        assertNotEquals(App.center, centre);
        assertTrue(Host.tap(fence, "保存围栏"));
        Garage.until(fence::isFinishing);
        CarInfo.PageData.ListData.FenceInfo saved = fence(phone);
        // The 5 km option is stored as a radius of 5000.
        assertEquals(5000, saved.getRadius());
        assertEquals(1, saved.getDoTrue());
        assertEquals(centre.latitude, saved.getLatitude(), 1e-9);
        assertEquals(centre.longitude, saved.getLongitude(), 1e-9);
        // The address is the centre written with five decimals; the same format is built here to
        // compare.
        assertEquals(String.format("北纬%.5f 东经%.5f", centre.latitude, centre.longitude), saved.getDes());

        Switch on = Garage.detail(main, "10006", R.id.in_carinfo2).findViewById(R.id.sw_2);
        // Waits until the switch shows the saved fence, because unchecking an already unchecked
        // switch would not fire its listener.
        Garage.until(on::isChecked);
        on.setChecked(false);
        Garage.until(() -> fence(phone).getDoTrue() == 0);
        // Turning the fence off keeps the saved centre.
        assertEquals(centre.latitude, fence(phone).getLatitude(), 1e-9);
    }
}
