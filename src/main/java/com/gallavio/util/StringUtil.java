package com.gallavio.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * The value rounded half up to two decimals, written as plain 0.00.
	 */
	public static String formatDouble2(double value) {
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * The date as yyyyMMddHHmmss.
	 */
	public static String DatesToStringhh(Date date) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
	}

	/**
	 * n random decimal digits.
	 */
	public static String randomnumber(int n) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < n; i++) {
			digits.append(RANDOM.nextInt(10));
		}
		return digits.toString();
	}
}
