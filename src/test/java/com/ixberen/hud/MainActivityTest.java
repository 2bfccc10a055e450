package com.ixberen.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.ixberen.hud.activity.AddCarActivity;
import com.ixberen.hud.activity.CarInfoActivity;
import com.ixberen.hud.http.Garage;
import com.ixberen.hud.util.MapUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: after login the home screen loads the cars with their spots and fixes into the map and the sheet. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Host.down runs after each test so activities, the service and the server's failure mode do
     * not leak into the next.
     */
    @After
    public void down() {
        Host.down();
    }

    @Test
    public void carsLoadIntoMapAndSheetAfterRetry() throws Exception {
        Garage.login();
        int a = Garage.addCar("京A11111");
        Garage.mark(a, 39.95, 116.30);
        int b = Garage.addCar("京B22222");
        int sn = Garage.bind(b, 0);
        Host.server.failing = 503;
        Host.app().startActivity(new Intent(Host.app(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity main = Host.next();
        Garage.until(() -> main.findViewById(R.id.btn_refresh) != null && main.findViewById(R.id.btn_refresh).isShown());

        Host.server.failing = 0;
        // Read as ddmm.mmmm times 10000, 39545220 is 39 + 54.522/60 ≈ 39.909°, which the second
        // marker's 39.91 ± 0.01 check expects.
        Garage.fix(sn, 39545220, 116238500);
        assertTrue(Host.tap(main, "重新加载"));
        RecyclerView sheet = main.findViewById(R.id.rv_carlist);
        Garage.until(() -> sheet.getAdapter().getItemCount() == 3 && main.findViewById(R.id.map).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.btn_add).getVisibility());
        AMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        assertEquals(2, map.getMapScreenMarkers().size());
        // The test expects the marked spot first, at exactly its given latitude, and the fix
        // second.
        Marker spot = map.getMapScreenMarkers().get(0);
        assertEquals(39.95, spot.getPosition().latitude, 1e-9);
        assertEquals(39.91, map.getMapScreenMarkers().get(1).getPosition().latitude, 0.01);
        Garage.until(() -> "现在".contentEquals(((android.widget.TextView) sheet.getChildAt(1).findViewById(R.id.tv_item_time)).getText()));

        Garage.click(main, R.id.ib_carlist);
        LatLng target = map.getCameraPosition().target;
        // The list button fits both cars: the target lies between their latitudes and the zoom is
        // below 16.
        assertTrue(target.latitude > 39.91 && target.latitude < 39.95 && map.getCameraPosition().zoom < 16);
        Garage.click(main, R.id.ib_position);
        assertEquals(App.center, map.getCameraPosition().target);

        // Host.tap matches a view's whole text, so this needs a view showing exactly 11111.
        assertTrue(Host.tap(main, "11111"));
        assertTrue(Host.next() instanceof CarInfoActivity);
        assertTrue(Host.tap(main, "添加车辆"));
        assertTrue(Host.next() instanceof AddCarActivity);
    }

    @Test
    public void zoomToAllBeforeTheFirstLocationFitsTheCarsOrStays() throws Exception {
        Host.up();
        AMap map = new MapView(Host.app()).getMap();
        LatLng start = map.getCameraPosition().target;
        MapUtil.zoom(map, new ArrayList<>(), null);
        assertEquals(start, map.getCameraPosition().target);
        // Latitude is only range-checked since the fitted centre need not be the mean latitude on
        // the map's projection, while longitude lands on 120.15.
        MapUtil.zoom(map, Arrays.asList(MapUtil.MarkerInfo.builder().latlng(new LatLng(30.2, 120.1)).build(),
                MapUtil.MarkerInfo.builder().latlng(new LatLng(30.3, 120.2)).build()), null);
        LatLng target = map.getCameraPosition().target;
        assertTrue(target.latitude > 30.2 && target.latitude < 30.3);
        assertEquals(120.15, target.longitude, 1e-6);
    }
}
