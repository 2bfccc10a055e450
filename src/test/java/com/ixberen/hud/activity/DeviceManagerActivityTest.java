/*
 * Opens the device manager from the detail screens of two cars, bound with arguments 0 and 4. The
 * second car's device shows a permanent term and no extension row. The first shows its plate, SN
 * and end date, opens the extension screen, and is unbound on the server.
 */
package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.http.Garage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 22: the device manager shows the car's device, leads a G9 (only) to the service extension, and unbinds it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerActivityTest {
    @After
    public void down() {
        Host.down();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDeviceExtendsAG9AndUnbinds() throws Exception {
        String phone = Garage.login();
        // The SN returned here is shown as "QR" followed by the number, and is used to read the
        // device back after unbinding.
        int sn = Garage.bind(Garage.addCar("京P10014"), 0);
        Garage.bind(Garage.addCar("京Q10015"), 4);
        Activity main = Garage.home(2);
        assertTrue(Host.tap(Garage.detail(main, "10015", R.id.in_carinfo3), "设备管理"));
        Activity pro = Host.next();
        // The car bound with argument 4 shows a permanent term and hides the extension row.
        assertEquals("有效期至：永久", text(pro, R.id.tv_deadline));
        assertEquals(View.GONE, pro.findViewById(R.id.rl_yan).getVisibility());

        assertTrue(Host.tap(Garage.detail(main, "10014", R.id.in_carinfo2), "设备管理"));
        Activity g9 = Host.next();
        assertEquals("京P·10014", text(g9, R.id.tv_carnum));
        assertEquals("设备SN：QR" + sn, text(g9, R.id.tv_sn));
        assertEquals("有效期至：2030-01-01", text(g9, R.id.tv_deadline));
        assertTrue(Host.tap(g9, "延长服务期"));
        assertTrue(Host.next() instanceof ExtendActivity);
        assertTrue(Host.tap(g9, "解除绑定"));
        assertTrue(Host.tap(g9, "解绑 "));
        // Unbinding is asynchronous; once the screen closes, the device must have no car and the
        // car no device.
        Garage.until(g9::isFinishing);
        assertEquals(0, Host.server.device(sn).carid);
        assertNull(Host.server.cars(phone).get(0).deviceDeviceid);
    }
}
