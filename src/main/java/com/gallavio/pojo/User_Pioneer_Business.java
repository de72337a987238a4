/*
 * An eight-property bean with no logic; setters store their argument unchecked and getters return
 * the stored value, null until set.
 */
package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;
import java.util.Date;

public class User_Pioneer_Business implements D3biBasePojo,Serializable {

	private Integer id;
	private String uid;
	private String pid;
	/**
	 * price is a String, so no rounding or range check happens here.
	 */
	private String price;
	private String ordernumber;
	private String state;
	/**
	 * The underscored field names carry into the accessors, so introspection sees the properties
	 * apply_type and apply_date.
	 */
	private String apply_type;
	/**
	 * The setter keeps the caller's Date object, not a copy.
	 */
	private Date apply_date;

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

	public String getPid() {
		return this.pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPrice() {
		return this.price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public String getApply_type() {
		return this.apply_type;
	}

	public void setApply_type(String apply_type) {
		this.apply_type = apply_type;
	}

	public Date getApply_date() {
		return this.apply_date;
	}

	public void setApply_date(Date apply_date) {
		this.apply_date = apply_date;
	}

}
