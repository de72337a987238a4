package com.gallavio.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gallavio.util.Md5Util;
import com.gallavio.util.PageSupport;
import com.gallavio.util.SessionUtil;
import com.gallavio.web.Site;
import com.gallavio.web.util.LoginCodeImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** The web user centre, /dic.do and its pages, through Struts and Spring in a browser session. */
public class DiCManagerActionTest {
	/**
	 * The JVM-wide Site, shared with the app API tests.
	 */
	private static Site site;
	/**
	 * Counter for newPhone; static and never reset, so numbers stay unique in this class.
	 */
	private static int phones = 0;

	@BeforeClass
	public static void start() throws Exception {
		site = Site.get();
	}

	/**
	 * The prefix 1350000 differs from the app test's 1370000, so the two classes never register
	 * the same phone; the first call gives 13500000001.
	 */
	private static synchronized String newPhone() {
		return String.format("1350000%04d", ++phones);
	}

	/**
	 * Reads the action's body as UTF-8 JSON.
	 */
	private JSONObject json(MockHttpSession session, String method, String... params) throws Exception {
		return JSONObject.fromObject(page(session, method, params).getContentAsString(StandardCharsets.UTF_8));
	}

	/**
	 * Prepends the method pair, so that page(s, "login", "phone", p) posts method=login&phone=p to
	 * /dic.do.
	 */
	private MockHttpServletResponse page(MockHttpSession session, String method, String... params) throws Exception {
		String[] all = new String[params.length + 2];
		all[0] = "method";
		all[1] = method;
		System.arraycopy(params, 0, all, 2, params.length);
		return site.post("/dic.do", session, all);
	}

	/**
	 * The order is required: checkPhone, then registeredone, which texts the code, then registered
	 * with that code. Returns the session, which then holds the new user's userid and tg_sigen.
	 */
	private MockHttpSession register(String phone, String password, String promoterCode) throws Exception {
		MockHttpSession session = site.session();
		assertEquals("200", json(session, "checkPhone", "phone", phone).getString("status"));
		assertEquals("200", json(session, "registeredone", "phone", phone).getString("status"));
		JSONObject registered = json(session, "registered", "phone", phone, "code", site.textedCode(phone), "password", password, "tg_sigen", promoterCode);
		assertEquals("to_register_over.shtml", registered.getString("url"));
		return session;
	}

	/** Logs in with the code of the login picture, as the login page shows it. */
	private JSONObject login(MockHttpSession session, String phone, String password) throws Exception {
		// The picture servlet is called directly rather than through the ActionServlet; serving it
		// stores SessionUtil.LOGIN_CODE in the session, which the login call below reads and sends
		// lower-cased.
		MockHttpServletRequest picture = site.request("/login_code.png", session);
		picture.setMethod("GET");
		MockHttpServletResponse image = new MockHttpServletResponse();
		new LoginCodeImage().service(picture, image);
		assertNotNull(ImageIO.read(new java.io.ByteArrayInputStream(image.getContentAsByteArray())));
		return json(session, "login", "phone", phone, "password", password, "checkcode",
				((String) session.getAttribute(SessionUtil.LOGIN_CODE)).toLowerCase());
	}

	/**
	 * Registers in one session and logs in with a fresh one, so the returned session holds only
	 * the login's state.
	 */
	private MockHttpSession signedIn(String password) throws Exception {
		String phone = newPhone();
		register(phone, password, null);
		MockHttpSession session = site.session();
		assertEquals("200", login(session, phone, password).getString("status"));
		return session;
	}

	private static String forward(MockHttpServletResponse response) {
		return response.getForwardedUrl();
	}

	@Test
	public void registersLogsInAndOut() throws Exception {
		String promoter = newPhone();
		MockHttpSession first = register(promoter, "secret1", null);
		String promoterCode = (String) first.getAttribute("tg_sigen");
		// The session's promoter code is the MD5 of "u" plus the userid, first eight characters,
		// lower case, the same rule the app API test checks.
		assertEquals(Md5Util.MD5("u" + first.getAttribute("userid")).substring(0, 8).toLowerCase(), promoterCode);

		MockHttpSession visitor = site.session();
		assertEquals("/WEB-INF/jsp/to_register.jsp", forward(page(visitor, "toRegister", "tg_sigen", promoterCode)));
		String friend = newPhone();
		register(friend, "secret2", promoterCode);
		// A phone already registered is refused by checkPhone with 403.
		assertEquals("403", json(site.session(), "checkPhone", "phone", friend).getString("status"));

		MockHttpSession session = site.session();
		// A wrong password fails with 403 and the same session can then log in with the right one.
		assertEquals("403", login(session, friend, "secret9").getString("status"));
		JSONObject login = login(session, friend, "secret2");
		assertEquals("index.html", login.getString("url"));
		assertNotNull(session.getAttribute("userid"));
		// Logout answers a 301 to index.html and invalidates the session.
		MockHttpServletResponse logout = page(session, "logout");
		assertEquals(301, logout.getStatus());
		assertEquals("index.html", logout.getHeader("Location"));
		assertTrue(session.isInvalid());
	}

