/*
 * Plain serializable holder for one merchant's POS discount, rebate and profit figures, typed as a
 * D3biBasePojo. Every rate and amount field is a String with no parsing or checks, so values come
 * back exactly as set. The no-argument constructor leaves every field null until a setter runs.
 */
package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;
import java.util.Date;

/**
 * With no serialVersionUID declared, Java computes one from the class shape, so adding or renaming
 * fields breaks reading older serialized copies.
 */
public class MerchantsPoss implements D3biBasePojo,Serializable {

	// Fields

	private Integer id;
	private String mid;
	/**
	 * Stored as text, so "0.95" and "95" are both accepted; nothing here fixes the scale.
	 */
	private String posdiscount;
	private String posnumber;
	private String originaldiscount;
	private String pointsdeduction;
	private String urebatediscount;
	private String nurebatediscount;
	private String mrebatediscount;
	private String ptprofits;
	/**
	 * The getter and setter hand the same Date object in and out, so changing a returned Date
	 * changes this record.
	 */
	private Date sysdate;
	private String state;

	/** default constructor */
	public MerchantsPoss() {
	}

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getMid() {
		return this.mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	/**
	 * 流水折扣
	 */
	public String getPosdiscount() {
		return this.posdiscount;
	}

	/**
	 * 流水折扣
	 */
	public void setPosdiscount(String posdiscount) {
		this.posdiscount = posdiscount;
	}

	/**
	 * 金额流水折
	 */
	public String getPosnumber() {
		return this.posnumber;
	}

	/**
	 * 金额流水折
	 */
	public void setPosnumber(String posnumber) {
		this.posnumber = posnumber;
	}

	/**
	 * 原价折扣
	 */
	public String getOriginaldiscount() {
		return this.originaldiscount;
	}

	/**
	 * 原价折扣
	 */
	public void setOriginaldiscount(String originaldiscount) {
		this.originaldiscount = originaldiscount;
	}

	/**
	 * 积分抵扣
	 */
	public String getPointsdeduction() {
		return this.pointsdeduction;
	}

	/**
	 * 积分抵扣
	 */
	public void setPointsdeduction(String pointsdeduction) {
		this.pointsdeduction = pointsdeduction;
	}

	/**
	 * 用户返利
	 */
	public String getUrebatediscount() {
		return this.urebatediscount;
	}

	/**
	 * 用户返利
	 */
	public void setUrebatediscount(String urebatediscount) {
		this.urebatediscount = urebatediscount;
	}

	/**
	 * 主动公益
	 */
	public String getNurebatediscount() {
		return this.nurebatediscount;
	}

	/**
	 * 主动公益
	 */
	public void setNurebatediscount(String nurebatediscount) {
		this.nurebatediscount = nurebatediscount;
	}

	/**
	 * 商户返利
	 */
	public String getMrebatediscount() {
		return this.mrebatediscount;
	}

	/**
	 * 商户返利
	 */
	public void setMrebatediscount(String mrebatediscount) {
		this.mrebatediscount = mrebatediscount;
	}

	/**
	 * 平台收益
	 */
	public String getPtprofits() {
		return this.ptprofits;
	}

	/**
	 * 平台收益
	 */
	public void setPtprofits(String ptprofits) {
		this.ptprofits = ptprofits;
	}

	/**
	 * 时间
	 */
	public Date getSysdate() {
		return this.sysdate;
	}

	/**
	 * 时间
	 */
	public void setSysdate(Date sysdate) {
		this.sysdate = sysdate;
	}

	/**
	 * 状态
	 */
	public String getState() {
		return this.state;
	}

	/**
	 * 状态
	 */
	public void setState(String state) {
		// Any value, null or empty included, replaces state unchecked.
		this.state = state;
	}

}
