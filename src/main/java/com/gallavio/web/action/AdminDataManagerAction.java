package com.gallavio.web.action;

import com.d3.bi.basecommon.vo.EventResponse;
import com.d3.bi.ejbproxy.ServiceProxy;
import com.gallavio.util.CreateDoorqueryXml;
import com.gallavio.util.DESCode;
import com.gallavio.util.Md5Util;
import com.gallavio.util.ParSingXml;
import com.gallavio.util.SendMessage;
import com.gallavio.util.StringUtil;
import com.gallavio.util.UrlandUtil;
import com.gallavio.vo.GallavioVO;
import com.gallavio.web.WebGallavioBaseAction;
import com.gallavio.web.util.CheckBankCard;
import com.gallavio.web.util.ReferenceUtil;

import java.net.URLEncoder;
import java.security.SecureRandom;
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
import org.apache.struts.validator.DynaValidatorForm;
import org.jdom.Element;

public class AdminDataManagerAction extends WebGallavioBaseAction {
	private static final Log logger = LogFactory
			.getLog(AdminDataManagerAction.class);
	private static final Logger statLogger = Logger.getLogger("statLogger");
	private static final String url = "http://mb.shop.example/";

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

	private ReferenceUtil util;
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
		DynaValidatorForm dvf = (DynaValidatorForm) form;
		dvf.getString("id");

		CreateDoorqueryXml cx = new CreateDoorqueryXml();

