/*
 * Builds a trip from a JSON list of report strings, newest first, and checks what the trip derives
 * from them. That covers a report's score, the route and its speed colours in driving order, the
 * distance, and the start and end text that init() fills in.
 */
package com.ixberen.hud.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.ixberen.hud.Host;
import com.ixberen.hud.deviceparse.GPSFormat;
import com.ixberen.hud.deviceparse.GpsPoint;
import com.ixberen.hud.util.GradientHelper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A trip's reports (JSON strings, newest first) give its route, colours, distance, score and addresses. */
@RunWith(RobolectricTestRunner.class)
public class HisInfoTest {
    @Test
    public void reportsGiveRouteFiguresAndAddresses() {
        HisInfo.PageData.ListData trip = new HisInfo.PageData.ListData();
        trip.setReports(new Gson().toJson(Arrays.asList(
                "{\"Latitude\":30180000,\"Longitude\":120120000,\"lastSpeed\":40,\"startLocation\":\"30.25,120.2\",\"rapidacceleration\":2,"
                        + "\"brakehard\":1,\"speedOver_roadspeed\":1,\"suddenTurn\":0}",
                "{\"Latitude\":30170000,\"Longitude\":120120000,\"lastSpeed\":0}")));
        // The first entry, the newest report, carries the event counts and scores 96.
        assertEquals(96, trip.getReportList().get(0).getScore());
        GpsPoint end = GPSFormat.yuanshi_GpsPoint(120120000, 30180000), start = GPSFormat.yuanshi_GpsPoint(120120000, 30170000);
        // The start is the older report, so the route runs from the second entry to the first.
        assertEquals(Arrays.asList(new LatLng(start.getLat(), start.getLng()), new LatLng(end.getLat(), end.getLng())), trip.getLatLngs());
        assertEquals(Arrays.asList(GradientHelper.getGradient(0), GradientHelper.getGradient(40)), trip.getColors());
        // Raw coordinates are degrees and minutes times 10^4 (ParseUtilTest reads 48070380 as
        // 48.1173), so the two points lie one minute of latitude apart, about 1852 m.
        assertEquals(1852, trip.getDis(), 5);
        trip.init();
        // init() fills in the addresses asynchronously, hence the wait.
        Host.idle(100);
        // The start comes from startLocation, shown with five decimals.
        assertEquals("北纬30.25000 东经120.20000", trip.getStart());
        assertEquals(String.format("北纬%.5f 东经%.5f", end.getLat(), end.getLng()), trip.getEnd());

        HisInfo.PageData.ListData broken = new HisInfo.PageData.ListData();
        // An array holding an object instead of report strings gives null lists and zero distance
        // rather than an exception.
        broken.setReports("[{\"Latitude\":1}]");
        assertNull(broken.getReportList());
        assertNull(broken.getLatLngs());
        assertEquals(0, broken.getDis(), 0);
    }
}
