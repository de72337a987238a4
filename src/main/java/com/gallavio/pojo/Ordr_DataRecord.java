/*
 * Holds one record of ten properties as a plain bean, with no validation or conversion; every
 * field is null until its setter runs.
 */
package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * renaming a field makes earlier serialized forms fail to deserialize.
 */
public class Ordr_DataRecord implements D3biBasePojo,Serializable {

	private Integer id;
	private String uid;
	private String mid;
	private String cname;
	private String code;
	/**
	 * totalfee, money and integral are Strings, so no arithmetic or rounding happens here; callers
	 * parse them and decide what an empty or malformed value means.
	 */
	private String totalfee;
	private String money;
	private String integral;
	private String state;
	private Date bookingdate;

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

	public String getCname() {
		return this.cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTotalfee() {
		return this.totalfee;
	}

	public void setTotalfee(String totalfee) {
		this.totalfee = totalfee;
	}

	public String getMoney() {
		return this.money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getIntegral() {
		return this.integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getBookingdate() {
		return this.bookingdate;
	}

	public void setBookingdate(Date bookingdate) {
		this.bookingdate = bookingdate;
	}

}
