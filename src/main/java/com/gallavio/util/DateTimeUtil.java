package com.gallavio.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {
	/** The current time as yyyyMMddHHmmss. */
	public static String getDateTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
