/*
 * Runs a promotion (referral) program: it looks up active promotion codes, records applications,
 * activates an applicant's promoter accounts, pays commissions up a chain of referrers and stores
 * a withdrawal password. Each public method takes its input from a GallavioVO input map; reads run
 * raw SQL through jtdao, with string values quoted by escapeSqlLiteral, and writes go through dao.
 * savePionnerBusiness creates an application in state "1", which getPioneerOrderByOrderno finds.
 * updateUserPioneerState then sets it to "0" and creates the code, totals and position rows.
 * updatePioneerDate and setPidData later read and update those rows.
 */
package com.gallavio.service.impl;

import com.d3.bi.appcommon.dao.JdbcTemplateDao;
import com.d3.bi.appcommon.dao.SimpleHbnDao;
import com.d3.bi.basecommon.vo.D3biValueObject;
import com.gallavio.dao.GallavioDao;
import com.gallavio.pojo.User_Pioneer_Business;
import com.gallavio.pojo.User_Pioneer_Position;
import com.gallavio.pojo.User_Pioneer_Record;
import com.gallavio.pojo.User_Pioneer_Sigen;
import com.gallavio.pojo.User_Pioneer_Total;
import com.gallavio.service.SyMYMenuManager;
import com.gallavio.util.Md5Util;
import com.gallavio.util.StringUtil;
import com.gallavio.vo.GallavioVO;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SyMYMenuManagerImpl implements SyMYMenuManager {
	private static final Log logger = LogFactory
			.getLog(SyMYMenuManagerImpl.class);

	/**
	 * Injected through the setters; dao loads entities by id and saves them, jtdao runs the SQL
	 * queries and the password update.
	 */
	private SimpleHbnDao dao;
	private GallavioDao didao;
	private JdbcTemplateDao jtdao;

	/**
	 * @return the dao
	 */
	public SimpleHbnDao getDao() {
		return dao;
	}

	/**
	 * @param dao
	 *            the dao to set
	 */
	public void setDao(SimpleHbnDao dao) {
		this.dao = dao;
	}

	/**
	 * @return the didao
	 */
	public GallavioDao getDidao() {
		return didao;
	}

	/**
	 * @param didao
	 *            the didao to set
	 */
	public void setDidao(GallavioDao didao) {
		this.didao = didao;
	}

	/**
	 * @return the jtdao
	 */
	public JdbcTemplateDao getJtdao() {
		return jtdao;
	}

	/**
	 * @param jtdao
	 *            the jtdao to set
	 */
	public void setJtdao(JdbcTemplateDao jtdao) {
		this.jtdao = jtdao;
	}

	/*
	 * 根据推广码获取推广码信息
	 */
	@Override
	public Map getUserPioneerSingen(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO dcv = (GallavioVO) dvo;

		Map temp = dcv.getInputMap();
		// The code is quoted with escapeSqlLiteral; state = 0 matches the codes that
		// updateUserPioneerState writes.
		String sigen = (String) temp.get("sigen");
		String sql = "select * from user_pioneer_sigen where state = 0 and sigen = '"
				+ escapeSqlLiteral(sigen) + "'";
		System.out.println(sigen);

		List list = jtdao.getListByJT(sql);

		map.put("list", list);
		return map;
	}

	/*
	 * 保存推广申请订单
	 */
	@Override
	public GallavioVO savePionnerBusiness(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO) dvo;
		// All values stay as strings; ordernumber is the key that getPioneerOrderByOrderno later
		// searches on.
		Map<String, String> map = dcv.getInputMap();
		String uid = map.get("uid");
		String pid = map.get("pid");
		String apply_money = map.get("apply_money");
		String apply_type = map.get("apply_type");

		String ordernumber = map.get("ordernumber");
		User_Pioneer_Business pioneer = new User_Pioneer_Business();

		pioneer.setUid(uid);
		pioneer.setPid(pid);
		pioneer.setPrice(apply_money);
		pioneer.setApply_date(new Date(System.currentTimeMillis()));
		pioneer.setOrdernumber(ordernumber);
		// State "1" marks a pending application: getPioneerOrderByOrderno filters on state = 1 and
		// updateUserPioneerState moves it to "0".
		pioneer.setState("1");
		pioneer.setApply_type(apply_type);

		dao.saveObj(pioneer);
		return dcv;
	}

	/*
	 * 根据订单号获取未完成的推广申请订单
	 */
	@Override
	public Map getPioneerOrderByOrderno(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO dcv = (GallavioVO) dvo;

		Map temp = dcv.getInputMap();
		String ordernumber = (String) temp.get("ordernumber");
		String sql = "select * from user_pioneer_business where ordernumber = '"
				+ escapeSqlLiteral(ordernumber) + "' and state = 1";
		System.out.println(sql);

		List list = jtdao.getListByJT(sql);

		map.put("list", list);
		return map;
	}

	@Override
	public void updateUserPioneerState(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO) dvo;

		Map temp = dcv.getInputMap();
		String id = (String) temp.get("id");

		// Integer.parseInt throws on a null or non-numeric id before anything is written.
		User_Pioneer_Business mc = (User_Pioneer_Business) dao.getBasePojo(
				Integer.parseInt(id), User_Pioneer_Business.class);
		mc.setState("0");
		dao.saveOrUpdateObj(mc);

		// The uid for the new rows comes from the input map, not from the loaded application.
		String uid = (String) temp.get("uid");

		String apply_type = mc.getApply_type();
		User_Pioneer_Sigen is = new User_Pioneer_Sigen();
		is.setUid(uid);
		// The code is the first 8 characters of the MD5 of uid + "_u", lowercased, so the same uid
		// always yields the same code.
		String sigen = Md5Util.MD5(uid + "_u");
		is.setSigen(sigen.substring(0, 8).toLowerCase());
		is.setState("0");
		dao.saveObj(is);

		// The new account starts with every amount and the count at "0"; apply_type is copied from
		// the application so the join in updatePioneerDate can find the matching level rates.
		User_Pioneer_Total mp = new User_Pioneer_Total();
		mp.setBalance("0");
		mp.setCount("0");
		mp.setUid(uid);
		mp.setTotal("0");
		mp.setApply_type(apply_type);
		mp.setFrozen("0");
		mp.setDate(new Date(System.currentTimeMillis()));
		dao.saveObj(mp);

		User_Pioneer_Position mm = new User_Pioneer_Position();
		mm.setUid(uid);

		mm.setPosition_type("0");
		mm.setState("0");

		// With discount "0", the discount branch of updatePioneerDate is skipped for this
		// promoter.
		mm.setPosition_discount("0");
		dao.saveObj(mm);
	}

	/**
	 * 推广数据修改
	 */
	@Override
	public void updatePioneerDate(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO) dvo;

		Map temp = dcv.getInputMap();
		String pid = (String) temp.get("pid");
		String tuid = (String) temp.get("uid");
		String price = (String) temp.get("price");

		// The join reads the referrer (pid) position, totals and type rates; only the first row is
		// used, and with no row nothing is recorded.
		String sql = "select a.position_type,a.position_discount,b.id,b.balance,b.frozen,b.total,b.count,c.level1,c.level2,c.level3,c.level4 from user_pioneer_position as a ,user_pioneer_total as b,user_pioneer_type as c where a.uid = b.uid and b.apply_type = c.apply_type and a.state = 0 and a.uid = '"
				+ escapeSqlLiteral(pid) + "'";
		List list = jtdao.getListByJT(sql);
		System.out.println(list);
		if (list != null && list.size() > 0) {
			Map result = (Map) list.get(0);
			String position_discount = (String) result.get("position_discount");
			Double discount = Double.parseDouble(position_discount);
			String level1 = (String) result.get("level1");
			String level2 = (String) result.get("level2");
			String level3 = (String) result.get("level3");
			String level4 = (String) result.get("level4");
			Double level = 0.0;
			String user_balance = (String) result.get("balance");
			Double temp_balance = Double.parseDouble(user_balance);
			String user_frozen = (String) result.get("frozen");
			Double temp_frozen = Double.parseDouble(user_frozen);
			String user_total = (String) result.get("total");
			Double temp_total = Double.parseDouble(user_total);
			String user_count = (String) result.get("count");
			Double temp_count = Double.parseDouble(user_count);

			// Concatenating with "" turns the id into a string whatever its column type.
			String id = result.get("id") + "";

			User_Pioneer_Total mp = (User_Pioneer_Total) dao.getBasePojo(
					Integer.parseInt(id), User_Pioneer_Total.class);

			Double temp_moneys = 0.0;

			// The discount bonus is recorded as trade type "3". Example: price 100 at discount
			// 0.05 gives 5, so balance gains 4.5, frozen gains 0.5 and total gains 5.
			if (discount > 0) {
				User_Pioneer_Record mr = new User_Pioneer_Record();
				mr.setBefore_total(temp_balance + "");
				Double temp_money = Double.parseDouble(price) * discount;

				temp_balance = temp_balance + temp_money * 0.9;
				temp_total = temp_total + temp_money;
				temp_frozen = temp_frozen + temp_money * 0.1;
				mr.setTrade_total(temp_money + "");
				mr.setTuid(tuid);
				mr.setScale((discount * 100) + "");
				mr.setTrade_type("3");
				mr.setAfter_total(temp_balance + "");
				mr.setTrade_date(new Date(System.currentTimeMillis()));
				mr.setState("0");
				mr.setUid(pid);
				dao.saveObj(mr);

			}

			// The tier follows the prior trade count: 0 uses level1, 1 uses level2, 2 uses level3,
			// 3 or more use level4.
			if (temp_count <= 0) {
				level = Double.parseDouble(level1);
			} else if (temp_count == 1) {
				level = Double.parseDouble(level2);
			} else if (temp_count == 2) {
				level = Double.parseDouble(level3);
			} else if (temp_count >= 3) {
				level = Double.parseDouble(level4);
			}

			User_Pioneer_Record mr = new User_Pioneer_Record();
			// before_total already includes any discount bonus added above. Example: count 1 with
			// level2 0.2 at price 100 gives 20, so balance +18, frozen +2.
			mr.setBefore_total(temp_balance + "");
			Double temp_money = Double.parseDouble(price) * level;

			temp_balance = temp_balance + temp_money * 0.9;
			temp_total = temp_total + temp_money;
			temp_frozen = temp_frozen + temp_money * 0.1;
			temp_moneys = temp_money;
			mr.setTrade_total(temp_money + "");
			mr.setTrade_type("1");
			mr.setTuid(tuid);
			mr.setScale((level * 100) + "");
			mr.setAfter_total(temp_balance + "");
			mr.setTrade_date(new Date(System.currentTimeMillis()));
			mr.setState("0");
			mr.setUid(pid);
			dao.saveObj(mr);
			// The count rises by one per call, so later sales move the referrer to higher tiers.
			temp_count = temp_count + 1;

			mp.setBalance(temp_balance + "");
			mp.setTotal(temp_total + "");
			mp.setCount(temp_count + "");
			mp.setFrozen(temp_frozen + "");
			mp.setDate(new Date(System.currentTimeMillis()));
			dao.saveOrUpdateObj(mp);

			// Only the tier commission (temp_moneys), not the discount bonus, is passed up the
			// chain.
			int number = 0;
			if (pid != null && !"".equals(pid)) {
				setPidData(pid, number, temp_moneys, tuid);
			}

		}

	}

	/*
	 * 向上级推广人逐级发放 10% 的提成，最多三级
	 */
	private void setPidData(String pid, int number, double temp_moneys,
			String tuid) {
		// The active application of the current pid supplies that user's own referrer.
		String sql1 = "select * from user_pioneer_business a where a.state = 0 and a.uid = '"
				+ escapeSqlLiteral(pid) + "'";
		List list1 = jtdao.getListByJT(sql1);
		if (list1 != null && list1.size() > 0) {
			Map map1 = (Map) list1.get(0);
			// pid now names the parent, so the recursive call climbs one level higher.
			pid = (String) map1.get("pid");
			String sql2 = "select * from user_pioneer_total a where a.uid = '"
					+ escapeSqlLiteral(pid) + "'";
			List list2 = jtdao.getListByJT(sql2);

			if (list2 != null && list2.size() > 0) {
				Map map2 = (Map) list2.get(0);
				String id = map2.get("id") + "";
				String total = (String) map2.get("total");
				String balance = (String) map2.get("balance");
				String frozen = (String) map2.get("frozen");

				// Each ancestor gets 10% of the original commission, not of the previous level's
				// share. Example: 20 gives a trade of 2.00, with balance +1.80 and frozen +0.20.
				User_Pioneer_Record pioneer_record = new User_Pioneer_Record();
				pioneer_record.setBefore_total(balance);
				pioneer_record.setAfter_total(StringUtil
						.formatDouble2(Double.parseDouble(balance)
								+ (temp_moneys * 0.1) * 0.9));
				pioneer_record.setTrade_total(StringUtil
						.formatDouble2(temp_moneys * 0.1));
				pioneer_record.setTrade_type("2");
				pioneer_record.setTrade_date(new Date(System
						.currentTimeMillis()));
				pioneer_record.setUid(pid);
				pioneer_record.setState("0");
				pioneer_record.setScale("10");
				pioneer_record.setTuid(tuid);

				dao.saveObj(pioneer_record);
				User_Pioneer_Total mpt = (User_Pioneer_Total) dao.getBasePojo(
						Integer.parseInt(id), User_Pioneer_Total.class);

				mpt.setTotal(StringUtil.formatDouble2(Double
						.parseDouble(total) + (temp_moneys * 0.1)));
				mpt.setBalance(StringUtil.formatDouble2(Double
						.parseDouble(balance) + (temp_moneys * 0.1) * 0.9));
				mpt.setFrozen(StringUtil.formatDouble2(Double
						.parseDouble(frozen) + (temp_moneys * 0.1) * 0.1));
				mpt.setDate(new Date(System.currentTimeMillis()));
				dao.saveOrUpdateObj(mpt);
			}

			// The caller passes 0, so calls run with number 0, 1 and 2, at most three ancestors.
			// The climb continues even when an ancestor has no totals row, and it ends early when
			// no active application is found.
			number++;
			if (number < 3) {
				setPidData(pid, number, temp_moneys, tuid);
			}

		}
	}

	/**
	 * 保存推广人的提现密码（MD5），存于其推广账户；不是推广人时抛出异常
	 */
	@Override
	public GallavioVO saveUserPioneerDeposit(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO) dvo;
		Map temp = dcv.getInputMap();
		String uid = (String) temp.get("uid");
		String password = (String) temp.get("password");
		// The password is stored as its MD5 hash through a parameterized update.
		int rows = jtdao.getJdbcTemplate().update(
				"update user_pioneer_total set password = ? where uid = ?",
				Md5Util.MD5(password), uid);
		// Zero rows updated means no totals row exists for the uid.
		if (rows == 0) {
			throw new IllegalStateException("no promoter account for uid " + uid);
		}
		return dcv;
	}

	/**
	 * Backslashes and single quotes are doubled, so O'Brien becomes O''Brien and a\b becomes a\\b.
	 * A null input stays null and is concatenated as the text null inside the quotes.
	 */
	private static String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
