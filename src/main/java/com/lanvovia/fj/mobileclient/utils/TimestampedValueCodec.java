/*
 * Wraps cached byte values in an expiry header and reads that header back. prependTimestamp writes
 * the current time as a 13-digit zero-padded millisecond string, a '-', the timeout in seconds and
 * a space, then the value. hasPrefix recognises this shape, isExpired compares the stored time
 * plus the timeout with now, and stripPrefix returns the value without the header.
 */
package com.lanvovia.fj.mobileclient.utils;

class TimestampedValueCodec {

    private static int indexOf(byte[] array, char c) {
        for (int k = 0; k < array.length; k++) {
            if (array[k] == c) {
                return k;
            }
        }
        return -1;
    }

    private static String buildTimestampPrefix(int timeoutSeconds) {
        String timestamp = new Long(System.currentTimeMillis()).toString();
        while (timestamp.length() < 13) {
            timestamp = "0" + timestamp;
        }
        // Example: time 123 and timeout 60 give "0000000000123-60 ".
        return timestamp + "-" + timeoutSeconds + ' ';
    }

    private static byte[] copyRange(byte[] array, int start, int end) {
        int i = end - start;
        if (i < 0) {
            throw new IllegalArgumentException(Integer.valueOf(start) + " > " + end);
        }
        byte[] r;
        r = new byte[i];
        // At most what remains in the source is copied, so a range past the end is zero-filled
        // instead of failing.
        System.arraycopy(array, start, r, 0, Math.min(array.length - start, i));
        return r;
    }

    static byte[] prependTimestamp(int timeoutSeconds, byte[] value) {
        byte[] prefix = buildTimestampPrefix(timeoutSeconds).getBytes();
        byte[] ret = new byte[(prefix.length + value.length)];
        System.arraycopy(prefix, 0, ret, 0, prefix.length);
        System.arraycopy(value, 0, ret, prefix.length, value.length);
        return ret;
    }

    private static boolean isExpired(String value) {
        return isExpired(value.getBytes());
    }

    static boolean isExpired(byte[] value) {
        String[] prefix = splitPrefix(value);
        if (prefix != null && prefix.length == 2) {
            String timeStamp = prefix[0];
            while (timeStamp.startsWith("0")) {
                timeStamp = timeStamp.substring(1, timeStamp.length());
            }
            long storageTime = Long.valueOf(timeStamp).longValue();
            long ttl = Long.valueOf(prefix[1]).longValue();
            // The timeout is in seconds, so it is multiplied by 1000. A value stored at 123 with
            // 60 expires once now exceeds 60123. Values without a header never expire.
            if (System.currentTimeMillis() > storageTime + (1000 * ttl)) {
                return true;
            }
        }
        return false;
    }

    private static String stripPrefix(String value) {
        if (value == null || !hasPrefix(value.getBytes())) {
            return value;
        }
        return value.substring(value.indexOf(32) + 1, value.length());
    }

    static byte[] stripPrefix(byte[] value) {
        if (!hasPrefix(value)) {
            return value;
        }
        // Everything after the first space is the value, so spaces inside the value are kept.
        return copyRange(value, indexOf(value, ' ') + 1, value.length);
    }

    /**
     * Requires more than 15 bytes, '-' at index 13 and a first space after index 14, which means
     * at least one timeout digit. Any value whose own bytes have this shape is treated as having a
     * header.
     */
    private static boolean hasPrefix(byte[] array) {
        //时间戳 + '-' + 缓存时长 + ' ' + value
        return array != null && array.length > 15 && array[13] == '-' && indexOf(array, ' ') > 14;
    }

    private static String[] splitPrefix(byte[] value) {
        if (!hasPrefix(value)) {
            return null;
        }
        // Bytes 0..12 are the timestamp, and bytes 14 up to the first space are the timeout.
        return new String[]{new String(copyRange(value, 0, 13)), new String(copyRange(value, 14, indexOf(value, ' ')))};
    }
}
