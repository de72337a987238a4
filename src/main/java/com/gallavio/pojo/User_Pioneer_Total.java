/*
 * An eight-property bean with no logic; each setter stores its argument as given and each getter
 * returns it, null until set.
 */
package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;
import java.util.Date;

public class User_Pioneer_Total implements D3biBasePojo,Serializable {

	private Integer id;
	private String uid;
	/**
	 * balance, count, total and frozen are independent Strings; changing one leaves the others
	 * untouched, and no sum or check ties them together.
	 */
	private String balance;
	private String count;
	private String total;
	private String frozen;
	/**
	 * apply_type accepts any String, null or empty included.
	 */
	private String apply_type;
	/**
	 * The field date holds the caller's Date object itself; its accessors are getDate and setDate.
	 */
	private Date date;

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

	public String getBalance() {
		return this.balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCount() {
		return this.count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTotal() {
		return this.total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getFrozen() {
		return this.frozen;
	}

	public void setFrozen(String frozen) {
		this.frozen = frozen;
	}

	public String getApply_type() {
		return this.apply_type;
	}

	public void setApply_type(String apply_type) {
		this.apply_type = apply_type;
	}

	public Date getDate() {
		return this.date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

}
