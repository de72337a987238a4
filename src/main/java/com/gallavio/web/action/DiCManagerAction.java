/*
 * Serves the member pages of a shop site as Struts action handlers: login and logout, registration
 * with an SMS code, password recovery and change, profile editing, avatar upload, and lists and
 * edits of delivery points, shipping addresses, VIP cards and bank cards. Account operations go to
 * a remote HTTP endpoint: a map is turned into XML by CreateDoorqueryXml, wrapped by
 * DESCode.requestXml, sent with an MD5 key where one is used, and the reply's ReCord/status text
 * picks the branch. Local data goes through serviceProxy.doService, with the method name chosen by
 * a Method_Index ordinal. Handlers share state through session attributes such as userid, sigen,
 * phone, password, checkphone, flag, code, codetime, codetries, uid and state. Multi-step flows
 * depend on call order: checkPhone or getPasswordCheckPhone, then registeredone, then registered
 * or checkIdentity, toresetPassword and resetPassword.
 */
package com.gallavio.web.action;

import com.d3.bi.basecommon.vo.EventResponse;
import com.d3.bi.ejbproxy.ServiceProxy;
import com.gallavio.util.CreateDoorqueryXml;
import com.gallavio.util.DESCode;
import com.gallavio.util.Md5Util;
import com.gallavio.util.PageSupport;
import com.gallavio.util.ParSingXml;
import com.gallavio.util.SendMessage;
import com.gallavio.util.SessionUtil;
import com.gallavio.util.UrlandUtil;
import com.gallavio.util.Uuid;
import com.gallavio.vo.GallavioVO;
import com.gallavio.vo.MessageCallBack;
import com.gallavio.web.WebGallavioBaseAction;
import com.gallavio.web.util.GetUserAddress;
import com.gallavio.web.util.ImageHelper;
import com.gallavio.web.util.ReferenceUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.DynaValidatorForm;
import org.jdom.Element;

/**
 * Each public handler takes the Struts mapping, form, request and response. Handlers that return
 * null have already written a JSON body or a redirect themselves. The others return a named
 * forward from the mapping, and most of them fall back to "to_login" when the session has no
 * positive userid or when an exception is caught.
 */
public class DiCManagerAction extends WebGallavioBaseAction {

	private static final Log logger = LogFactory.getLog(DiCManagerAction.class);

	private static final Logger statLogger = Logger.getLogger("statLogger");
	
	/**
	 * Base address for every remote account call in this class. Each call appends an endpoint page
	 * name and a query string built from the encrypted XML and, for some endpoints, an MD5 key.
	 */
	private final static String url="http://mb.mall.example/";

	/**
	 * A constant's ordinal is used as the index into the inherited methodNames array, so the order
	 * here must match that array entry for entry. Inserting, removing or reordering a constant
	 * silently changes which service method every doService call in this class reaches, including
	 * calls through constants that look unused.
	 */
	private static enum Method_Index {
		saveUserBank, saveUserCbd, updateUserCbd, saveUserAddress, updateUserAddress, updateUserCbdState, updateUserAddressState,
		getUserBankCardList, getUserVipcardByConditionList, getUserVipcardList, getUserCbdList
				, getUserAddressList, getBankcardListByBankcardno, getUserBankCardListByIdentity,
				getBankMessageByCard, getSpreadIntegralByUid, updateUserAddressDefaultstate,
				getTgSignList, saveTgSign, getTgSignListByUid
	};

	

	/**
	 * Used only by queryUserDetail and queryUserAddress, to fetch the exchange-goods list and
	 * filter it by column values. It is set through the setter. If it is null, those handlers
	 * throw inside their try blocks and forward to the login page.
	 */
	private ReferenceUtil util;

	public ReferenceUtil getUtil() {
		return util;
	}

	public void setUtil(ReferenceUtil util) {
		this.util = util;
	}

	/**
	 * Every local data call in this class goes through this proxy, together with the inherited
	 * serviceId and a name taken from methodNames. The business data it returns is read as a Map
	 * holding a "list" entry.
	 */
	private ServiceProxy serviceProxy;

	public void setServiceProxy(ServiceProxy serviceProxy) {
		this.serviceProxy = serviceProxy;
	}

	
	
	
	
	/**
	 * 登录处理
	 */
	public ActionForward login(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);
		DynaValidatorForm dvf = (DynaValidatorForm) form;
		String checkcode = dvf.getString("checkcode");
		// The expected picture code is read from the session through SessionUtil and compared
		// case-insensitively with what the user typed. If the form value is null, the comparison
		// throws a NullPointerException. The handler below catches only IOException, so that
		// exception leaves the method without writing a JSON reply.
		String session_code = SessionUtil.getLoginCode(request);
		MessageCallBack messageCallBack = new MessageCallBack();
		try {
			//比对验证码是否一致
			if(checkcode.equalsIgnoreCase(session_code))
			{
			     String phone = dvf.getString("phone");
			     String password = dvf.getString("password");
			     // The raw password must be 6 to 18 characters long, both ends included, before it
			     // is hashed. For example, a 5-character or a 19-character password gets a 403
			     // with the length message and no remote call is made.
			     int length = password.length();
			     if(length>=6 && length<=18){
			    	 String login_password = Md5Util.MD5(password);
				     // The request key is MD5(phone + MD5(password) + "1"), and the payload also
				     // carries type "1". registered and resetPassword build their keys with the
				     // same recipe. For a phone P whose password hashes to H, the key is MD5 of
				     // the string P + H + "1".
				     String key=Md5Util.MD5(phone+login_password+"1");
				     CreateDoorqueryXml cdx=new CreateDoorqueryXml();
				     Map<String,String> map=new HashMap<String,String>();
				      map.put("phone", phone);
				      map.put("password", login_password);
				      map.put("type", "1");
				      // The map becomes XML through getDataXml and is then wrapped by
				      // DESCode.requestXml. The wrapped string and the key are appended directly
				      // to the query string of the login endpoint.
				      String xml=DESCode.requestXml(cdx.getDataXml(map));
				      String dataXml=UrlandUtil.getContent(url+"loginmall.xhtml?xml="+xml+"&key="+key);
				      System.out.println("dataXml=" + dataXml);
				      Element root = ParSingXml.getResponseXml(dataXml);
				      // A reply without a ReCord or status element makes getChild return null,
				      // which throws here. Only the text "10003" leads to the logged-in branch.
				      // Any other status is reported as a wrong user name or password.
				      String status=root.getChild("ReCord").getChild("status").getText();
				      if(status.equals("10003")){
				    	  
				    	  Integer userid=Integer.parseInt(root.getChild("ReCord").getChild("id").getText());
				    	  String sigen=root.getChild("ReCord").getChild("sigen").getText();
				    	  // These attributes mark the session as logged in for the rest of this
				    	  // class. userid is an Integer that other handlers require to be greater
				    	  // than zero. sigen is sent back to the remote endpoint to identify the
				    	  // user. The raw password is kept because userResetPassword compares the
				    	  // old password the user types against it.
				    	  request.getSession().setAttribute("password", password);
				    	  request.getSession().setAttribute("userid", userid);
				    	  request.getSession().setAttribute("phone", phone);
				    	  request.getSession().setAttribute("sigen", sigen);
				    	  
				    	  messageCallBack.setStatus("200");
				    	  GallavioVO jvo  = new GallavioVO();
		       			  Map<String,String> hm = new HashMap<String, String>();
		       			  hm.put("uid", userid + "");
				      	  jvo.setInputMap(hm);
				      	  // Looks up this user's own tg sign row by uid. Only the first row's
				      	  // sigen is kept, stored as tg_sigen. An empty or missing list leaves
				      	  // tg_sigen unset, but a null business-data map would throw here.
				      	  EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getTgSignListByUid.ordinal()]);
		       			  Map tgmap = (Map) responseEvent.getBusinessData();
		       			  List tglist = (List) tgmap.get("list");
				    	  if(tglist != null && tglist.size() > 0 ){
				    		  tgmap = (Map)tglist.get(0);
				    		  String tg_sigen = tgmap.get("sigen") + "";
				    		  request.getSession().setAttribute("tg_sigen",tg_sigen);
				    	  }
				    	  // The client address is taken from the first usable source in this
				    	  // order: x-forwarded-for, Proxy-Client-IP, WL-Proxy-Client-IP, and
				    	  // finally the socket's remote address. A source counts as unusable when
				    	  // it is null, empty or "unknown" in any letter case. A forwarded header
				    	  // holding several comma-separated addresses is passed on whole.
				    	  String ip = request.getHeader("x-forwarded-for");   
				    	  if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {   
				    	  	ip = request.getHeader("Proxy-Client-IP");   
				    	  }   
				    	  if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {   
				    	  	ip = request.getHeader("WL-Proxy-Client-IP");   
				    	  }   
				    	  if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {   
				    	  	ip = request.getRemoteAddr();   
				    	  }  
				    	  // The city resolved for the client address is stored in the session next
				    	  // to the login data. Login succeeds only if this lookup returns without
				    	  // throwing an IOException.
				    	  String city = GetUserAddress.getAddresses("ip="+ip,"utf-8");
				    	  request.getSession().setAttribute("city", city);
				    	  messageCallBack.setUrl("index.html");
				      }else{
				    	  messageCallBack.setStatus("403");
				    	  messageCallBack.setMessage("用户名或密码错误！");
				      }
			     }else{
			    	 messageCallBack.setStatus("403");
		    	     messageCallBack.setMessage("密码长度只能为6-18位！");
			     }
			     
			}else{
				messageCallBack.setStatus("403");
				messageCallBack.setMessage("验证码错误！");
			}
		} catch (IOException e) {
			String str="提现交易异常,demo-mall项目类名DiCManagerAction的login方法";
			SendMessage.sendMessages("13800000001,13800000002", str, "2");
			System.out.println(str);
			e.printStackTrace();
		}
		// The callback bean is serialized to JSON and written straight to the response. Returning
		// null tells Struts not to forward, because the body is already written. The other AJAX
		// handlers in this class follow the same pattern.
		JSONObject jsonData = JSONObject.fromObject(messageCallBack);
		writeAjaxResult(jsonData, response);
		return null;
			
	}
	
	
	
	
	
	/**
	 * 个人中心-用户登录安全退出
	 */
	public ActionForward logout(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);
		//把session注销
		request.getSession().invalidate();
		//跳转到首页
		response.setStatus(301);
		response.setHeader("Location", "index.html");
		return null;
	}
	
	
	
	
	/**
	 * 跳转到用户注册页面
	 */
	public ActionForward toRegister(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);
		
		// A referral value in the query string is passed to the register page as a request
		// attribute, but only when it is non-empty. The page can then send it back as the tg_sigen
		// parameter that registered reads.
		String tg_sigen = request.getParameter("tg_sigen");
		if(tg_sigen != null && !"".equals(tg_sigen)){
			request.setAttribute("tg_sigen", tg_sigen);
		}
		
		return mapping.findForward("to_register");
	}
	
	
	
	/**
	 * 注册-验证账号是否已注册
	 */
	public ActionForward checkPhone(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);
	    DynaValidatorForm dvf = (DynaValidatorForm) form;
	    Map<String,String> resultmap=new HashMap<String,String>();
	    String phone=dvf.getString("phone");
	    String flag="";
	    // This endpoint's key is MD5(phone + "1"). The key is sent both inside the encrypted
	    // payload and as the key query parameter.
	    String key=Md5Util.MD5(phone+"1");
      	 CreateDoorqueryXml cdx=new CreateDoorqueryXml();
	    Map<String,String> map=new HashMap<String,String>();
	      map.put("phone", phone);
	      map.put("key", key);
	      map.put("type", "1");
	      String xml=DESCode.requestXml(cdx.getDataXml(map));
	      String dataXml=UrlandUtil.getContent(url+"regcheckusername.xhtml?xml="+xml+"&key="+key);
	      System.out.println(dataXml);
      	Element root = ParSingXml.getResponseXml(dataXml);
      	String status=root.getChild("ReCord").getChild("status").getText();
      	// Status "10005" is the only reply that lets registration go on. It stores the returned
      	// sigen and the checked phone, and it removes any earlier SMS code so that a new one must
      	// be requested. It also sets flag to "is", which registeredone requires before it will
      	// send a code.
      	if(status != null && status.equals("10005")){
		  	String sigen = root.getChild("ReCord").getChild("sigen").getText();
		  	request.getSession().setAttribute("sigen", sigen);
		  	request.getSession().setAttribute("checkphone", phone);
		  	request.getSession().removeAttribute("code");
	          flag="is";
	          request.getSession().setAttribute("flag", flag);
	          // The result starts as 200 and becomes 201 as soon as any of username, number or
	          // integral comes back non-empty; each non-empty field is copied into the result.
	          // Because this handler has no try block, a reply that lacks one of these elements
	          // throws out of the method.
	          resultmap.put("status", "200");
	          String username = root.getChild("ReCord").getChild("username").getText();
		    String number = root.getChild("ReCord").getChild("number").getText();
		   String integral = root.getChild("ReCord").getChild("integral").getText();
		   if(username!=null&&!"".equals(username)){
			   resultmap.put("status", "201");
			   resultmap.put("username", username+"");
		   }
		   if(number!=null&&!"".equals(number)){
			   resultmap.put("status", "201");
			   resultmap.put("number", number);
		   }
		   if(integral!=null&&!"".equals(integral)){
			   resultmap.put("status", "201");
			   resultmap.put("integral", integral);
		   }
      	}else{
      		// For any other status, flag is set to "no" so that registeredone refuses to send a
      		// code, and the client gets a 403 saying the account is already registered.
      		flag="no";
	      	request.getSession().setAttribute("flag", flag);
	      	resultmap.put("status", "403");
				resultmap.put("message", "该账号已注册！");
      	}
      	System.out.println(flag); 
      	JSONObject jsonData = JSONObject.fromObject(resultmap);
   		
   		writeAjaxResult(jsonData, response);
   		System.out.println(jsonData.toString());
			return null;
	}

 
