/*
 * Exercises ACacheUtil's keys. BLE device info and HUD settings are stored per sn, so an entry
 * saved for one sn does not show under another. Logout removes the token and the login user, while
 * the car-device info and the privacy flag stay.
 */
package com.ixberen.hud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ixberen.hud.Host;
import com.ixberen.hud.bean.BLEDeviceInfo;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.bean.LoginUserInfo;
import com.ixberen.hud.deviceparse.ParseUtil;
import com.ixberen.hud.deviceparse.ReceiveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cache keys: per-device entries keyed by sn, and what a logout clears. */
@RunWith(RobolectricTestRunner.class)
public class ACacheUtilTest {
    /**
     * The application context from Host, used by both tests.
     */
    private final Context app = Host.app();

    @Test
    public void deviceEntriesAreKeptPerSn() {
        BLEDeviceInfo info = new BLEDeviceInfo();
        info.setMac("D0:00:00:00:00:20");
        ACacheUtil.saveBLEDeviceInfo(info, "32", app);
        assertEquals(info, ACacheUtil.getBLEDeviceInfo("32", app));
        // Saved under "32" only, so sn "33" has no entry.
        assertNull(ACacheUtil.getBLEDeviceInfo("33", app));
        ACacheUtil.removeBLEDeviceInfo("32", app);
        assertNull(ACacheUtil.getBLEDeviceInfo("32", app));

        ReceiveInfo.Status.Setting setting = ParseUtil.getDefault();
        setting.setCompass(2);
        ACacheUtil.setSetting(32, app, setting);
        assertEquals(2, ACacheUtil.getSetting(32, app).getCompass());
        // An sn with no saved setting reads back equal to ParseUtil.getDefault.
        assertEquals(ParseUtil.getDefault(), ACacheUtil.getSetting(33, app));
    }

    @Test
    public void logoutClearsOnlyTheSession() {
        ACacheUtil.setToken("t1", app);
        // An empty token is ignored and does not overwrite t1.
        ACacheUtil.setToken("", app);
        assertEquals("t1", ACacheUtil.getToken(app));
        ACacheUtil.setLoginUserInfo(app, new LoginUserInfo());
        ACacheUtil.setCarDeviceInfo(app, new CarDeviceInfo());
        ACacheUtil.setPrivacyStatement(app);
        ACacheUtil.logout(app);
        assertNull(ACacheUtil.getToken(app));
        assertNull(ACacheUtil.getLoginUserInfo(app));
        assertNotNull(ACacheUtil.getCarDeviceInfo(app));
        // The privacy flag still reads "1" after logout, just as the car-device info survives it.
        assertEquals("1", ACacheUtil.getPrivacyStatement(app));
    }
}
