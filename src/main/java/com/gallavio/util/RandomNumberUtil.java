package com.gallavio.util;

import java.security.SecureRandom;

public class RandomNumberUtil {
	private static final SecureRandom RANDOM = new SecureRandom();

	/** A random number of exactly the given count of digits. */
	public static long randomLong(int digits) {
		long low = (long) Math.pow(10, digits - 1);
		return low + (long) (RANDOM.nextDouble() * (low * 9));
	}
}