		Map<String, String> map = new HashMap<String, String>();
		map.put("status", "10001");
		map.put("result", "数据验签失败！");
		writeAjaxResult(cx.getCreateXml(map), response);
		System.out.println("xml=" + cx.getCreateXml(map));
		return null;
	}

	/**
	 * 用户登录
	 * */
	public ActionForward login(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, String> resultmap = new HashMap<String, String>();
		try {
			String phone = request.getParameter("phone");
			String password = request.getParameter("password");
			int length = password.length();
			if (length >= 6 && length <= 18) {
				String login_password = Md5Util.MD5(password);// 密码正常用MD5加密
				String key = Md5Util.MD5(phone + login_password + "1");// 验签算法
				CreateDoorqueryXml cdx = new CreateDoorqueryXml();
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", phone);
				map.put("password", login_password);
				map.put("type", "1");
				String xml = DESCode.requestXml(cdx.getDataXml(map));
				new UrlandUtil();
				String dataXml = UrlandUtil.getContent(url + "loginmall.xhtml"
						+ "?xml=" + xml + "&key=" + key);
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
					String xml2 = DESCode.requestXml(cdx.getDataXml(map2));
					String dataXml2 = UrlandUtil.getContent(url
							+ "loginbasicinfo.xhtml" + "?xml=" + xml2);
					Element root2 = ParSingXml.getResponseXml(dataXml2);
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
					EventResponse responseEvent = serviceProxy.doService(jvo,
							serviceId, methodNames[Method_Index.getTgSignListByUid
									.ordinal()]);
					Map tgmap = (Map) responseEvent.getBusinessData();
					List tglist = (List) tgmap.get("list");
					if (tglist != null && tglist.size() > 0) {
						Map tgmap2 = (Map) tglist.get(0);
						String tg_sigen = tgmap2.get("sigen") + "";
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
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服！");

			String str = "查询用户的银行卡异常" + ",项目类名"
					+ "AdminDataManagerAction的login方法";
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
	 * 提交注册信息之前，核对手机号是否注册
	 * */
	public ActionForward checkPhone(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, String> resultmap = new HashMap<String, String>();
		try {
			String phone = request.getParameter("phone");
			String key = Md5Util.MD5(phone + "1");
			CreateDoorqueryXml cdx = new CreateDoorqueryXml();
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", phone);
			map.put("key", key);
			map.put("type", "1");
			String xml = DESCode.requestXml(cdx.getDataXml(map));
			new UrlandUtil();
			String dataXml = UrlandUtil.getContent(url
					+ "regcheckusername.xhtml" + "?xml=" + xml + "&key=" + key);
			Element root = ParSingXml.getResponseXml(dataXml);
			String status = root.getChild("ReCord").getChild("status")
					.getText();
			if (status.equals("10005")) {
				String sigen = root.getChild("ReCord").getChild("sigen")
						.getText();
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
			String random = rs.random(6, 0, 0, false, true, null,
					new SecureRandom());
			String message = "您的验证密码是：" + random
					+ "。5分钟内有效，请保密并确认本人操作！";
			String status = SendMessage.sendMessage(phone, message);
			if (status != null && status.equals("0")) {
				resultmap.put("status", "10000");
				resultmap.put("code", random);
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
			if (bankcardlist != null && bankcardlist.size() > 0) {
				resultmap.put("status", "10001");
				resultmap.put("message", "该银行卡已绑定！");
			} else {
				String bankno = request.getParameter("bankno");// 银行卡的银行名称
				String realname = request.getParameter("realname");// 银行卡开户人姓名
				request.getParameter("identity");
				String url = "http://203.0.113.10:8080/mcsmgr/DemoShopServlet";
				String param = "name="
						+ URLEncoder.encode("张三", "gb2312")
						+ "&cardId=110101199001011234"
						+ "&SMFlag="
						+ URLEncoder.encode("T,"+ bankcardno+ ","
								+ realname + "," + 0.01 + "," + bankno + ","
								+ "附言," + StringUtil.DatesToStringhh(new Date(System.currentTimeMillis()))
								+ StringUtil.randomnumber(4), "GB2312") + "&txOperSeqNo=1&tFlag=0&flag=0"
						+ "&guestName=" + URLEncoder.encode("示例商城", "GB2312");
				System.out.println("示例商城银行卡校验=" + param);
				//记录银行卡校验记录
				GallavioVO tempjvo = new GallavioVO();
				Map<String, String> tempmap = new HashMap<String, String>();
				tempmap.put("uid", "移动端");
				tempjvo.setInputMap(tempmap);
				serviceProxy.doService(tempjvo,
						serviceId, methodNames[Method_Index
								.saveCheckBankRecord.ordinal()]);
				String resultstr = new String(CheckBankCard.sendPost(url, param)
						.getBytes(), "UTF-8");
				System.out.println(resultstr);
				if (!resultstr.contains("*")) {
					resultmap.put("status", "10005");
					resultmap.put("message", "系统问题，请联系客服！");
				} else {
					// 返回结果以*分隔，第二段以"00"开头表示校验通过
					String[] tempstr = resultstr.split("[*]");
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
			String sigendata = DESCode.responseXml(sigenparam);//验签值解密
			String tg_sigen=request.getParameter("tg_sigen");//推广二维码传过来的验签值
			String[] data = sigendata.split("_");
			String flag = data[0];
			String sigen = data[1];// 注册的sigen，照传
			if (flag.equals("1") && sigen != null) {
				String phone = request.getParameter("phone");// 手机号写注册的
				String password = request.getParameter("password");
				int length = password.length();
				if (length >= 6 && length <= 18) {
					String login_password = Md5Util.MD5(password);// 密码正常用MD5加密
					String key = Md5Util.MD5(phone + login_password + "1");// 验签算法
					CreateDoorqueryXml cdx = new CreateDoorqueryXml();
					Map<String, String> map = new HashMap<String, String>();
					map.put("imei", imei);// 手机唯一标识号
					map.put("phone", phone);
					map.put("password", login_password);
					map.put("type", "1");
					map.put("sigen", sigen);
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
					new UrlandUtil();
					String dataXml = UrlandUtil.getContent(url
							+ "registered.xhtml" + "?xml=" + xml + "&key="
							+ key);
					Element root = ParSingXml.getResponseXml(dataXml);
					String status = root.getChild("ReCord").getChild("status")
							.getText();
					if (status.equals("10006")) {
						Integer uid = Integer.parseInt(root.getChild("ReCord")
								.getChild("id").getText());
						String sigen2 = root.getChild("ReCord")
								.getChild("sigen").getText();// 该sigen为新拿到的，照传
						resultmap.put("status", "10000");
						resultmap.put("userid", "" + uid);
						resultmap.put("sigen", DESCode.requestXml("1_" + sigen2));
						resultmap.put("key", sigen2);
						resultmap.put("message", "注册成功！");
						// 由用户id生成8位推广验签值
						tg_sigen=Md5Util.MD5("u"+uid);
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
			resultmap.put("status", "10005");
			resultmap.put("message", "系统问题，请联系客服！");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

}
