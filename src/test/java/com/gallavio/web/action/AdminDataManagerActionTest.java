package com.gallavio.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gallavio.util.DESCode;
import com.gallavio.util.Md5Util;
import com.gallavio.web.Site;

import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The phone app's API, /admin.do, through Struts and Spring, with the remote systems stood in for. */
public class AdminDataManagerActionTest {
	/**
	 * The one Site of the JVM, shared with every other test class; rows written here stay for the
	 * rest of the run.
	 */
	private static Site site;
	/**
	 * Counter behind newPhone; it is static and never reset, so numbers stay unique across the
	 * tests of this class.
	 */
	private static int phones = 0;

	@BeforeClass
	public static void start() throws Exception {
		site = Site.get();
	}

	/**
	 * Synchronized so two tests can never get the same number. The prefix 1370000 with a
	 * four-digit counter gives 13700000001 on the first call and 13700000002 on the next; the
	 * other test class uses a different prefix, so the two classes never register the same phone.
	 */
	private static synchronized String newPhone() {
		return String.format("1370000%04d", ++phones);
	}

	/** Registers the phone, optionally under a promoter's code, and answers the login token. */
	private String register(String phone, String password, String promoterCode) throws Exception {
		JSONObject registered = site.appRegister(phone, password, promoterCode);
		assertEquals("10000", registered.getString("status"));
		// The userid in the answer must match the uid carried inside its token.
		assertEquals(registered.getString("userid"), uid(registered.getString("sigen")));
		// Registration's token is checked but not returned; the token of a separate login is
		// returned instead.
		return login(phone, password);
	}

	private String login(String phone, String password) throws Exception {
		JSONObject login = site.app("login", "phone", phone, "password", password);
		// The answer is the assertion message, so a failed login shows the whole JSON.
		assertEquals(login.toString(), "10000", login.getString("status"));
		return login.getString("sigen");
	}

	/**
	 * Runs the token through DESCode.responseXml, as Site.call does with each answer body, and
	 * keeps the text before the first underscore; logsInOnlyWithTheRightPassword checks that this
	 * shape holds.
	 */
	private String uid(String token) throws Exception {
		return DESCode.responseXml(token).split("_")[0];
	}

	private static String status(JSONObject answer) {
		return answer.getString("status");
	}

	@Test
	public void registersWithAndWithoutAPromoterAndTheCodeIsTexted() throws Exception {
		String phone = newPhone();
		MockHttpSession session = site.session();
		// checkPhone and getCode share one session, which registered then needs along with the
		// token checkPhone answers.
		String pre = site.app(session, "checkPhone", "phone", phone).getString("sigen");
		JSONObject code = site.app(session, "getCode", "phone", phone);
		assertEquals("10000", status(code));
		// The code must reach the phone only by text, never inside the JSON answer.
		assertFalse(code.containsKey("code"));
		// Picks a wrong code that surely differs from the texted one: 111111 when the text carries
		// 000000, otherwise 000000.
		String wrong = "000000".equals(site.textedCode(phone)) ? "111111" : "000000";
		assertEquals("10003", status(site.app(session, "registered", "sigen", pre, "phone", phone, "password", "secret1", "code", wrong)));
		// The correct code sent with a different phone number is refused too.
		assertEquals("10003", status(site.app(session, "registered", "sigen", pre, "phone", newPhone(), "password", "secret1",
				"code", site.textedCode(phone))));

		String promoter = uid(register(phone, "secret1", null));
		// The promoter code is derived from the uid: the MD5 of "u" plus the uid, first eight
		// characters, lower case; tg_sigen must hold exactly one row pairing it with the uid.
		String promoterCode = Md5Util.MD5("u" + promoter).substring(0, 8).toLowerCase();
		assertEquals(1, site.rows("select * from tg_sigen where uid=? and sigen=?", promoter, promoterCode).size());
		// Once registered, the same phone is refused by checkPhone.
		assertEquals("10001", status(site.app("checkPhone", "phone", phone)));

		String friend = newPhone();
		register(friend, "secret2", promoterCode);
		JSONObject spread = site.app("queryUserSpread", "sigen", login(phone, "secret1"), "page", "10", "flag", "1");
		// The friend registered under the promoter's code is the first entry of the promoter's
		// spread list.
		assertEquals(friend, spread.getJSONArray("integrallist").getJSONObject(0).getString("phone"));
	}

