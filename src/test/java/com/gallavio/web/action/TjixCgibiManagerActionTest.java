/*
 * Drives the web mall at /tjix.do through the shared Site. Each call carries a mock session that
 * is either anonymous or belongs to a member registered through /wap.do, which leaves an Integer
 * userid in the session. Results are read from the forward name, the redirect location, request
 * attributes, or a JSON body decoded as GBK or UTF-8 depending on the action, and side effects are
 * checked by querying tables directly. The goods, merchants and point balances the assertions
 * count on are already in the database, so a test that changes a shared row, like the good renamed
 * on the home page, restores it. Chinese query values pass through query() so that they arrive as
 * the container delivers them.
 */
package com.gallavio.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gallavio.util.DESCode;
import com.gallavio.util.PageSupport;
import com.gallavio.web.Site;
import com.gallavio.web.Site.Call;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/** The web mall, /tjix.do, through Struts and Spring, its users signed in through the wap site. */
public class TjixCgibiManagerActionTest {
	private static Site site;
	/**
	 * Shared phone counter; newPhone is synchronized so two callers never get the same number,
	 * starting at 13300000001.
	 */
	private static int phones = 0;

	@BeforeClass
	public static void start() throws Exception {
		site = Site.get();
	}

	private static synchronized String newPhone() {
		return String.format("1330000%04d", ++phones);
	}

	/** A query parameter as the container hands it over: its UTF-8 bytes read as ISO-8859-1. */
	private static String query(String text) {
		// The action has to decode again to recover the text; for example 茶 becomes its three
		// UTF-8 bytes, read here as three ISO-8859-1 characters.
		return new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
	}

	private Call tjix(MockHttpSession session, String method, String... params) throws Exception {
		return site.page("/tjix.do", session, method, params);
	}

	/** A member registered and signed in through the wap site. */
	private MockHttpSession member(String phone) throws Exception {
		MockHttpSession session = site.session();
		site.post("/wap.do", session, "method", "checkPhone", "phone", phone);
		// registerOne needs the code that site.textedCode reports as texted to that phone after
		// checkPhone; a successful registration signs the session in, which the next line checks.
		site.post("/wap.do", session, "method", "registerOne", "phone", phone, "code", site.textedCode(phone), "password", "secret1", "repassword", "secret1");
		assertTrue(session.getAttribute("userid") instanceof Integer);
		return session;
	}

	private String uid(MockHttpSession session) {
		// Throws NullPointerException on a signed-out session.
		return session.getAttribute("userid").toString();
	}

	private String points(MockHttpSession session) throws Exception {
		// The balance comes from the integer field of a GBK JSON body, as a two-decimal string
		// such as 1000.00.
		return JSONObject.fromObject(tjix(session, "getTotalIntegral").body("GBK")).getString("integer");
	}

	private String addCard(MockHttpSession session, String card) throws Exception {
		// Identity, real name and address are all filled in, the full form the action accepts with
		// status 200.
		return JSONObject.fromObject(tjix(session, "userAddBankcard", "bankcardno", card, "identity", "110101199001011234", "bank", "工商银行",
				"realname", "赵六", "address", "深圳分行", "bankno", "102").body("GBK")).getString("status");
	}

	@Test
	public void homeSendsPhonesToTheWapSiteShowsReloadedGoodsAndTheCity() throws Exception {
		MockHttpServletRequest phone = site.request("/tjix.do", site.session(), "method", "toindex");
		phone.addHeader("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 16_0 like Mac OS X)");
		// An iPhone user agent is redirected to the wap home page and a desktop one to index.html;
		// with no header at all, the session is marked "pc".
		assertEquals("index_wap.shtml", site.send(phone).getHeader("Location"));
		MockHttpServletRequest pc = site.request("/tjix.do", site.session(), "method", "toindex");
		pc.addHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64)");
		assertEquals("index.html", site.send(pc).getHeader("Location"));
		MockHttpSession noAgent = site.session();
		tjix(noAgent, "toindex");
		assertEquals("pc", noAgent.getAttribute("ua"));

