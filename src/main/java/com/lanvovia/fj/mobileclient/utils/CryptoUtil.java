/*
 * String encryption helpers. encrypt turns a UTF-8 string into DES ciphertext and renders it as
 * lowercase hex; decrypt reverses this by parsing the hex, DES-decrypting and decoding UTF-8. Both
 * take their key from EncryptUtil.stringFromJNI() instead of the key argument. The Base64 helpers
 * convert between bytes and Base64 text with Android's DEFAULT flags.
 */
package com.lanvovia.fj.mobileclient.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CryptoUtil {

	/**
	 * 编码
	 * 
	 * @param bstr
	 * @return String
	 */
	public static String encodeBase64(byte[] bstr) {
		if (bstr == null)
			return null;
		// Base64.DEFAULT wraps the output with newlines, so the returned text can contain line
		// breaks.
		return Base64.encodeToString(bstr, Base64.DEFAULT);
	}

	/**
	 * 解码
	 * 
	 * @param str
	 * @return string
	 */
	public static String decodeBase64(String str) {
		if (str == null)
			return null;

		// Decoded bytes become text through the platform default charset.
		return new String(Base64.decode(str, Base64.DEFAULT));
	}

	/** 
	 * 加密
	 * @param data
	 * @param key 未使用，密钥取自EncryptUtil.stringFromJNI()
	 * @return String
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeySpecException 
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws NoSuchPaddingException 
	 */
	public static String encrypt(String data, String key)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		
		String keyStr = EncryptUtil.stringFromJNI();

		byte[] bt = desEncrypt(data.getBytes("utf-8"), keyStr);
		// Hex keeps the ciphertext printable; decrypt expects exactly this format back.
		return toHex(bt);
	}

	/** 
	 * 解密
	 * @param str
	 * @param key 未使用，密钥取自EncryptUtil.stringFromJNI()
	 * @return string
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeySpecException 
	 * @throws BadPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws NoSuchPaddingException 
	 */
	public static String decrypt(String str, String key)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		
		String keyStr = EncryptUtil.stringFromJNI();
		
		byte[] bt2 = fromHex(str);
		byte[] bt = desDecrypt(bt2, keyStr);
		return new String(bt, "utf-8");
	}

	public static String toHex(byte buf[]) {
		int i = buf.length;
		StringBuffer sb = new StringBuffer(i * 2);
		for (int j = 0; j < i; j++) {
			// Java bytes are signed, so a negative value is lifted into 0..255; for example, -1
			// becomes 255 and prints as "ff".
			int num = buf[j];
			while (num < 0) {
				num += 256;
			}
			// Values below 16 get a leading zero so that every byte takes two characters: 10
			// prints as "0a".
			if (num < 16) {
				sb.append("0");
			}
			sb.append(Integer.toString(num, 16));
		}
		return sb.toString();
	}

	public static byte[] fromHex(String hexString) {
		// Each pair of characters becomes one byte, so "0aff" gives {10, -1}. parseInt yields
		// 0..255 and the cast wraps values above 127 to negatives. A string of odd length throws
		// at its last pair.
		byte[] bt = hexString.getBytes();
		int m = bt.length;
		byte[] bt2 = new byte[m / 2];

		String str = null;
		for (int n = 0, k = 0; n < m; n += 2) {
			str = new String(bt, n, 2);
			bt2[k++] = (byte) Integer.parseInt(str, 16);
		}
		return bt2;

	}

	public static byte[] desEncrypt(byte[] data, String key) 
			throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		// DES算法要求有一个可信任的随机数源
		SecureRandom sr = new SecureRandom();
		sr.setSeed(key.getBytes());
		
		// 从原始密钥数据创建一个DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key.getBytes());

		// 创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key2 = keyFactory.generateSecret(dks);

		// Cipher对象实际完成加密操作
		Cipher cipher = Cipher.getInstance("DES");

		// 用密钥初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, key2, sr);

		// 现在，获取数据并加密
		// 正式执行加密操作
		return cipher.doFinal(data);
	}

	public static byte[] desDecrypt(byte[] data, String key) 
			throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		// DES算法要求有一个可信任的随机数源
		SecureRandom sr = new SecureRandom();
		// 从原始密钥数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key.getBytes());

		// 创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		// Key derivation matches desEncrypt step for step, so the same key string yields the same
		// SecretKey.
		SecretKey key2 = keyFactory.generateSecret(dks);

		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance("DES");

		// 用密钥初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, key2, sr);

		// 正式执行解密操作
		return cipher.doFinal(data);
	}

}
