/*
 * Checks Common's joins behind the car screens. Each car is paired with the device whose deviceid
 * matches its deviceDeviceid. Its parking spot and last fix are then filled in from an array of
 * server answers. The fence post body and the plate split are checked separately.
 */
package com.ixberen.hud.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.bean.CarInfo;
import com.ixberen.hud.bean.CarLastInfo;
import com.ixberen.hud.bean.CarLocationInfo;
import com.ixberen.hud.bean.DeviceInfo;
import com.ixberen.hud.bean.FencePost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the car screens rest on: joining cars with devices, spots and last fixes; the fence and plate bodies. */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    /**
     * Gson's fromJson is lenient, so the test JSON may use unquoted names and single quotes.
     */
    private static <T> T json(String s, Class<T> type) {
        return new Gson().fromJson(s, type);
    }

    private static List<CarDeviceInfo> cars(String devices) {
        // There are three cars: car 1 with device 7, car 2 with none, and car 3 with device 8.
        return Common.getCarDeviceList(json("{page:{totalCount:3,list:[{carid:1,deviceDeviceid:7},{carid:2},{carid:3,deviceDeviceid:8}]}}",
                CarInfo.class), json("{page:" + devices + "}", DeviceInfo.class));
    }

    @Test
    public void carsJoinTheirDeviceSpotAndLastFix() {
        // Devices listed in the opposite order still reach the right cars, so the join is by id
        // rather than position.
        List<CarDeviceInfo> list = cars("{totalCount:2,list:[{deviceid:8,sn:80,model:4},{deviceid:7,sn:70}]}");
        assertEquals(70, list.get(0).getSn());
        assertNull(list.get(1).getDeviceInfo());
        assertEquals(80, list.get(2).getSn());
        // With an empty device list, the first car gets no device despite its deviceDeviceid.
        assertNull(cars("{totalCount:0,list:[]}").get(0).getDeviceInfo());
        // A page with no list and a null device answer give an empty list, not an error.
        assertTrue(Common.getCarDeviceList(json("{page:{totalCount:0}}", CarInfo.class), null).isEmpty());

        long now = System.currentTimeMillis();
        CarLocationInfo none = json("{msg:''}", CarLocationInfo.class);
        CarLocationInfo spot = json("{msg:'{\"carid\":2,\"Latitude\":39.9,\"Longitude\":116.4,\"remark\":\"B2\"}'}", CarLocationInfo.class);
        // Heart times are relative to now: 5 s old for sn 70 and 30 s old for sn 80.
        CarLastInfo fresh = json("{msg:'{\"sn\":70,\"Active\":1,\"heart\":" + (now - 5000) + "}'}", CarLastInfo.class);
        CarLastInfo stale = json("{msg:'{\"sn\":80,\"Active\":1,\"heart\":" + (now - 30000) + "}'}", CarLastInfo.class);
        // A one-element array with the spot in slot 0 leaves car 2 without a location.
        assertNull(Common.getCarDeviceList(list, new Object[]{spot}).get(1).getCarLocation());
        // The return value is ignored; the asserts read the results from list, whose entries this
        // call updates.
        Common.getCarDeviceList(list, new Object[]{none, spot, none, fresh, stale});
        assertNull(list.get(0).getCarLocation());
        // The spot in slot 1 reaches car 2, and its remark becomes the label.
        assertEquals("B2", list.get(1).getLabel());
        assertEquals(70, list.get(0).getCarLast().getsn());
        // A fix 5 s old counts as a 2G link, while one 30 s old does not.
        assertTrue(list.get(0).is2GConnect());
        assertFalse(list.get(2).is2GConnect());
        // Car 2 has no device, so it gets no last fix.
        assertNull(list.get(1).getCarLast());
    }

    @Test
    public void fenceAndPlateBodies() {
        List<CarDeviceInfo> list = cars("{totalCount:1,list:[{deviceid:7,sn:70}]}");
        CarInfo.PageData.ListData.FenceInfo fence = json("{radius:2000,latitude:39.9,longitude:116.4,des:'北纬39.90000 东经116.40000',doTrue:1}",
                CarInfo.PageData.ListData.FenceInfo.class);
        FencePost post = Common.getFencePost(list.get(0), fence);
        assertEquals(1, post.getCarid());
        assertEquals(7, post.getDeviceDeviceid());
        // The fence travels as a JSON string and reads back equal to the original.
        assertEquals(fence, json(post.getFence(), CarInfo.PageData.ListData.FenceInfo.class));
        // Only device 7 is listed, so car 2 has no device and gets no fence post.
        assertNull(Common.getFencePost(list.get(1), fence));

        // A six-character plate gives null. Seven and eight characters give the display form with
        // a middle dot, then the province, then the rest.
        assertNull(Common.getLicensePlates("京A1234"));
        assertArrayEquals(new String[]{"京A·12345", "京", "A12345"}, Common.getLicensePlates("京A12345"));
        assertArrayEquals(new String[]{"粤B·D12345", "粤", "BD12345"}, Common.getLicensePlates("粤BD12345"));
    }
}
