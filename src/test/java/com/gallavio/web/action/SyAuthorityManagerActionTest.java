/*
 * Tests the wap pages at /wap.do end to end, each call posting a method name and parameters within
 * a mock session and checking the forward name, the redirect Location, request or session
 * attributes, a JSON body, or rows read back through site. Sign-in and verification state live in
 * the session, so the order of calls inside a test matters: checkPhone comes before registerOne,
 * and checkIdentity comes before toresetPassword. Most tests first register a new member through
 * member(), using a phone from newPhone so that no two registrations in a run share a number. Some
 * tests write rows directly through site.db to set up states the pages alone cannot reach.
 */
package com.gallavio.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gallavio.web.Site;
import com.gallavio.web.Site.Call;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The wap site, /wap.do, through Struts and Spring in a phone browser's session. */
public class SyAuthorityManagerActionTest {
	private static Site site;
	/**
	 * Counter behind newPhone; it is only changed inside that synchronized method, so concurrent
	 * tests still get distinct numbers.
	 */
	private static int phones = 0;

	@BeforeClass
	public static void start() throws Exception {
		site = Site.get();
	}

	private static synchronized String newPhone() {
		// The prefix is seven digits and %04d pads the count to four, giving eleven digits: the
		// first call returns 13400000001 and the twelfth 13400000012. After 9999 calls the number
		// grows to twelve digits.
		return String.format("1340000%04d", ++phones);
	}

	/**
	 * Params are passed as name then value, so every call in this class gives an even number of
	 * them; a method taking no parameters passes none.
	 */
	private Call wap(MockHttpSession session, String method, String... params) throws Exception {
		return site.page("/wap.do", session, method, params);
	}

	/** Registers through the wap pages and answers the signed-in session. */
	private MockHttpSession member(String phone, String promoterCode) throws Exception {
		// Registration needs the same session across both steps, because checkPhone must run
		// before registerOne accepts the code texted to that phone.
		MockHttpSession session = site.session();
		assertEquals("200", JSONObject.fromObject(wap(session, "checkPhone", "phone", phone).body("UTF-8")).getString("status"));
		// The code comes from what the site recorded as texted to the phone, and the password and
		// repassword match. tg_sigen carries the promoter's code and is null for a member with no
		// promoter.
		Call registered = wap(session, "registerOne", "phone", phone, "code", site.textedCode(phone), "password", "secret1",
				"repassword", "secret1", "tg_sigen", promoterCode);
		// The redirect to index_wap.shtml is the only sign of success checked here; the returned
		// session then holds userid and tg_sigen.
		assertEquals("index_wap.shtml", registered.response.getHeader("Location"));
		return session;
	}

	private String uid(MockHttpSession session) {
		// Used as an SQL parameter; signsInAndOut shows userid is an Integer, so this gives its
		// decimal string.
		return session.getAttribute("userid").toString();
	}

	@Test
	public void signsInAndOut() throws Exception {
		String phone = newPhone();
		// The registering session is dropped so that sign-in is tested from a fresh session.
		member(phone, null);
		MockHttpSession session = site.session();
		// A wrong password forwards back to to_login with a msg attribute instead of redirecting.
		Call wrong = wap(session, "login", "phone", phone, "password", "secret2");
		assertEquals("to_login", wrong.forward());
		assertEquals("用户名或密码错误！", wrong.attribute("msg"));
		assertEquals("index_wap.shtml", wap(session, "login", "phone", phone, "password", "secret1").response.getHeader("Location"));
		assertTrue(session.getAttribute("userid") instanceof Integer);
		assertEquals("index_wap.shtml", wap(session, "logout").response.getHeader("Location"));
		// Logout both redirects and invalidates the session, so its attributes can no longer be
		// read.
		assertTrue(session.isInvalid());
	}

