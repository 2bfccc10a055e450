/*
 * Stores each key in its own file whose first 8 bytes hold the expiry time in epoch milliseconds,
 * followed by the raw value. Strings go in as UTF-8 and objects through Java serialization, all
 * funnelled into the byte-array put and read back through getAsBinary. Each get builds a new
 * instance over the same directory, so instances share state only through the files.
 */
package com.ixberen.hud.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Small key/value cache: one file per key under the app's cache dir, holding the expiry time
 * (0 = never) and the value's bytes. saveTime is in seconds; an expired entry reads as null and
 * is deleted.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, byte[] value, int saveTime) {
        File tmp = null;
        try {
            // Writes to a temp file in the same directory and renames it onto the key, so a reader
            // never sees a half-written entry; on any failure the temp file is removed and the put
            // is dropped.
            tmp = File.createTempFile("put", null, dir);
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
                // The long multiply avoids int overflow: saveTime 60 gives now + 60000 ms, and
                // zero or negative stores 0, which never expires.
                out.writeLong(saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0);
                out.write(value);
            }
            if (!tmp.renameTo(new File(dir, key))) tmp.delete();
        } catch (IOException e) {
            e.printStackTrace();
            if (tmp != null) tmp.delete();
        }
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    public void put(String key, String value, int saveTime) {
        put(key, value.getBytes(StandardCharsets.UTF_8), saveTime);
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    public void put(String key, Serializable value, int saveTime) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            // A value that cannot be serialized is logged and nothing is written, leaving any old
            // entry in place.
            return;
        }
        put(key, bytes.toByteArray(), saveTime);
    }

    public byte[] getAsBinary(String key) {
        File file = new File(dir, key);
        if (!file.exists()) return null;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // A file shorter than 8 bytes fails here and reads as null.
            long deadline = in.readLong();
            if (deadline != 0 && System.currentTimeMillis() > deadline) {
                in.close();
                file.delete();
                return null;
            }
            // The value is everything after the 8-byte deadline.
            byte[] value = new byte[(int) file.length() - 8];
            in.readFully(value);
            return value;
        } catch (IOException e) {
            return null;
        }
    }

    public String getAsString(String key) {
        byte[] value = getAsBinary(key);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    public Object getAsObject(String key) {
        byte[] value = getAsBinary(key);
        if (value == null) return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(value))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        return new File(dir, key).delete();
    }
}
