/*
 * Exercises the promoter programme at /pioneer.do: members are registered and signed in through
 * the app, promoters and their upline chains are written straight into the user_pioneer tables,
 * and orders are placed with savePioneerOrder and settled with payPioneerSuccess. The shared Site
 * and the level rates inserted once before all tests serve every test. Ids, codes and phones are
 * therefore kept distinct per test, so that rows from one test never match another test's queries.
 * Results are checked by reading the business, total, position and record rows after each call.
 */
package com.gallavio.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gallavio.util.DESCode;
import com.gallavio.util.Md5Util;
import com.gallavio.web.Site;

import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/** The promoter programme, /pioneer.do, through Struts and Spring. */
public class SyMYMenuManagerActionTest {
	private static Site site;
	/**
	 * Counter shared by all tests so that each member() call registers a new phone, 13600000001,
	 * 13600000002 and so on; the format leaves room for four digits.
	 */
	private static int users = 0;

	@BeforeClass
	public static void start() throws Exception {
		site = Site.get();
		// Apply types 1 and 2 get the same commission rates; level1 to level4 are chosen by how
		// many sales a promoter already has, as the last two tests trace.
		site.db.update("insert into user_pioneer_type (apply_type, level1, level2, level3, level4) values"
				+ " ('1', '0.1', '0.12', '0.15', '0.2'), ('2', '0.1', '0.12', '0.15', '0.2')");
	}

	/** A new member signed in through the phone app: uid and token. */
	private String[] member() throws Exception {
		String phone = String.format("1360000%04d", ++users);
		site.appRegister(phone, "secret1", null);
		String token = site.app("login", "phone", phone, "password", "secret1").getString("sigen");
		// The uid is the part before the first underscore of the token as DESCode.responseXml
		// reads it; the raw token is kept as the sigen for later calls.
		return new String[] { DESCode.responseXml(token).split("_")[0], token };
	}

	/** An opened promoter under the upline, with its code, position discount, totals and sold count. */
	private void promoter(String uid, String upline, String code, String discount, String count) {
		// These four rows make an opened promoter: its code, a position with the given share,
		// totals starting at the given sold count, and a paid business row whose pid links it to
		// its upline; an empty upline ends the chain.
		site.db.update("insert into user_pioneer_sigen (uid, sigen, state) values (?, ?, '0')", uid, code);
		site.db.update("insert into user_pioneer_position (uid, position_type, position_discount, state) values (?, '1', ?, '0')", uid, discount);
		site.db.update("insert into user_pioneer_total (uid, balance, count, total, frozen, apply_type, date) values (?, '0', ?, '0', '0', '1', now())", uid, count);
		site.db.update("insert into user_pioneer_business (uid, pid, price, ordernumber, state, apply_type, apply_date) values (?, ?, '1000', ?, '0', '1', now())",
				uid, upline, "open-" + uid);
	}

	private String order(String token, String code, String applyType) throws Exception {
		JSONObject order = site.call("/pioneer.do", "savePioneerOrder", "sigen", token, "tg_sigen", code, "apply_type", applyType);
		// Every order placed through here must succeed, so a failing status stops the test before
		// a missing orderno is read.
		assertEquals("10000", order.getString("status"));
		return order.getString("orderno");
	}

	private void pay(String orderno, String sign) throws Exception {
		// The sign that settles an order is DESCode.requestXml of the first six characters of its
		// number; any other sign leaves the order unpaid.
		site.post("/pioneer.do", null, "method", "payPioneerSuccess", "orderno", orderno, "sign", sign);
	}

	private Map<String, Object> total(String uid) {
		// Throws IndexOutOfBoundsException when the uid has no totals row, so it is only called
		// for promoters.
		return site.rows("select * from user_pioneer_total where uid=?", uid).get(0);
	}

	@Test
	public void orderIsPricedByLevelAndTakesThePromoterOfTheCode() throws Exception {
		promoter("p100", "", "code0100", "0", "0");
		String[] member = member();
		// apply_type 2 is priced 2000 and type 3 is priced 5000; one member may hold several
		// orders, each written as its own business row.
		String withPromoter = order(member[1], "code0100", "2");
		String without = order(member[1], null, "3");
		assertEquals("p100", site.rows("select pid from user_pioneer_business where ordernumber=?", withPromoter).get(0).get("pid"));
		Map<String, Object> second = site.rows("select * from user_pioneer_business where ordernumber=?", without).get(0);
		assertEquals("", second.get("pid"));
		assertEquals("5000", second.get("price"));
		assertEquals("2000", site.rows("select price from user_pioneer_business where ordernumber=?", withPromoter).get(0).get("price"));
		// A token whose uid part is 0 is refused with 10007, and the unknown apply_type 8 is
		// refused with 10005; neither writes a row, so the member still has exactly two orders.
		assertEquals("10007", site.call("/pioneer.do", "savePioneerOrder", "sigen", DESCode.requestXml("0_x")).getString("status"));
		assertEquals("10005", site.call("/pioneer.do", "savePioneerOrder", "sigen", member[1], "apply_type", "8").getString("status"));
		assertEquals(2, site.rows("select * from user_pioneer_business where uid=?", member[0]).size());
	}