	@Test
	public void logsInOnlyWithTheRightPassword() throws Exception {
		String phone = newPhone();
		String token = register(phone, "secret1", null);
		assertTrue(DESCode.responseXml(token).startsWith(uid(token) + "_"));
		assertEquals("10001", status(site.app("login", "phone", phone, "password", "secret2")));
	}

	@Test
	public void forgottenPasswordIsResetAfterTheIdentityCheck() throws Exception {
		String phone = newPhone();
		String token = register(phone, "secret1", null);
		// Binding a card stores the identity number that checkIdentity compares against later.
		assertEquals("10000", status(site.app("userAddBankcard", "sigen", token, "bankcardno", "6222020000000000001", "bank", "工商银行",
				"realname", "李四", "identity", "110101199001011234", "bankname", "深圳分行", "bankno", "102")));
		String reset = site.app("getPasswordCheckPhone", "phone", phone).getString("sigen");
		// The token from getPasswordCheckPhone alone cannot reset the password; only the token
		// checkIdentity answers after a matching identity can.
		assertEquals("10007", status(site.app("resetPassword", "sigen", reset, "password", "secret8")));
		// An identity number differing in its last four digits is refused.
		assertEquals("10001", status(site.app("checkIdentity", "sigen", reset, "identity", "110101199001019999")));
		JSONObject checked = site.app("checkIdentity", "sigen", reset, "identity", "110101199001011234");
		assertEquals("10000", status(checked));
		assertEquals("10000", status(site.app("resetPassword", "sigen", checked.getString("sigen"), "password", "secret9")));
		assertEquals("10001", status(site.app("login", "phone", phone, "password", "secret1")));
		login(phone, "secret9");
		assertEquals("10001", status(site.app("getPasswordCheckPhone", "phone", newPhone())));
	}

	@Test
	public void changesThePasswordOfTheSignedInPhoneOnly() throws Exception {
		String phone = newPhone();
		String token = register(phone, "secret1", null);
		// The phone sent must be the token's own phone; any other is refused with 10005.
		assertEquals("10005", status(site.app("userResetPassword", "sigen", token, "phone", newPhone(), "password", "secret3")));
		assertEquals("10000", status(site.app("userResetPassword", "sigen", token, "phone", phone, "password", "secret2")));
		login(phone, "secret2");
	}

	@Test
	public void profileEditShowsOnTheNextRead() throws Exception {
		String token = register(newPhone(), "secret1", null);
		assertEquals("10000", status(site.app("saveUserDetail", "sigen", token, "username", "小明", "sex", "1", "birthday", "1990-01-01",
				"email", "a@b.c", "qq", "123", "province", "广东省", "city", "深圳市", "county", "南山区", "location", "113.9,22.5", "portrait", "p.png")));
		JSONObject detail = site.app("queryUserDetail", "sigen", token);
		assertEquals("小明", detail.getString("username"));
		assertEquals("南山区", detail.getString("county"));
		// A freshly registered account reads 1000.00 in its integer field.
		assertEquals("1000.00", detail.getString("integer"));
		// A token built by hand with requestXml in the uid-underscore shape but naming no stored
		// user is refused.
		assertEquals("10005", status(site.app("saveUserDetail", "sigen", DESCode.requestXml("1_unknown"), "username", "小明")));
	}

	@Test
	public void deliveryLocationsAreAddedChangedAndRemoved() throws Exception {
		String token = register(newPhone(), "secret1", null);
		site.app("addUserCbd", "sigen", token, "province", "广东省", "city", "深圳市", "county", "南山区", "address", "科技园", "location", "1,2");
		String id = site.app("queryUserCbd", "sigen", token).getJSONArray("cbdlist").getJSONObject(0).getString("id");
		site.app("updateUserCbd", "sigen", token, "id", id, "province", "广东省", "city", "深圳市", "county", "福田区", "address", "中心区", "location", "3,4");
		assertEquals("中心区", site.app("queryUserCbd", "sigen", token).getJSONArray("cbdlist").getJSONObject(0).getString("address"));
		assertEquals("10000", status(site.app("delUserCdb", "sigen", token, "id", id)));
		assertEquals(0, site.app("queryUserCbd", "sigen", token).getJSONArray("cbdlist").size());
	}

