package com.gallavio.web.util;

import java.util.regex.Pattern;

public class CheckMobile {
	private static final Pattern PHONE_OR_TABLET = Pattern.compile(
			"android|iphone|ipod|ipad|windows phone|mobile|blackberry|symbian|opera mini|ucweb|micromessenger");

	/** Whether the lower-cased User-Agent is a phone's or a tablet's. */
	public static boolean check(String userAgent) {
		return PHONE_OR_TABLET.matcher(userAgent).find();
	}
}