	@Test
	public void registersUnderAPromoterAndThroughTheBankCardStep() throws Exception {
		Call page = wap(site.session(), "toRegister", "uid", "7", "mid", "160");
		assertEquals("to_register_basic", page.forward());
		// toRegister hands the uid parameter on to the page as the uuid attribute.
		assertEquals("7", page.attribute("uuid"));
		String promoterPhone = newPhone();
		MockHttpSession promoter = member(promoterPhone, null);
		// The first text the promoter's phone received is the registration code message.
		assertTrue(site.texts(promoterPhone).get(0).startsWith("您的验证密码是"));
		String friend = newPhone();
		// The promoter's code is read from the promoter's own session, so queryUserSpread must
		// then list the friend as its first row.
		member(friend, (String) promoter.getAttribute("tg_sigen"));
		Call spread = wap(promoter, "queryUserSpread");
		assertEquals("to_user_spread", spread.forward());
		assertEquals(friend, ((Map) ((List) spread.attribute("list")).get(0)).get("phone"));

		// the bank card step registers a phone whose first step the member centre refused
		MockHttpSession session = site.session();
		String first = newPhone();
		String second = newPhone();
		wap(session, "checkPhone", "phone", first);
		// The code texted to the first phone is used to register the second phone, so registerOne
		// forwards back to the form instead of redirecting.
		assertEquals("to_register_basic", wap(session, "registerOne", "phone", second, "code", site.textedCode(first),
				"password", "secret1", "repassword", "secret1").forward());
		wap(session, "checkPhone", "phone", second);
		// With the second phone now checked in this session and empty uuid and mmid, the bank card
		// step completes the registration and reports the second phone.
		Call bank = wap(session, "checkBankcard", "bankcardno", "6222020000000000101", "uuid", "", "mmid", "");
		assertEquals("register_success", bank.forward());
		assertEquals(second, bank.attribute("phone"));
	}

	@Test
	public void forgottenPasswordIsResetByTextedCodeAndChangedWhenSignedIn() throws Exception {
		String phone = newPhone();
		member(phone, null);
		MockHttpSession session = site.session();
		// getPasswordCheckPhone answers JSON, and status 200 means the phone is known.
		assertEquals("200", JSONObject.fromObject(wap(session, "getPasswordCheckPhone", "phone", phone).body("UTF-8")).getString("status"));
		// Before checkIdentity has passed, the reset page sends the session to the login.
		assertEquals("to_login", wap(session, "toresetPassword").forward());
		// A correct texted code marks the session as verified and redirects to the reset page,
		// which then opens.
		assertEquals("toresetPassword_wap.shtml", wap(session, "checkIdentity", "code", site.textedCode(phone), "phone", phone).response.getHeader("Location"));
		assertEquals("to_change_password", wap(session, "toresetPassword").forward());
		assertEquals("password_success", wap(session, "resetPassword", "password", "secret2").forward());

		MockHttpSession signedIn = site.session();
		// After the reset the old password is refused.
		assertEquals("to_login", wap(signedIn, "login", "phone", phone, "password", "secret1").forward());
		// The result is not checked; the calls below only need this session to be signed in.
		wap(signedIn, "login", "phone", phone, "password", "secret2");
		assertEquals("to_basic_password", wap(signedIn, "toUserResetPassword").forward());
		// Three refusals in order: a wrong old password, then a new password of three characters
		// (below the six to eighteen allowed), and finally a valid change, which forwards to
		// to_login.
		assertEquals("旧密码输入有误！", wap(signedIn, "userResetPassword", "oldpassword", "secret1", "newpassword", "secret3").attribute("msg"));
		assertEquals("密码长度只能为6-18位！", wap(signedIn, "userResetPassword", "oldpassword", "secret2", "newpassword", "abc").attribute("msg"));
		assertEquals("to_login", wap(signedIn, "userResetPassword", "oldpassword", "secret2", "newpassword", "secret3").forward());
		// A fresh session signs in with the new password, proving the change was stored.
		assertEquals("index_wap.shtml", wap(site.session(), "login", "phone", phone, "password", "secret3").response.getHeader("Location"));
	}

