/*
 * Logs into the Garage server, adds a car and opens its detail screen, then marks a parking spot
 * from PointActivity's map page. The spot is reported by calling the page's "myObj" bridge
 * directly. The test then reads the stored location for that car back from the server.
 */
package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.ixberen.hud.App;
import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.http.Garage;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Job 20: the map page of PointActivity reports a spot through "myObj", which is saved as the car's location. */
@RunWith(RobolectricTestRunner.class)
public class PointActivityTest {
    @After
    public void down() {
        Host.down();
    }

    @Test
    public void spotFromTheMapPageIsSavedForTheCar() throws Exception {
        Garage.login();
        int car = Garage.addCar("京M10012");
        Activity info = Garage.detail(Garage.home(1), "10012", R.id.in_carinfo1);
        assertTrue(Host.tap(info, "标记车位"));
        Activity point = Host.next();
        // The Tencent WebView wraps a platform WebView, and that view's shadow holds the loaded
        // URL and the bridge.
        ShadowWebView page = shadowOf((android.webkit.WebView) ((WebView) point.findViewById(R.id.web)).getView());
        // The page is centred on App.center.
        assertEquals("file:///android_asset/map2.html?center=" + App.center.latitude + "," + App.center.longitude, page.getLastLoadedUrl());
        PointActivity.JavaScriptObject bridge = (PointActivity.JavaScriptObject) page.getJavascriptInterface("myObj");
        // An empty report is sent first and must not throw; the stored spot is expected to come
        // from the second report.
        bridge.setLoc("");
        bridge.setLoc("{\"poiname\":\"停车场\",\"poiaddress\":\"东城区东长安街\",\"latlng\":{\"lat\":39.9042,\"lng\":116.4074}}");
        Garage.until(point::isFinishing);
        assertEquals("标记成功", Host.toast());
        JsonObject spot = Host.server.location(car);
        // The server keeps poiaddress as the description, along with the latitude and longitude;
        // poiname is not checked.
        assertEquals("东城区东长安街", spot.get("description").getAsString());
        assertEquals(39.9042, spot.get("Latitude").getAsDouble(), 0);
        assertEquals(116.4074, spot.get("Longitude").getAsDouble(), 0);
    }
}
