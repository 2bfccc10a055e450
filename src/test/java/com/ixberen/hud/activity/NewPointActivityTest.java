/*
 * Follows one home shortcut through its life. The first tap opens NewPointActivity on a map page,
 * and a reported point is stored under that shortcut. Later taps open a sheet that either re-picks
 * the place or starts navigation to it. Each pick goes through pick(), which takes the started
 * activity, checks the URL it loaded and calls its "myObj" bridge directly, as the page's script
 * would.
 */
package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.ixberen.hud.Host;
import com.ixberen.hud.bean.PointInfo;
import com.ixberen.hud.util.ACacheUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: a place picked on the map page is saved under its shortcut; the sheet edits it or navigates there. */
@RunWith(RobolectricTestRunner.class)
public class NewPointActivityTest {
    @After
    public void down() {
        // The location property is JVM-wide, so it is cleared after each test.
        System.clearProperty("amap.location");
        Host.down();
    }

    @Test
    public void pickedPlaceIsSavedUnderItsShortcutThenEditedOrNavigatedTo() throws Exception {
        System.setProperty("amap.location", "31.2304,121.4737");
        ACacheUtil.setPrivacyStatement(Host.app());
        Host.launch();
        Activity home = Host.next();
        assertTrue(Host.tap(home, "家"));
        // With nothing saved yet, the page is centred on the current location.
        WebView page = pick("file:///android_asset/map2.html?center=31.2304,121.4737",
                "{\"poiname\":\"天安门\",\"poiaddress\":\"北京市东城区\",\"latlng\":{\"lat\":39.9087,\"lng\":116.3975}}");
        // The bridge is called by hand below, so this checks that map2.html itself calls
        // window.myObj.setLoc.
        try (InputStream in = page.getContext().getAssets().open("map2.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("window.myObj.setLoc("));
        }
        assertEquals("标记成功", Host.toast());
        // Exactly one entry is saved; it is titled by the shortcut and holds the reported address.
        List<PointInfo> saved = ACacheUtil.getPointInfo(home).getDatas();
        assertEquals(1, saved.size());
        assertEquals("家", saved.get(0).getTitle());
        assertEquals("北京市东城区", saved.get(0).getPoiaddress());

        assertTrue(Host.tap(home, "家"));
        assertTrue(Host.tap(home, "修改地址"));
        // Re-picking centres on the saved point rather than the current location, and an empty
        // address is accepted.
        pick("file:///android_asset/map2.html?center=39.9087,116.3975",
                "{\"poiname\":\"公园\",\"poiaddress\":\"\",\"latlng\":{\"lat\":39.95,\"lng\":116.4}}");
        saved = ACacheUtil.getPointInfo(home).getDatas();
        // There is still one entry, because the new place replaces the old one under the same
        // shortcut.
        assertEquals(1, saved.size());
        assertEquals("公园", saved.get(0).getPoiname());

        assertTrue(Host.tap(home, "家"));
        assertTrue(Host.tap(home, "导航到这"));
        // Navigation ends at the last picked place, with its name and exact coordinates.
        Poi end = AmapNaviPage.getInstance().getParams().getEnd();
        assertEquals("公园", end.getName());
        assertEquals(39.95, end.getCoordinate().latitude, 0);
        assertEquals(116.4, end.getCoordinate().longitude, 0);
    }

    /** Opens the map page the app asked for, checks what it loads and reports a point through its bridge. */
    private static WebView pick(String url, String json) throws Exception {
        NewPointActivity activity = (NewPointActivity) Host.next();
        // web wraps a platform WebView, whose Robolectric shadow records the loaded URL and the
        // added interfaces.
        WebView page = (WebView) activity.web.getView();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        ((NewPointActivity.JavaScriptObject) shadowOf(page).getJavascriptInterface("myObj")).setLoc(json);
        // A handled report closes the picking activity.
        assertTrue(activity.isFinishing());
        return page;
    }
}
