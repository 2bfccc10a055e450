/*
 * Follows the GPS assistance path end to end. The server holds the HUD's GNSS frame, and once the
 * HUD is bound the app downloads the assistance file. It cuts the file where each UBX message
 * starts and writes each chunk to the HUD in a frame built by Tool.commandAddSnMore. A second test
 * shows that an HTTP 500 on download yields no file.
 */
package com.ixberen.hud.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixberen.hud.Host;
import com.ixberen.hud.deviceparse.Tool;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.hud.Hud;

/** Job 5, GPS assistance: the file is downloaded, split at each B5 62, and every chunk is written to the HUD in order. */
@RunWith(RobolectricTestRunner.class)
public class GPSUtilHideTest {
    @Before
    public void up() throws Exception {
        Host.up();
    }

    @After
    public void down() {
        Host.down();
    }

    @Test
    public void assistanceFileReachesTheBoundHudChunkByChunk() throws Exception {
        Hud hud = Hud.get();
        // The server first gets the HUD's GNSS frame, as the device itself would send it.
        Host.server.receive(hud.gnssFrame());
        byte[] file;
        try (InputStream in = new URL(Host.server.gpsUrl()).openStream()) {
            file = in.readAllBytes();
        }
        // Two UBX messages (time, then position): the second starts at the second B5 62.
        int second = 8 + (file[4] & 0xff | (file[5] & 0xff) << 8);
        assertEquals((byte) 0xb5, file[second]);
        assertEquals(0x62, file[second + 1]);

        Host.bound();
        // Runs the main looper through 11 s of app time before polling.
        Host.idle(11000);
        assertTrue(Host.until(() -> hud.assists() >= 2, 20000));
        // One more second passes with no further write, showing that only two chunks are sent.
        Host.waitFor(1000);
        assertEquals(2, hud.assists());
        // The expected last payload: byte 0 is 6, byte 1 stays 0, and then comes the second UBX
        // message through to the file's end.
        byte[] last = new byte[file.length - second + 2];
        last[0] = 6;
        System.arraycopy(file, second, last, 2, file.length - second);
        assertArrayEquals(Tool.commandAddSnMore(hud.sn, last), hud.lastAssist());
    }

    @Test
    public void aServerErrorIsAFailedDownloadAndNoFile() throws Exception {
        // With failing set to 500, the server answers the download with that status.
        Host.server.failing = 500;
        Throwable[] error = new Throwable[1];
        File[] file = new File[1];
        new DownloadManager(new DownloadManager.DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onComplete(File done) {
                file[0] = done;
            }

            @Override
            public void onError(Throwable throwable) {
                error[0] = throwable;
            }
        }).startDown(Host.server.url() + "assist.ubx", Host.app().getCacheDir().getPath(), "gps.ubx");
        // Waits for whichever callback comes first; a file that stays null shows onComplete was
        // not called.
        assertTrue(Host.until(() -> error[0] != null || file[0] != null, 10000));
        assertNull(file[0]);
    }
}
