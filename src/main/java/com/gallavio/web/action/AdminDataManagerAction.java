/*
 * Implements the request handlers of a mobile shopping and points client as Struts action methods,
 * each reading request parameters and answering through one shared pipeline. Handlers fill a
 * result map with status and message entries, serialise it with json-lib, pass the text through
 * DESCode.requestXml and write it with the inherited writeAjaxResult. Data comes either from
 * remote member, integral, pay and verification HTTP endpoints or from the backend service reached
 * through serviceProxy, using the inherited serviceId and a methodNames entry picked by the
 * Method_Index ordinal. login, checkPhone, registered and getPasswordCheckPhone hand out an
 * encoded sigen token of underscore-separated parts. Most later handlers decode that token to
 * obtain the numeric user id and the remote session sigen. Catalogue handlers instead filter lists
 * supplied by ReferenceUtil and share a page and flag paging scheme.
 */
package com.gallavio.web.action;

import com.d3.bi.basecommon.vo.EventResponse;
import com.d3.bi.ejbproxy.ServiceProxy;
import com.gallavio.service.AdminDataManager;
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
import com.gallavio.web.WebGallavioBaseAction;
import com.gallavio.web.util.CheckBankCard;
import com.gallavio.web.util.ReferenceUtil;
import com.jrails.modules.spring.ServiceLocator;

import java.io.UnsupportedEncodingException;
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

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jdom.Element;
import org.json.JSONObject;

/**
 * @Title: AdminDataManagerAction.java
 * @Package com.gallavio.web.action
 * @Description:数据处理
 */
@SuppressWarnings({ "unchecked","serial" })
public class AdminDataManagerAction extends WebGallavioBaseAction {
	private static final Log logger = LogFactory
			.getLog(AdminDataManagerAction.class);
	private static final Logger statLogger = Logger.getLogger("statLogger");
	// Base address for the member endpoints used by login, checkPhone and registered; each request
	// appends an endpoint name such as loginmall.xhtml, an xml query parameter and, where needed,
	// a key. The other handlers build their member, integral, pay and verification addresses from
	// separate literals, so changing this constant does not redirect them.
	private static final String url = "http://mb.shop.example/";

	// Resolves backend method names by position: methodNames[Method_Index.x.ordinal()] takes the
	// entry at the constant's declaration index, so the order here must line up with the inherited
	// methodNames array. Inserting, removing or reordering a constant shifts the method that every
	// later constant resolves to. Constants declared on one line still take consecutive ordinals,
	// so getTgSignList, saveTgSign and getTgSignListByUid are three separate positions.
	private enum Method_Index {
		getBankMessageByCard/* 根据卡查询信息 */,
		getBankcardListByBankcardno/* 根据卡号查询绑定信息 */,
		saveUserBank/* 保存用户信息 */,
		getUserBankCardListByIdentity/* 根据身份证查询银行卡信息 */,
		getUserCbdList/* 查询用户账单 */,
		saveUserCbd/* 保存用户账单 */,
		updateUserCbd/* 用户账单状态修改 */,
		updateUserCbdState/* 用户账单状态批量修改 */,
		getUserAddressList/* 用户地址查询 */,
		saveUserAddress/* 用户地址保存 */,
		updateUserAddress/* 用户地址修改 */,
		updateUserAddressState/* 用户地址状态批量修改 */,
		getUserVipcardList/* 查询用户VIP */,
		updateUserVipcardState/* vip状态批量修改 */,
		getUserBankCardList/* 查询用户绑定银行卡 */,
		updateUserBankcardState/* 用户银行卡状态批量修改 */,
		getUserIntegralDeductionDetail/* 积分兑换详情 */,
		getUserIntegralProduceDetail/* 积分产生详情 */,
		getUserExchangeList/* 用户积分兑换列表查询 */,
		updateUserExchangeStatus/* 更新用户兑换订单状态 */,
		saveUserVipcard/* 用户VIP添加 */,
		saveUserIntegralDeduction/* 用户积分抵扣详情 */,
		saveRedeemCode/* 存储兑换码 */,
		saveOrdrDateRecord/* 保存当前用户订单的记录 */,
		saveUserExchange/* 用户兑换积分订单 */,
		getUserVipcardListByVid/* 根据VIP卡id查询用户列表 */,
		getSpreadIntegralByUid/* 根据用户Id查询推广积分 */,
		saveCheckBankRecord/* 保存银行卡校验记录 */,
		getMerchantsIntegralList/* 查询商户积分 */,
		updateMerchantsIntegral/* 修改商户积分 */,
		getTgSignList, saveTgSign, getTgSignListByUid/* 推广二维码 */,
		getMerchantsUserList, getAllBankcardByBankcardno/* 查询该卡号所有绑定列表 */,
		getUserBankcardListByUid/* 根据用户id查询用户绑定银行卡 */
	}

	// Supplies the catalogue lists (exchange goods, merchants, merchant vip cards, goods types,
	// brands, merchant types) and the getResultByKeyEqual and searchResultListByKey filters. The
	// catalogue, exchange and payment handlers dereference it directly, so it must be injected
	// through setUtil before requests arrive.
	private ReferenceUtil util;
	// Gateway to the backend service: each call passes a GallavioVO whose input map holds string
	// parameters, together with the inherited serviceId and a method name from methodNames.
	// Results are read from EventResponse.getBusinessData, usually a Map whose list entry holds
	// rows. It is set only through setServiceProxy.
	private ServiceProxy serviceProxy;

	public ReferenceUtil getUtil() {
		return util;
	}

	public void setUtil(ReferenceUtil util) {
		this.util = util;
	}

	public void setServiceProxy(ServiceProxy serviceProxy) {
		this.serviceProxy = serviceProxy;
	}

	/**
	 * 测试方法，返回固定的验签失败结果
	 * */
	public ActionForward UpUserPass(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// Builds a two-entry map with status 10001 and a signature-failure message and renders it
		// through CreateDoorqueryXml.getCreateXml. Unlike the other handlers, it reads no request
		// parameter and its output does not go through DESCode or json-lib.
		CreateDoorqueryXml cx = new CreateDoorqueryXml();

		Map<String, String> map = new HashMap<String, String>();
		map.put("status", "10001");
		map.put("result", "数据验签失败！");
		writeAjaxResult(cx.getCreateXml(map), response);
		// getCreateXml runs a second time here only to print the same XML; the response already
		// received the first call's result.
		System.out.println("xml=" + cx.getCreateXml(map));
		return null;
	}

