package com.gallavio.web.action;

import com.d3.bi.basecommon.vo.EventResponse;
import com.d3.bi.ejbproxy.ServiceProxy;
import com.gallavio.util.CreateDoorqueryXml;
import com.gallavio.util.DESCode;
import com.gallavio.util.Md5Util;
import com.gallavio.util.ParSingXml;
import com.gallavio.util.UrlandUtil;
import com.gallavio.vo.GallavioVO;
import com.gallavio.web.WebGallavioBaseAction;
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
import org.jdom.Element;

public class AdminDataManagerAction extends WebGallavioBaseAction {
	
	private ServiceProxy serviceProxy;
	
	/**
	 * 修改基本信息详情
	 */
	public ActionForward saveUserDetail(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{
		
		Map<String,String> resultmap = new HashMap<String, String>();
		try{
			
			String sigenparam = request.getParameter("sigen");//获取前台传递的参数
			String sigendata = DESCode.responseXml(sigenparam);//解密数据
			String[] data = sigendata.split("_");
			Integer uid = Integer.parseInt(data[0]);
			String sigen = data[1];
			
			if(sigen!=null && uid>0){
				String portrait = request.getParameter("portrait");// 用户头像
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
				urlandutil.getContent("http://member-api.example/upbasicinfo.xhtml?xml="+xml);
				resultmap.put("status", "10000");
				resultmap.put("message", "注册详情信息成功");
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
				String state = "is";
				
				resultmap.put("status", "10000");//成功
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
			EventResponse responseEvent = serviceProxy.doService(jvo,serviceId,methodNames[Method_Index.getUserBankCardListByIdentity.ordinal()]);
			Map map = (Map)responseEvent.getBusinessData();
			List list = (List)map.get("list");
			if(list!=null&&list.size()>0){
				String state = "is";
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
			
			if(sigen!=null && uid>0){
				
				CreateDoorqueryXml cdx = new CreateDoorqueryXml();
				Map<String,String> map = new HashMap<String, String>();
				map.put("sigen", sigen);
				String xml = DESCode.requestXml(cdx.getDataXml(map));//把请求参数封装成xml
				UrlandUtil urlandutil = new UrlandUtil();
				String dataXml = urlandutil.getContent("http://member-api.example/metopromote.xhtml?xml="+xml);
				System.out.println(dataXml);
				List recordList = ParSingXml.xmlElementsList(dataXml, "record", new String[]{"id", "phone", "regdate"});
				List list = new ArrayList();
				double totalintegral=0;
				
				Map tempmap = (Map)recordList.get(0);
				String firstId = (String)tempmap.get("id");
				
				if(firstId!=null && !firstId.equals("")){
					for(int i=0;i<recordList.size();i++){
						Map temp = (Map)recordList.get(i);
						
						String uuid = (String)temp.get("id");
						String regdate = temp.get("regdate").toString();
						temp.put("regdate", regdate);  // 注册时间
						Map<String,String> inputmap = new HashMap<String, String>();
						inputmap.put("uid", uuid);
						inputmap.put("userid", uid+"");
						GallavioVO jvo = new GallavioVO();
						jvo.setInputMap(inputmap);
						EventResponse responseEventtemp = serviceProxy.doService(jvo,serviceId,methodNames[Method_Index.getSpreadIntegralByUid.ordinal()]);
						Map totalmap = (Map)responseEventtemp.getBusinessData();
						List totallist = (List)totalmap.get("list");
						if(totallist!=null && totallist.size()>0){
							Map integralmap = (Map)totallist.get(0);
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
				String dataXml = urlandutil.getContent("http://member-api.example/seluserid.xhtml?xml="+xml+"&key="+key);
				Element root = ParSingXml.getResponseXml(dataXml);
				String status = root.getChild("ReCord").getChild("status").getText();
				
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

}
