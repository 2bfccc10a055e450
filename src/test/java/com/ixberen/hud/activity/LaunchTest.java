/*
 * Checks the splash screen's privacy consent in three cases. Agreeing stores consent as "1",
 * finishes the splash and opens NewMainActivity with the map and add button shown and the bottom
 * bar hidden, since no device is bound. Consent that is already stored skips the dialog.
 * Disagreeing finishes the splash, opens nothing and stores nothing.
 */
package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.util.ACacheUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher asks for privacy consent once, then opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @After
    public void down() {
        Host.down();
    }

    @Test
    public void agreeStoresConsentAndOpensHomeWithoutDevice() throws Exception {
        Activity splash = Host.launch();
        assertTrue(splash instanceof SplashActivity);
        assertNotNull(Host.dialog());
        assertTrue(Host.tap(splash, "同意"));
        assertEquals("1", ACacheUtil.getPrivacyStatement(splash));
        assertTrue(splash.isFinishing());
        Activity home = Host.next();
        assertTrue(home instanceof NewMainActivity);
        assertEquals(View.VISIBLE, home.findViewById(R.id.map).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_add).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void storedConsentGoesStraightHome() throws Exception {
        // Consent is stored before launch, so the splash must not show the dialog.
        ACacheUtil.setPrivacyStatement(Host.app());
        Activity splash = Host.launch();
        assertNull(Host.dialog());
        assertTrue(splash.isFinishing());
        assertTrue(Host.next() instanceof NewMainActivity);
    }

    @Test
    public void disagreeClosesTheApp() throws Exception {
        Activity splash = Host.launch();
        assertTrue(Host.tap(splash, "不同意"));
        assertTrue(splash.isFinishing());
        // Nothing is started after disagreeing, and the consent stays unset.
        assertNull(Host.next());
        assertNull(ACacheUtil.getPrivacyStatement(splash));
    }
}
