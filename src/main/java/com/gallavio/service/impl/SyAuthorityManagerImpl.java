/*
 * Serves user-side bank card, delivery address, location (user_cbd), member card, points,
 * redemption and sign records through the SyAuthorityManager interface. Every method casts its
 * D3biValueObject to GallavioVO and reads string parameters from its input map. Read methods build
 * SQL for jtdao and return the rows under the key "list", while write methods create or load
 * mapped entities and persist them through dao. Rows are hidden by setting state to "1", and most
 * listings select only state '0'. The dao and jtdao setters must run before any call, because the
 * methods use those fields without null checks.
 */
package com.gallavio.service.impl;

import com.d3.bi.appcommon.dao.JdbcTemplateDao;
import com.d3.bi.appcommon.dao.SimpleHbnDao;
import com.d3.bi.basecommon.vo.D3biValueObject;
import com.gallavio.dao.GallavioDao;
import com.gallavio.pojo.CheckBankRecord;
import com.gallavio.pojo.MerchantsIntegral;
import com.gallavio.pojo.Ordr_DataRecord;
import com.gallavio.pojo.RedeemCode;
import com.gallavio.pojo.TgSign;
import com.gallavio.pojo.User_Address;
import com.gallavio.pojo.User_BankCard;
import com.gallavio.pojo.User_Cbd;
import com.gallavio.pojo.User_Exchange;
import com.gallavio.pojo.User_IntegralDeduction;
import com.gallavio.pojo.User_Vipcard;
import com.gallavio.service.SyAuthorityManager;
import com.gallavio.vo.GallavioVO;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds no per-call state apart from the injected DAOs, so each method depends only on the VO
 * passed in and on the database.
 */
public class SyAuthorityManagerImpl implements SyAuthorityManager {

	private static final Log logger = LogFactory
			.getLog(SyAuthorityManagerImpl.class);

	/**
	 * Loads entities by numeric id and saves new or changed entities.
	 */
	private SimpleHbnDao dao;
	private GallavioDao didao;
	/**
	 * Runs SQL strings, with or without bind arguments, and returns the result rows as a list.
	 */
	private JdbcTemplateDao jtdao;

	public GallavioDao getDidao() {
		return didao;
	}

	public void setDidao(GallavioDao didao) {
		this.didao = didao;
	}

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

	/**
	 * Prepares a value for a single-quoted SQL literal by doubling backslashes and single quotes,
	 * so a'b\c becomes a''b\\c. A null input returns null, and string concatenation then writes
	 * the text null between the quotes.
	 */
	private static String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	public Map getAuthority(D3biValueObject dvo) {

		return null;
	}

	/**
	 * Unlike the other queries, this one puts "list" into the caller's own input map and returns
	 * that map, so the result sits beside the original parameters.
	 */
	public Map getBankMessageByCard(D3biValueObject dvo) {
		GallavioVO nvo = (GallavioVO) dvo;
		Map map = nvo.getInputMap();
		String card = (String) map.get("card");
		// The card value is wrapped in % on both sides, so any bank_db row whose card contains the
		// input as a substring matches.
		String sql = "select * from bank_db where card like '%"+escapeSqlLiteral(card)+"%' and state = '0'";
		List list = jtdao.getListByJT(sql);
		map.put("list", list);

		return map;
	}

	public Map getBankcardListByBankcardno(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String bankcardno = (String) tempmap.get("bankcardno");
		String sql = "select * from  user_bankcard where  state = '0' and bankcardno = '" + escapeSqlLiteral(bankcardno) + "'";
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	
	/**
	 * Builds a new active card (state "0") from the input fields and returns the same VO with its
	 * number set to the saved row's id.
	 */
	public GallavioVO saveUserBank(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO) dvo;
		Map<String, String> map = dcv.getInputMap();
		String uid = map.get("uid");
		String bankcardno = map.get("bankcardno");
		String address = map.get("address");
		String bankno = map.get("bankno");
		String realname = map.get("realname");
		String identity = map.get("identity");
		String bankname = map.get("bankname");
		User_BankCard ubc = new User_BankCard();
		ubc.setUid(uid);
		ubc.setBankcardno(bankcardno);
		ubc.setBankname(bankname);
		ubc.setAddress(address);
		ubc.setBankno(bankno);
		ubc.setRealname(realname);
		ubc.setIdentity(identity);
		ubc.setState("0");
		dao.saveObjRet(ubc);
		// The id is read only after saveObjRet, so it holds whatever value the save assigned.
		dcv.setNumber(ubc.getId());
		return dcv;
	}
	
