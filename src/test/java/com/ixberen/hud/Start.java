package com.ixberen.hud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (build/start.sh): brings the server and HUD stand-ins up, allows the permissions the manifest asks
 * for (as the user would), opens the launcher activity in
 * Robolectric as Android would, then taps each word given in -Dstart.taps (comma-separated) in turn, following the
 * screens the app opens (and the one beneath when a screen closes). Every screen it shows is saved as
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
        Activity screen = Host.launch();
        int n = 0;
        show(screen, n++);
        for (String word : System.getProperty("start.taps", "").split(",")) {
            if (word.isEmpty()) continue;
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

    private static void show(Activity screen, int n) throws Exception {
        File png = new File("target/start/" + n + ".png");
        Host.screenshot(screen, png);
        System.out.println("screen " + n + ": " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closed)" : "")
                + (Host.dialog() != null ? " with a dialog" : "") + (Host.toast() != null ? ", toast \"" + Host.toast() + "\"" : "")
                + " -> " + png.getAbsolutePath());
    }
}