		MockHttpSession session = site.session();
		Call index = tjix(session, "index");
		assertEquals("index", index.forward());
		// The index page lists five goods and, before any city is chosen, sets the session city to
		// 深圳市.
		assertEquals(5, ((List) index.attribute("goods1")).size());
		assertEquals("深圳市", session.getAttribute("city"));
		site.db.update("update commodity_management_good set name='畅销书(再版)' where id=6");
		Call reloaded = tjix(session, "reload");
		assertEquals("index", reloaded.response.getForwardedUrl());
		// Looks good 6 up in the exchange goods list held by the ReferenceUtil bean; the new name
		// showing there proves that reload refreshed the list.
		Map book = (Map) site.context.getBean(com.gallavio.web.util.ReferenceUtil.class).getResultByKeyEqual(
				site.context.getBean(com.gallavio.web.util.ReferenceUtil.class).getExchangeGoodsList(), new String[] { "6" }, new String[] { "id" }, "id").get(0);
		assertEquals("畅销书(再版)", book.get("name"));
		// The name is restored and the list reloaded again so that later tests see the original
		// goods.
		site.db.update("update commodity_management_good set name='畅销书' where id=6");
		tjix(session, "reload");

		assertEquals("index.html", tjix(session, "updateCity", "city", query("广州市")).location());
		assertEquals("广州市", session.getAttribute("city"));
		// Without a city parameter, five locations come back even after the session city changed
		// to 广州市; passing 广州市 explicitly narrows them to one.
		JSONArray shenzhen = JSONArray.fromObject(tjix(session, "getMerchantsLocation").body("UTF-8"));
		assertEquals(5, shenzhen.size());
		assertEquals(1, JSONArray.fromObject(tjix(session, "getMerchantsLocation", "city", "广州市").body("UTF-8")).size());
		MockHttpSession member = member(newPhone());
		// The member's location is set through the wap site and then read back by getUserLocation.
		site.post("/wap.do", member, "method", "updateUserDetail", "city", "深圳市", "location", "114.0,22.5");
		Call location = tjix(member, "getUserLocation");
		assertEquals("merchants_location", location.forward());
		assertEquals("114.0,22.5", location.attribute("userlocation"));
	}

	@Test
	public void goodsAreListedAndFilteredByBrandTypeAndWordTogether() throws Exception {
		PageSupport mall = (PageSupport) tjix(site.session(), "getMoreMallAllGoods").attribute("pageSupport");
		// Both listings count four goods across all pages, read from the PageSupport total rather
		// than from the current page.
		assertEquals(4, mall.getTotalRecordCount());
		assertEquals(4, ((PageSupport) tjix(site.session(), "getMoreMerchantsAllGoods").attribute("pageSupport")).getTotalRecordCount());
		Call big = tjix(site.session(), "getAllGoodsBig", "tid", query("餐饮美食"));
		assertEquals("to_goodslist_all", big.forward());
		assertEquals(3, ((List) big.attribute("list_goods")).size());
		// Brand, word and type combine: the word 茶 alone matches three goods, as asserted below,
		// and adding 西湖 and 茶饮 leaves only 龙井茶礼盒.
		Call little = tjix(site.session(), "getAllGoodsLittle", "brand", query("西湖"), "word", query("茶"), "tid", query("茶饮"));
		List filtered = ((PageSupport) little.attribute("pageSupport")).getResult();
		assertEquals(1, filtered.size());
		assertEquals("龙井茶礼盒", ((Map) filtered.get(0)).get("name"));
		assertEquals(3, ((List) tjix(site.session(), "getGoods", "word", query("茶")).attribute("list_goods")).size());
		assertEquals("to_merchantsgoods_details", tjix(site.session(), "getMerchantsGoodsDetails", "id", "3").forward());
		assertEquals("to_merchantsgoods_preview_details", tjix(site.session(), "getMerchantsGoodsPreviewDetails", "id", "3").forward());
	}

	@Test
	public void merchantsAreListedByCountyAndTypeWithTheirRecentGoodsPaged() throws Exception {
		assertEquals("to_merchantslist", tjix(site.session(), "getMoreMerchants").forward());
		List nanshan = ((PageSupport) tjix(site.session(), "getMoreMerchantsByCounty", "county", query("南山区")).attribute("pageSupport")).getResult();
		assertEquals(1, nanshan.size());
		assertEquals(2, ((PageSupport) tjix(site.session(), "getMoreMerchantsByType", "tid", query("餐饮")).attribute("pageSupport")).getResult().size());
		assertEquals("to_merchants_details", tjix(site.session(), "getMerchantsDetails", "mid", "193").forward());
		for (String good : new String[] { "2", "8", "3" }) {
			// Three orders, for goods 2, 8 and 3, are addressed to merchant 202 so that its paged
			// order list has rows.
			site.db.update("insert into merchants_order_union (good, recive_user, state) values (?, '202', '0')", good);
		}
		// The .shtml address forwards to getMerchantsOrder on /tjix.do.
		assertEquals("/tjix.do?method=getMerchantsOrder", site.post("/get_merchants_order.shtml", null, "mid", "202").getForwardedUrl());
		// Page 1 holds all three orders and page 2 is empty; a page that is not a number gets
		// status 403.
		assertEquals(3, JSONArray.fromObject(tjix(site.session(), "getMerchantsOrder", "mid", "202", "page", "1").body("UTF-8")).size());
		assertEquals(0, JSONArray.fromObject(tjix(site.session(), "getMerchantsOrder", "mid", "202", "page", "2").body("UTF-8")).size());
		assertEquals("403", JSONObject.fromObject(tjix(site.session(), "getMerchantsOrder", "mid", "202", "page", "x").body("UTF-8")).getString("status"));
	}

	@Test
	public void pointsAreTotalledListedAndFilteredByDate() throws Exception {
		MockHttpSession session = member(newPhone());
		String uid = uid(session);
		// Two deductions, 50 on 10 December and 20 on 15 December, with a produce row of 9 on 12
		// December inserted next; all three have state 10020.
		site.db.update("insert into pay_paymentstate (uid, deductionintegral, state, type, endpaydate) values (?, '50', '10020', '1', '2026-12-10 10:00:00'),"
				+ " (?, '20', '10020', '2', '2026-12-15 10:00:00')", uid, uid);
		site.db.update("insert into pay_paymentstate (uid, uobtainintegral, state, type, endpaydate) values (?, '9', '10020', '3', '2026-12-12 10:00:00')", uid);
		assertEquals("1000.00", points(session));
		assertEquals(2, JSONArray.fromObject(tjix(session, "getUserIntegralDeduction").body("GBK")).size());
		assertEquals(2, JSONArray.fromObject(tjix(session, "getUserIntegralProduce").body("GBK")).size());
		assertEquals("user_integral_deduction", tjix(session, "getUserIntegralDeductionList").forward());
		assertEquals("user_integral_produce", tjix(session, "getUserIntegralProduceList").forward());
		// From 11 to 31 December, only the 20-point deduction of the 15th falls in range; the one
		// on the 10th is before the start.
		Call from11th = tjix(session, "getUserIntegralDeductionByconditionList", "start", "2026-12-11", "end", "2026-12-31");
		assertEquals(1, ((PageSupport) from11th.attribute("pageSupport")).getTotalRecordCount());
		// The produce row inserted above, dated the 12th, falls after this end date.
		Call upTo11th = tjix(session, "getUserIntegralProduceByconditonList", "start", "2026-12-01", "end", "2026-12-11");
		assertEquals(1, ((PageSupport) upTo11th.attribute("pageSupport")).getTotalRecordCount());
	}

	@Test
	public void cardsAreTakenBoundCheckedAndDropped() throws Exception {
		MockHttpSession session = member(newPhone());
		String uid = uid(session);
		assertEquals("to_merchantsVipcardlist", tjix(session, "getMoreMerchantsVipcard").forward());
		Call bind = tjix(session, "toVipcardBindBank", "mid", "193");
		assertEquals("to_vipcard_bank", bind.forward());
		assertEquals("vipcard_success", tjix(session, "userAddVipcard", "vid", "1").forward());
		// The first userAddVipcard for card 1 succeeds and the same request again fails, so a
		// member holds a given card only once.
		assertEquals("vipcard_fail", tjix(session, "userAddVipcard", "vid", "1").forward());
		String vip = site.rows("select id from user_vipcard where uid=?", uid).get(0).get("id").toString();
		assertEquals("user_vipcard.shtml", tjix(session, "delUserVipcard", "id", vip).location());

		// An identity of "1" is refused with status 402; the same card with the full identity is
		// then accepted.
		assertEquals("402", JSONObject.fromObject(tjix(session, "userAddBankcard", "bankcardno", "6222020000000000401", "identity", "1",
				"bank", "工商银行", "realname", "赵六", "address", "深圳分行", "bankno", "102").body("GBK")).getString("status"));
		assertEquals("200", addCard(session, "6222020000000000401"));
		// A second card is accepted with only the number, bank, address and bank number.
		assertEquals("200", JSONObject.fromObject(tjix(session, "userAddBankcard", "bankcardno", "6217000000000402", "bank", "建设银行",
				"address", "深圳分行", "bankno", "105").body("GBK")).getString("status"));
		String second = site.rows("select id from user_bankcard where uid=? and bankcardno='6217000000000402'", uid).get(0).get("id").toString();
		assertEquals("user_bankcard.shtml", tjix(session, "delUserBankcard", "id", second).location());
		// After the delete, only the first card is left with state '0'.
		assertEquals(1, site.rows("select * from user_bankcard where uid=? and state='0'", uid).size());
	}

	@Test
	public void checkoutTakesPointsOrRoutesToTheCardPayment() throws Exception {
		String phone = newPhone();
		MockHttpSession session = member(phone);
		addCard(session, "6222020000000000501");
		Call confirm = tjix(session, "queryExchangeGoods", "id", "2", "tmid", "193", "goodsintegral", "80", "number", "1");
		assertEquals("to_goods_exchange", confirm.forward());
		// Twenty of good 2 cost more points than the member's 1000 (two cost 200 below), so the
		// exchange fails.
		assertEquals("exchange_fail", tjix(session, "payIntegral", "gid", "2", "tmid", "193", "number", "20", "remark", "").forward());
		Call points = tjix(session, "saveUserExchange", "exchangetype", "integral", "gid", "2", "tmid", "193", "number", "2", "remark", query("尽快"));
		// Choosing points on saveUserExchange forwards to payMix instead of paying there.
		assertEquals("/tjix.do?method=payMix", points.response.getForwardedUrl());
		assertEquals("exchange_success", tjix(session, "payIntegral", "gid", "2", "tmid", "193", "number", "2", "remark", query("尽快")).forward());
		// 1000 - 200 for two of good 2 = 800; the order keeps its remark and has state "0".
		assertEquals("800.00", points(session));
		Map<String, Object> order = site.rows("select * from user_exchange where uid=? and gid='2'", uid(session)).get(0);
		assertEquals("尽快", order.get("remark"));
		assertEquals("0", order.get("state"));
		assertEquals("exchange_success", tjix(session, "payIntegral", "gid", "4", "tmid", "160", "number", "2", "aid", "1", "remark", "").forward());
		// Two of good 4 from merchant 160, sent to address 1, take another 250 points, leaving
		// 550.
		assertEquals("550.00", points(session));

		Call mix = tjix(session, "payMix", "exchangetype", "integral", "gid", "1", "tmid", "160", "number", "1", "aid", "1", "remark", query("放门口"));
		assertEquals("send", mix.forward());
		// Points cover the goods and the freight, leaving 20 yuan to pay by card; resultList1
		// holds the member's one bank card.
		assertEquals("20.0", mix.attribute("money"));
		assertEquals(1, ((List) mix.attribute("resultList1")).size());
		assertEquals("放门口", site.rows("select remark from user_exchange where orderno=?", mix.attribute("ordernumber")).get(0).get("remark"));
		// 200 points left: enough for the goods' 200, not for the 10 freight taken in points too
		MockHttpSession short10 = member(newPhone());
		// Eight of good 2 take 800 of the new member's 1000 points.
		tjix(short10, "payIntegral", "gid", "2", "tmid", "193", "number", "8", "remark", "");
		assertEquals("exchange_fail", tjix(short10, "payMix", "exchangetype", "integral", "gid", "1", "tmid", "160", "number", "1", "aid", "1", "remark", "").forward());
		Call money = tjix(session, "payMoney", "exchangetype", "money", "gid", "4", "tmid", "160", "number", "2", "aid", "1", "remark", query("下午送"));
		assertEquals("send", money.forward());
		assertEquals("下午送", site.rows("select remark from user_exchange where orderno=?", money.attribute("ordernumber")).get(0).get("remark"));
		// Paying two of good 4 wholly in money comes to 90.0, with the member's one card offered
		// for payment.
		assertEquals("90.0", money.attribute("money"));
		assertEquals(1, ((List) money.attribute("resultList1")).size());
	}

	@Test
	public void quickPayIsLeftUnpaidAndTheGatewayReturnSettlesTheOrder() throws Exception {
		String phone = newPhone();
		MockHttpSession session = member(phone);
		addCard(session, "6222020000000000601");
		Call mix = tjix(session, "payMix", "exchangetype", "integral", "gid", "1", "tmid", "160", "number", "1", "aid", "1", "remark", "");
		String orderno = (String) mix.attribute("ordernumber");
		// For the order's owner, payReadem forwards to the check page.
		assertEquals("check", tjix(session, "payReadem", "orderno", orderno, "bankno", "102", "card", "6222020000000000601", "type", "1").forward());
		MockHttpSession other = member(newPhone());
		// A different member asking for the same order number is told the order does not exist,
		// both by payReadem and by payCommit.
		assertEquals("订单不存在！", tjix(other, "payReadem", "orderno", orderno).attribute("msg"));
		assertEquals("订单不存在！", JSONObject.fromObject(tjix(other, "payCommit", "orderno", orderno).body("UTF-8")).getString("message"));
		JSONObject committed = JSONObject.fromObject(tjix(session, "payCommit", "card", "6222020000000000601", "type", "1", "orderno", orderno,
				"phone", phone).body("GBK"));
		assertEquals("200", committed.getString("status"));
		JSONObject unpaid = JSONObject.fromObject(tjix(session, "payCheck", "code", site.textedCode(phone), "orderno", orderno,
				"cardexpirydate", "1228", "cardcvn2", "123").body("UTF-8"));
		// With site.remote.paid false the gateway has not taken the money, so payCheck answers 403
		// with the customer-service message.
		assertEquals("403", unpaid.getString("status"));
		assertEquals("系统异常，请联系客服！", unpaid.getString("message"));

		double settledBefore = Double.parseDouble(site.rows("select money from merchants_settlement where mid='160'").get(0).get("money").toString());
		// Merchant 160's points are set to 5 with the current date, so the growth below is
		// measured from a known value.
		site.db.update("update merchants_integral set add_date=now(), add_integral='5' where mid='160'");
		MockHttpSession gateway = site.session();
		site.post("/tjix.do", gateway, "method", "paySuccess", "orderno", orderno, "sign", DESCode.requestXml("999999"));
		assertEquals("1", site.rows("select state from user_exchange where orderno=?", orderno).get(0).get("state"));
		// Only the sign made from the first six characters of the order number settles the order;
		// the 999999 sign above left state "1".
		site.post("/tjix.do", gateway, "method", "paySuccess", "orderno", orderno, "sign", DESCode.requestXml(orderno.substring(0, 6)));
		assertEquals("0", site.rows("select state from user_exchange where orderno=?", orderno).get(0).get("state"));
		// The gateway's session started with no member and holds a userid after settlement.
		assertTrue(gateway.getAttribute("userid") instanceof Integer);
		// 20 yuan paid, the 10 freight taken in points; paySuccess settles (20 - 10) x 0.9 + 10 to the merchant
		double settled = Double.parseDouble(site.rows("select money from merchants_settlement where mid='160'").get(0).get("money").toString());
		assertEquals(19.0, settled - settledBefore, 0.001);
		// 5 plus the 210 points the order took (200 for the good and 10 for freight) gives 215.0.
		assertEquals("215.0", site.rows("select add_integral from merchants_integral where mid='160'").get(0).get("add_integral"));
		Map<String, Object> split = site.rows("select * from pay_paymentstate where ordernumber=?", orderno).get(0);
		assertEquals("2.00", split.get("uobtainintegral"));
		// 1000 - 210 + the 2 points earned on the order = 792.00.
		assertEquals("792.00", points(session));
		// The last text sent to merchant 160's phone names the good that was bought.
		assertTrue(site.texts("13800000160").get(site.texts("13800000160").size() - 1).contains("龙井茶礼盒"));
	}

	@Test
	public void paidCardPaymentSendsTheUserToTheOrders() throws Exception {
		String phone = newPhone();
		MockHttpSession session = member(phone);
		addCard(session, "6222020000000000701");
		String orderno = (String) tjix(session, "payMoney", "exchangetype", "money", "gid", "3", "tmid", "200", "number", "1", "remark", "")
				.attribute("ordernumber");
		tjix(session, "payCommit", "card", "6222020000000000701", "type", "1", "orderno", orderno, "phone", phone);
		// Site is shared by every test, so the paid flag is reset in finally whatever the
		// assertions do.
		site.remote.paid = true;
		try {
			JSONObject paid = JSONObject.fromObject(tjix(session, "payCheck", "code", site.textedCode(phone), "orderno", orderno,
					"cardexpirydate", "1228", "cardcvn2", "123").body("UTF-8"));
			assertEquals("200", paid.getString("status"));
			// A paid check sends the member on to the order list page.
			assertEquals("user_exchange.shtml", paid.getString("url"));
		} finally {
			site.remote.paid = false;
		}
	}

	@Test
	public void ordersAreListedFilteredConfirmedAndRemoved() throws Exception {
		MockHttpSession session = member(newPhone());
		String uid = uid(session);
		tjix(session, "payIntegral", "gid", "2", "tmid", "193", "number", "1", "remark", "");
		tjix(session, "payIntegral", "gid", "8", "tmid", "193", "number", "1", "remark", "");
		Call orders = tjix(session, "getUserExchangeList");
		assertEquals("user_exchange", orders.forward());
		assertEquals(2, ((PageSupport) orders.attribute("pageSupport")).getTotalRecordCount());
		// Filtering by the name 普洱, with empty dates and status 0, leaves one of the two orders.
		Call tea = tjix(session, "getUserExchangeByNameList", "name", "普洱", "start", "", "end", "", "status", "0");
		assertEquals(1, ((PageSupport) tea.attribute("pageSupport")).getTotalRecordCount());
		String first = site.rows("select id from user_exchange where uid=? and gid='2'", uid).get(0).get("id").toString();
		// ConfirmExchange is run on an order whose status is already "1", and it moves that order
		// to "2".
		site.db.update("update user_exchange set status='1' where id=?", first);
		assertEquals("user_exchange.shtml", tjix(session, "ConfirmExchange", "id", first).location());
		assertEquals("2", site.rows("select status from user_exchange where id=?", first).get(0).get("status"));
		String second = site.rows("select id from user_exchange where uid=? and gid='8'", uid).get(0).get("id").toString();
		// updateUserExchangeState sets state to "1" on the other order.
		tjix(session, "updateUserExchangeState", "id", second);
		assertEquals("1", site.rows("select state from user_exchange where id=?", second).get(0).get("state"));
	}

	@Test
	public void withdrawalIsAnsweredByTheWithdrawalServlet() throws Exception {
		MockHttpSession session = member(newPhone());
		// With every parameter present, the servlet answers *00 followed by the detail number D1;
		// with only txOperSeqNo, it answers *96.
		assertEquals("*00受理成功,D1", tjix(session, "testmoney", "txOperSeqNo", "1", "tFlag", "0", "SMFlag", "T,6222020000000000801,赵六,10.00",
				"detailSeqNo", "D1", "txdate", "20261217", "separateno", "S1").body("GBK"));
		assertEquals("*96参数不全", tjix(session, "testmoney", "txOperSeqNo", "1").body("GBK"));
	}

	@Test
	public void theSignedOutGoToTheLogin() throws Exception {
		for (String method : new String[] { "getUserExchangeList", "payIntegral", "payMix", "saveUserExchange", "toVipcardBindBank",
				"getUserIntegralDeductionList", "testmoney" }) {
			// Each call uses a new session with no userid, and every listed method forwards to
			// to_login.
			assertEquals(method, "to_login", tjix(site.session(), method).forward());
		}
		assertNull(site.session().getAttribute("userid"));
	}
}
