/*
 * Serves user, exchange, VIP-card, integral and merchant records through two data paths. Every
 * public method casts its D3biValueObject to GallavioVO and reads its inputs as strings from
 * getInputMap. The read methods splice those strings, each passed through escapeSql and wrapped in
 * single quotes, into SQL text, run it through jtdao.getListByJT and return the rows in a new
 * HashMap under the key "list". The write methods fill a pojo and hand it to dao, then return the
 * same VO they received. Most queries keep only rows whose state is '0', and the owner-checked
 * update methods set a loaded record's state to "1" or "0".
 */
package com.gallavio.service.impl;

import com.d3.bi.appcommon.dao.JdbcTemplateDao;
import com.d3.bi.appcommon.dao.SimpleHbnDao;
import com.d3.bi.basecommon.vo.D3biValueObject;
import com.gallavio.dao.GallavioDao;
import com.gallavio.pojo.CheckBankRecord;
import com.gallavio.pojo.MerchantsIntegral;
import com.gallavio.pojo.MerchantsSettlement;
import com.gallavio.pojo.MerchantsSettlementRecord;
import com.gallavio.pojo.Ordr_DataRecord;
import com.gallavio.pojo.RedeemCode;
import com.gallavio.pojo.User_BankCard;
import com.gallavio.pojo.User_Exchange;
import com.gallavio.pojo.User_IntegralDeduction;
import com.gallavio.pojo.User_Vipcard;
import com.gallavio.service.TjixCgibiManager;
import com.gallavio.vo.GallavioVO;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TjixCgibiManagerImpl implements TjixCgibiManager{
	private static final Log logger = LogFactory.getLog( TjixCgibiManagerImpl.class );
	/**
	 * Used for every pojo save and for loading a single record by numeric id; it must be injected
	 * before any save or update runs, as no method checks it for null.
	 */
	private SimpleHbnDao dao;
	/**
	 * Runs every raw SQL string built here; each read method returns whatever list it gives back
	 * without inspecting it.
	 */
	private JdbcTemplateDao jtdao;
	private GallavioDao didao;
	public SimpleHbnDao getDao() {
		return dao;
	}

	public void setDao(SimpleHbnDao dao) {
		this.dao = dao;
	}

	public JdbcTemplateDao getJtdao() {
		return jtdao;
	}

	public void setJtdao(JdbcTemplateDao jtdao) {
		this.jtdao = jtdao;
	}

	public GallavioDao getDidao() {
		return didao;
	}

	public void setDidao(GallavioDao didao) {
		this.didao = didao;
	}
	
	/**
	 * Active bank cards of one user: filters on state '0' and the "uid" input, returning the
	 * matched rows under "list".
	 */
	@Override
	public Map getUserBankcardListByUid(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String)tempmap.get("uid");
		// A missing uid becomes the unquoted text null from escapeSql, so the filter reads uid =
		// 'null' and matches only that literal value.
		String sql = "select * from user_bankcard where state = '0' and uid = '"+escapeSql(uid)+"'";
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	
	/**
	 * Narrows the active cards to one card number owned by one user; both "bankcardno" and "uid"
	 * are required to match.
	 */
	@Override
	public Map getBankcardByBankcardno(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String bankcardno = (String) tempmap.get("bankcardno");
		String uid = (String) tempmap.get("uid");
		String sql = "select * from user_bankcard where state = '0' and bankcardno = '" + escapeSql(bankcardno) + "' and uid = '" + escapeSql(uid) + "'";
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	
	/**
	 * Builds a User_BankCard from seven input strings copied as given, marks it state "0" so the
	 * active-card queries see it, and saves it; the input VO is returned unchanged.
	 */
	@Override
	public GallavioVO saveUserBank(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO)dvo;
		Map<String,String> map = dcv.getInputMap();
		String uid = map.get("uid");
		String bankcardno = map.get("bankcardno");
		String bankname = map.get("bankname");
		String address = map.get("address");
		String bankno = map.get("bankno");
		String realname = map.get("realname");
		String identity = map.get("identity");
		User_BankCard ubc = new User_BankCard();
		ubc.setBankname(bankname);
		ubc.setUid(uid);
		ubc.setBankcardno(bankcardno);
		ubc.setAddress(address);
		ubc.setBankno(bankno);
		ubc.setRealname(realname);
		ubc.setIdentity(identity);
		ubc.setState("0");
		dao.saveObjRet(ubc);
		return  dcv;
	}
	
	/**
	 * Sets a bank card's state to "1", which drops it from the state '0' card queries, but only
	 * when the input uid equals the card's stored uid.
	 */
	@Override
	public GallavioVO updateUserBankcardState(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO)dvo;
		Map<String,String> map = dcv.getInputMap();
		String id = map.get("id");
		// Integer.parseInt throws NumberFormatException when "id" is null or not numeric, so
		// nothing is loaded or saved in that case.
		User_BankCard ue = (User_BankCard)dao.getBasePojo(Integer.parseInt(id), User_BankCard.class);
		String uid = map.get("uid");
		String userid = ue.getUid();
		// uid is checked for null first, so a missing uid skips the update silently instead of
		// throwing; a non-owner also leaves the record untouched.
		if(uid!=null&&uid.equals(userid)){
			ue.setState("1");
			dao.saveOrUpdateObj(ue);
		}
		return dcv;
	}
	
	/**
	 * Fetches one active goods_exchange row by its "id" input; the result is still a list, empty
	 * when no row matches.
	 */
	@Override
	public Map getGoodsExchangeDetail(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String id = (String)tempmap.get("id");
		String sql = "select * from goods_exchange where state = '0' and id = '"+escapeSql(id)+"'";
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	
	@Override
	public Map getVipcardDetail(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String mid = (String)tempmap.get("mid");
		String sql = "";
		System.out.println(sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	
	/**
	 * Creates a User_VipCard with consumetotal "0" and state "0", taking discount, upgrade, vid
	 * and type as given, and stamps getdate with the current time.
	 */
	@Override
	public GallavioVO saveUserVipcard(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO)dvo;
		Map<String,String> map = jvo.getInputMap();
		String uid = map.get("uid");
		String discount = map.get("discount");
		String vid = map.get("vid");
		String upgrade = map.get("upgrade");
		String type = map.get("type");
		User_Vipcard up = new User_Vipcard();
		up.setDiscount(discount);
		up.setUpgrade(upgrade);
		up.setConsumetotal("0");
		up.setUid(uid);
		up.setVid(vid);
		up.setGetdate(new Date(System.currentTimeMillis()));
		up.setState("0");
		up.setType(type);
		dao.saveObj(up);
		return  jvo;
	}
	
	/**
	 * Records one user exchange: most inputs are copied straight onto the pojo, getdate is set to
	 * now, and state comes from the input rather than being fixed.
	 */
	@Override
	public GallavioVO saveUserExchange(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO)dvo;
		Map<String,String> map = dcv.getInputMap();
		String uid = map.get("uid");
		String mid = map.get("mid");
		String gid = map.get("gid");
		String aid = map.get("aid");
		String status = map.get("status");
		// The input key "exchangecode" is what ends up in the expressno field, so callers must
		// send the value under that key.
		String express = map.get("exchangecode");
		String number = map.get("number");
		String state = map.get("state");
		String orderno = map.get("orderno");
		String phone = map.get("phone");
		String paymoney = map.get("paymoney");
		String payintegral = map.get("payintegral");
		String sigen = map.get("sigen");
		String type = map.get("type");
		String totalfreight = map.get("totalfreight");
		String usersigen = map.get("usersigen");
		String remark = map.get("remark");
		User_Exchange ue = new User_Exchange();
		ue.setMid(mid);
		String tmid = map.get("tmid");
		// tmid, orderno and remark are set only when non-null and non-empty, so an empty string
		// leaves whatever default the new pojo holds rather than storing "".
		if(tmid!=null&&!tmid.equals("")){
			ue.setTmid(tmid);
		}
		ue.setStatus(status);
		ue.setAid(aid);
		ue.setPaymoney(paymoney);
		ue.setPayintegral(payintegral);
		ue.setGid(gid);
		ue.setUid(uid);
		ue.setExpressno(express);
		ue.setNumber(number);
		ue.setSigen(sigen);
		ue.setPhone(phone);
		ue.setType(type);
		ue.setTotalfreight(totalfreight);
		ue.setUsersigen(usersigen);
		if(orderno!=null&&!orderno.equals("")){
			ue.setOrderno(orderno);
		}
		ue.setGetdate(new Date(System.currentTimeMillis()));
		ue.setState(state);
		if(remark!=null&&!remark.equals("")){
			ue.setRemark(remark);
		}
		System.out.println("添加兑换成功");
		dao.saveObjRet(ue);
		return  dcv;
	}
	
	/**
	 * Lists a user's state '0' exchanges joined to the good, its merchant and, by left join, the
	 * delivery address, newest getdate first.
	 */
	@Override
	public Map getUserExchangeList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String)tempmap.get("uid");
		// The left join keeps exchanges whose aid matches no address, with a.name and the address
		// parts null; IFNULL turns each null part into '' so CONCAT yields a string instead of
		// null.
		String sql = "select u.*,g.freight,g.name,g.integral,g.pay_integer,g.pay_maney,g.pice as pice,g.scopeimg,m.username as storename,a.name as username,CONCAT(IFNULL(m.province,''),IFNULL(m.city,''),IFNULL(m.county,''),IFNULL(m.address,'')) as address ,CONCAT(IFNULL(a.province,''),IFNULL(a.city,''),IFNULL(a.county,''),IFNULL(a.address,'')) as aaddress "
		+ "from user_exchange as u join commodity_management_good as g on u.gid = g.id join merchants_user as m on g.mid = m.id left join user_address as a on u.aid = a.id where u.state = '0' and u.uid = '"+escapeSql(uid)+"' order by u.getdate DESC";
		System.out.println(sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	/**
	 * Finds exchanges by order number, but only those whose state is 1, the value written by
	 * updateUserExchangeState.
	 */
	@Override
	public Map getUserExchangeByOrderno(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String orderno = (String)tempmap.get("orderno");
		String sql = "select * from user_exchange where orderno = '"+escapeSql(orderno)+"' and state = 1";
		System.out.println(sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	/**
	 * Filtered exchange list for one user: by status, an optional substring of the good's name,
	 * and an optional getdate range.
	 */
	@Override
	public Map getUserExchangeByNameList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String)tempmap.get("uid");
		String name = (String)tempmap.get("name");
		String start = (String)tempmap.get("start");
		String end = (String)tempmap.get("end");
		String status = (String)tempmap.get("status");
		// Only a null status defaults to "0"; an empty string is kept and then matches only rows
		// whose status is empty.
		if(status==null){
			status = "0";
		}
		// Defaults that leave a side of the range open: with start "A" and end empty, the clause
		// becomes between 'A' and '9999-12-30'. BETWEEN includes both ends.
		String startdate = "0000-00-00";
		String enddate = "9999-12-30";
		if(start!=null&&!start.equals("")){
			startdate = start;
		}
		if(end!=null&&!end.equals("")){
			enddate = end;
		}
		String sql = "";
		// The literal text "null" counts as no name, as do null and empty, so that input never
		// becomes a search for the word itself.
		if(name==null||name.equals("")||name.equals("null")){
			sql = "select u.*,g.name,g.integral,g.pice as pice,g.scopeimg,a.name as username,m.username as storename,m.province,m.city,m.county,m.address "
					+",a.province as aprovince,a.city as acity,a.county as acounty,a.address as aaddress " 
					+"from user_exchange as u join commodity_management_good as g on u.gid = g.id and u.status = '"+escapeSql(status)+"' "
					+"join merchants_user as m on g.mid = m.id " 
					+"left join user_address as a on u.aid = a.id "
					+"where u.state = '0' and u.uid = '"+escapeSql(uid)+"' and getdate between '"+escapeSql(startdate)+"' and '"+escapeSql(enddate)+"' order by u.getdate DESC";
		}else{
			// The name filter sits in the join condition: like '%x%' keeps goods whose name
			// contains x anywhere. Both branches build the same query apart from this condition.
			sql = "select u.*,g.name,g.integral,g.pice as pice,g.scopeimg,a.name as username,m.username as storename,m.province,m.city,m.county,m.address "
					+",a.province as aprovince,a.city as acity,a.county as acounty,a.address as aaddress " 
					+"from user_exchange as u join commodity_management_good as g on u.gid = g.id and g.name like '%"+escapeSql(name)+"%' and u.status = '"+escapeSql(status)+"' "
					+"join merchants_user as m on g.mid = m.id " 
					+"left join user_address as a on u.aid = a.id "
					+"where u.state = '0' and u.uid = '"+escapeSql(uid)+"' and getdate between '"+escapeSql(startdate)+"' and '"+escapeSql(enddate)+"' order by u.getdate DESC";
		}
		
		System.out.println(sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	/**
	 * Sets an owned exchange's state back to "0", which makes it visible again to
	 * getUserExchangeList and the filtered list query.
	 */
	@Override
	public GallavioVO updateExchangeState(D3biValueObject dvo) {
		System.out.println("修改状态");
		GallavioVO dcv = (GallavioVO)dvo;
		Map<String,String> map = dcv.getInputMap();
		String id = map.get("id");
		User_Exchange ue = (User_Exchange)dao.getBasePojo(Integer.parseInt(id), User_Exchange.class);
		String uid = map.get("uid");
		String userid = ue.getUid();
		if(uid!=null&&uid.equals(userid)){
			ue.setState("0");
			dao.saveOrUpdateObj(ue);
		}
		return dcv;
	}
	
	/**
	 * Counterpart of updateExchangeState: sets state "1", which removes the exchange from the
	 * state '0' lists and makes it findable by getUserExchangeByOrderno.
	 */
	@Override
	public GallavioVO updateUserExchangeState(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO)dvo;
		Map<String,String> map = dcv.getInputMap();
		String id = map.get("id");
		User_Exchange ue = (User_Exchange)dao.getBasePojo(Integer.parseInt(id), User_Exchange.class);
		String uid = map.get("uid");
		String userid = ue.getUid();
		// only the owner of the exchange may change its state
		if(uid!=null&&uid.equals(userid)){
			ue.setState("1");
			dao.saveOrUpdateObj(ue);
		}
		return dcv;
	}
	/**
	 * Sets an owned VIP card's state to "1", taking it out of getUserVipcardList, which keeps only
	 * state '0'.
	 */
	@Override
	public GallavioVO updateUserVipcardState(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO)dvo;
		Map<String,String> map = dcv.getInputMap();
		String id = map.get("id");
		User_Vipcard ue = (User_Vipcard)dao.getBasePojo(Integer.parseInt(id), User_Vipcard.class);
		String uid = map.get("uid");
		String userid = ue.getUid();
		if(uid!=null&&uid.equals(userid)){
			ue.setState("1");
			dao.saveOrUpdateObj(ue);
		}
		return dcv;
	}
	
	/**
	 * Stores one integral deduction with endpaydate set to now and a fixed state "10020", the same
	 * literal that the pay_paymentstate queries below filter on.
	 */
	@Override
	public GallavioVO saveUserIntegralDeduction(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO)dvo;
		Map<String,String> map = jvo.getInputMap();
		String uid = map.get("uid");
		String deduction = map.get("deduction");
		String money = map.get("money");
		String deductionmoney = map.get("deductionmoney");
		String mid = map.get("mid");
		User_IntegralDeduction up = new User_IntegralDeduction();
		String uobtainintegral = map.get("uobtainintegral");
		// Each of the three obtained-integral values falls back to "0" when missing or empty, so
		// these fields are never left null.
		if(uobtainintegral!=null&&!uobtainintegral.equals("")){
			up.setUobtainintegral(uobtainintegral);
		}else{
			up.setUobtainintegral("0");
		}
		String mobtainintegral = map.get("mobtainintegral");
		if(mobtainintegral!=null&&!mobtainintegral.equals("")){
			up.setMobtainintegral(mobtainintegral);
		}else{
			up.setMobtainintegral("0");
		}
		String ptobtainintegral = map.get("ptobtainintegral");
		if(ptobtainintegral!=null&&!ptobtainintegral.equals("")){
			up.setPtobtainintegral(ptobtainintegral);
		}else{
			up.setPtobtainintegral("0");
		}
		String ordernumber = map.get("ordernumber");
		if(ordernumber!=null&&!ordernumber.equals("")){
			up.setOrdernumber(ordernumber);
		}
		up.setMid(mid);
		up.setUid(uid);
		// Input key names differ from field names: deduction goes to deductionintegral, money to
		// originalmoney, and deductionmoney to discountmoney.
		up.setDeductionintegral(deduction);
		up.setOriginalmoney(money);
		up.setDiscountmoney(deductionmoney);
		up.setEndpaydate(new Date(System.currentTimeMillis()));
		up.setState("10020");
		String type = map.get("type");
		up.setType(type);
		dao.saveObj(up);
		return  jvo;
	}
	
	/**
	 * Rows of type '1' or '2' with state '10020' for one user, newest endpaydate first. Type '1'
	 * also appears in the produce queries, so such rows show in both lists.
	 */
	@Override
	public Map getUserIntegralDeductionDetail(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String)tempmap.get("uid");
		String sql;
		sql = "select * from pay_paymentstate where (type='1' or type='2') and state = '10020' and uid = '"+escapeSql(uid)+"' ORDER BY endpaydate DESC";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	/**
	 * Same filter as getUserIntegralDeductionDetail plus an endpaydate range; missing bounds
	 * default to the same open ends as the exchange search.
	 */
	@Override
	public Map getUserIntegralDeductionByconditionList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String)tempmap.get("uid");
		String start = (String)tempmap.get("start");
		String end = (String)tempmap.get("end");
		String startdate = "0000-00-00";
		String enddate = "9999-12-30";
		if(start!=null&&!start.equals("")){
			startdate = start;
		}
		if(end!=null&&!end.equals("")){
			enddate = end;
		}
		String sql = "select * from pay_paymentstate where(type='1' or type='2') and state = '10020' and uid = '"+escapeSql(uid)+"' and endpaydate between '"+escapeSql(startdate)+"' and '"+escapeSql(enddate)+"' ORDER BY endpaydate DESC";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	
	/**
	 * Counterpart of the deduction detail using types '1' or '3' instead of '1' or '2'.
	 */
	@Override
	public Map getUserIntegralProduceDetail(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String)tempmap.get("uid");
		String sql;
		sql = "select * from pay_paymentstate where(type='1' or type='3') and state = '10020' and "
		+" uid = '"+escapeSql(uid)+"' ORDER BY endpaydate DESC";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	/**
	 * Type '1' or '3' rows limited to an endpaydate range, with empty or missing bounds falling
	 * back to the wide defaults.
	 */
	@Override
	public Map getUserIntegralProduceByconditionList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String)tempmap.get("uid");
		String start = (String)tempmap.get("start");
		String end = (String)tempmap.get("end");
		String startdate = "0000-00-00";
		String enddate = "9999-12-30";
		if(start!=null&&!start.equals("")){
			startdate = start;
		}
		if(end!=null&&!end.equals("")){
			enddate = end;
		}
		String sql = "select * from pay_paymentstate where (type='1' or type='3') and state = '10020' and uid = '"+escapeSql(uid)+"' and endpaydate between '"+escapeSql(startdate)+"' and '"+escapeSql(enddate)+"' ORDER BY endpaydate DESC";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	
	/**
	 * Active VIP cards of one user for one vid; a caller can check for an empty list to see
	 * whether that card is already held.
	 */
	@Override
	public Map getUserVipcardList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String)tempmap.get("uid");
		String vid = (String)tempmap.get("vid");
		String sql;
		sql = "select * from user_vipcard where state = '0' and uid = '"+escapeSql(uid)+"' and vid = '"+escapeSql(vid)+"'";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	
	/**
	 * All active addresses of one user, in whatever order the database returns them.
	 */
	@Override
	public Map getUserAddressList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String)tempmap.get("uid");
		String sql;
		sql = "select * from user_address where state = '0' and uid = '"+escapeSql(uid)+"'";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	
	/**
	 * Saves an order data record from the input strings as given, with bookingdate set to now and
	 * state fixed at "1".
	 */
	@Override
	public GallavioVO saveOrdrDateRecord(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO)dvo;
		Map<String,String> map = jvo.getInputMap();
		String uid = map.get("uid");
		String mid = map.get("mid");
		String cname = map.get("cname");
		String code = map.get("code");
		String totalfee = map.get("totalfee");
		String money = map.get("money");
		String integral = map.get("integral");
		Ordr_DataRecord up = new Ordr_DataRecord();
		up.setUid(uid);
		up.setMid(mid);
		up.setCname(cname);
		up.setCode(code);
		up.setTotalfee(totalfee);
		up.setMoney(money);
		up.setIntegral(integral);
		up.setBookingdate(new Date(System.currentTimeMillis()));
		up.setState("1");
		dao.saveObj(up);
		return  jvo;
	}
	
	/**
	 * Saves a RedeemCode that carries only the uid, then copies the pojo's id into the VO's
	 * number. The caller gets whatever id the save left on the object.
	 */
	@Override
	public GallavioVO saveRedeemCode(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO)dvo;
		Map<String,String> map = jvo.getInputMap();
		String uid = map.get("uid");
		RedeemCode up = new RedeemCode();
		up.setUid(uid);
		dao.saveObj(up);
		jvo.setNumber(up.getId());
		return  jvo;
	}
	
	/**
	 * Logs a bank check for a user and type with state "0" and checkdate set to now.
	 */
	@Override
	public GallavioVO saveCheckBankRecord(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO)dvo;
		Map<String,String> map = jvo.getInputMap();
		String uid = map.get("uid");
		String type = map.get("type");
		CheckBankRecord cbr = new CheckBankRecord();
		cbr.setUid(uid);
		cbr.setType(type);
		cbr.setState("0");
		cbr.setCheckdate(new Date(System.currentTimeMillis()));
		dao.saveObj(cbr);
		return  jvo;
	}
	
	/**
	 * Moves an exchange's status (not its state) from "1" to "2"; it needs the input uid to match
	 * the owner and the current status to be exactly "1", otherwise nothing is saved.
	 */
	@Override
	public GallavioVO updateUserExchangeStatus(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO)dvo;
		Map<String,String> map = dcv.getInputMap();
		String id = map.get("id");
		User_Exchange ue = (User_Exchange)dao.getBasePojo(Integer.parseInt(id), User_Exchange.class);
		String uid = map.get("uid");
		String userid = ue.getUid();
		String status = ue.getStatus();
		// status.equals is called on the loaded value, so a record with a null status throws
		// NullPointerException here once the uid check has passed.
		if(uid!=null&&uid.equals(userid)&&status.equals("1")){
			ue.setStatus("2");
			dao.saveOrUpdateObj(ue);
		}
		return dcv;
	}
	/**
	 * Same query as getMerchantsPossList apart from the trailing space: active merchants_poss rows
	 * for one merchant.
	 */
	@Override
	public Map getMerchantsDiscount(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String mid = (String)tempmap.get("mid");
		String sql = "select * from merchants_poss where state = '0' and mid = '"+escapeSql(mid)+"'";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	/**
	 * Active merchants_hive rows for the "mid" input.
	 */
	@Override
	public Map getMerchantsFcid(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String mid = (String)tempmap.get("mid");
		String sql = "select * from merchants_hive where state = '0' and mid = '"+escapeSql(mid)+"'";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	
	/**
	 * Distinct good ids from a merchant's active order-union rows, matched on recive_user and
	 * limited to goods whose pubstate is '1'. Each row holds one column, aliased gid.
	 */
	@Override
	public Map getMerchantsOrderGoods(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String mid = (String)tempmap.get("mid");
		String sql = "select distinct(good) as gid from merchants_order_union as m,commodity_management_good as c where m.good = c.id and m.state = '0' and m.recive_user = '"+escapeSql(mid)+"' and c.pubstate='1' ";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	
	/**
	 * Active integral records of one merchant; the rows' ids are what updateMerchantsIntegral
	 * loads by.
	 */
	@Override
	public Map getMerchantsIntegralList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String mid = (String)tempmap.get("mid");
		String sql = "select * from merchants_integral where state = '0' and mid = '"+escapeSql(mid)+"' ";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	/**
	 * Overwrites integral and add_integral with the input strings as given and stamps add_date
	 * with now. No arithmetic happens here, so any new total must be worked out before the call.
	 */
	@Override
	public GallavioVO updateMerchantsIntegral(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO)dvo;
		Map<String,String> map = dcv.getInputMap();
		String id = map.get("id");
		// Integer.parseInt throws on a null or non-numeric id before any field is touched.
		MerchantsIntegral mi = (MerchantsIntegral)dao.getBasePojo(Integer.parseInt(id), MerchantsIntegral.class);
		String integral = map.get("integral");
		String add_integral = map.get("add_integral");
		mi.setIntegral(integral);
		mi.setAdd_integral(add_integral);
		mi.setAdd_date(new Date(System.currentTimeMillis()));
		dao.saveOrUpdateObj(mi);
		return dcv;
	}
	/**
	 * Active settlement rows of one merchant, whose ids feed updateMerchantsSettlement.
	 */
	@Override
	public Map getMerchantsSettlementList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String mid = (String)tempmap.get("mid");
		String sql = "select * from merchants_settlement where state = '0' and mid = '"+escapeSql(mid)+"' ";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	@Override
	public Map getMerchantsPossList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String mid = (String)tempmap.get("mid");
		String sql = "select * from merchants_poss where state = '0' and mid = '"+escapeSql(mid)+"' ";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	/**
	 * Replaces a settlement's money with the input string and sets sysdate to now. Any earlier
	 * amount is kept only if the caller writes it with saveMerchantsSettlementRecord.
	 */
	@Override
	public GallavioVO updateMerchantsSettlement(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO)dvo;
		Map<String,String> map = dcv.getInputMap();
		String id = map.get("id");
		MerchantsSettlement ms = (MerchantsSettlement)dao.getBasePojo(Integer.parseInt(id), MerchantsSettlement.class);
		String money = map.get("money");
		ms.setMoney(money);
		ms.setSysdate(new Date(System.currentTimeMillis()));
		dao.saveOrUpdateObj(ms);
		return dcv;
	}
	/**
	 * Appends one settlement record holding start, end and moved amounts plus an order number,
	 * copied as given, with state "0" and sysdate set to now.
	 */
	@Override
	public GallavioVO saveMerchantsSettlementRecord(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO)dvo;
		Map<String,String> map = jvo.getInputMap();
		String mid = map.get("mid");
		String ordernumber = map.get("ordernumber");
		String startmoney = map.get("startmoney");
		String endmoney = map.get("endmoney");
		String money = map.get("money");
		MerchantsSettlementRecord msr = new MerchantsSettlementRecord();
		msr.setMid(mid);
		msr.setOrdernumber(ordernumber);
		msr.setStartmoney(startmoney);
		msr.setEndmoney(endmoney);
		msr.setMoney(money);
		msr.setSysdate(new Date(System.currentTimeMillis()));
		msr.setState("0");
		dao.saveObj(msr);
		return  jvo;
	}
	
	/**
	 * Looks up one active good by its id; the list holds at most the rows that share that id.
	 */
	@Override
	public Map getMerchantsGoodsList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String id = (String)tempmap.get("id");
		String sql = "select * from commodity_management_good where state = '0' and id = '"+escapeSql(id)+"' ";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	/**
	 * Looks up one active merchant user by id.
	 */
	@Override
	public Map getMerchantsUserList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO)dvo;
		Map tempmap = nvo.getInputMap();
		String id = (String)tempmap.get("id");
		String sql = "select * from merchants_user where state = '0' and id = '"+escapeSql(id)+"' ";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	/**
	 * Counts active cards with this number for this user. The single returned row holds the count
	 * under "number", so a caller can test it against zero before saving a duplicate card.
	 */
	@Override
	public Map getAllBankcardByBankcardno(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String bankcardno = (String) tempmap.get("bankcardno");
		String uid = (String) tempmap.get("uid");
		String sql = "select count(id)as number from user_bankcard where state='0' and  bankcardno = '" + escapeSql(bankcardno) + "' and uid =  '" + escapeSql(uid) + "'";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	/**
	 * Despite the name, matches on uid only: the same rows as getUserBankcardListByUid.
	 */
	@Override
	public Map getBankcardByIdentity(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
		String sql = "select * from user_bankcard where state = '0'  and uid =  '" + escapeSql(uid) + "'";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	
	/**
	 * All active goods types, with no input read from the VO.
	 */
	@Override
	public Map getGoodsType(D3biValueObject dvo) {
		Map map = new HashMap();
		String sql = "select * from goods_type  where state = '0' ";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	
	/**
	 * Goods whose tid is any goods_type id with the given pname. No state filter is applied to
	 * either table, so inactive goods and types are included.
	 */
	@Override
	public Map getGoodsDetailByPname(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String pname = (String) tempmap.get("pname");
		String sql = "select * from commodity_management_good WHERE tid in (select id from goods_type where pname ='"+escapeSql(pname)+"')";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	
	/**
	 * Reads the "id" input and returns the goods types whose pid equals it, that is the child
	 * types of that id, with no state filter.
	 */
	@Override
	public Map getGoodsTypeByPname(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String id = (String) tempmap.get("id");
		String sql = "select * from goods_type where pid ='"+escapeSql(id)+"'";
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	
	/**
	 * Active types whose pid is '0', the same value getGoodsTypeByPname matches when asked for
	 * children of id "0".
	 */
	@Override
	public Map getFirstGoodsType(D3biValueObject dvo) {
		Map map = new HashMap();
		String sql = "select * from goods_type  where state = '0' and pid= '0' ";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}

	/**
	 * Escapes a value for use inside single quotes in the SQL above: a backslash is doubled, a
	 * quote is doubled, and a NUL becomes backslash-zero. Example: O'B\x becomes O''B\\x. Null
	 * returns the four letters null, which inside the quotes compares as that text.
	 */
	private static String escapeSql(String value) {
		if (value == null) {
			return "null";
		}
		// The 8 extra chars are only a capacity hint for the growth from escapes; the builder
		// grows further when needed.
		StringBuilder sb = new StringBuilder(value.length() + 8);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\'') {
				sb.append("''");
			} else if (c == '\0') {
				sb.append("\\0");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