	@Test
	public void paymentOpensThePromoterAndAWrongSignChangesNothing() throws Exception {
		String[] member = member();
		String orderno = order(member[1], null, "1");
		pay(orderno, DESCode.requestXml("999999"));
		// State "1" is the unpaid order; the wrong sign 999999 must not turn it into "0".
		assertEquals("1", site.rows("select state from user_pioneer_business where ordernumber=?", orderno).get(0).get("state"));
		pay(orderno, DESCode.requestXml(orderno.substring(0, 6)));
		assertEquals("0", site.rows("select state from user_pioneer_business where ordernumber=?", orderno).get(0).get("state"));
		// The new promoter's code is the first eight characters of the MD5 of its uid followed by
		// "_u", in lower case.
		String code = Md5Util.MD5(member[0] + "_u").substring(0, 8).toLowerCase();
		assertEquals(1, site.rows("select * from user_pioneer_sigen where uid=? and sigen=?", member[0], code).size());
		assertEquals("0", total(member[0]).get("balance"));
		assertEquals(1, site.rows("select * from user_pioneer_position where uid=?", member[0]).size());
	}

	@Test
	public void depositPasswordIsSetAndResetForPromotersOnly() throws Exception {
		String[] member = member();
		String orderno = order(member[1], null, "1");
		pay(orderno, DESCode.requestXml(orderno.substring(0, 6)));
		assertEquals("10000", site.call("/pioneer.do", "setDepositPassword", "sigen", member[1], "password", "654321").getString("status"));
		// Both calls store the MD5 of the password in the totals row, and the reset overwrites the
		// earlier value.
		assertEquals(Md5Util.MD5("654321"), total(member[0]).get("password"));
		assertEquals("10000", site.call("/pioneer.do", "resetDepositPassword", "sigen", member[1], "password", "111111").getString("status"));
		assertEquals(Md5Util.MD5("111111"), total(member[0]).get("password"));
		String bad = DESCode.requestXml("0_x");
		assertEquals("10007", site.call("/pioneer.do", "setDepositPassword", "sigen", bad, "password", "1").getString("status"));
		assertEquals("10007", site.call("/pioneer.do", "resetDepositPassword", "sigen", bad, "password", "1").getString("status"));
		// A member that never paid for the programme has no totals row and is refused with 10005.
		assertEquals("10005", site.call("/pioneer.do", "setDepositPassword", "sigen", member()[1], "password", "1").getString("status"));
	}

	@Test
	public void commissionFollowsTheSoldCountAndTenPercentGoesUpAtMostThreeLevels() throws Exception {
		// Chain c0 → c1 → c2 → c3 → c4, each pid pointing one step up; only c0 has a position
		// share and earlier sales.
		promoter("c4", "", "code00c4", "0", "0");
		promoter("c3", "c4", "code00c3", "0", "0");
		promoter("c2", "c3", "code00c2", "0", "0");
		promoter("c1", "c2", "code00c1", "0", "0");
		promoter("c0", "c1", "code00c0", "0.05", "2");
		String[] member = member();
		String orderno = order(member[1], "code00c0", "1");
		pay(orderno, DESCode.requestXml(orderno.substring(0, 6)));

		// the direct promoter: its 5% position share plus level3 (15%, two sold before) of 1000
		Map<String, Object> direct = total("c0");
		// 50 + 150 = 200 in total, of which a tenth (20) is held frozen and 180 goes to the
		// balance; the sale raises the count from 2 to 3 and writes two record rows for c0.
		assertEquals(200.0, Double.parseDouble(direct.get("total").toString()), 0.001);
		assertEquals(180.0, Double.parseDouble(direct.get("balance").toString()), 0.001);
		assertEquals(20.0, Double.parseDouble(direct.get("frozen").toString()), 0.001);
		assertEquals(3.0, Double.parseDouble(direct.get("count").toString()), 0.001);
		assertEquals(2, site.rows("select * from user_pioneer_record where uid='c0' and tuid=?", member[0]).size());
		// 10% of the level commission (150) to each of the three levels above, none to the fourth
		for (String upline : new String[] { "c1", "c2", "c3" }) {
			// Each upline earns 15 of the 150, split 13.50 balance and 1.50 frozen and stored as
			// two-decimal strings; after_total on its record matches the new balance.
			assertEquals("15.00", total(upline).get("total"));
			assertEquals("13.50", total(upline).get("balance"));
			assertEquals("1.50", total(upline).get("frozen"));
			assertEquals("13.50", site.rows("select after_total from user_pioneer_record where uid=?", upline).get(0).get("after_total"));
		}
		// c4 is the fourth level above the buyer's promoter, so its totals stay at the "0" written
		// by promoter().
		assertEquals("0", total("c4").get("total"));
		assertTrue(site.rows("select * from user_pioneer_record where uid='c4'").isEmpty());
	}

	@Test
	public void firstSaleEarnsLevelOneAndFourthOnwardLevelFour() throws Exception {
		promoter("f0", "", "code00f0", "0", "0");
		// A count of 0 selects level1, 10% of 1000 = 100; a count of 7 selects level4, 20% = 200;
		// both promoters have a zero position share, so each total is the level commission alone.
		promoter("f3", "", "code00f3", "0", "7");
		for (String code : new String[] { "code00f0", "code00f3" }) {
			String orderno = order(member()[1], code, "1");
			pay(orderno, DESCode.requestXml(orderno.substring(0, 6)));
		}
		assertEquals(100.0, Double.parseDouble(total("f0").get("total").toString()), 0.001);
		assertEquals(200.0, Double.parseDouble(total("f3").get("total").toString()), 0.001);
	}
}
