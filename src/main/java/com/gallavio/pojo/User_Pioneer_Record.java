package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;
import java.util.Date;

public class User_Pioneer_Record implements D3biBasePojo,Serializable {
	// Fields

	private Integer id;
	private String uid;
	private String tuid;
	private String scale;
	private String before_total;
	private String after_total;
	private String trade_total;
	private String trade_type;
	private Date trade_date;
	private String state;

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * 用户id
	 * 
	 * @return
	 */
	public String getUid() {
		return this.uid;
	}

	/**
	 * 用户id
	 * 
	 * @param uid
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * 交易用户
	 * 
	 * @return
	 */
	public String getTuid() {
		return this.tuid;
	}

	/**
	 * 交易用户
	 * 
	 * @param tuid
	 */
	public void setTuid(String tuid) {
		this.tuid = tuid;
	}

	/**
	 * 分配比例（与门槛表中的分配比例相对应）
	 * 
	 * @return
	 */
	public String getScale() {
		return this.scale;
	}

	/**
	 * 分配比例（与门槛表中的分配比例相对应）
	 * 
	 * @param scale
	 */
	public void setScale(String scale) {
		this.scale = scale;
	}

	/**
	 * 之前金额总数
	 * 
	 * @return
	 */
	public String getBefore_total() {
		return this.before_total;
	}

	/**
	 * 之前金额总数
	 * 
	 * @param beforeTotal
	 */
	public void setBefore_total(String beforeTotal) {
		this.before_total = beforeTotal;
	}

	/**
	 * 之后金额总数
	 * 
	 * @return
	 */
	public String getAfter_total() {
		return this.after_total;
	}

	/**
	 * 之后金额总数
	 * 
	 * @param afterTotal
	 */
	public void setAfter_total(String afterTotal) {
		this.after_total = afterTotal;
	}

	/**
	 * 交易金额
	 * 
	 * @return
	 */
	public String getTrade_total() {
		return this.trade_total;
	}

	/**
	 * 交易金额
	 * 
	 * @param tradeTotal
	 */
	public void setTrade_total(String tradeTotal) {
		this.trade_total = tradeTotal;
	}

	/**
	 * 交易类型（1、直接分配金额2、提现）
	 * 
	 * @return
	 */
	public String getTrade_type() {
		return this.trade_type;
	}

	/**
	 * 交易类型（1、直接分配金额2、提现）
	 * 
	 * @param tradeType
	 */
	public void setTrade_type(String tradeType) {
		this.trade_type = tradeType;
	}

	/**
	 * 交易日期
	 * 
	 * @return
	 */
	public Date getTrade_date() {
		return this.trade_date;
	}

	/**
	 * 交易日期
	 * 
	 */
	public void setTrade_date(Date tradeDate) {
		this.trade_date = tradeDate;
	}

	/**
	 * 状态
	 * 
	 * @return
	 */
	public String getState() {
		return this.state;
	}

	/**
	 * 状态
	 * 
	 * @param state
	 */
	public void setState(String state) {
		this.state = state;
	}

}
