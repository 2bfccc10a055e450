/*
 * Launches the app with its location fixed by the amap.location system property and the privacy
 * statement already stored, then checks the home map. The map must centre on that spot and return
 * to it after being moved. A shortcut must open NewPointActivity, and Back must be pressed twice
 * before the activity finishes. A second test checks that the about screen shows the build
 * version.
 */
package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.ixberen.hud.BuildConfig;
import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.util.ACacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the home map with location, recentre and shortcuts, double Back; job 13: about. */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {
    /**
     * Must equal the coordinates in the property set in up(), since the map is expected to centre
     * there.
     */
    private static final LatLng HERE = new LatLng(31.2304, 121.4737);
    private Activity home;

    @Before
    public void up() throws Exception {
        // System properties last for the whole JVM, which is why down() clears this one.
        System.setProperty("amap.location", "31.2304,121.4737");
        ACacheUtil.setPrivacyStatement(Host.app());
    }

    @After
    public void down() {
        // Cleared so that later tests in the same JVM do not inherit this location.
        System.clearProperty("amap.location");
        Host.down();
    }

    @Test
    public void mapCentresOnLocationAndDoubleBackExits() throws Exception {
        Host.launch();
        home = Host.next();
        AMap map = ((MapView) home.findViewById(R.id.map)).getMap();
        assertEquals(HERE, map.getCameraPosition().target);

        // Moving the camera away gives the recentre button something to undo; the idles let the
        // map apply each move.
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30, 120)));
        Host.idle(100);
        home.findViewById(R.id.ib_position3).performClick();
        Host.idle(100);
        assertEquals(HERE, map.getCameraPosition().target);

        assertTrue(Host.tap(home, "家"));
        Activity point = Host.next();
        assertTrue(point instanceof NewPointActivity);
        // The shortcut's label is passed on as the "title" extra.
        assertEquals("家", point.getIntent().getStringExtra("title"));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first Back only shows the hint toast and leaves the activity open; the second
        // finishes it.
        assertEquals("再按一次退出程序", Host.toast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndPrivacyNotice() throws Exception {
        Host.launch();
        home = Host.next();
        assertTrue(Host.tap(home, "我的"));
        Activity about = Host.next();
        // The expected label is built from BuildConfig, so the check holds for any version name.
        assertEquals("Version " + BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // Both taps must find their text: first the privacy link, then its agree button.
        assertTrue(Host.tap(about, "隐私保护指引"));
        assertTrue(Host.tap(about, "同意"));
    }
}
