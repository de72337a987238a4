package com.gallavio.web.util;

import org.json.JSONObject;

/**
 * The city of an IP address, from the IP lookup service.
 */
public class GetUserAddress {
	private static final String SERVICE = "http://ip.lookup.example/service/getIpInfo";
	private static final String DEFAULT_CITY = "深圳市";

	/**
	 * content is "ip=..." and encoding the answer's charset (UTF-8, as sendPost reads it); the city of
	 * that address, or the default city when the lookup fails.
	 */
	public static String getAddresses(String content, String encoding) {
		try {
			JSONObject answer = new JSONObject(CheckBankCard.sendPost(SERVICE, content));
			if (answer.getInt("code") == 0) {
				return answer.getJSONObject("data").getString("city");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return DEFAULT_CITY;
	}
}