/**
 * 注册-获取验证码
 */
public ActionForward registeredone(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
	response.setHeader("Pragma", "No-cache");
	response.setHeader("Cache-Control", "no-cache");
	response.setDateHeader("Expires", 0);
	MessageCallBack messageCallBack = new MessageCallBack();
	// sentCode is called first: it returns the stored code while the code is still valid, and null
	// once the code has expired or used up its tries. Only a null or empty result lets a new SMS
	// be sent.
	String code = sentCode(request);
	String phone = request.getParameter("phone");
	System.out.println(phone);
	try{
		if(code==null || code.equals("")){
			    String flag = (String) request.getSession().getAttribute("flag");
			    String checkphone = (String) request.getSession().getAttribute("checkphone");
			    System.out.println(flag);
				 // A code is sent only when flag is "is" and the phone in the request equals the
				 // checkphone stored in the session. Both checkPhone and getPasswordCheckPhone set
				 // these two values, so this handler serves both registration and password
				 // recovery.
				 if(flag!=null && flag.equals("is") && phone!=null && phone.equals(checkphone)){
					 //给手机发送短信
					    String number = RandomStringUtils.random(6, 0, 0, false, true, null, new SecureRandom());
					    String message = "您的验证密码是：" + number + "。5分钟内有效，请保密并确认本人操作！";
					  	 String status = SendMessage.sendMessage(phone,message);
					  	 // A send status of "0" is the only one treated as success. The code is
					  	 // then stored with its send time in milliseconds and the wrong-try
					  	 // counter is reset. The session's idle timeout is set to 300 seconds,
					  	 // which matches the five-minute limit in sentCode.
					  	 if(status!=null && status.equals("0")){
							 request.getSession().setAttribute("code", number);
							 request.getSession().setAttribute("codetime", System.currentTimeMillis());
							 request.getSession().removeAttribute("codetries");
							 request.getSession().setAttribute("status", "is");
							 request.getSession().setMaxInactiveInterval(300); 
							 messageCallBack.setStatus("200");
							 messageCallBack.setMessage("发送短信成功");
						}else{
							 messageCallBack.setStatus("404");
							 messageCallBack.setMessage("发送失败,请再次点击发送短信！");
						}
				 }else{
					   messageCallBack.setStatus("403");
	    	   			   messageCallBack.setMessage("请确认账号是否有误!");
				 }
		}else if(code != null || !code.equals("")){
			 
			 messageCallBack.setStatus("403");
	    	 messageCallBack.setMessage("验证码未过期，无需再次获取!");
		}
	 
	}catch (Exception e) {
		 messageCallBack.setStatus("403");
			 messageCallBack.setMessage("系统问题，请联系客服！");
	}
    
    JSONObject jsonData = JSONObject.fromObject(messageCallBack);
	
	writeAjaxResult(jsonData, response);
	return null;
}

/**
 * 短信验证码：5分钟内有效，输错5次作废
 */
private String sentCode(HttpServletRequest request) {
	Long time = (Long) request.getSession().getAttribute("codetime");
	Integer tries = (Integer) request.getSession().getAttribute("codetries");
	if (time == null || System.currentTimeMillis() - time > 5 * 60 * 1000 || (tries != null && tries >= 5)) {
		request.getSession().removeAttribute("code");
	}
	return (String) request.getSession().getAttribute("code");
}

/**
 * Adds one to the wrong-try counter, starting at 1 when no counter exists. registered and
 * checkIdentity call this on every mismatch. After the fifth call, the next sentCode call discards
 * the code.
 */
private void wrongCode(HttpServletRequest request) {
	Integer tries = (Integer) request.getSession().getAttribute("codetries");
	request.getSession().setAttribute("codetries", tries == null ? 1 : tries + 1);
}


/**
 * 查询银行编号
 */
public ActionForward queryBankNo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
	 // Looks up bank data for the card number typed into the form and writes the returned rows as
	 // a JSON array string. The caller gets the service's rows, or an empty array when the first
	 // row carries no id.
	 DynaValidatorForm dvf = (DynaValidatorForm) form;
	 String card=dvf.getString("card");
	 Map<String,String> inputmap = new HashMap<String,String>();
	 GallavioVO jvo = new GallavioVO();
 	 inputmap.put("card", card);
 	 jvo.setInputMap(inputmap);
   	 EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getBankMessageByCard.ordinal()]);
	 Map map = (Map) responseEvent.getBusinessData();
	 List<Map> list = (List) map.get("list");
	 if(list!=null&&list.size()>0){
		 Map cmap=list.get(0);
		 // A first row without an id is treated as no match. The list is replaced by an empty one,
		 // so the client receives [] instead of a row of nulls.
		 if(cmap.get("id")==null){
			 list=new ArrayList<Map>();
			 }
	 }
		 JSONArray jsonArray = JSONArray.fromObject(list);
		 writeAjaxResultStr(jsonArray.toString(), response);
		return null;
}
 
/**
* 验证银行卡是否已存在
*/
	public ActionForward checkBankcard(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
	  // Reports whether the bank card number is already bound. A lookup that returns any row gives
	  // a 403 with the "already bound" message. A null or empty list gives 200.
	  DynaValidatorForm dvf = (DynaValidatorForm) form;
	  MessageCallBack messageCallBack = new MessageCallBack();
	  String bankcardno=dvf.getString("bankcardno");
	  Map<String,String> inputmap1 = new HashMap<String,String>();
	  GallavioVO jvo1 = new GallavioVO();
	inputmap1.put("bankcardno",bankcardno);
	jvo1.setInputMap(inputmap1);
	EventResponse responseEvent1 = serviceProxy.doService(jvo1, serviceId, methodNames[Method_Index.getBankcardListByBankcardno.ordinal()]);
	Map bankcardmap = (Map) responseEvent1.getBusinessData();
	List bankcardlist =(List)bankcardmap.get("list");
   if(bankcardlist!=null&&bankcardlist.size()>0){
	   messageCallBack.setStatus("403");
	   messageCallBack.setMessage("该银行卡已绑定！");
	  JSONObject jsonData = JSONObject.fromObject(messageCallBack);
		writeAjaxResult(jsonData, response);
		return null;
   }
   	messageCallBack.setStatus("200");
	 JSONObject jsonData = JSONObject.fromObject(messageCallBack);
		writeAjaxResult(jsonData, response);
		return null;
	}
	
	