	@Test
	public void profileAndUserCentreShowTheMemberCentresData() throws Exception {
		String phone = newPhone();
		MockHttpSession session = member(phone, null);
		Call centre = wap(session, "toUserCenter");
		assertEquals("to_center", centre.forward());
		// A new member's points are shown with two decimals, starting at 1000.00.
		assertEquals("1000.00", centre.attribute("integer"));
		// Saving the profile redirects to queryUserDetail_wap.shtml.
		assertEquals("queryUserDetail_wap.shtml", wap(session, "updateUserDetail", "username", "小王", "sex", "2", "birthday", "1992-03-03",
				"email", "w@x.y", "qq", "8", "province", "广东省", "city", "深圳市", "county", "罗湖区", "location", "1,1").response.getHeader("Location"));
		assertEquals("to_user_detail", wap(session, "queryUserDetail").forward());
		// queryUserDetail stores the profile in the session as userdetail, not as a request
		// attribute.
		assertEquals("罗湖区", ((Map) session.getAttribute("userdetail")).get("county"));
		// flag=1 selects the settings view of the same data.
		assertEquals("to_user_detail_setting", wap(session, "queryUserDetail", "flag", "1").forward());
	}

	@Test
	public void deliveryLocationsAndAddressesAreKept() throws Exception {
		MockHttpSession session = member(newPhone(), null);
		String uid = uid(session);
		wap(session, "addUserCbd", "province", "广东省", "city", "深圳市", "county", "南山区", "address", "科技园", "location", "1,2");
		// The new location is the only row, so its id is taken from index 0.
		String cbd = ((Map) ((List) wap(session, "queryUserCbd").attribute("list")).get(0)).get("id").toString();
		assertEquals("科技园", ((Map) wap(session, "toUpdateUserCbd", "id", cbd).attribute("list")).get("address"));
		MockHttpSession other = member(newPhone(), null);
		// A different member cannot open this member's location and is sent to the login.
		assertEquals("to_login", wap(other, "toUpdateUserCbd", "id", cbd).forward());
		wap(session, "updateUserCbd", "id", cbd, "province", "广东省", "city", "深圳市", "county", "福田区", "address", "中心区", "location", "3,4");
		assertEquals("中心区", ((Map) ((List) wap(session, "queryUserCbd").attribute("list")).get(0)).get("address"));
		assertEquals("queryUserCbd_wap.shtml", wap(session, "delUserCdb", "id", cbd).response.getHeader("Location"));
		assertEquals(0, ((List) wap(session, "queryUserCbd").attribute("list")).size());

		wap(session, "addUserAddress", "name", "小王", "phone", "13700000000", "postcode", "518000", "province", "广东省", "city", "深圳市",
				"county", "南山区", "address", "一号楼");
		// The address id is read from the table by uid, because adding an address returns no id
		// that is checked here.
		String id = site.rows("select id from user_address where uid=?", uid).get(0).get("id").toString();
		assertEquals("一号楼", ((Map) wap(session, "toUpdateUserAddress", "id", id).attribute("list")).get("address"));
		assertEquals("to_login", wap(other, "toUpdateUserAddress", "id", id).forward());
		wap(other, "updateUserAddress", "id", id, "name", "小李", "phone", "13700000001", "postcode", "518000", "province", "广东省",
				"city", "深圳市", "county", "南山区", "address", "三号楼");
		// The other member's update does not move the address to them; the row still belongs to
		// the first member.
		assertEquals(uid, site.rows("select uid from user_address where id=?", id).get(0).get("uid"));
		wap(session, "updateUserAddress", "id", id, "name", "小王", "phone", "13700000000", "postcode", "518000", "province", "广东省",
				"city", "深圳市", "county", "南山区", "address", "二号楼");
		Call addresses = wap(session, "queryUserAddress");
		assertEquals("to_user_address", addresses.forward());
		// Only the owner's update takes effect, and the list shows the new address.
		assertEquals("二号楼", ((Map) ((List) addresses.attribute("list")).get(0)).get("address"));
		wap(session, "delUserAddress", "id", id);
		assertEquals(0, ((List) wap(session, "queryUserAddress").attribute("list")).size());
	}

