/*
 * Reads and writes a user's delivery addresses, CBD locations, bank cards, VIP cards and sign
 * records. Every method takes its inputs as strings from the GallavioVO's input map, so the caller
 * must fill the expected keys before calling. Read methods run parameterised SQL through jtdao and
 * return a new map holding the rows under "list". Write methods build or load pojos and persist
 * them through dao. Rows are removed by setting state to "1", and the list queries on these tables
 * keep only state '0', so removed rows drop out of them.
 */
package com.gallavio.service.impl;

import com.d3.bi.appcommon.dao.JdbcTemplateDao;
import com.d3.bi.appcommon.dao.SimpleHbnDao;
import com.d3.bi.basecommon.vo.D3biValueObject;
import com.gallavio.dao.GallavioDao;
import com.gallavio.pojo.TgSign;
import com.gallavio.pojo.User_Address;
import com.gallavio.pojo.User_BankCard;
import com.gallavio.pojo.User_Cbd;
import com.gallavio.service.DiCManager;
import com.gallavio.vo.GallavioVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DiCManagerImpl implements DiCManager {
	private static final Log logger = LogFactory.getLog(DiCManagerImpl.class);
	/**
	 * Handles pojo loading and saving by id for the write methods.
	 */
	private SimpleHbnDao dao;
	/**
	 * Runs the plain SQL reads; every query here binds its inputs as parameters instead of
	 * concatenating them into the text.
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
	@Override
	public Map getUserAddressList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
		// Only rows of the given user that are not removed; rows are returned as the JDBC layer
		// builds them, unfiltered by default address.
		String sql = "select * from user_address where state = '0' and uid = ?";
		List list = jtdao.getListByJT(sql, uid);		
		map.put("list", list);
		return map;
	}
	@Override
	public Map getUserVipcardList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
		// u.id is aliased to vid so the user's own card id stays visible next to m.*, which brings
		// in the merchant card's columns, including its id; newest cards come first.
		String sql = "select u.id as vid,u.consumetotal,u.discount,u.getdate,u.type,m.* from user_vipcard as u , merchants_vipcard as m where u.vid = m.id and "
				+"u.state = '0' and u.uid = ? " +"ORDER BY u.getdate desc";
		System.out.println(sql);
		List list = jtdao.getListByJT(sql, uid);		
		map.put("list", list);
		return map;
	}
	@Override
	public Map getUserVipcardByConditionList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
		String storename = (String) tempmap.get("storename");
		
		// Three-way join from the user card through the merchant card to the merchant account, so
		// the merchant's username can be matched and returned as storename.
		String sql = "select a.*,b.username as storename from user_vipcard as a,merchants_vipcard as m,merchants_user as b where a.state = '0' and a.vid = m.id and m.mid = b.id and "
				+ "a.uid = ? and b.username like ? " +"ORDER BY a.getdate desc";
		System.out.println(sql);
		// The name is wrapped for a substring match, so "cafe" binds as "%cafe%"; a missing
		// storename is concatenated as the text "null" and binds as "%null%".
		List list = jtdao.getListByJT(sql, uid, "%" + storename + "%");		
		map.put("list", list);
		return map;
	}
	@Override
	public Map getUserBankCardList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
		String sql = "select * from  user_bankcard where  state = '0' and uid = ?";
		List list = jtdao.getListByJT(sql, uid);		
		map.put("list", list);
		return map;
	}
	@Override
	public Map getBankcardListByBankcardno(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String bankcardno = (String) tempmap.get("bankcardno");
		// Matches the card number across all users, since no uid is bound here.
		String sql = "select * from  user_bankcard where  state = '0' and bankcardno = ?";
		List list = jtdao.getListByJT(sql, bankcardno);		
		map.put("list", list);
		return map;
	}
	@Override
	public Map getUserBankCardListByIdentity(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String identity = (String) tempmap.get("identity");
		String uid = (String) tempmap.get("uid");
		// Both the identity value and the uid must match for a row to be returned.
		String sql = "select * from  user_bankcard where  state = '0' and identity = ? and uid = ?";
		List list = jtdao.getListByJT(sql, identity, uid);		
		map.put("list", list);
		return map;
	}
	@Override
	public Map getUserCbdList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
		String sql = "select * from  user_cbd where  state = '0' and uid = ?";
		List list = jtdao.getListByJT(sql, uid);		
		map.put("list", list);
		return map;
	}
	@Override
	public GallavioVO updateUserCbdState(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO) dvo;
		Map<String, String> map = dcv.getInputMap();
		String id = map.get("id");
		// The id must be a numeric string; Integer.parseInt throws NumberFormatException for null
		// or text such as "abc".
		User_Cbd mv = (User_Cbd) dao.getBasePojo(Integer.parseInt(id),
				User_Cbd.class);
		String userid = mv.getUid();
		String uid = map.get("uid");
		// The row is marked removed only when a non-empty uid equals the stored owner; on a
		// mismatch nothing is written and no error is raised, and the method returns null either
		// way.
		if(uid != null && !uid.equals("") && userid.equals(uid)){
			mv.setState("1");
			dao.saveOrUpdateObj(mv);
		}
		return null;
	}
	@Override
	public GallavioVO saveUserCbd(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO) dvo;
		Map<String, String> map = jvo.getInputMap();
		String uid = map.get("uid");
		String province = map.get("province");
		String city = map.get("city");
		String county = map.get("county");
		String address = map.get("address");
		String location = map.get("location");
		// New rows start at state "0" so getUserCbdList lists them at once.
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
	@Override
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
		User_Cbd uc = (User_Cbd) dao.getBasePojo(Integer.parseInt(id), User_Cbd.class);
		String userid = uc.getUid();
		// Fields change only when the uid matches the stored owner; saveOrUpdateObj below runs in
		// both cases, and state is never touched here.
		if(uid != null && uid.equals(userid)){
			uc.setProvince(province);
			uc.setLocation(location);
			uc.setCity(city);
			uc.setCounty(county);
			uc.setAddress(address);
		}	
		dao.saveOrUpdateObj(uc);
		return jvo;
	}
	@Override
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
		String defaultstate = map.get("defaultstate");
		// defaultstate is stored as given; the user's other addresses keep their own defaultstate.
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
		uc.setDefaultstate(defaultstate);
		dao.saveObj(uc);
		return jvo;
	}
	@Override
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
		String defaultstate = map.get("defaultstate");
		// Loaded by id first so ownership can be checked against the stored uid before anything is
		// overwritten.
		User_Address uc = (User_Address) dao.getBasePojo(Integer.parseInt(id), User_Address.class);
		String userid = uc.getUid();
		if(uid != null && uid.equals(userid)){
			uc.setUid(uid);
			uc.setName(name);
			uc.setAddress(address);
			uc.setPhone(phone);
			uc.setPostcode(postcode);
			uc.setProvince(province);
			uc.setCity(city);
			uc.setCounty(county);
			// State is reset to "0", so an address removed by updateUserAddressState is listed
			// again after passing through here.
			uc.setState("0");
			uc.setDefaultstate(defaultstate);
			dao.saveOrUpdateObj(uc);
		}
		return jvo;
	}
	@Override
	public GallavioVO updateUserAddressState(D3biValueObject dvo) {
	GallavioVO dcv = (GallavioVO) dvo;
	Map<String, String> map = dcv.getInputMap();
	String id = map.get("id");
	String uid = map.get("uid");
	User_Address mv = (User_Address) dao.getBasePojo(Integer.parseInt(id),
			User_Address.class);
	String userid = mv.getUid();
	// Soft delete: the row stays in the table but leaves getUserAddressList, which keeps only
	// state '0'.
	if(uid != null && !uid.equals("") && uid.equals(userid)){
		mv.setState("1");
		dao.saveOrUpdateObj(mv);
	}
	return null;
	}
	@Override
	public GallavioVO updateUserAddressDefaultstate(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO) dvo;
		Map<String, String> map = dcv.getInputMap();
		String id = map.get("id");
		String uid = map.get("uid");
		User_Address mv = (User_Address) dao.getBasePojo(Integer.parseInt(id),
				User_Address.class);
		String userid = mv.getUid();
		if(uid != null && !uid.equals("") && uid.equals(userid)){
			// Only this address is set to "1"; other addresses of the same user are not read or
			// changed.
			mv.setDefaultstate("1");
			dao.saveOrUpdateObj(mv);
		}
		return null;
	}
	@Override
	public GallavioVO saveUserBank(D3biValueObject dvo) {
		GallavioVO dcv = (GallavioVO) dvo;
		Map<String, String> map = dcv.getInputMap();
		String uid = map.get("uid");
		String bankcardno = map.get("bankcardno");
		String address= map.get("address");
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
		// The id read back after saveObjRet is handed to the caller through setNumber, so the
		// caller can refer to the new card row.
		dao.saveObjRet(ubc);
		dcv.setNumber(ubc.getId());
		return dcv;
	}
	@Override
	public Map getBankMessageByCard(D3biValueObject dvo) {

		GallavioVO nvo = (GallavioVO) dvo;
		// The input map itself is used as the result, so the returned map still carries "card" and
		// the other inputs next to "list".
		Map map = nvo.getInputMap();
		String card = (String) map.get("card");
		String sql = "select * from bank_db where card like ? and state = '0'";
		// Substring match on the card value, for example "6222" binds as "%6222%".
		List list = jtdao.getListByJT(sql, "%" + card + "%");
		map.put("list", list);
		return map;
	
	}
	@Override
	public Map getSpreadIntegralByUid(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid = (String) tempmap.get("uid");
		String lemid = (String) tempmap.get("userid");
		// The lemid column is bound from the input key "userid"; the aggregate yields one row, and
		// by SQL rules its integral is null when no rows match.
		String sql = "select sum(integral) as integral from fc_hivefenrun where uid = ? and lemid = ?";
		System.out.println(sql);
		List list = jtdao.getListByJT(sql, uid, lemid);
		map.put("list", list);
		return map;
	
	}
	@Override
	public Map getTgSignList(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String sigen= (String) tempmap.get("sigen");
		// Looks up active sign records by their sigen value across all users.
		String sql = "select * from tg_sigen where state = '0' and sigen = ?";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql, sigen);	
		map.put("list", list);
		return map;
	}
	@Override
	public GallavioVO saveTgSign(D3biValueObject dvo) {
		GallavioVO jvo = (GallavioVO) dvo;
		Map<String, String> map = jvo.getInputMap();
		String uid = map.get("uid");
		String sigen = map.get("sigen");
		TgSign ts = new TgSign();
		ts.setUid(uid);
		ts.setSigen(sigen);
		// New sign rows start at state "0" so both sign list queries include them.
		ts.setState("0");
		dao.saveObj(ts);
		return jvo;
	}
	@Override
	public Map getTgSignListByUid(D3biValueObject dvo) {
		Map map = new HashMap();
		GallavioVO nvo = (GallavioVO) dvo;
		Map tempmap = nvo.getInputMap();
		String uid= (String) tempmap.get("uid");
		// Same table as getTgSignList, filtered by owner instead of by sigen value.
		String sql = "select * from tg_sigen where state = '0' and uid = ?";
		System.out.println("sql============"+sql);
		List list = jtdao.getListByJT(sql, uid);	
		map.put("list", list);
		return map;
	}
}
