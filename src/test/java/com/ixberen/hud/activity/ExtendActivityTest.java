/*
 * Checks the service-extension screen reached through a bound car's device manager. Picking a term
 * updates the shown end date, and the pay button only enables once the agreement box is ticked.
 * Each payment places an order on the server with its channel, months, device and amount. A second
 * test feeds WeChat payment results into the app's WXPayEntryActivity and watches how the
 * extension screen and the cached device deadline react. order waits for the server's order list
 * to grow past a known count, so each assertion reads the order just placed.
 */
package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.http.Garage;
import com.ixberen.hud.util.ACacheUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.math.BigDecimal;

import standin.server.Server;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 24: the extension for 12, 36 or 720 months is ordered through Alipay or WeChat once the agreement is ticked; it stays
 * unpaid. WeChat's payment result reaches the open screen through the app's wxapi entry. */
@RunWith(RobolectricTestRunner.class)
public class ExtendActivityTest {
    @After
    public void down() {
        Host.down();
    }

    /**
     * Returns the order at index n once more than n exist. Callers pass the count taken before
     * paying, so earlier orders are skipped.
     */
    private static Server.Order order(int n) throws InterruptedException {
        Garage.until(() -> Host.server.orders().size() > n);
        return Host.server.orders().get(n);
    }

    /** Opens the extension of the user's one car from home, through its detail and its device manager. */
    private static Activity extend(String plateEnd) throws Exception {
        assertTrue(Host.tap(Garage.detail(Garage.home(1), plateEnd, R.id.in_carinfo2), "设备管理"));
        assertTrue(Host.tap(Host.next(), "延长服务期"));
        return Host.next();
    }

    @Test
    public void ordersStayUnpaid() throws Exception {
        Garage.login();
        // bind returns the device serial, which is later used to look up the server device whose
        // id the order must carry.
        int sn = Garage.bind(Garage.addCar("京R10016"), 0);
        Activity extend = extend("10016");
        TextView until = extend.findViewById(R.id.tv_time);
        assertEquals("2031-01-01", until.getText().toString());
        assertTrue(Host.tap(extend, "3年"));
        assertEquals("2033-01-01", until.getText().toString());
        assertTrue(Host.tap(extend, "永久"));
        assertEquals("2090-01-01", until.getText().toString());
        // Commit stays disabled until the agreement checkbox is ticked.
        assertFalse(extend.findViewById(R.id.btn_commit).isEnabled());
        Garage.click(extend, R.id.cb);
        assertTrue(extend.findViewById(R.id.btn_commit).isEnabled());

        int before = Host.server.orders().size();
        assertTrue(Host.tap(extend, "支付宝支付"));
        assertTrue(Host.tap(extend, "立即支付"));
        Server.Order ali = order(before);
        assertEquals("alipay", ali.channel);
        assertEquals(720, ali.months);
        assertEquals(Host.server.device(sn).deviceid, ali.deviceId);
        // BigDecimal.equals also compares scale, so the amount must come back with exactly two
        // decimals.
        assertEquals(new BigDecimal("7200.00"), ali.amount);
        assertTrue(Host.tap(extend, "1年"));
        assertTrue(Host.tap(extend, "微信支付"));
        assertTrue(Host.tap(extend, "立即支付"));
        Server.Order wx = order(before + 1);
        assertEquals("wxpay", wx.channel);
        assertEquals(12, wx.months);
        // Placing an order does not pay it: after 4 s the screen is still open and no success
        // toast has been shown.
        Host.waitFor(4000);
        assertFalse(extend.isFinishing());
        assertNotEquals("支付成功", Host.toast());
    }

    @Test
    public void weChatResultReachesTheOpenScreen() throws Exception {
        Garage.login();
        Garage.bind(Garage.addCar("京R10017"), 0);
        Activity extend = extend("10017");

        // A cancelled result finishes only the wxapi entry. The extension screen stays open and
        // the cached deadline is untouched.
        assertTrue(wxResult(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        assertFalse(extend.isFinishing());
        assertNotEquals("支付成功", Host.toast());
        assertEquals("2030-01-01 00:00:00", ACacheUtil.getCarDeviceInfoList(Host.app()).get(0).getDeviceInfo().getDeadline());

        // A successful result closes the extension screen, and the cached deadline moves one year
        // later.
        wxResult(BaseResp.ErrCode.ERR_OK);
        assertTrue(extend.isFinishing());
        assertEquals("支付成功", Host.toast());
        assertEquals("2031-01-01 00:00:00", ACacheUtil.getCarDeviceInfoList(Host.app()).get(0).getDeviceInfo().getDeadline());
    }

    /** A payment result sent to the app's wxapi entry as WeChat sends it; returns the entry the app started. */
    private static Activity wxResult(int errCode) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = Host.app().getPackageName();
        // The target class is built from the app package so the result lands in the app's wxapi
        // entry, where WeChat addresses it.
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(Host.app(), args));
        return Host.next();
    }
}