	@Test
	public void deliveryAddressesAreAddedChangedAndRemoved() throws Exception {
		String token = register(newPhone(), "secret1", null);
		String[] address = { "name", "小明", "phone", "13700009999", "postcode", "518000", "province", "广东省", "city", "深圳市",
				"county", "南山区", "address", "科技园1栋" };
		// concat puts the token ahead of the address fields, so the action sees sigen, then name,
		// phone and so on.
		site.app("addUserAddress", concat(new String[] { "sigen", token }, address));
		String id = site.app("queryUserAddress", "sigen", token).getJSONArray("addresslist").getJSONObject(0).getString("id");
		// Index 13 is the value that follows the "address" key (keys sit at even indexes 0 to 12),
		// so only the street line changes.
		address[13] = "科技园2栋";
		site.app("updateUserAddress", concat(new String[] { "sigen", token, "id", id }, address));
		assertEquals("科技园2栋", site.app("queryUserAddress", "sigen", token).getJSONArray("addresslist").getJSONObject(0).getString("address"));
		address[13] = "别人的地址";
		// A second user's token aimed at the same id must leave the first user's address as it
		// was.
		site.app("updateUserAddress", concat(new String[] { "sigen", register(newPhone(), "secret1", null), "id", id }, address));
		assertEquals("科技园2栋", site.app("queryUserAddress", "sigen", token).getJSONArray("addresslist").getJSONObject(0).getString("address"));
		site.app("delUserAddress", "sigen", token, "id", id);
		assertEquals(0, site.app("queryUserAddress", "sigen", token).getJSONArray("addresslist").size());
	}

	@Test
	public void membershipCardIsTakenOnceAndDropped() throws Exception {
		String token = register(newPhone(), "secret1", null);
		assertEquals("10000", status(site.app("userAddVipcard", "sigen", token, "vid", "1")));
		// Taking the same card a second time is refused with 10002.
		assertEquals("10002", status(site.app("userAddVipcard", "sigen", token, "vid", "1")));
		JSONArray cards = site.app("queryUserVip", "sigen", token, "page", "10", "flag", "1").getJSONArray("viplist");
		// Card vid 1 belongs to merchant 193 in the catalogue.
		assertEquals("193", cards.getJSONObject(0).getString("mid"));
		// The list entry's vid field is what delUserVipcard takes as its id.
		site.app("delUserVipcard", "sigen", token, "id", cards.getJSONObject(0).getString("vid"));
		assertEquals(0, site.app("queryUserVip", "sigen", token, "page", "10", "flag", "1").getJSONArray("viplist").size());
	}

	@Test
	public void bankCardsAreCheckedBoundAndUnbound() throws Exception {
		String token = register(newPhone(), "secret1", null);
		// The catalogue maps the card prefix 621700 to bank number 105.
		assertEquals("105", site.app("queryBankNo", "bankcardno", "621700").getJSONArray("banklist").getJSONObject(0).getString("bankno"));
		String card = "6222020000000000002";
		// checkBankcard needs no token; it is asked about a card before and after binding it.
		assertEquals("10000", status(site.app("checkBankcard", "bankcardno", card, "bankno", "102", "realname", "李四", "identity", "x")));
		assertEquals("10005", status(site.app("checkBankcard", "bankcardno", "62220", "bankno", "102", "realname", "李四", "identity", "x")));
		// A four-character identity is refused, and the card stays unbound, as the next call's
		// 10000 shows.
		assertEquals("10003", status(site.app("userAddBankcard", "sigen", token, "bankcardno", card, "bank", "工商银行", "realname", "李四",
				"identity", "1101", "bankname", "深圳分行", "bankno", "102")));
		assertEquals("10000", status(site.app("userAddBankcard", "sigen", token, "bankcardno", card, "bank", "工商银行", "realname", "李四",
				"identity", "110101199001011234", "bankname", "深圳分行", "bankno", "102")));
		// Once bound, the same card number is refused by checkBankcard.
		assertEquals("10001", status(site.app("checkBankcard", "bankcardno", card, "bankno", "102", "realname", "李四", "identity", "x")));
		assertEquals("10000", status(site.app("userSecondAddBankcard", "sigen", token, "bankcardno", "6217000000000003", "bank", "建设银行",
				"bankname", "深圳分行", "bankno", "105")));
		JSONArray cards = site.app("queryUserBankCard", "sigen", token).getJSONArray("bankcardlist");
		// The entry at index 1 carries the real name 李四; it is deleted, leaving one card.
		assertEquals("李四", cards.getJSONObject(1).getString("realname"));
		site.app("delUserBankcard", "sigen", token, "id", cards.getJSONObject(1).getString("id"));
		assertEquals(1, site.app("queryUserBankCard", "sigen", token).getJSONArray("bankcardlist").size());
	}

