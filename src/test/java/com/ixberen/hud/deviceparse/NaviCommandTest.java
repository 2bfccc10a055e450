package com.ixberen.hud.deviceparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.navi.model.AMapLaneInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guidance frames for the HUD (protocol 0x30): distances past two bytes, roads wider than five lanes. */
@RunWith(RobolectricTestRunner.class)
public class NaviCommandTest {
    @Test
    public void distancesPastTwoBytes() {
        assertEquals("81020000 FFFF", args(Tool.setNaviInfoCommand(0, DirectionType.STRAIGHT, 70000)));
        assertEquals("70110100", args(Tool.setNaviInfoDisCommand(0, 70000)));
    }

    @Test
    public void wideRoadsAreLaidOutFromTheRecommendedSide() {
        assertEquals("00415050 50508800 00000000", args(Tool.setRoadCommand(0,
                lanes(new int[]{1, 0, 0, 0, 0, 3}, new int[]{255, 255, 255, 255, 255, 3}))));
        assertEquals("00448250 50505000 00000000", args(Tool.setRoadCommand(0,
                lanes(new int[]{3, 1, 0, 0, 0, 0}, new int[]{255, 1, 255, 255, 255, 255}))));
    }

    private static AMapLaneInfo lanes(int[] background, int[] front) {
        AMapLaneInfo info = new AMapLaneInfo();
        info.laneCount = background.length;
        info.backgroundLane = background;
        info.frontLane = front;
        return info;
    }

    /** The arguments after the 0x30 sub-type, in hex, 4 bytes a group; the frame's CRC must hold. */
    private static String args(byte[] f) {
        assertTrue(Tool.checkCRC16(f));
        StringBuilder s = new StringBuilder();
        for (int i = 7; i < f.length - 2; i++) s.append(i > 7 && (i - 7) % 4 == 0 ? " " : "").append(String.format("%02X", f[i]));
        return s.toString();
    }
}
