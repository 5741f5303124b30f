/*
 * Checks, under Robolectric, the app's key-value cache, a file cache that evicts old files, and
 * the password encryption helpers. The first test stores a string and an object, expects an entry
 * stored with lifetime 0 to read back as null, and expects remove to report true and clear the
 * value. The second test builds a FileLruCache over a temp directory that already holds one file
 * and expects eviction to keep working after that file is removed. The third expects a password to
 * encrypt to 16 lowercase hex characters and decrypt back.
 */
package com.lanvovia.fj.mobileclient.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.TestSupport;
import com.lanvovia.fj.mobileclient.model.UserBean;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecretUtilTest {

    @Test
    public void keepsExpiresAndRemovesValues() throws Exception {
        SecretUtil cache = SecretUtil.getInstance(MainApplication.getInstance());
        cache.put("isAutoLogin", "true");
        assertEquals("true", cache.getString("isAutoLogin"));

        UserBean user = new UserBean();
        user.setMobile("13800000001");
        cache.put("mainUserBean", user, 604800);
        assertEquals("13800000001", ((UserBean) cache.getObject("mainUserBean")).getMobile());

        // A lifetime of 0 and then a 5 ms sleep leave the entry already expired when it is read,
        // so null is expected.
        cache.put("shortLived", "x", 0);
        Thread.sleep(5);
        assertNull(cache.getObject("shortLived"));

        assertTrue(cache.remove("isAutoLogin"));
        assertNull(cache.getString("isAutoLogin"));
    }

    @Test
    public void removingAFileUpdatesTheCountsSoEvictionGoesOn() throws Exception {
        File dir = Files.createTempDirectory("lru").toFile();
        // The file is named by "a".hashCode() so that remove("a") below finds this file, which was
        // on disk before the cache existed.
        new File(dir, "a".hashCode() + "").createNewFile();
        FileLruCache cache = new FileLruCache(null, dir, 1024, 1);
        // Waits until the cache has counted the file already on disk, so remove below has a
        // counted file to take off.
        TestSupport.idleUntil(() -> cache.fileCount.get() == 1);
        Thread.sleep(5);
        assertTrue(cache.remove("a"));
        File b = cache.keyToFile("b");
        b.createNewFile();
        cache.trackFile(b);
        Thread.sleep(5);
        File c = cache.keyToFile("c");
        c.createNewFile();
        cache.trackFile(c);
        // Tracking c is expected to delete b, the older file, and keep c; this holds only if
        // remove brought the counts back down.
        assertFalse(b.exists());
        assertTrue(c.exists());
    }

    @Test
    public void passwordRoundTripsWithTheNativeKey() throws Exception {
        String hex = EncryptUtil.encryptPassword("123456");
        // The 16 hex characters are 8 bytes of ciphertext.
        assertTrue(hex.matches("[0-9a-f]{16}"));
        assertEquals("123456", EncryptUtil.decrypt(hex));
        assertEquals("123456", CryptoUtil.decrypt(CryptoUtil.encrypt("123456", null), null));
        assertEquals("", EncryptUtil.decrypt("00"));
    }
}
