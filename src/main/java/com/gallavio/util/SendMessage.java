package com.gallavio.util;

import com.gallavio.web.util.CheckBankCard;

import java.net.URLEncoder;

/**
 * Texts through the SMS gateway, which answers "0" for a text it has sent.
 */
public class SendMessage {
	private static final String GATEWAY = "http://sms.gateway.example/sms/send";

	/** Sends one text; "0" when it was sent. */
	public static String sendMessage(String phone, String content) throws Exception {
		return CheckBankCard.sendPost(GATEWAY, "phone=" + URLEncoder.encode(phone, "UTF-8")
				+ "&content=" + URLEncoder.encode(content, "UTF-8")).trim();
	}

	/** Sends an alert to the comma-separated phones; never throws, the answer is the gateway's or null. */
	public static String sendMessages(String phones, String content, String type) {
		try {
			return CheckBankCard.sendPost(GATEWAY, "phone=" + URLEncoder.encode(phones, "UTF-8")
					+ "&content=" + URLEncoder.encode(content, "UTF-8") + "&type=" + type).trim();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