	@Test
	public void forgottenPasswordIsResetByTextedCodeAndChangedWhenSignedIn() throws Exception {
		String phone = newPhone();
		register(phone, "secret1", null);
		MockHttpSession session = site.session();
		assertEquals("200", json(session, "getPasswordCheckPhone", "phone", phone).getString("status"));
		// Before the identity check the reset page sends the visitor to the login page instead.
		assertEquals("/WEB-INF/jsp/to_login.jsp", forward(page(session, "toresetPassword")));
		json(session, "registeredone", "phone", phone);
		// registeredone texts the code that checkIdentity then accepts; only after that do the
		// .shtml path and toresetPassword lead to the change-password page.
		assertEquals("to_change_password.shtml", json(session, "checkIdentity", "code", site.textedCode(phone)).getString("url"));
		assertEquals("/dic.do?method=toresetPassword", forward(site.post("/to_change_password.shtml", session)));
		assertEquals("/WEB-INF/jsp/to_change_password.jsp", forward(page(session, "toresetPassword")));
		assertEquals("to_reset_success.shtml", json(session, "resetPassword", "password", "secret2").getString("url"));

		// A second session checks the first phone's code and then switches to another phone, after
		// which that code is refused and resetPassword sends to the login page; the other phone's
		// password must still be secret1.
		MockHttpSession other = site.session();
		String otherPhone = newPhone();
		register(otherPhone, "secret1", null);
		json(other, "getPasswordCheckPhone", "phone", phone);
		json(other, "registeredone", "phone", phone);
		String mine = site.textedCode(phone);
		json(other, "checkIdentity", "code", mine);
		json(other, "getPasswordCheckPhone", "phone", otherPhone);
		assertEquals("403", json(other, "checkIdentity", "code", mine).getString("status"));
		assertEquals("to_login.shtml", json(other, "resetPassword", "password", "taken1").getString("url"));
		assertEquals("200", login(site.session(), otherPhone, "secret1").getString("status"));

		MockHttpSession signedIn = site.session();
		// The reset took effect: the old password fails and secret2 works.
		assertEquals("403", login(signedIn, phone, "secret1").getString("status"));
		assertEquals("200", login(signedIn, phone, "secret2").getString("status"));
		assertEquals("/WEB-INF/jsp/user_password.jsp", forward(page(signedIn, "toResetPassword")));
		// userResetPassword needs the current password; with the old one it answers 403 and
		// changes nothing.
		assertEquals("403", json(signedIn, "userResetPassword", "oldpassword", "secret1", "newpassword", "secret3").getString("status"));
		assertEquals("index.shtml", json(signedIn, "userResetPassword", "oldpassword", "secret2", "newpassword", "secret3").getString("url"));
		assertEquals("200", login(site.session(), phone, "secret3").getString("status"));
	}

