package com.ixberen.hud.http;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixberen.hud.Host;
import com.ixberen.hud.MainActivity;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.AddCarPost;
import com.ixberen.hud.bean.BindPost;
import com.ixberen.hud.bean.CarInfo;
import com.ixberen.hud.deviceparse.Tool;
import com.ixberen.hud.util.Common;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** A logged-in user's cars on the server stand-in for the car screens' tests, set up through the app's own HTTP service. */
public final class Garage {
    private static int seq;

    /** Logs a new phone in and caches token and user as Phone2Activity does; grants the map screens' permissions. */
    public static String login() throws Exception {
        String phone = "1390000" + (1000 + ++seq);
        Host.up();
        Host.login(phone);
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CAMERA);
        return phone;
    }

    private static CarInfoService api() {
        return RetrofitHelper.getHelper().create(CarInfoService.class);
    }

    /** Saves a car with a plate like "京A12345" (type 奥迪·奥迪A4L) and returns its id. */
    public static int addCar(String plate) {
        CarInfo.PageData.ListData.TypeInfo type = new CarInfo.PageData.ListData.TypeInfo();
        String[] p = Common.getLicensePlates(plate);
        type.setLicensePlateHeader(p[1]);
        type.setLicensePlateEnd(p[2]);
        type.setName("奥迪·奥迪A4L");
        type.setName2("奥迪/奥迪A4L/2024款");
        AddCarPost post = new AddCarPost();
        post.setNumber(p[0]);
        post.setType(new Gson().toJson(type));
        return Common.parse(CarInfo.PageData.ListData.class, api().addCar(post).blockingFirst().msg).getCarid();
    }

    /** Adds a device of the model to the server and binds it to the car by its QR code; returns its sn. */
    public static int bind(int carid, int model) {
        int sn = 5000 + ++seq;
        Host.server.addDevice("QR" + sn, sn, model, "D0:00:00:00:10:" + seq % 90, "2030-01-01 00:00:00");
        BindPost post = new BindPost();
        post.setQrcode("QR" + sn);
        api().bindDevice(carid, post).blockingFirst();
        return sn;
    }

    /** Marks the car's spot as PointActivity does. */
    public static void mark(int carid, double lat, double lng) {
        Map<String, String> m = new HashMap<>();
        m.put("carid", "" + carid);
        m.put("Latitude", "" + lat);
        m.put("Longitude", "" + lng);
        api().setCarLocation(m).blockingFirst();
    }

    /** The device's 2G uplink: an active GNSS fix (raw ddmm.mmmm x 10000) reaching the server now. */
    public static void fix(int sn, int lat, int lng) {
        byte[] gnss = ByteBuffer.allocate(29).order(ByteOrder.LITTLE_ENDIAN).put(0, (byte) 17).put(1, (byte) 17)
                .putInt(9, lat).putInt(13, lng).array();
        Host.server.receive(Tool.commandAddSnMore(sn, gnss));
    }

    /** Opens the home screen as the login does and waits for its sheet to list the given number of cars. */
    public static Activity home(int cars) throws Exception {
        Host.app().startActivity(new Intent(Host.app(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity main = Host.next();
        RecyclerView sheet = main.findViewById(R.id.rv_carlist);
        until(() -> sheet.getAdapter().getItemCount() == cars + 1);
        return main;
    }

    /** Opens a car's detail from the home sheet by its plate's end, as a tap on its row does, once the panel shows. */
    public static Activity detail(Activity main, String plateEnd, int panel) throws Exception {
        assertTrue(Host.tap(main, plateEnd));
        Activity info = Host.next();
        until(() -> info.findViewById(panel).isShown());
        return info;
    }

    /** Taps a view as a user would, one tap at a time (ButterKnife drops a second click before the looper runs). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.idle(100);
    }

    /** Runs the app (main looper and stand-in threads) until the condition holds, for at most 30 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", Host.until(condition, 30000));
    }
}
