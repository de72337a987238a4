package com.gallavio.web.action;

import com.d3.bi.basecommon.vo.EventResponse;
import com.d3.bi.ejbproxy.ServiceProxy;
import com.gallavio.service.SyAuthorityManager;
import com.gallavio.util.CreateDoorqueryXml;
import com.gallavio.util.DESCode;
import com.gallavio.util.DateTimeUtil;
import com.gallavio.util.Md5Util;
import com.gallavio.util.ParSingXml;
import com.gallavio.util.RandomNumberUtil;
import com.gallavio.util.SendMessage;
import com.gallavio.util.StringUtil;
import com.gallavio.util.UrlandUtil;
import com.gallavio.vo.GallavioVO;
import com.gallavio.vo.MessageCallBack;
import com.gallavio.web.WebGallavioBaseAction;
import com.gallavio.web.util.CheckBankCard;
import com.gallavio.web.util.ReferenceUtil;
import com.jrails.modules.spring.ServiceLocator;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jdom.Element;

/**
 * Every action takes the same four Struts arguments and returns an ActionForward. A null return
 * means the action has already written the response itself, either a JSON body or a redirect
 * header. Most actions begin with the same three no-cache headers so that pages built from session
 * state are fetched again on each visit.
 */
public class SyAuthorityManagerAction extends WebGallavioBaseAction {

	public static Log logger = LogFactory.getLog(SyAuthorityManagerAction.class);
	
	private static final Logger clientLogger = Logger.getLogger("clientLogger");
	
	/**
	 * Base address for the remote account service. Each call appends a page name and query string
	 * to it, as in url+"loginmall.xhtml?xml=...". Methods that declare a local variable named url
	 * hide this field for the rest of their body and use their own full address instead.
	 */
	private static final String url="http://mall.example/";
	
	/**
	 * The ordinal of each constant indexes methodNames in every doService call, for example
	 * methodNames[Method_Index.getUserCbdList.ordinal()]. The order of these constants must
	 * therefore match the order of that array. Inserting, removing or reordering a constant
	 * silently sends calls to a different service method.
	 */
	public enum Method_Index {
		getBankMessageByCard,getBankcardListByBankcardno,saveUserBank,getUserBankCardListByIdentity,getUserCbdList,saveUserCbd,updateUserCbd,updateUserCbdState,
		getUserAddressList,saveUserAddress,updateUserAddress,updateUserAddressState,getUserVipcardList,updateUserVipcardState,getUserBankCardList,
		updateUserBankcardState,getUserIntegralDeductionDetail,getUserIntegralProduceDetail,getUserExchangeList,updateUserExchangeStatus,saveUserVipcard,saveUserIntegralDeduction,
		saveRedeemCode,saveOrdrDateRecord,saveUserExchange,getUserVipcardDetail,queryUserAddressById,getUserCbdById,getUserVipcardListByVid,saveCheckBankRecord,getSpreadIntegralByUid,
		getMerchantsIntegralList,updateMerchantsIntegral,getTgSignList,saveTgSign,getTgSignListByUid,getMerchantsUserList,getBankcardByIdentity,getUserBankcardListByUid
	}
	
	/**
	 * Carries the doService calls that read and write local records such as addresses, cards,
	 * exchanges and referral codes. It must be set before any action that uses it runs; otherwise
	 * the call throws, and most actions turn that into a to_login or failure forward through their
	 * catch blocks.
	 */
	private ServiceProxy serviceProxy;

	public ServiceProxy getServiceProxy() {
		return serviceProxy;
	}

	public void setServiceProxy(ServiceProxy serviceProxy) {
		this.serviceProxy = serviceProxy;
	}
	
	/**
	 * Source of the goods, goods-type, brand, merchant and member-card lists used by the catalogue
	 * and exchange actions. Its getResultByKeyEqual and searchResultListByKey calls do all the
	 * filtering of those lists, so the lookups below depend on the column names passed to them.
	 */
	private ReferenceUtil util;
	
	public ReferenceUtil getUtil() {
		return util;
	}

	public void setUtil(ReferenceUtil util) {
		this.util = util;
	}

