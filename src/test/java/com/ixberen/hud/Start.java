package com.ixberen.hud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (build/start.sh): brings the server and HUD stand-ins up, allows the permissions the manifest asks
 * for (as the user would), opens the launcher activity in
 * Robolectric as Android would (or, with -Dstart.open, the named activity, as `am start -n` would), then taps each
 * word given in -Dstart.taps (comma-separated) in turn, or types a word given as =text into the first empty field,
 * following the screens the app opens (and the one beneath when a screen closes). Every screen it shows is saved as
 * target/start/N.png and named on the console.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Host.up();
        shadowOf(Host.app()).grantPermissions(Host.app().getPackageManager()
                .getPackageInfo(Host.app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        String open = System.getProperty("start.open", "");
        Activity screen = open.isEmpty() ? Host.launch() : Host.open(new Intent().setClassName(Host.app(),
                open.contains(".") ? open : "com.ixberen.hud.activity." + open));
        int n = 0;
        show(screen, n++);
        for (String word : System.getProperty("start.taps", "").split(",")) {
            if (word.isEmpty()) continue;
            if (word.startsWith("="))
                System.out.println("type \"" + word.substring(1) + "\": " + (type(screen.getWindow().getDecorView(), word.substring(1)) ? "done" : "no empty field"));
            else
                System.out.println("tap \"" + word + "\": " + (Host.tap(screen, word) ? "done" : "not on this screen"));
            Host.waitFor(500);
            Activity next = Host.next();
            if (next != null) screen = next;
            Host.waitFor(1000);
            Host.service();
            Host.waitFor(3000);
            if (screen.isFinishing() && (next = Host.back()) != null) {
                screen = next;
                Host.waitFor(1500);
            }
            show(screen, n++);
        }
    }

    /** Types the text into the first shown empty text field, as the user would. */
    private static boolean type(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof EditText && ((EditText) view).length() == 0) {
            view.requestFocus();
            ((EditText) view).setText(text);
            Host.idle(100);
            return true;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (type(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private static void show(Activity screen, int n) throws Exception {
        File png = new File("target/start/" + n + ".png");
        Host.screenshot(screen, png);
        System.out.println("screen " + n + ": " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closed)" : "")
                + (Host.dialog() != null ? " with a dialog" : "") + (Host.toast() != null ? ", toast \"" + Host.toast() + "\"" : "")
                + " -> " + png.getAbsolutePath());
    }
}
