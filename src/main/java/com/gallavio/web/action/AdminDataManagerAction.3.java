package com.gallavio.web.action;

import com.d3.bi.basecommon.vo.EventResponse;
import com.d3.bi.ejbproxy.ServiceProxy;
import com.gallavio.util.DESCode;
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

public class AdminDataManagerAction extends WebGallavioBaseAction {

    private ReferenceUtil util;
    private ServiceProxy serviceProxy;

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
			
			if (sigen!=null && uid > 0) {
	    		
	    		Map<String, String> inputmap = new HashMap<String, String>();
		    	GallavioVO jvo = new GallavioVO();
		    	
		    	inputmap.put("uid", uid+"");
		    	
		    	jvo.setInputMap(inputmap);
		    	EventResponse responseEvent =serviceProxy.doService(jvo,serviceId, methodNames[Method_Index.getUserCbdList.ordinal()]);
		    	
		    	Map cbdmap = (Map) responseEvent.getBusinessData();
		    	
		    	List cbdlist = (List) cbdmap.get("list");
		    	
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
				for (int i = 0; i < viplist.size(); i++) { 
					Map tempmap = (Map) viplist.get(i);
					String getdate = tempmap.get("getdate").toString();
					tempmap.put("getdate", getdate);
					
					list.add(tempmap);
				}
				// flag is the 1-based page number, page the page size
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
				 List vipcardlist = util.getResultByKeyEqual(list3,searchkey2,searchcloum2,"id");
				 Map merchants_vipcard=(Map) vipcardlist.get(0);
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
   
}
