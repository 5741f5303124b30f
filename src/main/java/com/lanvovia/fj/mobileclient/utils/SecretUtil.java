/*
 * Keeps key/value entries as one file per key under files/SecretUtil, with a FileLruCache mapping
 * each key to its file. Every write stores the bytes and then registers the file. Every read loads
 * the whole file and deletes the entry when TimestampedValueCodec reports it expired. Otherwise
 * the read marks the key as used and returns the bytes after the prefix.
 */
package com.lanvovia.fj.mobileclient.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 带有效期的键值文件缓存（单例）
 */
public class SecretUtil {

    private static SecretUtil instance;

    private final FileLruCache cache;

    private SecretUtil(File dir) {
        dir.mkdirs();
        cache = new FileLruCache(this, dir, 50 * 1024 * 1024, Integer.MAX_VALUE);
    }

    public static synchronized SecretUtil getInstance(Context ctx) {
        if (instance == null) {
            // Using the application context keeps the singleton from holding on to whichever
            // Activity asked first.
            instance = new SecretUtil(new File(ctx.getApplicationContext().getFilesDir(), "SecretUtil"));
        }
        return instance;
    }

    public void put(String key, String value) {
        write(key, value.getBytes());
    }

    public void put(String key, Serializable value, int saveSeconds) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            oos.close();
            // The serialized bytes get the saveSeconds stamp in front of them. On IOException
            // nothing is written and the error is only printed.
            write(key, TimestampedValueCodec.prependTimestamp(saveSeconds, baos.toByteArray()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data);
    }

    public Object getObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            // Any failure to deserialize, such as a changed class or a file that holds no object,
            // yields null.
            return new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return cache.remove(key);
    }

    private void write(String key, byte[] data) {
        File file = cache.keyToFile(key);
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            // The file is registered only after a complete write and close; if the write throws,
            // trackFile is not called.
            cache.trackFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取未过期的值（去掉时间前缀），过期则删除
     */
    private byte[] read(String key) {
        File file = cache.keyToFile(key);
        if (!file.exists()) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            // The length is cast to int, so the whole file is read into a single array.
            byte[] data = new byte[(int) file.length()];
            in.readFully(data);
            in.close();
            if (TimestampedValueCodec.isExpired(data)) {
                remove(key);
                return null;
            }
            // Only an unexpired, successfully read key is marked as just used.
            cache.touchKey(key);
            return TimestampedValueCodec.stripPrefix(data);
        } catch (IOException e) {
            return null;
        }
    }
}
