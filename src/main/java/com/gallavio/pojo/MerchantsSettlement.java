/*
 * A three-property bean; money is kept as a String, so any parsing or rounding of the amount
 * happens in the callers, and sysdate holds the caller's own Date object.
 */
package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;
import java.util.Date;

public class MerchantsSettlement implements D3biBasePojo,Serializable {

	private Integer id;
	private String money;
	private Date sysdate;

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getMoney() {
		return this.money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public Date getSysdate() {
		return this.sysdate;
	}

	public void setSysdate(Date sysdate) {
		this.sysdate = sysdate;
	}

}