/**
 * 注册-绑定银行卡等信息
 */
	public ActionForward registered(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		DynaValidatorForm dvf = (DynaValidatorForm) form;
		String phone=dvf.getString("phone");
		MessageCallBack messageCallBack = new MessageCallBack();
		try {
			// The typed code must equal the code that sentCode still holds, and the phone must
			// equal the checkphone saved by checkPhone. An expired or discarded code is null, so
			// equals fails and the mismatch branch counts one more wrong try. A null form code
			// throws and ends up in the generic handler.
			String code=dvf.getString("code");
			String cod=sentCode(request); 
			String checkphone=(String) request.getSession().getAttribute("checkphone");
			if(code.equals(cod) && phone!=null && phone.equals(checkphone)){
				 String password = dvf.getString("password");
				 int length = password.length();
			     if(length>=6 && length<=18){
			    	 // The sigen saved by checkPhone goes with the registration payload. The
			    	 // password goes through the same length check and the same key recipe as in
			    	 // login.
			    	 String sigen=(String)request.getSession().getAttribute("sigen");
					 String login_password = Md5Util.MD5(password);
				     String key=Md5Util.MD5(phone+login_password+"1");
				     CreateDoorqueryXml cdx=new CreateDoorqueryXml();
				     Map<String,String> map=new HashMap<String,String>();
				      map.put("phone", phone);
				      map.put("password", login_password);
				      map.put("type", "1");
				      map.put("sigen", sigen);
				      // A referral value in the request is resolved through getTgSignList. The
				      // first row's uid and mid are copied as strings, with an empty string when a
				      // value is null or empty. Every path puts both uid and mid into the map, so
				      // the remote side always receives the two keys, empty when there is no
				      // referrer or no matching row.
				      String tg_sigen = request.getParameter("tg_sigen");
				      if(tg_sigen!=null&&!"".equals(tg_sigen)){
				    	  GallavioVO jvo = new GallavioVO();
				    	  Map<String,String> temp = new HashMap<String,String>();
				    	  temp.put("sigen", tg_sigen);
				    	  jvo.setInputMap(temp);
				    	  EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getTgSignList.ordinal()]);
				    		 Map tgmap = (Map) responseEvent.getBusinessData();
				 			 List tglist = (List) tgmap.get("list");
				 			 if(tglist!=null&&tglist.size()>0){
				 				
				 				 tgmap = (Map) tglist.get(0);
				 				if(tgmap.get("uid")!=null&&!"".equals(tgmap.get("uid"))){
				 					 String uid = tgmap.get("uid") +"";
				 					 map.put("uid", uid + "");
				 					
				 				}else{
				 					
				 					 map.put("uid", "");
				 				
				 				}
				 				if(tgmap.get("mid")!=null&&!"".equals(tgmap.get("mid"))){
									String mid = tgmap.get("mid") + "";
									map.put("mid", mid);
									
								}else{
									
									 map.put("mid", "");
								
								}
				 			 }else{
				 				
				 				 map.put("uid", "");
				 				 map.put("mid", "");
				 			}
				      }else{
				    	  
				    	   map.put("uid", "");
			    		   map.put("mid", "");
				      }
				      System.out.println(cdx.getDataXml(map));
				      String xml=DESCode.requestXml(cdx.getDataXml(map));
				      System.out.println(url+"registered.xhtml?xml="+xml+"&key="+key);
				      String dataXml=UrlandUtil.getContent(url+"registered.xhtml?xml="+xml+"&key="+key);
				      
				      Element root = ParSingXml.getResponseXml(dataXml);
				      System.out.println(dataXml);
				      String status=root.getChild("ReCord").getChild("status").getText();
				      // Only status "10006" counts as a successful registration. The session is
				      // then filled the same way as after login, and the sigen from checkPhone is
				      // replaced by the one this reply returns.
				      if(status.equals("10006")){
				    	  request.getSession().setAttribute("password", password);
				    	  Integer uid=Integer.parseInt(root.getChild("ReCord").getChild("id").getText());
				    	  String sigen2=root.getChild("ReCord").getChild("sigen").getText();
				    	  System.out.println(sigen2);
				    	  request.getSession().setAttribute("sigen", sigen2);
				    	  request.getSession().setAttribute("userid", uid);
				    	  request.getSession().setAttribute("phone", phone);
				    //生成自己的签名
				    	  tg_sigen = Md5Util.MD5("u" + uid);
				    	  tg_sigen = tg_sigen.substring(0,8).toLowerCase();
				    	  HashMap<String, String> hm = new HashMap<String, String>();
				    	  GallavioVO jvo2  = new GallavioVO();
				    	  hm.put("uid", uid + "");
				    	  hm.put("sigen", tg_sigen);
				    	  jvo2.setInputMap(hm);
				    	  serviceProxy.doService(jvo2, serviceId,methodNames[Method_Index.saveTgSign.ordinal()]);
				    	  request.getSession().setAttribute("tg_sigen",tg_sigen);
					
				    	  messageCallBack.setStatus("200");
			    	      messageCallBack.setMessage("注册成功！");
			    	      messageCallBack.setUrl("to_register_over.shtml");
				      }else{
				    	  messageCallBack.setStatus("403");
				    	  messageCallBack.setMessage("系统问题，请联系客服！");
				      }
			     }else{
			    	 messageCallBack.setStatus("403");
		    	     messageCallBack.setMessage("密码长度只能为6-18位！");
			     }
			}else{
				wrongCode(request);
				messageCallBack.setStatus("403");
				messageCallBack.setMessage("验证码信息错误！");
			}
		} catch (Exception e) {
			messageCallBack.setStatus("403");
			messageCallBack.setMessage("系统问题，请联系客服！");
			String str="用户注册-填写基本资料 手机号码，登录密码,绑定银行卡，银行卡信息异常,demo-mall项目类名DiCManagerAction的registered方法";
			SendMessage.sendMessages("13800000001,13800000002", str, "2");
			System.out.println(str);
			e.printStackTrace();
		}
		JSONObject jsonData = JSONObject.fromObject(messageCallBack);
		writeAjaxResult(jsonData, response);
		return null;
	}