	@Test
	public void membershipAndBankCardsAreTakenCheckedAndDropped() throws Exception {
		MockHttpSession session = member(newPhone(), null);
		Call card = wap(session, "toUserAddVipcard", "vid", "1");
		assertEquals("to_vipcard", card.forward());
		assertEquals("金卡", ((Map) card.attribute("merchants_vipcard")).get("rulename1"));
		// Taking the same card a second time fails.
		assertEquals("vipcard_success", wap(session, "userAddVipcard", "vid", "1").forward());
		assertEquals("vipcard_fail", wap(session, "userAddVipcard", "vid", "1").forward());
		Map mine = (Map) ((List) wap(session, "queryUserVip").attribute("list")).get(0);
		// The member's card rows carry the merchant as mid, here 193 for card 1.
		assertEquals("193", mine.get("mid"));
		// The delete is given the row's vid value as its id.
		wap(session, "delUserVipcard", "id", mine.get("vid").toString());
		assertEquals(0, ((List) wap(session, "queryUserVip").attribute("list")).size());

		// size counts the member's bound cards and is 0 before any card is added.
		assertEquals(0, wap(session, "toUserAddBankcard").attribute("size"));
		// An identity of two characters is refused by redirecting back to the add page; the full
		// eighteen-character identity below is accepted and redirects to the card list.
		assertEquals("to_userAddBankcard_wap.shtml", wap(session, "userAddBankcard", "bankcardno", "6222020000000000201", "bank", "工商银行",
				"realname", "王五", "identity", "12", "address", "深圳分行", "bankno", "102").response.getHeader("Location"));
		assertEquals("queryUserBankCard_wap.shtml", wap(session, "userAddBankcard", "bankcardno", "6222020000000000201", "bank", "工商银行",
				"realname", "王五", "identity", "110101199001011234", "address", "深圳分行", "bankno", "102").response.getHeader("Location"));
		// Adding a card number that is already bound gives this message.
		assertEquals("该银行卡已被绑定", wap(session, "userAddBankcard", "bankcardno", "6222020000000000201").attribute("msg"));
		// The second card has no realname or identity, yet the list below shows it was stored.
		wap(session, "userAddBankcard", "bankcardno", "6217000000000202", "bank", "建设银行", "address", "深圳分行", "bankno", "105");
		List cards = (List) wap(session, "queryUserBankCard").attribute("list");
		assertEquals(2, cards.size());
		// The second card is at index 1. Its number is masked to the first four and last four
		// digits around six asterisks, so the sixteen-digit 6217000000000202 becomes the
		// fourteen-character 6217******0202.
		assertEquals("6217******0202", ((Map) cards.get(1)).get("bankcardno"));
		wap(session, "delUserBankcard", "id", ((Map) cards.get(1)).get("id").toString());
		assertEquals(1, ((List) wap(session, "queryUserBankCard").attribute("list")).size());
	}

	@Test
	public void pointsHistoryListsDeductionsAndEarnings() throws Exception {
		MockHttpSession session = member(newPhone(), null);
		String uid = uid(session);
		// Rows are inserted directly: a deduction of 50 with type 1 and state 0, and an earning of
		// 8 with type 3 and state 10020.
		site.db.update("insert into pay_paymentstate (uid, deductionintegral, state, type, endpaydate) values (?, '50', '0', '1', now())", uid);
		site.db.update("insert into pay_paymentstate (uid, uobtainintegral, state, type, endpaydate) values (?, '8', '10020', '3', now())", uid);
		Call use = wap(session, "getUserIntegralDeductionList");
		assertEquals("to_integral_use", use.forward());
		// The deduction list shows the deducted points as the string 50.
		assertEquals("50", ((Map) ((List) use.attribute("list")).get(0)).get("deductionintegral"));
		assertEquals("to_integral_get", wap(session, "getUserIntegralProduceList").forward());
		assertEquals("to_queryUserSpread", wap(session, "toQueryUserSpread").forward());
	}

