/*
 * A bean of eight properties with no logic: each setter stores its argument unchecked and each
 * getter hands it back, so fields are null until set.
 */
package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;
import java.util.Date;

public class MerchantsSettlementRecord implements D3biBasePojo,Serializable {

	private Integer id;
	private String mid;
	private String ordernumber;
	/**
	 * startmoney, endmoney and money are separate Strings; nothing here keeps any sum or
	 * difference between them, so callers set each one themselves.
	 */
	private String startmoney;
	private String endmoney;
	private String money;
	private String state;
	private Date sysdate;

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

	public String getOrdernumber() {
		return this.ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

	public String getStartmoney() {
		return this.startmoney;
	}

	public void setStartmoney(String startmoney) {
		this.startmoney = startmoney;
	}

	public String getEndmoney() {
		return this.endmoney;
	}

	public void setEndmoney(String endmoney) {
		this.endmoney = endmoney;
	}

	public String getMoney() {
		return this.money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getSysdate() {
		return this.sysdate;
	}

	/**
	 * The Date is stored by reference, not copied.
	 */
	public void setSysdate(Date sysdate) {
		this.sysdate = sysdate;
	}

}
