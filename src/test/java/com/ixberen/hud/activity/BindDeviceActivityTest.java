/*
 * Walks from a car's detail screen through the BLE bind screen to the code-binding screen. An
 * empty code and a code the server does not know are each refused with a toast. A device is then
 * registered on the server, its code is returned by the scanner screen, and the server must tie
 * that device to the car.
 */
package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.http.Garage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 23: a device is bound to the car by the code the scanner reads; an empty or unknown code is refused. */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceActivityTest {
    @After
    public void down() {
        // Clears the canned scan value so it cannot reach a later test.
        System.clearProperty("hms.scan.value");
        Host.down();
    }

    @Test
    public void scannedCodeBindsTheDevice() throws Exception {
        Garage.login();
        int car = Garage.addCar("京N10013");
        Activity info = Garage.detail(Garage.home(1), "10013", R.id.in_carinfo1);
        assertTrue(Host.tap(info, "绑定设备"));
        Activity ble = Host.next();
        assertTrue(Host.tap(ble, "扫码绑定"));
        Activity bind = Host.next();
        assertTrue(Host.tap(bind, "绑定设备"));
        assertEquals("设备SN不能为空", Host.toast());
        EditText code = bind.findViewById(R.id.et_code);
        // No device with this code is registered on the server, so binding is refused.
        code.setText("QR404");
        assertTrue(Host.tap(bind, "绑定设备"));
        Garage.until(() -> "设备不存在".equals(Host.toast()));

        Host.server.addDevice("QR7001", 7001, 0, "D0:00:00:00:70:01", "2030-01-01 00:00:00");
        // Set before the scan icon is clicked, so the scanner screen that the click starts can
        // report this code.
        System.setProperty("hms.scan.value", "QR7001");
        Garage.click(bind, R.id.iv_scan);
        // Robolectric does not deliver activity results by itself, so the request is peeked here
        // and the scanner's result code and intent are handed back through receiveResult.
        Intent ask = shadowOf(bind).peekNextStartedActivityForResult().intent;
        Activity scanner = Host.next();
        shadowOf(bind).receiveResult(ask, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("QR7001", code.getText().toString());
        assertTrue(Host.tap(bind, "绑定设备"));
        Garage.until(bind::isFinishing);
        assertEquals(car, Host.server.device(7001).carid);
    }
}
