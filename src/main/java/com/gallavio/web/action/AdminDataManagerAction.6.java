package com.gallavio.web.action;

import com.d3.bi.basecommon.vo.EventResponse;
import com.d3.bi.ejbproxy.ServiceProxy;
import com.gallavio.service.AdminDataManager;
import com.gallavio.util.DESCode;
import com.gallavio.util.DateTimeUtil;
import com.gallavio.util.Md5Util;
import com.gallavio.util.RandomNumberUtil;
import com.gallavio.util.SendMessage;
import com.gallavio.util.StringUtil;
import com.gallavio.vo.GallavioVO;
import com.gallavio.web.WebGallavioBaseAction;
import com.gallavio.web.util.CheckBankCard;
import com.gallavio.web.util.ReferenceUtil;
import com.jrails.modules.spring.ServiceLocator;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class AdminDataManagerAction extends WebGallavioBaseAction {
	// 查询支付银行卡地址
	private static final String url = "http://pay.shop.example/";

	private ReferenceUtil util;
	private ServiceProxy serviceProxy;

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
				
					Integer number = Integer.parseInt(request.getParameter("number"));// 商品数量
					String gid = request.getParameter("gid");// 商品id
					String[] searchkey1 = { gid };
					String[] searchcloum1 = { "id" };
					List list = util.getExchangeGoodsList();
					List list_goods = util.getResultByKeyEqual(list, searchkey1, searchcloum1, "id");
					if(list_goods==null||list_goods.size()<1){
						return mapping.findForward("exchange_fail");
					}
					Map goodsmap = (Map)list_goods.get(0);
					String mid = (String)goodsmap.get("mid");
					String type = (String)goodsmap.get("type");
					String goodspice = (String)goodsmap.get("pice");
					Double total_pice = number*Double.parseDouble(goodspice);
					String newtotalpice = StringUtil.formatDouble2(total_pice);// 价格
					Double totalpice = Double.parseDouble(newtotalpice);
					long no = RandomNumberUtil.randomLong(6);
					String date = DateTimeUtil.getDateTime();
					String out_trade_no = "0" + no + date;// 订单号
					System.out.println("订单号====="+out_trade_no);
					String money = totalpice + "";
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
						new RandomStringUtils();
						SecureRandom secureRandom = new SecureRandom();
						String random1 = RandomStringUtils.random(1, 0, 0, false, true, null, secureRandom);
						String random2 = RandomStringUtils.random(2, 0, 0, false, true, null, secureRandom);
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
					GallavioVO jvo = new GallavioVO();
					map.put("gid", gid);
					map.put("uid", uid + "");
					map.put("number", number + "");
					map.put("orderno", out_trade_no);
					map.put("state", "1");// 支付状态
					map.put("phone", phone);
					map.put("paymoney", money +"");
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
						String url ="http://pay.shop.example/" + "cardinfo.xhtml";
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
					}
					System.out.println("resultList======="+resultList);
					resultmap.put("resultList", resultList);
				}else{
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
					Map temp_card = (Map)bankCardList.get(0);
					Map<Object, Object> result = new HashMap<Object, Object>();
					String cardno = request.getParameter("cardno");
					String url ="http://pay.shop.example/" + "cardinfo.xhtml";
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
					System.out.println("resultList======="+resultList);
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
							Map temp_card = (Map)bankCardList.get(0);
							String idno = (String) temp_card.get("identity");
							String realname = (String) temp_card.get("realname");
							String realname2 = URLEncoder.encode(realname,"UTF-8");
							String channel = "0";
							String sign = Md5Util.MD5(uid+cardno+idno+realname+cardtype+orderno+ordername+orderinfo+orderurl+money+returnurl+phone+channel);
							System.out.println("参数========"+uid+cardno+idno+realname+cardtype+orderno+ordername+orderinfo+orderurl+money+returnurl+phone+channel);
							System.out.println("sign=========="+sign);
							String url ="http://pay.shop.example/" + "submit.xhtml";
							String param = "uid="+uid+"&cardno="+cardno+"&cardtype="+cardtype+"&orderno="+orderno+"&ordername="+ordername+"&orderinfo="+orderinfo+"&orderurl="+orderurl+"&money="+money+"&returnurl="+returnurl+"&idno="+idno+"&realname="+realname2+"&phone="+phone+"&channel="+channel+"&sign="+sign;
							String dataXml = CheckBankCard.sendPost(url, param);
							String str = DESCode.responseXml(dataXml);
							System.out.println(str);
							JSONObject json = new JSONObject(str); //接受到的数据
							String status = json.getString("status");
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
				String sign = Md5Util.MD5(orderno+cardexpirydate+cardcvn2+checkcode);
				String url ="http://pay.shop.example/" + "payment.xhtml";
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
}
