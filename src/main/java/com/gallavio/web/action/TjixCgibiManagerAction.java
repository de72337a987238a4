/*
 * Handles the member-facing web requests of a points-and-money exchange mall as a Struts dispatch
 * action: landing and list pages, goods and merchant details, member cards, bank cards, point
 * history, orders and the payment steps. Goods, merchants, brands, types and member cards come
 * from the injected ReferenceUtil lists and are filtered in memory, while writes and per-user
 * reads go through serviceProxy.doService with a method name picked by a Method_Index ordinal.
 * Point balances, point deductions, card checks and card payments are remote HTTP calls, mostly
 * under url2, with requests built by CreateDoorqueryXml and DESCode and replies parsed by
 * ParSingXml. Logged-in state is read from the session attributes userid, sigen and phone. A
 * purchase runs saveUserExchange, then payMix, payMoney or payIntegral, then payReadem, payCommit
 * and payCheck, with paySuccess as the callback that settles a paid order.
 */
package com.gallavio.web.action;

import com.d3.bi.basecommon.vo.EventResponse;
import com.d3.bi.ejbproxy.ServiceProxy;
import com.gallavio.service.TjixCgibiManager;
import com.gallavio.util.CreateDoorqueryXml;
import com.gallavio.util.DESCode;
import com.gallavio.util.DateTimeUtil;
import com.gallavio.util.Md5Util;
import com.gallavio.util.PageSupport;
import com.gallavio.util.ParSingXml;
import com.gallavio.util.RandomNumberUtil;
import com.gallavio.util.SendMessage;
import com.gallavio.util.StringUtil;
import com.gallavio.util.UrlandUtil;
import com.gallavio.vo.GallavioVO;
import com.gallavio.vo.MessageCallBack;
import com.gallavio.web.WebGallavioBaseAction;
import com.gallavio.web.util.CheckBankCard;
import com.gallavio.web.util.CheckMobile;
import com.gallavio.web.util.GetUserAddress;
import com.gallavio.web.util.ReferenceUtil;
import com.gallavio.web.util.TestHttp;
import com.jrails.modules.spring.ServiceLocator;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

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
import org.apache.struts.validator.DynaValidatorForm;
import org.jdom.Element;

/**
 * Each public action method takes the usual Struts four arguments and ends in one of three ways:
 * it returns a named forward, it writes JSON or text through writeAjaxResult or writeAjaxResultStr
 * and returns null, or it sets a 301 status with a Location header and returns null (a few paths
 * set the 301 and still return a forward).
 */
public class TjixCgibiManagerAction extends WebGallavioBaseAction {
	private static final Log logger = LogFactory.getLog(TjixCgibiManagerAction.class);
	private static final Logger statLogger = Logger.getLogger("statLogger");
	/**
	 * Base address that only appears in the printed debug lines of paySuccess and payIntegral;
	 * userAddBankcard and payMix declare local variables named url that hide it, and the remote
	 * requests themselves are built on url2.
	 */
	private static String  url="http://union.mall.example/";
	/**
	 * Base for the remote member-service calls: queryintegral, loginbasicinfo, reductionintegral,
	 * integralsplitting, cardinfo, submit and payment are appended to it.
	 */
	private static final String url2 =  "http://mb.mall.example/";
	/**
	 * Injected source of the goods, merchant, brand, goods type and member card lists, and of the
	 * getResultByKeyEqual and searchResultListByKey filters that the list pages run over them.
	 */
	private ReferenceUtil util;
	
	/**
	 * Injected proxy behind every doService call; each call passes a GallavioVO whose input map
	 * holds string parameters, the inherited serviceId and a method name. Most callers read a Map
	 * whose list entry holds the rows from getBusinessData, while saveRedeemCode answers with a
	 * GallavioVO instead.
	 */
	private ServiceProxy serviceProxy;
	
	public ReferenceUtil getUtil() {
		return util;
	}

	public void setUtil(ReferenceUtil util) {
		this.util = util;
	}

	//配置文件中写的service
	public void setServiceProxy(ServiceProxy serviceProxy) {
		this.serviceProxy = serviceProxy;
	}
	
	/**
	 * Index into the inherited methodNames array: each constant's ordinal selects the service
	 * method name handed to doService, so inserting, removing or reordering constants shifts every
	 * lookup unless methodNames changes in exactly the same way.
	 */
	private enum Method_Index{	
		updateUserVipcardState,//删除用户绑定的会员卡，
		saveUserVipcard,//添加用户会员卡
		saveUserBank,//绑定银行卡
		saveUserExchange,//下订单，生成兑换码
		getUserExchangeList,//查询用户订单
		updateUserExchangeState,//删除订单
		getVipcardDetail,
		updateUserBankcardState,//解绑银行卡
		getUserBankcardListByUid,//查询用户银行卡
		getBankcardByBankcardno,
		getUserIntegralDeductionDetail,//查询所有扣除积分记录
		getUserIntegralProduceDetail,//查询所有获得积分记录
		getUserIntegralDeductionByconditionList,//查询扣除积分记录
		getUserIntegralProduceByconditionList,//查询获得积分记录
		getUserVipcardList,//获取用户绑定的会员卡
		saveUserIntegralDeduction,	//用户积分消费，添加记录
		getUserAddressList,//查询用户地址
		getUserDetails,
		saveOrdrDateRecord,
		getUserExchangeByNameList,//按条件查询用户订单
		saveRedeemCode,//生成兑换码
		updateUserExchangeStatus,//确认兑换
		saveOrder,//生成订单号
		updateExchangeState,//积分支付更新订单状态
		getUserExchangeByOrderno,//根据订单号查询订单
		getMerchantsDiscount,
		getMerchantsFcid,
		saveCheckBankRecord,	
		getMerchantsOrderGoods,//查询商户最近兑换的商品
		getMerchantsIntegralList,//查询商户积分余额
		updateMerchantsIntegral,
		getMerchantsSettlementList,
		getMerchantsPossList,
		updateMerchantsSettlement,
		saveMerchantsSettlementRecord,
		getMerchantsGoodsList,//查询商品详情
		getMerchantsUserList,//查询商户详情
		getAllBankcardByBankcardno,//根据银行卡号查询是否绑定过（不管是否是当前用户）
		getGoodsType,//获取所有的商品种类
		getGoodsDetailByPname,//根据商品类别，获取商品信息，商品没有限制。
		getGoodsTypeByPname,//根据商品的一级分类名，获取其下的所有二级分类名。
		
	}

