/*
 * Provides hex conversion, SHA-1 hashing and AES encryption keyed from a string seed. encrypt
 * derives a 128-bit key from the seed through a seeded SHA1PRNG that feeds KeyGenerator, encrypts
 * the data bytes and returns uppercase hex. decrypt parses that hex with toByte and reverses the
 * steps. byteToHex emits lowercase and toHex emits uppercase; toByte accepts either case.
 */
package org.project.common.tool;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Formatter;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Вспомогательный утилиты работы с кодировками
 * 
 */
public class Crypts {
	
	/**
	 * Masking is needed because the shift sign-extends. For b = (byte)0xA5 = -91, b >> 4 is -6,
	 * and & 0x0f gives 10, so 'A' is appended; b & 0x0f is 5, so '5' is appended.
	 */
	private static void appendHexByte(StringBuffer buf, byte b) {
		buf.append("0123456789ABCDEF".charAt((b >> 4) & 0x0f))
				.append("0123456789ABCDEF".charAt(b & 0x0f));
	}
	
	/**
	 * Генерация ключа
	 * @param seed
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 */
	private static byte[] generateAesKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
		byte[] result = null;
		
		KeyGenerator gen = KeyGenerator.getInstance("AES");
		SecureRandom random = null;
		// On API 17 and above the SHA1PRNG instance is requested from the named "Crypto" provider;
		// below that, the default provider is used.
		if (Build.VERSION.SDK_INT >= 17) {
			random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		} else {
			random = SecureRandom.getInstance("SHA1PRNG");
		}
		// decrypt recovers data only when this seeded generator yields the same key bytes for the
		// seed that encrypt used.
		random.setSeed(seed);
		// A 128-bit size gives a 16-byte encoded key.
		gen.init(128, random);
		SecretKey key = gen.generateKey();
		result = key.getEncoded();
		
		return result;
	}
	
	/**
	 * Шифрование
	 * @param raw
	 * @param clear
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	private static byte[] aesEncrypt(byte[] raw, byte[] clear) 
			throws InvalidKeyException, NoSuchAlgorithmException, 
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] result = null;
		
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// The bare "AES" transformation leaves mode and padding to the provider default;
		// aesDecrypt uses the same string so both sides match.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		result = cipher.doFinal(clear);
		
		return result;
	}
	
	/**
	 * Дешифровка
	 * @param raw
	 * @param encrypted
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	private static byte[] aesDecrypt(byte[] raw, byte[] encrypted)
			throws InvalidKeyException, NoSuchAlgorithmException, 
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] result = null;
		
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		result = cipher.doFinal(encrypted);
		
		return result;
	}
	
	/**
	 * Бинарный вид to String
	 * @param value
	 * @return
	 */
	public static String byteToHex(byte[] value){

		Formatter formatter = new Formatter();
		for (byte b : value) {
			// For a Byte, %x formats negatives unsigned, so -1 becomes "ff".
			formatter.format("%02x", b);
		}
		// toString is read before close because a closed Formatter throws on toString.
		String result = formatter.toString();
		formatter.close();
		return result;
		
	}
	
	/**
	 * Дешифровка
	 * @param seed
	 * @param data
	 * @return
	 */
	public static String decrypt(String seed, String data) {
		String resMes = "";
		try {
			// seed.getBytes() uses the platform default charset, so the key depends on it.
			byte[] rawKey = generateAesKey(seed.getBytes());
			byte[] encrypted = toByte(data);
			byte[] result = aesDecrypt(rawKey, encrypted);
			resMes = new String(result);
		} catch (Exception e) {}
		return resMes;
	}
	
	/**
	 * Шифрование
	 * @param seed
	 * @param data
	 * @return
	 */
	public static String encrypt(String seed, String data) {
		String resMes = "";
		try {
			byte[] rawKey = generateAesKey(seed.getBytes());
			byte[] result = aesEncrypt(rawKey, data.getBytes());
			resMes = toHex(result);
		} catch (Exception e) {}
		return resMes;
	}
	
	/**
	 * Из HEX-формата в String
	 * @param str
	 * @return
	 */
	public static String fromHex(String str) {
		// The decoded bytes are turned into text with the platform default charset.
		return new String(toByte(str));
	}
	
	/**
	 * Хеширование SHA1
	 * @param val
	 * @return
	 */
	public static String getSHA1(String val) {
		String res;
		
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			sha1.reset();
			// Hashing the UTF-8 bytes makes the 20-byte digest independent of the platform
			// charset; it yields 40 lowercase hex characters.
			sha1.update(val.getBytes("UTF-8"));
			res = byteToHex(sha1.digest());
		} catch (NoSuchAlgorithmException e) {
			Loger.Print(e);
			res = "";
		} catch (UnsupportedEncodingException e) {
			Loger.Print(e);
			res = "";
		}
		
		return res;
	}
	
	/**
	 * To byte
	 * @param str
	 * @return
	 */
	public static byte[] toByte(String str) {
		// An odd length drops the last character: "abc" yields one byte. For "0aFF", the bytes are
		// 10 and then Integer.valueOf("FF", 16) = 255, which byteValue turns into -1.
		byte[] result = new byte[str.length() / 2];
		for (int i = 0; i < result.length; i++) {
			int index = i * 2;
			result[i] = Integer.valueOf(str.substring(index, index + 2), 16).byteValue();
		}
		return result;
	}
	
	/**
	 * To HEX-format
	 * @param txt
	 * @return
	 */
	public static String toHex(String txt) {
		return toHex(txt.getBytes());
	}
	
	/**
	 * To HEX-format
	 * @param buf
	 * @return
	 */
	public static String toHex(byte[] buf) {
		String res = "";
		
		// A null array gives "" instead of throwing.
		if (buf != null) {
			StringBuffer result = new StringBuffer(2 * buf.length);
			for (int i = 0; i < buf.length; i++) {
				appendHexByte(result, buf[i]);
			}
			res = result.toString();
		}
		
		return res;
	}
	
}
