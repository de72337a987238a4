package com.gallavio.util;

import java.util.UUID;

public class Uuid {
	/** A new random name, without dots. */
	public static String create() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
