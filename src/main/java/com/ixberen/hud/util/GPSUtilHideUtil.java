/*
 * Keeps at most one GPSUtilHide per device sn and paces its frames from a background thread.
 * create starts or restarts the download and then starts a sender thread. That thread waits a
 * second, then calls send every 250 ms until the instance reports complete or leaves the map, and
 * finally removes it through stop. send and stop both drop the instance from the map once they are
 * done with it.
 */
package com.ixberen.hud.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GPSUtilHideUtil {

    /**
     * Keyed by the decimal string of sn, e.g. 12 -> "12". Concurrent, as the sender threads remove
     * entries while the caller's thread adds them.
     */
    private static Map<String, GPSUtilHide> map = new ConcurrentHashMap<>();

    public static void init() {
        map.clear();
    }

    /**
     * The empty-map branch and the missing-key branch do the same thing, while an existing entry
     * for sn simply downloads again. Each call also starts another sender thread, so two calls for
     * one sn run two threads that advance the same frames.
     */
    public static void create(int sn) {
        if (map.isEmpty()) {
            GPSUtilHide gpsUtilHide = new GPSUtilHide(sn);
            map.put("" + sn, gpsUtilHide);
            gpsUtilHide.startDownload();

        } else {
            if (!map.containsKey("" + sn)) {
                GPSUtilHide gpsUtilHide = new GPSUtilHide(sn);
                map.put("" + sn, gpsUtilHide);
                gpsUtilHide.startDownload();
            } else if (map.containsKey("" + sn)) {
                GPSUtilHide hide = map.get("" + sn);
                if (hide != null) {
                    hide.startDownload();
                }
            }
        }
        backSend(sn);
    }

    private static void backSend(int sn) {
        //后台线程：1s 后开始发送，每 250ms 发送下一个
        new Thread(() -> {
            // An interrupt during this first wait is printed and ignored, and sending starts
            // anyway.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            GPSUtilHide hide;
            // If the download has not been parsed within that first second, isComplete is already
            // true, so the loop ends at once and the entry is removed. With 3 parsed frames, frame
            // 0 goes out on parse, and this loop then sends frames 1 and 2 about 250 ms apart
            // before stopping.
            while ((hide = map.get("" + sn)) != null && !hide.isComplete()) {
                try {
                    Thread.sleep(250);
                    send(sn);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            stop(sn);
        }).start();


    }

    public static void send(int sn) {
        if (map.containsKey("" + sn)) {
            GPSUtilHide gpsUtilHide = map.get("" + sn);
            if (gpsUtilHide == null) {
                return;
            }
            //停止
            if (gpsUtilHide.isComplete()) {
                gpsUtilHide.stop();
                map.remove("" + sn);
            } else {
                gpsUtilHide.send();
            }
        }

    }

    public static void stop(int sn) {
        if (map.containsKey("" + sn)) {
            GPSUtilHide gpsUtilHide = map.get("" + sn);
            if (gpsUtilHide != null) {
                //停止
                gpsUtilHide.stop();
                map.remove("" + sn);
            }
        }
    }
}
