package com.gallavio.web.action;
import com.gallavio.util.CreateDoorqueryXml;
import com.gallavio.util.DESCode;
import com.gallavio.util.ParSingXml;
import com.gallavio.util.SendMessage;
import com.gallavio.util.UrlandUtil;
import com.gallavio.web.WebGallavioBaseAction;
import com.gallavio.web.util.CheckBankCard;
import com.gallavio.web.util.ReferenceUtil;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jdom.Element;

public class AdminDataManagerAction extends WebGallavioBaseAction {

	private ReferenceUtil util;

	public ActionForward getGoodsByBrand(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> resultmap = new HashMap<String, Object>();
		try {
			List list_goods = this.util.getExchangeGoodsList();
			String brand = request.getParameter("brand");
			String[] searchkey3 = { brand };
			String[] searchcloum3 = { "brand" };
			list_goods = this.util.getResultByKeyEqual(list_goods, searchkey3,
					searchcloum3, "id");
			Integer perSize = Integer.parseInt(request.getParameter("page"));
			String tempflag = request.getParameter("flag");
			List goods = new ArrayList();
			if (tempflag != null && !tempflag.equals("")
					&& Integer.parseInt(tempflag) > 0) {
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = Integer.valueOf(list_goods.size());
				if (flag.intValue() * perSize.intValue() <= temp.intValue()) {
					for (int i = (flag.intValue() - 1) * perSize.intValue(); i < flag
							.intValue() * perSize.intValue(); i++) {
						goods.add(list_goods.get(i));			
					}
				} else if ((flag.intValue() * perSize.intValue() > temp.intValue())
						&& (flag.intValue() - 1) * perSize.intValue() <= temp
								.intValue()) {
					for (int i = (flag.intValue() - 1) * perSize.intValue(); i < temp
							.intValue(); i++) {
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
			List list_goods = this.util.searchResultListByKey(list, word,
					searchcloum, "id");
			Integer perSize = Integer.parseInt(request.getParameter("page"));
			String tempflag = request.getParameter("flag");
			List goods = new ArrayList();
			if (tempflag != null && !tempflag.equals("")
					&& Integer.parseInt(tempflag) > 0) {
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = Integer.valueOf(list_goods.size());
				if (flag.intValue() * perSize.intValue() <= temp.intValue()) {
					for (int i = (flag.intValue() - 1) * perSize.intValue(); i < flag
							.intValue() * perSize.intValue(); i++) {
						goods.add(list_goods.get(i));
					}
				} else if ((flag.intValue() * perSize.intValue() > temp.intValue())
						&& (flag.intValue() - 1) * perSize.intValue() <= temp
								.intValue()) {
					for (int i = (flag.intValue() - 1) * perSize.intValue(); i < temp
							.intValue(); i++) {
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
			Map temp = new HashMap();
			temp.put("tid", "其它");
			List goodsType = this.util.getGoodsTypeList();
			int lastIndex = goodsType.size()-1;
			Map last = (Map) goodsType.get(lastIndex);
			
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
				Integer temp = Integer.valueOf(list3.size());
				if (flag.intValue() * perSize.intValue() <= temp.intValue()) {
					for (int i = (flag.intValue() - 1) * perSize.intValue(); i < flag
							.intValue() * perSize.intValue(); i++) {
						goods.add(list3.get(i));					
					}
				} else if ((flag.intValue() * perSize.intValue() > temp.intValue())
						&& (flag.intValue() - 1) * perSize.intValue() <= temp
								.intValue()) {
					for (int i = (flag.intValue() - 1) * perSize.intValue(); i < temp
							.intValue(); i++) {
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
			merchants_user = this.util.getResultByKeyEqual(merchants_user,
					searchkey3, searchcloum3, "id");
			Integer perSize = Integer.parseInt(request.getParameter("page"));
			String tempflag = request.getParameter("flag");
			List goods = new ArrayList();
			if (tempflag != null && !tempflag.equals("")
					&& Integer.parseInt(tempflag) > 0) {
				Integer flag = Integer.parseInt(tempflag);
				Integer temp = Integer.valueOf(merchants_user.size());
				if (flag.intValue() * perSize.intValue() <= temp.intValue()) {
					for (int i = (flag.intValue() - 1) * perSize.intValue(); i < flag
							.intValue() * perSize.intValue(); i++) {
						goods.add(merchants_user.get(i));					
					}
				} else if ((flag.intValue() * perSize.intValue() > temp.intValue())
						&& (flag.intValue() - 1) * perSize.intValue() <= temp
								.intValue()) {
					for (int i = (flag.intValue() - 1) * perSize.intValue(); i < temp
							.intValue(); i++) {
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
			List merchantsType = this.util.getGoodsTypeList();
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
			String xml = cdx.getUpdateDataXml(map);
			new UrlandUtil();
			String dataXml = CheckBankCard.sendPost("http://203.0.113.10:8090/appupdate.xhtml?", "imei=920402&xml=" + urlEncodeParam(xml));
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
			String usernumber = urlEncodeParam(request.getParameter("usernumber"));//用户电话号
			String account = urlEncodeParam(request.getParameter("usernumber"));//缴费用户号
			String proid = urlEncodeParam(request.getParameter("proid"));//商品编码
			String paymoney = urlEncodeParam(request.getParameter("paymoney"));//面额
			
			Date date=new Date();
			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatter2 = new SimpleDateFormat("yyyyMMddHHmmss");
			String inordernumber = "IWEC"+formatter2.format(date)+"1254";//外部流水号 IWEC+yyyyMMddHHmmss+1254
			
			String outordernumber = "None";//内部定单号(实时缴费该值为None)
			String yearmonth = "None";//缴费 缴费类型为实时缴费可为None
			String starttime = formatter1.format(date);//定单提交时间 yyyy-MM-dd HH:mm:ss
			String timeout = "600";//定单 定单超时时间
			String data = CheckBankCard.sendPost("http://recharge.example/rechargelist.xhtml","usernumber="+usernumber+"&inordernumber="+inordernumber+"&outordernumber="+outordernumber+"&proid="+proid+"&account="+account+"&paymoney="+paymoney+"&yearmonth="+yearmonth+"&starttime="+starttime+"&timeout="+timeout);
			Element root = ParSingXml.getResponseXml(data);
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
			resultmap.put("message", "支付失败");
		}
		JSONArray jsonArray = JSONArray.fromObject(resultmap);
		String xml = DESCode.requestXml(jsonArray.toString());
		writeAjaxResult(xml, response);
		return null;
	}

	// 请求参数做URL编码，防止参数注入；null原样返回
	private static String urlEncodeParam(String value) throws UnsupportedEncodingException {
		return value == null ? null : URLEncoder.encode(value, "UTF-8");
	}
}