	/**
	 * Chooses between the mobile and desktop home pages. The first request of a session classifies
	 * the User-Agent header with CheckMobile and stores ua as mobile or pc; later requests read ua
	 * back, so detection runs once per session. A missing header is treated as an empty string,
	 * and an exception from the check leaves isFromMobile false, which sends the visitor to
	 * index.html. The answer is a 301 with a Location header and no forward.
	 */
	public ActionForward toindex(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0); 
		//获取用户的访问方式 手机浏览器访问还是电脑访问  第一次访问要从header中判断
		boolean isFromMobile = false;
		HttpSession session = request.getSession();
		if(null==session.getAttribute("ua")){
			try{
		    	String userAgent = request.getHeader("USER-AGENT");  
		    	if (null == userAgent) {  
		        	userAgent = "";  
		    	}
		    	isFromMobile = CheckMobile.check(userAgent.toLowerCase());  	
		    	if (isFromMobile) {  
		    		System.out.println("移动端访问");
		    		session.setAttribute("ua", "mobile");
		    	}else{
		    		System.out.println("pc端访问");
		    		session.setAttribute("ua", "pc");
		    	}
			}catch(Exception e){
				
			}
		}else{
			// Session already classified: only the exact stored value mobile counts as a mobile
			// visitor.
			isFromMobile = (session.getAttribute("ua").equals("mobile"))?true:false;
		}
		
		
		if(isFromMobile == true){
			response.setStatus(301); 
			response.setHeader( "Location", "index_wap.shtml"); 
		}else{
			response.setStatus(301); 
			response.setHeader( "Location", "index.html");
		}
		return null;
		 
		
    }
	
	
	/**
	 * Asks util to rebuild its goods lists and then forwards internally to the index path, so the
	 * rebuilt lists are rendered within the same request; returning null tells Struts the response
	 * is already handled.
	 */
	public ActionForward reload(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		util.reloadExchangeGoodsListAll();
		request.getRequestDispatcher("index").forward(request, response);
		return null;
	}
	
	
	/**
	 * Builds the desktop home page from util's goods list. Five slide groups goods1 to goods5 are
	 * the goods whose advertising column equals 1 to 5, followed by the brand and merchant lists,
	 * then ten floor lists level0 to level9 made from the goods whose pid equals each fixed id.
	 * The visitor's city is looked up from the client IP once per session, and the session phone
	 * is copied to the request.
	 */
	public ActionForward index(ActionMapping mapping, ActionForm form,
				HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0); 
		
		List list= util.getExchangeGoodsList();
		/*幻灯片*/
		String[] searchkey3={"1"};
		String[] searchkey4={"2"};
		String[] searchkey5={"3"};
		String[] searchkey6={"4"};
		String[] searchkey7={"5"};
		String[] searchcloum2={"advertising"};
		List goods1 = util.getResultByKeyEqual(list, searchkey3, searchcloum2,"id");
		request.setAttribute("goods1", goods1);
		List goods2 = util.getResultByKeyEqual(list, searchkey4, searchcloum2,"id");
		request.setAttribute("goods2", goods2);
		List goods3 = util.getResultByKeyEqual(list, searchkey5, searchcloum2,"id");
		request.setAttribute("goods3", goods3);
		List goods4= util.getResultByKeyEqual(list, searchkey6, searchcloum2,"id");
		request.setAttribute("goods4", goods4);
		List goods5 = util.getResultByKeyEqual(list, searchkey7, searchcloum2,"id");
		request.setAttribute("goods5", goods5);
		List goodsBrand=util.getGoodsBrandList();
		request.setAttribute("goodsBrand", goodsBrand);
		List list3= util.getMerchantsUserList();
		request.setAttribute("merchants_user", list3);
		// Position in this array decides the attribute name: id 129 becomes level0 and id 144
		// becomes level9, so the page template depends on this order.
		String[] id={"129","130","131","132","133","134","137","140","141","144"};
		for(int i=0;i<id.length;i++){
			String[] searchkey8={id[i]};
			String[] searchcloum3={"pid"};
			List level=util.getResultByKeyEqual(list,searchkey8, searchcloum3,"id");
			// Shuffling reorders the filtered list in place, so each page load shows the goods of
			// a floor in a new order.
			Collections.shuffle(level);
			request.setAttribute("level"+i, level);
		}
		//ip获取所在城市
		if(request.getSession().getAttribute("city")==null){
				String ip = request.getHeader("x-forwarded-for");
				if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
					ip = request.getHeader("Proxy-Client-IP");
				}
				if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
					ip = request.getHeader("WL-Proxy-Client-IP");
				}
				if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
					ip = request.getRemoteAddr(); 
				}
				String city=GetUserAddress.getAddresses("ip=" + ip, "utf-8");
				request.getSession().setAttribute("city", city);
		}
		// Copies the session phone into the request for the page; it is null when nobody is logged
		// in.
		request.setAttribute("phone",request.getSession().getAttribute("phone"));
				return mapping.findForward("index");
			}
	/**
	 * Lets the visitor replace the session city and then 301-redirects to index.html. An absent or
	 * empty city parameter leaves the stored city untouched.
	 */
	public ActionForward updateCity(ActionMapping mapping, ActionForm form,
				HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
	    response.setDateHeader("Expires", 0);
	    
	    String city=request.getParameter("city");
	    if(city!=null && city.length()>0){
	    	// The parameter's ISO-8859-1 bytes are read again as UTF-8, which recovers Chinese
	    	// text when the query string was sent as UTF-8 but decoded by the container as
	    	// Latin-1.
	    	request.getSession().setAttribute("city", new String(city.getBytes("ISO-8859-1"),"UTF-8"));
	    }
			response.setStatus(301); 
		 	response.setHeader( "Location", "index.html");
		 	return null;
	}
	
	
	
	/**
	 * Unbinds one of the user's bank cards by passing the card id and the session uid to
	 * updateUserBankcardState, then 301-redirects to user_bankcard.shtml. No session user, or any
	 * exception from the call, forwards to to_login instead.
	 */
	public ActionForward delUserBankcard(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0);  
		 try{
			 // userid is kept in the session as an Integer; a missing or non-positive value means
			 // nobody is logged in, and every user action in this class applies the same test.
			 Integer uid=(Integer)request.getSession().getAttribute("userid");
				if(uid==null || uid<=0){
					return mapping.findForward("to_login");
				}
				
				String id=request.getParameter("id");
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id",id);
				map.put("uid", ""+uid);
				jvo.setInputMap(map);
				serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.updateUserBankcardState.ordinal()]);
				
		 } catch (Exception e) {
			 return mapping.findForward("to_login");
		 }
		 response.setStatus(301); 
		 response.setHeader( "Location", "user_bankcard.shtml");
		 return null;
	}
	
	/**
	 * Binds a bank card after a remote card check and answers with a MessageCallBack as JSON. The
	 * steps are: refuse with 403 when getBankcardByBankcardno already finds the number for this
	 * user; choose the check mode from whether the user has cards on file; save a check record;
	 * post the check; judge the reply; and only then call saveUserBank. Success sets status 200
	 * and the url user_bankcard.shtml, any exception becomes a 403 system-error message, and a
	 * missing login forwards to to_login instead of writing JSON.
	 */
	public ActionForward userAddBankcard(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
	    response.setDateHeader("Expires", 0);
	    
	    MessageCallBack messageCallBack = new MessageCallBack();
	    DynaValidatorForm dvf = (DynaValidatorForm) form;
		try{
			//判断用户是否登录
			 Integer uid=(Integer)request.getSession().getAttribute("userid");
			 if(uid==null || uid<=0){
				return mapping.findForward("to_login");
			 }
			 
			 GallavioVO jvo1 = new GallavioVO();
			 Map<String, String> inputMap1 = new HashMap<String, String>();
			 String bankcardno = dvf.getString("bankcardno");
			 inputMap1.put("bankcardno",""+bankcardno);
			 inputMap1.put("uid", uid+"");
			 jvo1.setInputMap(inputMap1);
			 EventResponse responseEventtemp1= serviceProxy.doService(jvo1, serviceId,
					 methodNames[Method_Index.getBankcardByBankcardno.ordinal()]);
			 // The service answers with a Map whose list entry holds the matching rows; a
			 // non-empty list means this card number is already bound for the user.
			 Map bankcardmap=(Map)responseEventtemp1.getBusinessData();
			 List bankcardlist1=(List)bankcardmap.get("list");
			 if(bankcardlist1 !=null && bankcardlist1.size()>0){
				 System.out.println("aaaa");
				 messageCallBack.setStatus("403");
				 messageCallBack.setMessage("该银行卡已绑定！");
				 JSONObject jsonData =  JSONObject.fromObject(messageCallBack);
				 writeAjaxResult(jsonData, response);
                 return null; 
			 }else{
				 /*身份证验证start*/
				 GallavioVO jtvo = new GallavioVO();
				 Map<String, String> tmep = new HashMap<String, String>();
				 String identity=dvf.getString("identity");
				 
				 /*银行卡验证start*/
				 GallavioVO jvo2 = new GallavioVO();
				 Map<String, String> inputMap2 = new HashMap<String, String>();
				 String bankname = dvf.getString("bank");
				 String realname=dvf.getString("realname");
				 String address=dvf.getString("address");
				 String bankno=dvf.getString("bankno");
				 tmep.put("uid", uid+"");
				 jtvo.setInputMap(tmep);
				 // The user's existing cards decide the check mode: with a card on file the stored
				 // real name and identity of the first card are reused and the request carries
				 // flag=0, without one the form's name and identity are used with flag=1.
				 EventResponse eventResp = serviceProxy.doService(jtvo, serviceId,
						methodNames[Method_Index.getUserBankcardListByUid.ordinal()]);
				 Map bankcardmap2=(Map)eventResp.getBusinessData();
				 List bankcardlist2=(List)bankcardmap2.get("list");
				 String param="";
				 // Card-check endpoint used by this method only; this local url hides the static
				 // field of the same name.
				 String url = "http://203.0.113.10:8080/mcsmgr/AnTaoHuiServlet";
				 String type="";
				 if(bankcardlist2 !=null && bankcardlist2.size()>0){//判断是否已绑定银行卡,如果绑定了，根据身份证验证
				 	 Map<String, String> tmep2 = new HashMap<String, String>();
				 	 tmep2.put("uid", uid+"");
					 jtvo.setInputMap(tmep2);
					 EventResponse eventResp2 = serviceProxy.doService(jtvo, serviceId,
							methodNames[Method_Index.getUserBankcardListByUid.ordinal()]);
					 Map bankcard2=(Map)eventResp2.getBusinessData();
					 List banklist2=(List)bankcard2.get("list");
					 // Only the first stored card is consulted. If its realname is null or empty,
					 // param stays empty and type stays an empty string, and the check record and
					 // post below still run with those values.
					 Map cardmap=(Map)banklist2.get(0);
					 if(cardmap.get("realname") != null && !cardmap.get("realname").equals("")){
						 realname=(String)cardmap.get("realname");
						 identity=(String)cardmap.get("identity");
						 type="0";				 
						 // SMFlag packs comma-separated fields: the letter T, the card number, the
						 // name, the literal 0.01, the bank number, a note word, and
						 // StringUtil.DatesToStringhh of the current time followed by
						 // StringUtil.randomnumber(4). The whole field is URL-encoded as GB2312,
						 // the charset used for every encoded field of this request.
						 param = "name=" + URLEncoder.encode("张三", "gb2312")
								 + "&cardId=" +identity
								 + "&SMFlag=" +URLEncoder.encode("T,"+bankcardno
								 +","+realname+","+0.01+","+bankno+",附言,"+StringUtil.DatesToStringhh(new Date(System.currentTimeMillis()))+StringUtil.randomnumber(4), "GB2312")
								 + "&txOperSeqNo=1&tFlag=0"
								 +"&flag=0&guestName="+ URLEncoder.encode("示例商城", "GB2312");
								System.out.println(param);
					 }
				 				 
				}else{ //未绑定银行卡，根据姓名和身份证验证
					// No card on file: type 1 and flag=1, with the name taken from the form and
					// URL-encoded as GB2312.
					type="1";
					 param = "name=" + URLEncoder.encode(realname, "gb2312")
					   				 + "&cardId=" + identity
					   				 + "&SMFlag=" +URLEncoder.encode("T,"+bankcardno
					   				 +","+realname+","+0.01+","+bankno+",附言,"+StringUtil.DatesToStringhh(new Date(System.currentTimeMillis()))+StringUtil.randomnumber(4), "GB2312")
					   				 + "&txOperSeqNo=1&tFlag=0"
					   				 +"&flag=1&guestName="+ URLEncoder.encode("示例商城", "GB2312");
					 System.out.println(param);
				 }
				 //添加银行卡认证记录
				 GallavioVO tempjvo =  new GallavioVO();
				 Map<String, String> tempmap = new HashMap<String, String>();
				 tempmap.put("uid",""+uid);
				 tempmap.put("type",""+type);
				 tempjvo.setInputMap(tempmap);
				 serviceProxy.doService(tempjvo, serviceId,
				methodNames[Method_Index.saveCheckBankRecord.ordinal()]);				
				 //添加银行卡认证记录结束
				 String resultstr = CheckBankCard.sendPost(url, param);
				 // Re-decodes the reply from the platform default bytes as UTF-8 before the text
				 // tests below.
				 resultstr = new String(resultstr.getBytes(),"UTF-8");
				 System.out.println(resultstr);
				 // Reply rules differ by mode. With a card on file the reply must contain an
				 // asterisk and the second segment of the split must start with 00: x*00ok passes,
				 // x*05 fails with 403, a reply without an asterisk asks the user to call support,
				 // and a second segment that is missing or shorter than two characters throws into
				 // the generic 403. Without a card the reply must contain both success phrases:
				 // missing the first gives 402 for the identity check, missing the second gives
				 // 403 for the card check.
				 if(bankcardlist2 !=null && bankcardlist2.size()>0){
					 if (resultstr.contains("*")){
				    	 String []tempstr= resultstr.split("[*]");
						 String str = tempstr[1];
						 StringBuilder st = new StringBuilder(str);
						 String temp=st.substring(0, 2);
						 if(!temp.equals("00")){
			    			 messageCallBack.setStatus("403");
			    			 messageCallBack.setMessage("银行卡信息校验失败！");
			    			 JSONObject jsonData =  JSONObject.fromObject(messageCallBack);
			    			 writeAjaxResult(jsonData, response);
			                 return null; 
			    		 }
				     }else{
				    	 messageCallBack.setStatus("403");
		    			 messageCallBack.setMessage("请联系客服！");
		    			 JSONObject jsonData =  JSONObject.fromObject(messageCallBack);
		    			 writeAjaxResult(jsonData, response);
		                 return null; 
				     }
				 }else{
				   if(!resultstr.contains("信息认证成功")){
		    			 messageCallBack.setStatus("402");
		    			 messageCallBack.setMessage("身份证验证失败！");
		    			 JSONObject jsonData =  JSONObject.fromObject(messageCallBack);
		    			 writeAjaxResult(jsonData, response);
		                 return null;
		    		 }else{
		    			 if(!resultstr.contains("验证成功")){
			    			 messageCallBack.setStatus("403");
			    			 messageCallBack.setMessage("银行卡证验证失败！");
			    			 JSONObject jsonData =  JSONObject.fromObject(messageCallBack);
			    			 writeAjaxResult(jsonData, response);
			                 return null; 
			    		 }
		    		 }
				   }
				 /*银行卡验证end*/
				 
				 inputMap2.put("uid",""+uid);
				 inputMap2.put("bankcardno", bankcardno);
				 inputMap2.put("bankname", bankname);
				 inputMap2.put("address",address);
				 inputMap2.put("bankno", bankno);
				 inputMap2.put("realname", realname);
				 inputMap2.put("identity", identity);
				 
				 jvo2.setInputMap(inputMap2);
				 serviceProxy.doService(jvo2, serviceId,
				 methodNames[Method_Index.saveUserBank.ordinal()]);
				 messageCallBack.setStatus("200");
				 messageCallBack.setMessage("添加银行卡成功！");
				 System.out.println("添加成功");
				 messageCallBack.setUrl("user_bankcard.shtml");
			}
		}catch (Exception e) {
			messageCallBack.setStatus("403");
			messageCallBack.setMessage("系统异常，请联系客服！");
			String str = "用户添加银行卡异常,sample-mall项目类名TjixCgibiManagerAction的userAddBankcard方法";
        	System.out.println(str);
            e.printStackTrace();
		}
		JSONObject jsonData =  JSONObject.fromObject(messageCallBack);
		writeAjaxResult(jsonData, response);
		return null;
	 }
	
	
	/**
	 * Returns the user's live point balance as JSON with integer and status 10000. The session's
	 * sigen is wrapped in XML by CreateDoorqueryXml, encoded by DESCode.requestXml and sent to
	 * queryintegral under url2; the integral text under ReCord in the reply is the balance. On any
	 * failure the map stays empty and the client receives {}, so callers must test for status
	 * 10000. No session user forwards to to_login.
	 */
	public ActionForward getTotalIntegral(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
	    response.setDateHeader("Expires", 0);
	    
	    Map<String,String> map = new HashMap<String,String>();
		try{
				Integer uid=(Integer)request.getSession().getAttribute("userid");
				if(uid==null || uid<=0){
					return mapping.findForward("to_login");
				}
					
					CreateDoorqueryXml cdx = new CreateDoorqueryXml();
					String sigen = (String)request.getSession().getAttribute("sigen");
					 Map<String, String> map2 = new HashMap<String, String>();
					 map2.put("sigen",sigen);
					 String integerxml = DESCode.requestXml(cdx.getDataXml(map2));
				     String integerdataXml=UrlandUtil.getContent(url2+"queryintegral.xhtml?xml=" + integerxml);
				     Element root2=ParSingXml.getResponseXml(integerdataXml);  
				     // A reply without a ReCord or integral element makes getChild return null and
				     // throws here, which the catch turns into the empty result.
				     String integer=root2.getChild("ReCord").getChild("integral").getText();  
				     
					map.put("integer",integer);
					map.put("status","10000");
		}catch (Exception e) {
			String str = "时时查询用户的总积分异常,sample-mall项目类名TjixCgibiManagerAction的getTotalIntegral方法";
        	System.out.println(str);
            e.printStackTrace();
		}
		JSONObject jsonData =  JSONObject.fromObject(map);
		writeAjaxResult(jsonData, response);
		return null;
	}
	
	
	 /**
	  * Writes the user's full point-deduction history as a JSON array with bank card numbers
	  * masked. Errors are only printed, so the client then receives no body at all; no session
	  * user forwards to to_login.
	  */
	 public ActionForward getUserIntegralDeduction(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response) throws Exception{
		 response.setHeader("Pragma", "No-cache");  
		 response.setHeader("Cache-Control", "no-cache");  
		 response.setDateHeader("Expires", 0);  
		 try{
				Integer uid=(Integer)request.getSession().getAttribute("userid");
				//判断用户session是否过期
				if(uid==null || uid<=0){
					return mapping.findForward("to_login");
				}
				
				 GallavioVO jvo = new GallavioVO();
				 Map<String, String> map = new HashMap<String, String>();
				 map.put("uid", ""+uid);
				 jvo.setInputMap(map);
				 EventResponse responseEvent = serviceProxy.doService(jvo, serviceId,
							methodNames[Method_Index.getUserIntegralDeductionDetail.ordinal()]);
				 Map tempmap=(Map)responseEvent.getBusinessData();
				 List list=(List)tempmap.get("list");
				 for(int i=0;i<list.size();i++){
					 Map tempmap2=(Map)list.get(i);
					 String bankcardno=(String)tempmap2.get("bankcard");
					 // Masks a card as its first four characters, six asterisks and its last four:
					 // 6222021234567890 becomes 6222******7890. A value shorter than four
					 // characters makes substring throw, which ends in the method's catch. The
					 // same masking is repeated in the other history methods.
					 if(bankcardno!=null && !bankcardno.equals("")){
						 String bankcard= bankcardno.substring(0,4)+"******"+bankcardno.substring(bankcardno.length()-4,bankcardno.length());
						 tempmap2.put("bankcard", bankcard);
					 }
				 }
				 JSONArray jsonArray = JSONArray.fromObject(list);
				 writeAjaxResult(jsonArray.toString(), response);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	 }
	
	
	/**
	 * Renders the deduction history page: the masked full history, the live balance stored in the
	 * session as integer, and a PageSupport over the whole list. Page size defaults to 10 and the
	 * page to 1 when numPerPage or page is empty. A non-numeric value, a failed balance query or
	 * any other exception forwards to to_login rather than showing an error.
	 */
	public ActionForward getUserIntegralDeductionList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);  
		try{
			Integer uid=(Integer)request.getSession().getAttribute("userid");
			//判断用户session是否过期
			if(uid==null || uid<=0){
				return mapping.findForward("to_login");
			}
			
			 GallavioVO jvo = new GallavioVO();
			 Map<String, String> map = new HashMap<String, String>();
			 map.put("uid", ""+uid);
			 jvo.setInputMap(map);
			 EventResponse responseEvent = serviceProxy.doService(jvo, serviceId,
						methodNames[Method_Index.getUserIntegralDeductionDetail.ordinal()]);
			 Map tempmap=(Map)responseEvent.getBusinessData();
			 List list=(List)tempmap.get("list");
			 for(int i=0;i<list.size();i++){
				 Map tempmap2=(Map)list.get(i);
				 String bankcardno=(String)tempmap2.get("bankcard");
				 if(bankcardno!=null && !bankcardno.equals("")){
					 String bankcard= bankcardno.substring(0,4)+"******"+bankcardno.substring(bankcardno.length()-4,bankcardno.length());
					 tempmap2.put("bankcard", bankcard);
				 }
			 }
			 
			 CreateDoorqueryXml cdx = new CreateDoorqueryXml();
			 String sigen = (String)request.getSession().getAttribute("sigen");
			 Map<String, String> map2 = new HashMap<String, String>();
			 map2.put("sigen",sigen);
		     String integerxml = DESCode.requestXml(cdx.getDataXml(map2));
		     String integerdataXml=UrlandUtil.getContent(url2+"queryintegral.xhtml?xml=" + integerxml);
		     Element root2=ParSingXml.getResponseXml(integerdataXml);  
		     String integer=root2.getChild("ReCord").getChild("integral").getText();  
		     // The balance goes into the session, not the request, so it stays readable by later
		     // requests of the session until the next query overwrites it.
		     request.getSession().setAttribute("integer",integer);
		     
			 DynaValidatorForm dvf = (DynaValidatorForm) form;
			 String currentPageNo = dvf.getString("page");
			 String pageSize=dvf.getString("numPerPage");
			 PageSupport pageSupport=new PageSupport();
			 if(StringUtils.isEmpty(pageSize)){
    				pageSupport.setPageSize(10);
    		 }else{
    				pageSupport.setPageSize(Integer.parseInt(pageSize));
    		 }
			 pageSupport.setResult(list);
			 pageSupport.setTotalRecordCount(list.size());
			 if(StringUtils.isEmpty(currentPageNo)){
				 	pageSupport.setCurrentPageNo(1);
			 }else{
				 	pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
			  }
			 request.setAttribute("pageSupport",pageSupport);
			 request.setAttribute("list",list);
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("user_integral_deduction");
	}
	
	
	
	/**
	 * Same as getUserIntegralDeductionList, but the form's start and end values are passed
	 * unchanged to getUserIntegralDeductionByconditionList to narrow the rows; it renders the same
	 * view with the same paging defaults.
	 */
	public ActionForward getUserIntegralDeductionByconditionList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);  
		try{
			Integer uid=(Integer)request.getSession().getAttribute("userid");
			//判断用户session是否过期
			if(uid==null || uid<=0){
				return mapping.findForward("to_login");
			}
			
			GallavioVO jvo = new GallavioVO();
			Map<String, String> map = new HashMap<String, String>();
			
			DynaValidatorForm dvf = (DynaValidatorForm) form;
			String start = dvf.getString("start");
			String end = dvf.getString("end");
			map.put("start",start);
			map.put("end",end);
			map.put("uid", ""+uid);
			jvo.setInputMap(map);
			EventResponse responseEvent = serviceProxy.doService(jvo, serviceId,
						methodNames[Method_Index.getUserIntegralDeductionByconditionList.ordinal()]);
			Map tempmap=(Map)responseEvent.getBusinessData();
			 List list=(List)tempmap.get("list");
			 for(int i=0;i<list.size();i++){
				 Map tempmap2=(Map)list.get(i);
				 String bankcardno=(String)tempmap2.get("bankcard");
				 if(bankcardno!=null && !bankcardno.equals("")){
					 String bankcard= bankcardno.substring(0,4)+"******"+bankcardno.substring(bankcardno.length()-4,bankcardno.length());
					 tempmap2.put("bankcard", bankcard);
				 }
			 }
			 
			 CreateDoorqueryXml cdx = new CreateDoorqueryXml();
			 String sigen = (String)request.getSession().getAttribute("sigen");
			 Map<String, String> map2 = new HashMap<String, String>();
			 map2.put("sigen",sigen);
		     String integerxml = DESCode.requestXml(cdx.getDataXml(map2));
		     String integerdataXml=UrlandUtil.getContent(url2+"queryintegral.xhtml?xml=" + integerxml);
		     Element root2=ParSingXml.getResponseXml(integerdataXml);  
		     String integer=root2.getChild("ReCord").getChild("integral").getText();  
		     request.getSession().setAttribute("integer",integer);
			 
			String currentPageNo = dvf.getString("page");
			String pageSize=dvf.getString("numPerPage");
			PageSupport pageSupport=new PageSupport();
			if(StringUtils.isEmpty(pageSize)){
		    		pageSupport.setPageSize(10);
			}else{
		    		pageSupport.setPageSize(Integer.parseInt(pageSize));
			}
			pageSupport.setResult(list);
			pageSupport.setTotalRecordCount(list.size());
			if(StringUtils.isEmpty(currentPageNo)){
				 	pageSupport.setCurrentPageNo(1);
			}else{
				 	pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
			}
			request.setAttribute("pageSupport",pageSupport);
			request.setAttribute("list",list);
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("user_integral_deduction");
	}
	
	
	/**
	 * JSON counterpart for point earnings: reads getUserIntegralProduceDetail for the session
	 * user, masks card numbers as getUserIntegralDeduction does and writes the list as a JSON
	 * array; errors write nothing.
	 */
	public ActionForward getUserIntegralProduce(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0);  
		try{
			Integer uid=(Integer)request.getSession().getAttribute("userid");
			//判断用户session是否过期
			if(uid==null || uid<=0){
				return mapping.findForward("to_login");
			}
			
			 GallavioVO jvo = new GallavioVO();
			 Map<String, String> map = new HashMap<String, String>();
			 map.put("uid", ""+uid);
			 jvo.setInputMap(map);
			 EventResponse responseEvent = serviceProxy.doService(jvo, serviceId,
						methodNames[Method_Index.getUserIntegralProduceDetail.ordinal()]);
			 Map tempmap=(Map)responseEvent.getBusinessData();
			 List list=(List)tempmap.get("list");
			 for(int i=0;i<list.size();i++){
				 Map tempmap2=(Map)list.get(i);
				 String bankcardno=(String)tempmap2.get("bankcard");
				 if(bankcardno!=null && !bankcardno.equals("")){
					 String bankcard= bankcardno.substring(0,4)+"******"+bankcardno.substring(bankcardno.length()-4,bankcardno.length());
					 tempmap2.put("bankcard", bankcard);
				 }
			 }
			 JSONArray jsonArray = JSONArray.fromObject(list);
			 writeAjaxResult(jsonArray.toString(), response);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	
/**
 * Earnings history page, built like getUserIntegralDeductionList (masked list, live balance into
 * the session, 10 per page by default) but from getUserIntegralProduceDetail and forwarded to
 * user_integral_produce.
 */
public ActionForward getUserIntegralProduceList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);  
		try{
			Integer uid=(Integer)request.getSession().getAttribute("userid");
			//判断用户session是否过期
			if(uid==null || uid<=0){
				return mapping.findForward("to_login");
			}
			
			GallavioVO jvo = new GallavioVO();
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", ""+uid);
			jvo.setInputMap(map);
			EventResponse responseEvent = serviceProxy.doService(jvo, serviceId,
						methodNames[Method_Index.getUserIntegralProduceDetail.ordinal()]);
			Map tempmap=(Map)responseEvent.getBusinessData();
			List list=(List)tempmap.get("list");
			for(int i=0;i<list.size();i++){
				 Map tempmap2=(Map)list.get(i);
				 String bankcardno=(String)tempmap2.get("bankcard");
				 if(bankcardno!=null && !bankcardno.equals("")){
					 String bankcard= bankcardno.substring(0,4)+"******"+bankcardno.substring(bankcardno.length()-4,bankcardno.length());
					 tempmap2.put("bankcard", bankcard);
				 }
			 }
			 
			 CreateDoorqueryXml cdx = new CreateDoorqueryXml();
			 String sigen = (String)request.getSession().getAttribute("sigen");
			 Map<String, String> map2 = new HashMap<String, String>();
			 map2.put("sigen",sigen);
		     String integerxml = DESCode.requestXml(cdx.getDataXml(map2));
		     String integerdataXml=UrlandUtil.getContent(url2+"queryintegral.xhtml?xml=" + integerxml);
		     Element root2=ParSingXml.getResponseXml(integerdataXml);  
		     String integer=root2.getChild("ReCord").getChild("integral").getText();  
		     request.getSession().setAttribute("integer",integer);
			 
			 DynaValidatorForm dvf = (DynaValidatorForm) form;
			 String currentPageNo = dvf.getString("page");
			 String pageSize=dvf.getString("numPerPage");
			 PageSupport pageSupport=new PageSupport();
			 if(StringUtils.isEmpty(pageSize)){
	    			pageSupport.setPageSize(10);
	    	 }else{
	    			pageSupport.setPageSize(Integer.parseInt(pageSize));
	    	 }
			 pageSupport.setResult(list);	  	
			 pageSupport.setTotalRecordCount(list.size());
			 if(StringUtils.isEmpty(currentPageNo)){
				 	pageSupport.setCurrentPageNo(1);
			 }else{
				 	pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
			 }
			 request.setAttribute("pageSupport",pageSupport);
			 request.setAttribute("list",list);
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("user_integral_produce");
	}
	
		
	/**
	 * Earnings history narrowed by the form's start and end through
	 * getUserIntegralProduceByconditionList; otherwise identical to getUserIntegralProduceList,
	 * including the forward to to_login on any failure.
	 */
	public ActionForward getUserIntegralProduceByconditonList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache"); 
		response.setDateHeader("Expires", 0);  
		try{
			Integer uid=(Integer)request.getSession().getAttribute("userid");
			//判断用户session是否过期
			if(uid==null || uid<=0){
				return mapping.findForward("to_login");
			}
			
			GallavioVO jvo = new GallavioVO();
			Map<String, String> map = new HashMap<String, String>();
			DynaValidatorForm dvf = (DynaValidatorForm) form;
			String start = dvf.getString("start");
			String end = dvf.getString("end");
			map.put("start",start);
			map.put("end",end);
			map.put("uid", ""+uid);
			jvo.setInputMap(map);
			EventResponse responseEvent = serviceProxy.doService(jvo, serviceId,
						methodNames[Method_Index.getUserIntegralProduceByconditionList.ordinal()]);
			Map tempmap=(Map)responseEvent.getBusinessData();
			List list=(List)tempmap.get("list");
			for(int i=0;i<list.size();i++){
				 Map tempmap2=(Map)list.get(i);
				 String bankcardno=(String)tempmap2.get("bankcard");
				 if(bankcardno!=null && !bankcardno.equals("")){
					 String bankcard= bankcardno.substring(0,4)+"******"+bankcardno.substring(bankcardno.length()-4,bankcardno.length());
					 tempmap2.put("bankcard", bankcard);
				 }
			 }
			 
			 CreateDoorqueryXml cdx = new CreateDoorqueryXml();
			 String sigen = (String)request.getSession().getAttribute("sigen");
			 Map<String, String> map2 = new HashMap<String, String>();
			 map2.put("sigen",sigen);
		     String integerxml = DESCode.requestXml(cdx.getDataXml(map2));
		     String integerdataXml=UrlandUtil.getContent(url2+"queryintegral.xhtml?xml=" + integerxml);
		     Element root2=ParSingXml.getResponseXml(integerdataXml); 
		     String integer=root2.getChild("ReCord").getChild("integral").getText();  
		     request.getSession().setAttribute("integer",integer);
			 
			String currentPageNo = dvf.getString("page");
			String pageSize=dvf.getString("numPerPage");
			PageSupport pageSupport=new PageSupport();
			if(StringUtils.isEmpty(pageSize)){
		    		pageSupport.setPageSize(10);
			}else{
		    		pageSupport.setPageSize(Integer.parseInt(pageSize));
			}
			pageSupport.setResult(list);
			pageSupport.setTotalRecordCount(list.size());
			if(StringUtils.isEmpty(currentPageNo)){
				 	pageSupport.setCurrentPageNo(1);
			}else{
				 	pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
			}
			request.setAttribute("pageSupport",pageSupport);
			request.setAttribute("list",list);
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("user_integral_produce");
	}
	
	
	/**
	 * Prepares the page for binding a merchant's member card to a bank card: the first member card
	 * whose mid equals the mid parameter, and the user's bank card list. A missing login, a
	 * missing mid, no matching card (get(0) throws) or a service error all forward to to_login.
	 */
	public ActionForward toVipcardBindBank(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0);  
		try{
			 Integer uid=(Integer)request.getSession().getAttribute("userid");
			 if(uid==null || uid<=0){
					return mapping.findForward("to_login");
			 }
			 
			 String mid=request.getParameter("mid");
			 if(mid==null || mid.equals("")){
				 return mapping.findForward("to_login");
			 }
			 String[] searchkey2={mid};
			 String[] searchcloum2={"mid"};
			 List list3= util.getMerchantsVipcardList();
			 List vipcardlist= util.getResultByKeyEqual(list3, searchkey2, searchcloum2,"id");
			 Map merchants_vipcard=(Map)vipcardlist.get(0);
			 request.setAttribute("merchants_vipcard",merchants_vipcard);
			 
			 GallavioVO jvo2 = new GallavioVO();
			 Map<String, String> map2 = new HashMap<String, String>();
			 map2.put("uid", uid+"");
			 jvo2.setInputMap(map2);
			 EventResponse responseEvent2 = serviceProxy.doService(jvo2, serviceId,
							methodNames[Method_Index.getUserBankcardListByUid.ordinal()]);
			 Map tempmap2=(Map)responseEvent2.getBusinessData();
			 List userlist=(List)tempmap2.get("list");
			 request.setAttribute("userlist",userlist);
			 
		}catch (Exception e) {
			return mapping.findForward("to_login");
		}
		return mapping.findForward("to_vipcard_bank");
	 }
	
	
	
	/**
	 * Binds member card vid to the session user. If getUserVipcardList already returns a row for
	 * this vid and user, it forwards to vipcard_fail with an already-bound message; otherwise it
	 * reads the card definition from util's member card list by id and saves it through
	 * saveUserVipcard. Any exception, including an unknown vid that makes get(0) throw, forwards
	 * to vipcard_fail with a retry message.
	 */
	public ActionForward userAddVipcard(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0); 
		DynaValidatorForm dvf = (DynaValidatorForm) form;
		try{
			//判断用户是否登录
			 Integer uid=(Integer)request.getSession().getAttribute("userid");
			 if(uid==null || uid<=0){
				return mapping.findForward("to_login");
			 }
			 
			 /*用户检验绑定会员卡*/
			 String vid=dvf.getString("vid");	
			 GallavioVO jvo1 = new GallavioVO();
			 Map<String, String> map1 = new HashMap<String, String>();
			 map1.put("vid", vid);
			 map1.put("uid", ""+uid);
			 jvo1.setInputMap(map1);
			 EventResponse responseEvent1 = serviceProxy.doService(jvo1, serviceId,
							methodNames[Method_Index.getUserVipcardList.ordinal()]);
			 Map tempmap1=(Map)responseEvent1.getBusinessData();
			 List list1=(List)tempmap1.get("list");
			 if(list1!=null && list1.size()>0){
				 request.setAttribute("msg", "您已绑定该商户的会员卡了，无须再次绑定");
        		 return mapping.findForward("vipcard_fail");
			 }
			 /*用户检验绑定会员卡结束*/
			 
			 String[] searchkey2={vid};
			 String[] searchcloum2={"id"};
			 List list3= util.getMerchantsVipcardList();
			 List vipcardlist= util.getResultByKeyEqual(list3, searchkey2, searchcloum2,"id");
			 Map merchants_vipcard=(Map)vipcardlist.get(0);
			 // Mapping as the code stores it: the saved discount comes from the card's upgrade1
			 // column, upgrade from discount2 and type from rulename1.
			 String discount=(String)merchants_vipcard.get("upgrade1");
			 String upgrade=(String)merchants_vipcard.get("discount2");
			 String type=(String)merchants_vipcard.get("rulename1");
			 GallavioVO jvo = new GallavioVO();
			 Map<String, String> map = new HashMap<String, String>();
			 map.put("vid", vid);
			 map.put("uid", ""+uid);
			 map.put("upgrade", upgrade);
			 map.put("discount", discount);
			 map.put("type", type);
			 
			 jvo.setInputMap(map);
			 serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.saveUserVipcard.ordinal()]);			 
			
		}catch (Exception e) {
			request.setAttribute("msg", "系统问题，请稍后再试");
			return mapping.findForward("vipcard_fail");
		}
		 return mapping.findForward("vipcard_success");
	 }
	
	/**
	 * Unbinds a member card by passing the id parameter and the session uid to
	 * updateUserVipcardState, then 301-redirects to user_vipcard.shtml; a missing login or a
	 * service failure forwards to to_login.
	 */
	public ActionForward delUserVipcard(ActionMapping mapping, ActionForm form,
				HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0);  
		 try{
			    Integer uid=(Integer)request.getSession().getAttribute("userid");
				if(uid==null || uid<=0){
					return mapping.findForward("to_login");
				}
				
				String id=request.getParameter("id");
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id",id);
				map.put("uid", ""+uid);
				jvo.setInputMap(map);
				serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.updateUserVipcardState.ordinal()]);
				
		 } catch (Exception e) {
			 return mapping.findForward("to_login");
		 }
		 response.setStatus(301); 
		 response.setHeader( "Location", "user_vipcard.shtml");
		 return null;
	}
	
	
	/**
	 * Member card listing that needs no login: advertising-1 goods as slides, all merchants, and
	 * all member cards paged 5 per page by default. A non-numeric page or numPerPage throws out of
	 * the action, since there is no catch.
	 */
	public ActionForward getMoreMerchantsVipcard(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0);
		
		List list_goods2 = util.getExchangeGoodsList();
		String[] searchkey3={"1"};
		String[] searchcloum3={"advertising"};
		List goods = util.getResultByKeyEqual(list_goods2, searchkey3, searchcloum3,"id");
		request.setAttribute("goods", goods);
		
		List list3=util.getMerchantsUserList();
		request.setAttribute("merchants_user",list3);
		
		List list4=util.getMerchantsVipcardList();
		request.setAttribute("merchants_vipcard",list4);
		
		DynaValidatorForm dvf = (DynaValidatorForm) form;
		String currentPageNo = dvf.getString("page");
		String pageSize=dvf.getString("numPerPage");
		PageSupport pageSupport=new PageSupport();
		if(StringUtils.isEmpty(pageSize)){
	    		pageSupport.setPageSize(5);
		}else{
	    		pageSupport.setPageSize(Integer.parseInt(pageSize));
		}
		pageSupport.setResult(list4);
		pageSupport.setTotalRecordCount(list4.size());
		if(StringUtils.isEmpty(currentPageNo)){
			 	pageSupport.setCurrentPageNo(1);
		}else{
			 	pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
		}
		request.setAttribute("pageSupport",pageSupport);

		return mapping.findForward("to_merchantsVipcardlist");
	 }
	
	//获取用户当前的经纬度、地址
	public ActionForward getUserLocation(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0);  
		Integer uid=(Integer)request.getSession().getAttribute("userid");
		String userlocation=null;
		String usercity=null;
		if(uid!=null && uid>0){			 
		   CreateDoorqueryXml cdx = new CreateDoorqueryXml();
		   String sigen = (String)request.getSession().getAttribute("sigen");
		   Map<String,String> map = new HashMap<String, String>();
			map.put("sigen",sigen);
		   String xml = DESCode.requestXml(cdx.getDataXml(map));
		   String dataXml=UrlandUtil.getContent(url2+"loginbasicinfo.xhtml?xml="+xml);	
		   Element root=ParSingXml.getResponseXml(dataXml);  
		   String status=root.getChild("ReCord").getChild("status").getText(); 		
    		 if(status.equals("10008")){
    			 userlocation=root.getChild("ReCord").getChild("location").getText();
    			 usercity=root.getChild("ReCord").getChild("city").getText();
    			 if(userlocation.equals("null")|| userlocation.equals("")){
    				 userlocation="113.923679, 22.573333";
    			 }
    		 }
			}
		request.setAttribute("userlocation", userlocation);
		request.setAttribute("usercity", usercity);
		
		return mapping.findForward("merchants_location");
	 }
	
	//获取所有商户的地址
	public ActionForward getMerchantsLocation(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0);  
		
		String city=request.getParameter("city");
		if(city==null || city.equals("") || city.equals("0")){
			city="深圳市";
		}
		String[] searchkey={city};
		String[] searchcloum={"city"};
		List list=util.getMerchantsUserList();
		list=util.getResultByKeyEqual(list, searchkey, searchcloum, "id");
			
		JSONArray jsonArray = JSONArray.fromObject(list);
		writeAjaxResultStr(jsonArray.toString(), response);
		return null;
	}
	
	/**
	 * Merchant listing for one county. The county parameter is re-decoded from ISO-8859-1 to UTF-8
	 * and must be present, because getBytes on null throws. Each matching merchant map gets
	 * list_goods, the goods whose mid equals the merchant id, and number, their count. pageSupport
	 * holds only the county matches, paged 5 per page by default, while the merchants_user
	 * attribute is set to the full merchant list.
	 */
	public ActionForward getMoreMerchantsByCounty(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0);  
		
		List list_goods2 = util.getExchangeGoodsList();
		String[] searchkey3={"2"};
		String[] searchcloum3={"advertising"};
		List goods = util.getResultByKeyEqual(list_goods2, searchkey3, searchcloum3,"id");
		request.setAttribute("goods", goods);
		
		String county=new String(request.getParameter("county").getBytes("ISO8859-1"),"UTF-8");
		String[] searchkey={county};
		String[] searchcloum={"county"};
		List list3=util.getMerchantsUserList();
		List merchants_user=util.getResultByKeyEqual(list3, searchkey, searchcloum,"id");
		request.setAttribute("merchants_user",list3);
		
		for(int i=0;i<merchants_user.size();i++){
			Map tempmap=(Map) merchants_user.get(i);
			// The merchant id is read as a Long and turned into text for use as the goods search
			// key; an id of another type fails the cast.
			String mid=Long.toString((Long)tempmap.get("id"));
			
			String[] searchkey1={mid};
			String[] searchcloum1={"mid"};
			List list=util.getExchangeGoodsList();
			List list_goods =util.getResultByKeyEqual(list, searchkey1,searchcloum1,"id");
			tempmap.put("list_goods",list_goods);
			tempmap.put("number",list_goods.size());
		}
		
		List goodsBrand=util.getGoodsBrandList();
		request.setAttribute("goodsBrand", goodsBrand);
		List merchantsType=util.getMerchantsTypeList();
		request.setAttribute("merchantsType", merchantsType);
		DynaValidatorForm dvf = (DynaValidatorForm) form;
		String currentPageNo = dvf.getString("page");
		String pageSize=dvf.getString("numPerPage");
		PageSupport pageSupport=new PageSupport();
		if(StringUtils.isEmpty(pageSize)){
	    		pageSupport.setPageSize(5);
		}else{
	    		pageSupport.setPageSize(Integer.parseInt(pageSize));
		}
		pageSupport.setResult(merchants_user);
		pageSupport.setTotalRecordCount(merchants_user.size());
		if(StringUtils.isEmpty(currentPageNo)){
			 	pageSupport.setCurrentPageNo(1);
		}else{
			 	pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
		}
		request.setAttribute("pageSupport",pageSupport);

		return mapping.findForward("to_merchantslist");
	 }
	
	
	 /**
	  * Same as getMoreMerchantsByCounty, but the merchants are filtered on the tid column with the
	  * re-decoded tid parameter, which must be present.
	  */
	 public ActionForward getMoreMerchantsByType(ActionMapping mapping, ActionForm form,
				HttpServletRequest request, HttpServletResponse response) throws Exception {
			response.setHeader("Pragma", "No-cache");  
			response.setHeader("Cache-Control", "no-cache");  
			response.setDateHeader("Expires", 0);  
	
			List list_goods2 = util.getExchangeGoodsList();
			String[] searchkey3={"2"};
			String[] searchcloum3={"advertising"};
			List goods = util.getResultByKeyEqual(list_goods2, searchkey3, searchcloum3,"id");
			request.setAttribute("goods", goods);
			
			String tid=new String(request.getParameter("tid").getBytes("ISO8859-1"),"UTF-8");
			String[] searchkey={tid};
			String[] searchcloum={"tid"};
			List list3=util.getMerchantsUserList();
			List merchants_user=util.getResultByKeyEqual(list3, searchkey, searchcloum,"id");
			request.setAttribute("merchants_user",list3);
			
			for(int i=0;i<merchants_user.size();i++){
				Map tempmap=(Map) merchants_user.get(i);
				String mid=Long.toString((Long)tempmap.get("id"));
				
				String[] searchkey1={mid};
				String[] searchcloum1={"mid"};
				List list=util.getExchangeGoodsList();
				List list_goods =util.getResultByKeyEqual(list, searchkey1,searchcloum1,"id");
				tempmap.put("list_goods",list_goods);
				tempmap.put("number",list_goods.size());
			}
			
			List goodsBrand=util.getGoodsBrandList();
			request.setAttribute("goodsBrand", goodsBrand);
			List merchantsType=util.getMerchantsTypeList();
			request.setAttribute("merchantsType", merchantsType);
			
			DynaValidatorForm dvf = (DynaValidatorForm) form;
			String currentPageNo = dvf.getString("page");
			String pageSize=dvf.getString("numPerPage");
			PageSupport pageSupport=new PageSupport();
			if(StringUtils.isEmpty(pageSize)){
		    		pageSupport.setPageSize(5);
			}else{
		    		pageSupport.setPageSize(Integer.parseInt(pageSize));
			}
			pageSupport.setResult(merchants_user);
			pageSupport.setTotalRecordCount(merchants_user.size());
			if(StringUtils.isEmpty(currentPageNo)){
				 	pageSupport.setCurrentPageNo(1);
			}else{
				 	pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
			}
			request.setAttribute("pageSupport",pageSupport);

			return mapping.findForward("to_merchantslist");
		 }
	
	
	/**
	 * Unfiltered merchant listing: every merchant gets its goods list and count attached as in
	 * getMoreMerchantsByCounty, advertising-2 goods serve as slides, and the list is paged 5 per
	 * page by default.
	 */
	public ActionForward getMoreMerchants(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0);  

		List list_goods2 = util.getExchangeGoodsList();
		String[] searchkey3={"2"};
		String[] searchcloum3={"advertising"};
		List goods = util.getResultByKeyEqual(list_goods2, searchkey3, searchcloum3,"id");
		request.setAttribute("goods", goods);
		
		List merchants_user=util.getMerchantsUserList();
		// util.getExchangeGoodsList is called and scanned once per merchant, so the work grows
		// with the number of merchants times the number of goods.
		for(int i=0;i<merchants_user.size();i++){
			Map tempmap=(Map) merchants_user.get(i);
			String mid=Long.toString((Long)tempmap.get("id"));
			
			String[] searchkey1={mid};
			String[] searchcloum1={"mid"};
			List list=util.getExchangeGoodsList();
			List list_goods =util.getResultByKeyEqual(list, searchkey1,searchcloum1,"id");
			tempmap.put("list_goods",list_goods);
			tempmap.put("number",list_goods.size());
		}
		request.setAttribute("merchants_user",merchants_user);
		List goodsBrand=util.getGoodsBrandList();
		request.setAttribute("goodsBrand", goodsBrand);
		List merchantsType=util.getMerchantsTypeList();
		request.setAttribute("merchantsType", merchantsType);
		DynaValidatorForm dvf = (DynaValidatorForm) form;
		String currentPageNo = dvf.getString("page");
		String pageSize=dvf.getString("numPerPage");
		PageSupport pageSupport=new PageSupport();
		if(StringUtils.isEmpty(pageSize)){
	    		pageSupport.setPageSize(5);
		}else{
	    		pageSupport.setPageSize(Integer.parseInt(pageSize));
		}
		pageSupport.setResult(merchants_user);
		pageSupport.setTotalRecordCount(merchants_user.size());
		if(StringUtils.isEmpty(currentPageNo)){
			 	pageSupport.setCurrentPageNo(1);
		}else{
			 	pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
		}
		request.setAttribute("pageSupport",pageSupport);

		return mapping.findForward("to_merchantslist");
	 }
	
	
	
	/**
	 * Mall goods page: goods whose type is 0, paged 28 per page by default, with advertising-3
	 * goods as slides and the merchant, brand and goods type lists for the side panels.
	 */
	public ActionForward getMoreMallAllGoods(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0);  
		String[] searchkey={"0"};
		String[] searchcloum={"type"};
		List list=util.getExchangeGoodsList();
		
		String[] searchkey1={"3"};
		String[] searchcloum1={"advertising"};
		List goods=util.getResultByKeyEqual(list, searchkey1,searchcloum1,"id");
		request.setAttribute("goods", goods);
		
		List list_goods =util.getResultByKeyEqual(list, searchkey,searchcloum,"id");
		request.setAttribute("list_goods", list_goods);
		
		DynaValidatorForm dvf = (DynaValidatorForm) form;
		String currentPageNo = dvf.getString("page");
		String pageSize=dvf.getString("numPerPage");
		PageSupport pageSupport=new PageSupport();
		if(StringUtils.isEmpty(pageSize)){
	    		pageSupport.setPageSize(28);
		}else{
	    		pageSupport.setPageSize(Integer.parseInt(pageSize));
		}
		pageSupport.setResult(list_goods);
		pageSupport.setTotalRecordCount(list_goods.size());
		if(StringUtils.isEmpty(currentPageNo)){
			 	pageSupport.setCurrentPageNo(1);
		}else{
			 	pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
		}
		request.setAttribute("pageSupport",pageSupport);
		
		List list3=util.getMerchantsUserList();
		request.setAttribute("merchants_user",list3);
		
		List goodsBrand=util.getGoodsBrandList();
		request.setAttribute("goodsBrand", goodsBrand);
		
		List  goodsType=util.getGoodsTypeList();
		request.setAttribute("goodsType", goodsType);

		return mapping.findForward("to_goodslist_all");
	 }
	
	
	/**
	 * Merchant goods page: goods whose type is 1, advertising-4 goods as slides and 8 per page by
	 * default, rendered with the same to_goodslist_all view as getMoreMallAllGoods.
	 */
	public ActionForward getMoreMerchantsAllGoods(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0);  
		String[] searchkey={"1"};
		String[] searchcloum={"type"};
		List list=util.getExchangeGoodsList();
		
		String[] searchkey3={"4"};
		String[] searchcloum3={"advertising"};
		List goods=util.getResultByKeyEqual(list, searchkey3,searchcloum3,"id");
		request.setAttribute("goods", goods);
		
		List list_goods =util.getResultByKeyEqual(list, searchkey,searchcloum,"id");
		request.setAttribute("list_goods", list_goods);
		
		DynaValidatorForm dvf = (DynaValidatorForm) form;
		String currentPageNo = dvf.getString("page");
		String pageSize=dvf.getString("numPerPage");
		PageSupport pageSupport=new PageSupport();
		if(StringUtils.isEmpty(pageSize)){
	    		pageSupport.setPageSize(8);
		}else{
	    		pageSupport.setPageSize(Integer.parseInt(pageSize));
		}
		pageSupport.setResult(list_goods);
		pageSupport.setTotalRecordCount(list_goods.size());
		if(StringUtils.isEmpty(currentPageNo)){
			 	pageSupport.setCurrentPageNo(1);
		}else{
			 	pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
		}
		request.setAttribute("pageSupport",pageSupport);
		
		List list3=util.getMerchantsUserList();
		request.setAttribute("merchants_user",list3);
		
		List goodsBrand=util.getGoodsBrandList();
		request.setAttribute("goodsBrand", goodsBrand);
		
		List  goodsType=util.getGoodsTypeList();
		request.setAttribute("goodsType", goodsType);

		return mapping.findForward("to_goodslist_all");
	 }
	
	
	/**
	 * Searchable goods grid. Starting from all goods, optional brand, word and tid parameters
	 * narrow the list in that order: brand by equality on brand, word by searchResultListByKey
	 * over name, tid by equality on tname. Each filter that runs appends a segment to str for the
	 * paging links; for brand A and word B, str becomes ?brand=A?word=B. An empty word or tid
	 * result resets the list to all goods and sets list_goods_size to 0, while an empty brand
	 * result is kept as it is.
	 */
	public ActionForward getAllGoodsBig(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0); 
		List list_goods =util.getExchangeGoodsList();
		// list keeps the unfiltered goods so that the word and tid branches can fall back to them
		// when nothing matches.
		List list=list_goods;
		
		/*幻灯片*/
		String[] searchkey1={"5"};
		String[] searchcloum1={"advertising"};
		List goods=util.getResultByKeyEqual(list_goods, searchkey1,searchcloum1,"id");
		request.setAttribute("goods", goods);
		String str="";
		/*品牌搜索*/
		String tempbrand=request.getParameter("brand");
		if(tempbrand!=null && !tempbrand.equals("")){
			String brand=new String(tempbrand.getBytes("ISO8859-1"),"UTF-8");
			System.out.println(brand);
			String[] searchkey2={brand};
			String[] searchcloum2={"brand"};
			list_goods =util.getResultByKeyEqual(list_goods, searchkey2,searchcloum2,"id");
			str=str+"?brand="+brand;
		}
		
		/*集团名一键搜索*/
		String word=request.getParameter("word");
		// newword first holds the raw parameter and is overwritten by the decoded word, then by
		// the decoded tid, so the page shows the last term that was applied.
		request.setAttribute("newword",word);
		if(word!=null && !word.equals("")){
			String tempword=new String(word.getBytes("ISO8859-1"),"UTF-8");
			String []searchcloum2={"name"};
			list_goods=util.searchResultListByKey(list_goods, tempword, searchcloum2,"id");
			str=str+"?word="+tempword;
			request.setAttribute("newword",tempword);
			if(list_goods==null || list_goods.size()<1){
				request.setAttribute("list_goods_size", 0);
				list_goods=list;
			}
		}
		
		/*二级分类一键搜索*/
		String temptid=request.getParameter("tid");
		if(temptid!=null && !temptid.equals("")){
			String tid=new String(temptid.getBytes("ISO8859-1"),"UTF-8");
			String[] searchkey3={tid};
			String[] searchcloum3={"tname"};
			list_goods=util.getResultByKeyEqual(list_goods, searchkey3,searchcloum3,"id");
			str=str+"?tid="+tid;
			request.setAttribute("newword",tid);
			if(list_goods==null || list_goods.size()<1){
				request.setAttribute("list_goods_size", 0);
				list_goods=list;
			}
		}
		
		request.setAttribute("str", str);
		request.setAttribute("list_goods", list_goods);
		
		DynaValidatorForm dvf = (DynaValidatorForm) form;
		String currentPageNo = dvf.getString("page");
		String pageSize=dvf.getString("numPerPage");
		PageSupport pageSupport=new PageSupport();
		if(StringUtils.isEmpty(pageSize)){
	    		pageSupport.setPageSize(28);
		}else{
	    		pageSupport.setPageSize(Integer.parseInt(pageSize));
		}
		pageSupport.setResult(list_goods);
		pageSupport.setTotalRecordCount(list_goods.size());
		if(StringUtils.isEmpty(currentPageNo)){
			 	pageSupport.setCurrentPageNo(1);
		}else{
			 	pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
		}
		request.setAttribute("pageSupport",pageSupport);
		
		List list3=util.getMerchantsUserList();
		request.setAttribute("merchants_user",list3);
		
		List goodsBrand=util.getGoodsBrandList();
		request.setAttribute("goodsBrand", goodsBrand);
		
		List  goodsType=util.getGoodsTypeList();
		request.setAttribute("goodsType", goodsType);

		return mapping.findForward("to_goodslist_all");
	}
	
	
	/**
	 * Same filtering and paging as getAllGoodsBig, rendered by to_goodslist_item. Here list_goods
	 * is put on the request before filtering, so that attribute always holds all goods while
	 * pageSupport carries the filtered list.
	 */
	public ActionForward getAllGoodsLittle(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0); 
		List list_goods =util.getExchangeGoodsList();
		List list=list_goods;
		
		/*幻灯片*/
		String[] searchkey1={"5"};
		String[] searchcloum1={"advertising"};
		List goods=util.getResultByKeyEqual(list_goods, searchkey1,searchcloum1,"id");
		request.setAttribute("goods", goods);
		String str="";
		request.setAttribute("list_goods", list_goods);
		
		/*品牌搜索*/
		String tempbrand=request.getParameter("brand");
		if(tempbrand!=null && !tempbrand.equals("")){
			String brand=new String(tempbrand.getBytes("ISO8859-1"),"UTF-8");
			String[] searchkey2={brand};
			String[] searchcloum2={"brand"};
			list_goods =util.getResultByKeyEqual(list_goods, searchkey2,searchcloum2,"id");
			str=str+"?brand="+brand;
		}
		
		/*集团名一键搜索*/
		String word=request.getParameter("word");
		request.setAttribute("newword",word);
		if(word!=null && !word.equals("")){
			String tempword=new String(word.getBytes("ISO8859-1"),"UTF-8");
			String []searchcloum2={"name"};
			list_goods=util.searchResultListByKey(list_goods, tempword, searchcloum2,"id");
			str=str+"?word="+tempword;
			request.setAttribute("newword",tempword);
			if(list_goods==null || list_goods.size()<1){
				request.setAttribute("list_goods_size", 0);
				list_goods=list;
			}
		}
		
		/*二级分类一键搜索*/
		String temptid=request.getParameter("tid");
		if(temptid!=null && !temptid.equals("")){
			String tid=new String(temptid.getBytes("ISO8859-1"),"UTF-8");
			String[] searchkey3={tid};
			String[] searchcloum3={"tname"};
			list_goods=util.getResultByKeyEqual(list_goods, searchkey3,searchcloum3,"id");
			str=str+"?tid="+tid;
			request.setAttribute("newword",tid);
			if(list_goods==null || list_goods.size()<1){
				request.setAttribute("list_goods_size", 0);
				list_goods=list;
			}
		}
		request.setAttribute("str", str);
	
		DynaValidatorForm dvf = (DynaValidatorForm) form;
		String currentPageNo = dvf.getString("page");
		String pageSize=dvf.getString("numPerPage");
		PageSupport pageSupport=new PageSupport();
		if(StringUtils.isEmpty(pageSize)){
	    		pageSupport.setPageSize(28);
		}else{
	    		pageSupport.setPageSize(Integer.parseInt(pageSize));
		}
		pageSupport.setResult(list_goods);
		pageSupport.setTotalRecordCount(list_goods.size());
		if(StringUtils.isEmpty(currentPageNo)){
			 	pageSupport.setCurrentPageNo(1);
		}else{
			 	pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
		}
		request.setAttribute("pageSupport",pageSupport);
		
		List list3=util.getMerchantsUserList();
		request.setAttribute("merchants_user",list3);
		
		List goodsBrand=util.getGoodsBrandList();
		request.setAttribute("goodsBrand", goodsBrand);
		
		List  goodsType=util.getGoodsTypeList();
		request.setAttribute("goodsType", goodsType);

		return mapping.findForward("to_goodslist_item");
	}
	
	/**
	 * Keyword search over goods names. The word parameter is required: a missing one throws on
	 * getBytes before anything is set. list_goods_size holds the match count; with no match it is
	 * set to 0, all goods are shown instead and newword carries the term. Results are paged 8 per
	 * page by default, with advertising-5 goods as slides taken from all goods.
	 */
	public ActionForward getGoods(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0); 
		
		String word=request.getParameter("word");
		String newword=new String(word.getBytes("ISO8859-1"),"UTF-8");
		String []searchcloum={"name"};
		String str="";
		str=str+"?word="+newword;
		request.setAttribute("str", str);
		List list =util.getExchangeGoodsList();
		List list_goods = util.searchResultListByKey(list, newword, searchcloum,"id");
		int list_goods_size=list_goods.size();
		request.setAttribute("list_goods_size", list_goods_size);
		if(list_goods==null || list_goods.size()<1){
			request.setAttribute("list_goods_size", 0);
			list_goods=list;
			request.setAttribute("newword",newword);
		}
		
		String[] searchkey1={"5"};
		String[] searchcloum1={"advertising"};
		List goods=util.getResultByKeyEqual(list, searchkey1,searchcloum1,"id");
		request.setAttribute("goods", goods);
		request.setAttribute("list_goods", list_goods);
		
		DynaValidatorForm dvf = (DynaValidatorForm) form;
		String currentPageNo = dvf.getString("page");
		String pageSize=dvf.getString("numPerPage");
		PageSupport pageSupport=new PageSupport();
		if(StringUtils.isEmpty(pageSize)){
	    		pageSupport.setPageSize(8);
		}else{
	    		pageSupport.setPageSize(Integer.parseInt(pageSize));
		}
		pageSupport.setResult(list_goods);
		pageSupport.setTotalRecordCount(list_goods.size());
		if(StringUtils.isEmpty(currentPageNo)){
			 	pageSupport.setCurrentPageNo(1);
		}else{
			 	pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
		}
		request.setAttribute("pageSupport",pageSupport);
		
		List list3=util.getMerchantsUserList();
		request.setAttribute("merchants_user",list3);
		
		List goodsBrand=util.getGoodsBrandList();
		request.setAttribute("goodsBrand", goodsBrand);
		
		List  goodsType=util.getGoodsTypeList();
		request.setAttribute("goodsType", goodsType);
		return mapping.findForward("to_goodslist_all");
	}
	
	
	/**
	 * Goods detail page for the id parameter. When the goods exist it adds the owning merchant
	 * found by the goods' mid, that merchant's goods paged 16 per page by default, the merchant's
	 * member cards, and echoes tmid. An unknown id sets a 301 to index.html and also returns the
	 * index forward.
	 */
	public ActionForward getMerchantsGoodsDetails(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0);  
		
		String id=request.getParameter("id");
		String[] searchkey1={id};
		String[] searchcloum1={"id"};
		List list=util.getExchangeGoodsList();
		List list_goods=util.getResultByKeyEqual(list, searchkey1,searchcloum1,"id");
		
		if(list_goods!=null && list_goods.size()>0){
			Map goodsmap=(Map)list_goods.get(0);	
			request.setAttribute("goodsmap", goodsmap);
		
			// mid is read as a String from the goods row and reused as the key for the merchant,
			// its goods and its member cards; a goods row whose merchant is missing from the list
			// makes get(0) throw out of the action.
			String mid=(String) goodsmap.get("mid");
			String[] searchkey2={mid};
			String[] searchcloum2={"id"};
			List list1= util.getMerchantsUserList();
			List list_merchant= util.getResultByKeyEqual(list1, searchkey2, searchcloum2,"id");
			request.setAttribute("list_merchant", list_merchant.get(0));
			
			String[] searchcloum3={"mid"};
			List list2=util.getExchangeGoodsList();
			List goods = util.getResultByKeyEqual(list2, searchkey2, searchcloum3,"id");
			request.setAttribute("goods", goods);
			
			DynaValidatorForm dvf = (DynaValidatorForm) form;
			String currentPageNo = dvf.getString("page");
			String pageSize=dvf.getString("numPerPage");
			PageSupport pageSupport=new PageSupport();
			if(StringUtils.isEmpty(pageSize)){
		    		pageSupport.setPageSize(16);
			}else{
		    		pageSupport.setPageSize(Integer.parseInt(pageSize));
			}
			pageSupport.setResult(goods);
			pageSupport.setTotalRecordCount(goods.size());
			if(StringUtils.isEmpty(currentPageNo)){
				 	pageSupport.setCurrentPageNo(1);
			}else{
				 	pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
			}
			request.setAttribute("pageSupport",pageSupport);
			
			List  list3=util.getMerchantsVipcardList();
			List merchants_vipcard=util.getResultByKeyEqual(list3, searchkey2, searchcloum3,"id");
			request.setAttribute("merchants_vipcard",merchants_vipcard);
			
			String tmid=request.getParameter("tmid");
			request.setAttribute("tmid", tmid);
			
			return mapping.findForward("to_merchantsgoods_details");
		}else{
			response.setStatus(301); 
			response.setHeader( "Location", "index.html");
			return mapping.findForward("index");
		}
	}
	
	
	/**
	 * Merchant detail page. mid comes from the parameter, or from the session when the parameter
	 * is absent, and is written back to the session so a later visit without a parameter reopens
	 * the same merchant. The page gets the merchant, its goods paged 6 per page by default, its
	 * member cards, and list_goods: the goods recently exchanged at this merchant, resolved from
	 * the gid values returned by getMerchantsOrderGoods. tempurl points the page at
	 * getMerchantsOrder for further pages of that list. An unknown mid redirects to index.html.
	 */
	public ActionForward getMerchantsDetails(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0); 
		String mid=request.getParameter("mid");
		if(mid==null || mid.equals("")){
			mid=(String)request.getSession().getAttribute("mid");
		}
		request.getSession().setAttribute("mid", mid);
		String[] searchkey2={mid};
		String[] searchcloum2={"id"};
		
		List list1= util.getMerchantsUserList();
		List list_merchant= util.getResultByKeyEqual(list1, searchkey2, searchcloum2,"id");
		if(list_merchant!=null && list_merchant.size()>=1){
			request.setAttribute("list_merchant", list_merchant.get(0));
			
			String[] searchcloum3={"mid"};
			List list2=util.getExchangeGoodsList();
			
			List goods = util.getResultByKeyEqual(list2, searchkey2, searchcloum3,"id");
			request.setAttribute("goods", goods);
			String tempurl="get_merchants_order.shtml?mid="+mid;
			request.setAttribute("tempurl", tempurl);
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("mid",mid);
			GallavioVO jvo = new GallavioVO();
			jvo.setInputMap(map);
			EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getMerchantsOrderGoods.ordinal()]);
			Map gidmap=(Map)responseEvent.getBusinessData();
			List gidlist=(List)gidmap.get("list");
			List list_goods = new ArrayList();
			// Order rows whose gid matches no goods are skipped, so total can be smaller than the
			// number of order rows returned by the service.
			for(int i=0;i<gidlist.size();i++){
				Map tempmap=(Map)gidlist.get(i);
				String gid=(String)tempmap.get("gid");
				
				String[] searchkey1={gid};
				String[] searchcloum1={"id"};
				List list=util.getExchangeGoodsList();
				List goods2 =util.getResultByKeyEqual(list, searchkey1,searchcloum1,"id");
				if(goods2!=null && goods2.size()>0){
					Map	goodsmap=(Map)goods2.get(0);
					list_goods.add(goodsmap);
				}
			}
			request.setAttribute("list_goods", list_goods);
			request.setAttribute("total", list_goods.size());
			request.setAttribute("tmid", mid);
		
			DynaValidatorForm dvf = (DynaValidatorForm) form;
			String currentPageNo = dvf.getString("page");
			String pageSize=dvf.getString("numPerPage");
			PageSupport pageSupport=new PageSupport();
			if(StringUtils.isEmpty(pageSize)){
		    		pageSupport.setPageSize(6);
			}else{
		    		pageSupport.setPageSize(Integer.parseInt(pageSize));
			}
			pageSupport.setResult(goods);
			pageSupport.setTotalRecordCount(goods.size());
			if(StringUtils.isEmpty(currentPageNo)){
				 	pageSupport.setCurrentPageNo(1);
			}else{
				 	pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
			}
			request.setAttribute("pageSupport",pageSupport);
		
			List  list3=util.getMerchantsVipcardList();
			List merchants_vipcard=util.getResultByKeyEqual(list3, searchkey2, searchcloum3,"id");
			request.setAttribute("merchants_vipcard",merchants_vipcard);
			
			return mapping.findForward("to_merchants_details");
		}else{
			response.setStatus(301); 
			response.setHeader( "Location", "index.html");
			return mapping.findForward("index");
		}			
	}
	
	/**
	 * AJAX paging of a merchant's recently exchanged goods, three per page. It resolves the gid
	 * values the way getMerchantsDetails does, tags each goods map with tmid set to the merchant
	 * id, and writes the requested page as a JSON array. Without a positive page parameter nothing
	 * is written; any exception writes a 403 MessageCallBack instead.
	 */
	public ActionForward getMerchantsOrder(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		try{
			response.setHeader("Pragma", "No-cache");  
			response.setHeader("Cache-Control", "no-cache");  
			response.setDateHeader("Expires", 0);  
			String mid=request.getParameter("mid");
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("mid",mid);
			GallavioVO jvo = new GallavioVO();
			jvo.setInputMap(map);
			EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getMerchantsOrderGoods.ordinal()]);
			Map gidmap=(Map)responseEvent.getBusinessData();
			List gidlist=(List)gidmap.get("list");
			List list_goods = new ArrayList();
			for(int i=0;i<gidlist.size();i++){
				Map tempmap=(Map)gidlist.get(i);
				String gid=(String)tempmap.get("gid");
				
				String[] searchkey1={gid};
				String[] searchcloum1={"id"};
				List list=util.getExchangeGoodsList();
				List goods =util.getResultByKeyEqual(list, searchkey1,searchcloum1,"id");
				if(goods!=null && goods.size()>0){
					Map	goodsmap=(Map)goods.get(0);
					goodsmap.put("tmid", mid);
					list_goods.add(goodsmap);
				}
			}
			System.out.println(list_goods);
			
			Integer perSize = 3;//每页显示几条
			
			String page=request.getParameter("page");
			if(page!=null && !page.equals("") && Integer.parseInt(page)>0){
				Integer flag=Integer.parseInt(page)-1;
				Integer temp=list_goods.size();
				 List goods=new ArrayList();
				 // Page p covers indices (p-1)*3 to p*3-1. With 7 goods, page 2 takes indices 3 to
				 // 5 in the first branch, page 3 takes index 6 in the second branch, and page 4
				 // starts at index 9, past the end, so an empty array is written.
				 if(((flag+1)*perSize)<=temp){
					 for(int i=flag*perSize;i<(flag+1)*perSize;i++){
						 goods.add(list_goods.get(i));
					 }
				 }else if(((flag+1)*perSize)>temp && flag*perSize<temp){	
					 for(int i=flag*perSize;i<temp;i++){
						 goods.add(list_goods.get(i));
					 }
				 }	
					JSONArray jsonArray = JSONArray.fromObject(goods);
					writeAjaxResultStr(jsonArray.toString(), response);
					System.out.println(goods);
			}
		}catch (Exception e) { 
			e.printStackTrace();
			MessageCallBack messageCallBack = new MessageCallBack();
			messageCallBack.setStatus("403");
			messageCallBack.setMessage("系统错误");
			writeAjaxResult(JSONObject.fromObject(messageCallBack), response);
		}
		return null;
	}
	
	
	
	
	/**
	 * Order confirmation page for a logged-in user: the goods row for id (get(0) throws when there
	 * is none), tmid echoed, the live balance stored in the session, the user's addresses, and the
	 * points total goodsintegral times number, so 12.5 and 4 give 50.0. goodsintegral and number
	 * come from the request and must parse; there is no catch, so bad input propagates out of the
	 * action.
	 */
	public ActionForward queryExchangeGoods(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0);  
		
		 Integer uid=(Integer)request.getSession().getAttribute("userid");
		 if(uid!=null && uid>0){
			String id=request.getParameter("id");
			String[] searchkey1={id};
			String[] searchcloum1={"id"};
			List list=util.getExchangeGoodsList();
			List list_goods=util.getResultByKeyEqual(list, searchkey1,searchcloum1,"id");
			
			Map goodsmap=(Map)list_goods.get(0);
			request.setAttribute("goodsmap", goodsmap);
			String tmid=request.getParameter("tmid");
			request.setAttribute("tmid", tmid);
			
			CreateDoorqueryXml cdx = new CreateDoorqueryXml();
			String sigen = (String)request.getSession().getAttribute("sigen");
			Map<String, String> map = new HashMap<String, String>();
			map.put("sigen", sigen);
			String integerxml = DESCode.requestXml(cdx.getDataXml(map));
		    String integerdataXml=UrlandUtil.getContent(url2+"queryintegral.xhtml?xml=" + integerxml);
		    System.out.println(integerdataXml);
		    Element root2=ParSingXml.getResponseXml(integerdataXml);  
		    String integer=root2.getChild("ReCord").getChild("integral").getText();  
		    request.getSession().setAttribute("integer",integer);
		    
		    GallavioVO jvo2 = new GallavioVO();
		    Map<String, String> map2 = new HashMap<String, String>();
		   	map2.put("uid", ""+uid);
		   	jvo2.setInputMap(map2);
		   	EventResponse responseEvent2 = serviceProxy.doService(jvo2, serviceId, methodNames[Method_Index.getUserAddressList.ordinal()]);
		   	Map tempmap2=(Map)responseEvent2.getBusinessData();
		   	List addresslist=(List)tempmap2.get("list");
		   	request.setAttribute("addresslist",addresslist);
		    
		    Double goodsintegral=Double.parseDouble(request.getParameter("goodsintegral"));
			Integer number=Integer.parseInt(request.getParameter("number"));
			Double goodsintegraltotal=goodsintegral*number;
			request.setAttribute("goodsintegraltotal", goodsintegraltotal);
			request.setAttribute("number", number);
			return mapping.findForward("to_goods_exchange");
		 }else{
			 return mapping.findForward("to_login");
		 }
		 
	}
	
	
  /**
   * Callback after a card payment. After checking the sign against the order number it records the
   * point deduction with the split figures from integralsplitting, raises the merchant's
   * settlement balance and logs the change, deducts the user's points remotely for mixed orders
   * and credits them to the merchant, marks the order paid, texts the redeem code when the order
   * has no address, and texts the merchant. It needs no session login; instead it writes the
   * order's uid into the session as userid. It returns null and writes no body.
   */
  public ActionForward paySuccess(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
	  System.out.println("付款成功");
	  try{
		    String sign=request.getParameter("sign");
			String orderno=request.getParameter("orderno");
			// The sign is accepted only when DESCode.responseXml of it equals the first six
			// characters of orderno; otherwise nothing else happens. An orderno shorter than six
			// characters throws here.
			String temp_order=orderno.substring(0, 6);
			String temp_sigen= DESCode.responseXml(sign);
			
			// The manager bean is fetched from the ServiceLocator for the reads below, while the
			// writes still go through serviceProxy.
			TjixCgibiManager tjix = (TjixCgibiManager)ServiceLocator .getService("TjixCgbiDataManager");
			if(temp_sigen!=null && temp_sigen.equals(temp_order)){
			 	 GallavioVO pvo = new GallavioVO();
				 Map<String, String> map = new HashMap<String, String>();
				 map.put("orderno",orderno);
				 pvo.setInputMap(map);
				 Map tempmap1=tjix.getUserExchangeByOrderno(pvo);
				 List exchangelist=(List)tempmap1.get("list");
				 if( exchangelist!=null && exchangelist.size()>0){
					 Map exchangemap=(Map)exchangelist.get(0);							
					 String money=(String)exchangemap.get("paymoney");
					 Double paymoney=Double.parseDouble(money);
					 System.out.println("paymoney======="+money);
				 
					 String payintegral=(String)exchangemap.get("payintegral");
					 Double pay_integral=Double.parseDouble(payintegral);
					 String phone=(String)exchangemap.get("phone");
					 Integer id=(Integer)exchangemap.get("id");
					 String uid=(String) exchangemap.get("uid");
					 String sigen = (String)exchangemap.get("sigen");
					 String gid = (String)exchangemap.get("gid");
					 String type = (String)exchangemap.get("type");
					
					 String usersigen = (String)exchangemap.get("usersigen");
					 Double number=Double.parseDouble((String)exchangemap.get("number"));
					 
					 // Puts the order's owner into this session as userid; the uid is read as a
					 // String from the order and must parse as an integer.
					 request.getSession().setAttribute("userid", Integer.valueOf(uid));
					 
					 String[] searchkey1={gid};
					 String[] searchcloum1={"id"};
					 List list=util.getExchangeGoodsList();
					 List list_goods=util.getResultByKeyEqual(list, searchkey1,searchcloum1,"id");
							
					 Map goodsmap=(Map)list_goods.get(0);
					 String mid=(String) goodsmap.get("mid");
					 String gname=(String)goodsmap.get("name");
					 Double pice=Double.parseDouble((String)goodsmap.get("pice"));
					 // totalpice is the catalogue price times the quantity and is stored as money,
					 // while deductionmoney carries the amount actually paid.
					 Double totalpice=pice*number;
					 
					 GallavioVO jvo3 = new GallavioVO();
					 Map<String,String> inputmap3 = new HashMap<String,String>();
					 // integralsplitting is asked how the paid amount splits into points for the
					 // platform, the merchant and the user; the three values are stored unchanged
					 // in the deduction record.
					 String dataXml= CheckBankCard.sendPost(url2+"integralsplitting.shtml?","uid="+uid+"&mid="+mid+"&totalfee="+paymoney);
					 Element root =ParSingXml.getResponseXml(dataXml);  
					 String ptobtainintegral=root.getChild("ReCord").getChild("ptobtainintegral").getText();
					 String mrebatediscount=root.getChild("ReCord").getChild("mrebatediscount").getText();
					 String urebatediscount=root.getChild("ReCord").getChild("urebatediscount").getText();
					 inputmap3.put("type", "3");
					 inputmap3.put("deduction", "0");
					 // Orders saved by payMix carry sigen 2; for them the record becomes type 1
					 // with deduction set to the points paid, otherwise it stays type 3 with
					 // deduction 0.
					 if(sigen!=null && sigen.equals("2")){
						 inputmap3.put("type", "1");
						 inputmap3.put("deduction", payintegral+"");
					 }
					 inputmap3.put("uobtainintegral", ""+urebatediscount);
					 inputmap3.put("mobtainintegral", ""+mrebatediscount);
					 inputmap3.put("ptobtainintegral", ""+ptobtainintegral);
					 inputmap3.put("uid", ""+uid);
					 inputmap3.put("money", ""+totalpice);
					 inputmap3.put("deductionmoney", ""+paymoney);
					 inputmap3.put("mid", ""+mid);
					 inputmap3.put("ordernumber", orderno);
					 jvo3.setInputMap(inputmap3);
					 serviceProxy.doService(jvo3, serviceId, methodNames[Method_Index.saveUserIntegralDeduction.ordinal()]);
										
							GallavioVO jvo4 = new GallavioVO();
							Map<String, String> map4 = new HashMap<String, String>();
							map4.put("mid",""+mid);
							jvo4.setInputMap(map4);
							Map tempmap4=tjix.getMerchantsSettlementList(jvo4);
							List templist4=(List)tempmap4.get("list");
							Map merchants_money_map=(Map)templist4.get(0);
							String merchants_money=(String)merchants_money_map.get("money");
							Double merchantsmoney=Double.parseDouble(merchants_money);
							merchantsmoney=Double.parseDouble(StringUtil.formatDouble2(merchantsmoney));
							
							GallavioVO jvo5 = new GallavioVO();
							Map<String, String> map5= new HashMap<String, String>();
							map5.put("mid",""+mid);
							jvo5.setInputMap(map5);
							Map tempmap5=tjix.getMerchantsPossList(jvo5);
							List templist5=(List)tempmap5.get("list");
							Map discountmap=(Map)templist5.get(0);
							String originaldiscount=(String)discountmap.get("originaldiscount");
							Double discount=Double.parseDouble(originaldiscount);
								
							// New settlement balance: old balance plus the paid amount times the
							// merchant's originaldiscount, so balance 100, paid 50 and discount
							// 0.9 give 145. For physical goods (type 0) the freight passes through
							// without the discount: with freight 10 it is 100 + (50-10)*0.9 + 10 =
							// 146. The result is then rounded through formatDouble2.
							Double newMerchantsMoney=merchantsmoney+(paymoney*discount);	
							//邮费
							if(type!=null && type.equals("0")){
								Double freight=Double.parseDouble((String)exchangemap.get("totalfreight"));
								newMerchantsMoney=merchantsmoney+(paymoney-freight)*discount+freight;
							}
							newMerchantsMoney=Double.parseDouble(StringUtil.formatDouble2(newMerchantsMoney));
							
							GallavioVO jvo6 = new GallavioVO();
							// The row map read from getMerchantsSettlementList is reused as the
							// update input, with id turned into text and money replaced by the new
							// balance.
							merchants_money_map.put("id", merchants_money_map.get("id")+"");
							merchants_money_map.put("money", newMerchantsMoney+"");
							jvo6.setInputMap(merchants_money_map);
							serviceProxy.doService(jvo6, serviceId, methodNames[Method_Index.updateMerchantsSettlement.ordinal()]);
							
							GallavioVO jvo7 = new GallavioVO();
							Map<String,String> map7 = new HashMap<String,String>();
							map7.put("mid", ""+mid);
							map7.put("ordernumber", ""+orderno);
							// The settlement record logs the balances before and after and the
							// amount added, computed the same way as the new balance but without
							// rounding.
							map7.put("startmoney", merchantsmoney+"");
							map7.put("endmoney", newMerchantsMoney+"");
							map7.put("money", ""+paymoney*discount);
							if(type!=null && type.equals("0")){
								Double freight=Double.parseDouble((String)exchangemap.get("totalfreight"));
								double add_money=(paymoney-freight)*discount+freight;							
								map7.put("money", ""+add_money);
							}
							jvo7.setInputMap(map7);
							serviceProxy.doService(jvo7, serviceId, methodNames[Method_Index.saveMerchantsSettlementRecord.ordinal()]);
							// Mixed payment only: the points part is deducted from the user's
							// account remotely with the usersigen stored on the order, not the
							// current session's sigen, and an MD5 of the amount text as key.
							// Status 10010 means success; any other status throws, and because
							// only IOException is caught, that exception leaves the action after
							// the deduction record and the settlement update were already written.
							if(sigen!=null && sigen.equals("2")){
								 CreateDoorqueryXml cdx = new CreateDoorqueryXml();
								 Map<String, String> map2 = new HashMap<String, String>();
								 map2.put("integral", pay_integral+"");
								 System.out.println("订单的sigen========="+usersigen);
								 map2.put("sigen", usersigen);                               
								 String key = Md5Util.MD5(pay_integral+"");
								 String xml = DESCode.requestXml(cdx.getDataXml(map2));		
								 System.out.println(url+"reductionintegral.xhtml?xml=" +xml + "&key=" + key);
							     String dataXml2=UrlandUtil.getContent(url2+"reductionintegral.xhtml?xml=" +xml + "&key=" + key);
							     Element root2=ParSingXml.getResponseXml(dataXml2);
								 String status=root2.getChild("ReCord").getChild("status").getText();
								    
								if(status.equals("10010")){			 
									GallavioVO jvo9 = new GallavioVO();
									Map<String, String> map9= new HashMap<String, String>();
									map9.put("mid",""+mid);
									jvo9.setInputMap(map9);
									Map tempmap=tjix.getMerchantsIntegralList(jvo9);
									List templist=(List)tempmap.get("list");
									Map merchants_integral_map=(Map)templist.get(0);
									String merchants_integrals=(String)merchants_integral_map.get("integral");
									Double integrals=Double.parseDouble(merchants_integrals);
									integrals=Double.parseDouble(StringUtil.formatDouble2(integrals));
									integrals=pay_integral+integrals;
									
									GallavioVO jvo10 = new GallavioVO();
									merchants_integral_map.put("integral", integrals+"");
									merchants_integral_map.put("id", merchants_integral_map.get("id")+"");
									// add_integral tracks the points credited today: when the
									// first ten characters of add_date's string form equal today's
									// date in yyyy-MM-dd, the payment's points are added to the
									// stored value and rounded; otherwise, or when add_date is
									// null, the value is replaced by this payment's points.
									Date add_date = (Date)merchants_integral_map.get("add_date");
									if(add_date!=null){
										String time=add_date.toString().substring(0,10);
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
										String time2=sdf.format(new Date());
										if(time.equals(time2)){
											String add_integral=(String)merchants_integral_map.get("add_integral");
											Double add_integrals=Double.parseDouble(add_integral);
											add_integrals=Double.parseDouble(StringUtil.formatDouble2(add_integrals+pay_integral));
											merchants_integral_map.put("add_integral", add_integrals+"");
										}else{
											merchants_integral_map.put("add_integral", pay_integral+"");
										}
									}else{
										merchants_integral_map.put("add_integral", pay_integral+"");
									}
									jvo10.setInputMap(merchants_integral_map);
									serviceProxy.doService(jvo10, serviceId, methodNames[Method_Index.updateMerchantsIntegral.ordinal()]);
								 }else{
									System.out.println("用户扣积分失败!"); 
			                        throw new Exception();
								 }
							}
							// Marks the order paid through updateExchangeState with the order id
							// and its uid.
							GallavioVO pvo2 = new GallavioVO();
							Map<String, String> map2 = new HashMap<String, String>();
							map2.put("id", ""+id);
							map2.put("uid", uid);
							pvo2.setInputMap(map2);
							serviceProxy.doService(pvo2, serviceId, methodNames[Method_Index.updateExchangeState.ordinal()]);
					
							String aid=(String)exchangemap.get("aid");
							// No address id means a redeem-code order: the code saved in expressno
							// is texted to the phone stored on the order.
							if(aid==null){
								String exchangecode=(String)exchangemap.get("expressno");
					    		 String message="您的兑换码为"+exchangecode+"请在指定的商铺中兑换您所选中的商品!";
					    		 int flag=0;
					 				int num=0;		
					 				// Sends at most five times and stops at the first reply of 0,
					 				// which counts as delivered; any other reply, including null,
					 				// counts as a failure and is retried until the fifth attempt.
					 				while(flag==0){
					 					String state=SendMessage.sendMessage(phone, message);
					 					if(state!=null && state.equals("0")){
					 						flag=1;
					 					}
					 					num++;
					 					if(num==5){
					 						flag=1;
					 					}
					 				}
							}
						
							// The merchant's mobile number comes from getMerchantsUserList with id
							// set to the merchant id; an empty result makes get(0) throw.
							GallavioVO jvo8 = new GallavioVO();
							Map<String,String> map8 = new HashMap<String,String>();
							map8.put("id",""+mid);
							jvo8.setInputMap(map8);
							Map merchantsUserMap = tjix.getMerchantsUserList(jvo8);		
							List merchantsUserList=(List)merchantsUserMap.get("list");		
							Map newMerchantsUserMap=(Map)merchantsUserList.get(0);
							String mobile=(String)newMerchantsUserMap.get("mobile");
							String message="您有新的订单："+gname+",请尽快处理。";
							int flag=0;
			 				int num=0;		
			 				while(flag==0){
			 					String state=SendMessage.sendMessage(mobile, message);
			 					if(state!=null && state.equals("0")){
			 						flag=1;
			 					}
			 					num++;
			 					if(num==5){
			 						flag=1;
			 					}
			 				}
				
			 }
		}
	  }catch (IOException e) {
		  String str = "付款成功后后台执行的方法异常,sample-mall项目类名TjixCgibiManagerAction的paySuccess方法";
		  SendMessage.sendMessages("13800000001,13800000002",str,"2");
       	  System.out.println(str); 
          e.printStackTrace();
		}	
		return null;
	  
    }
	
	
	/**
	 * Entry point of a purchase: exchangetype integral forwards internally to payMix and money to
	 * payMoney, so the target sees the same request parameters. Any other value, or a missing one
	 * whose equals call throws and is caught, ends at exchange_fail; after a forward the method
	 * returns null.
	 */
	public ActionForward saveUserExchange(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		try{
			Integer uid=(Integer)request.getSession().getAttribute("userid");
			if(uid==null || uid<=0){
				return mapping.findForward("to_login");
			}
			String exchangetype = request.getParameter("exchangetype");
			if(exchangetype.equals("integral")){
				request.getRequestDispatcher("/tjix.do?method=payMix").forward(request, response);
			}else if(exchangetype.equals("money")){
				request.getRequestDispatcher("/tjix.do?method=payMoney").forward(request, response);
			}else{
				return mapping.findForward("exchange_fail");
			}
		} catch (Exception e) {
			request.setAttribute("msg", "系统问题，请联系客服！");
			String str = "删除组合支付，只存在全积分兑换和全金额购买异常,sample-mall项目类名TjixCgibiManagerAction的saveUserExchange方法";
			SendMessage.sendMessages("13800000001,13800000002",str,"2");
        	System.out.println(str);
            e.printStackTrace();
        	return mapping.findForward("exchange_fail");
		}
		return null;
	}
	
	
	
	/**
	 * Pays an order entirely in points. It totals points and price for the requested number,
	 * checks the remote balance, deducts the points remotely, and on success records the
	 * deduction, takes the address for physical goods or creates and texts a redeem code, credits
	 * the merchant's point balance, texts the merchant and finally saves the order with paymoney
	 * 0, state 0 and sigen 0. It is reached from payMix when the money part of the goods is zero.
	 */
	public ActionForward payIntegral(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0); 
		try{
			Integer uid=(Integer)request.getSession().getAttribute("userid");
			//判断用户是否登录
			if(uid==null || uid<=0){
				return mapping.findForward("to_login");
			}
									
			String tmid=request.getParameter("tmid");
			String phone=(String) request.getSession().getAttribute("phone");
			CreateDoorqueryXml cdx = new CreateDoorqueryXml();
			String sigen = (String)request.getSession().getAttribute("sigen");
			System.out.println("sigen============"+sigen);
		
			// A non-numeric number throws NumberFormatException, which the catch turns into
			// exchange_fail; zero or negative values fail here.
			Integer number=Integer.parseInt(request.getParameter("number"));
			if(number==null || number<1){
				return mapping.findForward("exchange_fail");
			}
			String gid=request.getParameter("gid");
			String[] searchkey1={gid};
			String[] searchcloum1={"id"};
			List list=util.getExchangeGoodsList();
			List list_goods=util.getResultByKeyEqual(list, searchkey1,searchcloum1,"id");
			
			if(list_goods==null || list_goods.size()<1){
				return mapping.findForward("exchange_fail");
			}
			Map goodsmap=(Map)list_goods.get(0);
			String mid = (String)goodsmap.get("mid");
			String type = (String)goodsmap.get("type");
			String goodsintegral=(String)goodsmap.get("pay_integer");
			// Points total: number times pay_integer, rounded through formatDouble2, so 3 times
			// 12.5 gives 37.5. For physical goods (type 0) the rounded freight per item times
			// number is added in points: freight 5 makes 37.5 + 15 = 52.5.
			Double total_integral=number*Double.parseDouble(goodsintegral);
			String totalintegrals=StringUtil.formatDouble2(total_integral);
			Double totalintegral=Double.parseDouble(totalintegrals);
			
			String goodspice=(String)goodsmap.get("pice");
			Double total_pice=number*Double.parseDouble(goodspice);
			String newtotalpice=StringUtil.formatDouble2(total_pice);
			Double totalpice=Double.parseDouble(newtotalpice);
			Double totalfreight=0.0;
			if(type!=null && type.equals("0")){
				String freight=(String) goodsmap.get("freight");
				Double newfreight=Double.parseDouble(StringUtil.formatDouble2(Double.parseDouble(freight)));	
				totalfreight=newfreight*number;
				totalintegral=totalintegral+totalfreight;
			}
			
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("sigen", sigen);
			String integerxml = DESCode.requestXml(cdx.getDataXml(map1));
		    String integerdataXml=UrlandUtil.getContent(url2+"queryintegral.xhtml?xml=" + integerxml);	
		    Element root2=ParSingXml.getResponseXml(integerdataXml);  
		    String integer=root2.getChild("ReCord").getChild("integral").getText(); 
		    Double integral=Double.parseDouble(integer);	  
		    integral=Double.parseDouble(StringUtil.formatDouble2(integral));	
		   	//判断积分是否足够支付
		   	if(integral<totalintegral){
		       	return mapping.findForward("exchange_fail");
		   	}else{
		   		Map<String,String> map2 = new HashMap<String,String>();
		    	map2.put("integral", ""+totalintegral);
		    	map2.put("sigen", sigen);
		    	System.out.println("全积分支付的sigen========"+sigen);
				// The key is an MD5 of the same amount text that goes into the encoded XML, for
				// example 52.5, so both must be built from the same Double string.
				String key = Md5Util.MD5(""+totalintegral);
				String xml = DESCode.requestXml(cdx.getDataXml(map2));		
				System.out.println(url+"reductionintegral.xhtml?xml=" +xml + "&key=" + key);
				String dataXml=UrlandUtil.getContent(url2+"reductionintegral.xhtml?xml=" +xml + "&key=" + key);
			    Element root=ParSingXml.getResponseXml(dataXml);  
			    String status=root.getChild("ReCord").getChild("status").getText();	
		   
			    // Status 10010 is the success reply. From here the points are already gone from
			    // the user's account, and any later exception still lands in the catch and reports
			    // exchange_fail.
			    if(status.equals("10010")){
				   long no = RandomNumberUtil.randomLong(6);
				   String date=DateTimeUtil.getDateTime();
				   // Order number: the randomLong(6) value followed by DateTimeUtil.getDateTime();
				   // unlike payMix and payMoney there is no leading 0.
				   String out_trade_no=""+no+date;
						   
				   Map<String,String> inputmap3 = new HashMap<String,String>();
				   GallavioVO jvo3 = new GallavioVO();
				   inputmap3.put("uid", ""+uid);
				   inputmap3.put("mid", ""+mid);
				   inputmap3.put("deduction",""+totalintegral);
				   inputmap3.put("money",""+totalpice);
				   inputmap3.put("deductionmoney", "0");
				   inputmap3.put("type", "2");
				   jvo3.setInputMap(inputmap3);
				   serviceProxy.doService(jvo3, serviceId, methodNames[Method_Index.saveUserIntegralDeduction.ordinal()]);
					
				   Map<String,String> map = new HashMap<String,String>();
				   map.put("type", type);
				   map.put("status", "0");
				   if(type!=null && type.equals("0")){
					   String aid=request.getParameter("aid");
					   map.put("aid", aid);
					   totalpice=totalpice+totalfreight;
					   map.put("totalfreight", totalfreight+"");
				   }else{
					   /*生成兑换码*/
					   Map<String,String> inputmap5 = new HashMap<String,String>();
					   GallavioVO jvo5 = new GallavioVO();
					   inputmap5.put("uid",""+uid);
					 
					   String random1=RandomStringUtils.randomNumeric(1);
					   String random2=RandomStringUtils.randomNumeric(2);
					   jvo5.setInputMap(inputmap5);
					   EventResponse responseEvent5=serviceProxy.doService(jvo5, serviceId, methodNames[Method_Index.saveRedeemCode.ordinal()]);
					   jvo5=(GallavioVO)responseEvent5.getBusinessData();
					   // rid is the number returned by saveRedeemCode and forms the middle of the
					   // redeem code.
					   Integer rid=jvo5.getNumber();
						
					   // The code layout depends on the seconds field of Date.toString()
					   // (characters 17 and 18). With seconds 42, random2 07, rid 315 and random1
					   // 4 the even branch gives 073154; with seconds 43 the odd branch gives
					   // 431507.
					   Integer s=Integer.parseInt((""+new Date(System.currentTimeMillis())).substring(17,19));
					   String exchangecode=null;
					   if(s%2==0){
						   exchangecode = random2+rid+random1;
					   }else{
						   exchangecode = random1+rid+random2;
					   }
					   String message="您的兑换码为"+exchangecode+"请在指定的商铺中兑换您所选中的商品!";
					   int flag=0;
					   int num=0;		
					   while(flag==0){
						   String state = SendMessage.sendMessage(phone, message);
						   if(state!=null && state.equals("0")){
							   flag=1;
						   }
						   num++;
						   if(num==5){
							   flag=1;
						   }
					   }
					   map.put("exchangecode", exchangecode);
				   }
				
				   GallavioVO jvo6 = new GallavioVO();
				   Map<String, String> map6 = new HashMap<String, String>();
				   map6.put("mid",""+mid);
				   jvo6.setInputMap(map6);
				   EventResponse responseEvent = serviceProxy.doService(jvo6, serviceId, methodNames[Method_Index.getMerchantsIntegralList.ordinal()]);
				   Map tempmap=(Map)responseEvent.getBusinessData();
				   List templist=(List)tempmap.get("list");
				   // Merchant point balance: the first row's integral, rounded, plus the order's
				   // points; the same row map is then used as the update input with id turned into
				   // text.
				   Map merchants_integral_map=(Map)templist.get(0);
				   String merchants_integrals=(String)merchants_integral_map.get("integral");
				   Double integrals=Double.parseDouble(merchants_integrals);
				   integrals=Double.parseDouble(StringUtil.formatDouble2(integrals));
				   integrals=totalintegral+integrals;
				   GallavioVO jvo7 = new GallavioVO();
				   merchants_integral_map.put("integral", integrals+"");
				   merchants_integral_map.put("id", merchants_integral_map.get("id")+"");
					// Same daily add_integral rule as in paySuccess: the order's points are added
					// to today's running total, or the total is reset to them when add_date is
					// another day or null.
					Date add_date = (Date)merchants_integral_map.get("add_date");
					if(add_date!=null){
						String time=add_date.toString().substring(0,10);
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String time2=sdf.format(new Date());
						if(time.equals(time2)){
							String add_integral=(String)merchants_integral_map.get("add_integral");
							Double add_integrals=Double.parseDouble(add_integral);
							add_integrals=add_integrals+totalintegral;
							add_integrals=Double.parseDouble(StringUtil.formatDouble2(add_integrals));
							merchants_integral_map.put("add_integral", add_integrals+"");
						}else{
							merchants_integral_map.put("add_integral", totalintegral+"");
						}
					}else{
						merchants_integral_map.put("add_integral", totalintegral+"");
					}
				   jvo7.setInputMap(merchants_integral_map);
				   serviceProxy.doService(jvo7, serviceId, methodNames[Method_Index.updateMerchantsIntegral.ordinal()]);
				   			 	 
				   GallavioVO jvo8 = new GallavioVO();
				   Map<String,String> map8 = new HashMap<String,String>();
				   map8.put("id",""+mid);
				   jvo8.setInputMap(map8);
				   EventResponse responseEvent8 = serviceProxy.doService(jvo8, serviceId, methodNames[Method_Index.getMerchantsUserList.ordinal()]);		
				   Map merchantsUserMap =(Map) responseEvent8.getBusinessData();		
				   List merchantsUserList=(List)merchantsUserMap.get("list");		
				   Map newMerchantsUserMap=(Map)merchantsUserList.get(0);
				   String mobile=(String)newMerchantsUserMap.get("mobile");
				   // The merchant is texted with the same five-attempt loop used for the redeem
				   // code.
				   String message="您有的新的商品订单，请尽快处理。";
				   int flag=0;
	 			   int num=0;		
	 			   while(flag==0){
	 				   String state=SendMessage.sendMessage(mobile, message);
	 				   if(state!=null && state.equals("0")){
	 					   flag=1;
	 				   }
	 					num++;
	 				   if(num==5){
	 					   flag=1;
	 				   }
	 			   }

			 	   // The order is saved last, after the deduction, the merchant credit and the
			 	   // messages; paymoney 0 and sigen 0 mark a points-only order, and usersigen
			 	   // keeps the session's sigen.
			 	   GallavioVO jvo = new GallavioVO();
			 	   map.put("gid", gid);
			 	   map.put("uid", ""+uid);
			 	   map.put("number", ""+number);
			 	   map.put("orderno", out_trade_no);
			 	   map.put("paymoney", "0");
			 	   map.put("payintegral", ""+totalintegral);
			 	   map.put("sigen", "0");
			 	   map.put("state", "0");
				   map.put("phone", phone);
				   map.put("mid", mid);
				   map.put("tmid", tmid);
				   map.put("usersigen", sigen);
				   String rmk=request.getParameter("remark");
				   // remark must be present: a missing parameter throws on getBytes, after the
				   // points were already deducted.
				   String remark=new String(rmk.getBytes("ISO-8859-1"),"UTF-8");
				   map.put("remark", remark);
					
				   jvo.setInputMap(map);
				   serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.saveUserExchange.ordinal()]);		 		 		 
			    }else{
			    	request.setAttribute("msg", "系统问题，请联系客服！");
			    	return mapping.findForward("exchange_fail");
			    }
		   	}
		}catch (Exception e) {	 
			 request.setAttribute("msg", "系统问题，请联系客服！");
			 String str = "全金额支付异常,sample-mall项目类名TjixCgibiManagerAction的payReadem方法";
			 SendMessage.sendMessages("13800000001,13800000002",str,"2");
        	 System.out.println(str);
             e.printStackTrace();
        	 return mapping.findForward("exchange_fail");
		}
        return mapping.findForward("exchange_success");
	}
	
	/**
	 * Handles an integral-type purchase whose money part, pay_maney times number, is not zero; a
	 * zero money part forwards to payIntegral instead. It checks the points part against the
	 * remote balance without deducting it, creates an order with state 1 and sigen 2 carrying both
	 * payintegral and paymoney, and lists the user's bank cards by remote card type for the send
	 * page. The points are deducted later, in paySuccess, once the card payment is confirmed.
	 */
	public ActionForward payMix(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		try{
			Integer uid=(Integer)request.getSession().getAttribute("userid");
			//判断用户是否登录
			if(uid==null || uid<=0){
				return mapping.findForward("to_login");
			}
			String tmid=request.getParameter("tmid");
			String phone=(String) request.getSession().getAttribute("phone");
			CreateDoorqueryXml cdx = new CreateDoorqueryXml();
			String sigen = (String)request.getSession().getAttribute("sigen");
			Integer number=Integer.parseInt(request.getParameter("number"));
			if(number==null || number<1){
				return mapping.findForward("exchange_fail");
			}
			String gid=request.getParameter("gid");
			String[] searchkey1={gid};
			String[] searchcloum1={"id"};
			List list=util.getExchangeGoodsList();
			List list_goods=util.getResultByKeyEqual(list, searchkey1,searchcloum1,"id");
			
			if(list_goods==null || list_goods.size()<1){
				return mapping.findForward("exchange_fail");
			}
			Map goodsmap=(Map)list_goods.get(0);
			String mid = (String)goodsmap.get("mid");
			String type = (String)goodsmap.get("type");
			String exchangetype=request.getParameter("exchangetype");
			String goodsintegral=(String)goodsmap.get("pay_integer");
			Double total_integral=number*Double.parseDouble(goodsintegral);
			String totalintegrals=StringUtil.formatDouble2(total_integral);
			Double totalintegral=Double.parseDouble(totalintegrals);			
			// Mixed payment reads pay_integer and pay_maney, the points and money parts, rather
			// than pice.
			String goodspice=(String)goodsmap.get("pay_maney");
			Double total_pice=number*Double.parseDouble(goodspice);
			String newtotalpice=StringUtil.formatDouble2(total_pice);
			Double totalpice=Double.parseDouble(newtotalpice);
			
			// Only exchangetype integral is handled; any other value prints a message and still
			// reaches the send forward without creating an order.
			if(exchangetype.equals("integral")){
				if(totalpice==0){
					request.getRequestDispatcher("/tjix.do?method=payIntegral").forward(request, response);
					return null;
				}else{
				    Map<String, String> map1 = new HashMap<String, String>();
				    map1.put("sigen", sigen);
					String integerxml = DESCode.requestXml(cdx.getDataXml(map1));
					String integerdataXml=UrlandUtil.getContent(url2+"queryintegral.xhtml?xml=" + integerxml);	
					Element root2=ParSingXml.getResponseXml(integerdataXml);  
					String integer=root2.getChild("ReCord").getChild("integral").getText(); 	  
					Double integral=Double.parseDouble(integer);
					integral=Double.parseDouble(StringUtil.formatDouble2(integral));
					
					//判断积分是否足够支付，实物商品含邮费
					if(integral<total_integral+(type!=null && type.equals("0")?number*Double.parseDouble((String)goodsmap.get("freight")):0)){
						return mapping.findForward("exchange_fail");
					}
					long no = RandomNumberUtil.randomLong(6);
					String date=DateTimeUtil.getDateTime();
					// Order number with a leading 0 before the randomLong(6) value and the
					// date-time; paySuccess later compares the sign with the first six characters
					// of this number.
					String out_trade_no="0"+no+date;
					request.setAttribute("ordernumber", out_trade_no);
					System.out.println("订单号====="+out_trade_no);
					// money is captured as text here, before freight is added to totalpice below,
					// and that text is what goes into paymoney and the money attribute.
					String money=""+totalpice;
					request.setAttribute("money", money); 
					//订单生成兑换码，或指定快递地址
					Map<String,String> map = new HashMap<String,String>();
					map.put("type", type);
					map.put("status", "0");
					if(type!=null && type.equals("0")){
						String aid=request.getParameter("aid");
						map.put("aid", aid);
						String freight=(String) goodsmap.get("freight");
						Double newfreight=Double.parseDouble(StringUtil.formatDouble2(Double.parseDouble(freight)));	
						Double totalfreight=newfreight*number;
						totalintegral=totalintegral+totalfreight;
						totalpice=totalpice+totalfreight;
						map.put("totalfreight", totalfreight+"");
					}else{
						/*生成兑换码*/
						Map<String,String> inputmap5 = new HashMap<String,String>();
						GallavioVO jvo5 = new GallavioVO();
						inputmap5.put("uid",""+uid);
						 
						String random1=RandomStringUtils.randomNumeric(1);
						String random2=RandomStringUtils.randomNumeric(2);
						jvo5.setInputMap(inputmap5);
						EventResponse responseEvent5=serviceProxy.doService(jvo5, serviceId, methodNames[Method_Index.saveRedeemCode.ordinal()]);
						jvo5=(GallavioVO)responseEvent5.getBusinessData();
						Integer rid=jvo5.getNumber();	
						Integer s=Integer.parseInt((""+new Date(System.currentTimeMillis())).substring(17,19));
						String exchangecode=null;
						if(s%2==0){
							exchangecode = random2+rid+random1;
						}else{
							exchangecode = random1+rid+random2;
						}
						map.put("exchangecode", exchangecode);
					}
					 
					 GallavioVO jvo = new GallavioVO();
					 map.put("gid", gid);
					 map.put("uid", ""+uid);
					 map.put("number", ""+number);
					 map.put("orderno", out_trade_no);
					 map.put("state", "1");
					 map.put("phone", phone);
					 map.put("paymoney", ""+money);
					 map.put("sigen", "2");
					 map.put("payintegral", totalintegral+"");
					 map.put("mid", mid);
					 map.put("tmid", tmid);
					 map.put("usersigen", sigen);
					 System.out.println("下订单的sigen======"+sigen);
					 String rmk=request.getParameter("remark");
					 String remark=new String(rmk.getBytes("ISO-8859-1"),"UTF-8");
					 map.put("remark", remark);
					 jvo.setInputMap(map);					
					 serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.saveUserExchange.ordinal()]);	
					 	
					 GallavioVO jtvo = new GallavioVO();
					 Map<String, String> hm = new HashMap<String, String>();
					 hm.put("uid",""+uid);
					 jtvo.setInputMap(hm);
					 EventResponse responseEvent = serviceProxy.doService(jtvo, serviceId, methodNames[Method_Index.getUserBankcardListByUid.ordinal()]);
					 Map bankCardMap = (Map)responseEvent.getBusinessData();
					 List bankCardList = (List)bankCardMap.get("list");	
											  
					 // Sorts each bound card by the cardType returned from cardinfo under url2: 1
					 // goes into resultList1 and 2 into resultList2; other types are dropped, and
					 // a reply status other than 0001 sets a failure message. The lists are put on
					 // the request inside the loop, so a user whose cards all fail the status test
					 // gets no list attributes.
					 List resultList1=new ArrayList();
					 List resultList2=new ArrayList();
					 if(bankCardList!=null && bankCardList.size()>0){//判断用户是否有绑定过银行卡。未绑定银行卡的跳转至绑定银行卡						
						 for(int i=0;i<bankCardList.size();i++){
							 Map<Object,Object> result1=new HashMap<Object,Object>();
							 Map<Object,Object> result2=new HashMap<Object,Object>();
							 Map temp_card=(Map)bankCardList.get(i);
							 String cardno=(String)temp_card.get("bankcardno");
							 String url = url2 + "cardinfo.xhtml";
							 String param = "cardno="+cardno;
							 String dataXml= CheckBankCard.sendPost(url, param);
							 String str=DESCode.responseXml(dataXml);
							 System.out.println(str);
							 org.json.JSONObject json = new org.json.JSONObject(str);
							 String status=json.getString("status");
							 if(status!=null && status.equals("0001")){
								 org.json.JSONArray results=json.getJSONArray("list");
								 if(results!=null && results.length()>0){
									 org.json.JSONObject temp_result=results.getJSONObject(0);
									 String cardType=temp_result.getString("cardType");
									 String bankno=(String)temp_card.get("bankno");
									 if(cardType!=null && cardType.equals("1")){
										 result1.put("type", cardType);
										 result1.put("realname", temp_card.get("realname"));
										 result1.put("identity", temp_card.get("identity"));
										 result1.put("bankno",bankno);
										 result1.put("cardno",cardno);
										 resultList1.add(result1);
									 }
									 if(cardType!=null && cardType.equals("2")){
										 result2.put("type", cardType);
										 result2.put("realname", temp_card.get("realname"));
										 result2.put("identity", temp_card.get("identity"));
										 result2.put("bankno",bankno);
										 result2.put("cardno",cardno);
										 resultList2.add(result2);
									 }
								 }
								 request.setAttribute("resultList1", resultList1);
								 request.setAttribute("resultList2", resultList2);
							}else{
								request.setAttribute("msg", "银行卡查询失败！");
							}
						 }
					 }else{
						 System.out.println("resultList1======="+resultList1);
						 // No bound card: a 301 to the bank card page is set on the response.
						 response.setStatus(301); 
						 response.setHeader( "Location", "user_bankcard.shtml");
					 }
				}	
			}else{
				System.out.println("非组合支付！");
			}
		} catch (Exception e) {
			 request.setAttribute("msg", "系统问题，请联系客服！");
			 String str = "删除组合支付，只存在全积分兑换和全金额购买异常,sample-mall项目类名TjixCgibiManagerAction的saveUserExchange方法";
			 SendMessage.sendMessages("13800000001,13800000002",str,"2");
        	 System.out.println(str);
             e.printStackTrace();
        	 return mapping.findForward("exchange_fail");
		}
        return mapping.findForward("send");
	}
	
	/**
	 * Creates a money-only order: totals from the integral and pice columns, freight added for
	 * physical goods or a redeem code created for the rest, saved with state 1, sigen 1 and
	 * payintegral 0, then the user's cards are sorted by remote card type as in payMix and the
	 * send forward is returned. The order is saved before the card lookup, so a user without cards
	 * still has a pending order.
	 */
	public ActionForward payMoney(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
	    response.setHeader("Cache-Control", "no-cache"); 
	    response.setDateHeader("Expires", 0);  
		try{
			Integer uid=(Integer)request.getSession().getAttribute("userid");
			//判断用户是否登录
			if(uid==null || uid<=0){
				return mapping.findForward("to_login");
			}
			String tmid=request.getParameter("tmid");
			String phone=(String) request.getSession().getAttribute("phone");
			String sigen = (String)request.getSession().getAttribute("sigen");
			Integer number=Integer.parseInt(request.getParameter("number"));
			if(number==null || number<1){
				return mapping.findForward("exchange_fail");
			}
			String gid=request.getParameter("gid");
			String[] searchkey1={gid};
			String[] searchcloum1={"id"};
			List list=util.getExchangeGoodsList();
			List list_goods=util.getResultByKeyEqual(list, searchkey1,searchcloum1,"id");
			
			if(list_goods==null || list_goods.size()<1){
				return mapping.findForward("exchange_fail");
			}
			Map goodsmap=(Map)list_goods.get(0);
			String mid = (String)goodsmap.get("mid");
			String type = (String)goodsmap.get("type");
			
			String exchangetype=request.getParameter("exchangetype");
			String goodsintegral=(String)goodsmap.get("integral");
			Double total_integral=number*Double.parseDouble(goodsintegral);
			String totalintegrals=StringUtil.formatDouble2(total_integral);
			Double totalintegral=Double.parseDouble(totalintegrals);
			
			String goodspice=(String)goodsmap.get("pice");
			Double total_pice=number*Double.parseDouble(goodspice);
			String newtotalpice=StringUtil.formatDouble2(total_pice);
			Double totalpice=Double.parseDouble(newtotalpice);
			
			// Only exchangetype money is handled; any other value prints a message and reaches the
			// send forward without creating an order.
			if(exchangetype.equals("money")){
				long no = RandomNumberUtil.randomLong(6);
				String date=DateTimeUtil.getDateTime();
				String out_trade_no="0"+no+date;
				request.setAttribute("ordernumber", out_trade_no);
				System.out.println("订单号====="+out_trade_no);
				//订单生成兑换码，或指定快递地址
				Map<String,String> map = new HashMap<String,String>();
				map.put("type", type);
				map.put("status", "0");
				if(type!=null && type.equals("0")){
					String aid=request.getParameter("aid");
					map.put("aid", aid);
					String freight=(String) goodsmap.get("freight");
					Double newfreight=Double.parseDouble(StringUtil.formatDouble2(Double.parseDouble(freight)));	
					Double totalfreight=newfreight*number;
					totalintegral=totalintegral+totalfreight;
					totalpice=totalpice+totalfreight;
					map.put("totalfreight", totalfreight+"");
				}else{
					/*生成兑换码*/
					Map<String,String> inputmap5 = new HashMap<String,String>();
					GallavioVO jvo5 = new GallavioVO();
					inputmap5.put("uid",""+uid);
					 
					String random1=RandomStringUtils.randomNumeric(1);
					String random2=RandomStringUtils.randomNumeric(2);
					jvo5.setInputMap(inputmap5);
					EventResponse responseEvent5=serviceProxy.doService(jvo5, serviceId, methodNames[Method_Index.saveRedeemCode.ordinal()]);
					jvo5=(GallavioVO)responseEvent5.getBusinessData();
					Integer rid=jvo5.getNumber();	
					Integer s=Integer.parseInt((""+new Date(System.currentTimeMillis())).substring(17,19));
					String exchangecode=null;
					if(s%2==0){
						exchangecode = random2+rid+random1;
					}else{
						exchangecode = random1+rid+random2;
					}	
					map.put("exchangecode", exchangecode);
				}		
				// Here money is taken after freight was added, so paymoney includes the freight
				// for physical goods.
				String money=""+totalpice;
				request.setAttribute("money", money); 
				
				GallavioVO jvo = new GallavioVO();
				map.put("gid", gid);
				map.put("uid", ""+uid);
				map.put("number", ""+number);
				map.put("orderno", out_trade_no);
				map.put("state", "1");
				map.put("phone", phone);
				map.put("paymoney", ""+money);
				map.put("sigen", "1");
				map.put("payintegral", "0");
				map.put("mid", mid);
				map.put("tmid", tmid);
				map.put("usersigen", sigen);
				String rmk=request.getParameter("remark");
				String remark=new String(rmk.getBytes("ISO-8859-1"),"UTF-8");
				map.put("remark", remark);
				jvo.setInputMap(map);					
				serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.saveUserExchange.ordinal()]);	
				
				GallavioVO jtvo = new GallavioVO();
				Map<String, String> hm = new HashMap<String, String>();
				hm.put("uid",""+uid);
				jtvo.setInputMap(hm);
				EventResponse responseEvent = serviceProxy.doService(jtvo, serviceId, methodNames[Method_Index.getUserBankcardListByUid.ordinal()]);
				Map bankCardMap = (Map)responseEvent.getBusinessData();
				List bankCardList = (List)bankCardMap.get("list");	
												  
				List resultList1=new ArrayList();
				List resultList2=new ArrayList();
				if(bankCardList!=null && bankCardList.size()>0){//判断用户是否有绑定过银行卡。未绑定银行卡的跳转至绑定银行卡
					for(int i=0;i<bankCardList.size();i++){
						Map<Object,Object> result1=new HashMap<Object,Object>();
						Map<Object,Object> result2=new HashMap<Object,Object>();
						Map temp_card=(Map)bankCardList.get(i);
						String cardno=(String)temp_card.get("bankcardno");
						String url = url2 + "cardinfo.xhtml";
						String param = "cardno="+cardno;
						String dataXml= CheckBankCard.sendPost(url, param);
						String str=DESCode.responseXml(dataXml);
						System.out.println(str);
						org.json.JSONObject json = new org.json.JSONObject(str);
						String status=json.getString("status");
						if(status!=null && status.equals("0001")){
							org.json.JSONArray results=json.getJSONArray("list");
							if(results!=null && results.length()>0){
								org.json.JSONObject temp_result=results.getJSONObject(0);
								String cardType=temp_result.getString("cardType");
								String bankno=(String)temp_card.get("bankno");
								if(cardType!=null && cardType.equals("1")){
									result1.put("type", cardType);
									result1.put("realname", temp_card.get("realname"));
									result1.put("identity", temp_card.get("identity"));
									result1.put("bankno",bankno);
									result1.put("cardno",cardno);
									resultList1.add(result1);
								}
								if(cardType!=null && cardType.equals("2")){
									result2.put("type", cardType);
									result2.put("realname", temp_card.get("realname"));
									result2.put("identity", temp_card.get("identity"));
									result2.put("bankno",bankno);
									result2.put("cardno",cardno);
									resultList2.add(result2);
								}
							}
						}else{
							request.setAttribute("msg", "银行卡查询失败！");
						}
					}
					request.setAttribute("resultList1", resultList1);
					request.setAttribute("resultList2", resultList2);
				}else{
					request.setAttribute("resultList1", resultList1);
					request.setAttribute("resultList2", resultList2);
					System.out.println("resultList1======="+resultList1);
					if(resultList1!=null && resultList1.size()>0){
						request.setAttribute("resultList1", resultList1);
						request.setAttribute("resultList2", resultList2);
					}else{
						request.setAttribute("msg", "未绑定银行卡，请绑定银行卡！！");
						response.setStatus(301); 
						response.setHeader( "Location", "user_bankcard.shtml");
					}
				 
				}
			}else{
				System.out.println("非金额支付！");
			}
		} catch (Exception e) {
			 request.setAttribute("msg", "系统问题，请联系客服！");
			 String str = "全金额支付异常,sample-mall项目类名TjixCgibiManagerAction的payReadem方法";
			 SendMessage.sendMessages("13800000001,13800000002",str,"2");
        	 System.out.println(str);
             e.printStackTrace();
        	 return mapping.findForward("exchange_fail");
		}
        return mapping.findForward("send");
	}
	
	
	/**
	 * Opens the card-check step for an existing order. The order must exist and belong to the
	 * caller, which is tested by comparing the session uid as text with the order's uid; otherwise
	 * it forwards to exchange_fail with an order-not-found message. The order's phone and paymoney
	 * plus the request's card, type, orderno and bankno are passed to the check view.
	 */
	public ActionForward payReadem(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
	    response.setHeader("Cache-Control", "no-cache"); 
	    response.setDateHeader("Expires", 0);  
		try{
			Integer uid=(Integer)request.getSession().getAttribute("userid");
			//判断用户是否登录
			if(uid==null || uid<=0){
				return mapping.findForward("to_login");
			}
			String orderno=request.getParameter("orderno");
			String bankno=request.getParameter("bankno");
			String card=request.getParameter("card");
			String type=request.getParameter("type");
			 
			GallavioVO jvo1 = new GallavioVO();
			Map inputMap1 = new HashMap<String,String>();
			inputMap1.put("orderno", orderno);
			jvo1.setInputMap(inputMap1);
			EventResponse responseEvent1 = serviceProxy.doService(jvo1, serviceId, methodNames[Method_Index.getUserExchangeByOrderno.ordinal()]);
			Map tempmap1=(Map)responseEvent1.getBusinessData();
			List exchangelist=(List)tempmap1.get("list");	
			// uid+"" only equals a uid stored on the order as a String; a value of any other type
			// never matches and is treated as not found.
			if(exchangelist==null || exchangelist.size()<=0 || !(uid+"").equals(((Map)exchangelist.get(0)).get("uid"))){
				request.setAttribute("msg", "订单不存在！");
				return mapping.findForward("exchange_fail");
			}
			Map exchangemap=(Map)exchangelist.get(0);
			
			String money=(String)exchangemap.get("paymoney");
			System.out.println("paymoney======="+money);
			
			/*快捷支付测试*/
			String phone=(String)exchangemap.get("phone");
			request.setAttribute("phone", phone);
			request.setAttribute("card", card);
			request.setAttribute("type", type);
			request.setAttribute("orderno", orderno);
			request.setAttribute("bankno", bankno);
			request.setAttribute("money", money);
		}catch (Exception e) {
			request.setAttribute("msg", "系统问题，请联系客服！");
			String str = "全金额支付异常,sample-mall项目类名TjixCgibiManagerAction的payReadem方法";
			SendMessage.sendMessages("13800000001,13800000002",str,"2");
       	 	System.out.println(str);
            e.printStackTrace();
            return mapping.findForward("exchange_fail");
       	 	
		}
		return mapping.findForward("check");
	}
	
	/**
	 * Creates the remote card payment for an order and answers in JSON. After the same ownership
	 * check as payReadem, it signs the request with an MD5 over uid, cardno, idno, realname,
	 * cardtype, orderno, ordername, orderinfo, orderurl, money, returnurl, phone and channel
	 * concatenated in exactly that order, and posts it to submit under url2. Reply status 1001
	 * answers 200; any other status, no bound card or an exception answers 403.
	 */
	public ActionForward payCommit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
	    response.setHeader("Cache-Control", "no-cache"); 
	    response.setDateHeader("Expires", 0);  
	    MessageCallBack messageCallBack = new MessageCallBack();
		try{
			TjixCgibiManager tjix  = (TjixCgibiManager)ServiceLocator .getService("TjixCgbiDataManager");
			Integer uid=(Integer)request.getSession().getAttribute("userid");
			//判断用户是否登录
			if(uid==null || uid<=0){
				return mapping.findForward("to_login");
			}
			String cardno=request.getParameter("card");
			String cardtype=request.getParameter("type");
			request.setAttribute("type",cardtype);
			String orderno=request.getParameter("orderno");
			String phone=request.getParameter("phone");
			GallavioVO jvo1 = new GallavioVO();
			Map inputMap1 = new HashMap<String,String>();
			inputMap1.put("orderno", orderno);
			jvo1.setInputMap(inputMap1);
			Map tempmap1=tjix.getUserExchangeByOrderno(jvo1);
			List exchangelist=(List)tempmap1.get("list");	
			if(exchangelist==null || exchangelist.size()<=0 || !(uid+"").equals(((Map)exchangelist.get(0)).get("uid"))){
				messageCallBack.setStatus("403");
				messageCallBack.setMessage("订单不存在！");
            	JSONObject jsonData =  JSONObject.fromObject(messageCallBack);
            	writeAjaxResult(jsonData, response);
            	return null;
			}
			Map exchangemap=(Map)exchangelist.get(0);
			String money=(String)exchangemap.get("paymoney");
			// Parses paymoney only so that a non-numeric amount throws before any remote call; the
			// parsed value is discarded.
			Double.valueOf(Double.parseDouble(money));
			System.out.println("paymoney======="+money);
			
			System.out.println(phone);
	        //订单标题
	        String ordername = "积分商城";
	        // The encoded title is discarded; the plain title goes into both the signature and the
	        // request.
	        URLEncoder.encode(ordername, "UTF-8");
	        //订单内容描述
	        String orderinfo = "good";
	        //订单请求地址
	        String orderurl = "abcd";
	        //错误时跳转或成功时跳转
	        String returnurl="http://www.mall.example/paysuccess.shtml";
	       
			GallavioVO jtvo = new GallavioVO();
			Map<String, String> hm = new HashMap<String, String>();
			hm.put("uid",""+uid);
			jtvo.setInputMap(hm);
			Map bankCardMap = tjix.getUserBankcardListByUid(jtvo);
			List bankCardList = (List)bankCardMap.get("list");	
		
			if(bankCardList!=null && bankCardList.size()>0){
				// Identity and real name come from the user's first bound card, while the card
				// number and card type come from the request.
				Map temp_card=(Map)bankCardList.get(0);
				String idno=(String)temp_card.get("identity");
				String realname=(String)temp_card.get("realname");
				// realname is URL-encoded as UTF-8 for the request body, while the signature is
				// computed over the unencoded name.
				String realname2=URLEncoder.encode(realname, "UTF-8");
				String channel="0";
				String sign= Md5Util.MD5(uid+cardno+idno+realname+cardtype+orderno+ordername+orderinfo+orderurl+money+returnurl+phone+channel);
				System.out.println("参数========"+uid+cardno+idno+realname+cardtype+orderno+ordername+orderinfo+orderurl+money+returnurl+phone+channel);
				System.out.println("sign=========="+sign);
				String url = url2+"submit.xhtml";
				String param = "uid="+uid+"&cardno="+cardno+"&cardtype="+cardtype+"&orderno="+orderno+"&ordername="+ordername+"&orderinfo="+orderinfo+"&orderurl="+orderurl+"&money="+money+"&returnurl="+returnurl+"&idno="+idno+"&realname="+realname2+"&phone="+phone+"&channel="+channel+"&sign="+sign;
				String dataXml= CheckBankCard.sendPost(url, param);
				String str=DESCode.responseXml(dataXml);
				System.out.println(str);
				org.json.JSONObject json = new org.json.JSONObject(str);
				String status=json.getString("status");
				if(status!=null && status.equals("1001")){
					messageCallBack.setStatus("200");
					messageCallBack.setMessage("订单创建成功!");
					request.setAttribute("orderno", orderno);
					request.setAttribute("money", money);
				}else{
					messageCallBack.setStatus("403");
					messageCallBack.setMessage("订单创建失败！！");	
				}
			}else{
				messageCallBack.setStatus("403");
				messageCallBack.setMessage("请绑定银行卡！");
			}
		} catch (Exception e) {
			messageCallBack.setStatus("403");
			messageCallBack.setMessage("系统错误");
			String str = "全金额兑换创建订单异常,sample-mall项目类名TjixCgibiManagerAction的payCommit方法";
			SendMessage.sendMessages("13800000001,13800000002",str,"2");
       	 	System.out.println(str);
            e.printStackTrace();
		}
		JSONObject jsonData =  JSONObject.fromObject(messageCallBack);
		writeAjaxResult(jsonData, response);
        return null;
	}

	

	/**
	 * Confirms the payment with the verification code and card details: an MD5 over orderno,
	 * cardexpirydate, cardcvn2 and checkcode, concatenated in that order, signs a post to payment
	 * under url2. Status 1001 answers 200 with user_exchange.shtml as the next url; anything else,
	 * or an exception, answers 403.
	 */
	public ActionForward payCheck(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
	    response.setHeader("Cache-Control", "no-cache"); 
	    response.setDateHeader("Expires", 0);  
	  	MessageCallBack messageCallBack = new MessageCallBack();
		try{
			Integer uid=(Integer)request.getSession().getAttribute("userid");
			//判断用户是否登录
			if(uid==null || uid<=0){
				return mapping.findForward("to_login");
			}
			String checkcode=request.getParameter("code");
			String orderno=request.getParameter("orderno");
			String cardexpirydate=request.getParameter("cardexpirydate");
			String cardcvn2=request.getParameter("cardcvn2");
			String sign= Md5Util.MD5(orderno+cardexpirydate+cardcvn2+checkcode);					
			String url = url2+"payment.xhtml";
			String param = "checkcode="+checkcode+"&orderno="+orderno+"&cardexpirydate="+cardexpirydate+"&cardcvn2="+cardcvn2+"&sign="+sign;
			String dataXml= CheckBankCard.sendPost(url, param);
			String str=DESCode.responseXml(dataXml);
			System.out.println(str);
			org.json.JSONObject json = new org.json.JSONObject(str);
			String status=json.getString("status");
			if(status!=null && status.equals("1001")){
				messageCallBack.setStatus("200");
				messageCallBack.setUrl("user_exchange.shtml");
			}else{
				messageCallBack.setStatus("403");
				messageCallBack.setMessage("系统异常，请联系客服！");
			}
		} catch (Exception e) {
			messageCallBack.setStatus("403");
			messageCallBack.setMessage("系统错误");
			String str = "全金额兑换订单提交异常,sample-mall项目类名TjixCgibiManagerAction的payCheck方法";
			SendMessage.sendMessages("13800000001,13800000002",str,"2");
       	 	System.out.println(str);
            e.printStackTrace();
		}
		JSONObject jsonData =  JSONObject.fromObject(messageCallBack);
		writeAjaxResult(jsonData, response);
      	return null;
	}

	

	
	/**
	 * Passes the form's order id and the session uid to updateUserExchangeState, then
	 * 301-redirects to user_exchange.shtml; a missing login forwards to to_login and any failure
	 * redirects to to_login.shtml.
	 */
	public ActionForward updateUserExchangeState(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response) throws Exception {
			response.setHeader("Pragma", "No-cache");  
			response.setHeader("Cache-Control", "no-cache");  
			response.setDateHeader("Expires", 0);  
			try{
				DynaValidatorForm dvf = (DynaValidatorForm) form;
				Integer uid=(Integer)request.getSession().getAttribute("userid");
				if(uid==null || uid<=0){
					return mapping.findForward("to_login");
				}
				String id=dvf.getString("id");
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("uid", uid+"");
				jvo.setInputMap(map);
				serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.updateUserExchangeState.ordinal()]);
				response.setStatus(301); 
				response.setHeader( "Location", "user_exchange.shtml");
			}catch (Exception e) {
				response.setStatus(301); 
				response.setHeader( "Location", "to_login.shtml");
			}
			return null;
		}
	
	/**
	 * Order list page for the session user from getUserExchangeList, paged 5 per page by default;
	 * any failure, including a non-numeric page number, forwards to to_login.
	 */
	public ActionForward getUserExchangeList(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response) throws Exception {
			response.setHeader("Pragma", "No-cache");  
			response.setHeader("Cache-Control", "no-cache");  
			response.setDateHeader("Expires", 0);
			try{
				Integer uid=(Integer)request.getSession().getAttribute("userid");
				if(uid==null || uid<=0){
					return mapping.findForward("to_login");
				}
				
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", uid+"");		
				jvo.setInputMap(map);
				EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserExchangeList.ordinal()]);
				Map tempmap=(Map)responseEvent.getBusinessData();
				List list=(List)tempmap.get("list");	
				request.setAttribute("list", list);
				
				DynaValidatorForm dvf = (DynaValidatorForm) form;
				String currentPageNo = dvf.getString("page");
				String pageSize=dvf.getString("numPerPage");
				PageSupport pageSupport=new PageSupport();
				if(StringUtils.isEmpty(pageSize)){
			    		pageSupport.setPageSize(5);
				}else{
			    		pageSupport.setPageSize(Integer.parseInt(pageSize));
				}
				pageSupport.setResult(list);	  	
				pageSupport.setTotalRecordCount(list.size());
				if(StringUtils.isEmpty(currentPageNo)){
					 	pageSupport.setCurrentPageNo(1);
				}else{
					 	pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
				}
				request.setAttribute("pageSupport",pageSupport);
			}catch (Exception e){
				return mapping.findForward("to_login");
			}
			return mapping.findForward("user_exchange");
 	}
	
	
	/**
	 * Order list narrowed by the name, start, end and status parameters, which are passed
	 * unchanged to getUserExchangeByNameList; it uses the same view and paging as
	 * getUserExchangeList.
	 */
	public ActionForward getUserExchangeByNameList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
				response.setHeader("Pragma", "No-cache");  
				response.setHeader("Cache-Control", "no-cache");  
				response.setDateHeader("Expires", 0);
				try{
					Integer uid=(Integer)request.getSession().getAttribute("userid");
					if(uid==null || uid<=0){
						return mapping.findForward("to_login");
					}
					
					GallavioVO jvo = new GallavioVO();
					Map<String, String> map = new HashMap<String, String>();
					String name=request.getParameter("name");
					String start=request.getParameter("start");
					String end=request.getParameter("end");
					String status=request.getParameter("status");
					map.put("uid", uid+"");
					map.put("name", name);
					map.put("start", start);
					map.put("end", end);
					map.put("status", status);
					jvo.setInputMap(map);
					EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getUserExchangeByNameList.ordinal()]);
					Map tempmap=(Map)responseEvent.getBusinessData();
					List list=(List)tempmap.get("list");	
					request.setAttribute("list", list);
					
					DynaValidatorForm dvf = (DynaValidatorForm) form;
					String currentPageNo = dvf.getString("page");
					String pageSize=dvf.getString("numPerPage");
					PageSupport pageSupport=new PageSupport();
					if(StringUtils.isEmpty(pageSize)){
				    		pageSupport.setPageSize(5);
					}else{
				    		pageSupport.setPageSize(Integer.parseInt(pageSize));
					}
					pageSupport.setResult(list);	  	
					pageSupport.setTotalRecordCount(list.size());
					if(StringUtils.isEmpty(currentPageNo)){
						 	pageSupport.setCurrentPageNo(1);
					}else{
						 	pageSupport.setCurrentPageNo(Integer.parseInt(currentPageNo));
					}
					request.setAttribute("pageSupport",pageSupport);
				}catch (Exception e){
					return mapping.findForward("to_login");
				}
				return mapping.findForward("user_exchange");
	}
	
	
	/**
	 * Confirms an order by passing the id parameter and the session uid to
	 * updateUserExchangeStatus, then 301-redirects to user_exchange.shtml; failures redirect to
	 * to_login.shtml.
	 */
	public ActionForward ConfirmExchange(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
				response.setHeader("Pragma", "No-cache");  
				response.setHeader("Cache-Control", "no-cache");  
				response.setDateHeader("Expires", 0);  
				try{
					Integer uid=(Integer)request.getSession().getAttribute("userid");
					if(uid==null || uid<=0){
						return mapping.findForward("to_login");
					}				
					String id=request.getParameter("id");			
					Map<String, String> map = new HashMap<String, String>();
					GallavioVO jvo = new GallavioVO();	
					map.put("id", id);
					map.put("uid", uid+"");	
					jvo.setInputMap(map);
					serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.updateUserExchangeStatus.ordinal()]);
					response.setStatus(301); 
					response.setHeader( "Location", "user_exchange.shtml");
				}catch (Exception e) {
					response.setStatus(301); 
					response.setHeader( "Location", "to_login.shtml");
				}
				return null;
	 	}
	 
	/**
	 * Relays a withdrawal request: the form's txOperSeqNo, tFlag, SMFlag, detailSeqNo, txdate and
	 * separateno are posted as a query string to a fixed withdrawal endpoint and the raw reply is
	 * written back. If the post throws IOException, dataXML still holds the outgoing parameter
	 * string, and that string is what gets written.
	 */
	public ActionForward testmoney(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
				Integer uid=(Integer)request.getSession().getAttribute("userid");
				//判断用户是否登录
				if(uid==null || uid<=0){
					return mapping.findForward("to_login");
				}
				DynaValidatorForm dvf = (DynaValidatorForm) form;
				String txOperSeqNo=dvf.getString("txOperSeqNo");
				String tFlag=dvf.getString("tFlag");
				String SMFlag=dvf.getString("SMFlag");
				String detailSeqNo=dvf.getString("detailSeqNo");
				String txdate=dvf.getString("txdate");
				String separateno=dvf.getString("separateno");
				
				String dataXML="";
				try {
					System.out.println("txOperSeqNo="+txOperSeqNo);
					System.out.println("tFlag="+tFlag);
					System.out.println("SMFlag="+SMFlag);
					System.out.println("detailSeqNo="+detailSeqNo);
					System.out.println("txdate="+txdate);
					System.out.println("separateno="+separateno);
					
					String url="http://203.0.113.11:8080/mcsmgr/AnTaoHuiTXServlet";//提现交易接口
					// Only SMFlag is URL-encoded, in GB2312; the other values are inserted as they
					// arrive.
					dataXML="txOperSeqNo="+txOperSeqNo+"&tFlag="+tFlag+"&SMFlag="+URLEncoder.encode(SMFlag,"GB2312")+"&detailSeqNo="+detailSeqNo+"&txdate="+txdate+"&separateno="+separateno;					
					System.out.println("dataXML---"+dataXML);
					dataXML=TestHttp.sendPost(url,dataXML);
				} catch (IOException e) {
					String str = "提现交易异常,sample-mall项目类名TjixCgibiManagerAction的testmoney方法";
					SendMessage.sendMessages("13800000001,13800000002",str,"2");
		        	System.out.println(str);
					e.printStackTrace();
				}
				writeAjaxResult(dataXML, response);
				return null;
 	}
	
	//WAP版获取商品详情
	public ActionForward getMerchantsGoodsPreviewDetails(ActionMapping mapping, ActionForm form,
				HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setHeader("Pragma", "No-cache");  
		response.setHeader("Cache-Control", "no-cache");  
		response.setDateHeader("Expires", 0);  
		String id=request.getParameter("id");

		Map<String, String> map = new HashMap<String, String>();
		GallavioVO jvo = new GallavioVO();
		map.put("id",id);
		jvo.setInputMap(map);
		EventResponse responseEvent = serviceProxy.doService(jvo, serviceId, methodNames[Method_Index.getMerchantsGoodsList.ordinal()]);
		Map tempmap=(Map)responseEvent.getBusinessData();
		List list_goods=(List)tempmap.get("list");
		
		
		if(list_goods!=null && list_goods.size()>0){
			Map goodsmap=(Map)list_goods.get(0);	
			request.setAttribute("goodsmap", goodsmap);
		
			String mid=(String) goodsmap.get("mid");
			Map<String, String> map2 = new HashMap<String, String>();
			GallavioVO jvo2 = new GallavioVO();
			map2.put("id",mid);
			jvo2.setInputMap(map2);
			EventResponse responseEvent2 = serviceProxy.doService(jvo2, serviceId, methodNames[Method_Index.getMerchantsUserList.ordinal()]);
			Map tempmap2=(Map)responseEvent2.getBusinessData();
			List list_merchant=(List)tempmap2.get("list");
			// A goods row whose merchant id returns no row makes get(0) throw; there is no catch,
			// so it propagates out of the action.
			request.setAttribute("list_merchant", list_merchant.get(0));
			
			return mapping.findForward("to_merchantsgoods_preview_details");
		}else{
			// Home page data for the fallback: list_goods1 holds the type-0 goods and list_goods2
			// the type-1 goods whose tid equals one fixed category name.
			String search_key1[]={"0"};//非兑现抵扣券
			String search_key2[]={"1"};//兑换抵扣券
			String search_cloum1[]={"type"};
			List list1= util.getExchangeGoodsList();
			List list_goods1=util.getResultByKeyEqual(list1, search_key1, search_cloum1,"id");
			request.setAttribute("list_goods1", list_goods1);
			List list_goods2 = util.getResultByKeyEqual(list1, search_key2, search_cloum1,"id");
			String[] searchkey={"餐饮美食"};
			String searchcloum[]={"tid"};//一级分类之后再加搜索条件
			list_goods2=util.getResultByKeyEqual(list_goods2, searchkey, searchcloum,"id");
			request.setAttribute("list_goods2", list_goods2);
			
			//首页幻灯片
			String [] searchkey3={"1"};
			String [] searchkey4={"2"};
			String [] searchkey5={"3"};
			String [] searchkey6={"4"};
			String [] searchkey7={"5"};
			String [] searchcloum2={"advertising"};
			// Unlike index, the five slide groups are drawn from list_goods1 only, so goods of
			// type 1 never appear in them.
			List goods1 = util.getResultByKeyEqual(list_goods1, searchkey3, searchcloum2,"id");
			request.setAttribute("goods1", goods1);
			List goods2 = util.getResultByKeyEqual(list_goods1, searchkey4, searchcloum2,"id");
			request.setAttribute("goods2", goods2);
			List goods3 = util.getResultByKeyEqual(list_goods1, searchkey5, searchcloum2,"id");
			request.setAttribute("goods3", goods3);
			List goods4= util.getResultByKeyEqual(list_goods1, searchkey6, searchcloum2,"id");
			request.setAttribute("goods4", goods4);
			List goods5 = util.getResultByKeyEqual(list_goods1, searchkey7, searchcloum2,"id");
			request.setAttribute("goods5", goods5);
			
			List list3=util.getMerchantsUserList();
			request.setAttribute("merchants_user", list3);
			
			List list4= util.getMerchantsVipcardList();
			request.setAttribute("merchants_vipcard", list4);
			
			List goodsType=util.getGoodsTypeList();
			request.setAttribute("goodsType", goodsType);
			//ip获取所在城市
			if(request.getSession().getAttribute("city")==null){
				String ip = request.getHeader("x-forwarded-for");
				if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
					ip = request.getHeader("Proxy-Client-IP");
				}
				if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
					ip = request.getHeader("WL-Proxy-Client-IP");
				}
				if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
					ip = request.getRemoteAddr(); 
				}
				String city=GetUserAddress.getAddresses("ip=" + ip, "utf-8");
				request.getSession().setAttribute("city", city);
			}
			request.setAttribute("phone", request.getSession().getAttribute("phone"));
		}
	
		return mapping.findForward("index");
	}
	
}