	@Test
	public void pointsHistoryListsDeductionsAndEarnings() throws Exception {
		String token = register(newPhone(), "secret1", null);
		String uid = uid(token);
		// Two payment rows go straight into the table: a deduction of 50 points in state 0, type
		// 1, and a row in state 10020, type 3, which the earnings list must show.
		site.db.update("insert into pay_paymentstate (uid, deductionintegral, state, type, endpaydate) values (?, '50', '0', '1', now()),"
				+ " (?, '0', '10020', '3', now())", uid, uid);
		JSONObject deductions = site.app("getUserIntegralDeductionList", "sigen", token, "page", "10", "flag", "1");
		assertEquals("50", deductions.getJSONArray("integraldeductionlist").getJSONObject(0).getString("deductionintegral"));
		// The inserted rows do not change the balance, which stays at the 1000.00 of a new
		// account.
		assertEquals("1000.00", deductions.getString("integral"));
		assertEquals("3", site.app("getUserIntegralProduceList", "sigen", token, "page", "10", "flag", "1")
				.getJSONArray("integralproducelist").getJSONObject(0).getString("type"));
	}

	@Test
	public void exchangeIsPricedCheckedAgainstThePointsAndConfirmed() throws Exception {
		String phone = newPhone();
		String token = register(phone, "secret1", null);
		JSONObject order = site.app("saveUserExchange", "sigen", token, "tmid", "160", "phone", phone, "gid", "1", "number", "2", "aid", "1");
		// Two of good 1 at merchant 160 cost 60.0 in money; the saved order holds 400.0 points and
		// 20.0 freight.
		assertEquals("60.0", order.getString("money"));
		Map<String, Object> saved = site.rows("select * from user_exchange where orderno=?", order.getString("orderno")).get(0);
		assertEquals("400.0", saved.get("payintegral"));
		assertEquals("20.0", saved.get("totalfreight"));
		// At the 200 points apiece the saved 400.0 for two gives, six would take 1200, more than
		// the 1000.00 a new account holds, and the call answers 10001.
		assertEquals("10001", status(site.app("saveUserExchange", "sigen", token, "tmid", "160", "phone", phone, "gid", "1", "number", "6", "aid", "1")));

		// The order is moved straight to state 0, status 1 in the table so that confirmExchange
		// has an order to act on; afterwards status must read 2.
		site.db.update("update user_exchange set state='0', status='1' where orderno=?", order.getString("orderno"));
		JSONObject mine = site.app("getUserExchangeList", "sigen", token, "page", "10", "flag", "1").getJSONArray("exchangelist").getJSONObject(0);
		assertEquals("龙井茶礼盒", mine.getString("name"));
		site.app("confirmExchange", "sigen", token, "id", mine.getString("id"));
		assertEquals("2", site.rows("select status from user_exchange where orderno=?", order.getString("orderno")).get(0).get("status"));

		// Good 7 at merchant 203 is ordered without an address id; its expressno must be a code of
		// ten or more digits.
		JSONObject voucher = site.app("saveUserExchange", "sigen", token, "tmid", "203", "phone", phone, "gid", "7", "number", "1");
		String code = (String) site.rows("select expressno from user_exchange where orderno=?", voucher.getString("orderno")).get(0).get("expressno");
		assertTrue(code, code.matches("\\d{10,}"));
	}

