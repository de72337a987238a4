/*
 * Covers the helpers that build and read what the phone app and the remote systems exchange.
 * DESCode must round-trip tokens and replies and refuse other text. The XML builders and parsers
 * must read back what they wrote, empty values included. The MD5, money and id helpers must give
 * the exact text the other side computes.
 */
package com.gallavio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.junit.Test;

/** The cipher and the XML documents that the phone app and the remote systems exchange with the site. */
public class ProtocolTest {
	@Test
	public void desRoundTripsTokensAndRepliesAsUrlSafeHex() throws Exception {
		String token = "12_9f8e7d6c";
		String reply = "[{\"message\":\"登录成功\",\"status\":\"10000\"}]";
		String cipher = DESCode.requestXml(token);
		// The cipher is lowercase hex only, so it can travel in a URL or form field unescaped.
		assertEquals(cipher, cipher.replaceAll("[^0-9a-f]", ""));
		assertEquals(token, DESCode.responseXml(cipher));
		assertEquals(reply, DESCode.responseXml(DESCode.requestXml(reply)));
		// The field before the first underscore is the user id, read the same way by the action
		// tests.
		assertEquals("12", DESCode.responseXml(cipher).split("_")[0]);
	}

	@Test
	public void desRefusesWhatItDidNotWrite() {
		// None of these came from requestXml (not hex, eight bytes of hex, odd-length hex), and
		// each must throw rather than decrypt.
		for (String bad : new String[] { "12_abc", "0123456789abcdef", "abc" }) {
			try {
				DESCode.responseXml(bad);
				fail("decrypted " + bad);
			} catch (Exception expected) {
			}
		}
	}

	@Test
	public void recordDocumentsReadBackFieldByField() throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("status", "10001");
		fields.put("result", "数据验签失败！<&>");
		// A null field comes back as empty text, and markup characters in a value survive
		// escaping.
		fields.put("imei", null);
		Element record = ParSingXml.getResponseXml(new CreateDoorqueryXml().getCreateXml(fields)).getChild("ReCord");
		assertEquals("10001", record.getChild("status").getText());
		assertEquals("数据验签失败！<&>", record.getChild("result").getText());
		assertEquals("", record.getChild("imei").getText());
	}

	@Test
	public void elementListGivesOneEmptyRecordWhenThereIsNone() throws Exception {
		String[] children = { "id", "phone", "regdate" };
		List two = ParSingXml.xmlElementsList("<root><record><id>3</id><phone>13700000001</phone>"
				+ "<regdate>2026-01-02 03:04:05</regdate></record><record><id>4</id></record></root>", "record", children);
		// The second record has no phone element, and its phone reads as "" instead of being left
		// out.
		assertEquals(2, two.size());
		assertEquals("13700000001", ((Map) two.get(0)).get("phone"));
		assertEquals("", ((Map) two.get(1)).get("phone"));
		// A document with no records still yields one record, with every child set to "".
		List none = ParSingXml.xmlElementsList("<root/>", "record", children);
		assertEquals(1, none.size());
		assertEquals("", ((Map) none.get(0)).get("id"));
	}

	@Test
	public void md5AndMoneyFormatsMatchWhatTheRemoteRecomputes() {
		// MD5 comes out as uppercase hex.
		assertEquals("E10ADC3949BA59ABBE56E057F20F883E", Md5Util.MD5("123456"));
		// Always two decimals: 0.1 is padded, 2.345 rounds to 2.35, and 1234567 gets ".00" with no
		// grouping separator.
		assertEquals("0.10", StringUtil.formatDouble2(0.1));
		assertEquals("2.35", StringUtil.formatDouble2(2.345));
		assertEquals("1234567.00", StringUtil.formatDouble2(1234567));
		assertFalse(Uuid.create().contains("."));
		// Six digits even as a long, so the first digit is never zero.
		assertEquals(6, Long.toString(RandomNumberUtil.randomLong(6)).length());
	}
}
