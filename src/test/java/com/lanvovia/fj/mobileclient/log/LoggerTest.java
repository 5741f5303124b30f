/*
 * Checks that Logger.writeToFile writes one plain-text line to the day's log file.
 */
package com.lanvovia.fj.mobileclient.log;

import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void fileLogIsPlainText() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The file name is the prefix, an underscore and today's date as yyyyMMdd. Deleting the
        // file first leaves only this call's line in it.
        File log = new File(Logger.logFilePrefix + "_" + DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd"));
        log.delete();
        Logger.writeToFile("Tag", Log.INFO, "hello");
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // The line must be exactly [hh:mm:ss], then the level padded as "INFO ", a tab, the tag, a
        // tab, the message and CRLF.
        assertTrue(text, text.matches("\\[\\d\\d:\\d\\d:\\d\\d\\]\\[INFO \\]\tTag\thello\r\n"));
    }
}
