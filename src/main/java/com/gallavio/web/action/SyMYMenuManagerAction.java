/*
 * Struts dispatch actions that create a priced pioneer order, confirm its payment, and set or
 * reset a deposit password. Three handlers decrypt a sigen parameter into a user id and token,
 * then fill a GallavioVO input map. They call serviceProxy.doService with a method name chosen
 * through Method_Index, and reply with an encrypted status map. payPioneerSuccess instead matches
 * the order number against a decrypted sign, reads the order back through SyMYMenuManager and
 * writes no body. Reads go through the SyMYMenuManager from ServiceLocator and writes through the
 * injected serviceProxy, which must be set before any write.
 */
package com.gallavio.web.action;

import com.d3.bi.ejbproxy.ServiceProxy;
import com.gallavio.service.SyMYMenuManager;
import com.gallavio.util.DateTimeUtil;
import com.gallavio.util.RandomNumberUtil;
import com.gallavio.vo.GallavioVO;
import com.gallavio.web.WebGallavioBaseAction;
import com.gallavio.web.util.ReferenceUtil;
import com.jrails.modules.spring.ServiceLocator;
import com.gallavio.util.DESCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SyMYMenuManagerAction extends WebGallavioBaseAction{

	public static Log logger = LogFactory.getLog(SyMYMenuManagerAction.class);
	
    private final static Logger clientLogger = Logger.getLogger("clientLogger");
	
	private ReferenceUtil util;
	
	private ServiceProxy serviceProxy;
	
	/**
	 * Each constant's ordinal indexes methodNames, so the constants must stay in the same order as
	 * that array; inserting or reordering one would make a handler call a different service
	 * method.
	 */
	public enum Method_Index 
	{
		savePionnerBusiness,updateUserPioneerState,
		updatePioneerDate,saveUserPioneerDeposit
	};
	
	public ServiceProxy getServiceProxy() {
		return serviceProxy;
	}

	public void setServiceProxy(ServiceProxy serviceProxy) {
		this.serviceProxy = serviceProxy;
	}
	
	public ReferenceUtil getUtil() {
		return util;
	}

	public void setUtil(ReferenceUtil util) {
		this.util = util;
	}

	//生成先锋订单
	public ActionForward savePioneerOrder(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		Map<String,String> resultmap = new HashMap<String,String>();
		
		try {
			
			// The decrypted value must look like "<uid>_<token>". A missing underscore makes
			// data[1] throw, and a non-numeric uid throws NumberFormatException; both land in the
			// catch with status 10005, not 10007.
			String sigenparam = request.getParameter("sigen");
			String sigendata = DESCode.responseXml(sigenparam);
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			
			// Elements produced by split are never null, so in practice only a uid of zero or less
			// reaches this 10007 branch.
			if( sigen == null || uid <= 0){
				resultmap.put("status", "10007");
				resultmap.put("message","验签值错误");
			}else{
				
				System.out.println("savePioneerOrder");
				
				long no = RandomNumberUtil.randomLong(6);
				
				String date = DateTimeUtil.getDateTime();
				
				//5+随机六位数+日期
				String out_trade_no = "5"+no+date;
				System.out.println("out="+out_trade_no);
				
				//推荐人的八位验签串
				String tg_sigen = request.getParameter("tg_sigen");
				//申请级别，1到7级
				String apply_type = request.getParameter("apply_type");
				// Type "1" keeps this default; the chain maps 2 to 7 onto 2000, 5000, 10000,
				// 20000, 50000 and 100000, so "4" gives 10000. Any other value, including null,
				// throws into the catch, so no order is saved and 10005 is returned.
				String apply_money= "1000";
				System.out.println("apply_type="+apply_type);
				
				if(apply_type != null && apply_type.equals("2")){
					//二级先锋
					apply_money="2000";
				}else if(apply_type != null && apply_type.equals("3")){
					//三级先锋
					apply_money="5000";
				}else if(apply_type != null && apply_type.equals("4")){
					//四级先锋
					apply_money="10000";
				}else if(apply_type != null && apply_type.equals("5")){
					//五级先锋
					apply_money="20000";
				}else if(apply_type != null && apply_type.equals("6")){
					//六级先锋
					apply_money="50000";
				}else if(apply_type != null && apply_type.equals("7")){
					//七级先锋
					apply_money="100000";
				}else if(apply_type == null || !apply_type.equals("1")){
					//级别只能为1到7
					throw new IllegalArgumentException("apply_type="+apply_type);
				}
				//生成插入订单的map
				Map<String,String> map = new HashMap<String, String>();
				
				System.out.println("----apply_type="+apply_type);
				
				// pid starts as an empty string, not null, and is replaced only if the referrer
				// lookup below finds a non-empty uid.
				map.put("uid",""+uid);
				//默认的推荐人为空
				map.put("pid", "");
				//成交价格
				map.put("apply_money", apply_money);
				//申请级别
				map.put("apply_type", apply_type);
				//订单号
				map.put("ordernumber", out_trade_no);
				SyMYMenuManager syMYMenuManager = (SyMYMenuManager) ServiceLocator.getService("SyMYMenuManager");
				GallavioVO dvo = new GallavioVO();
				//如果有推荐人的话，查出推荐人的uid
				if(tg_sigen != null && tg_sigen.length() == 8){
					Map<String, String> inputmap = new HashMap<String,String>();
					inputmap.put("sigen", tg_sigen);
					inputmap.put("uid", uid+"");
					dvo.setInputMap(inputmap);
					Map mp = syMYMenuManager.getUserPioneerSingen(dvo);
					
					List list = (List) mp.get("list");
					if(list != null && list.size()>0){
						Map temp = (Map)list.get(0);
						String temp_pid = (String)temp.get("uid");
						if(temp_pid != null && !temp_pid.equals("")){
							map.put("pid", temp_pid);	
						}
					}
				
				}
				
				System.out.println("----------apply_type="+apply_type);
				// dvo is reused from the referrer lookup, so its input map is replaced here and
				// the lookup must finish first.
				dvo.setInputMap(map);
				// Money and orderno are put only after this insert returns, so if doService
				// throws, the reply carries just the 10005 status and message.
				serviceProxy.doService(dvo,serviceId,methodNames[Method_Index.savePionnerBusiness.ordinal()]);
				resultmap.put("money", apply_money);
	    		resultmap.put("orderno",out_trade_no);
	    		
	    		resultmap.put("status", "10000");
	    		resultmap.put("message","查询成功");
			}
			
		}catch(Exception e){
			resultmap.put("status", "10005");
    		resultmap.put("message","系统错误，请联系客服");
		}
		
		
		// fromObject wraps the single map, so before encryption the client gets a one-element
		// array such as [{"status":"10000",...}]; the String writer then sends it as GBK.
		JSONArray jsonArray = JSONArray.fromObject(resultmap);//调用JSONArray中静态方法fromObject,加入Map
    	String xml = DESCode.requestXml(jsonArray.toString());
    	
		writeAjaxResult(xml, response);
		return null;
	}
	
	//开通成功
	public ActionForward payPioneerSuccess(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		System.out.println("进入");
		String sign = request.getParameter("sign");
		String orderno = request.getParameter("orderno");
		// There is no try block here, so an order number shorter than six characters makes
		// substring throw out to Struts. Example: for order "5123456..." the sign must decrypt to
		// "512345".
		String temp_order = orderno.substring(0,6);
		String temp_sigen = DESCode.responseXml(sign);
		SyMYMenuManager syMYMenuManager = (SyMYMenuManager) ServiceLocator.getService("SyMYMenuManager");
		if(temp_sigen != null && temp_sigen.equals(temp_order)){
			GallavioVO pvo = new GallavioVO();
			Map<String,String> map = new HashMap<String, String>();
			map.put("ordernumber",orderno);
			pvo.setInputMap(map);
			// Only the first matching row is used; its id must be an Integer and uid, pid and
			// price must be Strings, or the casts throw.
			Map ordermap= syMYMenuManager.getPioneerOrderByOrderno(pvo);
			List orderlist = (List)ordermap.get("list");
			if(orderlist!=null && orderlist.size()>0){
				Map temp = (Map)orderlist.get(0);
				Integer id = (Integer)temp.get("id");
				String uid = (String)temp.get("uid");
				String pid = (String)temp.get("pid");
				String price = (String)temp.get("price");
				
				GallavioVO jvo   = new GallavioVO();
				Map<String,String> inputmap = new HashMap<String,String>();
				inputmap.put("id",id+"");
				inputmap.put("uid", uid);
				inputmap.put("pid", pid);
				inputmap.put("price", price);
				jvo.setInputMap(inputmap);
				// The state update runs for every found order; the second call reuses the same jvo
				// map and runs only when the row's pid is non-null.
				serviceProxy.doService(jvo,serviceId,methodNames[Method_Index.updateUserPioneerState.ordinal()]);
				
				if(pid != null){
					//有推荐人时才更新推荐人相关数据
					serviceProxy.doService(jvo,serviceId,methodNames[Method_Index.updatePioneerDate.ordinal()]);
				}
				
			}
		}
		
		// No body is written on any path, so the caller gets an empty response whether or not the
		// sign matched or the order existed.
		return null;
	}
	
	//设置密码
	public ActionForward setDepositPassword(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		Map<String,String> resultmap = new HashMap<String,String>();
		
		try {
			String sigenparam = request.getParameter("sigen");
			String sigendata = DESCode.responseXml(sigenparam);
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			
			if( sigen == null || uid <= 0){
				resultmap.put("status", "10007");
				resultmap.put("message","验签值错误");
			}else{
				// The password goes into the map as received, so a missing parameter becomes a
				// null value.
				String password = request.getParameter("password");
				GallavioVO jvo   = new GallavioVO();
				Map<String,String> inputmap = new HashMap<String,String>();
				inputmap.put("uid",uid+"");
				inputmap.put("password", password);
				jvo.setInputMap(inputmap);
				// Uses the same service method and the same input keys as resetDepositPassword;
				// the two handlers differ only in their success message.
				serviceProxy.doService(jvo,serviceId,methodNames[Method_Index.saveUserPioneerDeposit.ordinal()]);
				
				
				
				resultmap.put("status", "10000");
	    		resultmap.put("message","设置成功");
			}
		}catch(Exception e){
			resultmap.put("status", "10005");
    		resultmap.put("message","系统错误，请联系客服");
		}
		
		JSONArray jsonArray = JSONArray.fromObject(resultmap);//调用JSONArray中静态方法fromObject,加入Map
    	String xml = DESCode.requestXml(jsonArray.toString());
    	
		writeAjaxResult(xml, response);
		return null;
	}
	
	//重置密码
	public ActionForward resetDepositPassword(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		Map<String,String> resultmap = new HashMap<String,String>();
		
		try {
			String sigenparam = request.getParameter("sigen");
			String sigendata = DESCode.responseXml(sigenparam);
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			
			if( sigen == null || uid <= 0){
				resultmap.put("status", "10007");
				resultmap.put("message","验签值错误");
			}else{
				GallavioVO jvo   = new GallavioVO();
				Map<String,String> inputmap = new HashMap<String,String>();
				inputmap.put("uid",uid+"");
				inputmap.put("password", request.getParameter("password"));
				jvo.setInputMap(inputmap);
				// Any failure from decryption through this call is reported as 10005, and the
				// reply carries no detail of the cause.
				serviceProxy.doService(jvo,serviceId,methodNames[Method_Index.saveUserPioneerDeposit.ordinal()]);
				resultmap.put("status", "10000");
	    		resultmap.put("message","重置成功");
			}
		}catch(Exception e){
			resultmap.put("status", "10005");
    		resultmap.put("message","系统错误，请联系客服");
		}
		
		JSONArray jsonArray = JSONArray.fromObject(resultmap);//调用JSONArray中静态方法fromObject,加入Map
    	String xml = DESCode.requestXml(jsonArray.toString());
    	
		writeAjaxResult(xml, response);
		return null;
	}
}
