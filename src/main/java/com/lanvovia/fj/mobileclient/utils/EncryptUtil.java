/*
 * Loads the appkey native library when the class is first used, and wraps CryptoUtil's encrypt and
 * decrypt so that any exception becomes an empty string instead of reaching the caller.
 */
package com.lanvovia.fj.mobileclient.utils;

/**
 * 密码加解密，密钥由本地库提供
 */
public class EncryptUtil {

    static {
        System.loadLibrary("appkey");
    }

    public static native String stringFromJNI();

    /**
     * @return 加密后的十六进制串，失败时返回""
     */
    public static String encryptPassword(String plain) {
        try {
            return CryptoUtil.encrypt(plain, null);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return 解密后的明文，失败时返回""
     */
    public static String decrypt(String hex) {
        try {
            return CryptoUtil.decrypt(hex, null);
        } catch (Exception e) {
            return "";
        }
    }
}
