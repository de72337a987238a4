/*
 * A thirteen-property bean with no logic: eleven Strings, the Integer id and one Date, each set
 * and read back unchanged.
 */
package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;
import java.util.Date;

public class User_IntegralDeduction implements D3biBasePojo,Serializable {

	private Integer id;
	private String uid;
	private String mid;
	/**
	 * deductionintegral, originalmoney and discountmoney are separate Strings; nothing here
	 * derives one from the others, so a record with originalmoney 100.00 and discountmoney 90.00
	 * is accepted whatever deductionintegral holds.
	 */
	private String deductionintegral;
	private String originalmoney;
	private String discountmoney;
	/**
	 * The three obtainintegral fields are set and read independently; this class keeps no total
	 * across them.
	 */
	private String uobtainintegral;
	private String mobtainintegral;
	private String ptobtainintegral;
	/**
	 * ordernumber is plain text, not checked for uniqueness or form.
	 */
	private String ordernumber;
	private String state;
	/**
	 * type and state are both free Strings; any value, null or empty included, is accepted.
	 */
	private String type;
	/**
	 * endpaydate is the only Date; its setter keeps the reference passed in, so mutating that Date
	 * afterwards alters this record too.
	 */
	private Date endpaydate;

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

	public String getDeductionintegral() {
		return this.deductionintegral;
	}

	public void setDeductionintegral(String deductionintegral) {
		this.deductionintegral = deductionintegral;
	}

	public String getOriginalmoney() {
		return this.originalmoney;
	}

	public void setOriginalmoney(String originalmoney) {
		this.originalmoney = originalmoney;
	}

	public String getDiscountmoney() {
		return this.discountmoney;
	}

	public void setDiscountmoney(String discountmoney) {
		this.discountmoney = discountmoney;
	}

	public String getUobtainintegral() {
		return this.uobtainintegral;
	}

	public void setUobtainintegral(String uobtainintegral) {
		this.uobtainintegral = uobtainintegral;
	}

	public String getMobtainintegral() {
		return this.mobtainintegral;
	}

	public void setMobtainintegral(String mobtainintegral) {
		this.mobtainintegral = mobtainintegral;
	}

	public String getPtobtainintegral() {
		return this.ptobtainintegral;
	}

	public void setPtobtainintegral(String ptobtainintegral) {
		this.ptobtainintegral = ptobtainintegral;
	}

	public String getOrdernumber() {
		return this.ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getEndpaydate() {
		return this.endpaydate;
	}

	public void setEndpaydate(Date endpaydate) {
		this.endpaydate = endpaydate;
	}

}