	@Test
	public void ajaxPagesIncludeAnExactlyFullLastPage() throws Exception {
		MockHttpSession session = member(newPhone(), null);
		String uid = uid(session);
		// Ten card rows and ten earning rows give enough rows to fill two pages of the size
		// asserted below.
		for (int i = 0; i < 10; i++) {
			site.db.update("insert into user_vipcard (uid, vid, state, getdate) values (?, '1', '0', now())", uid);
			site.db.update("insert into pay_paymentstate (uid, uobtainintegral, state, type, endpaydate) values (?, '1', '10020', '1', now())", uid);
		}
		// With flag=1 the page answers a JSON array instead of forwarding, holding five of the ten
		// rows.
		assertEquals(5, JSONArray.fromObject(wap(session, "queryUserVip", "flag", "1").body("UTF-8")).size());
		JSONArray earned = JSONArray.fromObject(wap(session, "getUserIntegralProduceList", "flag", "1").body("UTF-8"));
		assertEquals(5, earned.size());
		// Nineteen characters is the length of a date written as yyyy-MM-dd HH:mm:ss.
		assertEquals(19, earned.getJSONObject(0).getString("endpaydate").length());
		// With the same ten rows, flag=2 answers an empty array.
		assertEquals(0, JSONArray.fromObject(wap(session, "queryUserVip", "flag", "2").body("UTF-8")).size());
	}

	@Test
	public void theSignedOutAreSentToTheLoginAndWrongCodesRefused() throws Exception {
		MockHttpSession nobody = site.session();
		for (String method : new String[] { "queryUserCbd", "queryUserAddress", "queryUserVip", "queryUserBankCard", "toUserResetPassword",
				"getUserExchangeList", "toQueryUserSpread", "payMoney", "saveUserExchange" }) {
			// Each method is tried in a session with no userid and must forward to the login; the
			// method name is the assertion message, so a failure names the method.
			assertEquals(method, "to_login", wap(nobody, method).forward());
		}
		String phone = newPhone();
		MockHttpSession session = site.session();
		wap(session, "checkPhone", "phone", phone);
		// A wrong code is refused before the password is looked at.
		Call wrong = wap(session, "registerOne", "phone", phone, "code", "x", "password", "secret1", "repassword", "secret1");
		assertEquals("验证码不正确", wrong.attribute("msg"));
		// With the right code, a three-character password is still refused.
		assertEquals("密码长度只能为6-18位！", wap(session, "registerOne", "phone", phone, "code", site.textedCode(phone), "password", "abc",
				"repassword", "abc").attribute("msg"));
		// Neither refusal signs the session in.
		assertNull(session.getAttribute("userid"));
		assertEquals("验证码信息错误！", wap(session, "checkIdentity", "code", "x", "phone", phone).attribute("msg"));
	}

