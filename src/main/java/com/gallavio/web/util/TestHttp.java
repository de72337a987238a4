package com.gallavio.web.util;

import java.io.IOException;

public class TestHttp {
	/** The same POST as CheckBankCard.sendPost. */
	public static String sendPost(String url, String param) throws IOException {
		return CheckBankCard.sendPost(url, param);
	}
}
