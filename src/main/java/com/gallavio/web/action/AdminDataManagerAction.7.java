package com.gallavio.web.action;
import com.d3.bi.ejbproxy.ServiceProxy;
import com.gallavio.util.DESCode;
import com.gallavio.util.SendMessage;
import com.gallavio.vo.GallavioVO;
import com.gallavio.web.WebGallavioBaseAction;
import com.gallavio.web.util.ReferenceUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SuppressWarnings({ "unchecked","serial" })
public class AdminDataManagerAction extends WebGallavioBaseAction {
	private ReferenceUtil util;
	private ServiceProxy serviceProxy;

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
			List list_goods1 = util.getResultByKeyEqual(list1, searchkey1,
					searchcloum1, "id");
			List<Object> newlist1 = new ArrayList<Object>();
			for (int i = 0; i < 4; i++) {
				newlist1.add(list_goods1.get(i));
			}
			resultmap.put("list_goods1", newlist1);
			List list_goods2 = util.getResultByKeyEqual(list1, searchkey2,
					searchcloum1, "id");
			resultmap.put("list_goods2", list_goods2);
			List<Object> newlist2 = new ArrayList<Object>();
			for (int i = 0; i < 4; i++) {
				newlist2.add(list_goods2.get(i));
			}
			resultmap.put("list_goods2", newlist2);

			// 获取某个广告的商品
			String advertising = request.getParameter("advertising");
			String[] searchcloum2 = { "advertising" };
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
			for (int i = 0; i < 6; i++) {
				newlist3.add(list3.get(i));
			}
			resultmap.put("merchants_list", newlist3);
			// 商家服务列表
			List list4 = util.getMerchantsVipcardList();
			
			List<Object> newlist4 = new ArrayList<Object>();
			for (int i = 0; i < 4; i++) {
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
}
