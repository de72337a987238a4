/*
 * Holds one record of twenty properties as a plain bean: eighteen Strings, the Integer id and one
 * Date. Each setter stores its argument unchecked and each getter returns it, so a field stays
 * null until set.
 */
package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;
import java.util.Date;

public class User_Exchange implements D3biBasePojo,Serializable {

	private Integer id;
	private String uid;
	private String mid;
	private String tmid;
	private String gid;
	private String aid;
	/**
	 * status and state are two separate fields; setting one leaves the other as it was.
	 */
	private String status;
	/**
	 * paymoney, payintegral and totalfreight are Strings; this class does no sum or rounding, so
	 * any total is worked out by callers.
	 */
	private String paymoney;
	private String payintegral;
	private String expressno;
	/**
	 * number is a String, not a numeric type, so a value such as 2 is held as the text "2" and
	 * must be parsed before use.
	 */
	private String number;
	/**
	 * sigen and usersigen are independent fields; nothing here compares them.
	 */
	private String sigen;
	private String usersigen;
	private String phone;
	private String type;
	private String totalfreight;
	private String orderno;
	private String remark;
	private String state;
	/**
	 * The field is named getdate, so its accessors are getGetdate and setGetdate and bean
	 * introspection reports the property as getdate.
	 */
	private Date getdate;

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUid() {
		return this.uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMid() {
		return this.mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getTmid() {
		return this.tmid;
	}

	public void setTmid(String tmid) {
		this.tmid = tmid;
	}

	public String getGid() {
		return this.gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getAid() {
		return this.aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPaymoney() {
		return this.paymoney;
	}

	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}

	public String getPayintegral() {
		return this.payintegral;
	}

	public void setPayintegral(String payintegral) {
		this.payintegral = payintegral;
	}

	public String getExpressno() {
		return this.expressno;
	}

	public void setExpressno(String expressno) {
		this.expressno = expressno;
	}

	public String getNumber() {
		return this.number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSigen() {
		return this.sigen;
	}

	public void setSigen(String sigen) {
		this.sigen = sigen;
	}

	public String getUsersigen() {
		return this.usersigen;
	}

	public void setUsersigen(String usersigen) {
		this.usersigen = usersigen;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTotalfreight() {
		return this.totalfreight;
	}

	public void setTotalfreight(String totalfreight) {
		this.totalfreight = totalfreight;
	}

	public String getOrderno() {
		return this.orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getGetdate() {
		return this.getdate;
	}

	/**
	 * Keeps the caller's Date object rather than a copy.
	 */
	public void setGetdate(Date getdate) {
		this.getdate = getdate;
	}

}