/**
 * 用户上传头像
 */
	public ActionForward Upload(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
     System.out.println("===========================");
		
     // Only a session with a positive userid may upload. Otherwise the handler returns the
     // "to_login" forward and writes no JSON.
     Integer uid = (Integer)request.getSession().getAttribute("userid");
		
		if(uid!=null&&uid>0){
			 DynaValidatorForm dvf = (DynaValidatorForm) form;
			 MessageCallBack messageCallBack = new MessageCallBack();
			 String x1=request.getParameter("x1");
			 String y1=request.getParameter("y1");
			 String x2=request.getParameter("x2");
			 String y2=request.getParameter("y2");
			 String width2=request.getParameter("w2");
			 String height2=request.getParameter("h2");
			 
			// The crop values are parsed before the try block, so a missing or non-numeric
			// parameter throws out of the method. x1 and y1 become the crop origin. x2 and y2 are
			// passed on as the width and height arguments of cutImageType. w2 and h2 are the size
			// the cropped image is zoomed to.
			int x=Integer.parseInt(x1);
			int y=Integer.parseInt(y1);
			 int w=Integer.parseInt(x2);
			 int h=Integer.parseInt(y2);
			 
			 int w2=Integer.parseInt(width2);
			 int h2=Integer.parseInt(height2);
			 
			 try {
               		// Files are written to a per-user directory made from the base path,
               		// "/portrait/" and the uid. The directory is created when it is missing. urls
               		// is the public base for the same uid and is used to build the address that is
               		// returned.
               		String ph = "/data/resources/image/mall/";
               		String urls ="http://image.mall.example/mall/portrait/"+uid;
               		 String path = "" + ph + "/portrait/" + uid;
                     
					FormFile fileImgs = (FormFile)dvf.get("fileImgs");	
					File file = new File(path);
					if (!file.exists()) {
						file.mkdirs();
					}
					
					String ImgNames = fileImgs.getFileName();
					// The stored name is a new Uuid followed by the last four characters of the
					// uploaded name. For example, "photo.jpg" becomes uuid + ".jpg". "a.jpeg"
					// keeps "jpeg" without a dot and fails the extension test below. A name
					// shorter than four characters throws.
					String appname = Uuid.create().toString() + ImgNames.substring(ImgNames.length()-4);
					// Two checks must both pass: the lower-cased name must end in .jpg, .png, .gif
					// or .bmp, and ImageIO must be able to decode the uploaded bytes. If either
					// fails, the resulting IOException becomes a 403 through the catch block.
					if(!appname.toLowerCase().matches(".*\\.(jpg|png|gif|bmp)") || ImageIO.read(new ByteArrayInputStream(fileImgs.getFileData()))==null){
						throw new IOException("not an image: " + ImgNames);
					}
					FileOutputStream out = new FileOutputStream(path + "/" + appname);
					out.write(fileImgs.getFileData());
					out.flush();
					out.close();
					
					System.out.println(appname);
					
					// imgtype[1] is the text between the first and second dot of the stored name,
					// and it is passed as the format name for cropping. It is the extension only
					// when the Uuid text itself has no dot.
					String imgtype[]=appname.split("[.]");
					String src= path + "/" + appname;
					String newImgs= Uuid.create().toString() + appname.substring(appname.length()-4);
					// Processing runs in this order: write the upload, crop it into dest, delete
					// the upload, zoom dest into dest2 at w2 by h2, and delete dest. Only the
					// zoomed file is left, under a third Uuid name. The boolean results of the
					// deletes are ignored.
					String dest=path + "/"+newImgs;
					//裁剪
					ImageHelper.cutImageType(imgtype[1], src, dest, x, y, w, h);
					//删除原图像
					File f=new File(path + "/" + appname);
					f.delete();
					
					//图片压缩
					String newImgs2= Uuid.create().toString() + newImgs.substring(newImgs.length()-4);
					String dest2=path + "/"+newImgs2;
					ImageHelper.zoomImage(dest,dest2, w2, h2);
					//删除剪切过的图片
					File f2=new File(path + "/" + newImgs);
					f2.delete();
					
					// The JSON message carries the public address, built from urls, a slash and
					// the final file name, and the client uses it as the new portrait. The request
					// attribute instead joins urls with the full file path.
					request.setAttribute("dest", urls+dest2);
					messageCallBack.setStatus("200");
					messageCallBack.setMessage(urls+"/" + newImgs2);
					
			} catch (Exception e) {
				// Any failure in creating the directory, checking, writing, cropping or zooming
				// becomes a 403 with a retry message, plus the SendMessage alert for this handler.
				messageCallBack.setStatus("403");
				messageCallBack.setMessage("系统异常,请稍后在试！");
				String str="图片上传公共方法异常,demo-mall项目类名DiCManagerAction的Upload方法";
				SendMessage.sendMessages("13800000001,13800000002", str, "2");
				System.out.println(str);
			    e.printStackTrace();
			}
			JSONObject jsonData = JSONObject.fromObject(messageCallBack);
			writeAjaxResult(jsonData, response);
			return null;
		}
		 return mapping.findForward("to_login");
	
	}

	
	/**
	 * 保存用户详情
	 */
	public ActionForward saveUserDetail(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
			// Sends the registration profile form to the remote endpoint. It needs a logged-in
			// session and identifies the user by the session sigen.
			MessageCallBack messageCallBack = new MessageCallBack();
			DynaValidatorForm dvf = (DynaValidatorForm) form;
			try {
				Integer uid = (Integer) request.getSession().getAttribute("userid");
				if(uid!=null&&uid>0){   
					String userprotrait = dvf.getString("portrait");
					String nickname = dvf.getString("username");
					String sex = dvf.getString("sex");
					String birthday = dvf.getString("birthday");
					String email = dvf.getString("email");
					String qq = dvf.getString("qq");
					String province = dvf.getString("province");
					String city = dvf.getString("city");
					String county = dvf.getString("county");
					String location = dvf.getString("location");
					
					String sigen = (String)request.getSession().getAttribute("sigen");
					System.out.println(sigen);
				     CreateDoorqueryXml cdx=new CreateDoorqueryXml();
				     Map<String,String> map=new HashMap<String,String>();
				      map.put("nickname", nickname);
				      // An empty sex defaults to "1", and an empty birthday defaults to the fixed
				      // date string below, so the remote side always gets both fields filled. This
				      // endpoint is called without a key parameter.
				      if(sex!=null&&!sex.equals("")){
				      		map.put("sex", sex);
				    	}else{
				    		map.put("sex", "1");
				    	}
			        map.put("portrait", userprotrait);
			        if(birthday!=null&&!birthday.equals("")){
			        	map.put("birthday", birthday);
			    	}else{
			    		 map.put("birthday", "2015-01-01");
			    	}
			        map.put("email", email);
			        map.put("qq", qq);
			        map.put("province", province);
			        map.put("city", city);
			        map.put("county",county);
			        map.put("location",location);
			        map.put("sigen", sigen);
				      String xml=DESCode.requestXml(cdx.getDataXml(map));
				      String dataXml=UrlandUtil.getContent(url+"upbasicinfo.xhtml?xml="+xml);
				      System.out.println(dataXml);
				      // Only status "10009" counts as saved; the client is then sent to the
				      // registration-finished page. Any other status gives a 403, and a reply
				      // missing its elements throws into the generic handler.
				      if(ParSingXml.getResponseXml(dataXml).getChild("ReCord").getChild("status").getText().equals("10009")){
				    	  messageCallBack.setStatus("200");
				    	  messageCallBack.setUrl("to_register_over.shtml");
				      }else{
				    	  messageCallBack.setStatus("403");
				    	  messageCallBack.setMessage("保存失败，请稍后再试！");
				      }
			     
			}else{
				return mapping.findForward("to_login");
			}
			} catch (Exception e) {
				    messageCallBack.setStatus("403");
				    messageCallBack.setMessage("系统问题，请联系客服！");
		}
		JSONObject jsonData = JSONObject.fromObject(messageCallBack);
		writeAjaxResult(jsonData, response);
		return null;
	}


/**
 * 忘记密码-第一步：获取账号并跳转
 */
	public ActionForward getPasswordCheckPhone(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		// First step of password recovery. The phone is looked up on the remote endpoint with the
		// key MD5(phone + "1"), the same recipe checkPhone uses.
		MessageCallBack messageCallBack = new MessageCallBack();
     DynaValidatorForm dvf = (DynaValidatorForm) form;
     String phone=dvf.getString("phone");
    
     try {
    	
    	 Map<String,String> map=new HashMap<String,String>();
         map.put("phone", phone);
         map.put("type", "1");
        String key=Md5Util.MD5(phone+"1");
        CreateDoorqueryXml cdx=new CreateDoorqueryXml();
         String xml=DESCode.requestXml(cdx.getDataXml(map));
      	String dataXml=UrlandUtil.getContent(url+"seluserid.xhtml?xml="+xml+"&key="+key);
      	System.out.println("dataXml="+dataXml);
      	Element root = ParSingXml.getResponseXml(dataXml);
         String status=root.getChild("ReCord").getChild("status").getText();
         
         // Status "10012" stores the account id as uid, which is separate from the login attribute
         // userid, together with sigen and checkphone. It also clears any earlier state and SMS
         // code and sets flag to "is" so that registeredone will send a code. Any other status
         // sets flag to "NO", which registeredone rejects because it compares against "is".
         if(status.equals("10012")){
        	 Integer id=Integer.parseInt(root.getChild("ReCord").getChild("id").getText());
        	 request.getSession().setAttribute("uid", id);
        	 String sigen = root.getChild("ReCord").getChild("sigen").getText();
        	 request.getSession().setAttribute("sigen", sigen);
        	 request.getSession().setAttribute("checkphone", phone);
        	 request.getSession().removeAttribute("state");
        	 request.getSession().removeAttribute("code");
        	 request.getSession().setAttribute("flag", "is");
        	 messageCallBack.setStatus("200");
         }else{
        	 request.getSession().setAttribute("flag", "NO");
        	 messageCallBack.setStatus("403");
        	 messageCallBack.setMessage("该账号不存在");
         }
	} catch (Exception e) {
		messageCallBack.setStatus("403");
   	 messageCallBack.setMessage("系统问题，请联系客服！");
	}
    JSONObject jsonData = JSONObject.fromObject(messageCallBack);
	writeAjaxResult(jsonData, response);
	return null;
	}


	
	/**
	 * 忘记密码-第二步：验证验证码
	 */
	public ActionForward checkIdentity(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		// Second step of password recovery: the typed code must equal the code that sentCode still
		// holds. A null typed code or an expired stored code fails and counts one more wrong try.
		MessageCallBack messageCallBack = new MessageCallBack();
		DynaValidatorForm dvf = (DynaValidatorForm) form;
		String code=dvf.getString("code");
		String cod=sentCode(request);
		if(code!=null&&code.equals(cod)){
	    	 Integer uid = (Integer) request.getSession().getAttribute("uid");
			 // After a match, uid from getPasswordCheckPhone must be positive. The checked phone
			 // becomes the phone attribute, and state "0" unlocks toresetPassword and
			 // resetPassword. A missing uid returns the login forward instead of JSON.
			 if(uid!=null&&uid>0){
				 String phone=(String) request.getSession().getAttribute("checkphone");
				 request.getSession().setAttribute("phone",phone);
				 request.getSession().setAttribute("state", "0");
					messageCallBack.setStatus("200");
			    	messageCallBack.setUrl("to_change_password.shtml");
			 }else{
				 return mapping.findForward("to_login");
			 }
		}else{
			wrongCode(request);
			messageCallBack.setStatus("403");
			messageCallBack.setMessage("验证码信息错误！");
		}
	    JSONObject jsonData = JSONObject.fromObject(messageCallBack);
		writeAjaxResult(jsonData, response);
		return null;
	}
	

	
	
	/**
	 * 忘记密码-第三步：重置密码页面
	 */
	public ActionForward toresetPassword(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		 // The reset page is shown only when the recovery uid is set and state is "0", which only
		 // checkIdentity sets in this class. Otherwise the user is sent to the login forward.
		 Integer id = (Integer)request.getSession().getAttribute("uid");
			String state = (String) request.getSession().getAttribute("state");
			if(id!=null&&!id.equals("")&&"0".equals(state)){
				return mapping.findForward("to_change_password");
			}
			return mapping.findForward("to_login");
	}
	
	
	/**
	 * 设置新密码
	 */
	public ActionForward resetPassword(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response)throws Exception {
		 MessageCallBack messageCallBack = new MessageCallBack();
		
		 DynaValidatorForm dvf = (DynaValidatorForm) form;
		 try {
			 Integer id = (Integer)request.getSession().getAttribute("uid");
			String state = (String) request.getSession().getAttribute("state");
			// The same gate as toresetPassword, plus uid greater than zero. After that the new
			// password goes through the 6 to 18 character rule and the key recipe MD5(phone +
			// MD5(password) + "1"), using the phone and sigen left in the session by the recovery
			// steps.
			if(id!=null&&id>0&&"0".equals(state)){
				String password =dvf.getString("password");
				int length = password.length();
			     if(length>=6 && length<=18){
			    	String login_password = Md5Util.MD5(password);
					String phone =(String) request.getSession().getAttribute("phone");
					String sigen=(String) request.getSession().getAttribute("sigen");
					Map<String,String> map=new HashMap<String,String>();
					 map.put("phone", phone);
					 map.put("password", login_password);
					 map.put("sigen", sigen);
					 map.put("type", "1");
				   String key=Md5Util.MD5(phone+login_password+"1");
				   CreateDoorqueryXml cdx=new CreateDoorqueryXml();
				   String xml=DESCode.requestXml(cdx.getDataXml(map));
				   
				   System.out.println(url+"upuserpass.xhtml?xml="+xml+"&key="+key);
				   String dataXml=UrlandUtil.getContent(url+"upuserpass.xhtml?xml="+xml+"&key="+key);
				   System.out.println("dataXml="+dataXml);
				   Element root = ParSingXml.getResponseXml(dataXml);
				   String status=root.getChild("ReCord").getChild("status").getText();
					// Only status "10013" counts as success. The whole session is then
					// invalidated, so state "0" and the recovery uid cannot be reused for a second
					// reset. Failures of the gate or exceptions return 403 with the login page as
					// the url.
					if(status.equals("10013")){
					    messageCallBack.setStatus("200");
					    request.getSession().invalidate();
					    messageCallBack.setUrl("to_reset_success.shtml");
					}else{
						   messageCallBack.setStatus("403");
						   messageCallBack.setMessage("系统错误，请联系客服");
					}
			     }else{
			    	 messageCallBack.setStatus("403");
			    	 messageCallBack.setMessage("密码长度只能为6-18位！");
			     }
				
			}else{
				 messageCallBack.setStatus("403");
	             messageCallBack.setUrl("to_login.shtml");
			}
			
		} catch (Exception e) {
			messageCallBack.setStatus("403");
			messageCallBack.setUrl("to_login.shtml");
		}
		 JSONObject jsonData = JSONObject.fromObject(messageCallBack);
		writeAjaxResult(jsonData, response);
		return null;
	}

	