	@Test
	public void profileIsShownEditedGivenAnAvatarAndListsReferrals() throws Exception {
		MockHttpSession session = signedIn("secret1");
		// The sex is sent empty and reads back as "1" below.
		MockHttpServletResponse updated = page(session, "updateUserDetail", "username", "小明", "sex", "", "birthday", "1990-01-01",
				"email", "a@b.c", "qq", "1", "province", "广东省", "city", "深圳市", "county", "南山区", "location", "1,2");
		// The update redirects to user_detail.shtml, which forwards to queryUserDetail, and that
		// page puts userdetail into the session.
		assertEquals("user_detail.shtml", updated.getHeader("Location"));
		assertEquals("/dic.do?method=queryUserDetail", forward(site.post("/user_detail.shtml", session)));
		assertEquals("/WEB-INF/jsp/to_user_detail.jsp", forward(page(session, "queryUserDetail")));
		Map detail = (Map) session.getAttribute("userdetail");
		assertEquals("小明", detail.get("username"));
		assertEquals("1", detail.get("sex"));
		assertEquals("to_register_over.shtml", json(session, "saveUserDetail", "username", "小红", "sex", "2", "county", "福田区").getString("url"));
		page(session, "queryUserDetail");
		assertEquals("小红", ((Map) session.getAttribute("userdetail")).get("username"));
		// The token is swapped for "unknown" to get 403 and then put back, so the rest of the test
		// stays signed in.
		Object sigen = session.getAttribute("sigen");
		session.setAttribute("sigen", "unknown");
		assertEquals("403", json(session, "saveUserDetail", "username", "小蓝", "sex", "2").getString("status"));
		session.setAttribute("sigen", sigen);

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 60 by 40 PNG wrapped by hand in one multipart part named fileImgs; the crop
		// parameters ask for a 15 by 10 result, which the saved file must have.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
		String boundary = "----avatar";
		String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"fileImgs\"; filename=\"me.png\"\r\nContent-Type: image/png\r\n\r\n";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(head.getBytes(StandardCharsets.UTF_8));
		body.write(png.toByteArray());
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		MockHttpServletRequest upload = site.request("/dic.do", session, "method", "Upload", "x1", "10", "y1", "5", "x2", "30", "y2", "20", "w2", "15", "h2", "10");
		upload.setContentType("multipart/form-data; boundary=" + boundary);
		upload.setContent(body.toByteArray());
		JSONObject uploaded = JSONObject.fromObject(site.send(upload).getContentAsString(StandardCharsets.UTF_8));
		// The answer's message is an address whose last path segment names the file saved under
		// the user's portrait folder.
		String address = uploaded.getString("message");
		String file = address.substring(address.lastIndexOf('/') + 1);
		BufferedImage avatar = ImageIO.read(new File("/data/resources/image/mall/portrait/" + session.getAttribute("userid") + "/" + file));
		assertEquals(15, avatar.getWidth());
		assertEquals(10, avatar.getHeight());
		File folder = new File("/data/resources/image/mall/portrait/" + session.getAttribute("userid"));
		// The folder's file count before an upload named me.jsp with text content; it must be
		// refused with 403 and the count must not change.
		int files = folder.list().length;
		MockHttpServletRequest page = site.request("/dic.do", session, "method", "Upload", "x1", "10", "y1", "5", "x2", "30", "y2", "20", "w2", "15", "h2", "10");
		page.setContentType("multipart/form-data; boundary=" + boundary);
		page.setContent(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"fileImgs\"; filename=\"me.jsp\"\r\n\r\n<% out.print(1); %>\r\n--"
				+ boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		assertEquals("403", JSONObject.fromObject(site.send(page).getContentAsString(StandardCharsets.UTF_8)).getString("status"));
		assertEquals(files, folder.list().length);

		String promoterCode = (String) session.getAttribute("tg_sigen");
		String friend = newPhone();
		String friendUid = register(friend, "secret2", promoterCode).getAttribute("userid").toString();
		String uid = session.getAttribute("userid").toString();
		// Two earnings rows of 12.5 and 7.5 from the friend to the user, so totalintegral must
		// read 20.0.
		site.db.update("insert into fc_hivefenrun (uid, lemid, integral) values (?, ?, 12.5), (?, ?, 7.5)", friendUid, uid, friendUid, uid);
		MockHttpServletRequest spread = site.request("/dic.do", session, "method", "queryUserSpread");
		assertEquals("/WEB-INF/jsp/to_user_spread.jsp", forward(site.send(spread)));
		assertEquals(20.0, (Double) spread.getAttribute("totalintegral"), 0.001);
		assertEquals(friend, ((Map) ((PageSupport) spread.getAttribute("pageSupport")).getItems().get(0)).get("phone"));

		// Help is served without a session and echoes the topic back as a request attribute.
		MockHttpServletRequest help = site.request("/dic.do", null, "method", "help", "help", "积分");
		assertEquals("/WEB-INF/jsp/help.jsp", forward(site.send(help)));
		assertEquals("积分", help.getAttribute("help"));
	}

	@Test
	public void deliveryPointsAndAddressesAreKeptWithOneDefault() throws Exception {
		MockHttpSession session = signedIn("secret1");
		String uid = session.getAttribute("userid").toString();
		// addUserCbd answers the list page's address, and the later update changes county, address
		// and location of the same row.
		assertEquals("/user_cbd.shtml", json(session, "addUserCbd", "province", "广东省", "city", "深圳市", "county", "南山区", "address", "科技园", "location", "1,2").getString("url"));
		String cbd = site.rows("select id from user_cbd where uid=?", uid).get(0).get("id").toString();
		json(session, "updateUserCbd", "id", cbd, "province", "广东省", "city", "深圳市", "county", "福田区", "address", "中心区", "location", "3,4");
		assertEquals("/dic.do?method=queryUserCbd", forward(site.post("/user_cbd.shtml", session)));
		MockHttpServletRequest list = site.request("/dic.do", session, "method", "queryUserCbd");
		assertEquals("/WEB-INF/jsp/to_user_cbd.jsp", forward(site.send(list)));
		assertEquals("中心区", ((Map) ((List) list.getAttribute("list")).get(0)).get("address"));
		assertEquals("user_cbd.shtml", page(session, "delUserCdb", "id", cbd).getHeader("Location"));
		// Deleting a point leaves its row in place with state 1.
		assertEquals("1", site.rows("select state from user_cbd where id=?", cbd).get(0).get("state"));

		// The shared fields leave out address; join adds the address and defaultstate of each
		// call.
		String[] address = { "name", "小明", "phone", "13700000000", "postcode", "518000", "province", "广东省", "city", "深圳市", "county", "南山区" };
		json(session, "addUserAddress", join(address, "address", "一号", "defaultstate", "1"));
		json(session, "addUserAddress", join(address, "address", "二号", "defaultstate", "1"));
		List<Map<String, Object>> rows = site.rows("select id, defaultstate from user_address where uid=? order by id", uid);
		// Both addresses asked to be default; only the later one keeps defaultstate 1.
		assertEquals("0", rows.get(0).get("defaultstate"));
		assertEquals("1", rows.get(1).get("defaultstate"));
		String first = rows.get(0).get("id").toString();
		json(session, "updateUserAddress", join(address, "id", first, "address", "一号楼", "defaultstate", "0"));
		// Another signed-in user aiming at the same id must leave the row owned by the first user.
		json(signedIn("secret2"), "updateUserAddress", join(address, "id", first, "address", "别人的楼", "defaultstate", "0"));
		assertEquals(uid, site.rows("select uid from user_address where id=?", first).get(0).get("uid"));
		// setUserAddress makes the first address the default and clears the second, so exactly one
		// stays default.
		assertEquals("user_address.shtml", page(session, "setUserAddress", "id", first).getHeader("Location"));
		assertEquals("1", site.rows("select defaultstate from user_address where id=?", first).get(0).get("defaultstate"));
		assertEquals("0", site.rows("select defaultstate from user_address where id=?", rows.get(1).get("id")).get(0).get("defaultstate"));
		page(session, "delUserAddress", "id", rows.get(1).get("id").toString());
		assertEquals("/dic.do?method=queryUserAddress", forward(site.post("/user_address.shtml", session)));
		MockHttpServletRequest shown = site.request("/dic.do", session, "method", "queryUserAddress");
		site.send(shown);
		List shownRows = (List) shown.getAttribute("list");
		assertEquals(1, shownRows.size());
		assertEquals("一号楼", ((Map) shownRows.get(0)).get("address"));
	}

	@Test
	public void cardsAreListedSearchedAndChecked() throws Exception {
		MockHttpSession session = signedIn("secret1");
		String uid = session.getAttribute("userid").toString();
		// Two membership cards and one bank card go straight into the tables for the new user.
		site.db.update("insert into user_vipcard (uid, vid, discount, upgrade, consumetotal, type, state, getdate) values"
				+ " (?, '1', '0.9', '0.8', '0', '金卡', '0', now()), (?, '2', '0.95', '0.9', '0', '银卡', '0', now())", uid, uid);
		site.db.update("insert into user_bankcard (uid, bankcardno, bankname, bankno, realname, identity, state) values"
				+ " (?, '6222021234567890123', '工商银行', '102', '李四', '110101199001011234', '0')", uid);
		MockHttpServletRequest all = site.request("/dic.do", session, "method", "queryUserVip");
		assertEquals("/WEB-INF/jsp/to_user_vipcard.jsp", forward(site.send(all)));
		assertEquals(2, ((PageSupport) all.getAttribute("pageSupport")).getTotalRecordCount());
		MockHttpServletRequest found = site.request("/dic.do", session, "method", "queryUserVipByCondition", "storename", "茶");
		site.send(found);
		// Searching the store name for 茶 finds one card, the one at 茶馆.
		List tea = ((PageSupport) found.getAttribute("pageSupport")).getItems();
		assertEquals(1, tea.size());
		assertEquals("茶馆", ((Map) tea.get(0)).get("storename"));
		// A store name ending in a quote still forwards to the card page and finds no cards.
		MockHttpServletRequest quoted = site.request("/dic.do", session, "method", "queryUserVipByCondition", "storename", "茶'");
		assertEquals("/WEB-INF/jsp/to_user_vipcard.jsp", forward(site.send(quoted)));
		assertEquals(0, ((PageSupport) quoted.getAttribute("pageSupport")).getTotalRecordCount());
		MockHttpServletRequest cards = site.request("/dic.do", session, "method", "queryUserBankCard");
		assertEquals("/WEB-INF/jsp/to_user_bankcard.jsp", forward(site.send(cards)));
		// The list masks the stored number to its first four and last four digits:
		// 6222021234567890123 shows as 6222******0123.
		assertEquals("6222******0123", ((Map) ((List) cards.getAttribute("list")).get(0)).get("bankcardno"));
		assertTrue(page(session, "queryBankNo", "card", "622202").getContentAsString(StandardCharsets.UTF_8).contains("工商银行"));
		// A card prefix ending in a quote still answers 200.
		assertEquals(200, page(session, "queryBankNo", "card", "6222'").getStatus());
		// The card already bound is refused with 403 and an unbound number accepted with 200.
		assertEquals("403", json(session, "checkBankcard", "bankcardno", "6222021234567890123").getString("status"));
		assertEquals("200", json(session, "checkBankcard", "bankcardno", "6217000000000009").getString("status"));
	}

	@Test
	public void pagesOfTheSignedInSendOthersToTheLogin() throws Exception {
		MockHttpSession nobody = site.session();
		// A session that never signed in is sent to the login page by each of these methods; an id
		// is passed for the methods that read one.
		for (String method : new String[] { "queryUserDetail", "queryUserCbd", "queryUserAddress", "queryUserVip", "queryUserBankCard",
				"queryUserSpread", "toResetPassword", "addUserCbd", "delUserAddress" }) {
			assertEquals(method, "/WEB-INF/jsp/to_login.jsp", forward(page(nobody, method, "id", "1")));
		}
		assertEquals("/WEB-INF/jsp/to_login.jsp", forward(site.post("/to_login.shtml", nobody)));
	}

	@Test
	public void wrongCodesAndPasswordLengthsAreRefused() throws Exception {
		String phone = newPhone();
		MockHttpSession session = site.session();
		json(session, "checkPhone", "phone", phone);
		// registeredone for a phone other than the one checkPhone was given is refused.
		assertEquals("403", json(session, "registeredone", "phone", newPhone()).getString("status"));
		json(session, "registeredone", "phone", phone);
		String code = site.textedCode(phone);
		// A wrong code and then a three-character password are each refused, and no userid is set
		// until the right code and a valid password are sent.
		assertEquals("403", json(session, "registered", "phone", phone, "code", "000000".equals(code) ? "111111" : "000000", "password", "secret1").getString("status"));
		assertEquals("403", json(session, "registered", "phone", phone, "code", code, "password", "abc").getString("status"));
		assertNull(session.getAttribute("userid"));
		assertEquals("200", json(session, "registered", "phone", phone, "code", code, "password", "secret1").getString("status"));

		String guessed = newPhone();
		MockHttpSession guesses = site.session();
		json(guesses, "checkPhone", "phone", guessed);
		json(guesses, "registeredone", "phone", guessed);
		String sent = site.textedCode(guessed);
		for (int i = 0; i < 5; i++) {
			// Five codes that surely differ from the sent one: for 999998 they are 999999, 000000,
			// 000001, 000002 and 000003. After them the right code is refused too.
			json(guesses, "registered", "phone", guessed, "code", String.format("%06d", (Integer.parseInt(sent) + 1 + i) % 1000000), "password", "secret1");
		}
		assertEquals("403", json(guesses, "registered", "phone", guessed, "code", sent, "password", "secret1").getString("status"));
		// registeredone texts a new code, but the session's codetime is then set six minutes back,
		// and that fresh code is refused.
		assertEquals("200", json(guesses, "registeredone", "phone", guessed).getString("status"));
		guesses.setAttribute("codetime", System.currentTimeMillis() - 6 * 60 * 1000);
		assertEquals("403", json(guesses, "registered", "phone", guessed, "code", site.textedCode(guessed), "password", "secret1").getString("status"));

		MockHttpSession login = site.session();
		// A three-character password fails, as does a checkcode of 0000 when no picture was
		// served, and no userid is set.
		assertEquals("403", login(login, phone, "abc").getString("status"));
		assertEquals("403", json(login, "login", "phone", phone, "password", "secret1", "checkcode", "0000").getString("status"));
		assertNull(login.getAttribute("userid"));
	}

	/**
	 * Returns a's pairs followed by the extra pairs in b, leaving the shared address array
	 * unchanged for the next call.
	 */
	private static String[] join(String[] a, String... b) {
		String[] all = new String[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
