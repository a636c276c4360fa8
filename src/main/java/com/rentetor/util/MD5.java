/*
 * Hashes a byte array with MD5 and writes each of the 16 digest bytes as two lowercase hex digits.
 */
package com.rentetor.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	/**
	 * Get the MD5 digest as 32 lowercase hex digits
	 * 
	 */
	public static String getMD5(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				// %02x zero-pads small bytes and prints negative bytes as unsigned, so -1 becomes
				// ff.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
