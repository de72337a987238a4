/*
 * Base Struts action that subclasses use to hold request-bound lookup arrays and paging values,
 * and to write a reply body straight to the servlet output stream. The fields are public and also
 * have bean accessors. The three writers differ only in input type and character encoding.
 * requestvalidation classifies the caller from its request headers and returns "is" or "no", so a
 * handler can decide whether to serve the request.
 */
package com.gallavio.web;

import com.d3.bi.webcommon.action.BaseAction;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebGallavioBaseAction extends BaseAction {
	private static final  Log logger =LogFactory.getLog(WebGallavioBaseAction.class);

	
	/**
	 * Each of these public fields also has a getter and setter, so it can be read or written
	 * either way; none is initialised here, so each stays null until something sets it.
	 */
	public String[] custCates;
	
	public String[] custCatesDesc;
	
	public String[] appFlatID;
	
	public String[] appFlatName;
	
	public String[] advisertypeID;
	
	public String[] advisertypeName;
	
	public String[] categoryTypeID;
	
	public String[] categoryTypeDesc;
	
	public String[] randomRecord;
	
	public String pageSizeValue;
	
	public String[] pageSizeValues;
	
	public String imageTypeID;

	public String getImageTypeID() {
		return imageTypeID;
	}

	public void setImageTypeID(String imageTypeID) {
		this.imageTypeID = imageTypeID;
	}

	
	
	
	
	
	public String[] getPageSizeValues() {
		return pageSizeValues;
	}

	public void setPageSizeValues(String[] pageSizeValues) {
		this.pageSizeValues = pageSizeValues;
	}

	public String records ;
	
	
	public String getRecords() {
		return records;
	}

	public void setRecords(String records) {
		this.records = records;
	}

	public String[] getCustCates() {
		return custCates;
	}

	public void setCustCates(String[] custCates) {
		this.custCates = custCates;
	}

	public String[] getCustCatesDesc() {
		return custCatesDesc;
	}

	public void setCustCatesDesc(String[] custCatesDesc) {
		this.custCatesDesc = custCatesDesc;
	}

	public String getPageSizeValue() {
		return pageSizeValue;
	}

	public void setPageSizeValue(String pageSizeValue) {
		this.pageSizeValue = pageSizeValue;
	}

	public String[] getCategoryTypeID() {
		return categoryTypeID;
	}

	public void setCategoryTypeID(String[] categoryTypeID) {
		this.categoryTypeID = categoryTypeID;
	}

	public String[] getCategoryTypeDesc() {
		return categoryTypeDesc;
	}

	public void setCategoryTypeDesc(String[] categoryTypeDesc) {
		this.categoryTypeDesc = categoryTypeDesc;
	}

	public String[] getAppFlatID() {
		return appFlatID;
	}

	public void setAppFlatID(String[] appFlatID) {
		this.appFlatID = appFlatID;
	}

	public String[] getAppFlatName() {
		return appFlatName;
	}

	public void setAppFlatName(String[] appFlatName) {
		this.appFlatName = appFlatName;
	}
//二级分类
	public String[] secondID;

	public String[] secondName;

	public String[] getSecondID() {
		return secondID;
	}

	public void setSecondID(String[] secondID) {
		this.secondID = secondID;
	}

	public String[] getSecondName() {
		return secondName;
	}

	public void setSecondName(String[] secondName) {
		this.secondName = secondName;
	}
	
	public String[] getAdvisertypeID() {
		return advisertypeID;
	}

	public void setAdvisertypeID(String[] advisertypeID) {
		this.advisertypeID = advisertypeID;
	}

	public String[] getAdvisertypeName() {
		return advisertypeName;
	}

	public void setAdvisertypeName(String[] advisertypeName) {
		this.advisertypeName = advisertypeName;
	}


	public String getShareid() {
		return shareid;
	}

	public void setShareid(String shareid) {
		this.shareid = shareid;
	}

	public String shareid ;

	public String[] getRandomRecord() {
		return randomRecord;
	}

	public void setRandomRecord(String[] randomRecord) {
		this.randomRecord = randomRecord;
	}
	
	/**
	 * Unlike the other fields, these two have no getter or setter, so they can only be assigned
	 * directly.
	 */
	public String sign_username;
	
	public String sign_userid;

	/**
	 * Writes the JSON's toString form as UTF-8 and closes the stream, so nothing more can be
	 * written to this response afterwards; any exception is printed and swallowed, so the caller
	 * never learns the write failed.
	 */
	protected void writeAjaxResult(JSONObject jsonData,
			HttpServletResponse response) {
		try {
			OutputStream os = response.getOutputStream();
			os.write(jsonData.toString().getBytes("UTF-8"));
			os.flush();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	
	/**
	 * Same as the JSONObject writer, but for text that is already serialised; it is also UTF-8,
	 * unlike the String overload below.
	 */
	protected void writeAjaxResultStr(String jsonData,
			HttpServletResponse response) {
		try {
			OutputStream os = response.getOutputStream();
			os.write(jsonData.getBytes("UTF-8"));
			os.flush();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This overload encodes as GBK, not UTF-8, and Java picks it whenever the argument's static
	 * type is String, so callers wanting UTF-8 text must call writeAjaxResultStr instead.
	 */
	protected void writeAjaxResult( String s,
	        HttpServletResponse response ) {
		try {
		    OutputStream os = response.getOutputStream();
		    os.write( s.getBytes("GBK") );

		    os.flush();
		    os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	//验证请求函数
	protected String requestvalidation( HttpServletRequest request,
	        HttpServletResponse response ) {
		
		String Agent = request.getHeader("User-Agent"); // 得到客户端的系统的型号    
		String ServerName =request.getServerName();//得到请求的服务器的域名
		String ip = request.getRemoteHost();
		
		System.out.println("接口请求类型="+Agent);
		System.out.println("ServerName="+ServerName);
		System.out.println("ip="+ip);
		// The host must equal this name exactly, and a missing User-Agent header yields "no"
		// instead of a NullPointerException from the contains calls below.
		if(ServerName.equals("appinterface.example") && Agent != null){
			
			// Example: an agent containing "Linux", "Android" and "sdk" returns "no", while the
			// same agent without "sdk" returns "is".
			if(Agent.contains("Linux") && Agent.contains("Android")){
				//安卓真机返回is，模拟器(sdk)返回no
				if(Agent.contains("sdk"))
					return "no";
				return "is";
			}
			if(Agent.contains("CPU iPhone OS") && Agent.contains("Mac OS X")){
				//iPhone手机返回is
				return "is";
			}
			
		}
		
		// Every other case ends here: another host, a null agent, or an agent matching neither the
		// Android pair nor the iPhone pair.
		return "no";

	}
}
