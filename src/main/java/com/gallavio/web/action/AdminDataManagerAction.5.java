package com.gallavio.web.action;

import com.d3.bi.basecommon.vo.EventResponse;
import com.d3.bi.ejbproxy.ServiceProxy;
import com.gallavio.util.CreateDoorqueryXml;
import com.gallavio.util.DESCode;
import com.gallavio.util.DateTimeUtil;
import com.gallavio.util.ParSingXml;
import com.gallavio.util.RandomNumberUtil;
import com.gallavio.util.SendMessage;
import com.gallavio.util.StringUtil;
import com.gallavio.util.UrlandUtil;
import com.gallavio.vo.GallavioVO;
import com.gallavio.web.WebGallavioBaseAction;
import com.gallavio.web.util.ReferenceUtil;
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
import org.jdom.Element;

/**
 * @Title: AdminDataManagerAction.java
 * @Package com.gallavio.web.action
 * @Description:数据处理
 */
public class AdminDataManagerAction extends WebGallavioBaseAction {

	private ReferenceUtil util;
	
	private ServiceProxy serviceProxy;
	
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
    		if (list_goods==null||list_goods.size()<1) {
    			resultmap.put("status", "10005");
				resultmap.put("message", "系统问题，请联系客服");
			}
    		Map goodsmap = (Map) list_goods.get(0);
    		String goodspay_maney = (String) goodsmap.get("pay_maney");//商品价格
    		String goodspay_integer = (String) goodsmap.get("pay_integer");//商品积分
    		Double pay_maney = Double.parseDouble(goodspay_maney);
    		Double pay_integer =Double.parseDouble(goodspay_integer);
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
			String newintegral=StringUtil.formatDouble2(userintegral);//保留两位小数
			userintegral=Double.parseDouble(newintegral);
			
    		Integer number = Integer.parseInt(request.getParameter("number"));
    		 Double totalintegral=number*pay_integer;//支付积分
    		 String newptotalintegral=StringUtil.formatDouble2(totalintegral);//保留两位小数
    		 totalintegral=Double.parseDouble(newptotalintegral);
    		boolean flag = (totalintegral>userintegral);
    		if (number>0&&!flag) {
    		String mid = (String)goodsmap.get("mid");
   		    String type = (String)goodsmap.get("type");
   		   	Double total_pice= number*pay_maney;
		    String newtotalpice=StringUtil.formatDouble2(total_pice);//支付金额保留两位
		    Double totalpice=Double.parseDouble(newtotalpice); 
          	long no=RandomNumberUtil.randomLong(6);//订单号
		  	String date = DateTimeUtil.getDateTime();
		    String out_trade_no = "0" + no + date;
		    System.out.println("订单号====="+out_trade_no);
   			String money = ""+totalpice;//付款金额  
    		Map<String, String> map = new HashMap<String, String>();
   			map.put("type", type);
    		map.put("status","0");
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
				String random1 = RandomStringUtils.random(1, 0, 0, false, true, null, secureRandom);
				String random2 = RandomStringUtils.random(2, 0, 0, false, true, null, secureRandom);
				jvo5.setInputMap(inputmap5);
				EventResponse responseEvent5 = serviceProxy.doService(jvo5, serviceId,
						methodNames[Method_Index.saveRedeemCode.ordinal()]);
				 jvo5 = (GallavioVO) responseEvent5.getBusinessData();
				 Integer rid =jvo5.getNumber();
				 Date d=new Date(System.currentTimeMillis());
				 Integer s=Integer.parseInt((""+d).substring(17, 19));//获得当前秒数
				 String exchangecode=null;
				 if (s%2==0) {
					  exchangecode=random2+rid+random1;
				} else {
					  exchangecode=random1+rid+random2;
				}
				 map.put("exchangecode", exchangecode);
			}
    		GallavioVO jvo = new GallavioVO();
    		map.put("gid", gid);
       		map.put("uid", ""+uid);
          	map.put("number", "" + number);
          	map.put("orderno", out_trade_no);
          	map.put("state", "1");
          	map.put("phone", phone);
          	map.put("paymoney", "" + money);
          	map.put("sigen", "2");
          	map.put("payintegral", totalintegral+"");
          	map.put("mid", mid);
          	map.put("tmid", tmid);
          	map.put("usersigen", sigen);
    		jvo.setInputMap(map);
    		EventResponse responseEvent = serviceProxy.doService(jvo, serviceId,
    				methodNames[Method_Index.saveUserExchange.ordinal()]);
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
        String sigenparam = request.getParameter("sigen");
        String tmid = request.getParameter("tmid");
        String phone = request.getParameter("phone");
		resultmap.put("status", "10005");
		resultmap.put("message", "系统问题，请联系客服");

		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		this.writeAjaxResult(xml, response);
		return null;
	}
	
}
