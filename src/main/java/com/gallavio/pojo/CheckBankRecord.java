/*
 * A plain bean of five properties with no logic of its own: each setter stores its argument as
 * given and each getter returns it, so every field is null until set.
 */
package com.gallavio.pojo;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;
import java.util.Date;

public class CheckBankRecord implements D3biBasePojo,Serializable {

	private Integer id;
	private String uid;
	private String type;
	private String state;
	private Date checkdate;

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

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getCheckdate() {
		return this.checkdate;
	}

	/**
	 * Stores the Date reference itself, so later changes to that object show here too.
	 */
	public void setCheckdate(Date checkdate) {
		this.checkdate = checkdate;
	}

}
