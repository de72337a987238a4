package com.gallavio.web.action;

import com.d3.bi.basecommon.vo.EventResponse;
import com.d3.bi.ejbproxy.ServiceProxy;
import com.gallavio.util.DESCode;
import com.gallavio.util.SendMessage;
import com.gallavio.util.StringUtil;
import com.gallavio.vo.GallavioVO;
import com.gallavio.web.WebGallavioBaseAction;
import com.gallavio.web.util.CheckBankCard;

import java.net.URLEncoder;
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

public class AdminDataManagerAction extends WebGallavioBaseAction {
	
	private static  final String url="http://mb.dl.store.example/";
	
	
	private ServiceProxy serviceProxy;
	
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
					//进行验证
					String url = "http://203.0.113.10:8080/mcsmgr/VerifyServlet";   //银行卡校验
					String param;
					String type ="";
						type = "1";
						param = "name="+URLEncoder.encode(realname,"GB2312")+"&cardId="+identity+"&SMFlag="+URLEncoder.encode("T,"+bankcardno+","+realname+","+0.01+","+bankno+",附言,"+StringUtil.DatesToStringhh((new Date(System.currentTimeMillis()))) + StringUtil.randomnumber(4),"GB2312")+"&txOperSeqNo="+"1"+"&tFlag="+"0"+"&flag="+"1"+"&guestName="+URLEncoder.encode("示例商城","GB2312");
					System.out.println("示例商城银行卡校验");
					GallavioVO tempjvo = new GallavioVO();
					Map<String, String> tempmap = new HashMap<String, String>();
					tempmap.put("uid", ""+uid);
					tempmap.put("type", ""+type);
					tempjvo.setInputMap(tempmap);
					serviceProxy.doService(tempjvo, serviceId,methodNames[Method_Index.saveCheckBankRecord.ordinal()]);
					String resultstr = new String(CheckBankCard.sendPost(url,param).getBytes(),"UTF-8");
					
					System.out.println(resultstr);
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
					EventResponse eventResp2=serviceProxy.doService(jtvo, serviceId, methodNames[Method_Index.getUserBankcardListByUid.ordinal()]);
					Map bankcard2=(Map) eventResp2.getBusinessData();
					List banklist2=(List) bankcard2.get("list");
					Map rname=(Map) banklist2.get(0);
					if(rname.get("realname")==null||rname.get("realname").equals("")){
						resultmap.put("status", "10005");
						resultmap.put("message", "用户不存在");
						
					}else{
						realname=(String) rname.get("realname");
						identity=(String) rname.get("identity");
					//进行验证
					String url = "http://203.0.113.10:8080/mcsmgr/VerifyServlet";   //银行卡校验
					String param;
					String type ="";
					type = "0";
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
	
}