	/**
	 * 用户登录
	 * */
	public ActionForward login(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Declared outside the try so the catch block can see whether status 10000 was already
		// recorded before a failure.
		Map<String, String> resultmap = new HashMap<String, String>();
		try {
			String phone = request.getParameter("phone");
			String password = request.getParameter("password");
			// A missing password makes length() throw a NullPointerException, which the catch
			// turns into 10005 with the generic support message. The accepted range is 6 to 18
			// characters inclusive, so 5 or 19 characters give 10005 with the length message
			// instead.
			int length = password.length();
			if (length >= 6 && length <= 18) {
				String login_password = Md5Util.MD5(password);// 密码正常用MD5加密
				// The request key is MD5 over phone, password hash and the literal 1, joined
				// without separators: for phone P and hash H the input is P, then H, then 1.
				// registered and resetPassword use the same recipe, while checkPhone and the
				// lookup step of userResetPassword leave the hash out.
				String key = Md5Util.MD5(phone + login_password + "1");// 验签算法
				CreateDoorqueryXml cdx = new CreateDoorqueryXml();
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", phone);
				map.put("password", login_password);
				map.put("type", "1");
				// getDataXml renders the map as XML, and DESCode.requestXml wraps it the same way
				// every outgoing payload and response of this class is wrapped. The result is
				// appended to the query string as it is.
				String xml = DESCode.requestXml(cdx.getDataXml(map));
				String dataXml = UrlandUtil.getContent(url + "loginmall.xhtml"
						+ "?xml=" + xml + "&key=" + key);
				// Each member endpoint reports success through the status child of ReCord, each
				// with its own code. The codes are 10003 for loginmall, 10005 for
				// regcheckusername, 10006 for registered, 10008 for loginbasicinfo, 10009 for
				// upbasicinfo, 10012 for seluserid and 10013 for upuserpass. A missing ReCord or
				// status child makes getChild return null, so the chained call throws into the
				// catch.
				Element root = ParSingXml.getResponseXml(dataXml);
				String status = root.getChild("ReCord").getChild("status")
						.getText();
				Map<String, String> map2 = new HashMap<String, String>();
				if (status.equals("10003")) {
					Integer userid = Integer.parseInt(root.getChild("ReCord")
							.getChild("id").getText());
					String sigen = root.getChild("ReCord").getChild("sigen")
							.getText();
					map2.put("sigen", sigen);
					// Only the returned sigen goes on to the profile and integral endpoints; map2
					// is encoded separately for each of the two calls, and both reuse cdx.
					String xml2 = DESCode.requestXml(cdx.getDataXml(map2));
					String dataXml2 = UrlandUtil.getContent(url
							+ "loginbasicinfo.xhtml" + "?xml=" + xml2);
					Element root2 = ParSingXml.getResponseXml(dataXml2);
					// Every child read here must exist; a reply without portrait makes getText
					// throw before any success field is set, so the client sees 10005.
					String portrait_str = root2.getChild("ReCord")
							.getChild("portrait").getText();
					String integerxml = DESCode.requestXml(cdx
							.getDataXml(map2));
					String integerdataXml = UrlandUtil
							.getContent(url + "queryintegral.xhtml" + "?xml="
									+ integerxml);
					Element root3 = ParSingXml.getResponseXml(integerdataXml);
					String integer = root3.getChild("ReCord")
							.getChild("integral").getText();
					resultmap.put("status", "10000");
					// The token returned to the client is the encoded text userid_sigen, e.g.
					// 42_abc for user 42 with sigen abc. Logged-in handlers decode it with
					// DESCode.responseXml and split it on the underscore, taking part 0 as the
					// numeric id and part 1 as the remote sigen. The raw sigen is returned
					// separately under key.
					resultmap.put("sigen", DESCode.requestXml(userid + "_"
							+ sigen));
					resultmap.put("userid", "" + userid);
					resultmap.put("key", sigen);
					resultmap.put("portrait", portrait_str);
					resultmap.put("integral", integer);
					resultmap.put("message", "登录成功");
					// 用户登录-记录推广信息
					GallavioVO jvo = new GallavioVO();
					Map<String, String> hm = new HashMap<String, String>();
					hm.put("uid", userid + "");
					jvo.setInputMap(hm);
					// The promotion lookup runs after all success fields are filled. If it throws,
					// the catch keeps status 10000, so the user still gets a successful login,
					// though the alert is sent anyway.
					EventResponse responseEvent = serviceProxy.doService(jvo,
							serviceId, methodNames[Method_Index.getTgSignListByUid
									.ordinal()]);
					Map tgmap = (Map) responseEvent.getBusinessData();
					List tglist = (List) tgmap.get("list");
					if (tglist != null && tglist.size() > 0) {
						Map tgmap2 = (Map) tglist.get(0);
						String tg_sigen = tgmap2.get("sigen") + "";
						// Only the first promotion record's sigen is kept, in the same tg_sigen
						// session attribute that registered sets for a new account. A record
						// without a sigen entry stores the text null, because concatenating a null
						// value with an empty string produces that text.
						request.getSession().setAttribute("tg_sigen", tg_sigen);
					}
				} else {
					resultmap.put("status", "10001");
					resultmap.put("message", "用户名或密码错误");
				}
			} else {
				resultmap.put("status", "10005");
				resultmap.put("message", "密码长度只能为6-18位！");
			}
		} catch (Exception e) {
			// Keeps a success that was already recorded: failures before status is set, such as a
			// null password or a bad remote reply, report 10005, while a failure in the later
			// promotion lookup leaves the login result intact.
			if (!"10000".equals(resultmap.get("status"))) {
				resultmap.put("status", "10005");
				resultmap.put("message", "系统问题，请联系客服！");
			}

			String str = "查询用户的银行卡异常" + ",项目类名"
					+ "AdminDataManagerAction的login方法";
			// Sends a text alert to a fixed recipient list through SendMessage.sendMessages with
			// type 2. The call sits inside the catch, so an exception it throws escapes login and
			// no response body is written.
			SendMessage.sendMessages("13800000001,13800000002", str, "2");
			System.out.println(str);
			e.printStackTrace();
		}
		// Serialises resultmap with json-lib's JSONArray, wraps the JSON text through
		// DESCode.requestXml and writes it with writeAjaxResult. Returning null tells Struts that
		// no forward follows. Nearly every handler below ends with these same steps.
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	/**
	 * 提交注册信息之前，核对手机号是否注册
	 * */
	public ActionForward checkPhone(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, String> resultmap = new HashMap<String, String>();
		try {
			String phone = request.getParameter("phone");
			// No password is involved, so the key is MD5 of the phone followed by 1; it travels
			// both inside the encoded XML and as the key query parameter.
			String key = Md5Util.MD5(phone + "1");
			CreateDoorqueryXml cdx = new CreateDoorqueryXml();
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", phone);
			map.put("key", key);
			map.put("type", "1");
			String xml = DESCode.requestXml(cdx.getDataXml(map));
			String dataXml = UrlandUtil.getContent(url
					+ "regcheckusername.xhtml" + "?xml=" + xml + "&key=" + key);
			Element root = ParSingXml.getResponseXml(dataXml);
			String status = root.getChild("ReCord").getChild("status")
					.getText();
			// Remote status 10005 means the phone is free and is reported to the client as 10000.
			// Any other remote status, including error codes, is reported as already registered
			// (10001).
			if (status.equals("10005")) {
				String sigen = root.getChild("ReCord").getChild("sigen")
						.getText();
				// The token 1_sigen holds the literal 1 where later tokens hold a user id.
				// registered accepts only tokens whose first part is exactly 1, so in this class a
				// registration token comes only from this step.
				resultmap.put("sigen", DESCode.requestXml("1_" + sigen));
				resultmap.put("status", "10000");
				resultmap.put("message", "手机号未注册");
			} else {
				resultmap.put("status", "10001");
				resultmap.put("message", "手机号已注册");
			}
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服！");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	/**
	 * 手机注册获取验证码
	 * */
	public ActionForward getCode(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String phone = request.getParameter("phone");
		Map<String, String> resultmap = new HashMap<String, String>();
		try {
			RandomStringUtils rs = new RandomStringUtils();
			// RandomStringUtils.random with start and end both 0, letters false and numbers true
			// draws from the whole character range and keeps only digits. The result is six
			// decimal digits from the supplied SecureRandom, e.g. 048213, and a leading zero is
			// kept because the code is a string.
			String random = rs.random(6, 0, 0, false, true, null,
					new SecureRandom());
			String message = "您的验证密码是：" + random
					+ "。5分钟内有效，请保密并确认本人操作！";
			String status = SendMessage.sendMessage(phone, message);
			// A send counts as successful only when SendMessage.sendMessage returns exactly the
			// string 0. null or any other code gives 10001 and stores no code.
			if (status != null && status.equals("0")) {
				resultmap.put("status", "10000");
				// For phone P and code 048213 the session holds P_048213. registered builds the
				// same concatenation from its phone and code parameters, so a code matches only
				// the phone it was sent to. A later call in the same session overwrites the value,
				// so only the newest code works.
				request.getSession().setAttribute("code", phone + "_" + random);// 注册时核对
				resultmap.put("message", "短信发送成功");
			} else {
				resultmap.put("status", "10001");
				resultmap.put("message", "短信发送失败，请重新点击发送");
			}
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服！");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	/**
	 * 查询银行卡信息
	 * */
	public ActionForward queryBankNo(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			// Reads no sigen token; the card number goes straight to getBankMessageByCard.
			String card = request.getParameter("bankcardno");
			Map<String, String> inputmap = new HashMap<String, String>();
			GallavioVO jvo = new GallavioVO();
			inputmap.put("card", card);
			jvo.setInputMap(inputmap);
			EventResponse responseEvent = this.serviceProxy.doService(jvo,
					this.serviceId, this.methodNames[Method_Index
							.getBankMessageByCard.ordinal()]);
			Map bankmap = (Map) responseEvent.getBusinessData();
			List banklist = (List) bankmap.get("list");
			// The service list is returned unchanged, and a missing list entry is serialised as
			// null under banklist while status is still 10000.
			resultmap.put("banklist", banklist);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服！");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	/**
	 * 提交注册信息之前，核对绑定账号的银行卡信息是否正确
	 * */
	public ActionForward checkBankcard(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, String> resultmap = new HashMap<String, String>();
		try {
			String bankcardno = request.getParameter("bankcardno");
			Map<String, String> inputmap1 = new HashMap<String, String>();
			GallavioVO jvo1 = new GallavioVO();
			inputmap1.put("bankcardno", bankcardno);
			jvo1.setInputMap(inputmap1);
			EventResponse responseEvent1 = serviceProxy.doService(jvo1,
					serviceId, methodNames[Method_Index
							.getBankcardListByBankcardno.ordinal()]);
			Map bankcardmap = (Map) responseEvent1.getBusinessData();
			List bankcardlist = (List) bankcardmap.get("list");
			// An existing binding of this number stops the check with 10001 before the external
			// verification is contacted. The lookup passes only bankcardno, whereas
			// userAddBankcard also passes the uid.
			if (bankcardlist != null && bankcardlist.size() > 0) {
				resultmap.put("status", "10001");
				resultmap.put("message", "该银行卡已绑定！");
			} else {
				String bankno = request.getParameter("bankno");// 银行卡的银行名称
				String realname = request.getParameter("realname");// 银行卡开户人姓名
				// This local variable shadows the class-level url constant, so the POST below goes
				// to the verification servlet rather than to the member endpoint base.
				String url = "http://203.0.113.10:8080/mcsmgr/DemoShopServlet";
				// SMFlag is a comma-separated record: T, card number, holder name, amount 0.01,
				// bank name, a fixed note, then a timestamp from StringUtil.DatesToStringhh
				// followed by four digits from StringUtil.randomnumber. The record and the names
				// are GB2312 URL-encoded because they can hold Chinese text. Here name and cardId
				// are constant literals, the submitted realname travels only inside SMFlag, and
				// flag is 0. userAddBankcard instead sends the submitted name and identity with
				// flag 1 to a different servlet path.
				String param = "name="
						+ URLEncoder.encode("张三", "gb2312")
						+ "&cardId=110101199001011234"
						+ "&SMFlag="
						+ URLEncoder.encode("T,"+ bankcardno+ ","
								+ realname + "," + 0.01 + "," + bankno + ","
								+ "附言," + StringUtil.DatesToStringhh(new Date(System.currentTimeMillis()))
								+ StringUtil.randomnumber(4), "GB2312") + "&txOperSeqNo=1&tFlag=0&flag=0"
						+ "&guestName=" + URLEncoder.encode("示例商城", "GB2312");
				System.out.println("示例商城银行卡校验");
				//记录银行卡校验记录
				GallavioVO tempjvo = new GallavioVO();
				Map<String, String> tempmap = new HashMap<String, String>();
				tempmap.put("uid", "移动端");
				tempjvo.setInputMap(tempmap);
				serviceProxy.doService(tempjvo,
						serviceId, methodNames[Method_Index
								.saveCheckBankRecord.ordinal()]);
				// Encoding to UTF-8 and decoding from UTF-8 gives back the same text, so resultstr
				// equals the reply returned by CheckBankCard.sendPost.
				String resultstr = new String(CheckBankCard.sendPost(url, param)
						.getBytes("UTF-8"), "UTF-8");
				System.out.println(resultstr);
				// Replies are expected as asterisk-separated fields; a reply with no asterisk at
				// all counts as a system failure rather than a rejected card.
				if (!resultstr.contains("*")) {
					resultmap.put("status", "10005");
					resultmap.put("message", "系统问题，请联系客服！");
				} else {
					// 返回结果以*分隔，第二段以"00"开头表示校验通过
					String[] tempstr = resultstr.split("[*]");
					// Trace: the reply AB*00ok splits into AB and 00ok, and 00 passes. The reply
					// AB* yields a single element, because split drops trailing empty strings, so
					// tempstr[1] throws into the catch. A second field shorter than two characters
					// makes substring throw the same way.
					String str = tempstr[1];
					if (str.substring(0, 2).equals("00")) {
						resultmap.put("status", "10000");
						resultmap.put("message", "该银行卡可绑定！");
					} else {
						resultmap.put("status", "10005");
						resultmap.put("message", "银行卡信息校验失败！");
					}
				}
			}

		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服！");
			String str = "提交注册信息之前，核对绑定账号的银行卡信息是否正确异常,项目类名"
					+ "AdminDataManagerAction的checkBankcard方法";
			// Same alert pattern as login, with this method named in the message text.
			SendMessage.sendMessages("13800000001,13800000002", str, "2");
			System.out.println(str);
			e.printStackTrace();
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	/**
	 * 注册
	 * */
	public ActionForward registered(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, String> resultmap = new HashMap<String, String>();
		try {
			String imei = request.getParameter("imei");//手机imei
			String sigenparam = request.getParameter("sigen");//验签
			// The decoded token must be 1_sigen as issued by checkPhone. A token with no
			// underscore leaves a single element, and data[1] throws into the catch as 10005. A
			// first part other than 1 reaches the 10007 branch.
			String sigendata = DESCode.responseXml(sigenparam);//验签值解密
			String tg_sigen=request.getParameter("tg_sigen");//推广二维码传过来的验签值
			String[] data = sigendata.split("_");
			String flag = data[0];
			String sigen = data[1];// 注册的sigen，照传
			if (flag.equals("1") && sigen != null) {
				String phone = request.getParameter("phone");// 手机号写注册的
				String password = request.getParameter("password");
				int length = password.length();
				// The code is checked before the password length, so a wrong code is reported even
				// when the password is also invalid. If getCode never ran in this session the
				// attribute is null and equals returns false, giving 10003. An absent code
				// parameter becomes the text null in the concatenation and fails too.
				if (!(phone + "_" + request.getParameter("code")).equals(request.getSession().getAttribute("code"))) {
					resultmap.put("status", "10003");
					resultmap.put("message", "验证码不正确");
				} else if (length >= 6 && length <= 18) {
					String login_password = Md5Util.MD5(password);// 密码正常用MD5加密
					String key = Md5Util.MD5(phone + login_password + "1");// 验签算法
					CreateDoorqueryXml cdx = new CreateDoorqueryXml();
					Map<String, String> map = new HashMap<String, String>();
					map.put("imei", imei);// 手机唯一标识号
					map.put("phone", phone);
					map.put("password", login_password);
					map.put("type", "1");
					map.put("sigen", sigen);
					// Promotion attribution is optional. With a non-empty tg_sigen, the first
					// getTgSignList record supplies uid and mid. Every other path puts both keys
					// with empty strings: no tg_sigen, no matching record, or a null or empty
					// field. So the registered endpoint always receives uid and mid.
					if(tg_sigen!=null&&!"".equals(tg_sigen)){
						GallavioVO jvo = new GallavioVO();
					    Map<String, String> temp = new HashMap<String, String>();  
					    temp.put("sigen", tg_sigen);
					    jvo.setInputMap(temp);  
					    EventResponse responseEvent = serviceProxy.doService(jvo, serviceId,  
							methodNames[Method_Index.getTgSignList.ordinal()]);
					    Map tgmap = (Map) responseEvent.getBusinessData();
					    List tglist = (List) tgmap.get("list");  
					    if(tglist!=null&&tglist.size()>0){
					    	Map tgmap2 = (Map) tglist.get(0);
					    	if(tgmap2.get("uid")==null||"".equals(tgmap2.get("uid"))){
					    		map.put("uid", "");
					    	}else{
					    		// Concatenation turns whatever type the service map holds into
					    		// text, so a numeric uid 7 is sent as 7.
					    		String uuid=tgmap2.get("uid")+"";
					    		map.put("uid",uuid);
					    	}
					    	if(tgmap2.get("mid")==null||"".equals(tgmap2.get("mid"))){
					    		map.put("mid", "");
					    	}else{
					    		String mmid=tgmap2.get("mid")+"";
					    		map.put("mid",mmid);
					    	}
					    }else{
					    	map.put("uid", "");
					    	map.put("mid", "");
					    }
					}else{
						map.put("uid", "");
				    	map.put("mid", "");
					}
					String xml = DESCode.requestXml(cdx.getDataXml(map));
					String dataXml = UrlandUtil.getContent(url
							+ "registered.xhtml" + "?xml=" + xml + "&key="
							+ key);
					Element root = ParSingXml.getResponseXml(dataXml);
					String status = root.getChild("ReCord").getChild("status")
							.getText();
					// On success, the new id and the fresh sigen from the reply replace the
					// registration sigen, so the returned uid_sigen2 token has the same shape as a
					// login token.
					if (status.equals("10006")) {
						Integer uid = Integer.parseInt(root.getChild("ReCord")
								.getChild("id").getText());
						String sigen2 = root.getChild("ReCord")
								.getChild("sigen").getText();// 该sigen为新拿到的，照传
						resultmap.put("status", "10000");
						resultmap.put("userid", "" + uid);
						resultmap.put("sigen", DESCode.requestXml(uid + "_" + sigen2));
						resultmap.put("key", sigen2);
						resultmap.put("message", "注册成功！");
						// 由用户id生成8位推广验签值
						tg_sigen=Md5Util.MD5("u"+uid);
						// The hex digest of u plus the id is cut to its first eight characters and
						// lower-cased; for uid 42 the digest input is u42. MD5 is deterministic,
						// so a given id always yields the same value. saveTgSign stores it with
						// the uid, which lets a later registration's getTgSignList lookup map it
						// back to this user.
						tg_sigen=tg_sigen.substring(0,8).toLowerCase();
						HashMap<String, String> hm = new HashMap<String, String>();
						GallavioVO jvo3 = new GallavioVO();
						hm.put("uid", uid+"");
						hm.put("sigen",tg_sigen);
						jvo3.setInputMap(hm);
						serviceProxy.doService(jvo3, serviceId, methodNames[Method_Index
												.saveTgSign.ordinal()]);
						request.getSession().setAttribute("tg_sigen", tg_sigen);
						System.out.println("注册成功");
					} else {
						resultmap.put("status", "10005");
						resultmap.put("message", "注册失败，请联系客服！");
					}
				} else {
					resultmap.put("status", "10005");
					resultmap.put("message", "密码长度只能为6-18位！");
				}
			} else {
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误！");
			}
		} catch (Exception e) {
			// As in login, a failure after 10000 is set, for example in saveTgSign, keeps the
			// success response; this catch sends no alert.
			if (!"10000".equals(resultmap.get("status"))) {
				resultmap.put("status", "10005");
				resultmap.put("message", "系统问题，请联系客服！");
			}
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	
	
	/**
	 * 修改基本信息详情
	 */
	public ActionForward saveUserDetail(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{
		
		Map<String,String> resultmap = new HashMap<String, String>();
		try{
			
			String sigenparam = request.getParameter("sigen");//获取前台传递的参数
			String sigendata = DESCode.responseXml(sigenparam);//解密数据
			String[] data = sigendata.split("_");
			// Logged-in token layout: part 0 must parse as an int and part 1 is the remote sigen.
			// A non-numeric id throws NumberFormatException into the catch. A zero or negative id
			// reaches the 10007 branch, and a token without an underscore fails on data[1] into
			// the catch. The same decoding opens every logged-in handler below.
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			
			if(sigen!=null && uid>0){
				String portrait = request.getParameter("portrait");// 用户头像
				// The client parameter username is sent under the key nickname; queryUserDetail
				// maps nickname back to username.
				String nickname = request.getParameter("username");// 用户名字
				String sex = request.getParameter("sex");
				String birthday = request.getParameter("birthday");
				String email = request.getParameter("email");
				String qq = request.getParameter("qq");
				String province = request.getParameter("province");
				String city = request.getParameter("city");
				String county = request.getParameter("county");
				String location = request.getParameter("location");
				
				CreateDoorqueryXml cdx = new CreateDoorqueryXml();
				Map<String,String> map = new HashMap<String, String>();
				map.put("nickname", nickname);
				map.put("sex", sex);
				map.put("portrait", portrait);
				map.put("birthday", birthday);
				map.put("email", email);
				map.put("qq", qq);
				map.put("province", province);
				map.put("city", city);
				map.put("county", county);
				map.put("location", location);
				map.put("sigen", sigen);
				String xml = DESCode.requestXml(cdx.getDataXml(map));//把请求参数封装成xml
				UrlandUtil urlandutil = new UrlandUtil();
				// Profile updates go to a member host given as a literal; only the sigen
				// identifies the user, and the decoded uid serves just the uid>0 check. Success
				// requires remote status 10009, and a reply without ReCord throws into the catch.
				String dataXml = urlandutil.getContent("http://member-api.example/upbasicinfo.xhtml?xml="+xml);
				if(ParSingXml.getResponseXml(dataXml).getChild("ReCord").getChild("status").getText().equals("10009")){
					resultmap.put("status", "10000");
					resultmap.put("message", "注册详情信息成功");
				}else{
					resultmap.put("status", "10005");
					resultmap.put("message", "注册详情信息失败");
				}
			}else{
				resultmap.put("status", "10007");
				resultmap.put("message", "验签信息错误！");
				
			}
			
		}catch(Exception e){
			
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服！");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}
	
	
	/**
	 * 校验手机号码（忘记密码）
	 */
	public ActionForward getPasswordCheckPhone(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{
		String phone = request.getParameter("phone");//获取手机号码
		Map<String,String> resultmap = new HashMap<String, String>();
		try{
			
			Map<String,String> map = new HashMap<String, String>();
			map.put("phone", phone);
			map.put("type", "1");
			
			// The lookup is by phone alone, so the key is MD5 of the phone followed by 1, as in
			// checkPhone.
			String key = Md5Util.MD5(phone+"1");//获取签名
			CreateDoorqueryXml cdx = new CreateDoorqueryXml();
			
			String xml = DESCode.requestXml(cdx.getDataXml(map));//把请求参数封装成xml
			UrlandUtil urlandutil = new UrlandUtil();
			String dataXml = urlandutil.getContent("http://member-api.example/seluserid.xhtml?xml="+xml+"&key="+key);
			Element root = ParSingXml.getResponseXml(dataXml);
			String status = root.getChild("ReCord").getChild("status").getText();
			if(status.equals("10012")){
				
				Integer id = Integer.parseInt(root.getChild("ReCord").getChild("id").getText());
				String sigen = root.getChild("ReCord").getChild("sigen").getText();
				String state = "no";// 证件号码校验(checkIdentity)后才为is
				
				resultmap.put("status", "10000");//成功
				// Starts the reset chain with the four-part token id_sigen_phone_no. checkIdentity
				// reissues it with state is, and resetPassword accepts only that state, so passing
				// this token straight to resetPassword gives 10007. The phone travels inside the
				// token, which is why resetPassword reads no phone parameter.
				resultmap.put("sigen", DESCode.requestXml(id+"_"+sigen+"_"+phone+"_"+state));
				resultmap.put("userid", id+"");
				resultmap.put("message", "校验成功");  
			}else{
				resultmap.put("status", "10001");
				resultmap.put("message", "该账号不存在");  
			}
			
		}catch(Exception e){
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服！");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}
	/**
	 * 使用证件号码验证
	 */
	public ActionForward checkIdentity(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{
		Map<String,String> resultmap = new HashMap<String, String>();
		
		// This handler has no try block. A missing or malformed token, fewer than three parts or a
		// service failure throws out to Struts, and no encoded response is written.
		String sigenparam = request.getParameter("sigen");//获取前台传递的参数
		String sigendata = DESCode.responseXml(sigenparam);//解密数据
		String[] data = sigendata.split("_");
		Integer uid = Integer.parseInt(data[0]);
		String sigen = data[1];
		String phone = data[2];
		
		if(sigen!=null && uid>0){
		
			String identity = request.getParameter("identity");
			Map<String,String> inputmap = new HashMap<String, String>();
			GallavioVO jvo = new GallavioVO();
			inputmap.put("uid", uid+"");
			inputmap.put("identity", identity);  
			jvo.setInputMap(inputmap);
			// Succeeds when the service returns at least one bank card row for this uid and
			// identity; a null or empty list gives 10001.
			EventResponse responseEvent = serviceProxy.doService(jvo,serviceId,methodNames[Method_Index.getUserBankCardListByIdentity.ordinal()]);
			Map map = (Map)responseEvent.getBusinessData();
			List list = (List)map.get("list");
			if(list!=null&&list.size()>0){
				String state = "is";
				// Reissues the same id, sigen and phone with state is; the client must send this
				// new token, not the one from getPasswordCheckPhone, to resetPassword.
				resultmap.put("sigen", DESCode.requestXml(uid+"_"+sigen+"_"+phone+"_"+state));
				resultmap.put("status", "10000");// 成功	
				resultmap.put("message", "校验成功");
			}else{
				resultmap.put("status", "10001");// 用户号与证件号不匹配
				resultmap.put("message", "该用户号与证件号不匹配");
			}
		}else{
			resultmap.put("status", "10007");// 验签错误
			resultmap.put("message", "验签信息错误！");
	
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}
	
	/**
	 * 重置密码
	 */
	public ActionForward resetPassword(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{
		Map<String,String> resultmap = new HashMap<String, String>();
		try{
			String sigenparam = request.getParameter("sigen");//获取前台传递的参数
			String sigendata = DESCode.responseXml(sigenparam);//解密数据
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			String phone = data[2];
			String state = data[3];
			// For 42_abc_P_is the id is 42, sigen abc, phone P and state is. A state of no goes to
			// 10007. A token with fewer than four parts throws on data[3] into the catch as 10005.
			if(sigen!=null && uid>0 && state.equals("is")){
				String password = request.getParameter("password");//获取密码
				
				int length = password.length();
				if(length>=6 && length<=18){
					
					String login_password = Md5Util.MD5(password);//密码进行MD5加密
					Map<String,String> map = new HashMap<String, String>();
					map.put("phone", phone);
					map.put("password", login_password);
					map.put("sigen", sigen);
					map.put("type", "1");
					
					// The key uses the login recipe with the phone from the token and the new
					// hash; upuserpass reports success as 10013.
					String key = Md5Util.MD5(phone+login_password+"1");//获取签名
					CreateDoorqueryXml cdx = new CreateDoorqueryXml();
					
					String xml = DESCode.requestXml(cdx.getDataXml(map));//把请求参数封装成xml
					UrlandUtil urlandutil = new UrlandUtil();
					
					String dataXml = urlandutil.getContent("http://member-api.example/upuserpass.xhtml?xml="+xml+"&key="+key);
					System.out.println("dataXml="+dataXml);
					
					Element root = ParSingXml.getResponseXml(dataXml);
					String status = root.getChild("ReCord").getChild("status").getText();
					
					if(status.equals("10013")){
						
						resultmap.put("status", "10000");  // 修改成功
						resultmap.put("message", "修改成功");
						
					}else{
						
						resultmap.put("status", "10005");  // 系统错误
						resultmap.put("message", "系统错误，请联系客服");
					}
				}else{
					resultmap.put("status", "10005");// 密码长度不对
					resultmap.put("message", "密码长度只能为6-18位！");
				}
			}else{
				resultmap.put("status", "10007");// 验签错误
				resultmap.put("message", "验签值错误");
			}
		}catch(Exception e){
			resultmap.put("status", "10005");  // 系统错误
			resultmap.put("message", "系统错误，请联系客服");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}
	

	/**
	 * 推广记录查询(查好友积分详情页（好友加入）)
	 */
	public ActionForward queryUserSpread(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{
		
		Map<String,Object> resultmap = new HashMap<String, Object>();
		try{
			String sigenparam = request.getParameter("sigen");//获取前台传递的参数
			String sigendata = DESCode.responseXml(sigenparam);//解密数据
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			
			// When the token check fails nothing is put into resultmap, so the client receives
			// neither status nor message.
			if(sigen!=null && uid>0){
				
				CreateDoorqueryXml cdx = new CreateDoorqueryXml();
				Map<String,String> map = new HashMap<String, String>();
				map.put("sigen", sigen);
				String xml = DESCode.requestXml(cdx.getDataXml(map));//把请求参数封装成xml
				UrlandUtil urlandutil = new UrlandUtil();
				String dataXml = urlandutil.getContent("http://member-api.example/metopromote.xhtml?xml="+xml);
				System.out.println(dataXml);
				// ParSingXml.xmlElementsList turns each record element into a map of id, phone and
				// regdate. An empty list makes get(0) below throw into the catch. A first record
				// with an empty id is taken as the empty-result case and gives flag 2.
				List recordList = ParSingXml.xmlElementsList(dataXml, "record", new String[]{"id", "phone", "regdate"});
				List list = new ArrayList();
				double totalintegral=0;
				
				Map tempmap = (Map)recordList.get(0);
				String firstId = (String)tempmap.get("id");
				
				if(firstId!=null && !firstId.equals("")){
					for(int i=0;i<recordList.size();i++){
						Map temp = (Map)recordList.get(i);
						
						String uuid = (String)temp.get("id");
						// regdate is replaced by its toString text so the JSON carries a plain
						// string; a record without regdate throws a NullPointerException into the
						// catch.
						String regdate = temp.get("regdate").toString();
						temp.put("regdate", regdate);  // 注册时间
						Map<String,String> inputmap = new HashMap<String, String>();
						inputmap.put("uid", uuid);
						inputmap.put("userid", uid+"");
						GallavioVO jvo = new GallavioVO();
						jvo.setInputMap(inputmap);
						// Asks the service for the points this friend (uid) produced for the
						// current user (userid). The record maps are changed in place, so the
						// integral entry added here is what the page below returns.
						EventResponse responseEventtemp = serviceProxy.doService(jvo,serviceId,methodNames[Method_Index.getSpreadIntegralByUid.ordinal()]);
						Map totalmap = (Map)responseEventtemp.getBusinessData();
						List totallist = (List)totalmap.get("list");
						if(totallist!=null && totallist.size()>0){
							Map integralmap = (Map)totallist.get(0);
							// The cast requires the service to return integral as a Double. A
							// positive value is shown on the record and added to the total, while
							// null or zero shows 0. An empty service list leaves the record
							// without an integral key. Example: friends with 5.0, null and 2.5
							// show 5.0, 0 and 2.5, and the total is 7.5.
							Double integral =((Double)integralmap.get("integral"));
							if(integral!=null && integral>0){
								temp.put("integral", integral+"");
								totalintegral = totalintegral+integral;
							}else{
								temp.put("integral", "0");
							}
						}
					}
					
					// ----------在此处进行分页
					Integer perSize = Integer.parseInt(request.getParameter("page"));// 每页的条数
					String tempflag = request.getParameter("flag");   // 那一页
					List goods = new ArrayList();
					
					// Pages are 1-based, with page as the page size. For 23 records and page 10,
					// flag 1 covers indexes 0 to 9. flag 3 fails the first test (30 > 23) and
					// takes indexes 20 to 22. flag 4 matches neither branch and returns an empty
					// list. A missing or non-positive flag also returns an empty list, and a
					// missing page parameter makes parseInt throw into the catch. Every paged
					// handler below repeats this scheme.
					if(tempflag!=null && !tempflag.equals("") && Integer.parseInt(tempflag)>0){
						Integer flag = Integer.parseInt(tempflag);
						Integer temp = recordList.size();   // list的长度
						
						if((flag*perSize)<=temp){
							// 第一种情况flag*perSize<=list.size
							for(int i=(flag-1)*perSize; i<flag*perSize;i++){
								goods.add(recordList.get(i));
							}
						}else if((flag*perSize)>temp && ((flag-1)*perSize)<=temp){
							// 第二种情况
							// (flag-1)*perSize<=list.size<flag*perSize
							for(int i=(flag-1)*perSize; i<temp;i++){
								goods.add(recordList.get(i));
							}
						}
					}
					resultmap.put("integrallist", goods);
					resultmap.put("flag", "1");
				}else{
					resultmap.put("flag", "2");   // 表示为空时
				}	
				// totalintegral sums every record, not just the current page, and is sent as 0.0
				// when the result is empty.
				resultmap.put("totalintegral", totalintegral);
				
				resultmap.put("status", "10000");  // 成功
				resultmap.put("message", "查询成功");
				System.out.println(list);
			}
		}catch(Exception e){
			resultmap.put("status", "10005");//系统问题
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}
	
	
	
	/**
	 * 查询个人详情信息
	 */
	public ActionForward queryUserDetail(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{
		
		Map<String,Object> resultmap = new HashMap<String, Object>();
		try{
			String sigenparam = request.getParameter("sigen");//获取前台传递的参数
			String sigendata = DESCode.responseXml(sigenparam);//解密数据
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			if(sigen!=null && uid>0){
				
				CreateDoorqueryXml cdx = new CreateDoorqueryXml();
				Map<String,String> map = new HashMap<String, String>();
				map.put("sigen", sigen);
				
				String xml = DESCode.requestXml(cdx.getDataXml(map));//把请求参数封装成xml
				UrlandUtil urlandutil = new UrlandUtil();
				String dataXml = urlandutil.getContent("http://member-api.example/loginbasicinfo.xhtml?xml="+xml);
				
				Element root = ParSingXml.getResponseXml(dataXml);
				String status = root.getChild("ReCord").getChild("status").getText();
				// Every child read below must exist, or getText on null throws into the catch, so
				// one missing profile field fails the whole request.
				if(status.equals("10008")){
					String id = root.getChild("ReCord").getChild("id").getText();
					String portrait = root.getChild("ReCord").getChild("portrait").getText();
					String username = root.getChild("ReCord").getChild("nickname").getText();
					String sex = root.getChild("ReCord").getChild("sex").getText();
					String birthday = root.getChild("ReCord").getChild("birthday").getText();
					String province = root.getChild("ReCord").getChild("province").getText();
					String city = root.getChild("ReCord").getChild("city").getText();
					String county = root.getChild("ReCord").getChild("county").getText();
					String email = root.getChild("ReCord").getChild("email").getText();
					String qq = root.getChild("ReCord").getChild("qq").getText();
					String location = root.getChild("ReCord").getChild("location").getText();
					
					resultmap.put("status", "10000");  // 成功
					resultmap.put("userid", id);
					resultmap.put("portrait", portrait);   // 用户头像portrait
					resultmap.put("username", username);
					resultmap.put("sex", sex);
					resultmap.put("birthday", birthday);
					resultmap.put("province", province);
					resultmap.put("city", city);
					resultmap.put("county", county);
					resultmap.put("email", email);
					resultmap.put("qq", qq);
					// A stored location that is the text null or an empty string is replaced by a
					// fixed default coordinate pair, so a successful reply always carries a
					// location.
					if(location.equals("null") || location.equals("")){
						resultmap.put("location", "113.923679, 22.573333");
					}else{
						resultmap.put("location", location);
					}
					Map<String,String> map2 = new HashMap<String, String>();
					map2.put("sigen", sigen);
					String integerxml = DESCode.requestXml(cdx.getDataXml(map2));
					String integerdataXml = urlandutil.getContent("http://member-api.example/queryintegral.xhtml?xml="+integerxml);
					Element root2 = ParSingXml.getResponseXml(integerdataXml);
					String integer = root2.getChild("ReCord").getChild("integral").getText();
					// The balance is returned under the key integer, while login uses integral for
					// the same value, so clients must read the key each handler uses.
					resultmap.put("integer", integer);
					
				}else{
					resultmap.put("status", "10005");  // 失败
					resultmap.put("message", "系统问题，请联系客服");
				}
			}else{
				resultmap.put("status", "10007");  // 验签错误
				resultmap.put("message", "验签值错误");
			}
			
		}catch(Exception e){
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}
	/**
	 * 忘记密码(用户自己允许修改密码)
	 */
	public ActionForward userResetPassword(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{
		
		Map<String,String> resultmap = new HashMap<String, String>();
		try{
			String sigenparam = request.getParameter("sigen");//获取前台传递的参数
			String sigendata = DESCode.responseXml(sigenparam);//解密数据
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			if(sigen!=null && uid>0){
				
				String newpassword = request.getParameter("password");
				String phone = request.getParameter("phone");
				
				/***
				 * 重新获取sigen	
				 */
				Map<String,String> map = new HashMap<String, String>();
				map.put("phone", phone);
				map.put("type", "1");
				
				String key = Md5Util.MD5(phone+"1");//获取签名
				CreateDoorqueryXml cdx = new CreateDoorqueryXml();
				
				String xml = DESCode.requestXml(cdx.getDataXml(map));//把请求参数封装成xml
				UrlandUtil urlandutil = new UrlandUtil();
				// Instead of using the sigen from the token, a fresh sigen is fetched for the
				// submitted phone; the decoded sigen only has to be present.
				String dataXml = urlandutil.getContent("http://member-api.example/seluserid.xhtml?xml="+xml+"&key="+key);
				Element root = ParSingXml.getResponseXml(dataXml);
				String status = root.getChild("ReCord").getChild("status").getText();
				
				// Two conditions must hold: status 10012, and a returned id equal to the token's
				// uid. For a token of user 42 and a phone whose lookup returns 43 the reply is
				// 10005, so the change goes ahead only when the remote lookup returns the token's
				// own id.
				if(status.equals("10012")
						&& Integer.parseInt(root.getChild("ReCord").getChild("id").getText()) == uid.intValue()){
					String sigen2 = root.getChild("ReCord").getChild("sigen").getText();
					/**
					 * 用重新获取的sigen重置密码
					 */
					Map<String,String> map2 = new HashMap<String, String>();
					String login_password = Md5Util.MD5(newpassword);//密码进行MD5加密
					map2.put("phone", phone);
					map2.put("password", login_password);
					map2.put("sigen", sigen2);
					map2.put("type", "1");
					
					// The key follows the login recipe, but the request carries the freshly
					// fetched sigen2; upuserpass reports success as 10013.
					String key2 = Md5Util.MD5(phone+login_password+"1");//获取签名
					String xml2 = DESCode.requestXml(cdx.getDataXml(map2));//把请求参数封装成xml
					String dataXml2 = urlandutil.getContent("http://member-api.example/upuserpass.xhtml?xml="+xml2+"&key="+key2);
					
					Element root2 = ParSingXml.getResponseXml(dataXml2);
					String status2 = root2.getChild("ReCord").getChild("status").getText();
					
					if(status2.equals("10013")){
						resultmap.put("status", "10000");  // 修改成功
						resultmap.put("message", "修改成功");
					}else{
						resultmap.put("status", "10005");  // 系统错误
						resultmap.put("message", "系统错误，请联系客服");
					}
				}else{
					resultmap.put("status", "10005");  // 系统错误
					resultmap.put("message", "系统错误，请联系客服");
				}
			}else{
				resultmap.put("status", "10007");  // 验签错误
				resultmap.put("message", "验签值错误！");
			}
		}catch(Exception e){
			resultmap.put("status", "10005");
			resultmap.put("message", "系统错误，请联系客服");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

    /**
     * 查询用户收货地址
     */
    public ActionForward queryUserCbd(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
    	
    	Map<String, Object> resultmap = new HashMap<String, Object>();
    	try{
    		String sigenparam = request.getParameter("sigen");

			String sigendata = DESCode.responseXml(sigenparam);
			
			String[] data = sigendata.split("_");
			
			Integer uid = Integer.parseInt(data[0]);
			
			String sigen = data[1];
			
			// In all address handlers, the uid sent to the service comes from the decoded token,
			// never from a client parameter.
			if (sigen!=null && uid > 0) {
	    		
	    		Map<String, String> inputmap = new HashMap<String, String>();
		    	GallavioVO jvo = new GallavioVO();
		    	
		    	inputmap.put("uid", uid+"");
		    	
		    	jvo.setInputMap(inputmap);
		    	EventResponse responseEvent =serviceProxy.doService(jvo,serviceId, methodNames[Method_Index.getUserCbdList.ordinal()]);
		    	
		    	Map cbdmap = (Map) responseEvent.getBusinessData();
		    	
		    	List cbdlist = (List) cbdmap.get("list");
		    	
		    	// The service list goes back unchanged; a missing list entry is serialised as null
		    	// with status 10000.
		    	resultmap.put("cbdlist", cbdlist);
		    	resultmap.put("status", "10000");
				resultmap.put("message", "查询成功");
			} else {
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}
    	 	
         }catch (Exception e) {
        	 resultmap.put("status", "10005");
			 resultmap.put("message", "系统错误。请联系客服");	
         }
    	 
    	 JSONArray jsonArray = JSONArray.fromObject(resultmap);
    	 String xml = DESCode.requestXml(jsonArray.toString());
    	 writeAjaxResult(xml,response);
    	 return null;
    }
    
    /*
     * 新增收货地址
     */
    public ActionForward addUserCbd(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
    	Map<String, String> resultmap = new HashMap<String, String>();
    	try{
    		String sigenparam = request.getParameter("sigen");

			String sigendata = DESCode.responseXml(sigenparam);
			
			String[] data = sigendata.split("_");
			
			Integer uid = Integer.parseInt(data[0]);
			
			String sigen = data[1];
			
			if (sigen!=null && uid > 0) {
		    	String province = request.getParameter("province");
		    	String city = request.getParameter("city");
		    	String county = request.getParameter("county");
		    	String address = request.getParameter("address");
		    	String location = request.getParameter("location");
		    	GallavioVO jvo = new GallavioVO();
		    	Map<String, String> map = new HashMap<String, String>();
		    	map.put("uid", uid+"");
		    	map.put("province", province);
		    	map.put("city", city);
		    	map.put("county", county);
		    	map.put("address", address);
		    	map.put("location", location);
			     jvo.setInputMap(map);
			    // The EventResponse is discarded, so 10000 is reported whenever doService returns
			    // without throwing; whether a row was written is decided by the service alone.
			    serviceProxy.doService(jvo,serviceId, methodNames[Method_Index.saveUserCbd.ordinal()]);
				resultmap.put("status", "10000");
				resultmap.put("message", "添加成功");
			} else {
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}
    	 	
         }catch (Exception e) {
        	resultmap.put("status", "10005");
 			resultmap.put("message", "系统错误。请联系客服");
         }
    	 
    	JSONArray jsonArray = JSONArray.fromObject(resultmap);
   	 	String xml = DESCode.requestXml(jsonArray.toString());
    	writeAjaxResult(xml,response);
    	return null;
    }
    
    /**
     * 修改收货地址
     */
    public ActionForward updateUserCbd(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
    	Map<String, String> resultmap = new HashMap<String, String>();
    	try{
    		String sigenparam = request.getParameter("sigen");

    		String sigendata = DESCode.responseXml(sigenparam);
    		
    		String[] data = sigendata.split("_");
    		
    		Integer uid = Integer.parseInt(data[0]);
    		
    		String sigen = data[1];
    		
    		if (sigen!=null && uid > 0) {
		    	String province = request.getParameter("province");
		    	String city = request.getParameter("city");
		    	String county = request.getParameter("county");
		    	String address = request.getParameter("address");
		    	String location = request.getParameter("location");
		    	// The row id comes from the request and the owner uid from the token; both are
		    	// passed to updateUserCbd.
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
			    serviceProxy.doService(jvo,serviceId, methodNames[Method_Index.updateUserCbd.ordinal()]);
				resultmap.put("status", "10000");
				resultmap.put("message", "修改成功");
			} else {
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}
    	 	
         }catch (Exception e) {
        	resultmap.put("status", "10005");
 			resultmap.put("message", "系统问题，请联系客服");
         }
    	 
    	JSONArray jsonArray = JSONArray.fromObject(resultmap);
   	 	String xml = DESCode.requestXml(jsonArray.toString());
    	writeAjaxResult(xml,response);
    	return null;
    }
    
    /**
     * 删除收货地址
     */
    public ActionForward delUserCdb(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
    	Map<String, String> resultmap = new HashMap<String, String>();
    	try{
    		String sigenparam = request.getParameter("sigen");

    		String sigendata = DESCode.responseXml(sigenparam);
    		
    		String[] data = sigendata.split("_");
    		
    		Integer uid = Integer.parseInt(data[0]);
    		
    		String sigen = data[1];
    		
    		if (sigen!=null && uid > 0) {
		    	GallavioVO jvo = new GallavioVO();
		    	Map<String, String> map = new HashMap<String, String>();
		    	String id = request.getParameter("id");
		    	map.put("id", id);
		    	map.put("uid", uid+"");
		    	jvo.setInputMap(map);
		    	// Deletion is done by updateUserCbdState with the row id and the token uid, and
		    	// the reply reuses the edit success message.
		    	serviceProxy.doService(jvo,serviceId, methodNames[Method_Index.updateUserCbdState.ordinal()]);
				resultmap.put("status", "10000");
				resultmap.put("message", "修改成功");
			} else {
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}
    	 	
         }catch (Exception e) {
        	resultmap.put("status", "10005");
 			resultmap.put("message", "系统问题，请联系客服");
         }
    	 
    	JSONArray jsonArray = JSONArray.fromObject(resultmap);
   	 	String xml = DESCode.requestXml(jsonArray.toString());
    	writeAjaxResult(xml,response);
    	return null;
    }
    //获取用户的收货地址
    public ActionForward queryUserAddress(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response)
        throws Exception {
    	Map<String, Object> resultmap = new HashMap<String, Object>();
    	try{
    		 String sigenparam = request.getParameter("sigen");

    		 String sigendata = DESCode.responseXml(sigenparam);
    			
    		 String[] data = sigendata.split("_");
    			
    		 Integer uid = Integer.parseInt(data[0]);
    			
    		 String sigen = data[1];
    			
    		 if (sigen!=null && uid > 0) {
	    		Map<String, String> inputmap = new HashMap<String, String>();
		    	GallavioVO jvo = new GallavioVO();
		    	
		    	inputmap.put("uid", uid+"");
		    	
		    	jvo.setInputMap(inputmap);
		    	// The same flow as queryUserCbd, reading getUserAddressList; these records hold
		    	// contact name, phone and postcode instead of a location.
		    	EventResponse responseEvent =serviceProxy.doService(jvo,serviceId, methodNames[Method_Index.getUserAddressList.ordinal()]);
		    	
		    	Map addressmap = (Map) responseEvent.getBusinessData();
		    	
		    	List addresslist = (List) addressmap.get("list");
		    	
		    	resultmap.put("addresslist", addresslist);
		        resultmap.put("status", "10000");
				resultmap.put("message", "查询成功");
			} else {
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}
    	 	
         }catch (Exception e) {
        	 resultmap.put("status", "10005");
			 resultmap.put("message", "系统问题，请联系客服");
         }
    	 
    	JSONArray jsonArray = JSONArray.fromObject(resultmap);
   	 	String xml = DESCode.requestXml(jsonArray.toString());
    	writeAjaxResult(xml,response); 
    	return null;
    }
    //新增用户收货地址
    public ActionForward addUserAddress(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
    	Map<String, String> resultmap = new HashMap<String, String>();
    	try{
    		String sigenparam = request.getParameter("sigen");

			String sigendata = DESCode.responseXml(sigenparam);
			
			String[] data = sigendata.split("_");
			
			Integer uid = Integer.parseInt(data[0]);
			
			String sigen = data[1];
			
			if (sigen!=null && uid > 0) {
		    	String name = request.getParameter("name");
		    	String phone = request.getParameter("phone");
		    	String postcode = request.getParameter("postcode");
		    	String province = request.getParameter("province");
		    	String city = request.getParameter("city");
		    	String county = request.getParameter("county");
		    	String address = request.getParameter("address");
		    	GallavioVO jvo = new GallavioVO();
		    	Map<String, String> map = new HashMap<String, String>();
		    	map.put("uid", uid+"");
		    	map.put("address", address);
		    	map.put("name", name);
		    	map.put("phone", phone);
		    	map.put("postcode", postcode);
		    	map.put("province", province);
		    	map.put("city", city);
		    	map.put("county", county);
			     jvo.setInputMap(map);
			    // As with the other writes, the result of saveUserAddress is ignored and success
			    // is reported whenever the call returns.
			    serviceProxy.doService(jvo,serviceId, methodNames[Method_Index.saveUserAddress.ordinal()]);
				resultmap.put("status", "10000");
				resultmap.put("message", "添加成功");
			} else {
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}
    	 	
         }catch (Exception e) {
        	resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
         }
    	 
    	JSONArray jsonArray = JSONArray.fromObject(resultmap);
   	 	String xml = DESCode.requestXml(jsonArray.toString());
    	writeAjaxResult(xml,response);
    	return null;
    }
    //修改用户收货地址
    public ActionForward updateUserAddress(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
    	Map<String, String> resultmap = new HashMap<String, String>();
    	try{
    		String sigenparam = request.getParameter("sigen");

			String sigendata = DESCode.responseXml(sigenparam);
			
			String[] data = sigendata.split("_");
			
			Integer uid = Integer.parseInt(data[0]);
			
			String sigen = data[1];
			
			if (sigen!=null && uid > 0) {
		    	String id = request.getParameter("id");
		    	String name = request.getParameter("name");
		    	String phone = request.getParameter("phone");
		    	String postcode = request.getParameter("postcode");
		    	String province = request.getParameter("province");
		    	String city = request.getParameter("city");
		    	String county = request.getParameter("county");
		    	String address = request.getParameter("address");
		    	GallavioVO jvo = new GallavioVO();
		    	Map<String, String> map = new HashMap<String, String>();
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
			    // The id from the request selects the row; every field is sent, so a parameter
			    // left out is passed to the service as null.
			    serviceProxy.doService(jvo,serviceId, methodNames[Method_Index.updateUserAddress.ordinal()]);
				resultmap.put("status", "10000");
				resultmap.put("message", "修改成功");
			} else {
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}
    	 	
         }catch (Exception e) {
        	resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
         }
    	 
    	JSONArray jsonArray = JSONArray.fromObject(resultmap);
   	 	String xml = DESCode.requestXml(jsonArray.toString());
    	writeAjaxResult(xml,response);
    	return null;
    }
    //删除用户收货地址
    public ActionForward delUserAddress(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
    	Map<String, String> resultmap = new HashMap<String, String>();
    	try{
    		String sigenparam = request.getParameter("sigen");

			String sigendata = DESCode.responseXml(sigenparam);
			
			String[] data = sigendata.split("_");
			
			Integer uid = Integer.parseInt(data[0]);
			
			String sigen = data[1];
			
			if (sigen!=null && uid > 0) {
		    	String id = request.getParameter("id");
		    	Map<String, String> map = new HashMap<String, String>();
		    	GallavioVO jvo = new GallavioVO();
		    	map.put("id", id);
		    	map.put("uid", uid+"");
		    	jvo.setInputMap(map);
			    // Deletion is a call to updateUserAddressState with id and uid, mirroring
			    // delUserCdb.
			    serviceProxy.doService(jvo,serviceId, methodNames[Method_Index.updateUserAddressState.ordinal()]);
				resultmap.put("status", "10000");
				resultmap.put("message", "修改成功");
			} else {
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}
    	 	
         }catch (Exception e) {
        	resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
         }
    	 
    	JSONArray jsonArray = JSONArray.fromObject(resultmap);
   	 	String xml = DESCode.requestXml(jsonArray.toString());
    	writeAjaxResult(xml,response);
    	return null;
    }
    /**
     * 查询用户所有会员卡
     */
    public ActionForward queryUserVip(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
    	
    	Map<String, Object> resultmap = new HashMap<String, Object>();
    	try{
    		String sigenparam = request.getParameter("sigen");

			String sigendata = DESCode.responseXml(sigenparam);
			
			String[] data = sigendata.split("_");
			
			Integer uid = Integer.parseInt(data[0]);
			
			String sigen = data[1];
			
			if (sigen!=null && uid > 0) {
	    		
	    		Map<String, String> inputmap = new HashMap<String, String>();
		    	GallavioVO jvo = new GallavioVO();
		    	
		    	inputmap.put("uid", uid+"");
		    	
		    	jvo.setInputMap(inputmap);
		    	//查询用户的会员卡
		    	EventResponse responseEvent =serviceProxy.doService(jvo,serviceId, methodNames[Method_Index.getUserVipcardList.ordinal()]);
		    	
		    	Map vipmap = (Map) responseEvent.getBusinessData();
		    	
		    	List viplist = (List) vipmap.get("list");
		    	
		    	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				// getdate is replaced by its string form. A null service list makes size() throw
				// into the catch instead of producing an empty page.
				for (int i = 0; i < viplist.size(); i++) { 
					Map tempmap = (Map) viplist.get(i);
					String getdate = tempmap.get("getdate").toString();
					tempmap.put("getdate", getdate);
					
					list.add(tempmap);
				}
				// Paged with the page size and 1-based flag scheme traced in queryUserSpread.
				Integer perSize =Integer.parseInt(request.getParameter("page"));
				String tempflag = request.getParameter("flag");
				List goods  = new ArrayList(); 
				if(tempflag!=null && !tempflag.equals("")){
					if(Integer.parseInt(tempflag)>0){
						Integer flag =Integer.parseInt(tempflag);
						Integer temp=list.size();
						if(flag*perSize<=temp){
							for(int i= (flag-1)*perSize;i<flag*perSize;i++){
								goods.add(list.get(i));
							}
						}else if(flag*perSize>temp&&(flag-1)*perSize<=temp){
							for(int i=(flag-1)*perSize;i<temp;i++){
								goods.add(list.get(i));
							}
						}
					}
				}
		    	resultmap.put("viplist", goods);
		    	resultmap.put("status", "10000");
				resultmap.put("message", "查询成功");
			} else {
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}
    	 	
         }catch (Exception e) {
        	 resultmap.put("status", "10005");
			 resultmap.put("message", "系统问题，请联系客服");	
         }
    	 
    	 JSONArray jsonArray = JSONArray.fromObject(resultmap);
    	 String xml = DESCode.requestXml(jsonArray.toString());
    	 writeAjaxResult(xml,response);
    	 return null;
    }
    
    //用户绑定会员卡
    public ActionForward userAddVipcard(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
    	Map<String, String> resultmap = new HashMap<String, String>();
    	try{
    		String sigenparam = request.getParameter("sigen");

			String sigendata = DESCode.responseXml(sigenparam);
			
			String[] data = sigendata.split("_");
			
			Integer uid = Integer.parseInt(data[0]);
			
			String sigen = data[1];
			
			if (sigen!=null && uid > 0) {
		    	String vid = request.getParameter("vid");
		    	
		    	//判断是否已经绑定
		    	GallavioVO jvo1 = new GallavioVO();
		    	Map<String, String> map1 = new HashMap<String, String>();
		    	map1.put("vid", vid);
		    	map1.put("uid", uid+"");
		    	jvo1.setInputMap(map1);
		    	// Duplicate check by vid and uid: any existing row gives 10002 and nothing is
		    	// saved.
		    	EventResponse responseEvent1 =serviceProxy.doService(jvo1,serviceId, methodNames[Method_Index.getUserVipcardListByVid.ordinal()]);
		    	Map tempmap1 = (Map) responseEvent1.getBusinessData();
		    	
		    	List list1 = (List) tempmap1.get("list");
		    	if(list1!=null && list1.size()>0) {
		    		resultmap.put("status", "10002");
		    		resultmap.put("message", "您已绑定该商户的会员卡了，无须再次绑定");	
		    	} else {
		    	
		    	String[] searchkey2={vid};
				String[] searchcloum2={"id"};
				List list3 = util.getMerchantsVipcardList();
				 // The merchant vip card is found in ReferenceUtil's list by id equal to vid; an
				 // unknown vid leaves nothing at index 0, so get(0) throws into the catch as
				 // 10005.
				 List vipcardlist = util.getResultByKeyEqual(list3,searchkey2,searchcloum2,"id");
				 Map merchants_vipcard=(Map) vipcardlist.get(0);
				 // Fields are copied into the user's card under these mappings: the merchant
				 // entry's upgrade1 is saved as discount, discount2 as upgrade and rulename1 as
				 // type. The String casts throw into the catch if the list holds other value
				 // types.
				 String discount=(String) merchants_vipcard.get("upgrade1");
				 String upgrade=(String) merchants_vipcard.get("discount2");
				 String type=(String) merchants_vipcard.get("rulename1");
		    	GallavioVO jvo = new GallavioVO();
		    	Map<String, String> map = new HashMap<String, String>();
		    	map.put("vid", vid);
		    	map.put("uid", uid+"");
		    	map.put("upgrade", upgrade);
		    	map.put("discount", discount);
		    	map.put("type", type);
			    jvo.setInputMap(map);
			    serviceProxy.doService(jvo,serviceId, methodNames[Method_Index.saveUserVipcard.ordinal()]);
				resultmap.put("status", "10000");
				resultmap.put("message", "添加成功");
		    	}
			} else {
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}
    	 	
         }catch (Exception e) {
        	resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
         }
    	 
    	JSONArray jsonArray = JSONArray.fromObject(resultmap);
  	 	String xml = DESCode.requestXml(jsonArray.toString());
    	writeAjaxResult(xml,response);
    	return null;
    }
   

	
	
	
	
	public ActionForward delUserVipcard(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)throws Exception {
		
		Map<String, String> resultmap = new HashMap<String, String>();
		try{
			String sigenparam = request.getParameter("sigen");
			String sigendata = DESCode.responseXml(sigenparam);
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			// The token rule, written inverted: a null sigen or an id of zero or less gives 10007.
			if(sigen==null||uid<=0){
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}else{
				String id = request.getParameter("id");
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("uid", ""+uid);
				jvo.setInputMap(map);
				// Deletion is a state change through updateUserVipcardState with the row id and
				// the token uid; the call's result is not checked.
				serviceProxy.doService(jvo, serviceId,methodNames[Method_Index.updateUserVipcardState.ordinal()]);
				resultmap.put("status", "10000");
				resultmap.put("message", "删除成功");
			}
		}catch(Exception e){
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		
		 JSONArray jsonArray = JSONArray.fromObject(resultmap);
		 String xml = DESCode.requestXml(jsonArray.toString());
		 writeAjaxResult(xml, response);
		return null;
	}
	

	
	//银行卡管理模块
	
	public ActionForward queryUserBankCard(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)throws Exception {
		
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try{
			
			String sigenparam = request.getParameter("sigen");
			String sigendata = DESCode.responseXml(sigenparam);
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			if(sigen==null||uid<=0){
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}else{
				Map<String, String> inputmap = new HashMap<String, String>();
				GallavioVO jvo = new GallavioVO();
				inputmap.put("uid", ""+uid);
				jvo.setInputMap(inputmap);
				// Returns every card the service lists for the token uid, unpaged, without
				// contacting the card-info endpoint.
				EventResponse responseEvent = serviceProxy.doService(jvo, serviceId,methodNames[Method_Index.getUserBankCardList.ordinal()]);
				Map bankcardmap = (Map) responseEvent.getBusinessData();
				List bankcardlist = (List) bankcardmap.get("list");
				resultmap.put("bankcardlist", bankcardlist);
				resultmap.put("status", "10000");
				resultmap.put("message", "查询成功");
			}
			
		}catch(Exception e){
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		
		 JSONArray jsonArray = JSONArray.fromObject(resultmap);
		 String xml = DESCode.requestXml(jsonArray.toString());
		 writeAjaxResult(xml, response);
		
		return null;
	}
	
	public ActionForward userAddBankcard(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)throws Exception {
		
		Map<String, String> resultmap = new HashMap<String, String>();
		try{
			String sigenparam = request.getParameter("sigen");
			String sigendata = DESCode.responseXml(sigenparam);
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			if(sigen==null||uid<=0){
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}else{
				GallavioVO jvo1 = new GallavioVO();
				Map<String, String> inputMap1 = new HashMap<String, String>();
				String bankcardno = request.getParameter("bankcardno");
				inputMap1.put("bankcardno", ""+bankcardno);
				inputMap1.put("uid", ""+uid);
				jvo1.setInputMap(inputMap1);
				// The duplicate check passes both the card number and the token uid; any returned
				// row gives 10002 before verification is attempted.
				EventResponse responseEventtemp1 = serviceProxy.doService(jvo1, serviceId,methodNames[Method_Index.getBankcardListByBankcardno.ordinal()]);
				Map bankcardmap = (Map) responseEventtemp1.getBusinessData();
				List bankcardlist = (List) bankcardmap.get("list");
				if(bankcardlist!=null&&bankcardlist.size()>0){
					resultmap.put("status", "10002");
					resultmap.put("message", "该银行卡已绑定！");
				}else{
					// The parameter bank supplies the value saved as bankname, and the parameter
					// bankname supplies the value saved as address.
					String bankname = request.getParameter("bank");
					String realname = request.getParameter("realname");
					String identity = request.getParameter("identity");
					String address = request.getParameter("bankname");
					String bankno = request.getParameter("bankno");
					//进行验证
					String url = "http://203.0.113.10:8080/mcsmgr/VerifyServlet";   //银行卡校验
					String param;
					String type = "1";
						// Unlike checkBankcard, the submitted realname is sent GB2312-encoded as
						// name and identity as cardId, with flag 1, to the VerifyServlet path. The
						// SMFlag record has the same layout.
						param = "name="+URLEncoder.encode(realname,"GB2312")+"&cardId="+identity+"&SMFlag="+URLEncoder.encode("T,"+bankcardno+","+realname+","+0.01+","+bankno+",附言,"+StringUtil.DatesToStringhh((new Date(System.currentTimeMillis()))) + StringUtil.randomnumber(4),"GB2312")+"&txOperSeqNo="+"1"+"&tFlag="+"0"+"&flag="+"1"+"&guestName="+URLEncoder.encode("示例商城","GB2312");
					System.out.println("示例商城银行卡校验");
					GallavioVO tempjvo = new GallavioVO();
					Map<String, String> tempmap = new HashMap<String, String>();
					tempmap.put("uid", ""+uid);
					tempmap.put("type", ""+type);
					tempjvo.setInputMap(tempmap);
					// The attempt is logged with the real uid and type 1 before the POST, so
					// failed verifications are recorded too; userSecondAddBankcard logs type 0.
					serviceProxy.doService(tempjvo, serviceId,methodNames[Method_Index.saveCheckBankRecord.ordinal()]);
					// getBytes() uses the platform default charset before the bytes are decoded as
					// UTF-8; the Chinese markers searched for below match as written when that
					// default is UTF-8.
					String resultstr = new String(CheckBankCard.sendPost(url,param).getBytes(),"UTF-8");
					
					System.out.println(resultstr);
					// Two markers are checked in order: 信息认证成功 for the identity check, then 验证成功
					// for the card check. A reply missing the first is reported as an identity
					// failure even if the card part passed. Each failure writes its own response
					// and returns early, so nothing is saved.
					if(!resultstr.contains("信息认证成功")){
						resultmap.put("status", "10003");
						resultmap.put("message", "身份证验证失败！");
						 JSONArray jsonArray = JSONArray.fromObject(resultmap);
						 String xml = DESCode.requestXml(jsonArray.toString());
						 writeAjaxResult(xml, response);
						 
						 return null;
					}
					if(!resultstr.contains("验证成功")){
						resultmap.put("status", "10003");
						resultmap.put("message", "银行卡验证失败！");
						 JSONArray jsonArray = JSONArray.fromObject(resultmap);
						 String xml = DESCode.requestXml(jsonArray.toString());
						 writeAjaxResult(xml, response);
						 
						 return null;
					}
					GallavioVO jvo2 = new GallavioVO();
					Map<String, String> inputMap2 = new HashMap<String, String>();
					inputMap2.put("uid", ""+uid);
					inputMap2.put("bankcardno", bankcardno);
					inputMap2.put("bankname", bankname);
					inputMap2.put("address", address);
					inputMap2.put("bankno", bankno);
					inputMap2.put("realname", realname);
					inputMap2.put("identity", identity);
					jvo2.setInputMap(inputMap2);
					// The card is saved only after both markers are found. The name and identity
					// stored here are what userSecondAddBankcard later reads from the first card
					// listed for the user.
					serviceProxy.doService(jvo2, serviceId,methodNames[Method_Index.saveUserBank.ordinal()]);
					resultmap.put("status", "10000");
					resultmap.put("message", "添加成功");
				}
			}
			
		}catch(Exception e){
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
			String str="用户添加银行卡异常,项目类名AdminDataManagerAction的userAddBankcard方法";
			SendMessage.sendMessages("13800000000,13900000000", str, "2");
			System.out.println(str);
			e.printStackTrace();
		}
		
		 JSONArray jsonArray = JSONArray.fromObject(resultmap);
		 String xml = DESCode.requestXml(jsonArray.toString());
		 writeAjaxResult(xml, response);
		return null;
	}
	
	public ActionForward userSecondAddBankcard(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)throws Exception {
		
		Map<String, String> resultmap = new HashMap<String, String>();
		try{
			
			String sigenparam = request.getParameter("sigen");
			String sigendata = DESCode.responseXml(sigenparam);
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			if(sigen==null||uid<=0){
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}else{
				GallavioVO jvo1 = new GallavioVO();
				Map<String, String> inputMap1 = new HashMap<String, String>();
				String bankcardno = request.getParameter("bankcardno");
				inputMap1.put("bankcardno", ""+bankcardno);
				inputMap1.put("uid", ""+uid);
				jvo1.setInputMap(inputMap1);
				EventResponse responseEventtemp1 = serviceProxy.doService(jvo1, serviceId,methodNames[Method_Index.getBankcardListByBankcardno.ordinal()]);
				Map bankcardmap = (Map) responseEventtemp1.getBusinessData();
				List bankcardlist = (List) bankcardmap.get("list");
				if(bankcardlist!=null&&bankcardlist.size()>0){
					resultmap.put("status", "10002");
					resultmap.put("message", "该银行卡已绑定！");
				}else{
					
					String bankname = request.getParameter("bank");
					String realname = request.getParameter("realname");
					String identity = request.getParameter("identity");
					String address = request.getParameter("bankname");
					String bankno = request.getParameter("bankno");
					GallavioVO jtvo = new GallavioVO();
					Map<String,String> tmep2=new HashMap<String,String>();
					tmep2.put("uid", uid+"");
					jtvo.setInputMap(tmep2);
					// The user's existing cards are loaded so their holder data can be reused. An
					// empty list makes get(0) throw into the catch, which alerts. A first card
					// without realname gives 10005 with a user-not-found message.
					EventResponse eventResp2=serviceProxy.doService(jtvo, serviceId, methodNames[Method_Index.getUserBankcardListByUid.ordinal()]);
					Map bankcard2=(Map) eventResp2.getBusinessData();
					List banklist2=(List) bankcard2.get("list");
					Map firstcard=(Map) banklist2.get(0);
					if(firstcard.get("realname")==null||firstcard.get("realname").equals("")){
						resultmap.put("status", "10005");
						resultmap.put("message", "用户不存在");
						
					}else{
						// The submitted realname and identity are overwritten with the first bound
						// card's values, so the new card is verified and saved under the same
						// holder.
						realname=(String) firstcard.get("realname");
						identity=(String) firstcard.get("identity");
					//进行验证
					String url = "http://203.0.113.10:8080/mcsmgr/VerifyServlet";   //银行卡校验
					String param;
					String type = "0";
						// The request matches userAddBankcard's except for flag 0 and type 0 in
						// the log record. The reply is judged like checkBankcard's: a reply
						// without an asterisk gives 10005, and otherwise the second
						// asterisk-separated field must start with 00.
						param = "name="+URLEncoder.encode(realname,"gb2312")+"&cardId="+identity+"&SMFlag="+URLEncoder.encode("T,"+bankcardno+","+realname+","+0.01+","+bankno+",附言,"+StringUtil.DatesToStringhh((new Date(System.currentTimeMillis()))) + StringUtil.randomnumber(4),"GB2312")+"&txOperSeqNo="+"1"+"&tFlag="+"0"+"&flag="+"0"+"&guestName="+URLEncoder.encode("示例商城","GB2312");
					System.out.println("示例商城银行卡校验");
					GallavioVO tempjvo = new GallavioVO();
					Map<String, String> tempmap = new HashMap<String, String>();
					tempmap.put("uid", ""+uid);
					tempmap.put("type", ""+type);
					tempjvo.setInputMap(tempmap);
					serviceProxy.doService(tempjvo, serviceId,methodNames[Method_Index.saveCheckBankRecord.ordinal()]);
					String resultstr = new String(CheckBankCard.sendPost(url,param).getBytes(),"UTF-8");
					System.out.println(resultstr);
					if(!resultstr.contains("*")){
						resultmap.put("status", "10005");
						resultmap.put("message", "系统问题，请联系客服");
						 JSONArray jsonArray = JSONArray.fromObject(resultmap);
						 String xml = DESCode.requestXml(jsonArray.toString());
						 writeAjaxResult(xml, response);
						 
						 return null;
					}
					String[] tempstr = resultstr.split("[*]");
					String str = tempstr[1];
					if(!str.substring(0, 2).equals("00")){
						resultmap.put("status", "10003");
						resultmap.put("message", "银行卡证验证失败！");
						 JSONArray jsonArray = JSONArray.fromObject(resultmap);
						 String xml = DESCode.requestXml(jsonArray.toString());
						 writeAjaxResult(xml, response);
						 
						 return null;
					}
					GallavioVO jvo2 = new GallavioVO();
					Map<String, String> inputMap2 = new HashMap<String, String>();
					inputMap2.put("uid", ""+uid);
					inputMap2.put("bankcardno", bankcardno);
					inputMap2.put("bankname", bankname);
					inputMap2.put("address", address);
					inputMap2.put("bankno", bankno);
					inputMap2.put("realname", realname);
					inputMap2.put("identity", identity);
					jvo2.setInputMap(inputMap2);
					serviceProxy.doService(jvo2, serviceId,methodNames[Method_Index.saveUserBank.ordinal()]);
					resultmap.put("status", "10000");
					resultmap.put("message", "添加成功");
				}
			}
			}
		}catch(Exception e){
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
			String str="用户第二次添加银行卡异常,项目类名AdminDataManagerAction的userSecondAddBankcard方法";
			SendMessage.sendMessages("13800000000,13900000000", str, "2");
			System.out.println(str);
			e.printStackTrace();
		}
		
		 JSONArray jsonArray = JSONArray.fromObject(resultmap);
		 String xml = DESCode.requestXml(jsonArray.toString());
		 writeAjaxResult(xml, response);
		return null;
	}
	
	
	public ActionForward delUserBankcard(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)throws Exception {
		
		Map<String, String> resultmap = new HashMap<String, String>();
		try{
			String sigenparam = request.getParameter("sigen");
			String sigendata = DESCode.responseXml(sigenparam);
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			// An invalid token is reported here as 10001, not the 10007 used by the other
			// handlers.
			if(sigen==null||uid<=0){
				resultmap.put("status", "10001");
				resultmap.put("message", "验签值错误");
			}else{
				String id = request.getParameter("id");
				GallavioVO jvo = new GallavioVO();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("uid", ""+uid);
				jvo.setInputMap(map);
				serviceProxy.doService(jvo, serviceId,methodNames[Method_Index.updateUserBankcardState.ordinal()]);
				resultmap.put("status", "10000");
				resultmap.put("message", "删除成功");
			}
		}catch(Exception e){
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		
		 JSONArray jsonArray = JSONArray.fromObject(resultmap);
		 String xml = DESCode.requestXml(jsonArray.toString());
		 writeAjaxResult(xml, response);
		return null;
	}
	

	
	
	/**
	 * 
	 * @Description 获取积分使用详情
	 */
	public ActionForward getUserIntegralDeductionList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
	      try {
	            String sigenparam = request.getParameter("sigen");
	            String sigendata = DESCode.responseXml(sigenparam);
	            String[] data = sigendata.split("_");
	            Integer uid = Integer.parseInt(data[0]);
	            String sigen = data[1];
	            if (sigen!=null&&uid>0) {
					GallavioVO jvo = new GallavioVO();
					Map<String, String> map = new HashMap<String, String>();
					map.put("uid", "" + uid);
					jvo.setInputMap(map);
					EventResponse responseEvent = serviceProxy.doService(jvo, serviceId,
							methodNames[Method_Index.getUserIntegralDeductionDetail.ordinal()]);
					Map integraldeductionmap = (Map) responseEvent.getBusinessData();
					List integraldeductionlist = (List) integraldeductionmap.get("list");
					List list = new ArrayList();
					// endpaydate is replaced by its string form; a null list or a row without
					// endpaydate throws into the catch, which also sends an alert.
					for (int i = 0; i < integraldeductionlist.size(); i++) {
						Map tempmap=(Map)integraldeductionlist.get(i);
						String consumedate=tempmap.get("endpaydate").toString();
						tempmap.put("endpaydate", consumedate);
						list.add(tempmap);
					}
					Integer perSize = Integer.parseInt(request.getParameter("page"));
					String tempflag = request.getParameter("flag");
					List goods = new ArrayList();//分页处理list
					if (tempflag != null && !tempflag.equals("")&&Integer.parseInt(tempflag)>0) {//flag是页码
						Integer flag = Integer.parseInt(tempflag);
						Integer temp = list.size();//list的长度
						if (flag * perSize <= temp) {
							for (int i = (flag - 1) * perSize; i < flag * perSize; i++) {//每页显示perSize条
								goods.add(list.get(i));
							}
						} else if (flag * perSize > temp && (flag - 1) * perSize <= temp) {//商品总数小于当前条数
							for (int i = (flag - 1) * perSize; i < temp; i++) {
								goods.add(list.get(i));
							}
						}
					}
					resultmap.put("integraldeductionlist", goods);
					CreateDoorqueryXml cdx = new CreateDoorqueryXml();
					UrlandUtil uu = new UrlandUtil();
					Map<String, String> map2 = new HashMap<String, String>();
					map2.put("sigen", sigen);
					String xml = cdx.getDataXml(map2);
					// The current balance comes from a separate integral host given as a literal.
					// It is fetched on every call, for any page, and a reply without
					// ReCord/integral fails the whole request.
					String integerxml = DESCode.requestXml(xml);
					String integerdataXml = uu.getContent("http://integral.example/queryintegral.xhtml?xml="
							+ integerxml);
					Element root2 = ParSingXml.getResponseXml(integerdataXml);
					String integer = root2.getChild("ReCord").getChild("integral").getText();
					resultmap.put("integral", integer);
					resultmap.put("status", "10000");
					resultmap.put("message", "查询成功");
				} else {
					resultmap.put("status", "10007");
					resultmap.put("message", "验签值错误");
				}
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
			String str = "查询用户积分使用详情异常,项目类名AdminDataManagerAction的getUserIntegralDeductionList方法";
			SendMessage.sendMessages("10000000001,10000000002", str, "2");
			System.out.println(str);
			e.printStackTrace();
		}

		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		this.writeAjaxResult(xml, response);
		return null;
	}
	
	/**
	 * 
	 * @Description 获取积分获得详情
	 */
	public ActionForward getUserIntegralProduceList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map<String, Object> resultmap = new HashMap<String, Object>();
	      try {
	    	  String sigenparam = request.getParameter("sigen");
	            String sigendata = DESCode.responseXml(sigenparam);
	            String[] data = sigendata.split("_");
	            Integer uid = Integer.parseInt(data[0]);
	            String sigen = data[1];
	            if (sigen!=null&&uid>0) {
	    			GallavioVO jvo = new GallavioVO();
	    			Map<String, String> map = new HashMap<String, String>();
	    			map.put("uid", "" + uid);
	    			jvo.setInputMap(map);
	    			EventResponse responseEvent = serviceProxy.doService(jvo, serviceId,
	    					methodNames[Method_Index.getUserIntegralProduceDetail.ordinal()]);
	    			Map integralproducemap = (Map) responseEvent.getBusinessData();
	    			// Same shape as getUserIntegralDeductionList, reading
	    			// getUserIntegralProduceDetail rows and returning them under
	    			// integralproducelist together with the current balance.
	    			List integralproducelist = (List) integralproducemap.get("list");
	    			List list = new ArrayList();
	    			for (int i = 0; i < integralproducelist.size(); i++) {
	    				Map tempmap=(Map)integralproducelist.get(i);
	    				String endpaydate=tempmap.get("endpaydate").toString();
	    				tempmap.put("endpaydate", endpaydate);
	    				list.add(tempmap);
	    			}
	    			Integer perSize = Integer.parseInt(request.getParameter("page"));
	    			String tempflag = request.getParameter("flag");
	    			List goods = new ArrayList();//分页处理list
	    			if (tempflag != null && !tempflag.equals("")&&Integer.parseInt(tempflag)>0) {//flag是页码
	    				Integer flag = Integer.parseInt(tempflag);
	    				Integer temp = list.size();//list的长度
	    				if (flag * perSize <= temp) {
	    					for (int i = (flag - 1) * perSize; i < flag * perSize; i++) {//每页显示perSize条
	    						goods.add(list.get(i));
	    					}
	    				} else if (flag * perSize > temp && (flag - 1) * perSize <= temp) {//商品总数小于当前条数
	    					for (int i = (flag - 1) * perSize; i < temp; i++) {
	    						goods.add(list.get(i));
	    					}
	    				}
	    			}
	    			resultmap.put("integralproducelist", goods);
	    			CreateDoorqueryXml cdx = new CreateDoorqueryXml();
					UrlandUtil uu = new UrlandUtil();
					Map<String, String> map2 = new HashMap<String, String>();
					map2.put("sigen", sigen);
					String xml = cdx.getDataXml(map2);
					String integerxml = DESCode.requestXml(xml);
					String integerdataXml = uu.getContent("http://integral.example/queryintegral.xhtml?xml="
							+ integerxml);
					Element root2 = ParSingXml.getResponseXml(integerdataXml);
					String integer = root2.getChild("ReCord").getChild("integral").getText();
					resultmap.put("integral", integer);
					resultmap.put("status", "10000");
					resultmap.put("message", "查询成功");
	            }else {
	            	resultmap.put("status", "10007");
					resultmap.put("message", "验签值错误");
				}
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
			String str = "查询用户积分获得详情异常,项目类名AdminDataManagerAction的getUserIntegralProduceList方法";
			SendMessage.sendMessages("10000000001,10000000002", str, "2");
			System.out.println(str);
			e.printStackTrace();
		}

		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		this.writeAjaxResult(xml, response);
		return null;
	}
	
	public ActionForward getUserExchangeList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map<String, Object> resultmap = new HashMap<String, Object>();
	      try {
	    	  String sigenparam = request.getParameter("sigen");
	            String sigendata = DESCode.responseXml(sigenparam);
	            String[] data = sigendata.split("_");
	            Integer uid = Integer.parseInt(data[0]);
	            String sigen = data[1];
	            if (sigen!=null&&uid>0) {
	    			GallavioVO jvo = new GallavioVO();
	    			Map<String, String> map = new HashMap<String, String>();
	    			map.put("uid", "" + uid);
	    			jvo.setInputMap(map);
	    			EventResponse responseEvent = serviceProxy.doService(jvo, serviceId,
	    					methodNames[Method_Index.getUserExchangeList.ordinal()]);
	    			Map exchangemap = (Map) responseEvent.getBusinessData();
	    			List exchangelist = (List) exchangemap.get("list");
	    			List list = new ArrayList();
	    			for (int i = 0; i < exchangelist.size(); i++) {
	    				Map tempmap=(Map)exchangelist.get(i);
	    				String getdate=tempmap.get("getdate").toString();
	    				tempmap.put("getdate", getdate);
	    				// Null aid and expressno become empty strings, so every row carries both
	    				// keys. Virtual orders from saveUserExchange and payMoney are saved
	    				// without an aid entry.
	    				if (tempmap.get("aid")==null) {
	    					tempmap.put("aid", "");
						}
	    				if (tempmap.get("expressno")==null) {
	    					tempmap.put("expressno", "");
	    				}
	    				list.add(tempmap);
	    			}
	    			Integer perSize = Integer.parseInt(request.getParameter("page"));
	    			String tempflag = request.getParameter("flag");
	    			List goods = new ArrayList();//分页处理list
	    			if (tempflag != null && !tempflag.equals("")&&Integer.parseInt(tempflag)>0) {//flag是页码
	    				Integer flag = Integer.parseInt(tempflag);
	    				Integer temp = list.size();//list的长度
	    				if (flag * perSize <= temp) {
	    					for (int i = (flag - 1) * perSize; i < flag * perSize; i++) {//每页显示perSize条
	    						goods.add(list.get(i));
	    					}
	    				} else if (flag * perSize > temp && (flag - 1) * perSize <= temp) {//商品总数小于当前条数
	    					for (int i = (flag - 1) * perSize; i < temp; i++) {
	    						goods.add(list.get(i));
	    					}
	    				}
	    			}
	    			resultmap.put("exchangelist", goods);
	    			resultmap.put("status", "10000");
	    			resultmap.put("message", "查询成功");
	            }else {
	            	resultmap.put("status", "10007");
					resultmap.put("message", "验签值错误");
				}
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}

		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		System.out.println(jsonArray.toString());
		String xml = DESCode.requestXml(jsonArray.toString());
		this.writeAjaxResult(xml, response);
		return null;
	}
	
	/**
	 * 
	 * @Description 保存兑换
	 */
	public ActionForward saveUserExchange(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, String> resultmap = new HashMap<String, String>();
	    try {
	    	String sigenparam = request.getParameter("sigen");
	    	// tmid and phone are read before the token check and stored on the order unchanged.
	    	String tmid = request.getParameter("tmid");
	    	String phone = request.getParameter("phone");
    		String sigendata = DESCode.responseXml(sigenparam);
            String[] data = sigendata.split("_");
            Integer uid = Integer.parseInt(data[0]);
            String sigen = data[1];
            if (sigen!=null&&uid>0) {
    		String gid = request.getParameter("gid");
    		List list = this.util.getExchangeGoodsList();
    		String[] searchKey = { gid };
    		String[] selectColumns = { "id" };
    		List list_goods = util.getResultByKeyEqual(list, searchKey, selectColumns, "id");
    		// When no goods match, execution still continues to get(0) below, which throws; the
    		// catch then answers with the same 10005.
    		if (list_goods==null||list_goods.size()<1) {
    			resultmap.put("status", "10005");
				resultmap.put("message", "系统问题，请联系客服");
			}
    		Map goodsmap = (Map) list_goods.get(0);
    		String goodspay_maney = (String) goodsmap.get("pay_maney");//商品价格
    		String goodspay_integer = (String) goodsmap.get("pay_integer");//商品积分
    		Double pay_maney = Double.parseDouble(goodspay_maney);
    		Double pay_integer =Double.parseDouble(goodspay_integer);
    		// A cash price of exactly 0 turns the points exchange off for that item with 10002. A
    		// non-numeric price string has already thrown in parseDouble.
    		if (pay_maney==0) {
    			resultmap.put("status", "10002");
				resultmap.put("message", "系统暂时，屏蔽了该功能！");
			}else {
			CreateDoorqueryXml cdx = new CreateDoorqueryXml();
			UrlandUtil uu = new UrlandUtil();
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("sigen", sigen);
			String xml1 = cdx.getDataXml(map1);
			String integerxml = DESCode.requestXml(xml1);
			String integerdataXml = uu.getContent("http://integral.example/queryintegral.xhtml?xml="
					+ integerxml);
			System.out.println(integerdataXml);
			Element root2 = ParSingXml.getResponseXml(integerdataXml);
			String integer = root2.getChild("ReCord").getChild("integral").getText();
			Double userintegral = Double.parseDouble(integer);//用户积分
			// The balance and, below, the cost both pass through StringUtil.formatDouble2 before
			// they are compared.
			String newintegral=StringUtil.formatDouble2(userintegral);//保留两位小数
			userintegral=Double.parseDouble(newintegral);
			
    		Integer number = Integer.parseInt(request.getParameter("number"));
    		 Double totalintegral=number*pay_integer;//支付积分
    		 String newptotalintegral=StringUtil.formatDouble2(totalintegral);//保留两位小数
    		 totalintegral=Double.parseDouble(newptotalintegral);
    		// Example: pay_integer 150.5 and number 2 give a cost of 301.0; against a balance of
    		// 300.00, flag is true and the reply is 10001. number must also be positive, so a
    		// count of 0 or less is reported the same way, as too few points.
    		boolean flag = (totalintegral>userintegral);
    		if (number>0&&!flag) {
    		String mid = (String)goodsmap.get("mid");
   		    String type = (String)goodsmap.get("type");
   		   	Double total_pice= number*pay_maney;
		    String newtotalpice=StringUtil.formatDouble2(total_pice);//支付金额保留两位
		    Double totalpice=Double.parseDouble(newtotalpice); 
          	// The order number is 0, then RandomNumberUtil.randomLong(6), then the
          	// DateTimeUtil.getDateTime text. payMoney builds it the same way, and payCommit later
          	// finds the order by this string.
          	long no=RandomNumberUtil.randomLong(6);//订单号
		  	String date = DateTimeUtil.getDateTime();
		    String out_trade_no = "0" + no + date;
		    System.out.println("订单号====="+out_trade_no);
    		Map<String, String> map = new HashMap<String, String>();
   			map.put("type", type);
    		map.put("status","0");
    		// Type 0 takes the physical-goods path: the address id is stored and freight times
    		// number is added to the cash total. Example: price 10.00, freight 6.00 and number 2
    		// give 20.0 plus 12.0, a total of 32.0.
    		if (type != null && type.equals("0")) {//卡券类型（实物）
    			String aid = request.getParameter("aid");
				map.put("aid", aid);
				String freight = (String)goodsmap.get("freight");//商品运费
	    		Double newfreight = Double.parseDouble(freight);
	    		newfreight = Double.parseDouble(StringUtil.formatDouble2(newfreight));//保留两位小数
	    		Double totalfreight = newfreight*number;//计算总运费
				totalpice = totalpice + totalfreight;//加上总运费
				map.put("totalfreight", totalfreight+"");
				
			}else {
				Map<String, String> inputmap5 = new HashMap<String, String>();
				GallavioVO jvo5 = new GallavioVO();
				inputmap5.put("uid", "" + uid);
				SecureRandom secureRandom = new SecureRandom();
				String random1 = RandomStringUtils.random(4, 0, 0, false, true, null, secureRandom);
				String random2 = RandomStringUtils.random(5, 0, 0, false, true, null, secureRandom);
				jvo5.setInputMap(inputmap5);
				// Any other type gets a redeem code. saveRedeemCode returns a GallavioVO whose
				// number is used as rid, and the code wraps rid in a 4-digit and a 5-digit random
				// block.
				EventResponse responseEvent5 = serviceProxy.doService(jvo5, serviceId,
						methodNames[Method_Index.saveRedeemCode.ordinal()]);
				 jvo5 = (GallavioVO) responseEvent5.getBusinessData();
				 Integer rid =jvo5.getNumber();
				 Date d=new Date(System.currentTimeMillis());
				 // Date.toString uses the fixed layout EEE MMM dd HH:mm:ss zzz yyyy, so characters
				 // 17 and 18 are the seconds. With rid 57 and blocks 1234 and 56789, an even
				 // second gives 56789571234 and an odd second 12345756789.
				 Integer s=Integer.parseInt((""+d).substring(17, 19));//获得当前秒数
				 String exchangecode=null;
				 if (s%2==0) {
					  exchangecode=random2+rid+random1;
				} else {
					  exchangecode=random1+rid+random2;
				}
				 map.put("exchangecode", exchangecode);
			}
   			String money = ""+totalpice;//付款金额  
    		GallavioVO jvo = new GallavioVO();
    		map.put("gid", gid);
       		map.put("uid", ""+uid);
          	map.put("number", "" + number);
          	map.put("orderno", out_trade_no);
          	map.put("state", "1");
          	map.put("phone", phone);
          	map.put("paymoney", "" + money);
          	// sigen is 2 here and 1 in payMoney. payintegral carries the computed points cost,
          	// which payMoney sets to 0. The user's remote sigen is stored under usersigen.
          	map.put("sigen", "2");
          	map.put("payintegral", totalintegral+"");
          	map.put("mid", mid);
          	map.put("tmid", tmid);
          	map.put("usersigen", sigen);
    		jvo.setInputMap(map);
    		serviceProxy.doService(jvo, serviceId,
    				methodNames[Method_Index.saveUserExchange.ordinal()]);
    		 // The reply returns the cash total and the order number, with the generic
    		 // query-success message.
    		 resultmap.put("money","" + money);
    		  resultmap.put("orderno", out_trade_no);
    		resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
    		}else {
			resultmap.put("status","10001");
			resultmap.put("message", "您的积分数不够！");
		}
	    	  }
            }else {
    			resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
	    JSONArray jsonArray = JSONArray.fromObject(resultmap);
	    String xml = DESCode.requestXml(jsonArray.toString());
	    this.writeAjaxResult(xml, response);
	    return null;
	}
	
	/**
	 * 积分支付（暂未开放，总是返回系统问题）
	 */
	public ActionForward payIntegral(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, String> resultmap = new HashMap<String, String>();
		// Ignores every parameter, including the token, and makes no service or remote call.
		resultmap.put("status", "10005");
		resultmap.put("message", "系统问题，请联系客服");

		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		this.writeAjaxResult(xml, response);
		return null;
	}
	

	// 生成支付订单
	public ActionForward payMoney(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, String> resultmap = new HashMap<String, String>();
		try {
			String sigenparam = request.getParameter("sigen");// 签名
			String tmid = request.getParameter("tmid");// 易宝流水号
			String phone = request.getParameter("phone");// 手机号
			String sigendata = DESCode.responseXml(sigenparam);  //接受到的数据
			
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			if(sigen!=null&&uid>0){
				
					// number is parsed before the goods lookup, so a missing or non-numeric count
					// fails into the catch as 10005.
					Integer number = Integer.parseInt(request.getParameter("number"));// 商品数量
					String gid = request.getParameter("gid");// 商品id
					String[] searchkey1 = { gid };
					String[] searchcloum1 = { "id" };
					List list = util.getExchangeGoodsList();
					List list_goods = util.getResultByKeyEqual(list, searchkey1, searchcloum1, "id");
					if(list_goods==null||list_goods.size()<1||number<1){
						// Unlike the other exits, missing goods or a count below 1 returns the
						// Struts forward exchange_fail instead of an encoded JSON body.
						return mapping.findForward("exchange_fail");
					}
					Map goodsmap = (Map)list_goods.get(0);
					String mid = (String)goodsmap.get("mid");
					String type = (String)goodsmap.get("type");
					String goodspice = (String)goodsmap.get("pice");
					// The cash order uses the pice field, not pay_maney as saveUserExchange does;
					// pice 9.90 with number 3 gives 29.7 after formatDouble2.
					Double total_pice = number*Double.parseDouble(goodspice);
					String newtotalpice = StringUtil.formatDouble2(total_pice);// 价格
					Double totalpice = Double.parseDouble(newtotalpice);
					long no = RandomNumberUtil.randomLong(6);
					String date = DateTimeUtil.getDateTime();
					String out_trade_no = "0" + no + date;// 订单号
					System.out.println("订单号====="+out_trade_no);
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", type);
					map.put("status", "0");
					if(type!=null&&type.equals("0")){
						// 实物商品
						String aid = request.getParameter("aid");// 收货地址
						map.put("aid", aid);
						String freight = (String)goodsmap.get("freight");
						Double newfreight = Double.parseDouble(StringUtil.formatDouble2(Double.parseDouble(freight)));
						Double totalfreight = newfreight*number;// 运费
						totalpice = totalpice+totalfreight;// 总价(商品价格+运费)
						map.put("totalfreight", totalfreight+"");
					}else{
						// 虚拟商品
						Map<String, String> inputmap5 = new HashMap<String, String>();
						GallavioVO jvo5 = new GallavioVO();
						inputmap5.put("uid", uid + "");
						SecureRandom secureRandom = new SecureRandom();
						String random1 = RandomStringUtils.random(4, 0, 0, false, true, null, secureRandom);
						String random2 = RandomStringUtils.random(5, 0, 0, false, true, null, secureRandom);
						jvo5.setInputMap(inputmap5);
						EventResponse responseEvent5 = serviceProxy.doService(jvo5, serviceId,
								methodNames[Method_Index.saveRedeemCode.ordinal()]);
						jvo5 = (GallavioVO) responseEvent5.getBusinessData();
						Integer rid = jvo5.getNumber();
						Integer s = Integer.parseInt((new Date(System.currentTimeMillis()) + "").substring(17, 19));
						String exchangecode = null;
						if (s % 2 == 0) {
							exchangecode = random2 + rid + random1;// 兑换码
						} else {
							exchangecode = random1 + rid + random2;// 兑换码
						}
						map.put("exchangecode", exchangecode);// 增加兑换码
					}
					String money = totalpice + "";
					GallavioVO jvo = new GallavioVO();
					map.put("gid", gid);
					map.put("uid", uid + "");
					map.put("number", number + "");
					map.put("orderno", out_trade_no);
					map.put("state", "1");// 支付状态
					map.put("phone", phone);
					map.put("paymoney", money +"");
					// sigen 1 and payintegral 0 are what set this cash order apart from
					// saveUserExchange's, which stores 2 and the points cost.
					map.put("sigen", "1");
					map.put("payintegral", "0");
					map.put("mid", mid);
					map.put("tmid", tmid);
					map.put("usersigen", sigen);

					jvo.setInputMap(map);
					serviceProxy.doService(jvo, serviceId,
							methodNames[Method_Index.saveUserExchange.ordinal()]);
					resultmap.put("money", money);
					resultmap.put("orderno", out_trade_no);
					resultmap.put("status", "10000");
					resultmap.put("message", "查询成功");	
			}else{
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}
			
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray=JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	

	// 查询绑定银行卡列表
	public ActionForward queryBindBankcardList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			String sigenparam = request.getParameter("sigen");// 签名
			String sigendata = DESCode.responseXml(sigenparam);  //接受到的数据
			
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			if(sigen!=null&&uid>0){
			
				GallavioVO jtvo = new GallavioVO();
				Map<String, String> hm = new HashMap<String, String>();
				hm.put("uid", uid + "");
				jtvo.setInputMap(hm);
				EventResponse responseEvent = serviceProxy.doService(jtvo, serviceId,
						methodNames[Method_Index.getUserBankcardListByUid.ordinal()]);
	
				Map bankCardMap = (Map) responseEvent.getBusinessData();
				List bankCardList = (List) bankCardMap.get("list");
				List resultList = new ArrayList();
				if (bankCardList != null && bankCardList.size() > 0) {
					for(int i=0;i<bankCardList.size();i++){
						Map<Object, Object> result = new HashMap<Object, Object>();
						Map temp_card = (Map)bankCardList.get(i);
						String cardno = (String) temp_card.get("bankcardno");
						String url ="http://pay.shop.example/cardinfo.xhtml";
						String param = "cardno=" + cardno;
						// Each bound card number is POSTed to the card-info endpoint. The reply
						// goes through DESCode.responseXml and is then parsed as JSON with
						// org.json. A reply that is not valid JSON, or has no status, throws into
						// the catch and fails the whole list.
						String dataXml = CheckBankCard.sendPost(url, param);
						String str = DESCode.responseXml(dataXml);
			
						
						System.out.println(str);
						JSONObject json = new JSONObject(str); //接受到的数据
						String status = json.getString("status");
						// Remote status 0001 means success. Only the first element of list is
						// used, through the keys cardTypeNmae, cardType and bankTrueName. Holder
						// name, identity and bank number come from the stored card.
						if(status!=null&&status.equals("0001")){
							org.json.JSONArray results = json.getJSONArray("list");
							if(results!=null&&results.length()>0){
								JSONObject temp_result = results.getJSONObject(0);
								String cardTypeName= temp_result.getString("cardTypeNmae");// 卡类型名称
								String cardType= temp_result.getString("cardType");// 卡类型
								String bankno = (String) temp_card.get("bankno");
								String bankTrueName= temp_result.getString("bankTrueName");// 银行名称
								result.put("type", cardType);
								result.put("realname", temp_card.get("realname"));
								result.put("identity", temp_card.get("identity"));
								result.put("bankno", bankno);
								result.put("cardno", cardno);
								result.put("bankname", bankTrueName);
								result.put("cardtypename", cardTypeName);
								
								resultList.add(result);
							}
							// Once a card fails, 10001 stays: for cards A ok, B failed, C ok the
							// reply is 10001 with A and C in resultList. A success with an empty
							// list adds no row but still counts as success.
							if (!"10001".equals(resultmap.get("status"))) {
								resultmap.put("status", "10000");
								resultmap.put("message", "查询成功！");
							}
						}else{
							resultmap.put("status", "10001");
							resultmap.put("message", "银行卡查询失败！");
						}
					}
					System.out.println("resultList======="+resultList.size());
					resultmap.put("resultList", resultList);
				}else{
					// A user with no bound cards gets an empty resultList and status 10000.
					resultmap.put("resultList", resultList);
					resultmap.put("status", "10000");
					resultmap.put("message", "查询成功！");
				}
			}else{
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}
			

		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray=JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	
	// 查询未绑定银行卡列表
	public ActionForward queryNobindBankcardList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			String sigenparam = request.getParameter("sigen");// 签名
			String sigendata = DESCode.responseXml(sigenparam);  //接受到的数据
			
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			if(sigen!=null&&uid>0){
				GallavioVO jtvo = new GallavioVO();
				Map<String, String> hm = new HashMap<String, String>();
				hm.put("uid", uid + "");
				jtvo.setInputMap(hm);
				EventResponse responseEvent = serviceProxy.doService(jtvo, serviceId,
						methodNames[Method_Index.getUserBankcardListByUid.ordinal()]);
				
				Map bankCardMap = (Map) responseEvent.getBusinessData();
				List bankCardList = (List) bankCardMap.get("list");
				List resultList = new ArrayList();
				if (bankCardList != null && bankCardList.size() > 0) {
					// The card number comes from the request, but at least one bound card is
					// needed, because holder name, identity and bank number are copied from the
					// first bound card. Without any bound card the reply is 10002 with an empty
					// list.
					Map temp_card = (Map)bankCardList.get(0);
					Map<Object, Object> result = new HashMap<Object, Object>();
					String cardno = request.getParameter("cardno");
					String url ="http://pay.shop.example/cardinfo.xhtml";
					String param = "cardno=" + cardno;
					String dataXml = CheckBankCard.sendPost(url, param);
					String str = DESCode.responseXml(dataXml);
					
					System.out.println(str);
					JSONObject json = new JSONObject(str); //接受到的数据
					String status = json.getString("status");
					if(status!=null&&status.equals("0001")){
						org.json.JSONArray results = json.getJSONArray("list");
						if(results!=null&&results.length()>0){
							JSONObject temp_result = results.getJSONObject(0);
							String cardTypeName= temp_result.getString("cardTypeNmae");// 卡类型名称
							String cardType= temp_result.getString("cardType");// 卡类型
							String bankno = (String) temp_card.get("bankno");
							String bankTrueName= temp_result.getString("bankTrueName");// 银行名称
							result.put("type", cardType);
							result.put("realname", temp_card.get("realname"));
							result.put("identity", temp_card.get("identity"));
							result.put("bankno", bankno);
							result.put("cardno", cardno);
							result.put("bankname", bankTrueName);
							result.put("cardtypename", cardTypeName);	
							resultList.add(result);
						}
						resultmap.put("status", "10000");
						resultmap.put("message", "查询成功！");
					}else{
						resultmap.put("status", "10001");
						resultmap.put("message", "银行卡查询失败！");
					}
					System.out.println("resultList======="+resultList.size());
					resultmap.put("resultList", resultList);
				}else{
					resultmap.put("status", "10002");
					resultmap.put("message", "未绑定银行卡，请绑定银行卡!");
					resultmap.put("resultList", resultList);
				}
				
			}else{
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}
			

		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray=JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}
	// 交易提交接口
	public ActionForward payCommit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, String> resultmap = new HashMap<String, String>();
		try {
			String sigenparam = request.getParameter("sigen");// 签名
			String sigendata = DESCode.responseXml(sigenparam);  //接受到的数据
			
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			if(sigen!=null&&uid>0){
				// Fetches AdminDataManager from ServiceLocator and calls it directly rather than
				// through serviceProxy and methodNames; both lookups below use this object.
				AdminDataManager admin = (AdminDataManager) ServiceLocator.getService("AdminDataManager");
				
				String cardno = request.getParameter("card");// 银行卡号(已经绑定)
				String cardtype = request.getParameter("type");// 银行卡类型
				String orderno = request.getParameter("orderno");// 订单号
				String phone =  request.getParameter("phone");// 手机号
				GallavioVO jvo1 = new GallavioVO(); 
				Map inputMap1 = new HashMap();
				inputMap1.put("orderno", orderno);
				jvo1.setInputMap(inputMap1);
				Map tempmap1 = admin.getUserExchangeByOrderno(jvo1);
				List exchangelist = (List) tempmap1.get("list");// 用户商品兑换对象
				if(exchangelist!=null&&exchangelist.size()>0){
					Map exchangemap = (Map)exchangelist.get(0);
					String money = (String)exchangemap.get("paymoney");// 金额
					// The parsed value is discarded. A non-numeric paymoney throws
					// NumberFormatException and a missing one a NullPointerException, both into
					// the catch before anything is sent.
					Double.parseDouble(money);
					System.out.println("paymoney======="+money);
						String ordername = "积分商城";
						URLEncoder.encode(ordername,"UTF-8");
						String orderinfo = "good";
						String orderurl = "abcd";
						String returnurl = "http://www.shop.example/paysuccess.shtml";
						GallavioVO jtvo = new GallavioVO();
						Map<String, String> hm = new HashMap<String, String>();
						hm.put("uid", uid + "");
						jtvo.setInputMap(hm);
						Map bankCardMap = admin.getUserBankcardListByUid(jtvo);
						List bankCardList = (List) bankCardMap.get("list");
						if (bankCardList != null && bankCardList.size() > 0) {
							// The payment's holder identity and name come from the user's first
							// bound card, whatever card number the client submits as card.
							Map temp_card = (Map)bankCardList.get(0);
							String idno = (String) temp_card.get("identity");
							String realname = (String) temp_card.get("realname");
							String realname2 = URLEncoder.encode(realname,"UTF-8");
							String channel = "0";
							// The sign is MD5 over these fields, concatenated in this order with
							// no separators: uid, cardno, idno, realname, cardtype, orderno,
							// ordername, orderinfo, orderurl, money, returnurl, phone, channel.
							// The sign uses the raw holder name while the form sends the UTF-8
							// encoded realname2. Changing any field or its position changes the
							// sign.
							String sign = Md5Util.MD5(uid+cardno+idno+realname+cardtype+orderno+ordername+orderinfo+orderurl+money+returnurl+phone+channel);
							System.out.println("参数========"+uid+cardtype+orderno+ordername+orderinfo+orderurl+money+returnurl+channel);
							System.out.println("sign=========="+sign);
							String url ="http://pay.shop.example/submit.xhtml";
							String param = "uid="+uid+"&cardno="+cardno+"&cardtype="+cardtype+"&orderno="+orderno+"&ordername="+ordername+"&orderinfo="+orderinfo+"&orderurl="+orderurl+"&money="+money+"&returnurl="+returnurl+"&idno="+idno+"&realname="+realname2+"&phone="+phone+"&channel="+channel+"&sign="+sign;
							String dataXml = CheckBankCard.sendPost(url, param);
							String str = DESCode.responseXml(dataXml);
							System.out.println(str);
							JSONObject json = new JSONObject(str); //接受到的数据
							String status = json.getString("status");
							// The pay endpoint reports success as 1001, unlike the card-info
							// endpoint's 0001. The order number, amount and phone are echoed back
							// for payConfirm.
							if(status!=null&&status.equals("1001")){
								resultmap.put("orderno", orderno);
								resultmap.put("money", money);
								resultmap.put("phone", phone);
								resultmap.put("status", "10000");	
								resultmap.put("message", "订单创建成功!");
								
							}else{
								resultmap.put("status", "10003");
								resultmap.put("message", "订单创建失败！");
							}
						}else{
							resultmap.put("status", "10001");
							resultmap.put("message", "请绑定银行卡！");
						}
					
				}else{
					resultmap.put("status", "10002");
					resultmap.put("message", "订单不存在！");
				}
			}else{
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}
			
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray=JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}
	
	// 确认支付接口
	public ActionForward payConfirm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, String> resultmap = new HashMap<String, String>();
		try {
			String sigenparam = request.getParameter("sigen");// 签名
			String sigendata = DESCode.responseXml(sigenparam);  //接受到的数据
			
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			if(sigen!=null&&uid>0){
				
				String checkcode = request.getParameter("code");// checkcode短信验证码
				String orderno = request.getParameter("orderno");// 订单号
				String cardexpirydate = request.getParameter("cardexpirydate");// 有效期
				String cardcvn2 = request.getParameter("cardcvn2");// 3位安全码
				// The sign is MD5 of orderno, expiry date, CVN2 and SMS code concatenated in that
				// order; the same four values are also sent as form fields. Pay status 1001 means
				// success, and any other status gives 10005.
				String sign = Md5Util.MD5(orderno+cardexpirydate+cardcvn2+checkcode);
				String url ="http://pay.shop.example/payment.xhtml";
				String param = "checkcode="+checkcode+"&orderno="+orderno+"&cardexpirydate="+cardexpirydate+"&cardcvn2="+cardcvn2+"&sign="+sign;
				String dataXml = CheckBankCard.sendPost(url, param);
				String str = DESCode.responseXml(dataXml);
				System.out.println(str);
				JSONObject json = new JSONObject(str); //接受到的数据
				String status = json.getString("status");
				if(status!=null&&status.equals("1001")){
					resultmap.put("status", "10000");
					resultmap.put("message", "提交成功");		
				}else{
					resultmap.put("status", "10005");
					resultmap.put("message", "系统异常，请联系客服！");
				}
			}else{
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}
			
			
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
			String str ="提交订单异常,项目类名AdminDataManagerAction的payConfirm方法";
			SendMessage.sendMessages("10000000000,10000000001", str, "2");
			System.out.println(str);
			e.printStackTrace();
		}
		JSONArray jsonArray=JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	// 首页数据
	public ActionForward index(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			
			// 获取兑换商品列表
			String[] searchkey1 = { "0" };// 查询关键字
			String[] searchkey2 = { "1" };
			String[] searchcloum1 = { "type" };// 查询关键字所在列
			List list1 = util.getExchangeGoodsList();
			// Goods are split by type: the type 0 and type 1 lists each contribute their first
			// four entries in list order, or all of them when there are fewer.
			List list_goods1 = util.getResultByKeyEqual(list1, searchkey1,
					searchcloum1, "id");
			List<Object> newlist1 = new ArrayList<Object>();
			for (int i = 0; i < 4 && i < list_goods1.size(); i++) {
				newlist1.add(list_goods1.get(i));
			}
			resultmap.put("list_goods1", newlist1);
			List list_goods2 = util.getResultByKeyEqual(list1, searchkey2,
					searchcloum1, "id");
			List<Object> newlist2 = new ArrayList<Object>();
			for (int i = 0; i < 4 && i < list_goods2.size(); i++) {
				newlist2.add(list_goods2.get(i));
			}
			resultmap.put("list_goods2", newlist2);

			// 获取某个广告的商品
			String advertising = request.getParameter("advertising");
			String[] searchcloum2 = { "advertising" };
			// Advertising goods are filtered only from the type 0 list, and a missing or empty
			// advertising parameter falls back to the value 1.
			if (advertising != null && !advertising.equals("")) {
				String[] searchkey3 = { advertising };
				List advertising_goods = util.getResultByKeyEqual(list_goods1,
						searchkey3, searchcloum2, "id");
				resultmap.put("advertising_goods", advertising_goods);
			} else {
				String[] searchkey3 = { "1" };
				List advertising_goods = util.getResultByKeyEqual(list_goods1,
						searchkey3, searchcloum2, "id");
				resultmap.put("advertising_goods", advertising_goods);
			}

			// 获取所有商家列表
			List list3 = util.getMerchantsUserList();
			
			List<Object> newlist3 = new ArrayList<Object>();
			// Merchants are capped at six and merchant vip cards at four; a failure in any lookup
			// here triggers the alert in the catch.
			for (int i = 0; i < 6 && i < list3.size(); i++) {
				newlist3.add(list3.get(i));
			}
			resultmap.put("merchants_list", newlist3);
			// 商家服务列表
			List list4 = util.getMerchantsVipcardList();
			
			List<Object> newlist4 = new ArrayList<Object>();
			for (int i = 0; i < 4 && i < list4.size(); i++) {
				newlist4.add(list4.get(i));
			}
			resultmap.put("merchants_vipcard", newlist4);

			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");

			String str = "首页异常,项目类名AdminDataManagerAction的index方法";
			SendMessage.sendMessages("13800000000,13900000000",str,"2");
			System.out.println(str);
			e.printStackTrace();

		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	// 根据mid进行搜索
	public ActionForward getGoodsByMid(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			String mid = request.getParameter("mid");
			String[] searchkey = { mid };
			String[] searchcloum = { "mid" };
			List list = util.getExchangeGoodsList();
			// Filters all exchange goods on their mid column, then pages them with the scheme
			// traced in queryUserSpread.
			List list_goods = util.getResultByKeyEqual(list, searchkey,
					searchcloum, "id");
			Integer perSize = Integer.parseInt(request.getParameter("page"));
			String tempflag = request.getParameter("flag");
			List goods = new ArrayList();
			if (tempflag != null && !tempflag.equals("")
					&& Integer.parseInt(tempflag) > 0) {
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = list_goods.size();
				if (flag * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < flag * perSize; i++) {
						goods.add(list_goods.get(i));
					}
				} else if (flag * perSize > temp
						&& (flag - 1) * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < temp; i++) {
						goods.add(list_goods.get(i));
					}
				}
			}
			resultmap.put("list_goods", goods);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	//根据mid进行搜索用户
	public ActionForward getMerchantsDetails(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			String mid = request.getParameter("mid");
			String[] searchkey2 = { mid };
			String[] searchcloum2 = { "id" };
			List list1 = util.getMerchantsUserList();
			// The mid parameter is matched against the merchants' id column, so the result holds
			// the merchant records themselves, unpaged.
			List list_merchant = util.getResultByKeyEqual(list1, searchkey2,
					searchcloum2, "id");
			resultmap.put("list_merchant", list_merchant);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}
	
	//根据mid进行搜索商家服务
	public ActionForward getMerchantsDetailsVip(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			String mid = request.getParameter("mid");
			
			//获取某个商户服务列表
			String[] searchkey2 = { mid };
			String[] searchcloum3 = { "mid" };
			List list3 = util.getMerchantsVipcardList();
			// Unlike getMerchantsDetails, this filters vip cards on their own mid column and
			// returns every match unpaged.
			List merchants_vipcard = util.getResultByKeyEqual(list3, searchkey2,
					searchcloum3, "id");
			resultmap.put("merchants_vipcard", merchants_vipcard);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	public ActionForward getMerchantsGoodsDetails(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			// 某个商品的信息
			String id = request.getParameter("id");
			String[] searchkey1 = { id };
			String[] searchcloum1 = { "id" };
			List list = util.getExchangeGoodsList();
			// The goods are matched by id and returned as a list, not a single map.
			List list_goods = util.getResultByKeyEqual(list, searchkey1,
					searchcloum1, "id");
			resultmap.put("list_goods", list_goods);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	// 获取更多商户服务
	public ActionForward getMoreMerchantsVipcard(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			// 商家服务列表
			List merchants_vipcard = util.getMerchantsVipcardList();
			Integer perSize = Integer.parseInt(request.getParameter("page"));
			String tempflag = request.getParameter("flag");
			List goods = new ArrayList();
			// Pages the full vip card list with no filter.
			if (tempflag != null && !tempflag.equals("") && Integer.parseInt(tempflag) > 0) {
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = merchants_vipcard.size();
				if (flag * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < flag * perSize; i++) {
						goods.add(merchants_vipcard.get(i));
					}
				} else if (flag * perSize > temp
						&& (flag - 1) * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < temp; i++) {
						goods.add(merchants_vipcard.get(i));
					}
				}
			}
			resultmap.put("merchants_vipcard", goods);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	public ActionForward getAllGoods(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			// 获取兑换商品列表

			List list_goods = util.getExchangeGoodsList();
			Integer perSize = Integer.parseInt(request.getParameter("page"));
			String tempflag = request.getParameter("flag");
			List goods = new ArrayList();
			// Pages the full exchange goods list with no filter.
			if (tempflag != null && !tempflag.equals("")
					&& Integer.parseInt(tempflag) > 0) {
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = list_goods.size();
				if (flag * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < flag * perSize; i++) {
						goods.add(list_goods.get(i));
					}
				} else if (flag * perSize > temp
						&& (flag - 1) * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < temp; i++) {
						goods.add(list_goods.get(i));
					}
				}
			}
			resultmap.put("list_goods", goods);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	// 获取某个广告的商品
	public ActionForward getAddverstingGoods(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {

			String[] searchkey1 = { "0" };// 查询关键字
			String[] searchcloum1 = { "type" };
			List list1 = util.getExchangeGoodsList();

			List list_goods1 = util.getResultByKeyEqual(list1, searchkey1,
					searchcloum1, "id");
			// 某个广告商品列表
			String advertising = request.getParameter("advertising");
			String[] searchcloum2 = { "advertising" };
			String[] searchkey3 = { advertising };
			// Applies index's two-step filter, type 0 then advertising, but without a default: the
			// advertising parameter is passed through as it is.
			List advertising_goods = util.getResultByKeyEqual(list_goods1,
					searchkey3, searchcloum2, "id");
			resultmap.put("list_goods", advertising_goods);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}
	// 获取更多商城商品
	public ActionForward getMallGoods(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			// The mid filter is a fixed literal, so the result always comes from one merchant's
			// goods; getMerchantsGoods does the same with another literal.
			String[] searchkey1 = { "160" };// 查询关键字
			String[] searchcloum1 = { "mid" };// 查询关键字所在列
			// 获取兑换商品列表

			List list1 = util.getExchangeGoodsList();
			List list_goods = util.getResultByKeyEqual(list1, searchkey1,
					searchcloum1, "id");

			Integer perSize = Integer.parseInt(request.getParameter("page"));
			String tempflag = request.getParameter("flag");
			List goods = new ArrayList();
			if (tempflag != null && !tempflag.equals("")
					&& Integer.parseInt(tempflag) > 0) {
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = list_goods.size();
				if (flag * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < flag * perSize; i++) {
						goods.add(list_goods.get(i));
					}
				} else if (flag * perSize > temp
						&& (flag - 1) * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < temp; i++) {
						goods.add(list_goods.get(i));
					}
				}
			}
			resultmap.put("list_goods", goods);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}
	// 获取更多商家商品
	public ActionForward getMerchantsGoods(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {

			// Same as getMallGoods except for the fixed mid value.
			String[] searchkey1 = { "193" };// 查询关键字
			String[] searchcloum1 = { "mid" };// 查询关键字所在列
			// 获取兑换商品列表

			List list1 = util.getExchangeGoodsList();
			List list_goods = util.getResultByKeyEqual(list1, searchkey1,
					searchcloum1, "id");

			Integer perSize = Integer.parseInt(request.getParameter("page"));
			String tempflag = request.getParameter("flag");
			List goods = new ArrayList();
			if (tempflag != null && !tempflag.equals("")
					&& Integer.parseInt(tempflag) > 0) {
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = list_goods.size();
				if (flag * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < flag * perSize; i++) {
						goods.add(list_goods.get(i));
					}
				} else if (flag * perSize > temp
						&& (flag - 1) * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < temp; i++) {
						goods.add(list_goods.get(i));
					}
				}
			}
			resultmap.put("list_goods", goods);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}
	//根据tname进行搜索
	public ActionForward getGoodsByTid(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			List list_goods = util.getExchangeGoodsList();
			String tid = request.getParameter("tid");
			String[] searchkey3 = { tid };
			// The tid parameter is matched against the goods' tname column.
			String[] searchcloum3 = { "tname" };
			list_goods = util.getResultByKeyEqual(list_goods, searchkey3,
					searchcloum3, "id");
			Integer perSize = Integer.parseInt(request.getParameter("page"));
			String tempflag = request.getParameter("flag");
			List goods = new ArrayList();
			if (tempflag != null && !tempflag.equals("")
					&& Integer.parseInt(tempflag) > 0) {
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = list_goods.size();
				if (flag * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < flag * perSize; i++) {
						goods.add(list_goods.get(i));
					}
				} else if (flag * perSize > temp
						&& (flag - 1) * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < temp; i++) {
						goods.add(list_goods.get(i));
					}
				}
			}
			resultmap.put("list_goods", goods);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	// 确认兑换
	public ActionForward confirmExchange(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, String> resultmap = new HashMap<String, String>();
		try {
			String sigenparam = request.getParameter("sigen");
			String sigendata = DESCode.responseXml(sigenparam);
			// 获取uid和验签值
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];

			if (sigen != null && uid > 0) {
				String id = request.getParameter("id");
				// 确认兑换商品
				Map<String, String> map = new HashMap<String, String>();
				GallavioVO jvo = new GallavioVO();
				map.put("id", id);
				map.put("uid", uid + "");
				jvo.setInputMap(map);
				// Passes the exchange id and the token uid to updateUserExchangeStatus; 10000 is
				// reported whenever the call returns, whatever the service changed.
				serviceProxy.doService(jvo, serviceId,
						methodNames[Method_Index.updateUserExchangeStatus
								.ordinal()]);
				
				resultmap.put("status", "10000");
				resultmap.put("message", "确认成功");
			} else {
				resultmap.put("status", "10007");
				resultmap.put("message", "验签值错误");
			}
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	public ActionForward getGoodsByBrand(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			List list_goods = this.util.getExchangeGoodsList();
			String brand = request.getParameter("brand");
			String[] searchkey3 = { brand };
			String[] searchcloum3 = { "brand" };
			// Filters goods on their brand column, then pages them with the shared scheme.
			list_goods = this.util.getResultByKeyEqual(list_goods, searchkey3,
					searchcloum3, "id");
			Integer perSize = Integer.parseInt(request.getParameter("page"));
			String tempflag = request.getParameter("flag");
			List goods = new ArrayList();
			if (tempflag != null && !tempflag.equals("")
					&& Integer.parseInt(tempflag) > 0) {
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = list_goods.size();
				if (flag * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < flag * perSize; i++) {
						goods.add(list_goods.get(i));			
					}
				} else if (flag * perSize > temp
						&& (flag - 1) * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < temp; i++) {
						goods.add(list_goods.get(i));
					}
				}
			}
			resultmap.put("list_goods", goods);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		} 

		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	public ActionForward getGoodsByWord(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			String word = request.getParameter("word");
			String[] searchcloum = { "name" };
			List list = this.util.getExchangeGoodsList();
			// Matching is left to searchResultListByKey over the name column, with the word passed
			// as one string; the matches are then paged.
			List list_goods = this.util.searchResultListByKey(list, word,
					searchcloum, "id");
			Integer perSize = Integer.parseInt(request.getParameter("page"));
			String tempflag = request.getParameter("flag");
			List goods = new ArrayList();
			if (tempflag != null && !tempflag.equals("")
					&& Integer.parseInt(tempflag) > 0) {
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = list_goods.size();
				if (flag * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < flag * perSize; i++) {
						goods.add(list_goods.get(i));
					}
				} else if (flag * perSize > temp
						&& (flag - 1) * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < temp; i++) {
						goods.add(list_goods.get(i));
					}
				}
			}
			resultmap.put("list_goods", goods);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	public ActionForward getGoodsTid(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			// The replacement entry holds only tid, so any other fields of the original 其它 entry
			// are not returned.
			Map temp = new HashMap();
			temp.put("tid", "其它");
			List goodsType = this.util.getGoodsTypeList();
			int lastIndex = goodsType.size()-1;
			Map last = (Map) goodsType.get(lastIndex);
			
			// Moves 其它 to the end: for [A, 其它, B], last is B, so position 1 becomes B and the
			// final slot the new map, giving [A, B, 其它]. If 其它 is already last, both sets hit the
			// final slot, which ends up holding the new map. An empty type list makes get(-1)
			// throw into the catch. The loop stops at the first match, so a second 其它 entry stays
			// where it is.
			for (int i = 0; i < goodsType.size(); i++) {
				Map map = (Map) goodsType.get(i);
				if ("其它".equals(map.get("tid"))) {
					goodsType.set(i, last);
					goodsType.set(lastIndex, temp);
					break;
				}
			}
			
			resultmap.put("goodsType", goodsType);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		} 
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	public ActionForward getGoodsBrand(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			// Returns the brand list unchanged and unpaged.
			List goodsBrand = this.util.getGoodsBrandList();
			resultmap.put("goodsBrand", goodsBrand);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	public ActionForward getMerchantsList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			List list3 = this.util.getMerchantsUserList();
			Integer perSize = Integer.parseInt(request.getParameter("page"));
			String tempflag = request.getParameter("flag");
			List goods = new ArrayList();
			if (tempflag != null && !tempflag.equals("")
					&& Integer.parseInt(tempflag) > 0) {
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = list3.size();
				if (flag * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < flag * perSize; i++) {
						goods.add(list3.get(i));					
					}
				} else if (flag * perSize > temp
						&& (flag - 1) * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < temp; i++) {
						goods.add(list3.get(i));
					}
				}
			}
			//把前两项再追加两次
			if(goods != null && goods.size() >= 2){
				goods.add(goods.get(0));
				goods.add(goods.get(1));
				goods.add(goods.get(0));
				goods.add(goods.get(1));
			}
			
			resultmap.put("list_merchant", goods);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");	
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	public ActionForward getMerchantsListByTid(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			List merchants_user = this.util.getMerchantsUserList();
			String tid = request.getParameter("tid");
			String[] searchkey3 = { tid };
			String[] searchcloum3 = { "tid" };
			// Merchants are filtered on their tid column before paging.
			merchants_user = this.util.getResultByKeyEqual(merchants_user,
					searchkey3, searchcloum3, "id");
			Integer perSize = Integer.parseInt(request.getParameter("page"));
			String tempflag = request.getParameter("flag");
			List goods = new ArrayList();
			if (tempflag != null && !tempflag.equals("")
					&& Integer.parseInt(tempflag) > 0) {
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = merchants_user.size();
				if (flag * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < flag * perSize; i++) {
						goods.add(merchants_user.get(i));					
					}
				} else if (flag * perSize > temp
						&& (flag - 1) * perSize <= temp) {
					for (int i = (flag - 1) * perSize; i < temp; i++) {
						goods.add(merchants_user.get(i));
					}
				}
			}
			resultmap.put("list_merchant", goods);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		}  catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		} 
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	public ActionForward getMerchantsTid(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			// Returns the merchant type list unchanged and unpaged.
			List merchantsType = this.util.getMerchantsTypeList();
			resultmap.put("merchantsType", merchantsType);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
		} 
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	/**
	 * 更新应用接口
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward update(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			CreateDoorqueryXml cdx = new CreateDoorqueryXml();
			String packageName = request.getParameter("packageName");
			String versionName = request.getParameter("versionName");	
			Map<String,String> map = new HashMap<String,String>();
			map.put("packageName",packageName);
			map.put("versionName",versionName);
			// getUpdateDataXml renders packageName and versionName; the XML is URL-encoded into
			// the form body alongside a fixed imei literal.
			String xml = cdx.getUpdateDataXml(map);
			String dataXml = CheckBankCard.sendPost("http://203.0.113.10:8090/appupdate.xhtml?", "imei=920402&xml=" + urlEncodeParam(xml));
			// The update server's reply is passed back untouched under dataXml. 10000 is set
			// whenever the POST returns, so the client must interpret the reply itself.
			resultmap.put("dataXml", dataXml);
			resultmap.put("status", "10000");
			resultmap.put("message", "查询成功");
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服");
			String str = "更新应用接口异常,项目类名AdminDataManagerAction的update方法";
			SendMessage.sendMessages("13800000001,13800000002", str, "2");
			System.out.println(str);
			e.printStackTrace();
		} 
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}
	
	/**
	 * 公用事业缴费
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward utilitiesPay(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{
		Map<String,Object> resultmap = new HashMap<String,Object>();
		try {
			// Each parameter is URL-encoded before concatenation; an absent one stays null and
			// shows up as the text null in the form body.
			String usernumber = urlEncodeParam(request.getParameter("usernumber"));//用户电话号
			String account = urlEncodeParam(request.getParameter("account"));//缴费用户号
			String proid = urlEncodeParam(request.getParameter("proid"));//商品编码
			String paymoney = urlEncodeParam(request.getParameter("paymoney"));//面额
			
			Date date=new Date();
			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMddHHmmss");
			String inordernumber = "IWEC"+formatter2.format(date)+RandomNumberUtil.randomLong(4);//外部流水号 IWEC+yyyyMMddHHmmss+4位随机数
			
			String outordernumber = "None";//内部定单号(实时缴费该值为None)
			String yearmonth = "None";//缴费 缴费类型为实时缴费可为None
			String starttime = formatter1.format(date);//定单提交时间 yyyy-MM-dd HH:mm:ss
			String timeout = "600";//定单 定单超时时间
			String data = CheckBankCard.sendPost("http://recharge.example/rechargelist.xhtml","usernumber="+usernumber+"&inordernumber="+inordernumber+"&outordernumber="+outordernumber+"&proid="+proid+"&account="+account+"&paymoney="+paymoney+"&yearmonth="+yearmonth+"&starttime="+starttime+"&timeout="+timeout);
			Element root = ParSingXml.getResponseXml(data);
			// The reply root must contain a result child whose text is exactly success; any other
			// text gives 10001. A reply that cannot be parsed or lacks result lands in the catch,
			// which reports the outcome as unknown.
			String result = root.getChild("result").getText();
			if(result.equals("success")){
				resultmap.put("status", "10000");
				resultmap.put("message", "支付成功");
			}else{			
				resultmap.put("status", "10001");
				resultmap.put("message", "支付失败");
			}
		} catch (Exception e) {
			resultmap.put("status", "10005");
			resultmap.put("message", "支付结果未知，请联系客服");
			e.printStackTrace();
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	// 请求参数做URL编码，防止参数注入；null原样返回
	private static String urlEncodeParam(String value) throws UnsupportedEncodingException {
		// Returns null for null input rather than an empty string, so callers that concatenate the
		// result send the text null.
		return value == null ? null : URLEncoder.encode(value, "UTF-8");
	}
}
