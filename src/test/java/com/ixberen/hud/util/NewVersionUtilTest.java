/*
 * Runs MyActivity's in-app update twice against Robolectric's shadow package manager: first with a
 * downloaded archive signed by a different key than the installed app, then with one signed by the
 * same key. Each test runs between Host.up with a login and Host.down. The first round expects the
 * file to be fully downloaded, with an MD5 matching the cached version record, but no installer
 * started and a download-error toast shown. The second round expects an ACTION_VIEW intent for the
 * same file, opened through the app's file provider.
 */
package com.ixberen.hud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.activity.MyActivity;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** Job 27: a newer version is offered, downloaded and handed to the installer when signed like the app. */
@RunWith(RobolectricTestRunner.class)
public class NewVersionUtilTest {
    @Before
    public void up() throws Exception {
        Host.up();
        Host.login("13500135000");
    }

    @After
    public void down() {
        Host.down();
    }

    @Test
    public void downloadInstallsOnlyAnArchiveSignedLikeTheApp() throws Exception {
        // What the device's package manager reports: the app and the archive, signed by the vendor or another key.
        String pkg = Host.app().getPackageName();
        Signature vendor = new Signature(new byte[]{1, 2, 3}), other = new Signature(new byte[]{4, 5, 6});
        ShadowPackageManager pm = shadowOf(Host.app().getPackageManager());
        // The installed package's info is edited in place so that its only signature is the vendor
        // key, which is the set the archive must match.
        pm.getInternalMutablePackageInfo(pkg).signatures = new Signature[]{vendor};
        // The archive info is registered under this exact path, so the download has to land here
        // for the lookup to find it.
        File apk = new File(Environment.getExternalStorageDirectory(), "apk_1.5.2025060101.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = pkg;
        archive.signatures = new Signature[]{other};
        pm.setPackageArchiveInfo(apk.getPath(), archive);

        MyActivity my = (MyActivity) Host.open(new Intent(Host.app(), MyActivity.class));
        // The version record is cached only some time after the activity opens, so the test waits
        // up to ten seconds before reading it, to avoid getting null.
        assertTrue(Host.until(() -> ACacheUtil.getVersion(my) != null, 10000));
        String md5 = ACacheUtil.getVersion(my).getApkVersion().getMd5Value();
        my.findViewById(R.id.rl_5).performClick();
        assertTrue(Host.tap(my, "应用内更新 "));
        assertTrue(Host.until(() -> "下载出错".equals(Host.toast()), 10000));
        // The downloaded bytes are hashed and hex-encoded with zero padding to 32 digits, which
        // shows the file was written in full even though the install was refused.
        assertEquals(md5, String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk.toPath())))));
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        // This changes the same PackageInfo that was registered above, so the second download is
        // checked against the vendor key.
        archive.signatures = new Signature[]{vendor};
        my.findViewById(R.id.rl_5).performClick();
        assertTrue(Host.tap(my, "应用内更新 "));
        // The one-slot array lets the lambda keep the intent it polled, because
        // getNextStartedActivity takes the intent off Robolectric's queue.
        Intent[] install = new Intent[1];
        assertTrue(Host.until(() -> (install[0] = shadowOf(Host.app()).getNextStartedActivity()) != null, 10000));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The data URI points at the file through the app's file provider under the apk path, not
        // at a raw file path.
        assertEquals("content://" + pkg + ".fileprovider/apk/" + apk.getName(), install[0].getData().toString());
    }
}
