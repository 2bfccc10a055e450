package com.ixberen.hud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.ixberen.hud.bean.BLEDeviceInfo;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.bean.DeviceInfo;
import com.ixberen.hud.bean.LoginUserInfo;
import com.ixberen.hud.service.MainService;
import com.ixberen.hud.util.ACache;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.util.AppExecutors;
import com.ixberen.hud.util.CommandUtil;
import com.ixberen.hud.widget.TimeLoadingUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.hud.Hud;
import standin.server.Server;

/**
 * Plays Android's part for runs and tests under Robolectric: starts the activities and the service the app asks for,
 * as the manifest declares them, brings the HUD and server stand-ins up beside the app, and saves screens as PNG.
 */
public final class Host {
    public static Server server;
    private static ServiceController<MainService> service;
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    /** Starts the server stand-in and points the app's settings at it; resets the HUD stand-in and utilcodex's app. */
    public static Server up() throws Exception {
        if (server == null) {
            server = Server.start(0);
            System.setProperty("hud.server", server.url());
            System.setProperty("hud.gps", server.gpsUrl());
            System.setProperty("udp2.host", "127.0.0.1");
            System.setProperty("udp2.port", String.valueOf(server.udpPort()));
        }
        Hud.get().reset();
        app();
        return server;
    }

    /** The test's Application; utilcode, which keeps the first one in a static field, is pointed at it too. */
    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        return app;
    }

    /** Opens the launcher activity of the manifest, as the home screen would. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().queryIntentActivities(main, 0).get(0);
        return start(main.setClassName(app(), info.activityInfo.name));
    }

    /** Starts the activity the app asked for last, or null when it asked for none. */
    public static Activity next() throws Exception {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        String name = app().getPackageManager().getActivityInfo(intent.getComponent(), 0).name;
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup();
        activities.add(controller);
        idle(100);
        return controller.get();
    }

    /** Creates the service the app started, as Android would, and returns it (null when none was started). */
    public static MainService service() {
        Intent intent = shadowOf(app()).getNextStartedService();
        if (intent == null) return service == null ? null : service.get();
        if (service == null) service = Robolectric.buildService(MainService.class, intent).create();
        service.withIntent(intent).startCommand(0, 1);
        idle(100);
        return service.get();
    }

    /** Closes the activities and the service, as Android does when the app ends (after each test): the work the
     * service had scheduled runs out, the HUD link drops and the server answers again, so none of it reaches the next
     * test. */
    public static void down() {
        if (server != null) server.failing = 0;
        for (ActivityController<? extends Activity> controller : activities) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        activities.clear();
        if (service != null) service.destroy();
        service = null;
        idle(100);
        ScheduledThreadPoolExecutor timer = AppExecutors.getInstance().schedule();
        try {
            until(() -> timer.getQueue().isEmpty() && timer.getActiveCount() == 0, 6000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Hud.get().link(false);
    }

    /** Lets the given time pass on the main looper, running what falls due. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits in real time (for the stand-ins' threads) while the main looper keeps running. */
    public static void waitFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle(20);
        }
    }

    /** The text of the latest toast (utilcodex shows its own view). */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View view = ShadowToast.getLatestToast().getView();
        if (view == null) return ShadowToast.getTextOfLatestToast();
        TextView text = view.findViewById(android.R.id.message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Taps the first shown view whose text, or an image's content description, is the given word, in the dialog on top
     * or else the activity.
     */
    public static boolean tap(Activity activity, String word) {
        Dialog dialog = dialog();
        View view = dialog != null ? find(dialog.getWindow().getDecorView(), word) : null;
        if (view == null) view = find(activity.getWindow().getDecorView(), word);
        if (view == null) return false;
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle(100);
        return true;
    }

    private static View find(View view, String word) {
        if (view.getVisibility() != View.VISIBLE) return null;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (text != null && word.contentEquals(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), word);
                if (found != null) return found;
            }
        return null;
    }

    /** Draws the activity and the dialog on top of it into a PNG. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Starts an activity from the given intent, as Android would for the app's own startActivity. */
    public static Activity open(Intent intent) throws Exception {
        return start(intent);
    }

    /** Waits in real time, idling the main looper, until the condition holds (false when the time ran out). */
    public static boolean until(BooleanSupplier condition, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !condition.getAsBoolean(); waitFor(20))
            if (System.currentTimeMillis() > end) return false;
        return true;
    }

    /** Logs the phone in on the server stand-in and caches token and user as Phone2Activity does. */
    public static LoginUserInfo login(String phone) {
        LoginUserInfo info = new Gson().fromJson(server.login(phone), LoginUserInfo.class);
        ACacheUtil.setToken(info.getMsg(), app());
        ACacheUtil.setLoginUserInfo(app(), info);
        return info;
    }

    /** Closes the activities that finished and brings back the one under them, as Android does (null if none). */
    public static Activity back() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (!controller.get().isFinishing()) {
                controller.pause().stop().restart().resume();
                idle(100);
                return controller.get();
            }
            controller.pause().stop().destroy();
            activities.remove(i);
        }
        return null;
    }

    /** Starts the activity the app asked for over below, which Android pauses and stops meanwhile. */
    public static Activity cover(Activity below) throws Exception {
        controller(below).pause().stop();
        return next();
    }

    /** Brings below back to the front once what covered it has finished, as Android does. */
    public static void uncover(Activity below) {
        controller(below).restart().start().resume();
        idle(100);
    }

    private static ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get() == activity) return controller;
        }
        throw new IllegalArgumentException("not started by Host: " + activity);
    }

    /** Waits until the latest toast reads text and the loading dialog has closed, then forgets the toasts. */
    public static boolean toasted(String text, long ms) throws InterruptedException {
        boolean shown = until(() -> text.equals(toast()) && !TimeLoadingUtil.isShown(), ms);
        ShadowToast.reset();
        return shown;
    }

    /** Turns the wheel of the picker dialog on top to index and confirms it. */
    public static void pick(int index) {
        AlertDialog dialog = (AlertDialog) dialog();
        wheel(dialog.getWindow().getDecorView()).setValue(index);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private static NumberPicker wheel(View view) {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = wheel(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The HUD stand-in bound as BleBindActivity and MainService cache it; home opened and its service created.
     * Returns the home screen. */
    public static Activity bound() throws Exception {
        up();
        CommandUtil.clearNaviCommand();
        Hud hud = Hud.get();
        DeviceInfo.PageData.ListData device = new DeviceInfo.PageData.ListData();
        device.setSn(hud.sn);
        device.setModel(hud.model());
        device.setMac(hud.mac);
        CarDeviceInfo car = new CarDeviceInfo();
        car.setDeviceInfo(device);
        ACacheUtil.setCarDeviceInfo(app(), car);
        BLEDeviceInfo ble = new BLEDeviceInfo();
        ble.setName(hud.name);
        ble.setMac(hud.mac);
        ble.setSn(hud.sn);
        ACacheUtil.saveBLEDeviceInfo(ble, String.valueOf(hud.sn), app());
        ACacheUtil.setPrivacyStatement(app());
        launch();
        Activity home = next();
        idle(600);
        service();
        return home;
    }

    /** As bound(), and waits until the service linked to the HUD and read its settings. */
    public static Activity connected() throws Exception {
        Activity home = bound();
        TextView state = home.findViewById(R.id.tv_ble_state);
        if (!until(() -> state.getText().toString().endsWith("已连接")
                && ACache.get(app()).getAsObject("Setting_" + Hud.get().sn) != null, 30000)) throw new AssertionError("no link");
        return home;
    }
}