	/**
	 * 用户登录
	 */
	public ActionForward login(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		String phone = request.getParameter("phone");
		String password = request.getParameter("password");
		// A missing password parameter makes length() throw, and because login has no try block
		// the exception leaves the method. The accepted range is inclusive: 6 and 18 characters
		// pass, while 5 or 19 fall to the else branch, which sets the length message.
		int length = password.length();
		if(length>=6&&length<=18){
		// The remote service never receives the raw password, only its MD5. The request key then
		// signs phone, hashed password and the type "1" together: for phone P and password W it is
		// MD5(P + MD5(W) + "1"). registerOne, checkBankcard and resetPassword build the same key.
		String login_password=Md5Util.MD5(password);//加密
		String key=Md5Util.MD5(phone+login_password+"1");
		CreateDoorqueryXml cdx = new CreateDoorqueryXml();
		Map<String,String> map = new HashMap<String,String>();
		map.put("phone",phone);
		map.put("password",login_password);
		map.put("type","1");
		
		// The encrypted XML and the key are concatenated straight into the query string.
		// UrlandUtil.getContent fetches the page, and ParSingXml.getResponseXml parses the reply
		// into a JDOM root element.
		String xml = DESCode.requestXml(cdx.getDataXml(map));
		UrlandUtil urland = new UrlandUtil();
		String dataXml = urland.getContent(url+"loginmall.xhtml?xml="+xml+"&key="+key);
		System.out.println("dataXml="+dataXml);
		Element root = ParSingXml.getResponseXml(dataXml);
		String status = root.getChild("ReCord").getChild("status").getText();
		// Only status 10003 counts as a successful login. Any other status, including one caused
		// by an unknown phone, gives the same wrong-credentials message and the login view.
		if(status.equals("10003")){
			// id and sigen must be present in the reply. A missing child element makes getChild
			// return null, and the chained getText then throws out of login.
			Integer userid = Integer.parseInt(root.getChild("ReCord").getChild("id").getText());
			String sigen = root.getChild("ReCord").getChild("sigen").getText();
			
			// The session keeps the raw password because userResetPassword later compares the
			// old-password field against it. sigen is the token every later remote call for this
			// user sends in place of phone and password.
			request.getSession().setAttribute("password",password);
			request.getSession().setAttribute("userid",userid);
			request.getSession().setAttribute("phone",phone);
			request.getSession().setAttribute("sigen",sigen);
			Map<String,String> map2 = new HashMap<String,String>();
		    map2.put("sigen",sigen);
		    String xml2 = DESCode.requestXml(cdx.getDataXml(map2));
		    // The profile page is fetched with sigen alone and no key. Only its portrait field is
		    // used here, so the header image is already in the session before the first page
		    // loads.
		    String dataXml2 = urland.getContent(url+"loginbasicinfo.xhtml?xml="+xml2);
			
		    Element root2 = ParSingXml.getResponseXml(dataXml2);
			String portrait = root2.getChild("ReCord").getChild("portrait").getText();
		    request.getSession().setAttribute("portrait",portrait);
			
		    GallavioVO jvo = new GallavioVO();
		    Map<String, String> hm = new HashMap<String,String>();
		    hm.put("uid", userid+"");
		    jvo.setInputMap(hm);
	    	
	    	// Reads this user's referral-code rows. When at least one exists, the sigen of the
	    	// first row becomes tg_sigen in the session. A user with no row simply has no tg_sigen
	    	// attribute.
	    	EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getTgSignListByUid.ordinal()]);
		    
			Map tgmap = (Map)responseEvent.getBusinessData();
			List tglist = (List)tgmap.get("list");
		    
		    if(tglist!=null&&tglist.size()>0){
				Map tgmap2 = (Map)tglist.get(0);
				String tg_sigen = tgmap2.get("sigen")+"";
				request.getSession().setAttribute("tg_sigen",tg_sigen);				
			}
			
			// Sends a 301 with a Location header and returns null, so Struts does not forward. The
			// browser then loads the index page itself. The same pattern closes every redirecting
			// action in this class.
			response.setStatus(301);
			response.setHeader("Location", "index_wap.shtml");
			return null;
		}else{
			request.setAttribute("msg","用户名或密码错误！");
			return mapping.findForward("to_login");
		}
		}else{
			request.setAttribute("msg","密码长度只能为6-18位！");
			return mapping.findForward("to_login");
		}
	}
	
	/**
	 * 注销
	 */
	public ActionForward logout(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		
		// Dropping the session removes userid, sigen, phone, password and any pending code. After
		// this, every guarded action finds no userid and forwards to to_login.
		request.getSession().invalidate();
		
		response.setStatus(301);
		response.setHeader("Location", "index_wap.shtml");
		return null;
	}
	
	
	/**
	 * 进入注册
	 */
	public ActionForward toRegister(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		// Referral parameters arrive as uid and mid but are stored under uuid and mmid. This keeps
		// them apart from the session's uid. The registration page can then send them back, and
		// checkBankcard reads them as uuid and mmid parameters.
		String uid = request.getParameter("uid");
		if(uid!=null&&!uid.equals("")){
			request.setAttribute("uuid", uid);
		}
		String mid = request.getParameter("mid");
		if(mid!=null&&!mid.equals("")){
			request.setAttribute("mmid", mid);
		}
		return mapping.findForward("to_register_basic");
	}
	
	/**
	 * 注册第一步，手机验证
	 */
	public ActionForward checkPhone(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		MessageCallBack messageCallBack = new  MessageCallBack();
		String phone = request.getParameter("phone");
		// An empty or missing phone leaves the JSON path entirely and forwards to register_fail.
		// Any non-empty phone always receives a JSON MessageCallBack instead.
		if(phone!=null&&!phone.equals("")){
			// This lookup needs no password, so its key is just MD5(phone + "1"). The key is sent
			// twice, both inside the encrypted map and in the query string.
			String key=Md5Util.MD5(phone+"1");
			CreateDoorqueryXml cdx = new CreateDoorqueryXml();
			Map<String,String> map = new HashMap<String,String>();
			map.put("phone",phone);
			map.put("key",key);
			map.put("type","1");
			String xml = DESCode.requestXml(cdx.getDataXml(map));
			UrlandUtil urland = new UrlandUtil();
			String dataXml = urland.getContent(url+"regcheckusername.xhtml?xml="+xml+"&key="+key);
			System.out.println(dataXml);
			Element root = ParSingXml.getResponseXml(dataXml);
			String status = root.getChild("ReCord").getChild("status").getText();
			
			// Only status 10005 lets registration continue. Any other status is answered with 405
			// and the already-registered message, and no SMS is sent.
			if(status.equals("10005")){
				// The sigen returned for the phone is kept in the session so that registerOne can
				// include it in its registered.xhtml request.
				String sigen = root.getChild("ReCord").getChild("sigen").getText();
				request.getSession().setAttribute("sigen",sigen);
				// A code already in the session blocks a new SMS and returns 403. The code only
				// disappears when the session ends, and setMaxInactiveInterval below makes that
				// happen after five idle minutes.
				String code = (String) request.getSession().getAttribute("code");
				if(code != null && !"".equals(code)){
					if(code == null || "".equals(code)){
					}else{
						messageCallBack.setStatus("403");
						messageCallBack.setMessage("验证码未过期，无需再次获取!");
					}
				}else{
					// random(6, 0, 0, false, true, null, SecureRandom) draws six characters from
					// the full range with letters off and digits on, giving a six-digit numeric
					// code such as 048213. Leading zeros are kept because the code stays a string.
					String randomnum = RandomStringUtils.random(6, 0, 0, false, true, null, new SecureRandom());
					String message = "您的验证密码是："+randomnum+"。5分钟内有效，请保密并确认本人操作！";
					// SendMessage returns "0" on success. Any other value, including null, is
					// treated as a failure and answered with 404, and in that case no code is
					// stored, so the user can ask again at once.
					String state = SendMessage.sendMessage(phone, message);//0 发送成功 其他发送失败;
					if(state != null && state.equals("0")){
						request.getSession().setAttribute("code", randomnum);
						request.getSession().setAttribute("status", "is");
						// 5*60 = 300 seconds of inactivity ends the whole session. That limit is
						// what enforces the five-minute validity stated in the SMS, and it also
						// logs out anyone who was logged in.
						request.getSession().setMaxInactiveInterval(5*60);
						messageCallBack.setStatus("200");
						messageCallBack.setMessage("发送短信成功");
					}else{
						messageCallBack.setStatus("404");
						messageCallBack.setMessage("发送短信失败,请再次点击发送短信！");
					}
				}
			}else{
				messageCallBack.setStatus("405");
				messageCallBack.setMessage("该账号已注册！");
			}
			// MessageCallBack is serialised to JSON with its status and message fields. The page
			// tells outcomes apart by status: 200 sent, 403 code still valid, 404 send failed, 405
			// phone already registered.
			JSONObject jsonData = JSONObject.fromObject(messageCallBack);
			writeAjaxResult(jsonData, response);
			return null;
		}else{
			return mapping.findForward("register_fail");
		}
	}
	
	/**
	 * 注册第二步，创建用户
	 */
	public ActionForward registerOne(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
		String code = request.getParameter("code");
		String cod = (String) request.getSession().getAttribute("code");
		// A missing code parameter throws on equals and is caught as register_fail. A missing
		// session code (never sent, or expired) fails the comparison and shows the wrong-code
		// message.
		if(!code.equals(cod)){
			request.setAttribute("msg","验证码不正确");
			return mapping.findForward("to_register_basic");
		}else{
			String password = request.getParameter("password");
			String repassword = request.getParameter("repassword");
			
				int length = password.length();
				if(length>=6&&length<=18){
					if(!password.equals(repassword)){
						request.setAttribute("msg","两次输入的密码不一致！");
						return mapping.findForward("to_register_basic");
					}else{
						String phone = request.getParameter("phone");
						request.getSession().setAttribute("phone",phone);
						request.getSession().setAttribute("password",password);
						// The sigen placed in the session by checkPhone is sent with the
						// registration. registerOne therefore depends on checkPhone having run
						// earlier in the same session.
						String sigen = (String) request.getSession().getAttribute("sigen");
						
						String login_password=Md5Util.MD5(password);//加密
						String key=Md5Util.MD5(phone+login_password+"1");
						CreateDoorqueryXml cdx = new CreateDoorqueryXml();
						Map<String,String> map = new HashMap<String,String>();
						map.put("phone",phone);
						map.put("password",login_password);
						map.put("type","1");
						map.put("sigen",sigen);
						// An optional referral code links the new account to a referrer. The first
						// getTgSignList row supplies uid and mid; an empty field, no row or no
						// code all send empty strings, so both keys are always present in the
						// request map.
						String tg_sigen  = request.getParameter("tg_sigen");
						if(tg_sigen!=null && !"".equals(tg_sigen)){
							GallavioVO jvo = new GallavioVO();
					    	Map<String, String> temp = new HashMap<String,String>();
					    	temp.put("sigen", tg_sigen);
					    	jvo.setInputMap(temp);
					    	EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getTgSignList.ordinal()]);
					    	Map tgmap = (Map)responseEvent.getBusinessData();
							List tglist = (List)tgmap.get("list");
							if(tglist!=null&&tglist.size()>0){
								Map tgmap2 = (Map)tglist.get(0);
					    		if(tgmap2.get("uid")!=null&&!"".equals(tgmap2.get("uid"))){
					    			String uid1 = tgmap2.get("uid")+"";
					    			map.put("uid",uid1);
					    		}else{
					    			map.put("uid","");
					    		}
					    		if(tgmap2.get("mid")!=null&&!"".equals(tgmap2.get("mid"))){
					    			String mid2 = tgmap2.get("mid")+"";
					    			map.put("mid",mid2);
					    		}else{
					    			map.put("mid","");
					    		}
							}else{
								map.put("uid","");
								map.put("mid","");
							}
						}else{
							map.put("uid","");
							map.put("mid","");
						}
						String xml = DESCode.requestXml(cdx.getDataXml(map));
						UrlandUtil urland = new UrlandUtil();
						System.out.println(url+"registered.xhtml?xml="+xml+"&key="+key);
						String dataXml = urland.getContent(url+"registered.xhtml?xml="+xml+"&key="+key);
						Element root = ParSingXml.getResponseXml(dataXml);
						System.out.println(dataXml);
						String status = root.getChild("ReCord").getChild("status").getText();
						// Status 10006 is the only success value. On success the new user id and a
						// fresh sigen replace the registration-time sigen, so the user is logged
						// in immediately.
						if(status.equals("10006")){
							request.getSession().setAttribute("password",password);
							Integer userid = Integer.parseInt(root.getChild("ReCord").getChild("id").getText());
							String sigen2 = root.getChild("ReCord").getChild("sigen").getText();
							request.getSession().setAttribute("userid",userid);
							request.getSession().setAttribute("sigen",sigen2);
							request.setAttribute("phone", phone);
							// Each new user gets a referral code derived from the id: the first
							// eight hex characters of MD5("u" + userid), lowercased. User 57, for
							// example, gets the first eight characters of MD5("u57"). saveTgSign
							// stores it, and login later reads it back through getTgSignListByUid.
							tg_sigen = Md5Util.MD5("u"+userid);
							tg_sigen = tg_sigen.substring(0,8).toLowerCase();
							HashMap<String, String> hm = new HashMap<String, String>();
							GallavioVO jvo = new GallavioVO();
							hm.put("uid", userid+"");
							hm.put("sigen", tg_sigen);
							jvo.setInputMap(hm);
							serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.saveTgSign.ordinal()]);
							request.getSession().setAttribute("tg_sigen", tg_sigen);
						}else{
							request.setAttribute("msg","系统问题！");
							return mapping.findForward("to_register_basic");
						}
				}
			}else{
				request.setAttribute("msg","密码长度只能为6-18位！");
				return mapping.findForward("to_register_basic");
			}
		}
		}catch (Exception e) {
			return mapping.findForward("register_fail");
		}
		// Only the success path reaches this redirect; every other branch has already returned a
		// forward.
		response.setStatus(301);
		response.setHeader("Location", "index_wap.shtml");
		return null;
	}
	
	/**
	 * 注册第二步，验证银行卡，新建卡户
	 */
	public ActionForward checkBankcard(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			// Despite its name, this action only checks that the submitted card number is not
			// already bound to an account. It then registers the account using the phone and
			// password that registerOne stored in the session, so it must run after that step.
			String bankcardno = request.getParameter("bankcardno");
			Map<String, String> inputmap1 = new HashMap<String,String>();
			GallavioVO jvo1 = new GallavioVO();
			inputmap1.put("bankcardno", bankcardno);
			jvo1.setInputMap(inputmap1);
			EventResponse responseEvent1 = serviceProxy.doService(jvo1, serviceId, methodNames[Method_Index.getBankcardListByBankcardno.ordinal()]);
			Map bankcardmap = (Map)responseEvent1.getBusinessData();
			List bankcardlist = (List)bankcardmap.get("list");
			if(bankcardlist!=null&&bankcardlist.size()>0){
				request.setAttribute("msg","该银行卡已绑定！");
				return mapping.findForward("to_register_bank");
			}else{
				
				String phone = (String) request.getSession().getAttribute("phone");
				// A missing session password throws on length() and is caught as register_fail
				// with the customer-service message.
				String password = (String) request.getSession().getAttribute("password");
				int length = password.length();
				if(length>=6&&length<=18){
					
					String sigen = (String) request.getSession().getAttribute("sigen");
					
					String login_password=Md5Util.MD5(password);//加密
					String key=Md5Util.MD5(phone+login_password+"1");
					CreateDoorqueryXml cdx = new CreateDoorqueryXml();
					Map<String,String> map = new HashMap<String,String>();
					map.put("phone",phone);
					map.put("password",login_password);
					map.put("type","1");
					map.put("sigen",sigen);
					// The referral ids come back from the form fields that toRegister filled.
					// Empty or missing values are sent as empty strings, so the remote request
					// always carries uid and mid keys.
					String uuid = request.getParameter("uuid");
					String mmid = request.getParameter("mmid");
					if(uuid!=null&&!uuid.equals("")){
						map.put("uid",uuid);
					}else{
						map.put("uid","");
					}
					if(mmid!=null&&!mmid.equals("")){
						map.put("mid",mmid);
					}else{
						map.put("mid","");
					}
					String xml = DESCode.requestXml(cdx.getDataXml(map));
					UrlandUtil urland = new UrlandUtil();
					System.out.println(url+"registered.xhtml?xml="+xml+"&key="+key);
					String dataXml = urland.getContent(url+"registered.xhtml?xml="+xml+"&key="+key);
					Element root = ParSingXml.getResponseXml(dataXml);
					System.out.println(dataXml);
					String status = root.getChild("ReCord").getChild("status").getText();
					// On status 10006 the session receives the new id and sigen, and the view
					// register_success is shown instead of a redirect.
					if(status.equals("10006")){
						
						request.getSession().setAttribute("password",password);
						Integer userid = Integer.parseInt(root.getChild("ReCord").getChild("id").getText());
						String sigen2 = root.getChild("ReCord").getChild("sigen").getText();
						request.getSession().setAttribute("userid",userid);
						request.getSession().setAttribute("sigen",sigen2);
						request.setAttribute("phone", phone);
						return mapping.findForward("register_success");
					}else{
						request.setAttribute("msg","系统问题！");
						return mapping.findForward("to_register_bank");
					}
					
				}else{
					request.setAttribute("msg","密码长度只能为6-18位！");
					return mapping.findForward("to_register_bank");
				}
			}
		}catch(Exception e){
			request.setAttribute("msg","系统问题，请联系客服！");
			return mapping.findForward("register_fail");
		}
	}
	
	
	/**
	 * 忘记密码，手机验证
	 */
	public ActionForward getPasswordCheckPhone(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		
		//清除页面缓存
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		String phone = request.getParameter("phone");
		MessageCallBack messageCallBack = new  MessageCallBack();
		try{
		Map<String,String> map = new HashMap<String,String>();
		map.put("phone",phone);
		map.put("type","1");
		// The account lookup signs only the phone. A missing phone becomes the text "null" in both
		// the key and the map, and the remote service simply reports no such account.
		String key=Md5Util.MD5(phone+"1");
		CreateDoorqueryXml cdx = new CreateDoorqueryXml();
		String xml = DESCode.requestXml(cdx.getDataXml(map));
		UrlandUtil urland = new UrlandUtil();
		String dataXml = urland.getContent(url+"seluserid.xhtml?xml="+xml+"&key="+key);
		System.out.println("dataXml="+dataXml);
		Element root = ParSingXml.getResponseXml(dataXml);
		String status = root.getChild("ReCord").getChild("status").getText();
		
		// Status 10012 means the phone belongs to an account and is the only value that continues.
		// Every other status is answered with 405.
		if(status.equals("10012")){
			
			Integer id = Integer.parseInt(root.getChild("ReCord").getChild("id").getText());
			String sigen = root.getChild("ReCord").getChild("sigen").getText();
			// The same rule as in checkPhone applies: an unexpired code in the session returns 403
			// and no new SMS is sent.
			String code = (String) request.getSession().getAttribute("code");
			if(code != null && !"".equals(code)){
				if(code == null || "".equals(code)){
				}else{
					messageCallBack.setStatus("403");
					messageCallBack.setMessage("验证码未过期，无需再次获取!");
				}
			}else{
				String randomnum = RandomStringUtils.random(6, 0, 0, false, true, null, new SecureRandom());
				String message = "您的验证密码是："+randomnum+"。5分钟内有效，请保密并确认本人操作！";
				String state = SendMessage.sendMessage(phone,message);
				if(state != null && state.equals("0")){
					// The account id and sigen are stored only after the SMS goes out.
					// checkIdentity needs uid, and resetPassword needs sigen for the upuserpass
					// request.
					request.getSession().setAttribute("uid",id);
					request.getSession().setAttribute("sigen", sigen);
					request.getSession().setAttribute("code", randomnum);
					request.getSession().setAttribute("status", "is");
					request.getSession().setMaxInactiveInterval(5*60);
					messageCallBack.setStatus("200");
					messageCallBack.setMessage("发送短信成功");
				}else{
					messageCallBack.setStatus("404");
					messageCallBack.setMessage("发送短信失败,请再次点击发送短信！");
				}
			}
		}else{
			messageCallBack.setStatus("405");
			messageCallBack.setMessage("该账号不存在!");
		}
		}catch (Exception e) {
			messageCallBack.setStatus("406");
			messageCallBack.setMessage("系统问题,请联系客服!");
		}
		JSONObject jsonData = JSONObject.fromObject(messageCallBack);
		writeAjaxResult(jsonData, response);
		return null;
	}
	
	/**
	 * 忘记密码，身份验证信息
	 */
	public ActionForward checkIdentity(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		
		String code = request.getParameter("code");
		String cod = (String) request.getSession().getAttribute("code");
		// This is the second recovery step. The submitted code must equal the session code set by
		// getPasswordCheckPhone, and a null parameter fails the test without throwing.
		if(code!=null&&code.equals(cod)){
			Integer uid = (Integer) request.getSession().getAttribute("uid");
			if(uid!=null&&uid>0){
				String phone = request.getParameter("phone");
				// The phone is looked up again and must map to the same uid that was stored when
				// the SMS was sent. This stops a code obtained for one account from unlocking
				// another. findUserIdByPhone returns null for an unknown phone, and
				// uid.equals(null) is false.
				if(phone==null||!uid.equals(findUserIdByPhone(phone))){
					request.setAttribute("msg","验证码信息错误！");
					return mapping.findForward("to_password_basic");
				}
				request.getSession().setAttribute("phone", phone);
				// state "0" is the flag that toresetPassword and resetPassword both require. It is
				// set only here, after the code and phone checks pass.
				request.getSession().setAttribute("state", "0");
				response.setStatus(301);
				response.setHeader("Location", "toresetPassword_wap.shtml");
			}else{
				return mapping.findForward("to_login");
			}
		}else{
			request.setAttribute("msg","验证码信息错误！");
			return mapping.findForward("to_password_basic");
		}
		return null;
	}
	
	/**
	 * Performs the same seluserid lookup as getPasswordCheckPhone but returns just the id, or null
	 * when the status is not 10012. A malformed reply or id throws to the caller.
	 */
	private Integer findUserIdByPhone(String phone) throws Exception {
		Map<String,String> map = new HashMap<String,String>();
		map.put("phone",phone);
		map.put("type","1");
		String key=Md5Util.MD5(phone+"1");
		CreateDoorqueryXml cdx = new CreateDoorqueryXml();
		String xml = DESCode.requestXml(cdx.getDataXml(map));
		UrlandUtil urland = new UrlandUtil();
		String dataXml = urland.getContent(url+"seluserid.xhtml?xml="+xml+"&key="+key);
		Element root = ParSingXml.getResponseXml(dataXml);
		String status = root.getChild("ReCord").getChild("status").getText();
		if(status.equals("10012")){
			return Integer.parseInt(root.getChild("ReCord").getChild("id").getText());
		}
		return null;
	}
	
	/**
	 * 进入重置忘记密码
	 */
	public ActionForward toresetPassword(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		Integer id = (Integer) request.getSession().getAttribute("uid");
		String state = (String) request.getSession().getAttribute("state");
		// The page is shown only when recovery has reached checkIdentity, meaning a session uid
		// and state "0". Otherwise the user is sent to the login view.
		if(id!=null&&!id.equals("")&&"0".equals(state)){
			
			return mapping.findForward("to_change_password");
		}else{
			return mapping.findForward("to_login");
		}
	}
	
	
	/**
	 * 重置忘记密码
	 */
	public ActionForward resetPassword(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer id = (Integer) request.getSession().getAttribute("uid");
			String state = (String) request.getSession().getAttribute("state");
			// A null uid or state throws here and is caught as password_fail, so a direct call
			// without the recovery steps fails.
			if(id>0&&state.equals("0")){
				String password = request.getParameter("password");
				int length = password.length();
				if(length>=6&&length<=18){
					String login_password=Md5Util.MD5(password);//加密
					String phone = (String) request.getSession().getAttribute("phone");
					String sigen = (String) request.getSession().getAttribute("sigen");
					Map<String,String> map = new HashMap<String,String>();
					map.put("phone",phone);
					map.put("password",login_password);
					map.put("sigen", sigen);
					map.put("type","1");
					// Same key form as login, MD5(phone + MD5(password) + "1"), using the phone
					// confirmed in checkIdentity and the sigen stored when the SMS was sent.
					String key = Md5Util.MD5(phone+login_password+"1");
					CreateDoorqueryXml cdx = new CreateDoorqueryXml();
					String xml = DESCode.requestXml(cdx.getDataXml(map));
					UrlandUtil urland = new UrlandUtil();
					System.out.println(url+"upuserpass.xhtml?xml="+xml+"&key="+key);
					String dataXml = urland.getContent(url+"upuserpass.xhtml?xml="+xml+"&key="+key);
					System.out.println("dataXml="+dataXml);
					Element root = ParSingXml.getResponseXml(dataXml);
					String status = root.getChild("ReCord").getChild("status").getText();
					// Status 10013 is the only success value. On success the session is
					// invalidated, which removes state "0" and the code so the reset cannot be
					// replayed, and forces a fresh login.
					if(!status.equals("10013")){
						return mapping.findForward("password_fail");
					}else{
						request.getSession().invalidate();
					}
				}else{
					request.setAttribute("msg","密码长度只能为6-18位！");
					return mapping.findForward("password_fail");
				}
			}else{
				return mapping.findForward("password_fail");
			}
		}catch(Exception e){
			return mapping.findForward("password_fail");
		}
		return mapping.findForward("password_success");
	}
	
	/**
	 * 个人中心，个人信息
	 */
	public ActionForward queryUserDetail(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid=(Integer) request.getSession().getAttribute("userid");
			// Every personal-centre action uses the same guard: a positive session userid set by
			// login or registration. A non-Integer attribute would throw on the cast and land in
			// the catch.
			if(uid!=null&&uid>0){
				String sigen = (String) request.getSession().getAttribute("sigen");
				
				CreateDoorqueryXml cdx = new CreateDoorqueryXml();
				Map<String,String> map = new HashMap<String,String>();
				map.put("sigen",sigen);
				String xml = DESCode.requestXml(cdx.getDataXml(map));
				UrlandUtil urland = new UrlandUtil();
				String dataXml = urland.getContent(url+"loginbasicinfo.xhtml?xml="+xml);
				
				Element root = ParSingXml.getResponseXml(dataXml);
				String status = root.getChild("ReCord").getChild("status").getText();
				
				// Status 10008 marks a valid profile reply. Any other status, such as an expired
				// sigen, sends the user to the login view.
				if(status.equals("10008")){
					String id = root.getChild("ReCord").getChild("id").getText();
					String portrait = root.getChild("ReCord").getChild("portrait").getText();
					request.getSession().setAttribute("portrait", portrait);
					String username = root.getChild("ReCord").getChild("nickname").getText();
					String sex = root.getChild("ReCord").getChild("sex").getText();
					String birthday = root.getChild("ReCord").getChild("birthday").getText();
					String province = root.getChild("ReCord").getChild("province").getText();
					String city = root.getChild("ReCord").getChild("city").getText();
					String county = root.getChild("ReCord").getChild("county").getText();
					String email = root.getChild("ReCord").getChild("email").getText();
					String qq = root.getChild("ReCord").getChild("qq").getText();
					String location = root.getChild("ReCord").getChild("location").getText();
					
					Map<String,String>  userdetail = new HashMap<String,String>();
					userdetail.put("id",id);
					userdetail.put("portrait",portrait);
					userdetail.put("username",username);
					userdetail.put("sex",sex);
					userdetail.put("birthday",birthday);
					userdetail.put("province",province);
					userdetail.put("city",city);
					userdetail.put("county",county);
					userdetail.put("email",email);
					userdetail.put("qq",qq);
					// The remote service can return the literal text "null" or an empty location.
					// Both are replaced by a fixed coordinate string so the map on the detail page
					// always has a value.
					if(location.equals("null")||location.equals("")){
						location = "113.923679, 22.573333";
						userdetail.put("location",location);
					}else{
						userdetail.put("location",location);
					}
					// userdetail is kept in the session rather than the request, so the settings
					// page can prefill its form from it.
					request.getSession().setAttribute("userdetail", userdetail);
					
					Map<String,String> map2 = new HashMap<String,String>();
					map2.put("sigen",sigen);
					String integerxml = DESCode.requestXml(cdx.getDataXml(map2));
					// The same sigen-only XML pattern fetches the points balance from
					// queryintegral.xhtml. Its integral text is shown as-is on the page.
					String integerdataXml = urland.getContent(url+"queryintegral.xhtml?xml="+integerxml);
					Element root2 = ParSingXml.getResponseXml(integerdataXml);
					String integer = root2.getChild("ReCord").getChild("integral").getText();
					request.setAttribute("integer", integer);
					
					// Any non-empty flag chooses the editable settings view; without one the
					// read-only detail view is used.
					String flag = request.getParameter("flag");
					if(flag!=null&&!flag.equals("")){		
						
						return mapping.findForward("to_user_detail_setting");
					}else{
						
						return mapping.findForward("to_user_detail");
					}
				}else{
					return mapping.findForward("to_login");
				}
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
	}
	
	/**
	 * 个人中心，个人信息修改
	 */
	@SuppressWarnings("deprecation")
	public ActionForward updateUserDetail(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		String userprotrait ="";
		try{
			Integer uid=(Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				// userprotrait starts empty, so this test always passes and the portrait already
				// in the session is sent unchanged. This form cannot change the image.
				if(userprotrait.equals("")){
					userprotrait = (String) request.getSession().getAttribute("portrait");
				}
				String nickname = request.getParameter("username");
				String sex = request.getParameter("sex");
				String birthday = request.getParameter("birthday");
				String email = request.getParameter("email");
				String qq = request.getParameter("qq");
				String province = request.getParameter("province");
				String city = request.getParameter("city");
				String county = request.getParameter("county");
				String location = request.getParameter("location");
				String sigen = (String) request.getSession().getAttribute("sigen");
				
				CreateDoorqueryXml cdx = new CreateDoorqueryXml();
				Map<String, String> map = new HashMap<String, String>();
				map.put("nickname", nickname);
				map.put("sex", sex);
				map.put("portrait", userprotrait);
				map.put("birthday", birthday);
				map.put("email", email);
				map.put("qq", qq);
				map.put("province", province);
				map.put("city", city);
				map.put("county", county);
				map.put("location", location);
				map.put("sigen", sigen);
				String xml = DESCode.requestXml(cdx.getDataXml(map));
				System.out.println(xml);
				System.out.println(cdx.getDataXml(map));
				UrlandUtil urland = new UrlandUtil();
				// The reply from upbasicinfo.xhtml is not read, so the redirect back to the detail
				// page happens whether or not the remote update succeeded.
				urland.getContent(url+"upbasicinfo.xhtml?xml="+xml);
				
				
				response.setStatus(301);
				response.setHeader("Location", "queryUserDetail_wap.shtml");
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			// On any exception the browser is redirected to the login page instead of receiving a
			// forward.
			e.printStackTrace();
			response.setStatus(301);
			response.setHeader("Location", "to_login.shtml");
		}
		return null;
	}
	
	/**
	 * 跳转个人中心界面
	 */
	public ActionForward toUserCenter(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid=(Integer) request.getSession().getAttribute("userid");
			// Unlike most actions this guard accepts a uid of 0. Phone and balance come from the
			// session and the remote queryintegral call respectively.
			if(uid!=null&&uid>=0){
				CreateDoorqueryXml cdx = new CreateDoorqueryXml();
				UrlandUtil urland = new UrlandUtil();
				String phone = (String) request.getSession().getAttribute("phone");
				String sigen = (String) request.getSession().getAttribute("sigen");
				Map<String,String> map2 = new HashMap<String,String>();
				map2.put("sigen",sigen);
				String integerxml = DESCode.requestXml(cdx.getDataXml(map2));
				String integerdataXml = urland.getContent(url+"queryintegral.xhtml?xml="+integerxml);
				Element root2 = ParSingXml.getResponseXml(integerdataXml);
				String integer = root2.getChild("ReCord").getChild("integral").getText();
				request.setAttribute("integer", integer);
				request.setAttribute("phone", phone);
				
				return mapping.findForward("to_center");
			}else{
				return mapping.findForward("to_login");
			}
		}catch(Exception e){
			return mapping.findForward("to_login");
		}
	}
	
	/**
	 * 跳转重置密码
	 */
	public ActionForward toUserResetPassword(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid=(Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>=0){
				return mapping.findForward("to_basic_password");
			}else{
				return mapping.findForward("to_login");
			}
		}catch(Exception e){
			return mapping.findForward("to_login");
		}
	}
	
	/**
	 * 用户重置密码
	 */
	public ActionForward userResetPassword(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			// The session password is the raw text stored at login or registration. The
			// old-password check is done entirely here, with no remote call.
			String password = (String) request.getSession().getAttribute("password");
			
			String oldpassword  = request.getParameter("oldpassword");
			String newpassword = request.getParameter("newpassword");
			// A missing newpassword throws on length() and is caught, which shows the system-error
			// message rather than the length message.
			if(newpassword.length()<6||newpassword.length()>18){
				request.setAttribute("msg","密码长度只能为6-18位！");
				return mapping.findForward("to_basic_password");
			}
			if(oldpassword.equals(password)){
				
				String phone = (String) request.getSession().getAttribute("phone");
				Map<String,String> map = new HashMap<String,String>();
				map.put("phone",phone);
				map.put("type","1");
				String key=Md5Util.MD5(phone+"1");
				CreateDoorqueryXml cdx = new CreateDoorqueryXml();
				String xml = DESCode.requestXml(cdx.getDataXml(map));
				UrlandUtil urland = new UrlandUtil();
				// The account is looked up again by phone to obtain a current sigen before the
				// password is changed.
				String dataXml = urland.getContent(url+"seluserid.xhtml?xml="+xml+"&key="+key);
				System.out.println("dataXml="+dataXml);
				Element root = ParSingXml.getResponseXml(dataXml);
				String status = root.getChild("ReCord").getChild("status").getText();
				
				if(status.equals("10012")){
					
					String sigen = root.getChild("ReCord").getChild("sigen").getText();
					
					Map<String,String> map2 = new HashMap<String,String>();
					String login_password=Md5Util.MD5(newpassword);
					map2.put("phone",phone);
					map2.put("password",login_password);
					map2.put("sigen", sigen);
					map2.put("type","1");
					// The update key uses the new hashed password: MD5(phone + MD5(newpassword) +
					// "1"), the same form as login.
					String key2 = Md5Util.MD5(phone+login_password+"1");
					String xml2 = DESCode.requestXml(cdx.getDataXml(map2));
					String dataXml2 = urland.getContent(url+"upuserpass.xhtml?xml="+xml2+"&key="+key2);
					
					Element root2 = ParSingXml.getResponseXml(dataXml2);
					String status2 = root2.getChild("ReCord").getChild("status").getText();
					
					// After status 10013 the session is cleared, so the user must log in with the
					// new password, which also refreshes the stored raw password.
					if(status2.equals("10013")){
						request.getSession().invalidate();
						return mapping.findForward("to_login");
					}else{
						request.setAttribute("msg", "系统错误，请联系客服");
						return mapping.findForward("to_basic_password");
					}
				}else{
					request.setAttribute("msg", "系统错误，请联系客服");
					return mapping.findForward("to_basic_password");
				}
				
			}else{
				request.setAttribute("msg", "旧密码输入有误！");
				return mapping.findForward("to_basic_password");
			}
	
		}catch(Exception e){
			request.setAttribute("msg", "系统错误，请联系客服");
			return mapping.findForward("to_basic_password");
		}
	}
	
	/**
	 * 个人中心，配送地址管理
	 */
	public ActionForward queryUserCbd(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				Map<String, String> inputmap = new HashMap<String,String>();
				GallavioVO jvo = new GallavioVO();
				inputmap.put("uid", uid+"");
				jvo.setInputMap(inputmap);
				// Passes the session uid as text. The list element of the business data goes to
				// the view unchanged, even when it is null.
				EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserCbdList.ordinal()]);
				Map map = (Map)responseEvent.getBusinessData();
				List list = (List)map.get("list");
				request.setAttribute("list", list);
				
				return mapping.findForward("to_user_cbd");
				
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
	}
	
	
	/**
	 * 个人中心，添加配送地址
	 */
	public ActionForward addUserCbd(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			String province = request.getParameter("province");
			String city = request.getParameter("city");
			String county = request.getParameter("county");
			String address = request.getParameter("address");
			String location = request.getParameter("location");
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String,String>();
				map.put("uid", uid+"");
				map.put("province",province);
				map.put("city", city);
				map.put("county", county);
				map.put("address", address);
				map.put("location", location);
				jvo.setInputMap(map);
				// Form values are passed through without checks; missing parameters go in as null
				// map values. The 301 to queryUserCbd_wap.shtml shows the refreshed list
				// afterwards.
				serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.saveUserCbd.ordinal()]);
				
				response.setStatus(301);
				response.setHeader("Location", "queryUserCbd_wap.shtml");
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return null;
	}

	/**
	 * 个人中心，跳转修改配送地址
	 */
	public ActionForward toUpdateUserCbd(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				String id = request.getParameter("id");
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String,String>();
				map.put("id", id);
				// Both id and the session uid are sent so the lookup is tied to the current user.
				// An empty result makes list.get(0) throw, which is caught as to_login.
				map.put("uid", uid+"");
				jvo.setInputMap(map);
				EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserCbdById.ordinal()]);
				Map tempmap = (Map)responseEvent.getBusinessData();
				List list = (List)tempmap.get("list");
				request.setAttribute("list", list.get(0));
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_update_usercbd");
	}
	
	/**
	 * 个人中心，修改配送地址
	 */
	public ActionForward updateUserCbd(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			String province = request.getParameter("province");
			String city = request.getParameter("city");
			String county = request.getParameter("county");
			String address = request.getParameter("address");
			String location = request.getParameter("location");
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				String id = request.getParameter("id");
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String,String>();
				map.put("id", id);
				map.put("uid", uid+"");
				map.put("province",province);
				map.put("city", city);
				map.put("county", county);
				map.put("address", address);
				map.put("location", location);
				jvo.setInputMap(map);
				// id from the form and uid from the session together identify the row to update.
				serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.updateUserCbd.ordinal()]);
				
				response.setStatus(301);
				response.setHeader("Location", "queryUserCbd_wap.shtml");
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return null;
	}
	
	/**
	 * 个人中心，删除配送地址
	 */
	public ActionForward delUserCdb(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			GallavioVO jvo = new GallavioVO();
			Map<String, String> map = new HashMap<String,String>();
			
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				String id = request.getParameter("id");
				map.put("id", id);
				map.put("uid", uid+"");
				jvo.setInputMap(map);
				
				// Deletion is done by calling updateUserCbdState with id and uid, then redirecting
				// back to the list.
				serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.updateUserCbdState.ordinal()]);
				
				response.setStatus(301);
				response.setHeader("Location", "queryUserCbd_wap.shtml");
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return null;
	}

	/**
	 * 个人中心，地址管理
	 */
	public ActionForward queryUserAddress(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				Map<String, String> inputmap = new HashMap<String,String>();
				GallavioVO jvo = new GallavioVO();
				inputmap.put("uid",uid+"");
				jvo.setInputMap(inputmap);
				
				// Same flow as queryUserCbd, using the getUserAddressList service method and its
				// own view.
				EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserAddressList.ordinal()]);
				Map map = (Map)responseEvent.getBusinessData();
				List list = (List)map.get("list");
				
				request.setAttribute("list", list);
				return mapping.findForward("to_user_address");
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
	}
	
	
	/**
	 * 个人中心，添加地址管理
	 */
	public ActionForward addUserAddress(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				String name = request.getParameter("name");
				String phone = request.getParameter("phone");
				String postcode = request.getParameter("postcode");
				String province = request.getParameter("province");
				String city = request.getParameter("city");
				String county = request.getParameter("county");
				String address = request.getParameter("address");
				
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String,String>();
				map.put("uid", uid+"");
				map.put("address", address);
				map.put("name", name);
				map.put("phone", phone);
				map.put("postcode", postcode);
				map.put("province", province);
				map.put("city", city);
				map.put("county", county);
				jvo.setInputMap(map);
				// Saves the posted address fields for the session user and redirects to the
				// address list. Missing parameters are sent as null values.
				serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.saveUserAddress.ordinal()]);
				response.setStatus(301);
				response.setHeader("Location", "queryUserAddress_wap.shtml");
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return null;
	}
	
	
	/**
	 * 个人中心，跳转修改地址管理
	 */
	public ActionForward toUpdateUserAddress(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				String id = request.getParameter("id");
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String,String>();
				map.put("id", id);
				map.put("uid", uid+"");
				jvo.setInputMap(map);
				EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.queryUserAddressById.ordinal()]);
				Map tempmap = (Map)responseEvent.getBusinessData();
				List list = (List)tempmap.get("list");
				// An address id with no row for this user throws on get(0) and is caught as
				// to_login.
				request.setAttribute("list", list.get(0));
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_update_useraddress");
	}
	
	
	/**
	 * 个人中心，修改地址管理
	 */
	public ActionForward updateUserAddress(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				String id = request.getParameter("id");
				String name = request.getParameter("name");
				String phone = request.getParameter("phone");
				String postcode = request.getParameter("postcode");
				String province = request.getParameter("province");
				String city = request.getParameter("city");
				String county = request.getParameter("county");
				String address = request.getParameter("address");
				
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String,String>();
				map.put("id", id);
				map.put("uid", uid+"");
				map.put("address", address);
				map.put("name", name);
				map.put("phone", phone);
				map.put("postcode", postcode);
				map.put("province", province);
				map.put("city", city);
				map.put("county", county);
				jvo.setInputMap(map);
				serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.updateUserAddress.ordinal()]);
				
				response.setStatus(301);
				response.setHeader("Location", "queryUserAddress_wap.shtml");
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return null;
	}
	
	/**
	 * 个人中心，删除地址管理
	 */
	public ActionForward delUserAddress(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				String id = request.getParameter("id");
				Map<String, String> map = new HashMap<String,String>();
				GallavioVO jvo = new GallavioVO();
				map.put("id", id);
				map.put("uid", uid+"");
				jvo.setInputMap(map);
				// Like delUserCdb, removal calls a state-update method, updateUserAddressState,
				// with id and uid.
				serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.updateUserAddressState.ordinal()]);
				response.setStatus(301);
				response.setHeader("Location", "queryUserAddress_wap.shtml");
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return null;
	}
	
	/**
	 * 个人中心，会员卡管理
	 */
	public ActionForward queryUserVip(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				Map<String, String> inputmap = new HashMap<String,String>();
				GallavioVO jvo = new GallavioVO();
				inputmap.put("uid", uid+"");
				jvo.setInputMap(inputmap);
				EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserVipcardList.ordinal()]);
				Map map = (Map)responseEvent.getBusinessData();
				List list = (List)map.get("list");
				
				request.setAttribute("list", list);
				
				// When flag is a positive page number, one page of perSize items is returned as
				// JSON instead of the view. With 12 cards and flag 2, (2+1)*5 = 15 > 12 and 2*5 =
				// 10 < 12, so items 10 and 11 are sent. With flag 3, 15 >= 12, so an empty array
				// is sent. Page 0 is the one rendered by the normal view.
				Integer perSize = 5;
				String tempflag = request.getParameter("flag");
				// A non-numeric flag makes parseInt throw, which is caught as to_login.
				if(tempflag!=null&&!tempflag.equals("")&&Integer.parseInt(tempflag)>0){
					Integer flag = Integer.parseInt(tempflag);
					Integer temp = list.size();
					List goods = new ArrayList();
					if((flag+1)*perSize<=temp){
						for(int i=flag*perSize;i<(flag+1)*perSize;i++){
							goods.add(list.get(i));
						}
					}else if(((flag+1)*perSize>temp)&&((flag)*perSize<temp)){
						for(int i=flag*perSize;i<temp;i++){
							goods.add(list.get(i));
						}
					}
					List list2 = new ArrayList();
					for(int i=0;i<goods.size();i++){
						Map tempmap2 = (Map)goods.get(i);
						// The date is cut to its first 19 characters, for example the yyyy-MM-dd
						// HH:mm:ss part of a timestamp with fractional seconds. A shorter value
						// throws and is caught as to_login. put writes into the service's map
						// objects.
						String getdate = tempmap2.get("getdate").toString();
						String str = getdate.substring(0, 19);
						tempmap2.put("getdate", str);
						list2.add(tempmap2);
					}
					JSONArray jsonArray = JSONArray.fromObject(list2);
					writeAjaxResultStr(jsonArray.toString(), response);
					return null;
				}
				
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_user_vipcard");
	}
	
	/**
	 * 跳转个人中心，添加会员卡
	 */
	public ActionForward toUserAddVipcard(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				String vid = request.getParameter("vid");
				// vid is required; without it the user is sent to the login view rather than an
				// error page.
				if(vid==null||vid.equals("")){
					return mapping.findForward("to_login");
				}
				
				String[] searchkey2 = {vid};
				String[] searchcloum2 = {"id"};					
				List list3 = util.getMerchantsVipcardList();					
				// Looks up the merchant member card whose id equals vid. No match makes get(0)
				// throw, which is caught as to_login.
				List vipcardlist = util.getResultByKeyEqual(list3, searchkey2, searchcloum2, "id");					
				Map merchants_vipcard = (Map)vipcardlist.get(0);
				request.setAttribute("merchants_vipcard", merchants_vipcard);
				
				GallavioVO jvo2 = new GallavioVO();
				Map<String, String> map2 = new HashMap<String,String>();
				
				map2.put("uid", uid+"");
				jvo2.setInputMap(map2);
				// The user's bank cards are loaded for the binding page along with the chosen
				// card.
				EventResponse responseEvent2 = serviceProxy.doService(jvo2, serviceId, methodNames[Method_Index.getUserBankCardList.ordinal()]);
				Map tempmap2 = (Map)responseEvent2.getBusinessData();
				
				List userlist = (List)tempmap2.get("list");
				request.setAttribute("userlist", userlist);
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_vipcard");
	}
	
	
	/**
	 * 个人中心，添加会员卡
	 */
	@SuppressWarnings({ "deprecation" })
	public ActionForward userAddVipcard(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				String vid = request.getParameter("vid");
				
				GallavioVO jvo1 = new GallavioVO();
				Map<String, String> map1 = new HashMap<String,String>();
				map1.put("vid", vid);
				map1.put("uid", uid+"");
				jvo1.setInputMap(map1);
				EventResponse responseEvent1 = serviceProxy.doService(jvo1, serviceId, methodNames[Method_Index.getUserVipcardListByVid.ordinal()]);
				Map tempmap1 = (Map)responseEvent1.getBusinessData();
				
				List list1 =(List)tempmap1.get("list");
				// A user may hold only one card per merchant card vid. An existing row stops the
				// save and shows vipcard_fail with a message.
				if(list1!=null&&list1.size()>0){
					request.setAttribute("msg","您已绑定该商户的会员卡了，无须再次绑定");
					return mapping.findForward("vipcard_fail");
				}
				
				
				String[] searchkey2 = {vid};
				String[] searchcloum2 = {"id"};					
				List list3 = util.getMerchantsVipcardList();					
				List vipcardlist = util.getResultByKeyEqual(list3, searchkey2, searchcloum2, "id");					
				Map merchants_vipcard = (Map)vipcardlist.get(0);

				// The saved record takes discount from the upgrade1 column, upgrade from discount2
				// and type from rulename1 of the merchant card map. Changing these keys changes
				// what is stored.
				String discount = (String)merchants_vipcard.get("upgrade1");
				String upgrade = (String)merchants_vipcard.get("discount2");
				String type = (String)merchants_vipcard.get("rulename1");
				
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String,String>();
				map.put("vid", vid);
				map.put("uid", uid+"");
				map.put("upgrade", upgrade);
				map.put("discount", discount);
				map.put("type", type);
				jvo.setInputMap(map);
				serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.saveUserVipcard.ordinal()]);
				
			}else{
				return mapping.findForward("to_login");
			}
			
		}catch(Exception e){
			request.setAttribute("msg", "系统问题，请稍后再试");
			return mapping.findForward("vipcard_fail");
		}
		return mapping.findForward("vipcard_success");
	}
	
	/**
	 * 个人中心，删除会员卡
	 */
	public ActionForward delUserVipcard(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				String id = request.getParameter("id");
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String,String>();
				map.put("id", id);
				map.put("uid", uid+"");
				jvo.setInputMap(map);
				// Removal goes through updateUserVipcardState with id and uid, then redirects to
				// the card list. Any exception sends the user to login instead.
				serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.updateUserVipcardState.ordinal()]);
				
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		response.setStatus(301);
		response.setHeader("Location", "queryUserVip_wap.shtml");
		return null;
	}
	
	
	/**
	 * 个人中心，银行卡管理
	 */
	public ActionForward queryUserBankCard(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
			try{
				// toString on a missing userid throws and is caught as to_login, so this action
				// needs a logged-in session like the others.
				String uid = request.getSession().getAttribute("userid").toString();
				

				Map<String, String> inputmap = new HashMap<String,String>();
				GallavioVO jvo = new GallavioVO();
				inputmap.put("uid", uid);
				jvo.setInputMap(inputmap);
				EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserBankCardList.ordinal()]);
				Map map = (Map)responseEvent.getBusinessData();
				List list = (List)map.get("list");
				//银行卡号只显示前4位和后4位
				for(int i=0;i<list.size();i++){
					Map tempmap = (Map)list.get(i);
					String bankcardno = (String)tempmap.get("bankcardno");
					// Only the first four and last four digits stay visible. A 16-digit number
					// becomes 4 + 6 + 4 = 14 characters, such as 6222******1234. A stored number
					// shorter than 4 characters throws and leads to to_login.
					String bankcard = bankcardno.substring(0, 4)+"******"+bankcardno.substring(bankcardno.length()-4,bankcardno.length());
					tempmap.put("bankcardno", bankcard);
				}
				
				request.setAttribute("list", list);
				
				return mapping.findForward("to_user_bankcard");
				
			}catch(Exception e){
				return mapping.findForward("to_login");
			}
	}
	
	public ActionForward toUserAddBankcard(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
			//清除页面缓存
			response.setHeader("Pragma", "No-cache"); 
			response.setHeader("Cache-Control", "no-cache"); 
			response.setDateHeader("Expires", 0);
			
			try{
				String uid = request.getSession().getAttribute("userid").toString();
				
				Map<String, String> inputmap = new HashMap<String,String>();
				GallavioVO jvo = new GallavioVO();
				inputmap.put("uid", uid);
				jvo.setInputMap(inputmap);
				EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserBankCardList.ordinal()]);
				Map map = (Map)responseEvent.getBusinessData();
				List list = (List)map.get("list");
				// Only the count of the user's cards is sent to the add-card page.
				request.setAttribute("size", list.size());
				return mapping.findForward("to_bankcard_add");
				
			}catch(Exception e){
				return mapping.findForward("to_login");
			}
	
	}
	
	/**
	 * 个人中心，添加银行卡
	 */
	public ActionForward userAddBankcard(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				
				GallavioVO jvo1 = new GallavioVO();
				Map<String, String> inputMap1 = new HashMap<String,String>();
				String bankcardno = request.getParameter("bankcardno");
				inputMap1.put("bankcardno", bankcardno+"");
				jvo1.setInputMap(inputMap1);
				// This action calls SyAuthorityManager directly rather than through serviceProxy
				// for the card lookups. A card number bound to any account stops the process with
				// a message.
				SyAuthorityManager syAuth = (SyAuthorityManager)ServiceLocator.getService("SyAuthorityManager");
				Map bankcardmap = syAuth.getBankcardListByBankcardno(jvo1);
				List bankcardlist = (List)bankcardmap.get("list");
				if(bankcardlist!=null&&bankcardlist.size()>0){
					request.setAttribute("msg", "该银行卡已被绑定");
					return mapping.findForward("to_bankcard_add");
				}
				
				
				GallavioVO jvo2 = new GallavioVO();
				Map<String, String> inputMap2 = new HashMap<String,String>();
				
				String bankname = request.getParameter("bank");
				String realname = request.getParameter("realname");
				String identity = request.getParameter("identity");
				String address = request.getParameter("address");
				String bankno = request.getParameter("bankno");
				GallavioVO jtvo = new GallavioVO();
				Map<String, String> tmep = new HashMap<String,String>();
				tmep.put("uid", uid+"");
				jtvo.setInputMap(tmep);
				Map bankcardmap2 = syAuth.getUserBankcardListByUid(jtvo);
				List bankcardlist2 = (List)bankcardmap2.get("list");
				
				// This local url hides the class field for the rest of the method; the card check
				// posts to it.
				String url = "http://203.0.113.10:8080/mcsmgr/CardCheckServlet";
				String param = "";
				String type = "";
				//已绑定过银行卡的用户沿用其姓名和身份证号
				if(bankcardlist2!=null&&bankcardlist2.size()>0){
					Map bankcard = (Map)bankcardlist2.get(0);
					if(bankcard.get("realname")!=null&&!bankcard.get("realname").equals("")){
						realname = (String)  bankcard.get("realname");
						identity = (String) bankcard.get("identity");
						
						type = "0";
						param ="name="+URLEncoder.encode("张三","gb2312")+"&cardId="+identity+"&SMFlag="+URLEncoder.encode("T,"+bankcardno+","+realname+","+0.01+","+bankno+","+"附言,"+StringUtil.DatesToStringhh(new Date(System.currentTimeMillis())), "GB2312")+"&txOperSeqNo=1&tFlag=0&flag=0&guestName="+URLEncoder.encode("示例商户本机","GB2312");
						System.out.println(param);
					}
				}else{
					// A first card requires both name and identity number from the form. The
					// request is then built with type "1" and flag=1, using the submitted name.
					if(realname==null||"".equals(realname)||identity==null||"".equals(identity)){
						request.setAttribute("msg", "姓名或身份证号信息不合法！");
						return mapping.findForward("to_bankcard_add");
					}
					type = "1";
					// SMFlag is one GB2312-encoded, comma-separated field: a leading T, card
					// number, name, the amount 0.01, bank number, a fixed remark and the current
					// time from StringUtil.DatesToStringhh.
					param ="name="+URLEncoder.encode(realname,"gb2312")+"&cardId="+identity+"&SMFlag="+URLEncoder.encode("T,"+bankcardno+","+realname+","+0.01+","+bankno+","+"附言,"+StringUtil.DatesToStringhh(new Date(System.currentTimeMillis())), "GB2312")+"&txOperSeqNo=1&tFlag=0&flag=1&guestName="+URLEncoder.encode("示例商户本机","GB2312");
					System.out.println(param);
				}
				GallavioVO tempjvo = new GallavioVO();
				Map<String, String> tempmap = new HashMap<String,String>();
				tempmap.put("uid", uid+"");
				tempmap.put("type", type+"");
				tempjvo.setInputMap(tempmap);
				// A check record with uid and type is saved before the remote check runs, so every
				// attempt is recorded whatever the outcome.
				serviceProxy.doService(tempjvo, serviceId, methodNames[Method_Index.saveCheckBankRecord.ordinal()]);
				// The reply string is turned into bytes in the platform charset and read back as
				// UTF-8. The success checks below compare against this re-decoded text.
				String resultstr =new String(CheckBankCard.sendPost(url, param).getBytes(),"UTF-8");
				
				System.out.println(resultstr);
				if(bankcardlist2!=null&&bankcardlist2.size()>0){
					if(!resultstr.contains("*")){
						request.setAttribute("msg", "银行卡校验失败，请联系客服！");
						return mapping.findForward("to_bankcard_add");
					}
					// For a returning user the reply must contain "*", and the part after the
					// first "*" must start with "00". For example, "x*00ok" passes and "x*05"
					// fails. A reply like "x*" has no second part, so tempstr[1] throws and the
					// catch shows the system message.
					String[] tempstr = resultstr.split("[*]");
					String str = tempstr[1];
					if(!str.substring(0,2).equals("00")){
						request.setAttribute("msg", "银行卡信息校验失败！");
						return mapping.findForward("to_bankcard_add");
					}
					
				}else{
					// For a first card the reply must contain two success phrases, one for the
					// identity check and one for the card check. A failure redirects to the add
					// page, so the request attribute msg set just before is not carried over.
					if(!resultstr.contains("信息认证成功")){
						request.setAttribute("msg", "身份证验证失败！");
						response.setStatus(301);
						response.setHeader("Location", "to_userAddBankcard_wap.shtml");
						return null;
					}
					if(!resultstr.contains("验证成功")){
						request.setAttribute("msg", "银行卡证验证失败！");
						response.setStatus(301);
						response.setHeader("Location", "to_userAddBankcard_wap.shtml");
						return null;
					}
				}
				// The card is saved only after the checks pass. The bank name form field is stored
				// as bankname, together with the name and identity chosen above.
				inputMap2.put("uid", uid+"");
				inputMap2.put("bankcardno", bankcardno);
				inputMap2.put("bankname", bankname);
				inputMap2.put("address", address);
				inputMap2.put("bankno", bankno);
				inputMap2.put("realname", realname);
				inputMap2.put("identity", identity);
				jvo2.setInputMap(inputMap2);
				serviceProxy.doService(jvo2, serviceId, methodNames[Method_Index.saveUserBank.ordinal()]);
				response.setStatus(301);
				response.setHeader("Location", "queryUserBankCard_wap.shtml");
				
			}else{
				return mapping.findForward("to_login");
			}
			
		}catch(Exception e){
			request.setAttribute("msg", "系统异常!");
			return mapping.findForward("to_bankcard_add");
		}
		// After a successful save the redirect headers are already set, but a forward is still
		// returned.
		return mapping.findForward("to_bankcard_add");
	}
	
	/**
	 * 个人中心，删除银行卡
	 */
	public ActionForward delUserBankcard(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				String id = request.getParameter("id");
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String,String>();
				map.put("id", id);
				map.put("uid", uid+"");
				jvo.setInputMap(map);
				// Removal calls updateUserBankcardState with id and uid, then redirects back to
				// the masked card list.
				serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.updateUserBankcardState.ordinal()]);
				
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		response.setStatus(301);
		response.setHeader("Location", "queryUserBankCard_wap.shtml");
		return null;
	}
	
	/**
	 * 个人中心，积分使用记录
	 */
	public ActionForward getUserIntegralDeductionList(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String,String>();
				map.put("uid", uid+"");
				jvo.setInputMap(map);
				// Points spent: the full list goes to the view, or one page of five goes out as
				// JSON when flag is positive, using the same page arithmetic as queryUserVip.
				EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserIntegralDeductionDetail.ordinal()]);
				Map tempmap = (Map)responseEvent.getBusinessData();
				List list = (List)tempmap.get("list");
				
				Integer perSize = 5;
				String tempflag = request.getParameter("flag");
				if(tempflag!=null&&!tempflag.equals("")&&Integer.parseInt(tempflag)>0){
					Integer flag = Integer.parseInt(tempflag);
					Integer temp = list.size();
					List goods = new ArrayList();
					if((flag+1)*perSize<=temp){
						for(int i=flag*perSize;i<(flag+1)*perSize;i++){
							goods.add(list.get(i));
						}
					}else if(((flag+1)*perSize>temp)&&((flag)*perSize<temp)){
						for(int i=flag*perSize;i<temp;i++){
							goods.add(list.get(i));
						}
					}
					List list2 = new ArrayList();
					for(int i=0;i<goods.size();i++){
						Map tempmap2 = (Map)goods.get(i);
						// endpaydate is cut to its first 19 characters before serialisation, as
						// getdate is for member cards.
						String consumedate = tempmap2.get("endpaydate").toString();
						String str = consumedate.substring(0, 19);
						tempmap2.put("endpaydate", str);
						list2.add(tempmap2);
					}
					JSONArray jsonArray = JSONArray.fromObject(list2);
					writeAjaxResultStr(jsonArray.toString(), response);
					return null;
				}
					
				CreateDoorqueryXml cdx = new CreateDoorqueryXml();
				UrlandUtil urland = new UrlandUtil();
				String sigen = (String) request.getSession().getAttribute("sigen");
				Map<String,String> map2 = new HashMap<String,String>();
				map2.put("sigen",sigen);
				String integerxml = DESCode.requestXml(cdx.getDataXml(map2));
				String integerdataXml = urland.getContent(url+"queryintegral.xhtml?xml="+integerxml);
				Element root2 = ParSingXml.getResponseXml(integerdataXml);
				String integer = root2.getChild("ReCord").getChild("integral").getText();
				// The balance is kept in request scope here, while getUserIntegralProduceList
				// stores it in the session.
				request.setAttribute("integer", integer);				
				request.setAttribute("list", list);
				
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		
		return mapping.findForward("to_integral_use");
	}
	
	/**
	 * 个人中心，积分奖励记录
	 */
	public ActionForward getUserIntegralProduceList(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String,String>();
				map.put("uid", uid+"");
				jvo.setInputMap(map);
				EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserIntegralProduceDetail.ordinal()]);
				Map tempmap = (Map)responseEvent.getBusinessData();
				List list = (List)tempmap.get("list");
				
				Integer perSize = 5;
				String tempflag = request.getParameter("flag");
				if(tempflag!=null&&!tempflag.equals("")&&Integer.parseInt(tempflag)>0){
					Integer flag = Integer.parseInt(tempflag);
					Integer temp = list.size();
					List goods = new ArrayList();
					if((flag+1)*perSize<=temp){
						for(int i=flag*perSize;i<(flag+1)*perSize;i++){
							goods.add(list.get(i));
						}
					}else if(((flag+1)*perSize>temp)&&((flag)*perSize<temp)){
						for(int i=flag*perSize;i<temp;i++){
							goods.add(list.get(i));
						}
					}
					List list2 = new ArrayList();
					for(int i=0;i<goods.size();i++){
						Map tempmap2 = (Map)goods.get(i);
						String consumedate = tempmap2.get("endpaydate").toString();
						String str = consumedate.substring(0, 19);
						tempmap2.put("endpaydate", str);
						list2.add(tempmap2);
					}
					JSONArray jsonArray = JSONArray.fromObject(list2);
					writeAjaxResultStr(jsonArray.toString(), response);
					return null;
				}
				
				CreateDoorqueryXml cdx = new CreateDoorqueryXml();
				UrlandUtil urland = new UrlandUtil();
				String sigen = (String) request.getSession().getAttribute("sigen");
				Map<String,String> map2 = new HashMap<String,String>();
				map2.put("sigen",sigen);
				String integerxml = DESCode.requestXml(cdx.getDataXml(map2));
				String integerdataXml = urland.getContent(url+"queryintegral.xhtml?xml="+integerxml);
				Element root2 = ParSingXml.getResponseXml(integerdataXml);
				String integer = root2.getChild("ReCord").getChild("integral").getText();
				// The points balance is stored in the session, where toSaveUserExchange also
				// writes it.
				request.getSession().setAttribute("integer", integer);
				
				request.setAttribute("list", list);
				
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		
		return mapping.findForward("to_integral_get");
	}
	
	/**
	 * 个人中心，跳转推广人
	 */
	public ActionForward toQueryUserSpread(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		
		Integer uid = (Integer) request.getSession().getAttribute("userid");
		if(uid!=null&&uid>0){
			
			// This action only checks the login; the referral data itself is loaded by
			// queryUserSpread.
			return mapping.findForward("to_queryUserSpread");
		}else{
			return mapping.findForward("to_login");
		}
	}
	
	/**
	 * 个人中心，推广人
	 */
	public ActionForward queryUserSpread(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		
		// queryUserSpread has no try block, so a failed remote call, an empty record list or a bad
		// flag throws out of the action.
		Integer uid = (Integer) request.getSession().getAttribute("userid");
		if(uid!=null&&uid>0){
			String sigen = (String) request.getSession().getAttribute("sigen");
			CreateDoorqueryXml cdx = new CreateDoorqueryXml();
			Map<String,String> map = new HashMap<String,String>();
			map.put("sigen", sigen);
			String xml = DESCode.requestXml(cdx.getDataXml(map));
			UrlandUtil urland = new UrlandUtil();
			String dataXml = urland.getContent(url+"metopromote.xhtml?xml="+xml);
			System.out.println(dataXml);
			// Each record element of the metopromote.xhtml reply becomes a map with id, phone and
			// regdate, one per referred user.
			List list = ParSingXml.xmlElementsList(dataXml, "record", new String[]{"id","phone","regdate"});
			Double totalintegral = 0.0;
			Map tempmap = (Map)list.get(0);
			String str = (String)tempmap.get("id");
			// The first record decides the whole list: if its id is empty, no per-user points are
			// looked up and the total stays 0.0.
			if(str!=null&&!str.equals("")){
				for(int i=0;i<list.size();i++){
					Map temp = (Map)list.get(i);
					String uuid = (String)temp.get("id");
					
					String  regdate = temp.get("regdate").toString();
					temp.put("regdate", regdate);
					Map<String, String> inputmap = new HashMap<String, String>();
					inputmap.put("uid", uuid);
					inputmap.put("userid", uid+"");
					GallavioVO jvo = new GallavioVO();
					jvo.setInputMap(inputmap);
					// For each referred user, the service returns the points this user earned from
					// them, keyed by uid (referred) and userid (current). Only positive values are
					// added to the total. For example, values 12.5, 0 and 7.5 give a total of
					// 20.0, with the zero shown as "0".
					EventResponse responseEventtemp = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getSpreadIntegralByUid.ordinal()]);
					Map totalmap = (Map)responseEventtemp.getBusinessData();
					List totallist = (List)totalmap.get("list");
					if(totallist!=null&&totallist.size()>0){
						Map integralmap = (Map)totallist.get(0);
						// The cast expects the service to return integral as a Double; any other
						// type throws.
						Double integral = (Double)integralmap.get("integral");
						if(integral!=null&&integral>0){
							temp.put("integral", integral+"");
							totalintegral = totalintegral + integral;
						}else{
							temp.put("integral", 0+"");
						}
					}
				}
			}
			// Referral pages hold ten entries; the same flag arithmetic applies, and the JSON
			// carries the enriched maps.
			Integer perSize = 10;
			String tempflag = request.getParameter("flag");
			if(tempflag!=null&&!tempflag.equals("")&&Integer.parseInt(tempflag)>0){
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = list.size();
				List goods = new ArrayList();
				if((flag+1)*perSize<=temp){
					for(int i=flag*perSize;i<(flag+1)*perSize;i++){
						goods.add(list.get(i));
					}
				}else if(((flag+1)*perSize>temp)&&((flag)*perSize<temp)){
					for(int i=flag*perSize;i<temp;i++){
						goods.add(list.get(i));
					}
				}
				JSONArray jsonArray = JSONArray.fromObject(goods);
				writeAjaxResultStr(jsonArray.toString(), response);
				return null;
			}
			request.setAttribute("list", list);
			request.setAttribute("totalintegral", totalintegral);
				
		}else{
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_user_spread");
	}
	
	
	/**
	 * 个人中心，兑换记录
	 */
	public ActionForward getUserExchangeList(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String,String>();
				map.put("uid", uid+"");
				jvo.setInputMap(map);
				// Exchange records use pages of five. Unlike the points lists, their fields are
				// sent without trimming.
				EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserExchangeList.ordinal()]);
				Map tempmap = (Map)responseEvent.getBusinessData();
				List list = (List)tempmap.get("list");
				
				request.setAttribute("list", list);
				
				
				Integer perSize = 5;
				String tempflag = request.getParameter("flag");
				if(tempflag!=null&&!tempflag.equals("")&&Integer.parseInt(tempflag)>0){
					Integer flag = Integer.parseInt(tempflag);
					Integer temp = list.size();
					List goods = new ArrayList();
					if((flag+1)*perSize<=temp){
						for(int i=flag*perSize;i<(flag+1)*perSize;i++){
							goods.add(list.get(i));
						}
					}else if(((flag+1)*perSize>temp)&&((flag)*perSize<temp)){
						for(int i=flag*perSize;i<temp;i++){
							goods.add(list.get(i));
						}
					}
					JSONArray jsonArray = JSONArray.fromObject(goods);
					writeAjaxResultStr(jsonArray.toString(), response);
					return null;
				}
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_user_exchange");
	}
	
	/**
	 * 兑换，跳转兑换
	 */
	public ActionForward toSaveUserExchange(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		
		
		
		// The goods lookup runs before the login check, so an unknown id throws from get(0) even
		// for anonymous users, and this action has no try block.
		String id = request.getParameter("id");
		String[] searchkey1 = {id};
		String[] searchcloum1 = {"id"};
		List list=util.getExchangeGoodsList();
		List list_goods=util.getResultByKeyEqual(list, searchkey1, searchcloum1, "id");
		Map goodsmap = (Map)list_goods.get(0);
		request.setAttribute("list_goods", goodsmap);
		
		
		Integer uid = (Integer) request.getSession().getAttribute("userid");
		if(uid!=null&&uid>0){
			CreateDoorqueryXml cdx = new CreateDoorqueryXml();
			UrlandUtil urland = new UrlandUtil();
			String sigen = (String) request.getSession().getAttribute("sigen");
			Map<String,String> map = new HashMap<String,String>();
			map.put("sigen",sigen);
			String integerxml = DESCode.requestXml(cdx.getDataXml(map));
			String integerdataXml = urland.getContent(url+"queryintegral.xhtml?xml="+integerxml);
			System.out.println(integerdataXml);
			Element root2 = ParSingXml.getResponseXml(integerdataXml);
			String integer = root2.getChild("ReCord").getChild("integral").getText();
			request.getSession().setAttribute("integer", integer);
			
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("uid", uid + "");
			GallavioVO jvo2 = new GallavioVO();
			jvo2.setInputMap(map2);
			EventResponse responseEvent2 = serviceProxy.doService(jvo2, serviceId, methodNames[Method_Index.getUserAddressList.ordinal()]);
			Map tempmap2 = (Map)responseEvent2.getBusinessData();
			List addresslist = (List) tempmap2.get("list");
			request.setAttribute("addresslist", addresslist);
			
			// The cost shown on the confirm page is the goods integral multiplied by number. For
			// example, "50" with number 3 shows 150.0. A missing or non-numeric number throws.
			Double goodsintegral = Double.parseDouble((String)goodsmap.get("integral"));			
			Integer number = Integer.parseInt(request.getParameter("number"));
			Double goodsintegraltotal = goodsintegral*number;
			request.setAttribute("goodsintegraltotal", goodsintegraltotal);
			request.setAttribute("number", number);
			return mapping.findForward("to_exchange");
		}else{				
			return mapping.findForward("to_login");
		}
	}
	
	/**
	 * 兑换
	 */
	@SuppressWarnings({ "deprecation" })
	public ActionForward saveUserExchange(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		
		try{
			// saveUserExchange runs these steps in order: read the remote balance, price the
			// goods, deduct the points remotely, record the deduction, make a redeem code or take
			// an address, credit the merchant, save the exchange and text the merchant. The
			// balance check and the remote deduction come before any local record is written.
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				
				String tmid = request.getParameter("tmid");
				String phone = (String) request.getSession().getAttribute("phone");
				
				
				String sigen = (String) request.getSession().getAttribute("sigen");
				CreateDoorqueryXml cdx = new CreateDoorqueryXml();
				UrlandUtil urland = new UrlandUtil();
				
				Map<String,String> map1 = new HashMap<String,String>();
				map1.put("sigen",sigen);
				String integerxml = DESCode.requestXml(cdx.getDataXml(map1));
				String integerdataXml = urland.getContent(url+"queryintegral.xhtml?xml="+integerxml);
				System.out.println(integerdataXml);
				Element root2 = ParSingXml.getResponseXml(integerdataXml);
				String integer = root2.getChild("ReCord").getChild("integral").getText();
				// The balance comes from the remote service at submit time rather than from the
				// session value set by toSaveUserExchange.
				Double userintegral = Double.parseDouble(integer);
				
				Integer number = Integer.parseInt(request.getParameter("number"));
				
				String gid = request.getParameter("gid");
				String[] searchkey1 = {gid};
				String[] searchcloum1 = {"id"};
				List list=util.getExchangeGoodsList();
				
				List list_goods=util.getResultByKeyEqual(list, searchkey1, searchcloum1, "id");
				// Goods are looked up by gid in util's exchange list. No match stops here before
				// any points are touched.
				if(list_goods==null||list_goods.size()<1){
					return mapping.findForward("exchange_fail");
				}
				
				Map goodsmap = (Map)list_goods.get(0);
				
				String mid = (String)goodsmap.get("mid");
				String type = (String)goodsmap.get("type");
				
				String goodspice = (String)goodsmap.get("pice");
				// Both totals are multiplied by number and passed through
				// StringUtil.formatDouble2, then parsed back to a Double.
				Double totalpice = number*Double.parseDouble(goodspice);
				totalpice = Double.parseDouble(StringUtil.formatDouble2(totalpice));
				
				String goodsintegral = (String)goodsmap.get("integral");
				Double totalintegral = number*Double.parseDouble(goodsintegral);
				totalintegral = Double.parseDouble(StringUtil.formatDouble2(totalintegral));
				
				// Goods of type "0" also charge freight per item in points. For example, integral
				// "100", freight "10" and number 2 give 200 + 20 = 220.
				if(type!=null&&type.equals("0")){
					String freight =(String)goodsmap.get("freight");
					Double newfreight = Double.parseDouble(StringUtil.formatDouble2(Double.parseDouble(freight)));
					Double totalfreight = newfreight*number;
					totalintegral = totalintegral + totalfreight;
				}
						
				// A zero or negative number, or a cost above the balance, stops the exchange with
				// the insufficient-points message. The number is checked only after the totals are
				// computed.
				if(number<=0||totalintegral>userintegral){
					request.setAttribute("msg", "您的积分数不够！");
					return mapping.findForward("exchange_fail");
				}else{
					
					Map<String,String> map2 = new HashMap<String,String>();
					map2.put("integral", totalintegral+"");
					map2.put("sigen",sigen);
					// The deduction request is signed with MD5 of the total's Double text, for
					// example MD5("220.0"). The key therefore depends on how the Double is
					// printed.
					String key = Md5Util.MD5(totalintegral+"");
					String xml = DESCode.requestXml(cdx.getDataXml(map2));
					System.out.println(cdx.getDataXml(map2));
					System.out.println(url+"reductionintegral.xhtml?xml="+xml+"&key="+key);
					String dataXml = urland.getContent(url+"reductionintegral.xhtml?xml="+xml+"&key="+key);
					System.out.println("dataXml="+dataXml);
					Element root = ParSingXml.getResponseXml(dataXml);
					String status = root.getChild("ReCord").getChild("status").getText();
					// Status 10010 is the only success value. Any other value stops the exchange
					// before any local record is written.
					if(!status.equals("10010")){
						return mapping.findForward("exchange_fail");
					}
					
					// The order number is the randomLong(6) value followed by the getDateTime
					// text. payMoney puts a 0 in front of the same two parts.
					long no = RandomNumberUtil.randomLong(6);
					String date = DateTimeUtil.getDateTime();
					String out_trade_no = no + date;
					Map<String, String> inputmap3 = new HashMap<String,String>();
					GallavioVO jvo3 = new GallavioVO();
					inputmap3.put("uid", uid+"");
					inputmap3.put("mid", mid+"");
					inputmap3.put("deduction", totalintegral+"");
					inputmap3.put("money", totalpice+"");
					inputmap3.put("deductionmoney", 0+"");
					inputmap3.put("type", "2");
					jvo3.setInputMap(inputmap3);
					// The deduction record stores the points as deduction and the goods price as
					// money, with deductionmoney 0 and type "2".
					serviceProxy.doService(jvo3, serviceId, methodNames[Method_Index.saveUserIntegralDeduction.ordinal()]);
					
					Map<String,String> map = new HashMap<String,String>();
					map.put("type", type);
					map.put("status", "0");
					// Type "0" goods take the delivery address id aid. Any other type, or a null
					// type, gets a redeem code sent by SMS.
					if(type!=null&&type.equals("0")){
						String aid = request.getParameter("aid");
						map.put("aid", aid);
					}else{
						Map<String, String> inputmap5 = new HashMap<String,String>();
						GallavioVO jvo5 = new GallavioVO();
						inputmap5.put("uid", uid+"");
						String random = RandomStringUtils.randomNumeric(1);
						String random3 = RandomStringUtils.randomNumeric(2);
						jvo5.setInputMap(inputmap5);
						EventResponse responseEvent5 = serviceProxy.doService(jvo5, serviceId, methodNames[Method_Index.saveRedeemCode.ordinal()]);
						// saveRedeemCode returns a GallavioVO whose number is the new redeem id
						// that goes into the code.
						jvo5 = (GallavioVO)responseEvent5.getBusinessData();
						Integer rid = jvo5.getNumber();
						// Characters 17 to 19 of Date.toString() are the seconds. Their parity
						// picks the layout: with rid 42, one digit "7" and two digits "35", even
						// seconds give "35427" and odd seconds give "73542".
						Integer s = Integer.parseInt((new Date(System.currentTimeMillis())+"").substring(17, 19));
						String exchangecode = null;
						if(s%2==0){
							exchangecode = random3+rid+random;
						}else{
							exchangecode = random+rid+random3;
						}
						String message = "您的兑换码为"+exchangecode+"请在指定的商铺中兑换您所选中的商品!";
						int flag = 0;
						int num = 0;
						// The SMS is tried until SendMessage returns "0" or five attempts have
						// been made. The exchange goes ahead even if every attempt fails.
						while(flag == 0){
							String state = SendMessage.sendMessage(phone,message);
							if(state != null && state.equals("0")){
								flag = 1;
							}
							num++;
							if(num == 5){
								flag = 1;
							}
						}
						map.put("exchangecode", exchangecode);
					}
						
					GallavioVO jvo6 = new GallavioVO();
					Map<String,String> map6 = new HashMap<String,String>();
					map6.put("mid", mid+"");
					jvo6.setInputMap(map6);
					EventResponse responseEvent = serviceProxy.doService(jvo6, serviceId, methodNames[Method_Index.getMerchantsIntegralList.ordinal()]);
					Map tempmap = (Map)responseEvent.getBusinessData();
					List templist = (List)tempmap.get("list");
					// The first merchant-points row for mid is updated in place: the exchanged
					// points are added to its integral, and the whole map, including id as text,
					// is sent back through updateMerchantsIntegral.
					Map merchants_integral_map = (Map)templist.get(0);
					String merchants_integrals = (String)merchants_integral_map.get("integral");
					Double integrals = Double.parseDouble(merchants_integrals);
					integrals = totalintegral + integrals;
					GallavioVO jvo7 = new GallavioVO();
					merchants_integral_map.put("integral",integrals+"");
					merchants_integral_map.put("id", merchants_integral_map.get("id")+"");
					Date add_date = (Date)merchants_integral_map.get("add_date");
					if(add_date!=null){
						// add_integral accumulates within one day. If the first ten characters of
						// add_date equal today's yyyy-MM-dd text, the new points are added to it;
						// otherwise, or with no date, it restarts at this exchange's total.
						String time = add_date.toString().substring(0,10);
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String time2 = sdf.format(new Date());
						if(time.equals(time2)){
							String add_integral = (String)merchants_integral_map.get("add_integral");
							Double add_integrals = Double.parseDouble(add_integral);
							add_integrals = add_integrals+totalintegral;
							add_integrals = Double.parseDouble(StringUtil.formatDouble2(add_integrals));
							merchants_integral_map.put("add_integral", add_integrals+"");
						}else{
							merchants_integral_map.put("add_integral", totalintegral+"");
						}
					}else{
						merchants_integral_map.put("add_integral", totalintegral+"");
					}
					jvo7.setInputMap(merchants_integral_map);
					serviceProxy.doService(jvo7, serviceId, methodNames[Method_Index.updateMerchantsIntegral.ordinal()]);
					
					GallavioVO jvo = new GallavioVO();
					
					map.put("gid", gid);
					map.put("uid", uid+"");
					map.put("number", number+"");
					map.put("orderno", out_trade_no);
					map.put("paymoney", 0+"");
					map.put("payintegral", totalintegral + "");
					// sigen "0", state "0", paymoney 0 and payintegral set to the total mark this
					// order as paid in points. payMoney writes "1", "1", the money and 0 for a
					// cash order.
					map.put("sigen", "0");
					map.put("state", "0");
					map.put("phone", phone);
					map.put("mid", mid);
					map.put("tmid", tmid);
					jvo.setInputMap(map);
					serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.saveUserExchange.ordinal()]);
					
					GallavioVO jvo8 = new GallavioVO();
					Map<String,String> map8 = new HashMap<String,String>();
					map8.put("id", mid+"");
					jvo8.setInputMap(map8);
					// The merchant's mobile is read from the first getMerchantsUserList row for
					// mid and sent the new-order notice, with the same five-attempt limit.
					EventResponse responseEvent8 = serviceProxy.doService(jvo8, serviceId, methodNames[Method_Index.getMerchantsUserList.ordinal()]);
				    Map merchantsUserMap = (Map)responseEvent8.getBusinessData();
				    List merchantsUserList = (List) merchantsUserMap.get("list");
				    Map newMerchantsUserMap = (Map)merchantsUserList.get(0);
				    String mobile = (String) newMerchantsUserMap.get("mobile");
				   
					String message = "您有的新的商品订单，请尽快处理。";
					int flag = 0;
					int num = 0;
					while(flag == 0){
						String state = SendMessage.sendMessage(mobile,message);
						if(state != null && state.equals("0")){
							flag = 1;
						}
						num++;
						if(num == 5){
							flag = 1;
						}
					}
					
				}
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			// Any exception at any stage ends at exchange_fail. Calls that completed before it,
			// such as the remote deduction, are not reversed here.
			return mapping.findForward("exchange_fail");
		}
		return mapping.findForward("exchange_success");
		
	}
	
	public ActionForward payMoney(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				// Creates a cash order for later bank payment; no points are checked or deducted.
				// This action sets no cache headers, and every outcome, including a caught
				// exception, forwards to send.
				SyAuthorityManager syAuth = (SyAuthorityManager)ServiceLocator.getService("SyAuthorityManager");
				String tmid = request.getParameter("tmid");
				String phone = request.getParameter("phone");
				Integer number = Integer.parseInt(request.getParameter("number"));
				String gid = request.getParameter("gid");
				String[] searchkey1 = {gid};
				String[] searchcloum1 = {"id"};
				List list=util.getExchangeGoodsList();
				
				List list_goods=util.getResultByKeyEqual(list, searchkey1, searchcloum1, "id");
				if(list_goods==null||list_goods.size()<1){
					return mapping.findForward("exchange_fail");
				}
				Map goodsmap = (Map)list_goods.get(0);
				String mid = (String)goodsmap.get("mid");
				
				String type = (String)goodsmap.get("type");
				
				String goodspice = (String)goodsmap.get("pice");
				// The cash amount is the goods price times number, passed through formatDouble2.
				// For example, pice "12.5" and number 2 give 25.0.
				Double total_pice = number*Double.parseDouble(goodspice);
				
				String newtotalpice = StringUtil.formatDouble2(total_pice);
				Double totalpice = Double.parseDouble(newtotalpice);
				long no = RandomNumberUtil.randomLong(6);
				String date = DateTimeUtil.getDateTime();
				StringBuffer buffer = new StringBuffer();
				buffer.append(0).append(no).append(date);
				String out_trade_no = buffer.toString();
				System.out.println("订单号====="+out_trade_no);
				
				Map<String, String> map = new HashMap<String,String>();
				map.put("type",type);
				map.put("status", "0");
				// For type "0" the freight times number is added to the amount and also stored as
				// totalfreight. With freight 5, the example above becomes 25.0 + 10.0 = 35.0.
				if(type!=null&&type.equals("0")){
					String aid = request.getParameter("aid");
					map.put("aid", aid);
					
					String freight =(String)goodsmap.get("freight");
					Double newfreight = Double.parseDouble(StringUtil.formatDouble2(Double.parseDouble(freight)));
					Double totalfreight = newfreight*number;
					totalpice = totalpice+totalfreight;
					map.put("totalfreight", totalfreight+"");
				}else{
					Map<String, String> inputmap5 = new HashMap<String,String>();
					GallavioVO jvo5 = new GallavioVO();
					inputmap5.put("uid", uid+"");
					String random = RandomStringUtils.randomNumeric(1);
					String random3 = RandomStringUtils.randomNumeric(2);
					jvo5.setInputMap(inputmap5);
					// The redeem code is built the same way as in saveUserExchange, but
					// saveRedeemCode is called on SyAuthorityManager directly and no SMS is sent.
					jvo5 = syAuth.saveRedeemCode(jvo5);
					Integer rid = jvo5.getNumber();
					Integer s = Integer.parseInt((new Date(System.currentTimeMillis())+"").substring(17, 19));
					String exchangecode = null;
					if(s%2==0){
						exchangecode = random3+rid+random;
					}else{
						exchangecode = random+rid+random3;
					}
					map.put("exchangecode", exchangecode);
				}
				
				GallavioVO jvo = new GallavioVO();
				
				map.put("gid", gid);
				map.put("uid", uid+"");
				map.put("number", number+"");
				map.put("orderno", out_trade_no);
				// state "1" and sigen "1" with paymoney set and payintegral 0 mark this as a cash
				// order. payCommit later reads paymoney back by orderno.
				map.put("state", "1");
				map.put("phone", phone);
				map.put("paymoney", totalpice + "");
				map.put("sigen","1");
				map.put("payintegral", 0+"");
				map.put("mid", mid);
				map.put("tmid", tmid);
				jvo.setInputMap(map);
				serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.saveUserExchange.ordinal()]);
				
				// The money and order number go to the send view, which passes them to payCommit.
				request.setAttribute("money", totalpice + "");
				request.setAttribute("orderno", out_trade_no);
			}else{
				return mapping.findForward("to_login");
			}
			}catch(Exception e){
				request.setAttribute("msg","系统问题，请联系客服");
		}
		return mapping.findForward("send");	
	}
	
	/**
	 * 绑定银行卡，查看该用户已绑定的银行卡信息
	 */
	public ActionForward queryBindBankcardList(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				GallavioVO jtvo = new GallavioVO();
				Map<String, String> hm = new HashMap<String, String>();
				hm.put("uid", uid+"");
				jtvo.setInputMap(hm);
				SyAuthorityManager syAuth = (SyAuthorityManager)ServiceLocator.getService("SyAuthorityManager");
				// Every bound card of the user is looked up in turn; cards whose lookup fails are
				// skipped, and the msg attribute is set but the loop continues.
				Map bankCardMap = syAuth.getUserBankcardListByUid(jtvo);
				List bankCardList = (List) bankCardMap.get("list");
				List resultList = new ArrayList();
				if(bankCardList!=null&&bankCardList.size()>0){
					for(int i=0;i<bankCardList.size();i++){
						Map<Object, Object> result = new HashMap<Object,Object>();
						Map temp_card = (Map)bankCardList.get(i);
						String cardno = (String)temp_card.get("bankcardno");
						// This local url hides the class field. The card number is posted as
						// cardno, and the reply is decrypted by DESCode.responseXml into JSON
						// text.
						String url = "http://mall.example/cardinfo.xhtml";
						String param = "cardno="+cardno;
						String dataXml = CheckBankCard.sendPost(url, param);
						String str = DESCode.responseXml(dataXml);
						System.out.println(str);
						org.json.JSONObject json = new org.json.JSONObject(str);
						String status = json.getString("status");
						// Status "0001" with a non-empty list counts as success. Only the first
						// entry is used, and the type name is read under the key cardTypeNmae
						// exactly as written.
						if(status!=null&&status.equals("0001")){
							org.json.JSONArray results = json.getJSONArray("list");
							if(results!=null&&results.length()>0){
								org.json.JSONObject temp_result = results.getJSONObject(0);
								String cardTypeName = temp_result.getString("cardTypeNmae");
								String cardType = temp_result.getString("cardType");
								String bankno = (String) temp_card.get("bankno");
								String bankTrueName = temp_result.getString("bankTrueName");
								// Each result joins remote fields (type, bank name, type name)
								// with the stored realname, identity and bankno of the same card.
								result.put("type", cardType);
								result.put("realname", temp_card.get("realname"));
								result.put("identity", temp_card.get("identity"));
								result.put("bankno", bankno);
								result.put("cardno", cardno);
								result.put("bankname", bankTrueName);
								result.put("cardtypename", cardTypeName);
								resultList.add(result);
							}
						}else{
							request.setAttribute("msg","银行卡查询失败！");
						}
						
					}
					System.out.println("resultList======="+resultList);
					request.setAttribute("resultList",resultList);
				}else{
					request.setAttribute("resultList",resultList);
				}
			}else{
				return mapping.findForward("to_login");
			}
		}
		catch (Exception e) {
			request.setAttribute("msg","系统问题，请联系客服");
		}
		return mapping.findForward("send");
	}
	
	/**
	 * 绑定银行卡，查询用户未绑定
	 */
	public ActionForward queryNobindBankcardList(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				GallavioVO jtvo = new GallavioVO();
				Map<String, String> hm = new HashMap<String, String>();
				hm.put("uid", uid+"");
				jtvo.setInputMap(hm);
				SyAuthorityManager syAuth = (SyAuthorityManager)ServiceLocator.getService("SyAuthorityManager");
				Map bankCardMap = syAuth.getUserBankcardListByUid(jtvo);
				List bankCardList = (List) bankCardMap.get("list");
				List resultList = new ArrayList();
				if(bankCardList!=null&&bankCardList.size()>0){
					// Checks a card number from the request that has not been bound, but borrows
					// realname, identity and bankno from the user's first bound card. A user with
					// no bound card gets an empty list and a message.
					Map temp_card = (Map)bankCardList.get(0);
						Map<Object, Object> result = new HashMap<Object,Object>();
						String cardno = request.getParameter("cardno");
						String url = "http://mall.example/cardinfo.xhtml";
						String param = "cardno="+cardno;
						String dataXml = CheckBankCard.sendPost(url, param);
						String str = DESCode.responseXml(dataXml);
						System.out.println(str);
						org.json.JSONObject json = new org.json.JSONObject(str);
						String status = json.getString("status");
						if(status!=null&&status.equals("0001")){
							org.json.JSONArray results = json.getJSONArray("list");
							if(results!=null&&results.length()>0){
								org.json.JSONObject temp_result = results.getJSONObject(0);
								String cardTypeName = temp_result.getString("cardTypeNmae");
								String cardType = temp_result.getString("cardType");
								String bankno = (String) temp_card.get("bankno");
								String bankTrueName = temp_result.getString("bankTrueName");
								result.put("type", cardType);
								result.put("realname", temp_card.get("realname"));
								result.put("identity", temp_card.get("identity"));
								result.put("bankno", bankno);
								result.put("cardno", cardno);
								result.put("bankname", bankTrueName);
								result.put("cardtypename", cardTypeName);
								resultList.add(result);
							}
						}else{
							request.setAttribute("msg","银行卡查询失败！");
						}
						
				
					System.out.println("resultList======="+resultList);
					request.setAttribute("resultList",resultList);
				}else{
					request.setAttribute("msg","未绑定银行卡，请绑定银行卡!");
					request.setAttribute("resultList",resultList);
				}
			}else{
				return mapping.findForward("to_login");
			}
		}
		catch (Exception e) {
			request.setAttribute("msg", "系统问题，请联系客服!");
		}
		return mapping.findForward("send");
	}
	
	/**
	 * 支付银行网关，提交订单
	 */
	public ActionForward payCommit(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		Map<String, String> resultmap = new HashMap<String, String>();
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				SyAuthorityManager syAuth = (SyAuthorityManager)ServiceLocator.getService("SyAuthorityManager");
				String cardno = request.getParameter("card");
				String cardtype = request.getParameter("type");
				String orderno = request.getParameter("orderno");
				String phone = request.getParameter("phone");
				
				GallavioVO jvo1 = new GallavioVO();
				Map inputMap1 = new HashMap();
				inputMap1.put("orderno", orderno);
				jvo1.setInputMap(inputMap1);
				// The order must already exist from payMoney. Its stored paymoney text is the
				// amount that is both signed and sent.
				Map tempmap1 = syAuth.getUserExchangeByOrderno(jvo1);
				List exchangelist = (List)tempmap1.get("list");
				if(exchangelist!=null&&exchangelist.size()>0){
					Map exchangemap = (Map)exchangelist.get(0);
					String money = (String)exchangemap.get("paymoney");
					Double money1 = Double.valueOf(Double.parseDouble(money));
					System.out.println("paymoney======="+money);
					String ordername = "积分商城";
					URLEncoder.encode(ordername, "UTF-8");
					String orderinfo = "good";
					String orderurl = "abcd";
					String returnurl = "http://www.mall.example/paysuccess.shtml";
					
					GallavioVO jtvo = new GallavioVO();
					Map<String, String> hm = new HashMap<String, String>();
					hm.put("uid", uid+"");
					jtvo.setInputMap(hm);
					Map bankCardMap = syAuth.getUserBankcardListByUid(jtvo);
					List bankCardList = (List) bankCardMap.get("list");
					if(bankCardList!=null&&bankCardList.size()>0){
						Map temp_card = (Map)bankCardList.get(0);
						String idno = (String) temp_card.get("identity");
						String realname = (String)temp_card.get("realname");
						String realname2 = URLEncoder.encode(realname, "UTF-8");
						String channel = "0";
						// The signature is MD5 over the fields concatenated in this exact order:
						// uid, card, identity, raw name, card type, order number, order name,
						// info, order url, money, return url, phone and channel. The receiving
						// side must concatenate them in the same order, with the name unencoded,
						// while the query string carries the URL-encoded name.
						String sign=Md5Util.MD5(uid+cardno+idno+realname+cardtype+orderno+ordername+orderinfo+orderurl+money+returnurl+phone+channel);
						System.out.println("参数========"+uid+cardno+idno+realname+cardtype+orderno+ordername+orderinfo+orderurl+money+returnurl+phone+channel);
						System.out.println("sign=========="+sign);
						String url = "http://mall.example/submit.xhtml";
						String param = "uid="+uid+"&cardno="+cardno+"&cardtype="+cardtype+"&orderno="+orderno+
								"&ordername="+ordername+"&orderinfo="+orderinfo+"&orderurl="+orderurl+"&money="+money+
								"&returnurl="+returnurl+"&idno="+idno+"&realname="+realname2+"&phone="+phone+"&channel="+channel+"&sign="+sign;
						String dataXml = CheckBankCard.sendPost(url, param);
						String str = DESCode.responseXml(dataXml);
						System.out.println(str);
						org.json.JSONObject json = new org.json.JSONObject(str);
						String status = json.getString("status");
						// Status "1001" means the order was created; the order number, money and
						// phone go on to the SMS confirmation step, payConfirm.
						if(status!=null&&status.equals("1001")){
							request.setAttribute("orderno", orderno);
							request.setAttribute("money",money);
							request.setAttribute("phone",phone);
						}else{
							request.setAttribute("msg","订单创建失败！");
						}
					}else{
						// With no bound card the status and message are written only to resultmap,
						// so the send view gets no msg attribute for this case.
						resultmap.put("status", "10001");
						resultmap.put("message", "请绑定银行卡！");
					}
				}else{
					request.setAttribute("msg","订单不存在！");
				}
			}else{
				return mapping.findForward("to_login");
			}
		}
		catch (Exception e) {
			request.setAttribute("msg","系统问题，请联系客服！");
		}
		return mapping.findForward("send");
	}
	
	
	/**
	 * 支付银行网关，订单支付(短信认证)
	 */
	public ActionForward payConfirm(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				String checkcode = request.getParameter("code");
				String orderno = request.getParameter("orderno");
				String cardexpirydate = request.getParameter("cardexpirydate");
				String cardcvn2 = request.getParameter("cardcvn2");
				// The confirmation signature is MD5(orderno + expiry date + CVN2 + SMS code), in
				// that order, matching the parameters posted with it.
				String sign =Md5Util.MD5(orderno+cardexpirydate+cardcvn2+checkcode);
				String url = "http://mall.example/payment.xhtml";
				String param = "checkcode="+checkcode+"&orderno="+orderno+"&cardexpirydate="+cardexpirydate+"&cardcvn2="+cardcvn2+"&sign="+sign;
				String dataXml = CheckBankCard.sendPost(url, param);
				String str = DESCode.responseXml(dataXml);
				System.out.println(str);
				org.json.JSONObject json = new org.json.JSONObject(str);
				String status = json.getString("status");
				// Status "1001" is the only success value; every other reply shows the failure
				// message. Both paths forward to send.
				if(status!=null&&status.equals("1001")){
					request.setAttribute("msg", "提交成功");
				}else{
					request.setAttribute("msg","提交失败，请联系客服！");
				}
			}else{
				return mapping.findForward("to_login");
			}
		}
		catch (Exception e) {
			request.setAttribute("msg","系统问题，请联系客服！");
		}
		return mapping.findForward("send");
	}
	
	/**
	 * 兑换，用户确认兑换成功
	 */
	public ActionForward confirmExchange(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			if(uid!=null&&uid>0){
				String id = request.getParameter("id");
				Map<String, String> map = new HashMap<String,String>();
				GallavioVO jvo = new GallavioVO();
				map.put("id", id);
				map.put("uid",uid+"");
				jvo.setInputMap(map);
				// Marks the exchange row, identified by id and uid, as confirmed by the user, then
				// redirects to the exchange list. An exception redirects to the login page.
				serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.updateUserExchangeStatus.ordinal()]);
				response.setStatus(301);
				response.setHeader("Location", "user_exchange.shtml");
			}else{
				return mapping.findForward("to_login");
			}
		}catch (Exception e) {
			response.setStatus(301);
			response.setHeader("Location", "to_login.shtml");
		}
		return null;
	}
	
	public ActionForward index(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			String[] searchkey1 = {"0"};
			String[] searchkey2 = {"1"};
			String[] searchcloum1 = {"type"};
			List list1=util.getExchangeGoodsList();
			// Home-page data comes from util's cached lists. Goods of type "0" form list_goods1,
			// and goods of type "1" are narrowed again by tname to a single category for
			// list_goods2.
			List list_goods1=util.getResultByKeyEqual(list1, searchkey1, searchcloum1, "id");
			
			request.setAttribute("list_goods1", list_goods1);
			
			List list_goods2=util.getResultByKeyEqual(list1, searchkey2, searchcloum1, "id");
			String[] searchkey = { "餐饮美食" };
			String[] searchcloum = { "tname" };
			list_goods2 = util.getResultByKeyEqual(list_goods2, searchkey, searchcloum, "id");
			request.setAttribute("list_goods2", list_goods2);
			
			String advertising = request.getParameter("advertising");
			List advertising_goods;
			String[] searchcloum2 = {"advertising"};
			// The banner goods are the type "0" goods whose advertising column equals the
			// parameter, or "1" when none is given. The chosen value is echoed back so the page
			// can mark it.
			if(advertising!=null&&!advertising.equals("")){
				String[] searchkey3 = {advertising};
				advertising_goods = util.getResultByKeyEqual(list_goods1, searchkey3, searchcloum2, "id");
				request.setAttribute("advertising", advertising);
			}else{
				String[] searchkey3 = {"1"};
				
				advertising_goods = util.getResultByKeyEqual(list_goods1, searchkey3, searchcloum2, "id");
				request.setAttribute("advertising", "1");
			}
			request.setAttribute("advertising_goods", advertising_goods);
			
			//把“其它”类型移到最后
			Map temp = new HashMap();
			temp.put("tid", "其它");
			List goodsType = util.getGoodsTypeList();
			int lastIndex = goodsType.size()-1;
			Map last = (Map)goodsType.get(lastIndex);
			for(int i=0;i<goodsType.size();i++){
				Map map = (Map)goodsType.get(i);
				if("其它".equals(map.get("tid"))){
					goodsType.set(i, last);
					goodsType.set(lastIndex, temp);
					break;
				}
			}
			request.setAttribute("goodsType", goodsType);
			
							
			List list3=util.getMerchantsUserList();
			request.setAttribute("merchants_list", list3);		
			
			List list4=util.getMerchantsVipcardList();
			request.setAttribute("merchants_vipcard", list4);
			}catch (Exception e) {
				// Exceptions are only printed, and the index view is still returned with whatever
				// attributes were set before the failure.
				e.printStackTrace();
			}
		return mapping.findForward("index");
	}
	
	/**
	 * 积分，积分商城
	 */
	public ActionForward getAllGoodsList(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			List list_goods=util.getExchangeGoodsList();
			String[] searchkey1 = {"0"};
			String[] searchcloum1 = {"type"};
			List list_goods1=util.getResultByKeyEqual(list_goods, searchkey1, searchcloum1, "id");
			String advertising = request.getParameter("advertising");
			List advertising_goods;
			String[] searchcloum = {"advertising"};
			if(advertising!=null&&!advertising.equals("")){
				String[] searchkey3 = {advertising};
				advertising_goods = util.getResultByKeyEqual(list_goods1, searchkey3, searchcloum, "id");
				request.setAttribute("advertising", advertising);
			}else{
				String[] searchkey3 = {"1"};
				
				advertising_goods = util.getResultByKeyEqual(list_goods1, searchkey3, searchcloum, "id");
				request.setAttribute("advertising", "1");
			}
			request.setAttribute("advertising_goods", advertising_goods);
			
			String brand = request.getParameter("brand");
			if(brand!=null&&(!brand.equals(""))){
				// brand and tid parameters are re-read as UTF-8 from their ISO8859-1 bytes, which
				// recovers Chinese text from a container that decoded the query as Latin-1.
				String tempbrand = new String(brand.getBytes("ISO8859-1"),"UTF-8");
				String[] searchkey2 = {tempbrand};
				String[] searchcloum2 = {"brand"};
				list_goods=util.getResultByKeyEqual(list_goods, searchkey2, searchcloum2, "id");
				
			}
			String tid = request.getParameter("tid");
			if(tid!=null&&(!tid.equals(""))){
				String temptid = new String(tid.getBytes("ISO8859-1"),"UTF-8");
				String[] searchkey3 = {temptid};
				String[] searchcloum3 = {"tname"};
				list_goods=util.getResultByKeyEqual(list_goods, searchkey3, searchcloum3, "id");
			}
			
			
			Integer perSize = 10;
			String tempflag = request.getParameter("flag");
			// Pages of ten are cut from list_goods after the brand and type filters, so the AJAX
			// pages follow the same filters as the first page. A bad flag is caught as to_login.
			if(tempflag!=null&&!tempflag.equals("")&&Integer.parseInt(tempflag)>0){
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = list_goods.size();
				List goods = new ArrayList();
				if((flag+1)*perSize<=temp){
					for(int i=flag*perSize;i<(flag+1)*perSize;i++){
						goods.add(list_goods.get(i));
					}
				}else if(((flag+1)*perSize>temp)&&((flag)*perSize<temp)){
					for(int i=flag*perSize;i<temp;i++){
						goods.add(list_goods.get(i));
					}
				}
				JSONArray jsonArray = JSONArray.fromObject(goods);
				writeAjaxResultStr(jsonArray.toString(), response);
				return null;
			}
			
			request.setAttribute("list_goods", list_goods);
			
			List goodsBrand = util.getGoodsBrandList();
			request.setAttribute("goodsBrand", goodsBrand);
			
			List goodsType = util.getGoodsTypeList();
			request.setAttribute("goodsType", goodsType);
			
			
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_goods_list");
	}
	
	/**
	 * 返回商城所有商品，商品列表
	 */
	public ActionForward getMallGoodsList(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			List list_goods=util.getExchangeGoodsList();
			String[] searchkey1 = {"0"};
			String[] searchcloum1 = {"type"};
			// Mall goods are those with type "0". Paging and the main list use them, while the
			// banner list below is taken from all goods.
			List list_goods1=util.getResultByKeyEqual(list_goods, searchkey1, searchcloum1, "id");
			
			Integer perSize = 10;
			String tempflag = request.getParameter("flag");
			if(tempflag!=null&&!tempflag.equals("")&&Integer.parseInt(tempflag)>0){
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = list_goods1.size();
				List goods = new ArrayList();
				if((flag+1)*perSize<=temp){
					for(int i=flag*perSize;i<(flag+1)*perSize;i++){
						goods.add(list_goods1.get(i));
					}
				}else if(((flag+1)*perSize>temp)&&((flag)*perSize<temp)){
					for(int i=flag*perSize;i<temp;i++){
						goods.add(list_goods1.get(i));
					}
				}
				JSONArray jsonArray = JSONArray.fromObject(goods);
				writeAjaxResultStr(jsonArray.toString(), response);
				return null;
			}
			
			
			String[] searchcloum = {"advertising"};
			List advertising_goods;
			
			String[] searchkey3 = {"1"};
				
			advertising_goods = util.getResultByKeyEqual(list_goods, searchkey3, searchcloum, "id");
			
			request.setAttribute("advertising_goods", advertising_goods);
			
			request.setAttribute("list_goods", list_goods1);
			
			
			List goodsBrand = util.getGoodsBrandList();
			request.setAttribute("goodsBrand", goodsBrand);
			
			List goodsType = util.getGoodsTypeList();
			request.setAttribute("goodsType", goodsType);
			
			
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_goods_list");
	}
	
	/**
	 * 返回所有商城商家商品，商家商品列表
	 */
	public ActionForward getAllMerchantsGoodsList(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			List list_goods=util.getExchangeGoodsList();
			String[] searchkey1 = {"1"};
			String[] searchcloum1 = {"type"};
			// Same as getMallGoodsList but for merchant goods with type "1", with the same page
			// size and view.
			List list_goods1=util.getResultByKeyEqual(list_goods, searchkey1, searchcloum1, "id");
			
			Integer perSize = 10;
			String tempflag = request.getParameter("flag");
			if(tempflag!=null&&!tempflag.equals("")&&Integer.parseInt(tempflag)>0){
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = list_goods1.size();
				List goods = new ArrayList();
				if((flag+1)*perSize<=temp){
					for(int i=flag*perSize;i<(flag+1)*perSize;i++){
						goods.add(list_goods1.get(i));
					}
				}else if(((flag+1)*perSize>temp)&&((flag)*perSize<temp)){
					for(int i=flag*perSize;i<temp;i++){
						goods.add(list_goods1.get(i));
					}
				}
				JSONArray jsonArray = JSONArray.fromObject(goods);
				writeAjaxResultStr(jsonArray.toString(), response);
				return null;
			}
			
			
			String[] searchcloum = {"advertising"};
			List advertising_goods;
			
			String[] searchkey3 = {"1"};
				
			advertising_goods = util.getResultByKeyEqual(list_goods, searchkey3, searchcloum, "id");
			
			
			request.setAttribute("advertising_goods", advertising_goods);
			
			request.setAttribute("list_goods", list_goods1);
			
			
			List goodsBrand = util.getGoodsBrandList();
			request.setAttribute("goodsBrand", goodsBrand);
			
			List goodsType = util.getGoodsTypeList();
			request.setAttribute("goodsType", goodsType);
			
			
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_goods_list");
	}
	
	
	
	public ActionForward getGoods(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			// A missing word parameter throws and is caught as to_login. The keyword is re-decoded
			// from ISO8859-1 like the brand filter.
			String word = new String(request.getParameter("word").getBytes("ISO8859-1"),"UTF-8");
			String[] searchcloum = {"name"};
			
			List list=util.getExchangeGoodsList();
			// searchResultListByKey searches the name column for the keyword; its result is both
			// the view list and the source of the JSON pages.
			List list_goods = util.searchResultListByKey(list, word, searchcloum, "id");
			
			request.setAttribute("list_goods", list_goods);
			
			String[] searchkey1 = {"0"};
			String[] searchcloum1 = {"type"};
			List list_goods1 =util.getResultByKeyEqual(list, searchkey1, searchcloum1, "id");
			
			String advertising = request.getParameter("advertising");
			List advertising_goods;
			String[] searchcloum2 = {"advertising"};
			if(advertising!=null&&!advertising.equals("")){
				String[] searchkey3 = {advertising};
				advertising_goods = util.getResultByKeyEqual(list_goods1, searchkey3, searchcloum2, "id");
				request.setAttribute("advertising", advertising);
			}else{
				String[] searchkey3 = {"1"};
				
				advertising_goods = util.getResultByKeyEqual(list_goods1, searchkey3, searchcloum2, "id");
				request.setAttribute("advertising", "1");
			}
			request.setAttribute("advertising_goods", advertising_goods);
			
			Integer perSize = 10;
			String tempflag = request.getParameter("flag");
			if(tempflag!=null&&!tempflag.equals("")&&Integer.parseInt(tempflag)>0){
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = list_goods.size();
				List goods = new ArrayList();
				if((flag+1)*perSize<=temp){
					for(int i=flag*perSize;i<(flag+1)*perSize;i++){
						goods.add(list_goods.get(i));
					}
				}else if(((flag+1)*perSize>temp)&&((flag)*perSize<temp)){
					for(int i=flag*perSize;i<temp;i++){
						goods.add(list_goods.get(i));
					}
				}
				JSONArray jsonArray = JSONArray.fromObject(goods);
				writeAjaxResultStr(jsonArray.toString(), response);
				return null;
			}
			
			List goodsBrand = util.getGoodsBrandList();
			request.setAttribute("goodsBrand", goodsBrand);
			
			List goodsType = util.getGoodsTypeList();
			request.setAttribute("goodsType", goodsType);
			
			
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_goods_list");
	}
	
	
	/**
	 * 返回商家所有商品，商家商品列表
	 */
	public ActionForward getGoodsByMid(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			String mid = request.getParameter("mid");
			String[] searchkey = {mid};
			String[] searchcloum = {"mid"};
			List list=util.getExchangeGoodsList();
			List list_goods=util.getResultByKeyEqual(list, searchkey, searchcloum, "id");
			
			request.setAttribute("list_goods", list_goods);
			
			
			// Merchant goods are paged six at a time. Without a positive flag, list_goods is set
			// but the method returns null with no forward, so only the JSON path produces a body.
			Integer perSize = 6;
			String tempflag = request.getParameter("flag");
			if(tempflag!=null&&!tempflag.equals("")&&Integer.parseInt(tempflag)>0){
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = list_goods.size();
				List goods = new ArrayList();
				if((flag+1)*perSize<=temp){
					for(int i=flag*perSize;i<(flag+1)*perSize;i++){
						goods.add(list_goods.get(i));
					}
				}else if(((flag+1)*perSize>temp)&&((flag)*perSize<temp)){
					for(int i=flag*perSize;i<temp;i++){
						goods.add(list_goods.get(i));
					}
				}
				JSONArray jsonArray = JSONArray.fromObject(goods);
				writeAjaxResultStr(jsonArray.toString(), response);
				return null;
			}
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return null;
	}
	
	/**
	 * 返回商品详情
	 */
	public ActionForward getExchangeGoodsDetails(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			String id = request.getParameter("id");
			String[] searchkey1 = {id};
			String[] searchcloum1 = {"id"};
			List list=util.getExchangeGoodsList();
			List list_goods=util.getResultByKeyEqual(list, searchkey1, searchcloum1, "id");
			// An unknown id leaves list_goods empty, and get(0) throws, which is caught as
			// to_login.
			Map goods = (Map)list_goods.get(0);
			request.setAttribute("list_goods", goods);
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_goods_exchange");
	}

	/**
	 * 返回商品详情
	 */
	public ActionForward getMerchantsGoodsDetails(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			String id = request.getParameter("id");
			String[] searchkey1 = {id};
			String[] searchcloum1 = {"id"};
			List list=util.getExchangeGoodsList();
			List list_goods=util.getResultByKeyEqual(list, searchkey1, searchcloum1, "id");
			// Same lookup as getExchangeGoodsDetails; only the target view differs.
			Map goods = (Map)list_goods.get(0);
			request.setAttribute("list_goods", goods);
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_goods_details");
	}

	/**
	 * 返回所有商家
	 */
	public ActionForward getMoreMerchants(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			List list_goods=util.getExchangeGoodsList();
			String[] searchkey1 = {"0"};
			String[] searchcloum1 = {"type"};
			List list_goods1=util.getResultByKeyEqual(list_goods, searchkey1, searchcloum1, "id");
			String advertising = request.getParameter("advertising");
			List advertising_goods;
			String[] searchcloum = {"advertising"};
			if(advertising!=null&&!advertising.equals("")){
				String[] searchkey3 = {advertising};
				advertising_goods = util.getResultByKeyEqual(list_goods1, searchkey3, searchcloum, "id");
				request.setAttribute("advertising", advertising);
			}else{
				String[] searchkey3 = {"1"};
				
				advertising_goods = util.getResultByKeyEqual(list_goods1, searchkey3, searchcloum, "id");
				request.setAttribute("advertising", "1");
			}
			
			request.setAttribute("advertising_goods", advertising_goods);
			List merchants_user=util.getMerchantsUserList();
			
			
			String tid = request.getParameter("tid");
			if(tid!=null&&(!tid.equals(""))){
				String temptid = new String(tid.getBytes("ISO8859-1"),"UTF-8");
				String[] searchkey3 = {temptid};
				String[] searchcloum3 = {"tid"};
				// Merchants are filtered on their tid column, while goods are filtered on tname
				// elsewhere. The re-decoded parameter must match the merchant's tid value.
				merchants_user=util.getResultByKeyEqual(merchants_user, searchkey3, searchcloum3, "id");
			}
			
			request.setAttribute("merchants_user", merchants_user);
			
			// Merchant pages hold twelve entries and are cut from the filtered list.
			Integer perSize = 12;
			String tempflag = request.getParameter("flag");
			if(tempflag!=null&&!tempflag.equals("")&&Integer.parseInt(tempflag)>0){
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = merchants_user.size();
				List goods = new ArrayList();
				if((flag+1)*perSize<=temp){
					for(int i=flag*perSize;i<(flag+1)*perSize;i++){
						goods.add(merchants_user.get(i));
					}
				}else if(((flag+1)*perSize>temp)&&((flag)*perSize<temp)){
					for(int i=flag*perSize;i<temp;i++){
						goods.add(merchants_user.get(i));
					}
				}
				JSONArray jsonArray = JSONArray.fromObject(goods);
				writeAjaxResultStr(jsonArray.toString(), response);
				return null;
			}
			List merchantsType = util.getMerchantsTypeList();
			request.setAttribute("merchantsType", merchantsType);
			
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_list_merchants");
	}
	
	/**
	 * 返回商家详情，以及商家的会员卡和所有商品
	 */
	public ActionForward getMerchantsDetails(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			String mid = request.getParameter("mid");
			String[] searchkey2 = {mid};
			String[] searchcloum2 = {"id"};						
			List list1 = util.getMerchantsUserList();					
			// The merchant is matched on its id column and the same mid value then selects goods
			// and member cards on their mid column. An unknown mid throws on get(0) and is caught
			// as to_login.
			List list_merchant=util.getResultByKeyEqual(list1, searchkey2, searchcloum2, "id");								
			request.setAttribute("list_merchant", list_merchant.get(0));
			
			String[] searchcloum3 = {"mid"};
			
			
			List list2 = util.getExchangeGoodsList();						
			List list_goods=util.getResultByKeyEqual(list2, searchkey2, searchcloum3, "id");
			request.setAttribute("list_goods", list_goods);
			
			// Goods for this merchant are paged six at a time; a positive flag returns JSON before
			// the member cards are loaded.
			Integer perSize = 6;
			String tempflag = request.getParameter("flag");
			if(tempflag!=null&&!tempflag.equals("")&&Integer.parseInt(tempflag)>0){
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = list_goods.size();
				List goods = new ArrayList();
				if((flag+1)*perSize<=temp){
					for(int i=flag*perSize;i<(flag+1)*perSize;i++){
						goods.add(list_goods.get(i));
					}
				}else if(((flag+1)*perSize>temp)&&((flag)*perSize<temp)){
					for(int i=flag*perSize;i<temp;i++){
						goods.add(list_goods.get(i));
					}
				}
				JSONArray jsonArray = JSONArray.fromObject(goods);
				writeAjaxResultStr(jsonArray.toString(), response);
				return null;
			}
			
			List list3 = util.getMerchantsVipcardList();					
			List merchants_vipcard=util.getResultByKeyEqual(list3, searchkey2, searchcloum3, "id");						
			request.setAttribute("merchants_vipcard", merchants_vipcard);			
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_merchants_goods");			
	}

	/**
	 * 返回商家会员卡
	 */
	public ActionForward getMerchantsDetailsVip(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			String mid = request.getParameter("mid");
			String[] searchkey2 = {mid};
			String[] searchcloum2 = {"id"};						
			List list1 = util.getMerchantsUserList();					
			List list_merchant=util.getResultByKeyEqual(list1, searchkey2, searchcloum2, "id");								
			// Loads the same merchant, goods and member cards as getMerchantsDetails, without
			// paging, for the member-card tab.
			request.setAttribute("list_merchant", list_merchant.get(0));
			
			String[] searchcloum3 = {"mid"};
			
			
			List list2 = util.getExchangeGoodsList();						
			List goods=util.getResultByKeyEqual(list2, searchkey2, searchcloum3, "id");
			request.setAttribute("list_goods", goods);
			
			List list3 = util.getMerchantsVipcardList();					
			List merchants_vipcard=util.getResultByKeyEqual(list3, searchkey2, searchcloum3, "id");						
			request.setAttribute("merchants_vipcard", merchants_vipcard);			
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_merchants_vip");			
	}

	/**
	 * 返回商家地图
	 */
	public ActionForward getMerchantsDetailsMap(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			String mid = request.getParameter("mid");
			String[] searchkey2 = {mid};
			String[] searchcloum2 = {"id"};						
			List list1 = util.getMerchantsUserList();					
			List list_merchant=util.getResultByKeyEqual(list1, searchkey2, searchcloum2, "id");								
			// Only the merchant record is needed for the map view.
			request.setAttribute("list_merchant", list_merchant.get(0));
			
					
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_merchants_map");			
	}

	
	
	/**
	 * 返回所有商家会员卡
	 */
	public ActionForward getMoreMerchantsVipcard(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			List list_goods=util.getExchangeGoodsList();
			String[] searchkey1 = {"0"};
			String[] searchcloum1 = {"type"};
			List list_goods1=util.getResultByKeyEqual(list_goods, searchkey1, searchcloum1, "id");
			String advertising = request.getParameter("advertising");
			List advertising_goods;
			String[] searchcloum = {"advertising"};
			if(advertising!=null&&!advertising.equals("")){
				String[] searchkey3 = {advertising};
				advertising_goods = util.getResultByKeyEqual(list_goods1, searchkey3, searchcloum, "id");
				request.setAttribute("advertising", advertising);
			}else{
				String[] searchkey3 = {"1"};
				
				advertising_goods = util.getResultByKeyEqual(list_goods1, searchkey3, searchcloum, "id");
				request.setAttribute("advertising", "1");
			}
			
			request.setAttribute("advertising_goods", advertising_goods);
			// All merchant member cards are listed, paged six at a time when flag is positive.
			List merchants_vipcard=util.getMerchantsVipcardList();
			
			Integer perSize = 6;
			String tempflag = request.getParameter("flag");
			if(tempflag!=null&&!tempflag.equals("")&&Integer.parseInt(tempflag)>0){
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = merchants_vipcard.size();
				List goods = new ArrayList();
				if((flag+1)*perSize<=temp){
					for(int i=flag*perSize;i<(flag+1)*perSize;i++){
						goods.add(merchants_vipcard.get(i));
					}
				}else if(((flag+1)*perSize>temp)&&((flag)*perSize<temp)){
					for(int i=flag*perSize;i<temp;i++){
						goods.add(merchants_vipcard.get(i));
					}
				}
				JSONArray jsonArray = JSONArray.fromObject(goods);
				writeAjaxResultStr(jsonArray.toString(), response);
				return null;
			}
			
			request.setAttribute("merchants_vipcard", merchants_vipcard);
			
				
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_list_vipcard");
	}
	
	/**
	 * 返回地图
	 */
	public ActionForward getUserLocation(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			// Anonymous users and failed lookups leave both values null, and the view still
			// renders. A logged-in user with an empty or "null" location gets the same fixed
			// coordinate string as queryUserDetail.
			String userlocation = null;
			String usercity = null;
			if(uid!=null&&uid>0){
				CreateDoorqueryXml cdx = new CreateDoorqueryXml();
				String sigen = (String) request.getSession().getAttribute("sigen");
				Map<String,String> map = new HashMap<String,String>();
				map.put("sigen", sigen);
				String xml = DESCode.requestXml(cdx.getDataXml(map));
				UrlandUtil urland = new UrlandUtil();
				String dataXml = urland.getContent(url+"loginbasicinfo.xhtml?xml="+xml);
				
				Element root = ParSingXml.getResponseXml(dataXml);
				String status = root.getChild("ReCord").getChild("status").getText();
				if(status.equals("10008")){
					userlocation = root.getChild("ReCord").getChild("location").getText();
					usercity = root.getChild("ReCord").getChild("city").getText();
					if(userlocation.equals("null")||userlocation.equals("")){
						userlocation = "113.923679, 22.573333";
					}

				}
			}
			
			request.setAttribute("userlocation", userlocation);
			request.setAttribute("usercity", usercity);
		}catch (Exception e) {
			// On an exception the redirect headers are set, but the merchants_location forward is
			// still returned.
			response.setStatus(301);
			response.setHeader("Location", "index_wap.shtml");
		}
		return mapping.findForward("merchants_location");
	}
	
	public ActionForward getGoodsByTid(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		response.setHeader("Pragma", "No-cache"); 
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);
		try{
			Integer uid = (Integer) request.getSession().getAttribute("userid");
			// Only logged-in users get the goods of the category named by tid. Others get redirect
			// headers while the forward is still returned, and a missing tid throws and is handled
			// the same way.
			if(uid!=null&&uid>0){
				List list_goods=util.getExchangeGoodsList();
				String tid = request.getParameter("tid");
				tid = new String(tid.getBytes("ISO8859-1"),"UTF-8");
				String[] searchkey3 = {tid};
				String[] searchcloum3 = {"tname"};
				list_goods=util.getResultByKeyEqual(list_goods, searchkey3, searchcloum3, "id");
				request.setAttribute("list_goods", list_goods);
				request.setAttribute("tname", tid);
				
			}else{
				response.setStatus(301);
				response.setHeader("Location", "index_wap.shtml");				
			}
		}catch (Exception e) {
			response.setStatus(301);
			response.setHeader("Location", "index_wap.shtml");
		}
		return mapping.findForward("list_products_by_type");
	}
}