	/**
	 * A card is returned only when both identity and uid match an active row.
	 */
	public Map getUserBankCardListByIdentity(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String identity = (String) tempmap.get("identity");
		String uid = (String) tempmap.get("uid");
		String sql = "select * from  user_bankcard where  state = '0' and identity = '" + escapeSqlLiteral(identity) + "' and uid = '"+escapeSqlLiteral(uid)+"'";
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}

	public Map getUserCbdList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
		String sql = "select * from  user_cbd where  state = '0' and uid = '" + escapeSqlLiteral(uid) + "'";
		
		System.out.println(sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}

	/**
	 * Hides a location by setting its state to "1", which removes it from getUserCbdList. This
	 * happens only when the caller's uid is non-empty and equals the stored owner's uid.
	 */
	public GallavioVO updateUserCbdState(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO) dvo;
		Map<String, String> map = dcv.getInputMap();
		String id = map.get("id");
		// Integer.parseInt throws NumberFormatException when id is missing or not a number, so
		// nothing is loaded or changed in that case.
		User_Cbd mv = (User_Cbd) dao
				.getBasePojo(Integer.parseInt(id), User_Cbd.class);
		
		String userid = mv.getUid();
		String uid = map.get("uid");
		
		if (uid != null && !uid.equals("")) {
			if(userid.equals(uid)){
				mv.setState("1");
				dao.saveOrUpdateObj(mv);
			}
		}
		return null;
	}

	/**
	 * Creates a location owned by uid with state "0", so it appears in getUserCbdList right away.
	 */
	public GallavioVO saveUserCbd(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO) dvo;
		Map<String, String> map = jvo.getInputMap();
		String uid = map.get("uid");
		String province = map.get("province");
		String city = map.get("city");
		String county = map.get("county");
		String address = map.get("address");
		String location = map.get("location");
		User_Cbd uc = new User_Cbd();
		uc.setUid(uid);
		uc.setProvince(province);
		uc.setCity(city);
		uc.setCounty(county);
		uc.setAddress(address);
		uc.setLocation(location);
		uc.setState("0");
		dao.saveObj(uc);
		return jvo;
	}

	public Map getUserCbdById(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String id = (String) tempmap.get("id");
		String uid = (String) tempmap.get("uid");
		// id and uid are passed as bind arguments in placeholder order, so a location is returned
		// only to the uid that owns it.
		String sql = "select * from  user_cbd where  state = '0' and id = ? and uid = ?";
		
		System.out.println(sql);
		List list = jtdao.getListByJT(sql, id, uid);
		map.put("list", list);
		return map;
	}

	/**
	 * Loads the location by numeric id and replaces its province, city, county, address and
	 * location with the input values.
	 */
	public GallavioVO updateUserCbd(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO) dvo;
		Map<String, String> map = jvo.getInputMap();
		String uid = map.get("uid");
		String province = map.get("province");
		String city = map.get("city");
		String county = map.get("county");
		String address = map.get("address");
		String location = map.get("location");
		String id = map.get("id");
		User_Cbd uc = (User_Cbd) dao.getBasePojo(Integer.parseInt(id),
				User_Cbd.class);
		String userid = uc.getUid();
		// The field copy runs only when the supplied uid equals the stored owner. The owner uid
		// and state are never changed here.
		if (uid != null && uid.equals(userid)) {
			
		uc.setProvince(province);
		uc.setLocation(location);
		uc.setCity(city);
		uc.setCounty(county);
		uc.setAddress(address);
		
		}
		dao.saveOrUpdateObj(uc);
		return jvo;
	}

	public Map getUserAddressList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
		String sql = "select * from user_address where state = '0' and uid = '"+escapeSqlLiteral(uid)+"'";
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}

	/**
	 * Binds id and uid in placeholder order, so an address row is returned only to its owner and
	 * only while its state is '0'.
	 */
	public Map queryUserAddressById(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String id = (String) tempmap.get("id");
		String uid = (String) tempmap.get("uid");
		String sql = "select * from user_address where state = '0' and id = ? and uid = ?";
		List list = jtdao.getListByJT(sql, id, uid);
		map.put("list", list);
		return map;
	}

	/**
	 * Creates an active address row (state "0") from the input fields. The caller gets back its
	 * own VO, with no new id set.
	 */
	public GallavioVO saveUserAddress(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO) dvo;
		Map<String, String> map = jvo.getInputMap();
		String uid = map.get("uid");
		String province = map.get("province");
		String city = map.get("city");
		String county = map.get("county");
		String address = map.get("address");
		String name = map.get("name");
		String phone = map.get("phone");
		String postcode = map.get("postcode");
		User_Address uc = new User_Address();
		uc.setUid(uid);
		uc.setName(name);
		uc.setAddress(address);
		uc.setPhone(phone);
		uc.setPostcode(postcode);
		uc.setProvince(province);
		uc.setCity(city);
		uc.setCounty(county);
		uc.setState("0");
		dao.saveObj(uc);
		return jvo;
	}

	public GallavioVO updateUserAddress(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO) dvo;
		Map<String, String> map = jvo.getInputMap();
		String id = map.get("id");
		String uid = map.get("uid");
		String province = map.get("province");
		String city = map.get("city");
		String county = map.get("county");
		String address = map.get("address");
		String name = map.get("name");
		String phone = map.get("phone");
		String postcode = map.get("postcode");
		User_Address uc = (User_Address) dao.getBasePojo(
				Integer.parseInt(id), User_Address.class);
		String userid = uc.getUid();
		// All fields are overwritten only for the owner. Setting state to "0" again also brings
		// back an address that updateUserAddressState had hidden.
		if (uid != null && uid.equals(userid)) {
			uc.setUid(uid);
			uc.setName(name);
			uc.setAddress(address);
			uc.setPhone(phone);
			uc.setPostcode(postcode);
			uc.setProvince(province);
			uc.setCity(city);
			uc.setCounty(county);
			uc.setState("0");
			dao.saveOrUpdateObj(uc);
		}
		
		return jvo;
	}

	/**
	 * Hides an address by setting its state to "1", but only when uid is non-empty and matches the
	 * stored owner.
	 */
	public GallavioVO updateUserAddressState(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO) dvo;
		Map<String, String> map = dcv.getInputMap();
		String id = map.get("id");
		String uid = map.get("uid");
		User_Address mv = (User_Address) dao.getBasePojo(
				Integer.parseInt(id), User_Address.class);
		String userid = mv.getUid();
		if (uid != null && !uid.equals("")) {
			if(uid.equals(userid)){
				mv.setState("1");
				
				dao.saveOrUpdateObj(mv);
			}
		}
		return null;
	}

	public Map getUserVipcardList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
		// Joins each active user card to its merchant card. The user card's own id is aliased as
		// vid, and the rows come back newest first by getdate.
		String sql = "select u.id as vid,u.consumetotal,u.discount,u.getdate,u.type,m.* from user_vipcard as u ," +
				" merchants_vipcard as m where u.vid = m.id" +
				" and u.state = '0' and u.uid = '"+escapeSqlLiteral(uid)+"' "+"ORDER BY u.getdate desc";
		System.out.println(sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}

	public Map getUserVipcardListByVid(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
		String vid = (String) tempmap.get("vid");
		// The vid parameter filters on u.vid, the merchant card id. The vid column in the result
		// still holds u.id, the user card's id.
		String sql = "select u.id as vid,u.consumetotal,u.discount,u.getdate,u.type,m.* from user_vipcard as u ," +
				" merchants_vipcard as m where u.vid = m.id" +
				" and u.state = '0' and u.uid = '"+escapeSqlLiteral(uid)+"' "+" and u.vid = '" + escapeSqlLiteral(vid) +"' ORDER BY u.getdate desc";
		System.out.println(sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}

	/**
	 * Hides a member card for its owner by setting its state to "1". Only a null uid is rejected
	 * here, so an empty uid matches only an empty stored owner.
	 */
	public GallavioVO updateUserVipcardState(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO) dvo;
		Map<String, String> map = dcv.getInputMap();
		String id = map.get("id");
		User_Vipcard ue = (User_Vipcard) dao.getBasePojo(
				Integer.parseInt(id), User_Vipcard.class);
		String uid = map.get("uid");
		String userid = ue.getUid();
		
		if (uid != null && uid.equals(userid)) {
			
				ue.setState("1");
				dao.saveOrUpdateObj(ue);
			}
		return dcv;
	}

	public Map getUserBankCardList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
		String sql = "select * from  user_bankcard where  state = '0' and uid = '" + escapeSqlLiteral(uid) + "'";
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	
	/**
	 * Same ownership rule as updateUserVipcardState, applied to a bank card. The hidden card then
	 * drops out of every state '0' bank card query.
	 */
	public GallavioVO updateUserBankcardState(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO) dvo;
		Map<String, String> map = dcv.getInputMap();
		String id = map.get("id");
		User_BankCard ue = (User_BankCard) dao.getBasePojo(
				Integer.parseInt(id), User_BankCard.class);
		String uid = map.get("uid");
		String userid = ue.getUid();
		if (uid != null && uid.equals(userid)) {
			
			ue.setState("1");
			dao.saveOrUpdateObj(ue);
		}
		return dcv;
	}

	public Map getUserIntegralDeductionDetail(D3biValueObject dvo) {
		Map map = new HashMap();
		
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
		// The deduction detail selects types 1 and 2 with state '0', sorted by endpaydate with the
		// newest first.
		String sql = "select * from pay_paymentstate where (type='1' or type='2') and state = '0'  and uid = '"+escapeSqlLiteral(uid)+"' ORDER BY endpaydate DESC";
		System.out.println(sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	public Map getUserIntegralProduceDetail(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
	
		// The produce detail selects types 1 and 3, but with state '10020', so a type 1 row
		// appears in only one of the two lists, depending on its state.
		String sql = "select * from pay_paymentstate where (type='1' or type='3') and  state = '10020' and  uid = '"+escapeSqlLiteral(uid)+"' ORDER BY endpaydate DESC";
		System.out.println(sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	public Map getUserExchangeList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
		// Joins each active exchange to its goods and merchant with inner joins, so exchanges
		// whose goods or merchant row is missing are dropped. The address uses a left join, so an
		// exchange without an address still appears. IFNULL turns each missing part into an empty
		// string, because in MySQL CONCAT returns NULL if any argument is NULL.
		String sql = "select u.*,g.freight,g.name,g.integral,g.pice as pice,g.scopeimg,m.username as storename,a.name as username,CONCAT(IFNULL(m.province,''),IFNULL(m.city,''),IFNULL(m.county,''),IFNULL(m.address,'')) as address ,CONCAT(IFNULL(a.province,''),IFNULL(a.city,''),IFNULL(a.county,''),IFNULL(a.address,'')) as aaddress from user_exchange as u join commodity_management_good as g on u.gid = g.id join merchants_user as m on g.mid = m.id left join user_address as a on u.aid = a.id where u.state = '0' and u.uid = '"+escapeSqlLiteral(uid)+"' order by u.getdate DESC";
		System.out.println(sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}

	/**
	 * Moves an exchange from status "1" to "2", only for its owner.
	 */
	public GallavioVO updateUserExchangeStatus(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO) dvo;
		Map<String, String> map = dcv.getInputMap();
		String id = map.get("id");
		User_Exchange ue = (User_Exchange) dao.getBasePojo(
				Integer.parseInt(id), User_Exchange.class);
		String uid = map.get("uid");
		String userid = ue.getUid();

		String status = ue.getStatus();
		// The status check makes the transition one-way. Any status other than "1" (for example
		// one already at "2") is left untouched.
		if (uid != null && uid.equals(userid) && status.equals("1")) {
			
			ue.setStatus("2");
			dao.saveOrUpdateObj(ue);
		}
		return dcv;
	}
	public Map getUserVipcardDetail(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String id = (String) tempmap.get("id");
		// The merchant card must have state 0 and a matching merchant user, because the inner join
		// drops cards without one. The result adds that merchant's username and logo.
		String sql = "select a.*,b.username,b.logo from merchants_vipcard as a,merchants_user as b where a.state = 0 and a.mid = b.id and a.id = '"+escapeSqlLiteral(id)+"'";
		System.out.println(sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
	/**
	 * Registers a merchant card (vid) for the user with the current time as getdate. discount,
	 * upgrade and type are stored as the caller's strings.
	 */
	public GallavioVO saveUserVipcard(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO) dvo;
		Map<String, String> map = jvo.getInputMap();
		String uid = map.get("uid");
		String discount = map.get("discount");  
		String vid = map.get("vid");
		String upgrade = map.get("upgrade");
		String type = map.get("type");
	
		User_Vipcard up = new User_Vipcard();
		up.setDiscount(discount);
		up.setUpgrade(upgrade);
		// Each new card starts with a consumption total of "0".
		up.setConsumetotal("0");
		up.setUid(uid);
		up.setVid(vid);
		up.setGetdate(new Date(System.currentTimeMillis()));
		up.setState("0");
		up.setType(type);
		dao.saveObj(up);
		
		return jvo;
	}

	/**
	 * Records a points deduction at the current time. It stores the points, the original amount
	 * and the reduced amount exactly as given, with type "2" and state "0".
	 */
	public GallavioVO saveUserIntegralDeduction(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO) dvo;
		Map<String, String> map = jvo.getInputMap();
		String uid = map.get("uid");
		String mid = map.get("mid");
		String deduction = map.get("deduction");
		String money = map.get("money");
		String deductionmoney = map.get("deductionmoney");
		
		User_IntegralDeduction up = new User_IntegralDeduction();
		up.setUid(uid);
		up.setMid(mid);
		up.setDeductionintegral(deduction);
		up.setOriginalmoney(money);
		up.setDiscountmoney(deductionmoney);
		up.setEndpaydate(new Date(System.currentTimeMillis()));
		up.setState("0");
		up.setType("2");
	 
		dao.saveObj(up);
		return jvo;
	}

	/**
	 * Only uid is set before the save. Any other columns keep the entity defaults, and the caller
	 * receives the new id through setNumber.
	 */
	public GallavioVO saveRedeemCode(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO) dvo;
		Map<String, String> map = jvo.getInputMap();
		String uid = map.get("uid");
	
		RedeemCode up = new RedeemCode();
		up.setUid(uid);
		dao.saveObj(up);
		jvo.setNumber(up.getId());
		return jvo;
	}

	/**
	 * Stores an order record with the current booking time and a fixed state of "1".
	 */
	public GallavioVO saveOrdrDateRecord(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO) dvo;
		Map<String, String> map = jvo.getInputMap();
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
		return jvo;
	}

	/**
	 * Copies the exchange fields from the input, takes state from the caller, and stamps getdate
	 * with the current time.
	 */
	public GallavioVO saveUserExchange(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO) dvo;
		Map<String, String> map = dcv.getInputMap();
		String uid = map.get("uid");
		String mid = map.get("mid");
		String gid = map.get("gid");
		String aid = map.get("aid");
		
		String status = map.get("status");
		// The input key "exchangecode" is stored as the express number.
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

		User_Exchange ue = new User_Exchange();
		ue.setMid(mid);
		
		// tmid and orderno are set only when non-empty. Otherwise they keep the entity defaults
		// rather than an empty string.
		String tmid = map.get("tmid");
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
		if(orderno!=null&&!orderno.equals("")){
			ue.setOrderno(orderno);
		}
	
		System.out.println("添加兑换成功");
		
		ue.setGetdate(new Date(System.currentTimeMillis()));
		// getUserExchangeList shows only state '0' rows and getUserExchangeByOrderno only state 1
		// rows, so the state passed in decides which query finds this exchange.
		ue.setState(state);

		dao.saveObjRet(ue);
		return dcv;

	}

	/**
	 * Logs a check for the user with the current time as checkdate and state "0".
	 */
	public GallavioVO saveCheckBankRecord(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO) dvo;
		Map<String, String> map = jvo.getInputMap();
		String uid = map.get("uid");
		CheckBankRecord cbr = new CheckBankRecord();
		cbr.setUid(uid);
		cbr.setState("0");
		cbr.setCheckdate(new Date(System.currentTimeMillis()));
		dao.saveObj(cbr);
		return jvo;
	}

	public Map getSpreadIntegralByUid(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
		String lemid = (String) tempmap.get("userid");
		// The input key "userid" filters the lemid column. SUM returns a single row whose integral
		// is NULL when no row matches both uid and lemid.
		String sql = "select sum(integral) as integral from fc_hivefenrun where uid = '"+escapeSqlLiteral(uid)+"' and lemid = '" + escapeSqlLiteral(lemid) + "'";
		System.out.println(sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}

	/**
	 * Lists active merchants_integral rows for one merchant id.
	 */
	public Map getMerchantsIntegralList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String mid = (String) tempmap.get("mid");
		String sql = "select * from merchants_integral where state = '0' and mid = '"+escapeSqlLiteral(mid)+"' ";
		System.out.println("sql============" + sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}

	/**
	 * Unlike the other update methods, this one checks for a missing row before changing it.
	 */
	public GallavioVO updateMerchantsIntegral(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO) dvo;
		Map<String, String> map = dcv.getInputMap();
		String id = map.get("id");
		
		MerchantsIntegral mi = (MerchantsIntegral) dao
				.getBasePojo(Integer.parseInt(id), MerchantsIntegral.class);
		String integral = map.get("integral");
		String add_integral = map.get("add_integral");
		// integral and add_integral are replaced with the caller's strings, not summed, and
		// add_date is set to now.
		if (mi != null) {
			mi.setIntegral(integral);
			mi.setAdd_integral(add_integral);
			mi.setAdd_date(new Date(System.currentTimeMillis()));
			dao.saveOrUpdateObj(mi);
		}
		return dcv;
	}

	/**
	 * Looks up active sign rows by the sigen value.
	 */
	public Map getTgSignList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String sigen = (String) tempmap.get("sigen");
		String sql = "select * from tg_sigen where state = '0' and sigen = '"+escapeSqlLiteral(sigen)+"'";
		System.out.println("sql============" + sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}

	/**
	 * Stores a sign row linking uid to sigen with state "0". Rows saved here are returned by
	 * getTgSignList and getTgSignListByUid.
	 */
	public GallavioVO saveTgSign(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO) dvo;
		Map<String, String> map = jvo.getInputMap();
		String uid = map.get("uid");
		String sigen = map.get("sigen");
		TgSign ts = new TgSign();
		ts.setUid(uid);
		ts.setSigen(sigen);
		ts.setState("0");
		dao.saveObj(ts);
		return jvo;
	}

	/**
	 * Looks up active sign rows by their owner uid.
	 */
	public Map getTgSignListByUid(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
		String sql = "select * from tg_sigen where state = '0' and uid = '"+escapeSqlLiteral(uid)+"'";
		System.out.println("sql============" + sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}

	/**
	 * Filters active merchants_user rows by id and returns them in a list.
	 */
	public Map getMerchantsUserList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String id = (String) tempmap.get("id");
		String sql = "select * from merchants_user where state = '0' and id = '"+escapeSqlLiteral(id)+"' ";
		System.out.println("sql============" + sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}

	/**
	 * Uses the same filter as getUserBankCardListByIdentity: active cards matching both identity
	 * and uid.
	 */
	public Map getBankcardByIdentity(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String identity = (String) tempmap.get("identity");
		String uid = (String) tempmap.get("uid");
		String sql = "select * from user_bankcard where state = '0' and identity = '"+escapeSqlLiteral(identity)+"' and uid =  '"+escapeSqlLiteral(uid)+"'";
		System.out.println("sql============" + sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}

	/**
	 * Uses the same query as getUserBankCardList: every active card of one uid.
	 */
	public Map getUserBankcardListByUid(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
		String sql = "select * from user_bankcard where state = '0' and uid = '"+escapeSqlLiteral(uid)+"'";
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}

	/**
	 * Finds exchanges by order number, but only rows with state 1. State '0' exchanges, which
	 * getUserExchangeList shows, are not returned here.
	 */
	@Override
	public Map getUserExchangeByOrderno(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String orderno = (String) tempmap.get("orderno");
		String sql = "select * from user_exchange where orderno = '"+escapeSqlLiteral(orderno)+"' and state = 1";
		System.out.println(sql);
		List list = jtdao.getListByJT(sql);
		map.put("list", list);
		return map;
	}
}