/**
 *  查询我推广的用户
 */
	public ActionForward queryUserSpread(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		// Lists the users this member referred and totals the points earned from them. It needs a
		// positive userid and sends the session sigen to the remote endpoint.
		try {
			response.setHeader("Pragma", "No-cache");
			response.setHeader("Cache-Control", "no-cache");
			response.setDateHeader("Expires", 0);
			Integer uid = (Integer)request.getSession().getAttribute("userid");
			
	  if(uid!=null&&uid>0){
			  String sigen = (String)request.getSession().getAttribute("sigen");
				CreateDoorqueryXml cdx=new CreateDoorqueryXml();
				Map<String,String> map=new HashMap<String,String>();
				 map.put("sigen", sigen);
				String xml=DESCode.requestXml(cdx.getDataXml(map));
				   
				   String dataXml=UrlandUtil.getContent(url+"metopromote.xhtml?xml="+xml);
				   System.out.println(dataXml);
				 // Each record element becomes a map of id, phone and regdate. list1.get(0) throws
				 // on an empty list, and the catch then forwards to login. A first record with an
				 // empty id leaves the list empty.
				 List list1 = ParSingXml.xmlElementsList(dataXml, "record", new String[] {"id","phone","regdate"});
				 List<Map> list=new ArrayList<Map>();
				 double totalintegral=0;
				 Map tempmap=(Map)list1.get(0);
				 String str=(String)tempmap.get("id");
				if(str!=null&&!str.equals("")){
					for(int i=0;i<list1.size();i++){
					  Map temp=(Map)list1.get(i);
					  //注册时间
					  String regdate=(String)temp.get("regdate");
					  // Only the first 19 characters of regdate are kept. A shorter value throws
					  // and sends the user to the login forward.
					  String newregdate=regdate.substring(0, 19);
					  temp.put("regdate", newregdate);
					  
					  String uuid=(String)temp.get("id");
					  Map<String,String> inputmap = new HashMap<String,String>();
					  inputmap.put("uid", uuid);
					  inputmap.put("userid", uid+"");
					  GallavioVO jvo = new GallavioVO();
				 	  jvo.setInputMap(inputmap);
					  // Each referred user is looked up with uid set to that user's id and userid
					  // set to the current member. A positive Double integral is written into the
					  // row and added to the total; otherwise the row gets "0". For example,
					  // integrals 12.5 and null give rows "12.5" and "0" and a total of 12.5. A
					  // lookup with no rows leaves the row without an integral key.
					  EventResponse responseEventtemp = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getSpreadIntegralByUid.ordinal()]);
					  Map totalmap=(Map) responseEventtemp.getBusinessData();
					  List<Map> totallist=(List)totalmap.get("list");
					  if(totallist!=null&&totallist.size()>0){
						  Map integralmap=totallist.get(0);
						  Double integral=(Double)integralmap.get("integral");
						 if(integral!=null&&integral>0){
							 temp.put("integral", integral+"");
							 totalintegral+=integral;
						 }else{
							 temp.put("integral", "0");
						 }
					  }
				    }
					list=list1;
				}
				System.out.println(list);
				request.setAttribute("totalintegral", totalintegral);
				DynaValidatorForm dvf = (DynaValidatorForm) form;
				
				String currentPageNo = dvf.getString("page");
				String pageSize = dvf.getString("numPerPage");
				
				// Paging defaults to a page size of 5 and page 1 when the form values are empty; a
				// non-numeric value throws and sends the user to login. The whole list is handed
				// to PageSupport as the result, with its size as the record count, and the full
				// list is also exposed as "list".
				PageSupport pageSupport = new PageSupport();
				if(StringUtils.isEmpty(pageSize))
					pageSupport.setPageSize(5);
				else
					pageSupport.setPageSize(Integer.parseInt(pageSize));
				
				pageSupport.setResult(list);
				pageSupport.setTotalRecordCount(list.size());
				
				if(StringUtils.isEmpty(currentPageNo))
					pageSupport.setCurrentPageNo(1);
				else
					pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
				
				
				request.setAttribute("pageSupport", pageSupport);
				request.setAttribute("list", list);
		  
				return mapping.findForward("to_user_spread");
			}
				return mapping.findForward("to_login");
		} catch (Exception e) {
			return mapping.findForward("to_login");
		}
	}
	


	/**
	 * 用户详细页面
	 */
	public ActionForward queryUserDetail(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		
		// Builds the profile page. It first reads the basic profile from the remote endpoint using
		// the session sigen; only status "10008" goes on, and any other status falls through to
		// the login forward.
		try {
			response.setHeader("Pragma", "No-cache");
			response.setHeader("Cache-Control", "no-cache");
			response.setDateHeader("Expires", 0);
			Integer uid = (Integer)request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
		        String sigen = (String)request.getSession().getAttribute("sigen");
					CreateDoorqueryXml cdx=new CreateDoorqueryXml();
					Map<String,String> map=new HashMap<String,String>();
					map.put("sigen", sigen);
					String xml=DESCode.requestXml(cdx.getDataXml(map));
					 String dataXml=UrlandUtil.getContent(url+"loginbasicinfo.xhtml?xml="+xml);
					   Element root = ParSingXml.getResponseXml(dataXml);
					   String status=root.getChild("ReCord").getChild("status").getText();
					   if(status.equals("10008")){
						   
						   String id =root.getChild("ReCord").getChild("id").getText();
						   String portrait = root.getChild("ReCord").getChild("portrait").getText();
						   request.getSession().setAttribute("portrait", portrait);
						   String username =root.getChild("ReCord").getChild("nickname").getText();
						   String sex = root.getChild("ReCord").getChild("sex").getText();
						   String birthday = root.getChild("ReCord").getChild("birthday").getText();
						   String province=root.getChild("ReCord").getChild("province").getText();
						   String city=root.getChild("ReCord").getChild("city").getText();
						   String county=root.getChild("ReCord").getChild("county").getText();
						   String email=root.getChild("ReCord").getChild("email").getText();
						   String qq=root.getChild("ReCord").getChild("qq").getText();
						   String location=root.getChild("ReCord").getChild("location").getText();
							   
							   Map<String,String> userdetail =new HashMap<String,String>();
							   userdetail.put("id", id);
							   userdetail.put("portrait",portrait);
							   userdetail.put("username", username);
							   userdetail.put("sex", sex);
							   userdetail.put("birthday", birthday);
							   userdetail.put("province", province);
							   userdetail.put("city", city);
							   userdetail.put("county", county);
							   userdetail.put("email", email);
							   userdetail.put("qq", qq);
							   // The remote side may return the text "null" for an unset value, so
							   // both "null" and an empty string count as missing. flage is 0 when
							   // a portrait exists and 1 when it does not. A missing location is
							   // replaced by fixed default coordinates.
							   if(!portrait.equals("null")&&!portrait.equals("")){
								   request.setAttribute("flage", 0);
							   }else{
								   request.setAttribute("flage", 1); 
						       }
							   if(!location.equals("null")&&!location.equals("")){
								   userdetail.put("location", location);
							   }else{
								   userdetail.put("location", "113.923679, 22.573333");
							   }
						       // The profile map is stored in the session. A second remote call
						       // then reads the points total, stored under the session key
						       // "integer".
						       request.getSession().setAttribute("userdetail", userdetail);
						       
						       Map<String,String> map2=new HashMap<String,String>();
								map2.put("sigen", sigen);
								String integerxml=DESCode.requestXml(cdx.getDataXml(map2));
								String integerdataXml=UrlandUtil.getContent(url+"queryintegral.xhtml?xml="+integerxml);
								Element root2 = ParSingXml.getResponseXml(integerdataXml);
								String integer = root2.getChild("ReCord").getChild("integral").getText();
								request.getSession().setAttribute("integer", integer);
								
								//查询所有的地址信息
								Map<String,String> inputmap = new HashMap<String,String>();
								GallavioVO jvo = new GallavioVO();
								inputmap.put("uid", uid+"");
								jvo.setInputMap(inputmap);
								// flag counts the non-empty lists among addresses, bank cards and
								// delivery points, so it ranges from 0 to 3. Only the address list
								// is null-checked; a null bank-card or delivery-point list throws
								// and the catch forwards to login.
								int flag=0;
								EventResponse responseEvent1 = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserAddressList.ordinal()]);
								Map addressmap = (Map) responseEvent1.getBusinessData();
								List<Map> addresslist =(List)addressmap.get("list");
								request.setAttribute("addresslist", addresslist);
								if(addresslist!=null&&addresslist.size()>0){
									flag = flag + 1;
								}
								
								//查询所有的银行卡
								EventResponse responseEvent2 = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserBankCardList.ordinal()]);
								Map bankcardmap = (Map) responseEvent2.getBusinessData();
								List<Map> bankcardlist =(List)bankcardmap.get("list");
								 request.setAttribute("bankcardlist", bankcardlist);
								 if(bankcardlist.size()>0){
									 flag = flag + 1;
									 }
								 //查询所有的配送点
								EventResponse responseEvent3 = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserCbdList.ordinal()]);
								Map cbdmap=(Map) responseEvent3.getBusinessData();
								List<Map> cbdlist =(List)cbdmap.get("list");
								request.setAttribute("cbdlist", cbdlist);
								if(cbdlist.size()>0){
									flag = flag + 1;
								}
								request.setAttribute("flag", flag);
							   
							    //筛选兑换商品
							   String[] searchkey1 = { "0" };
				    			String[] searchcloum1 = { "type" };
				    			List list1 = util.getExchangeGoodsList();
				    			List list_goods1 = util.getResultByKeyEqual(list1, searchkey1, searchcloum1, "id");
				    			
				    			String[] searchkey3 = { "3" };
				    			String[] searchcloum2 = { "advertising" };
				    			 List<Map> goodslist = util.getResultByKeyEqual(list_goods1, searchkey3, searchcloum2, "id");
				    			request.setAttribute("goodslist", goodslist);
				    		 return mapping.findForward("to_user_detail");
						   
					   }
			     	}
			return mapping.findForward("to_login");
		} catch (Exception e) {
			return mapping.findForward("to_login");
		}
		
	} 
	
	/**
	 * 修改用户信息详情
	 */
	public ActionForward updateUserDetail(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
			// Sends edited profile fields to the remote endpoint, applying the same defaults for
			// sex and birthday as saveUserDetail. The portrait comes from the raw request
			// parameter rather than the form.
			response.setHeader("Pragma", "No-cache");
			response.setHeader("Cache-Control", "no-cache");
			response.setDateHeader("Expires", 0);
	     DynaValidatorForm dvf = (DynaValidatorForm)form;
	     try {
	    	 
	 			String userprotrait = request.getParameter("portrait");
	 			String nickname = dvf.getString("username");
	 			String sex = dvf.getString("sex");
	 			String birthday = dvf.getString("birthday");
	 			String email = dvf.getString("email");
	 			String qq = dvf.getString("qq");
	 			String province = dvf.getString("province");
	 			String city = dvf.getString("city");
	 			String county = dvf.getString("county");
	 			String location = dvf.getString("location");
	 			
	 			 String sigen = (String)request.getSession().getAttribute("sigen");
  					
  				     CreateDoorqueryXml cdx=new CreateDoorqueryXml();
 				     Map<String,String> map=new HashMap<String,String>();
 				   
 				      if(sex!=null&&!sex.equals("")){
 				      		map.put("sex", sex);
 				    	}else{
 				    		map.put("sex", "1");
 				    	}
 			        map.put("portrait", userprotrait);
 			        if(birthday!=null&&!birthday.equals("")){
 			        	map.put("birthday", birthday);
 			    	}else{
 			    		 map.put("birthday", "2015-01-01");
 			    	}
 			        map.put("nickname", nickname);
 			        map.put("email", email);
 			        map.put("qq", qq);
 			        map.put("province", province);
 			        map.put("city", city);
 			        map.put("county",county);
 				    map.put("location",location);
 			        map.put("sigen", sigen);
 				      String xml=DESCode.requestXml(cdx.getDataXml(map));
 				       System.out.println(xml);
 				       System.out.println(cdx.getDataXml(map));
 				      // The remote reply is printed but its status is not read, and no login check
 				      // is made here. Any run that does not throw redirects to the profile page
 				      // with 301; an exception redirects to the login page.
 				      String dataXml=UrlandUtil.getContent(url+"upbasicinfo.xhtml?xml="+xml);
 					  System.out.println(dataXml);
	 			response.setStatus(301);
	 			response.setHeader("Location", "user_detail.shtml");
		} catch (Exception e) {
			e.printStackTrace();
			response.setStatus(301);
			response.setHeader("Location", "to_login.shtml");
		}
	  	return null;			
 	}

	

	
	/**
	 * 跳转到重置密码页面
	 */
   public ActionForward toResetPassword(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response)throws Exception 
   {
	   // Shows the change-password page to logged-in users; everyone else, and any exception, gets
	   // the login forward.
	   try {
				Integer uid = (Integer)request.getSession().getAttribute("userid");
				if(uid!=null&&uid>0){
					 return mapping.findForward("user_password");
				}
				return mapping.findForward("to_login");
		} catch (Exception e) {
			return mapping.findForward("to_login");
		}
   
   }
   
   
   /**
	 * 进行重置密码
	 */
   public ActionForward userResetPassword(ActionMapping mapping, ActionForm form, HttpServletRequest request , HttpServletResponse response)throws Exception {
			MessageCallBack messageCallBack = new MessageCallBack();
			DynaValidatorForm dvf = (DynaValidatorForm) form;
			try {
				// The old password is compared with the raw password that login or registered
				// stored in the session. A session without one makes the comparison fail, and the
				// user gets the "old password wrong" message.
				String password =(String) request.getSession().getAttribute("password");
				String oldpassword = dvf.getString("oldpassword");
				String newpassword = dvf.getString("newpassword");
				int length = newpassword.length();
			    // Checks run in this order: the new password length (6 to 18), then the old
			    // password match, then that the new password differs from the old one. Each
			    // failure gives its own 403 message before any remote call is made.
			    if(length>=6 && length<=18){
			    	if(oldpassword.equals(password)){
						if(!oldpassword.equals(newpassword)){
							String	phone = (String) request.getSession().getAttribute("phone");
							Map<String,String> map=new HashMap<String,String>();
							 map.put("phone", phone);
							 map.put("type", "1");
							String	key=Md5Util.MD5(phone+"1");
							 CreateDoorqueryXml cdx=new CreateDoorqueryXml();
							String  xml=DESCode.requestXml(cdx.getDataXml(map));
							String  dataXml=UrlandUtil.getContent(url+"seluserid.xhtml?xml="+xml+"&key="+key);
							   System.out.println("dataXml="+dataXml);
							   Element root = ParSingXml.getResponseXml(dataXml);
							   String status=root.getChild("ReCord").getChild("status").getText();
							   // A fresh sigen is fetched through the lookup endpoint; status
							   // "10012" is required. The new password is then sent with the key
							   // MD5(phone + MD5(new) + "1"). Status "10013" invalidates the
							   // session so that the user must log in again with the new password.
							   if(status.equals("10012")){
								                String  sigen=root.getChild("ReCord").getChild("sigen").getText();
								                	Map<String,String> map2=new HashMap<String,String>();
								   					//数据加密
								   					String login_password = Md5Util.MD5(newpassword);
								   					 map2.put("phone", phone);
								   					 map2.put("password", login_password);
								   					 map2.put("sigen", sigen);
								   					 map2.put("type", "1");
								   				   String key2=Md5Util.MD5(phone+login_password+"1");
								   				   String xml2=DESCode.requestXml(cdx.getDataXml(map2));
								   				   String dataXml2=UrlandUtil.getContent(url+"upuserpass.xhtml?xml="+xml2+"&key="+key2);
								   				    Element root2 = ParSingXml.getResponseXml(dataXml2);
								   				   	String status2=root2.getChild("ReCord").getChild("status").getText();
								   						if(status2.equals("10013")){
								   							messageCallBack.setMessage("修改成功，请重新登录");
								   						    messageCallBack.setStatus("200");
								   						    request.getSession().invalidate();
								   						    messageCallBack.setUrl("index.shtml");
								   						}else{
								   							   messageCallBack.setStatus("403");
								   							   messageCallBack.setMessage("系统错误，请联系客服");
								   						}
							   }else{
								       messageCallBack.setStatus("403");
								       messageCallBack.setMessage("系统错误！请联系客服");
								   
							   }
					       
						}else{
							messageCallBack.setStatus("403");
							messageCallBack.setMessage("新旧密码不能一致！");
							
						}
					}else{
						 messageCallBack.setStatus("403");
						 messageCallBack.setMessage("旧密码输入有误！");
					}
			    }else{
			    	 messageCallBack.setStatus("403");
	    	   		 messageCallBack.setMessage("密码长度只能为6-18位！");
			    }
				
			} catch (Exception e) {
				messageCallBack.setStatus("403");
				messageCallBack.setMessage("系统问题，请联系客服！");
			}
			JSONObject jsonData = JSONObject.fromObject(messageCallBack);
			writeAjaxResult(jsonData, response);
			return null;
	}
	
	
	/**
	 * 查询用户的配送点
	 */
	public ActionForward queryUserCbd(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		// Lists the logged-in user's delivery points for the page as "list". A missing session
		// user or any exception gets the login forward.
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);
		try {
			Integer uid = (Integer)request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
			  Map<String,String> inputmap = new HashMap<String,String>();
			  GallavioVO jvo = new GallavioVO();
		 	  inputmap.put("uid", uid+"");
		 	  jvo.setInputMap(inputmap);
		   	 EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserCbdList.ordinal()]);
			 Map map = (Map) responseEvent.getBusinessData();
			 List<Map> list =(List)map.get("list");
			 request.setAttribute("list", list);
			 return mapping.findForward("to_user_cbd");
			}
			return mapping.findForward("to_login");
		} catch (Exception e) {
			return mapping.findForward("to_login");
		}
		
	}
	
	
	
	/**
	 * 新增配送点信息
	 */
	public ActionForward addUserCbd(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		// The form fields are read before the login check. The save result is not examined, so any
		// call that does not throw reports 200 with the delivery-point page as the url.
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);
		MessageCallBack messageCallBack = new MessageCallBack();
		DynaValidatorForm dvf = (DynaValidatorForm) form;
		try {
			String province = dvf.getString("province");
			String city = dvf.getString("city");
			String county = dvf.getString("county");
			String address = dvf.getString("address");
			String location = dvf.getString("location");
			Integer uid = (Integer)request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", uid+"");
				map.put("province", province);
				map.put("city", city);
				map.put("county", county);
				map.put("address", address);
				map.put("location", location);
		 	 	jvo.setInputMap(map);
		  	    serviceProxy.doService(jvo, serviceId,methodNames[Method_Index.saveUserCbd.ordinal()]);
		  	    messageCallBack.setStatus("200");
		  	    messageCallBack.setUrl("/user_cbd.shtml");
		  	    messageCallBack.setMessage("修改信息成功！");
		
			}else{
				return mapping.findForward("to_login");
			}
		} catch (Exception e) {
			messageCallBack.setStatus("403");
			messageCallBack.setMessage("系统问题，请联系客服！");
		}
		JSONObject jsonData = JSONObject.fromObject(messageCallBack);
		writeAjaxResult(jsonData, response);
		return null;
		  	    
	}

	
	
	/**
	 * 修改用户的配送点信息
	 */
	public ActionForward updateUserCbd(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
	    // The row id comes from the request parameter, and the session uid is sent with it so that
	    // the service receives both values. As in addUserCbd, success is reported whenever the
	    // call does not throw.
	    response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);
		MessageCallBack messageCallBack = new MessageCallBack();
		DynaValidatorForm dvf = (DynaValidatorForm) form;
		try {
			String province = dvf.getString("province");
			String city = dvf.getString("city");
			String county = dvf.getString("county");
			String address = dvf.getString("address");
			String location = dvf.getString("location");
			Integer uid = (Integer)request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				String id = request.getParameter("id");
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("uid", uid+"");
				map.put("province", province);
				map.put("city", city);
				map.put("county", county);
				map.put("address", address);
				map.put("location", location);
		 	 	jvo.setInputMap(map);
		  	    serviceProxy.doService(jvo, serviceId,methodNames[Method_Index.updateUserCbd.ordinal()]);
		  	    messageCallBack.setStatus("200");
		  	    messageCallBack.setUrl("/user_cbd.shtml");
		  	    messageCallBack.setMessage("修改信息成功！");
			}else{
				return mapping.findForward("to_login");
			}
		} catch (Exception e) {
			messageCallBack.setStatus("403");
			messageCallBack.setMessage("系统问题，请联系客服！");
		}
		JSONObject jsonData = JSONObject.fromObject(messageCallBack);
		writeAjaxResult(jsonData, response);
		return null;
	  	    
	}

	
	/**
	 * 删除配送点信息
	 */
	public ActionForward delUserCdb(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		// Deleting sends the id and uid to updateUserCbdState rather than to a remove call. It
		// then redirects with 301 to the list page; an exception redirects to login.
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);
      try {
       	GallavioVO jvo = new GallavioVO();
		Map<String, String> map = new HashMap<String, String>();
		Integer uid = (Integer)request.getSession().getAttribute("userid");
		if(uid!=null&&uid>0){
			String id =request.getParameter("id");
			map.put("id", id);
			map.put("uid", uid+"");
			jvo.setInputMap(map);
			serviceProxy.doService(jvo,serviceId,methodNames[Method_Index.updateUserCbdState.ordinal()]);
			response.setStatus(301);
			response.setHeader("Location", "user_cbd.shtml");
		}else{
			return mapping.findForward("to_login");
		}
		} catch (Exception e) {
			response.setStatus(301);
			response.setHeader("Location", "to_login.shtml");
		}
	  		return null;
         
	  	    
	}
	
	
	
	
	/**
	 * 查询用户的收货地址
	 */
	public ActionForward queryUserAddress(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		// Lists the user's shipping addresses plus exchange goods whose advertising is "2". Unlike
		// queryUserDetail, no type filter is applied first.
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);
		try {
			Integer uid = (Integer)request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				 Map<String,String> inputmap = new HashMap<String,String>();
				  GallavioVO jvo = new GallavioVO();
			 	  inputmap.put("uid", uid+"");
			 	  jvo.setInputMap(inputmap);
			   	 EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserAddressList.ordinal()]);
				 Map map = (Map) responseEvent.getBusinessData();
				 List<Map> list =(List)map.get("list");
				 request.setAttribute("list", list);
				 //筛选兑换商品
				   List list_goods2 = util.getExchangeGoodsList();
	   				String[] searchkey3 = { "2" };
	   				String[] searchcloum3 = { "advertising" };
	   				 List<Map> goodslist = util.getResultByKeyEqual(list_goods2, searchkey3, searchcloum3, "id");
	   				request.setAttribute("goodslist", goodslist);
	   				return mapping.findForward("to_user_address");
			}
			return mapping.findForward("to_login");
		} catch (Exception e) {
			return mapping.findForward("to_login");
		}
	}
	

	
	
	/**
	 * 保存用户地址信息
	 */
	public ActionForward addUserAddress(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
			response.setHeader("Pragma", "No-cache");
			response.setHeader("Cache-Control", "no-cache");
			response.setDateHeader("Expires", 0);
			MessageCallBack messageCallBack = new MessageCallBack();
			
			DynaValidatorForm dvf = (DynaValidatorForm) form;
			try {
				Integer uid = (Integer)request.getSession().getAttribute("userid");
				if(uid!=null&&uid>0){
					String name = dvf.getString("name");
					String phone = dvf.getString("phone");
					String postcode = dvf.getString("postcode");
					String province = dvf.getString("province");
					String city = dvf.getString("city");
					String county = dvf.getString("county");
					String address = dvf.getString("address");
					String defaultstate = dvf.getString("defaultstate");
					
					// When the new address is to be the default, every current address whose
					// defaultstate is "1" is first rewritten with "0" through updateUserAddress.
					// Each service row is reused as the input map, with id and uid turned into
					// strings. A null address list throws and gives the generic 403.
					if(defaultstate!=null&&defaultstate.equals("1")){
						//取消原有的默认地址
						  Map<String,String> inputmap = new HashMap<String,String>();
						  GallavioVO jvo = new GallavioVO();
					 	  inputmap.put("uid", uid+"");
					 	  jvo.setInputMap(inputmap);
					   	 EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserAddressList.ordinal()]);
						 Map map = (Map) responseEvent.getBusinessData();
					 	 List<Map> list =(List)map.get("list");
					 	for(int i=0;i<list.size();i++){
					 		Map map1=list.get(i);
					 		String temp=(String)map1.get("defaultstate");
							if(temp!=null&&temp.equals("1")){
								map1.put("id",map1.get("id")+"");
								map1.put("uid",map1.get("uid")+"");
								map1.put("defaultstate","0");
								jvo.setInputMap(map1);
					  	        serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.updateUserAddress.ordinal()]);
							}
					 	}
						}
						//新建地址
					   GallavioVO jvo = new GallavioVO();
				 	   Map<String, String> map = new HashMap<String, String>();
				 	   map.put("uid",uid+"");
				 	   map.put("address", address);
			           map.put("name", name);
			           map.put("phone", phone);
			           map.put("postcode", postcode);
			           map.put("province", province);
			           map.put("city", city);
			           map.put("county", county);
			           map.put("defaultstate",defaultstate);
			           jvo.setInputMap(map);
		  	           serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.saveUserAddress.ordinal()]);
		  	           messageCallBack.setStatus("200");
		  	           messageCallBack.setUrl("/user_address.shtml");
		  	           messageCallBack.setMessage("修改信息成功！");
				}else{
					return mapping.findForward("to_login");
				}
			} catch (Exception e) {
				    messageCallBack.setStatus("403");
					messageCallBack.setMessage("系统问题，请联系客服！");	
			}
			JSONObject jsonData = JSONObject.fromObject(messageCallBack);
			writeAjaxResult(jsonData, response);
			return null;
		  	    
	}


	
	//用户更新地址信息
   public ActionForward updateUserAddress(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
	
	response.setHeader("Pragma", "No-cache");
	response.setHeader("Cache-Control", "no-cache");
	response.setDateHeader("Expires", 0);
	MessageCallBack messageCallBack = new MessageCallBack();
	
	DynaValidatorForm dvf = (DynaValidatorForm) form;
	try {
		String id = request.getParameter("id");
		// The uid is read with toString() on the session value, so a session without a login
		// throws. The catch then returns a 403 instead of forwarding to login.
		String uid =request.getSession().getAttribute("userid").toString();
		String name = dvf.getString("name");
		String phone = dvf.getString("phone");
		String postcode = dvf.getString("postcode");
		String province = dvf.getString("province");
		String city = dvf.getString("city");
		String county = dvf.getString("county");
		String address = dvf.getString("address");
		String defaultstate = dvf.getString("defaultstate");
		// Defaults are cleared before the edited row is written. If the edited row was itself the
		// default, it is first set to "0" and then the final update gives it the defaultstate from
		// the form.
		if(defaultstate!=null&&defaultstate.equals("1")){
			//取消原有的默认地址
			  Map<String,String> inputmap = new HashMap<String,String>();
			  GallavioVO jvo = new GallavioVO();
		 	  inputmap.put("uid", uid+"");
		 	  jvo.setInputMap(inputmap);
		   	 EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserAddressList.ordinal()]);
			 Map map = (Map) responseEvent.getBusinessData();
		 	 List<Map> list =(List)map.get("list");
		 	for(int i=0;i<list.size();i++){
		 		Map map1=list.get(i);
		 		String temp=(String)map1.get("defaultstate");
				if(temp!=null&&temp.equals("1")){
					map1.put("id",map1.get("id")+"");
					map1.put("uid",map1.get("uid")+"");
					map1.put("defaultstate","0");
					jvo.setInputMap(map1);
		  	        serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.updateUserAddress.ordinal()]);
					}
		 		  
		 	}
			  
			}
		
		//更新地址信息
		   GallavioVO jvo = new GallavioVO();
	 	    Map<String, String> map = new HashMap<String, String>();
	 	   map.put("id", id);
	 	   map.put("uid", uid);
	 	   map.put("address", address);
           map.put("name", name);
           map.put("phone", phone);
           map.put("postcode", postcode);
           map.put("province", province);
           map.put("city", city);
           map.put("county", county);
           map.put("defaultstate",defaultstate);
           jvo.setInputMap(map);
       	   serviceProxy.doService(jvo,serviceId, methodNames[Method_Index.updateUserAddress.ordinal()]);
		     messageCallBack.setStatus("200");
			 messageCallBack.setUrl("/user_address.shtml");
  	    	 messageCallBack.setMessage("修改信息成功！");
		} catch (Exception e) {
			messageCallBack.setStatus("403");
		    messageCallBack.setMessage("系统问题，请联系客服！");		
		}
		JSONObject jsonData = JSONObject.fromObject(messageCallBack);
		writeAjaxResult(jsonData, response);
		return null;
		  	    
	}
	
   
   //删除用户地址显示
	public ActionForward delUserAddress(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
			// Hides an address by sending id and uid to updateUserAddressState, then redirects
			// with 301 to the address list. Not being logged in returns the login forward, and an
			// exception redirects to login.
			response.setHeader("Pragma", "No-cache");
			response.setHeader("Cache-Control", "no-cache");
			response.setDateHeader("Expires", 0);
		try {
				Integer uid = (Integer)request.getSession().getAttribute("userid");
				if(uid!=null&&uid>0){
					String id = request.getParameter("id");
					Map<String, String> map = new HashMap<String, String>();
					GallavioVO jvo = new GallavioVO();
					map.put("id", id);
			 		map.put("uid", uid+"");
					jvo.setInputMap(map);
					serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.updateUserAddressState.ordinal()]);
					response.setStatus(301);
					response.setHeader("Location", "user_address.shtml");
				}else{
					return mapping.findForward("to_login");
				}
	   } catch (Exception e) {
		    response.setStatus(301);
			response.setHeader("Location", "to_login.shtml");
	   
		}
	    return null;
 }
    
   //点击地址表的默认地址
	public ActionForward setUserAddress(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);
		try {
			
			Integer uid = (Integer)request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				// The same input map, holding id and uid, is used both for the list query and for
				// the final default update. The list call therefore also receives the id key.
				String id = request.getParameter("id");
				Map<String, String> map = new HashMap<String, String>();
				GallavioVO jvo = new GallavioVO();
				map.put("id", id);
		 		map.put("uid", uid+"");
				jvo.setInputMap(map);
		  		//查询原有的默认地址
				  EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserAddressList.ordinal()]);
				  Map map1 = (Map) responseEvent.getBusinessData();
			 	  List<Map> list =(List)map1.get("list");
			 	 for(int i=0;i<list.size();i++){
		            Map map2=list.get(i);
			 	//取出原有的默认地址，并进行更改
			 		String temp=(String)map2.get("defaultstate");
					   // Each current default is reset to "0" through its own input object before
					   // the chosen row is marked. In the reverse order, the chosen row would show
					   // up as a default and be cleared again.
					   if(temp!=null&&temp.equals("1")){
						GallavioVO jvo2 = new GallavioVO();
						map2.put("id", map2.get("id")+"");
				 		map2.put("uid", map2.get("uid")+"");
				 		map2.put("defaultstate","0");
						jvo2.setInputMap(map2);
						
						//把原默认地址更改为0
						serviceProxy.doService(jvo2, serviceId, methodNames[Method_Index.updateUserAddress.ordinal()]);
					}
		      }
			 	 //点击地址表的默认地址，更改为1
			   serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.updateUserAddressDefaultstate.ordinal()]);
			   response.setStatus(301);
				response.setHeader("Location", "user_address.shtml");
			}else{
				return mapping.findForward("to_login");
			}
		} catch (Exception e) {
		    response.setStatus(301);
			response.setHeader("Location", "to_login.shtml");
			
		}
		return null;
  }
	
	
    /**
     * 查询用户的vip卡
     */
	public ActionForward queryUserVip(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		// Lists the user's VIP cards with the same paging defaults as queryUserSpread. A null list
		// throws on size() and the user is sent to login; success falls through to the VIP card
		// forward after the try.
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);
		try {
			Integer uid = (Integer)request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
			  Map<String,String> inputmap = new HashMap<String,String>();
			  GallavioVO jvo = new GallavioVO();
		 	  inputmap.put("uid", uid+"");
		 	  jvo.setInputMap(inputmap);
		   	 EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserVipcardList.ordinal()]);
			 Map map = (Map) responseEvent.getBusinessData();
			 List<Map> list =(List)map.get("list");
			 request.setAttribute("list", list);
			 DynaValidatorForm dvf = (DynaValidatorForm) form;
				String currentPageNo = dvf.getString("page");
				String pageSize = dvf.getString("numPerPage");
				PageSupport pageSupport = new PageSupport();
				if(StringUtils.isEmpty(pageSize))
					pageSupport.setPageSize(5);
				else
					pageSupport.setPageSize(Integer.parseInt(pageSize));
				pageSupport.setResult(list);
				pageSupport.setTotalRecordCount(list.size());
				if(StringUtils.isEmpty(currentPageNo))
					pageSupport.setCurrentPageNo(1);
				else
					pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
					request.setAttribute("pageSupport", pageSupport);
			}else{
				return mapping.findForward("to_login");
			}
		} catch (Exception e) {
			return  mapping.findForward("to_login");
		}
		 return mapping.findForward("to_user_vipcard");
	}
	
	
	/**
	 * 按条件进行vip卡查询(根据店铺名称)
	 */
	public ActionForward queryUserVipByCondition(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		// Same as queryUserVip, but the query also passes the storename typed into the form so the
		// service can narrow the card list.
		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);
		try {
			Integer uid = (Integer)request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
			  DynaValidatorForm dvf = (DynaValidatorForm) form;
			  String storename=dvf.getString("storename");
			  Map<String,String> inputmap = new HashMap<String,String>();
			  GallavioVO jvo = new GallavioVO();
		 	  inputmap.put("uid", uid+"");
		 	  inputmap.put("storename", storename);
		 	  jvo.setInputMap(inputmap);
		   	 EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserVipcardByConditionList.ordinal()]);
			 Map map = (Map) responseEvent.getBusinessData();
			 List<Map> list =(List)map.get("list");
			 request.setAttribute("list", list);
			 String currentPageNo = dvf.getString("page");
				String pageSize = dvf.getString("numPerPage");
				PageSupport pageSupport = new PageSupport();
				if(StringUtils.isEmpty(pageSize))
					pageSupport.setPageSize(5);
				else
					pageSupport.setPageSize(Integer.parseInt(pageSize));
				pageSupport.setResult(list);
				pageSupport.setTotalRecordCount(list.size());
				if(StringUtils.isEmpty(currentPageNo))
					pageSupport.setCurrentPageNo(1);
				else
					pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
					request.setAttribute("pageSupport", pageSupport);
					return mapping.findForward("to_user_vipcard");
			}else{
				return mapping.findForward("to_login");
			}
		} catch (Exception e) {
			return  mapping.findForward("to_login");
		}
	}
	
	