	@Test
	public void cardPaymentIsOrderedCommittedAndLeftUnpaid() throws Exception {
		String phone = newPhone();
		String token = register(phone, "secret1", null);
		site.app("userAddBankcard", "sigen", token, "bankcardno", "6222020000000000004", "bank", "工商银行", "realname", "李四",
				"identity", "110101199001011234", "bankname", "深圳分行", "bankno", "102");
		JSONObject order = site.app("payMoney", "sigen", token, "tmid", "160", "phone", phone, "number", "1", "gid", "4", "aid", "1");
		// One of good 4 at merchant 160 costs 45.0.
		assertEquals("45.0", order.getString("money"));
		assertEquals("借记卡", site.app("queryBindBankcardList", "sigen", token).getJSONArray("resultList").getJSONObject(0).getString("cardtypename"));
		// A card that was never bound is looked up by its number and answers type 2.
		assertEquals("2", site.app("queryNobindBankcardList", "sigen", token, "cardno", "6217000000000005").getJSONArray("resultList")
				.getJSONObject(0).getString("type"));
		String orderno = order.getString("orderno");
		// System.out is captured for payCommit and the lookup after it, and restored in finally so
		// later tests print normally even if an assertion fails.
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(log, true, "UTF-8"));
		try {
			assertEquals("10000", status(site.app("payCommit", "sigen", token, "card", "6222020000000000004", "type", "1", "orderno", orderno, "phone", phone)));
			site.app("queryBindBankcardList", "sigen", token);
		} finally {
			System.setOut(out);
		}
		// None of the card number, identity number or real name may appear in what was printed;
		// (?s) lets the dot match across line breaks.
		assertFalse(log.toString("UTF-8").matches("(?s).*(6222020000000000004|110101199001011234|李四).*"));
		assertEquals("10005", status(site.app("payConfirm", "sigen", token, "code", site.textedCode(phone), "orderno", orderno, "cardexpirydate", "1228", "cardcvn2", "123")));
		// An order number that was never issued is refused with 10002.
		assertEquals("10002", status(site.app("payCommit", "sigen", token, "card", "6222020000000000004", "type", "1", "orderno", "none", "phone", phone)));
		// The row count is taken before a payMoney of zero items, which must forward to a view
		// whose path holds exchange_fail and add no order row.
		int orders = site.rows("select * from user_exchange").size();
		assertTrue(site.post("/admin.do", null, "method", "payMoney", "sigen", token, "tmid", "160", "phone", phone, "number", "0", "gid", "4",
				"aid", "1").getForwardedUrl().contains("exchange_fail"));
		assertEquals(orders, site.rows("select * from user_exchange").size());
	}

	@Test
	public void goodsAreBrowsedFilteredAndPaged() throws Exception {
		// The counts below are the goods and merchants that catalogue.sql loads.
		JSONObject index = site.app("index");
		assertEquals(4, index.getJSONArray("list_goods1").size());
		assertEquals(6, index.getJSONArray("merchants_list").size());
		assertEquals(2, site.app("getAllGoods", "page", "2", "flag", "1").getJSONArray("list_goods").size());
		assertEquals(2, site.app("getGoodsByMid", "mid", "160", "page", "10", "flag", "1").getJSONArray("list_goods").size());
		assertEquals("普洱茶饼", site.app("getMerchantsGoodsDetails", "id", "2").getJSONArray("list_goods").getJSONObject(0).getString("name"));
		assertEquals(3, site.app("getAddverstingGoods", "advertising", "1").getJSONArray("list_goods").size());
		assertEquals(2, site.app("getMallGoods", "page", "10", "flag", "1").getJSONArray("list_goods").size());
		assertEquals(2, site.app("getMerchantsGoods", "page", "10", "flag", "1").getJSONArray("list_goods").size());
		assertEquals(2, site.app("getGoodsByTid", "tid", "茶饮", "page", "10", "flag", "1").getJSONArray("list_goods").size());
		assertEquals(1, site.app("getGoodsByBrand", "brand", "西湖", "page", "10", "flag", "1").getJSONArray("list_goods").size());
		assertEquals(3, site.app("getGoodsByWord", "word", "茶", "page", "10", "flag", "1").getJSONArray("list_goods").size());
		JSONArray types = site.app("getGoodsTid").getJSONArray("goodsType");
		assertEquals("其它", types.getJSONObject(types.size() - 1).getString("tid"));
		assertEquals(3, site.app("getGoodsBrand").getJSONArray("goodsBrand").size());

		// Good 8 is hidden by setting its state to 1, and /tjix.do reload is called before the
		// index is read again, which must then show 3 goods in list_goods2.
		site.db.update("update commodity_management_good set state='1' where id=8");
		site.post("/tjix.do", null, "method", "reload");
		try {
			JSONObject fewer = site.app("index");
			assertEquals("10000", status(fewer));
			assertEquals(3, fewer.getJSONArray("list_goods2").size());
		} finally {
			// The finally restores the good and reloads again, because Site and its database are
			// shared with every later test.
			site.db.update("update commodity_management_good set state='0' where id=8");
			site.post("/tjix.do", null, "method", "reload");
		}
	}

	@Test
	public void merchantsAreListedByTheirOwnTypes() throws Exception {
		// The counts and names below come from the catalogue.
		assertEquals(10, site.app("getMerchantsList", "page", "10", "flag", "1").getJSONArray("list_merchant").size());
		JSONArray types = site.app("getMerchantsTid").getJSONArray("merchantsType");
		assertEquals(5, types.size());
		// The first merchant type is used to filter, and the first merchant returned must carry
		// that same type.
		String tid = types.getJSONObject(0).getString("tid");
		JSONArray ofType = site.app("getMerchantsListByTid", "tid", tid, "page", "10", "flag", "1").getJSONArray("list_merchant");
		assertTrue(ofType.size() > 0);
		assertEquals(tid, ofType.getJSONObject(0).getString("tid"));
		assertEquals("茶馆", site.app("getMerchantsDetails", "mid", "193").getJSONArray("list_merchant").getJSONObject(0).getString("username"));
		assertEquals("金卡", site.app("getMerchantsDetailsVip", "mid", "193").getJSONArray("merchants_vipcard").getJSONObject(0).getString("rulename1"));
		assertEquals(4, site.app("getMoreMerchantsVipcard", "page", "10", "flag", "1").getJSONArray("merchants_vipcard").size());
	}

	@Test
	public void updateCheckAnswersWhetherTheAppIsBehind() throws Exception {
		// Version 1.5 answers status 1 inside dataXml and version 2.0 answers status 0.
		assertTrue(site.app("update", "packageName", "app", "versionName", "1.5").getString("dataXml").contains("<status>1</status>"));
		assertTrue(site.app("update", "packageName", "app", "versionName", "2.0").getString("dataXml").contains("<status>0</status>"));
	}

	@Test
	public void topUpIsRefusedUnpaidByTheBillingStandIn() throws Exception {
		assertEquals("10001", status(site.app("utilitiesPay", "usernumber", "13700000001", "account", "0755123", "proid", "P1", "paymoney", "50")));
	}

	@Test
	public void badTokensAreRefusedWith10007() throws Exception {
		// A token built in the uid-underscore shape naming no user; every listed method must
		// answer 10007, and page and flag are sent to all of them whether or not each reads them.
		String bad = DESCode.requestXml("0_nothing");
		for (String method : new String[] { "queryUserDetail", "queryUserCbd", "queryUserAddress", "queryUserBankCard", "getUserExchangeList",
				"confirmExchange", "payConfirm" }) {
			assertEquals(method, "10007", status(site.app(method, "sigen", bad, "page", "10", "flag", "1")));
		}
		// A string that requestXml did not produce gets 10005, not 10007.
		assertEquals("10005", status(site.app("queryUserDetail", "sigen", "not-a-token")));
		assertEquals("10007", status(site.app("registered", "sigen", DESCode.requestXml("2_x"), "phone", newPhone(), "password", "secret1")));
	}

	@Test
	public void passwordsOutsideSixToEighteenAreRefused() throws Exception {
		String phone = newPhone();
		// "abc" has 3 characters and the login password 19, one each side of the six to eighteen
		// range.
		assertEquals("10005", status(site.appRegister(phone, "abc", null)));
		assertEquals("10005", status(site.app("login", "phone", phone, "password", "1234567890123456789")));
		// A reset token built by hand with the phone inside, so resetPassword reaches its password
		// check.
		String reset = DESCode.requestXml("1_x_" + phone + "_is");
		assertEquals("10005", status(site.app("resetPassword", "sigen", reset, "password", "abc")));
	}

	@Test
	public void exchangeNeedsEnoughPointsAndAPricedGood() throws Exception {
		// A fixed number outside newPhone's 1370000 range, so it never collides with the counter.
		String token = register("13900000001", "secret1", null);
		// Good 3 at merchant 193 is refused with 10001 for one item and for none, and good 2 with
		// 10002.
		assertEquals("10001", status(site.app("saveUserExchange", "sigen", token, "tmid", "193", "phone", "13900000001", "gid", "3", "number", "1")));
		assertEquals("10001", status(site.app("saveUserExchange", "sigen", token, "tmid", "193", "phone", "13900000001", "gid", "3", "number", "0")));
		assertEquals("10002", status(site.app("saveUserExchange", "sigen", token, "tmid", "193", "phone", "13900000001", "gid", "2", "number", "1")));
	}

	/**
	 * Returns a new array holding a's items then b's, so the name/value pairs stay in order.
	 */
	private static String[] concat(String[] a, String[] b) {
		String[] all = new String[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