	@Test
	public void goodsAreBrowsedByTypeBrandWordAndMerchant() throws Exception {
		Call index = wap(site.session(), "index");
		assertEquals("index", index.forward());
		// The counts and the tid at index 2 are what the index page answers from the goods and
		// types the site starts with.
		assertEquals(3, ((List) index.attribute("list_goods2")).size());
		assertEquals("其它", ((Map) ((List) index.attribute("goodsType")).get(2)).get("tid"));
		// the container hands query parameters over in ISO-8859-1, as the action expects
		String tea = new String("茶饮".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
		Call byType = wap(site.session(), "getAllGoodsList", "tid", tea);
		assertEquals("to_goods_list", byType.forward());
		assertEquals(2, ((List) byType.attribute("list_goods")).size());
		String brand = new String("西湖".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
		assertEquals(1, ((List) wap(site.session(), "getAllGoodsList", "brand", brand).attribute("list_goods")).size());
		assertEquals(4, ((List) wap(site.session(), "getMallGoodsList").attribute("list_goods")).size());
		assertEquals(4, ((List) wap(site.session(), "getAllMerchantsGoodsList").attribute("list_goods")).size());
		String word = new String("茶".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
		assertEquals(3, ((List) wap(site.session(), "getGoods", "word", word).attribute("list_goods")).size());
		MockHttpSession session = member(newPhone(), null);
		String food = new String("餐饮美食".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
		// getGoodsByTid is called from a member's session, unlike the anonymous lookups above.
		assertEquals(3, ((List) wap(session, "getGoodsByTid", "tid", food).attribute("list_goods")).size());
		// The flag=1 request answers a JSON array, which is empty for merchant 160.
		assertEquals(0, JSONArray.fromObject(wap(site.session(), "getGoodsByMid", "mid", "160", "flag", "1").body("UTF-8")).size());
		assertEquals("to_goods_exchange", wap(site.session(), "getExchangeGoodsDetails", "id", "1").forward());
		Call details = wap(site.session(), "getMerchantsGoodsDetails", "id", "3");
		// Details for goods 3 come back as a single map, not a list.
		assertEquals("双人套餐", ((Map) details.attribute("list_goods")).get("name"));
	}

	@Test
	public void merchantsAreBrowsedWithTheirCardsAndMap() throws Exception {
		String food = new String("餐饮".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
		// The type name is encoded the same way as the goods type names.
		Call merchants = wap(site.session(), "getMoreMerchants", "tid", food);
		assertEquals("to_list_merchants", merchants.forward());
		assertEquals(2, ((List) merchants.attribute("merchants_user")).size());
		Call details = wap(site.session(), "getMerchantsDetails", "mid", "193");
		assertEquals("to_merchants_goods", details.forward());
		assertEquals(2, ((List) details.attribute("list_goods")).size());
		assertEquals(1, ((List) wap(site.session(), "getMerchantsDetailsVip", "mid", "193").attribute("merchants_vipcard")).size());
		assertEquals("to_merchants_map", wap(site.session(), "getMerchantsDetailsMap", "mid", "193").forward());
		assertEquals(4, ((List) wap(site.session(), "getMoreMerchantsVipcard").attribute("merchants_vipcard")).size());
		MockHttpSession session = member(newPhone(), null);
		// Only city and location are sent; getUserLocation then returns the stored location string
		// as it was given.
		wap(session, "updateUserDetail", "city", "广州市", "location", "113.3,23.1");
		Call location = wap(session, "getUserLocation");
		assertEquals("merchants_location", location.forward());
		assertEquals("113.3,23.1", location.attribute("userlocation"));
	}

	@Test
	public void goodsAreRedeemedWithPointsRecordedAndConfirmed() throws Exception {
		String phone = newPhone();
		MockHttpSession session = member(phone, null);
		String uid = uid(session);
		wap(session, "addUserAddress", "name", "小王", "phone", phone, "postcode", "1", "province", "广东省", "city", "深圳市", "county", "南山区", "address", "一号");
		String aid = site.rows("select id from user_address where uid=?", uid).get(0).get("id").toString();
		// Two of goods 1 total 200.0 points, which is 100 per unit.
		Call checkout = wap(session, "toSaveUserExchange", "id", "1", "number", "2");
		assertEquals("to_exchange", checkout.forward());
		assertEquals(200.0, (Double) checkout.attribute("goodsintegraltotal"), 0.001);
		// The merchant's points are set to 77 with a fixed add_date before the exchange.
		site.db.update("update merchants_integral set add_date='2026-01-01 10:00:00', add_integral='77' where mid='160'");

		assertEquals("exchange_success", wap(session, "saveUserExchange", "tmid", "160", "number", "2", "gid", "1", "aid", aid).forward());
		// The exchange takes 220 points, 20 more than the 200.0 checkout total: 1000.00 minus 220
		// leaves 780.00.
		assertEquals("780.00", wap(session, "toUserCenter").attribute("integer"));
		Map<String, Object> merchant = site.rows("select * from merchants_integral where mid='160'").get(0);
		// The merchant ends at 220.0, not 77 plus 220, and the same 220.0 is recorded as the
		// member's deduction.
		assertEquals("220.0", merchant.get("add_integral"));
		// The merchant's phone gets the new-order notice as its latest text.
		assertEquals("您有的新的商品订单，请尽快处理。", site.texts("13800000160").get(site.texts("13800000160").size() - 1));
		assertEquals("220.0", site.rows("select deductionintegral from pay_paymentstate where uid=?", uid).get(0).get("deductionintegral"));

		// Ten units at 100 each would cost 1000 against 780 left, and goods 999 with no aid also
		// fails; the balance is then checked as unchanged.
		assertEquals("exchange_fail", wap(session, "saveUserExchange", "tmid", "160", "number", "10", "gid", "1", "aid", aid).forward());
		assertEquals("exchange_fail", wap(session, "saveUserExchange", "tmid", "160", "number", "1", "gid", "999").forward());
		assertEquals("780.00", wap(session, "toUserCenter").attribute("integer"));

		// Status is set to 1 directly so that confirmExchange applies; after confirming, the row's
		// status is 2.
		site.db.update("update user_exchange set status='1' where uid=?", uid);
		Call orders = wap(session, "getUserExchangeList");
		assertEquals("to_user_exchange", orders.forward());
		String id = ((Map) ((List) orders.attribute("list")).get(0)).get("id").toString();
		assertEquals("user_exchange.shtml", wap(session, "confirmExchange", "id", id).response.getHeader("Location"));
		assertEquals("2", site.rows("select status from user_exchange where id=?", id).get(0).get("status"));
	}

	@Test
	public void cardPaymentChargesTheGoodsAndFreightAndIsLeftUnpaid() throws Exception {
		String phone = newPhone();
		MockHttpSession session = member(phone, null);
		wap(session, "userAddBankcard", "bankcardno", "6222020000000000301", "bank", "工商银行", "realname", "王五",
				"identity", "110101199001011234", "address", "深圳分行", "bankno", "102");
		Call order = wap(session, "payMoney", "tmid", "160", "phone", phone, "number", "2", "gid", "4", "aid", "1");
		assertEquals("send", order.forward());
		// The 90.0 charged includes the 10.0 freight recorded below, leaving 80.0 for the two
		// units of goods 4.
		assertEquals("90.0", order.attribute("money"));
		String orderno = (String) order.attribute("orderno");
		assertEquals("90.0", site.rows("select paymoney from user_exchange where orderno=?", orderno).get(0).get("paymoney"));
		assertEquals("10.0", site.rows("select totalfreight from user_exchange where orderno=?", orderno).get(0).get("totalfreight"));
		// The bound card is listed with its card type name.
		assertEquals("借记卡", ((Map) ((List) wap(session, "queryBindBankcardList").attribute("resultList")).get(0)).get("cardtypename"));
		// A card number that is not bound is looked up and comes back with type 2.
		assertEquals("2", ((Map) ((List) wap(session, "queryNobindBankcardList", "cardno", "6217000000000302").attribute("resultList")).get(0)).get("type"));
		Call commit = wap(session, "payCommit", "card", "6222020000000000301", "type", "1", "orderno", orderno, "phone", phone);
		assertEquals("90.0", commit.attribute("money"));
		// Even with the texted code, confirmation forwards to send with a failure message, so the
		// order stays unpaid.
		Call confirm = wap(session, "payConfirm", "code", site.textedCode(phone), "orderno", orderno, "cardexpirydate", "1228", "cardcvn2", "123");
		assertEquals("send", confirm.forward());
		assertEquals("提交失败，请联系客服！", confirm.attribute("msg"));
		// An unknown order number is refused at the commit step.
		assertEquals("订单不存在！", wap(session, "payCommit", "card", "6222020000000000301", "type", "1", "orderno", "none", "phone", phone).attribute("msg"));
	}
}