/**
 * 查询用户的银行卡信息（列表）
 */
	public ActionForward queryUserBankCard(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
			// There is no separate login check here: a session without userid throws on
			// toString(). The catch sends the SendMessage alert and forwards to login.
			response.setHeader("Pragma", "No-cache");
			response.setHeader("Cache-Control", "no-cache");
			response.setDateHeader("Expires", 0);
			try {
				String uid = request.getSession().getAttribute("userid").toString();
				Map<String,String> inputmap = new HashMap<String,String>();
				GallavioVO jvo = new GallavioVO();
			 	inputmap.put("uid", uid);
			 	jvo.setInputMap(inputmap);
				EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserBankCardList.ordinal()]);
				Map map = (Map) responseEvent.getBusinessData();
			 	List<Map> list =(List)map.get("list");
			 	for(int i=0;i<list.size();i++){
			 		Map tempmap=list.get(i);
			 		String bankcardno=(String)tempmap.get("bankcardno");
			 		
			 		// Each card number is masked as its first four characters, six asterisks and
			 		// its last four characters. For example, "1234567890123456" becomes
			 		// "1234******3456". A number shorter than four characters throws and gives the
			 		// alert path.
			 		String bankcard=bankcardno.substring(0, 4)+"******"+bankcardno.substring(bankcardno.length()-4,bankcardno.length());
			 		tempmap.put("bankcardno", bankcard);
			 	}
			 	System.out.println(list);
			 	request.setAttribute("list", list);
			 return mapping.findForward("to_user_bankcard");
			} catch (Exception e) {
				String str="查询用户的银行卡异常,demo-mall项目类名DiCManagerAction的queryUserBankCard方法";
				SendMessage.sendMessages("13800000001,13800000002", str, "2");
				System.out.println(str);
		  		e.printStackTrace();
		  		return mapping.findForward("to_login");
			}
	}
	
	
     /**
      * Copies the help query parameter, null included, into a request attribute and forwards to
      * the "help" view without checking the session.
      */
     public ActionForward help(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
    	String help=request.getParameter("help");
    	request.setAttribute("help", help);
    	return mapping.findForward("help");
    }
}
